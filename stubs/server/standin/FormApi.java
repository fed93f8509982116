// Stand-in for the cloud server, for tests and the start command: the HTTP form API on 8080 and 8084.
// POST /api/app or /api/welnelor, form fields with `sign` naming the action (getip and the others). Each reply body
// is a JSON string literal holding the payload (text or JSON), the shape every presenter unwraps. 8080 also serves
// the theme images under /android/img/ and the uploaded avatars under /ftp/Icon/. Port 80 serves the same, for the
// avatar URLs (http://led-cloud.example/ftp/Icon/...) that keep their port 80 after the host swap; it needs root
// (CI, the test namespaces) and is left out with a notice where it cannot be bound.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.StandInServer.Appliance;
import standin.StandInServer.Light;
import standin.StandInServer.User;

final class FormApi {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final java.lang.reflect.Type MAPS = new TypeToken<List<Map<String, String>>>() {}.getType();
    private final StandInServer s;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> Frames.daemon(r, "standin-form"));

    FormApi(StandInServer s) throws IOException {
        this.s = s;
        for (int port : new int[]{8080, 8084, 80}) {
            HttpServer h;
            try {
                h = HttpServer.create(new InetSocketAddress(port), 0);
            } catch (java.net.BindException e) {
                if (port != 80) throw e;
                System.err.println("standin: port 80 not bound, avatars will not load: " + e.getMessage());
                continue;
            }
            h.createContext("/api/", this::form);
            h.createContext("/android/img/", JsonApi::image);
            h.createContext("/ftp/Icon/", ex -> {
                byte[] b = s.ftpFile(ex.getRequestURI().getPath().substring(4));
                send(ex, b == null ? 404 : 200, "image/png", b == null ? new byte[0] : b);
            });
            h.setExecutor(pool);
            h.start();
            servers.add(h);
        }
    }

    void stop() {
        for (HttpServer h : servers) h.stop(0);
        pool.shutdownNow();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        String all = body(ex) + (q == null ? "" : "&" + q);
        for (String kv : all.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String payload;
        synchronized (s) {
            payload = answer(f.getOrDefault("sign", ""), f);
        }
        if (payload == null) send(ex, 404, "text/plain", "unknown sign".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String v(Map<String, String> f, String k) { return f.getOrDefault(k, ""); }

    private String answer(String sign, Map<String, String> f) {
        switch (sign) {
            case "getip": return s.host;
            case "getTime":
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + s.clockOffsetMillis));
            case "selecticgsinfo": {
                List<Object> r = new ArrayList<>();
                for (Light l : s.lightsOf(s.byUid(v(f, "uid")))) {
                    r.add(map("icgid", l.addr, "isSwitch", !l.online ? "-1" : l.open ? "1" : "0", "place", l.room, "name", l.name));
                }
                return GSON.toJson(r);
            }
            case "placelist": {
                List<Object> r = new ArrayList<>();
                for (int id : s.rooms) r.add(map("id", id));
                return GSON.toJson(r);
            }
            case "selecticgdetail": {
                Light l = s.lights.get(v(f, "icgMac"));
                if (l == null || l.owner == null) return "";
                return GSON.toJson(map("name", l.name.isEmpty() ? l.addr.substring(8) : l.name, "place", l.room.isEmpty() ? 4 : Integer.parseInt(l.room)));
            }
            case "inserticgdetail": {
                Light l = s.lights.get(v(f, "icgMac"));
                if (l == null || l.owner == null) return "fail";
                if (!v(f, "icgName").isEmpty()) l.name = v(f, "icgName");
                l.room = "-1".equals(v(f, "icgPlace")) ? "" : v(f, "icgPlace");
                return "ok";
            }
            case "deletemac": {
                Light l = s.lights.get(v(f, "mac"));
                if (l == null || l.owner == null) return "fail";
                l.owner = null; l.name = ""; l.room = "";
                return "ok";
            }
            case "selectcompound": {
                List<Map<String, String>> list = s.positions.getOrDefault(v(f, "userId"), new ArrayList<>());
                return GSON.toJson(list);
            }
            case "insertcompound": {
                List<Map<String, String>> list = GSON.fromJson(v(f, "compoundJson"), MAPS);
                Map<String, List<Map<String, String>>> byUser = new LinkedHashMap<>();
                for (Map<String, String> m : list) byUser.computeIfAbsent(m.get("userId"), k -> new ArrayList<>()).add(m);
                for (Map.Entry<String, List<Map<String, String>>> e : byUser.entrySet()) {
                    List<Map<String, String>> l = e.getValue();
                    for (int i = 0; i < l.size(); i++) l.get(i).putIfAbsent("compIndex", String.valueOf(i));
                    s.positions.put(e.getKey(), l);
                }
                return "ok";
            }
            case "insertcompandcontid": {
                Map<String, List<String>> bySituation = new LinkedHashMap<>();
                for (Map<String, String> m : GSON.<List<Map<String, String>>>fromJson(v(f, "jsonpase"), MAPS)) {
                    bySituation.computeIfAbsent(m.get("compoundId"), k -> new ArrayList<>()).add(m.get("controllerId"));
                }
                s.sitControllers.putAll(bySituation);
                return "ok";
            }
            case "selectcontrolleridbycompoundid": {
                List<Object> r = new ArrayList<>();
                for (String c : s.sitControllers.getOrDefault(v(f, "compoundId"), new ArrayList<>())) r.add(map("controllerId", c));
                return GSON.toJson(r);
            }
            case "getcontrollerid2": {
                StringBuilder b = new StringBuilder();
                for (Appliance a : s.appliancesOf(s.byUid(v(f, "authToken")))) {
                    if (b.length() > 0) b.append(';');
                    b.append(String.join("|", a.cid, a.mac, a.name, a.onlyGuid, a.type));
                }
                return b.toString();
            }
            case "gettype": {
                Appliance a = appliance(v(f, "controllerId"));
                if (a == null) return "";
                return "Airconditioner".equals(a.type) ? a.name + ";Airconditioner" : a.type;
            }
            case "selectControl": {
                String cid = v(f, "controllerid");
                if (cid.isEmpty()) {
                    String type = "tv".equalsIgnoreCase(v(f, "type")) ? "TV" : "custom";
                    cid = type.toLowerCase() + s.nextId();
                    s.issuedControllers.put(cid, type);
                }
                Appliance a = appliance(cid);
                if (a != null) return GSON.toJson(a.keys);
                String type = s.issuedControllers.get(cid);
                return GSON.toJson(type == null ? new ArrayList<>() : StandInServer.keyTemplates(cid, type));
            }
            case "insertselfcode": {
                List<Map<String, String>> keys = GSON.fromJson(v(f, "codeJson"), MAPS);
                if (keys == null || keys.isEmpty()) return "";
                Map<String, String> k0 = keys.get(0);
                String cid = k0.get("controllerId");
                Appliance a = appliance(cid);
                if (a == null) {
                    User u = s.byUid(k0.get("authToken"));
                    if (u == null) return "";
                    String type = s.issuedControllers.getOrDefault(cid, "TV".equals(k0.get("typeName")) ? "TV" : "custom");
                    a = s.addAppliance(u, type, cid, k0.get("mac"), k0.get("name"), "");
                }
                a.mac = k0.get("mac");
                a.name = k0.get("name");
                a.keys = keys;
                return cid;
            }
            case "insertauthToken": {
                User u = s.byUid(v(f, "authToken"));
                if (u == null || v(f, "onlyGuid").isEmpty()) return "0";
                Appliance a = null;
                for (Appliance x : s.appliancesOf(u)) if (x.onlyGuid.equals(v(f, "onlyGuid"))) a = x;
                if (a == null) a = s.addAppliance(u, "Airconditioner", v(f, "controllerId"), v(f, "mac"), v(f, "name"), v(f, "onlyGuid"));
                a.cid = v(f, "controllerId"); a.mac = v(f, "mac"); a.name = v(f, "name");
                return "1";
            }
            case "deleteauthtoken": {
                User u = s.byUid(v(f, "authToken"));
                String guid = v(f, "onlyGuid");
                boolean gone = s.appliances.removeIf(a -> a.owner == u && u != null
                        && (guid.isEmpty() ? a.cid.equals(v(f, "controllerId")) : a.onlyGuid.equals(guid)));
                return gone ? "ok" : "fail";
            }
            case "getExactName": {
                List<Object> r = new ArrayList<>();
                if (!v(f, "byte").isEmpty()) for (String[] set : s.acSets) r.add(map("name", set[2], "controllerId", set[3]));
                return GSON.toJson(r);
            }
            case "getexactdata": {
                List<Object> r = new ArrayList<>();
                for (String[] set : s.acSets) {
                    if (!set[2].equals(v(f, "infrandName"))) continue;
                    for (int i = 0; i <= 300; i++) r.add(map("name", set[2], "code", StandInServer.irCode(set[3], i)));
                    break;
                }
                return GSON.toJson(r);
            }
            case "getAirConBrands": {
                Map<String, List<Object>> infos = new LinkedHashMap<>();
                Map<String, Object> brands = new LinkedHashMap<>();
                for (String[] set : s.acSets) {
                    List<Object> info = infos.computeIfAbsent(set[0], k -> new ArrayList<>());
                    brands.putIfAbsent(set[0], map("BrandList", set[0], "SpellName", set[1], "BrandInfo", info));
                    info.add(map("BrandName", set[2], "ControllerId", set[3]));
                }
                return GSON.toJson(brands.values());
            }
            case "insertmobilelog": return "ok";
            default: return null;
        }
    }

    private Appliance appliance(String cid) {
        for (Appliance a : s.appliances) if (a.cid.equals(cid)) return a;
        return null;
    }
}
