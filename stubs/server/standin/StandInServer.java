// Stand-in for the cloud server, for tests and the start command: the entry point and the in-memory state.
// start() binds TCP 10002 (Frames), HTTP 8080/8084 (FormApi), HTTP 8086 (JsonApi), FTP 10033 (AvatarFtp), the
// stand-in light on TCP 8888 (StandInLight) and the light being added (LightHotspot: UDP 20000); stop() releases
// them; reset() empties the state between tests. Nothing is built in: tests seed through the add*/set* calls
// below, and every reply is worked out from this state and from the request.
package standin;

import com.google.gson.JsonObject;
import com.welnelor.led.utils.ParseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StandInServer {

    /** The app's text form of free text (seeded passwords, nicknames, SSIDs), as the app sends and reads it. */
    static String text(String plain) {
        return ParseUtils.convertStringToASCII(plain == null ? "" : plain);
    }

    public static class User {
        public final String uid;
        public String phone, email, password, nick, icon = "", third = "";
        User(String uid) { this.uid = uid; }
    }

    public static class Light {
        public final String addr;
        public User owner;
        public String type, version, ssid, wifiPwd, name = "", room = "";
        public boolean online = true, open = true;
        public String mode = "04";
        public int strength = 10, ct = 5;
        /** Last three-petal state (the 5089 body minus its last char) and lamp state (the 5093 body minus its last char). */
        public String three, lamp;
        Light(String addr) { this.addr = addr; }
    }

    public static class Appliance {
        public User owner;
        public String cid, mac, name, onlyGuid = "", type;
        /** TV/custom keys: name, typeName, controllerId, code, dataId, buttonName, ... as the app uploads them. */
        public List<Map<String, String>> keys = new ArrayList<>();
    }

    static class Situation { User owner; String id, name, members; }
    static class Schedule { User owner; String id, sitId, start, period, state, name; }

    final String host;
    final List<User> users = new ArrayList<>();
    final Map<String, Light> lights = new LinkedHashMap<>();
    final List<Appliance> appliances = new ArrayList<>();
    final Map<String, String> issuedControllers = new LinkedHashMap<>(); // controllerId -> "TV" / "custom"
    final List<String[]> acSets = new ArrayList<>();                     // brand, spellName, setName, controllerId
    final List<Integer> rooms = new ArrayList<>();
    final Map<String, String> firmware = new LinkedHashMap<>();          // type -> 5082 entry
    final Map<String, String> codes = new LinkedHashMap<>();             // phone/e-mail -> code "sent"
    final List<Situation> situations = new ArrayList<>();
    final List<Schedule> schedules = new ArrayList<>();
    final Map<String, List<Map<String, String>>> positions = new LinkedHashMap<>(); // userId -> compound list
    final Map<String, List<String>> sitControllers = new LinkedHashMap<>();           // compoundId -> controllerIds
    final List<JsonObject> scenes = new ArrayList<>();
    final List<String> sceneImages = new ArrayList<>();
    final List<String> received = new ArrayList<>();
    final Random random = new Random();
    int seq;
    /** Server clock = this machine's clock + this offset (getTime). */
    public volatile long clockOffsetMillis;
    /** Delay before the 0014 push that ends an IR learn; negative: no push until pushLearnResult. */
    public volatile long learnDelayMillis = 300;
    /** The JSON API call (e.g. "AddScene") that the next time it comes answers an error, once; null: none. */
    public volatile String refuseJson;
    /** A socket command code that is recorded but never answered; null: none. */
    public volatile String unanswered;

    Frames frames;
    FormApi form;
    JsonApi json;
    AvatarFtp ftp;
    StandInLight light;
    LightHotspot hotspot;

    /** @param host what getip answers, the host the app is pointed at (e.g. 127.0.0.1); also the reported light IP. */
    public StandInServer(String host) { this.host = host; }

    public StandInServer() { this("127.0.0.1"); }

    public synchronized void start() throws IOException {
        try {
            frames = new Frames(this);
            form = new FormApi(this);
            json = new JsonApi(this);
            ftp = new AvatarFtp();
            light = new StandInLight(this);
            hotspot = new LightHotspot(this);
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    public void stop() {
        if (light != null) light.stop();
        if (hotspot != null) hotspot.stop();
        if (ftp != null) ftp.stop();
        if (json != null) json.stop();
        if (form != null) form.stop();
        if (frames != null) frames.stop();
        ftp = null; json = null; form = null; frames = null; light = null; hotspot = null;
    }

    /** Empties every store (servers keep running; open connections are closed). */
    public synchronized void reset() {
        users.clear(); lights.clear(); appliances.clear(); issuedControllers.clear(); acSets.clear(); rooms.clear();
        firmware.clear(); codes.clear(); situations.clear(); schedules.clear(); positions.clear();
        sitControllers.clear(); scenes.clear(); sceneImages.clear(); received.clear();
        seq = 0; clockOffsetMillis = 0; learnDelayMillis = 300;
        refuseJson = null; unanswered = null;
        if (frames != null) frames.dropAll();
        if (light != null) light.lastFirmware = null;
        if (ftp != null) ftp.clear();
    }

    // ---- seeding ----

    /** Password and nickname in plain text; stored in the app's text form. phone or email may be empty. */
    public synchronized User addUser(String phone, String email, String password, String nickname) {
        User u = new User(nextId());
        u.phone = phone == null ? "" : phone;
        u.email = email == null ? "" : email;
        u.password = text(password);
        u.nick = text(nickname);
        users.add(u);
        return u;
    }

    /** A light of owner (null: a light not yet in any account). SSID and Wi-Fi password in plain text. */
    public synchronized Light addLight(User owner, String addr, String type, String version, String ssid, String wifiPwd) {
        Light l = new Light(addr);
        l.owner = owner;
        l.type = type;
        l.version = version;
        l.ssid = text(ssid);
        l.wifiPwd = text(wifiPwd);
        lights.put(addr, l);
        return l;
    }

    /** Rooms listed by placelist (the app names them from their ids). */
    public synchronized void addRooms(int... ids) { for (int id : ids) rooms.add(id); }

    /** Newest firmware for a light type, as 5082 reports it. */
    public synchronized void setFirmware(String type, String version, long length, String start, String end, String crc) {
        firmware.put(type, type + "~" + version + "~" + length + "~" + start + "~" + end + "~" + crc);
    }

    /** An air-conditioner code set (301 codes generated from the controller id) under a brand. */
    public synchronized void addAcCodeSet(String brand, String spellName, String setName, String controllerId) {
        acSets.add(new String[]{brand, spellName, setName, controllerId});
    }

    /** An appliance already in the account; TV and custom get their key templates. */
    public synchronized Appliance addAppliance(User owner, String type, String controllerId, String lightMac, String name, String onlyGuid) {
        Appliance a = new Appliance();
        a.owner = owner; a.type = type; a.cid = controllerId; a.mac = lightMac; a.name = name;
        a.onlyGuid = onlyGuid == null ? "" : onlyGuid;
        if (!"Airconditioner".equals(type)) {
            issuedControllers.put(controllerId, type);
            a.keys = keyTemplates(controllerId, type);
        }
        appliances.add(a);
        return a;
    }

    public synchronized void addSceneImage(String fileName) { sceneImages.add(fileName); }

    /** A scene of owner as AddScene stores it (exec_mode "1" by hand, "0" timed, timer on, no actions yet);
     *  the stored object itself, for a test to add to before the app reads it. */
    public synchronized JsonObject addScene(User owner, String name, String execMode) {
        JsonObject sc = new JsonObject();
        sc.addProperty("scene_id", nextId());
        sc.addProperty("scene_name", name);
        sc.addProperty("user_id", owner.uid);
        sc.addProperty("scene_image", "http://" + host + ":8086/scene_images/001.jpg");
        sc.addProperty("exec_mode", execMode);
        sc.addProperty("start_time", "");
        sc.addProperty("period", "NNNNNNN");
        sc.addProperty("is_period", "0");
        sc.add("action", new com.google.gson.JsonArray());
        scenes.add(sc);
        return sc;
    }

    /** A situation of owner: name in plain text, members as the app sends them (5057); returns its id. */
    public synchronized String addSituation(User owner, String name, String members) {
        Situation st = new Situation();
        st.owner = owner; st.id = nextId(); st.name = text(name); st.members = members;
        situations.add(st);
        return st.id;
    }

    /** A schedule of a situation as 5067 stores it: start "yyyyMMddHH:mm" (server clock), period Sunday first, state. */
    public synchronized String addSchedule(User owner, String sitId, String start, String period, String state) {
        Schedule sc = new Schedule();
        sc.owner = owner; sc.id = nextId(); sc.sitId = sitId; sc.start = start; sc.period = period; sc.state = state;
        for (Situation st : situations) if (st.id.equals(sitId)) sc.name = st.name;
        schedules.add(sc);
        return sc.id;
    }

    // ---- reading ----

    /** The last code "sent" to this phone number or e-mail address by 5035, or null. */
    public synchronized String lastCode(String account) { return codes.get(account); }

    public synchronized User user(String phoneOrEmail) { return findUser(phoneOrEmail, phoneOrEmail); }

    public synchronized Light light(String addr) { return lights.get(addr); }

    /** Copies of the stored scenes (JSON API), in the order they were added. */
    public synchronized List<JsonObject> scenes() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject sc : scenes) r.add(sc.deepCopy());
        return r;
    }

    /** The owner's situations, each {id, name in plain text, members}. */
    public synchronized List<String[]> situations(User owner) {
        List<String[]> r = new ArrayList<>();
        for (Situation st : situations) {
            if (st.owner == owner) r.add(new String[]{st.id, ParseUtils.convertASCIIToString(st.name), st.members});
        }
        return r;
    }

    /** The owner's schedules, each {id, situation id, start, period, state, name in plain text}. */
    public synchronized List<String[]> schedules(User owner) {
        List<String[]> r = new ArrayList<>();
        for (Schedule sc : schedules) {
            if (sc.owner == owner) r.add(new String[]{sc.id, sc.sitId, sc.start, sc.period, sc.state, ParseUtils.convertASCIIToString(sc.name)});
        }
        return r;
    }

    /** The user's appliances as the server keeps them. */
    public synchronized List<Appliance> appliances(User u) { return appliancesOf(u); }

    /** Every frame received so far, as "CID value" (binary values as ISO-8859-1 text). */
    public synchronized List<String> received() { return new ArrayList<>(received); }

    /** The stand-in light being added (hotspot setup on UDP 20000; allocation reaches it through StandInLight). */
    public LightHotspot lightBeingAdded() { return hotspot; }

    /** A file uploaded over FTP, e.g. "/Icon/1001123.png", or null. */
    public byte[] ftpFile(String path) { return ftp == null ? null : ftp.read(path); }

    /** The firmware the stand-in light received in its last update exchange, or null. */
    public byte[] lightFirmware() { return light == null ? null : light.lastFirmware; }

    // ---- pushes a test can cause ----

    /** The light goes offline (push 0016) or back online (push 0006 with its on/off state). */
    public synchronized void setOnline(String addr, boolean online) {
        Light l = lights.get(addr);
        l.online = online;
        if (frames != null) frames.push(l.owner, online ? "0006" : "0016", online ? addr + (l.open ? "1" : "0") : addr);
    }

    /** Ends a pending IR learn: push 0014 "<mac>1" (learned) or "<mac>0". */
    public synchronized void pushLearnResult(String mac, boolean ok) {
        Light l = lights.get(mac);
        if (frames != null && l != null) frames.push(l.owner, "0014", mac + (ok ? "1" : "0"));
    }

    // ---- shared helpers ----

    String nextId() { return String.valueOf(1000 + (++seq)); }

    User findUser(String phone, String email) {
        for (User u : users) {
            if ((phone != null && !phone.isEmpty() && phone.equals(u.phone))
                    || (email != null && !email.isEmpty() && email.equals(u.email))) return u;
        }
        return null;
    }

    User byUid(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    List<Light> lightsOf(User u) {
        List<Light> r = new ArrayList<>();
        for (Light l : lights.values()) if (l.owner != null && l.owner == u) r.add(l);
        return r;
    }

    List<Appliance> appliancesOf(User u) {
        List<Appliance> r = new ArrayList<>();
        for (Appliance a : appliances) if (a.owner == u) r.add(a);
        return r;
    }

    /** A generated IR code (hex, 8 bytes) for index i of a controller. */
    public static String irCode(String controllerId, int i) {
        return String.format("%08x%08x", controllerId.hashCode(), i * 0x9E3779B1 ^ controllerId.length());
    }

    /** Key templates: 24 TV keys with codes, or 12 custom keys still to be learned. */
    static List<Map<String, String>> keyTemplates(String cid, String type) {
        boolean tv = "TV".equalsIgnoreCase(type);
        List<Map<String, String>> keys = new ArrayList<>();
        for (int i = 1; i <= (tv ? 24 : 12); i++) {
            Map<String, String> k = new LinkedHashMap<>();
            k.put("brand", "");
            k.put("typeName", tv ? "TV" : "custom");
            k.put("controlName", "key" + i);
            k.put("dataId", String.format("%04d", i));
            k.put("code", tv ? irCode(cid, i) : "");
            k.put("controllerId", cid);
            keys.add(k);
        }
        return keys;
    }

    /** The stand-in light restarts after a good firmware update: it runs the newest version and reports its state (0008). */
    synchronized void restarted(String addr) {
        Light l = lights.get(addr);
        if (l == null) return;
        String fw = firmware.get(l.type);
        if (fw != null) l.version = fw.split("~")[1];
        if (frames != null) frames.push(l.owner, "0008", addr + "04" + String.format("%02d%02d", l.strength, l.ct));
    }

    /** On/off, pushed to the owner as 0006. */
    void switchLight(Light l, boolean open) {
        l.open = open;
        if (frames != null) frames.push(l.owner, "0006", l.addr + (open ? "1" : "0"));
    }

    /** Applies a light state: mode "00" off, "01"/"02" sleep/night, "04" with strength and ct; pushes it to the owner. */
    void applyLight(Light l, String mode, int strength, int ct) {
        if (l == null || !l.online) return;
        if ("00".equals(mode)) {
            switchLight(l, false);
            return;
        }
        l.open = true;
        l.mode = mode;
        if ("04".equals(mode)) {
            l.strength = strength;
            l.ct = ct;
            if (frames != null) frames.push(l.owner, "0008", l.addr + "04" + String.format("%02d%02d", strength, ct));
        } else if (frames != null) {
            frames.push(l.owner, "0010", l.addr + mode);
        }
    }
}
