// Plain stand-in of a light on the LAN (a device, not rebuilt), started and stopped with StandInServer: TCP 8888.
// Answers the allocation request 5034 with 5033 "Y", and the firmware update exchange: 5020 -> 5021 mac+"Y",
// 5022 (mac, 4-digit seq, 2 flag bytes, chunk of up to 1024 bytes) -> 5023 mac+"Y", 5024 (mac, CRC-16 big-endian,
// chunk count little-endian) -> 5025 mac+"Y" only when the CRC-16 (poly 0x1021, from 0) it computes over the chunks
// it received and the count match, else mac+"N". After a good update the light restarts (1 s), then the cloud
// stand-in records the new version and pushes the light's state. One reply frame per read, each in one write.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class StandInLight {
    static final int PORT = 8888;
    static final long RESTART_MILLIS = 1000;
    private final StandInServer s;
    private final ServerSocket server;
    private final Thread acceptor;
    /** The firmware bytes of the last update exchange, as received. */
    volatile byte[] lastFirmware;

    StandInLight(StandInServer s) throws IOException {
        this.s = s;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(PORT));
        acceptor = Frames.daemon(() -> {
            try {
                while (true) {
                    Socket so = server.accept();
                    Frames.daemon(() -> serve(so), "standin-light-conn").start();
                }
            } catch (IOException closed) {
                // stop() closed the server socket
            }
        }, "standin-light-accept");
        acceptor.start();
    }

    void stop() {
        try {
            server.close();
            acceptor.join(2000);
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void serve(Socket so) {
        ByteArrayOutputStream chunks = new ByteArrayOutputStream();
        int count = 0;
        try (Socket c = so) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            byte[] head = new byte[4];
            while (true) {
                in.readFully(head);
                int tl = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
                if (tl < 22 || tl > 4096) return;
                byte[] f = Arrays.copyOf(head, tl);
                in.readFully(f, 4, tl - 4);
                String cid = new String(f, 13, 4, StandardCharsets.US_ASCII);
                byte[] v = Arrays.copyOfRange(f, 17, tl - 5);
                String mac = new String(v, 0, Math.min(12, v.length), StandardCharsets.US_ASCII);
                String reply;
                switch (cid) {
                    case "5034": s.lightBeingAdded().log(cid, new String(v, StandardCharsets.UTF_8)); reply = "5033Y"; break;
                    case "5020": chunks.reset(); count = 0; reply = "5021" + mac + "Y"; break;
                    case "5022":
                        chunks.write(v, 18, v.length - 18);
                        count++;
                        reply = "5023" + mac + (v.length - 18 <= 1024 ? "Y" : "N");
                        break;
                    case "5024": {
                        byte[] fw = chunks.toByteArray();
                        int crc = (v[12] & 0xff) << 8 | (v[13] & 0xff);
                        int n = (v[14] & 0xff) | (v[15] & 0xff) << 8 | (v[16] & 0xff) << 16 | (v[17] & 0xff) << 24;
                        boolean ok = crc == crc16(fw) && n == count;
                        lastFirmware = fw;
                        reply = "5025" + mac + (ok ? "Y" : "N");
                        out.write(Frames.frame(reply.substring(0, 4), reply.substring(4).getBytes(StandardCharsets.US_ASCII)));
                        out.flush();
                        if (ok) Frames.daemon(() -> restart(mac), "standin-light-restart").start();
                        continue;
                    }
                    default: continue;
                }
                out.write(Frames.frame(reply.substring(0, 4), reply.substring(4).getBytes(StandardCharsets.US_ASCII)));
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // peer gone or a malformed frame: the connection ends
        }
    }

    /** A restart takes a moment; then the light is back with the cloud stand-in. */
    private void restart(String mac) {
        try {
            Thread.sleep(RESTART_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        s.restarted(mac);
    }

    /** CRC-16, polynomial 0x1021, initial value 0, bits taken high first. */
    static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
        }
        return crc & 0xffff;
    }
}
