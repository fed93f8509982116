// Stand-in for the cloud server, for tests and the start command: the binary socket on TCP 10002.
// Frame: TL (whole length, 4 bytes LE), 'M', 6 MAC bytes, 2 type bytes, CID (4 ASCII digits), value, 4 SID bytes,
// XOR check byte (XOR of the whole frame is 0). Replies go out on the CID the app parses (request + 1), pushes
// (00xx) go to every connection of the light's owner; each frame is sent in one write.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import standin.StandInServer.Light;
import standin.StandInServer.Schedule;
import standin.StandInServer.Situation;
import standin.StandInServer.User;

final class Frames {
    static final int PORT = 10002;
    private final StandInServer s;
    private final ServerSocket server;
    private final Thread acceptor;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-later"));

    Frames(StandInServer s) throws IOException {
        this.s = s;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(PORT));
        acceptor = daemon(() -> {
            try {
                while (true) {
                    Conn c = new Conn(server.accept());
                    conns.add(c);
                    daemon(c::read, "standin-conn").start();
                }
            } catch (IOException closed) {
                // stop() closed the server socket
            }
        }, "standin-accept");
        acceptor.start();
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    void stop() {
        try {
            server.close();
            acceptor.join(2000); // the port is free only once the accepting thread has left accept()
        } catch (IOException | InterruptedException ignored) {
        }
        later.shutdownNow();
        dropAll();
    }

    void dropAll() {
        for (Conn c : conns) c.close();
        conns.clear();
    }

    static byte[] frame(String cid, byte[] value) {
        int tl = 22 + value.length;
        byte[] f = new byte[tl];
        f[0] = (byte) tl; f[1] = (byte) (tl >> 8); f[2] = (byte) (tl >> 16); f[3] = (byte) (tl >> 24);
        f[4] = 'M';
        System.arraycopy(cid.getBytes(StandardCharsets.US_ASCII), 0, f, 13, 4);
        System.arraycopy(value, 0, f, 17, value.length);
        byte x = 0;
        for (int i = 0; i < tl - 1; i++) x ^= f[i];
        f[tl - 1] = x;
        return f;
    }

    /** Sends to every connection logged in as the owner. */
    void push(User owner, String cid, String value) {
        if (owner == null) return;
        for (Conn c : conns) if (c.user == owner) c.send(cid, value);
    }

    final class Conn {
        final Socket so;
        volatile User user;

        Conn(Socket so) { this.so = so; }

        void read() {
            try {
                DataInputStream in = new DataInputStream(so.getInputStream());
                byte[] head = new byte[4];
                while (true) {
                    in.readFully(head);
                    int tl = (head[0] & 0xff) | (head[1] & 0xff) << 8 | (head[2] & 0xff) << 16 | (head[3] & 0xff) << 24;
                    if (tl < 22 || tl > 20480) break;
                    byte[] f = Arrays.copyOf(head, tl);
                    in.readFully(f, 4, tl - 4);
                    byte x = 0;
                    for (byte b : f) x ^= b;
                    if (x != 0) continue;
                    try {
                        handle(this, new String(f, 13, 4, StandardCharsets.US_ASCII), Arrays.copyOfRange(f, 17, tl - 5));
                    } catch (RuntimeException e) {
                        e.printStackTrace(); // a malformed value: no reply, the connection stays
                    }
                }
            } catch (IOException e) {
                // peer gone
            }
            close();
        }

        synchronized void send(String cid, byte[] value) {
            try {
                OutputStream out = so.getOutputStream();
                out.write(frame(cid, value));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(String cid, String value) { send(cid, value.getBytes(StandardCharsets.UTF_8)); }

        void close() {
            conns.remove(this);
            try {
                so.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Conn c, String cid, byte[] raw) {
        String v = new String(raw, StandardCharsets.UTF_8);
        synchronized (s) {
            s.received.add(cid + " " + new String(raw, StandardCharsets.ISO_8859_1));
            if (cid.equals(s.unanswered)) return;
            User u = c.user;
            switch (cid) {
                case "5039": login(c, v); break;
                case "5035": code(c, v); break;
                case "5037": register(c, v); break;
                case "5049": forget(c, v); break;
                case "5043": c.user = null; c.send("5044", "Y"); break;
                case "5047": c.send("5048", update(u, v) ? "Y" : "N"); break;
                case "5077": online(c, u); break;
                case "5081": versions(c, u, v); break;
                case "5045": search(c, u, v); break;
                case "5005": { Light l = own(u, v); c.send("5006", l == null ? v + "N" : state(l)); break; }
                case "5091": { Light l = own(u, v); if (l != null) c.send("5092", three(l) + (l.online ? "Y" : "N")); break; }
                case "5095": { Light l = own(u, v); if (l != null) c.send("5096", lamp(l) + (l.online ? "Y" : "N")); break; }
                case "5007": onOff(c, u, v); break;
                case "5009": change(c, u, v); break;
                case "5013": mode(c, u, v); break;
                case "5089": threeSet(u, v); break;
                case "5093": lampSet(u, v); break;
                case "5027": learnStart(c, u, v); break;
                case "5029": learn(c, u, v); break;
                case "5055": situations(c, u); break;
                case "5057": addSituation(c, u, v); break;
                case "5059": modifySituation(c, u, v); break;
                case "5061": delSituation(c, u, v); break;
                case "5063": { Situation st = situation(u, v); if (st != null) run(u, st.members); break; }
                case "5087": { String[] p = v.split("\\|", 2); Situation st = situation(u, p[0]);
                    if (st != null && p.length == 2) run(u, p[1]); c.send("5088", st != null ? "Y" : "N"); break; }
                case "5065": schedules(c, u); break;
                case "5067": addSchedule(c, u, v); break;
                case "5069": modifySchedule(c, u, v); break;
                case "5071": delSchedule(c, u, v); break;
                default: break; // 5001 heartbeat, 5097 log, 5015/5017/5019 IR sends, 5051 cancel learn: nothing to answer
            }
        }
    }

    // ---- account ----

    private void login(Conn c, String v) {
        String[] p = v.split("\\|", -1);
        User u = null;
        String rc;
        if (p.length != 4) {
            rc = "05";
        } else if (p[0].isEmpty() && p[1].isEmpty()) {
            for (User x : s.users) if (!p[2].isEmpty() && p[2].equals(x.third)) u = x;
            rc = u == null ? "04" : "00";
        } else {
            u = s.findUser(p[0], p[1]);
            rc = u == null ? "01" : u.password.equals(p[3]) ? "00" : "02";
        }
        if (!"00".equals(rc)) {
            c.send("5040", rc + "||||Y");
            return;
        }
        c.user = u;
        StringBuilder devs = new StringBuilder();
        for (Light l : s.lightsOf(u)) {
            if (devs.length() > 0) devs.append('$');
            devs.append(l.addr).append('^').append(l.ssid).append('^').append(l.wifiPwd).append('^')
                    .append(l.type).append('~').append(l.version).append('~').append(s.host);
        }
        String token = Long.toHexString(s.random.nextLong() & Long.MAX_VALUE);
        c.send("5040", "00|" + u.phone + "#" + u.email + "#" + u.nick + "#" + u.third + "#" + u.icon + "#" + devs
                + "|" + token + "|" + u.uid + "|Y");
    }

    private void code(Conn c, String v) {
        if (v.length() < 2) {
            c.send("5036", "N");
            return;
        }
        s.codes.put(v.substring(1), String.format("%06d", s.random.nextInt(1000000)));
        c.send("5036", "Y");
    }

    private boolean codeOk(String account, String code) {
        return !code.isEmpty() && code.equals(s.codes.get(account));
    }

    /** phone|name|email|thirdId|pwd|code[|icon] */
    private void register(Conn c, String v) {
        String[] p = v.split("\\|", -1);
        if (p.length < 6) {
            c.send("5038", "06");
            return;
        }
        String account = p[0].isEmpty() ? p[2] : p[0];
        if (!codeOk(account, p[5])) {
            c.send("5038", "03Y");
            return;
        }
        User u = s.findUser(p[0], p[2]);
        if (u != null && p[3].isEmpty()) {
            c.send("5038", (p[0].isEmpty() ? "02" : "01") + "Y");
            return;
        }
        if (u != null && !u.third.isEmpty() && !u.third.equals(p[3])) {
            c.send("5038", "04Y");
            return;
        }
        if (u == null) {
            u = new User(s.nextId());
            u.phone = p[0];
            u.email = p[2];
            u.password = p[4];
            u.nick = p[1];
            s.users.add(u);
        }
        if (!p[3].isEmpty()) u.third = p[3];
        if (p.length > 6 && u.icon.isEmpty()) u.icon = p[6];
        s.codes.remove(account);
        c.send("5038", "00Y");
    }

    /** phone|email||pwd|code */
    private void forget(Conn c, String v) {
        String[] p = v.split("\\|", -1);
        if (p.length != 5) {
            c.send("5050", "04");
            return;
        }
        User u = s.findUser(p[0], p[1]);
        String account = p[0].isEmpty() ? p[1] : p[0];
        if (u == null) {
            c.send("5050", "01Y");
        } else if (!codeOk(account, p[4])) {
            c.send("5050", "02Y");
        } else {
            u.password = p[3];
            s.codes.remove(account);
            c.send("5050", "00Y");
        }
    }

    /** phone#email#asciiNick#icon#addr^^^$addr^^^#thirdToken */
    private boolean update(User u, String v) {
        String[] p = v.split("#", -1);
        if (u == null || p.length != 6) return false;
        for (String d : p[4].split("\\$")) { // no binding of a light that never reached the server
            if (!d.isEmpty() && !s.lights.containsKey(d.split("\\^", -1)[0])) return false;
        }
        u.nick = p[2];
        u.icon = p[3];
        u.third = p[5];
        for (String d : p[4].split("\\$")) {
            Light l = s.lights.get(d.split("\\^", -1)[0]);
            if (l != null && l.owner == null) l.owner = u;
        }
        return true;
    }

    // ---- lights ----

    private Light own(User u, String addr) {
        Light l = s.lights.get(addr);
        return l != null && u != null && l.owner == u ? l : null;
    }

    private void online(Conn c, User u) {
        StringBuilder b = new StringBuilder();
        if (u != null) {
            for (Light l : s.lightsOf(u)) {
                if (!l.online) continue;
                if (b.length() > 0) b.append('|');
                b.append(l.addr).append('~').append(l.open ? "1" : "0");
            }
        }
        c.send("5078", b.toString());
    }

    private void versions(Conn c, User u, String v) {
        StringBuilder b = new StringBuilder();
        for (String type : v.split("\\|")) {
            String e = s.firmware.get(type);
            if (e == null) {
                for (Light l : s.lightsOf(u)) if (l.type.equals(type)) e = type + "~" + l.version + "~0~0~0~00";
            }
            if (e == null) continue;
            if (b.length() > 0) b.append('|');
            b.append(e);
        }
        c.send("5082", b + "Y");
    }

    /** 5045 asciiSsid|asciiPwd: the lights on that network that are free or already the user's. */
    private void search(Conn c, User u, String v) {
        String ssid = v.split("\\|", -1)[0];
        StringBuilder b = new StringBuilder();
        for (Light l : s.lights.values()) if (l.ssid.equals(ssid) && (l.owner == null || l.owner == u)) b.append(l.addr);
        c.send("5046", b + "Y");
    }

    private String state(Light l) {
        return l.addr + (l.open ? l.mode : "00") + "0" + String.format("%02d%02d", l.strength, l.ct) + "000000000"
                + (l.online ? "Y" : "N");
    }

    private String three(Light l) {
        String t = l.three != null ? l.three : l.addr + "|041" + "00|111|" + String.format("%02d%02d", l.strength, 11 - l.ct) + "00000000000";
        String m = t.substring(13, 15);
        if (!l.open) m = "00";
        else if (m.equals("00")) m = "04";
        return t.substring(0, 13) + m + t.substring(15);
    }

    private String lamp(Light l) {
        String t = l.lamp != null ? l.lamp : l.addr + "1" + "00" + String.format("%02d%02d", l.strength, l.ct) + "00" + "0000";
        return t.substring(0, 12) + (l.open ? "1" : "0") + t.substring(13);
    }

    /** The addresses before '$' ("a|b|" or "a"), each owned by u. */
    private List<Light> targets(User u, String ids) {
        List<Light> r = new ArrayList<>();
        for (String a : ids.split("\\|")) {
            Light l = own(u, a);
            if (l != null) r.add(l);
        }
        return r;
    }

    private void onOff(Conn c, User u, String v) {
        String[] p = v.split("\\$", -1);
        for (Light l : targets(u, p[0])) {
            boolean ok = l.online && p.length == 2;
            if (ok) s.switchLight(l, "1".equals(p[1]));
            c.send("5008", l.addr + (ok ? "Y" : "N"));
        }
    }

    private void change(Conn c, User u, String v) {
        String[] p = v.split("\\$", -1);
        for (Light l : targets(u, p[0])) {
            boolean ok = l.online && p.length == 2 && p[1].length() >= 4;
            if (ok) s.applyLight(l, "04", Integer.parseInt(p[1].substring(0, 2)), Integer.parseInt(p[1].substring(2, 4)));
            c.send("5010", l.addr + (ok ? "Y" : "N"));
        }
    }

    private void mode(Conn c, User u, String v) {
        String[] p = v.split("\\$", -1);
        for (Light l : targets(u, p[0])) {
            boolean ok = l.online && p.length == 2 && p[1].length() == 2;
            if (ok) s.applyLight(l, p[1], l.strength, l.ct);
            c.send("5014", l.addr + (ok ? "Y" : "N"));
        }
    }

    private void threeSet(User u, String v) {
        Light l = v.length() == 39 ? own(u, v.substring(0, 12)) : null;
        if (l == null || !l.online) return;
        l.three = v.substring(0, 38);
        l.open = !v.substring(13, 15).equals("00");
        l.strength = Integer.parseInt(v.substring(23, 25));
        l.ct = 11 - Integer.parseInt(v.substring(25, 27));
        push(l.owner, "0024", l.three);
    }

    private void lampSet(User u, String v) {
        Light l = v.length() == 26 ? own(u, v.substring(0, 12)) : null;
        if (l == null || !l.online) return;
        l.lamp = v.substring(0, 25);
        l.open = v.charAt(12) == '1';
        l.strength = Integer.parseInt(v.substring(15, 17));
        l.ct = Integer.parseInt(v.substring(17, 19));
        push(l.owner, "0026", l.lamp);
    }

    // ---- infrared learning ----

    private void learnStart(Conn c, User u, String mac) {
        Light l = own(u, mac);
        boolean ok = l != null && l.online;
        c.send("5028", mac + (ok ? "Y" : "N"));
        if (ok && s.learnDelayMillis >= 0) {
            later.schedule(() -> c.send("0014", mac + "1"), s.learnDelayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /** 5030: "<mac>Y" and 8 code bytes made from the light's address and the number of learns so far. */
    private void learn(Conn c, User u, String mac) {
        Light l = own(u, mac);
        byte[] head = (mac + (l != null && l.online ? "Y" : "N")).getBytes(StandardCharsets.UTF_8);
        int n = s.received.size();
        byte[] code = new byte[8];
        for (int i = 0; i < 8; i++) code[i] = (byte) (mac.charAt(i % mac.length()) * 7 + n * 31 + i);
        byte[] value = Arrays.copyOf(head, head.length + code.length);
        System.arraycopy(code, 0, value, head.length, code.length);
        c.send("5030", value);
    }

    // ---- situations and schedules ----

    private Situation situation(User u, String id) {
        for (Situation st : s.situations) if (st.owner == u && st.id.equals(id)) return st;
        return null;
    }

    /** Members "mac$DDDDMMSSCCRRRGGGBBB&name$" change the lights; IR members have nothing to act on here. */
    private void run(User u, String members) {
        for (String m : members.split("#")) {
            String[] p = m.split("\\$", -1);
            if (p.length == 3 && p[1].length() >= 10) {
                Light l = own(u, p[0]);
                s.applyLight(l, p[1].substring(4, 6), Integer.parseInt(p[1].substring(6, 8)), Integer.parseInt(p[1].substring(8, 10)));
            }
        }
    }

    private static String strip(String members) {
        return members.endsWith("#") ? members.substring(0, members.length() - 1) : members;
    }

    private void situations(Conn c, User u) {
        StringBuilder b = new StringBuilder();
        for (Situation st : s.situations) {
            if (st.owner != u) continue;
            if (b.length() > 0) b.append('|');
            b.append(st.name).append('#').append(st.id);
            if (!st.members.isEmpty()) b.append('#').append(st.members);
        }
        c.send("5056", b.toString());
    }

    private void addSituation(Conn c, User u, String v) {
        String[] p = v.split("\\|", 2);
        if (u == null || p.length != 2) {
            c.send("5058", "N");
            return;
        }
        Situation st = new Situation();
        st.owner = u;
        st.id = s.nextId();
        st.name = p[0];
        st.members = strip(p[1]);
        s.situations.add(st);
        c.send("5058", st.id + "Y");
    }

    /** id|name#members */
    private void modifySituation(Conn c, User u, String v) {
        String[] p = v.split("\\|", 2);
        Situation st = p.length == 2 ? situation(u, p[0]) : null;
        if (st == null) {
            c.send("5060", "N");
            return;
        }
        String[] nm = p[1].split("#", 2);
        st.name = nm[0];
        st.members = nm.length == 2 ? strip(nm[1]) : "";
        c.send("5060", st.id + "Y");
    }

    private void delSituation(Conn c, User u, String id) {
        Situation st = situation(u, id);
        if (st != null) s.situations.remove(st);
        c.send("5062", id + (st != null ? "Y" : "N"));
    }

    private Schedule schedule(User u, String id) {
        for (Schedule sc : s.schedules) if (sc.owner == u && sc.id.equals(id)) return sc;
        return null;
    }

    private void schedules(Conn c, User u) {
        StringBuilder b = new StringBuilder();
        for (Schedule sc : s.schedules) {
            if (sc.owner != u) continue;
            if (b.length() > 0) b.append('|');
            b.append(String.join("#", sc.id, sc.sitId, sc.start, sc.period, sc.state, sc.name));
        }
        c.send("5066", b + "Y");
    }

    /** sitId#start#period#state#name */
    private void addSchedule(Conn c, User u, String v) {
        String[] p = v.split("#", -1);
        if (p.length != 5 || situation(u, p[0]) == null) {
            c.send("5068", "N");
            return;
        }
        Schedule sc = new Schedule();
        sc.owner = u;
        sc.id = s.nextId();
        sc.sitId = p[0]; sc.start = p[1]; sc.period = p[2]; sc.state = p[3]; sc.name = p[4];
        s.schedules.add(sc);
        c.send("5068", sc.id + "Y");
    }

    /** id#sitId#start#period#state#name */
    private void modifySchedule(Conn c, User u, String v) {
        String[] p = v.split("#", -1);
        Schedule sc = p.length == 6 ? schedule(u, p[0]) : null;
        if (sc == null) {
            c.send("5070", "N");
            return;
        }
        sc.sitId = p[1]; sc.start = p[2]; sc.period = p[3]; sc.state = p[4]; sc.name = p[5];
        c.send("5070", sc.id + "Y");
    }

    private void delSchedule(Conn c, User u, String id) {
        Schedule sc = schedule(u, id);
        if (sc != null) s.schedules.remove(sc);
        c.send("5072", id + (sc != null ? "Y" : "N"));
    }
}
