// Stand-in for a light being added, for tests and the start command: on this machine (the server's host, where
// the setting welnelor.host points the app), MAC 02:00 + the four host address bytes, as the provisioning
// stand-ins in stubs/lib report it.
// - UDP 20000, hotspot (AP) setup: a frame 5036 whose value is the JSON {SSID, PASSWORD, SRV_IP, USER_ID} is
//   answered with one datagram, value `Y`, bytes 5..10 the light's MAC. The light then joins that network and
//   the account of USER_ID: if the server knows the light (seeded with addLight), it becomes the user's and
//   online, with that SSID and password.
// - TCP 8888, EasyLink allocation (marked below, to be folded into the stand-in light of the firmware issue):
//   5034 is answered with one frame 5033 `Y`.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
    private final ServerSocket tcp;
    private final List<String> received = new ArrayList<>();

    LightHotspot(StandInServer s) throws IOException {
        this.s = s;
        byte[] ip = InetAddress.getByName(s.host).getAddress();
        mac = new byte[]{2, 0, ip[ip.length - 4], ip[ip.length - 3], ip[ip.length - 2], ip[ip.length - 1]};
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(UDP_PORT));
        try {
            tcp = allocationSocket();
        } catch (IOException e) {
            udp.close();
            throw e;
        }
        Frames.daemon(this::hotspot, "standin-light-udp").start();
    }

    void stop() {
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
    }

    /** What the light was sent, as "CID value", in order. */
    public synchronized List<String> received() { return new ArrayList<>(received); }

    private synchronized void log(String cid, String value) { received.add(cid + " " + value); }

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

    // ---- TCP 8888 allocation: a minimal 5034 -> 5033 `Y` responder for the EasyLink tests of issue 7. ----
    // ---- Lead: fold this into StandInLight (TCP 8888) at merge and drop it here; only one may bind 8888. ----

    private ServerSocket allocationSocket() throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(8888));
        Frames.daemon(() -> {
            while (!server.isClosed()) {
                try (Socket so = server.accept()) {
                    DataInputStream in = new DataInputStream(so.getInputStream());
                    byte[] f = new byte[22];
                    in.readFully(f, 0, 4);
                    int tl = (f[0] & 0xff) | (f[1] & 0xff) << 8 | (f[2] & 0xff) << 16 | (f[3] & 0xff) << 24;
                    if (tl < 22 || tl > 4096) continue;
                    f = Arrays.copyOf(f, tl);
                    in.readFully(f, 4, tl - 4);
                    String cid = new String(f, 13, 4, StandardCharsets.US_ASCII);
                    log(cid, new String(f, 17, tl - 22, StandardCharsets.UTF_8));
                    if ("5034".equals(cid)) so.getOutputStream().write(frame("5033", "Y"));
                } catch (IOException e) {
                    // closed, or the peer left
                }
            }
        }, "standin-light-tcp").start();
        return server;
    }
}
