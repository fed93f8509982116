// Stand-in for the cloud server, for tests and the start command: the JSON scene API on 8086.
// POST /api/<Name> with a JSON body; every reply is {"return_code":0|1,"error_message":...,"return_data":...}.
// Scenes are kept per user; ExecuteScene applies light actions to the stand-in's lights. Also serves placeholder
// images (a solid-colour PNG made from the file name) under /scene_images/ here and /android/img/ on 8080.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import standin.StandInServer.Appliance;
import standin.StandInServer.Light;
import standin.StandInServer.User;

final class JsonApi {
    static final int PORT = 8086;
    private final StandInServer s;
    private final HttpServer h;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> Frames.daemon(r, "standin-json"));

    JsonApi(StandInServer s) throws IOException {
        this.s = s;
        h = HttpServer.create(new InetSocketAddress(PORT), 0);
        h.createContext("/api/", this::call);
        h.createContext("/scene_images/", JsonApi::image);
        h.setExecutor(pool);
        h.start();
    }

    void stop() {
        h.stop(0);
        pool.shutdownNow();
    }

    static void image(HttpExchange ex) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((ex.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        FormApi.send(ex, 200, "image/png", out.toByteArray());
    }

    private void call(HttpExchange ex) throws IOException {
        String text = FormApi.body(ex);
        JsonObject reply = new JsonObject();
        synchronized (s) {
            try {
                JsonObject in = text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                JsonElement data = answer(ex.getRequestURI().getPath().substring(5), in);
                reply.addProperty("return_code", 0);
                reply.addProperty("error_message", "");
                if (data != null) reply.add("return_data", data);
            } catch (RuntimeException e) { // unknown ids, a bad body
                reply.addProperty("return_code", 1);
                reply.addProperty("error_message", e.getMessage());
            }
        }
        FormApi.send(ex, 200, "application/json; charset=utf-8", FormApi.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private User user(JsonObject in) {
        User u = s.byUid(str(in, "user_id"));
        if (u == null) throw new IllegalArgumentException("no such user");
        return u;
    }

    private JsonObject scene(JsonObject in) {
        for (JsonObject sc : s.scenes) if (str(sc, "scene_id").equals(str(in, "scene_id"))) return sc;
        throw new IllegalArgumentException("no such scene");
    }

    private JsonElement answer(String name, JsonObject in) {
        if (name.equals(s.refuseJson)) {
            s.refuseJson = null;
            throw new IllegalStateException("refused");
        }
        switch (name) {
            case "GetSceneList": {
                String uid = user(in).uid;
                JsonArray r = new JsonArray();
                for (String mode : new String[]{"1", "0"}) {
                    for (JsonObject sc : s.scenes) {
                        if (!str(sc, "user_id").equals(uid) || !str(sc, "exec_mode").equals(mode)) continue;
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"scene_id", "scene_name", "scene_image", "exec_mode", "is_period", "start_time", "period"}) {
                            o.addProperty(k, str(sc, k));
                        }
                        r.add(o);
                    }
                }
                return r;
            }
            case "GetScene": return scene(in).deepCopy();
            case "AddScene": {
                user(in);
                JsonObject sc = in.deepCopy();
                sc.addProperty("scene_id", s.nextId());
                sc.addProperty("is_period", "0");
                if (!sc.has("action")) sc.add("action", new JsonArray());
                s.scenes.add(sc);
                return null;
            }
            case "ModifyScene": {
                JsonObject sc = scene(in);
                for (String k : in.keySet()) if (!k.equals("user_id") && !k.equals("is_period")) sc.add(k, in.get(k).deepCopy());
                return null;
            }
            case "DeleteScene": s.scenes.remove(scene(in)); return null;
            case "ModifyTimer": scene(in).addProperty("is_period", str(in, "is_period")); return null;
            case "ExecuteScene": {
                JsonObject sc = scene(in);
                for (JsonElement e : sc.getAsJsonArray("action")) run(s.byUid(str(sc, "user_id")), e.getAsJsonObject());
                return null;
            }
            case "GetSceneImage": {
                JsonArray r = new JsonArray();
                for (String img : s.sceneImages) {
                    JsonObject o = new JsonObject();
                    o.addProperty("image_url", "http://" + s.host + ":" + PORT + "/scene_images/" + img);
                    r.add(o);
                }
                return r;
            }
            case "GetDeviceList": {
                User u = user(in);
                JsonArray icgs = new JsonArray(), devices = new JsonArray();
                for (Light l : s.lightsOf(u)) {
                    icgs.add(device(l.name.isEmpty() ? l.addr.substring(8) : l.name, l.room, l.addr, l.type, "0", ""));
                }
                for (Appliance a : s.appliancesOf(u)) devices.add(device(a.name, "", a.mac, "", a.type, a.cid));
                JsonObject r = new JsonObject();
                r.add("icgList", icgs);
                r.add("deviceList", devices);
                return r;
            }
            case "GetInfraredList": {
                Appliance a = null;
                for (Appliance x : s.appliances) if (x.cid.equals(str(in, "controller_id"))) a = x;
                if (a == null) throw new IllegalArgumentException("no such controller");
                List<String[]> keys = new ArrayList<>();
                for (java.util.Map<String, String> k : a.keys) {
                    if (k.get("code") == null || k.get("code").isEmpty()) continue;
                    String label = k.get("buttonName") != null ? k.get("buttonName") : k.get("controlName");
                    keys.add(new String[]{k.get("dataId"), label == null ? "" : label});
                }
                keys.sort((x, y) -> x[0].compareTo(y[0]));
                JsonArray r = new JsonArray();
                for (String[] k : keys) {
                    JsonObject o = new JsonObject();
                    o.addProperty("button_id", k[0]);
                    o.addProperty("button_name", k[1]);
                    r.add(o);
                }
                return r;
            }
            case "DeleteIrAction": dropActions("controller_id", str(in, "controller_id")); return null;
            case "DeleteIcgAction": dropActions("icg_mac", str(in, "icg_mac")); return null;
            default: throw new IllegalArgumentException("unknown call " + name);
        }
    }

    private static JsonObject device(String name, String room, String mac, String icgType, String type, String cid) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("room", room);
        o.addProperty("icg_mac", mac);
        o.addProperty("icg_type", icgType);
        o.addProperty("device_type", type);
        o.addProperty("controllerId", cid);
        return o;
    }

    private void dropActions(String key, String value) {
        for (JsonObject sc : s.scenes) {
            JsonArray keep = new JsonArray();
            for (JsonElement e : sc.getAsJsonArray("action")) if (!str(e.getAsJsonObject(), key).equals(value)) keep.add(e);
            sc.add("action", keep);
        }
    }

    /** Light actions: 00 on, 99 off, 01 sleep, 02 night, 03 all, 04 dinner, 05 reading, 06 TV (strength, ct). */
    private void run(User u, JsonObject a) {
        if (!"0".equals(str(a, "device_type"))) return; // IR actions have no state here
        Light l = s.lights.get(str(a, "icg_mac"));
        if (l == null || l.owner != u || !l.online) return;
        String m = str(a, "action_mode");
        switch (m) {
            case "00": s.switchLight(l, true); break;
            case "99": s.switchLight(l, false); break;
            case "01": case "02": s.applyLight(l, m, l.strength, l.ct); break;
            case "03": s.applyLight(l, "04", 10, 7); break;
            case "04": s.applyLight(l, "04", 6, 1); break;
            case "05": s.applyLight(l, "04", 10, 10); break;
            case "06": s.applyLight(l, "04", 2, 1); break;
            default: break;
        }
    }
}
