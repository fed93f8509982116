// Stand-in for a light being added, for tests and the start command: on this machine (the server's host, where
// the setting welnelor.host points the app), MAC 02:00 + the four host address bytes, as the provisioning
// stand-ins in stubs/lib report it.
// - UDP 20000, hotspot (AP) setup: a frame 5036 whose value is the JSON {SSID, PASSWORD, SRV_IP, USER_ID} is
//   answered with one datagram, value `Y`, bytes 5..10 the light's MAC. The light then joins that network and
//   the account of USER_ID: if the server knows the light (seeded with addLight), it becomes the user's and
//   online, with that SSID and password.
// - TCP 8888, EasyLink allocation: StandInLight answers it and logs the request here.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer.Light;

public final class LightHotspot {
    static final int UDP_PORT = 20000;
    private final StandInServer s;
    private final byte[] mac;
    private final DatagramSocket udp;
    private final List<String> received = new ArrayList<>();

    LightHotspot(StandInServer s) throws IOException {
        this.s = s;
        byte[] ip = InetAddress.getByName(s.host).getAddress();
        mac = new byte[]{2, 0, ip[ip.length - 4], ip[ip.length - 3], ip[ip.length - 2], ip[ip.length - 1]};
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(UDP_PORT));
        Frames.daemon(this::hotspot, "standin-light-udp").start();
    }

    void stop() {
        udp.close();
    }

    /** What the light was sent, as "CID value", in order. */
    public synchronized List<String> received() { return new ArrayList<>(received); }

    synchronized void log(String cid, String value) { received.add(cid + " " + value); }

    /** The light's address as the app writes it: the MAC in lower-case hex. */
    public String addr() {
        StringBuilder b = new StringBuilder();
        for (byte x : mac) b.append(String.format("%02x", x & 0xff));
        return b.toString();
    }

    private void hotspot() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                byte[] f = Arrays.copyOf(p.getData(), p.getLength());
                if (f.length < 22 || !"5036".equals(new String(f, 13, 4, StandardCharsets.US_ASCII))) continue;
                String json = new String(f, 17, f.length - 22, StandardCharsets.UTF_8);
                log("5036", json);
                byte[] reply = frame("5035", "Y"); // device replies go out one below the request, as 5034 -> 5033
                udp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                join(JsonParser.parseString(json).getAsJsonObject());
            } catch (IOException | RuntimeException e) {
                // closed, or a malformed datagram: no answer
            }
        }
    }

    /** After the hotspot setup: on the home network and at the server, in the account of USER_ID. */
    private void join(JsonObject settings) {
        synchronized (s) {
            Light l = s.light(addr());
            if (l == null) return;
            l.owner = s.byUid(settings.get("USER_ID").getAsString());
            l.ssid = StandInServer.text(settings.get("SSID").getAsString());
            l.wifiPwd = StandInServer.text(settings.get("PASSWORD").getAsString());
            l.online = true;
        }
    }

    /** A frame in the app's layout (notes/protocol.md 1.1) with the light's MAC in bytes 5..10. */
    private byte[] frame(String cid, String value) {
        byte[] f = Frames.frame(cid, value.getBytes(StandardCharsets.UTF_8));
        System.arraycopy(mac, 0, f, 5, 6);
        byte x = 0;
        for (int i = 0; i < f.length - 1; i++) x ^= f[i];
        f[f.length - 1] = x;
        return f;
    }
}
