// Stand-in for the app's PhalApi backend (see README): a plain-JDK HTTP server on 127.0.0.1 that
// the app reaches through the JVM's proxy settings. It answers any host and path, picks the
// service from the "service" parameter and computes each answer from seed.json, kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request runs in handle, which is synchronized, so answers are computed one at a time
 * against the shared seed rows, and password changes and place updates edit those rows for the
 * life of this server. Query-string parameters are read first and form fields second, so a form
 * field overrides a query parameter of the same name. Paths under /avatar/ return a classpath
 * image or a 404; other requests get HTTP 200, with JSON services inside a ret/data/msg envelope
 * (ret 400 for an unknown service) and page services as whole HTML documents.
 */
public class BackendServer {
    private static final String[] NEARBY_FIELDS = {"id", "address", "name", "sex", "tel", "population", "workers", "positionX", "positionY", "avatar"};
    private static final String[] SECTIONS = {"基本情况", "贫困户", "脱贫情况"};

    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port, 0 for a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/avatar/")) {
            try (InputStream in = BackendServer.class.getResourceAsStream(path.substring(1))) {
                reply(exchange, in == null ? 404 : 200, "image/png", in == null ? new byte[0] : in.readAllBytes());
            }
            return;
        }
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String service = p.getOrDefault("service", "");
        Object answer;
        switch (service) {
            case "User.UserLogin": answer = ok(login(p.get("pfuser"), p.get("pfpsw"))); break;
            case "User.ChangeUserPassword": answer = ok(changePassword(p.get("pfuser"), p.get("pfpsw"), p.get("pfnewpsw"))); break;
            case "Default.areatTree": answer = ok(areaTree()); break;
            case "Default.VillageList": answer = ok(villageList(p.get("area_id"))); break;
            case "Poor.PoorList": answer = ok(rows("households", "village_id", p.get("village_id"))); break;
            case "Default.VillagePoorCount": answer = ok(poorCount(p.get("village_id"))); break;
            case "Poor.PoorNearBy": answer = ok(nearBy(p.get("distance"), p.get("lat"), p.get("lon"))); break;
            case "Poor.UpdatePlace": answer = ok(updatePlace(p.get("id"), p.get("lat"), p.get("lon"), p.get("address"))); break;
            case "Default.VillageTabs": answer = ok(villageTabs()); break;
            case "Default.VillageInfoHtml": answer = html(villageSection(p.get("id"), p.get("group"))); break;
            case "Poor.PoorInfoHtml": answer = html(householdPage(p.get("id"))); break;
            case "Stati.Index": answer = html(totalsPage()); break;
            default:
                answer = envelope(400, null, "非法请求：服务" + service + "不存在");
        }
        if (answer instanceof String) {
            reply(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject ok(JsonElement result) {
        return envelope(200, result, "");
    }

    private static JsonObject envelope(int ret, JsonElement result, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("ret", ret);
        json.add("data", result);
        json.addProperty("msg", msg);
        return json;
    }

    private List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonObject row : all(table)) {
            if (row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private JsonArray rows(String table, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonObject row : all(table)) {
            if (row.get(key).getAsString().equals(value)) {
                result.add(row);
            }
        }
        return result;
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject result = new JsonObject();
        for (String field : fields) {
            result.add(field, row.get(field));
        }
        return result;
    }

    private static JsonObject status(boolean ok, JsonElement info) {
        JsonObject result = new JsonObject();
        result.addProperty("status", ok ? "true" : "false");
        result.add("info", info);
        return result;
    }

    private JsonObject login(String name, String password) {
        JsonObject user = find("users", "username", name);
        if (user == null) {
            return status(false, new JsonPrimitive("用户不存在"));
        }
        if (!user.get("password").getAsString().equals(password)) {
            return status(false, new JsonPrimitive("密码错误"));
        }
        return status(true, user);
    }

    private JsonObject changePassword(String name, String oldPassword, String newPassword) {
        JsonObject user = find("users", "username", name);
        if (user == null || !user.get("password").getAsString().equals(oldPassword)) {
            return status(false, new JsonPrimitive("原密码错误"));
        }
        user.addProperty("password", newPassword);
        return status(true, pick(user, "id", "nickname", "username", "password", "avatar"));
    }

    /** Depth-first from the roots; each row with its level, path and an indented title. */
    private JsonArray areaTree() {
        JsonArray result = new JsonArray();
        addAreas(result, "0", 1, "", ",");
        return result;
    }

    private void addAreas(JsonArray result, String pid, int level, String path, String pidPath) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject area : all("areas")) {
            if (area.get("pid").getAsString().equals(pid)) {
                children.add(area);
            }
        }
        children.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        for (JsonObject area : children) {
            String name = area.get("area").getAsString();
            JsonObject row = pick(area, "id", "pid", "area", "sort");
            row.addProperty("level", level);
            row.addProperty("area_str", path + name);
            row.addProperty("area_pid_str", pidPath);
            row.addProperty("title_show", level == 1 ? name : "&nbsp;&nbsp;".repeat(level - 1) + "├" + name);
            result.add(row);
            addAreas(result, area.get("id").getAsString(), level + 1, path + name + " ", pidPath + area.get("id").getAsString() + ",");
        }
    }

    private boolean inArea(String areaId, String wanted) {
        for (JsonObject area = find("areas", "id", areaId); area != null; area = find("areas", "id", area.get("pid").getAsString())) {
            if (area.get("id").getAsString().equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray villageList(String areaId) {
        JsonArray result = new JsonArray();
        for (JsonObject village : all("villages")) {
            if (inArea(village.get("area").getAsString(), areaId)) {
                result.add(village);
            }
        }
        return result;
    }

    private int count(String villageId, String outPoor) {
        int n = 0;
        for (JsonElement e : rows("households", "village_id", villageId)) {
            if (e.getAsJsonObject().get("if_out_poor").getAsString().equals(outPoor)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject poorCount(String villageId) {
        JsonObject result = new JsonObject();
        result.addProperty("currentPoorCount", count(villageId, "否"));
        result.addProperty("outPoorCount", count(villageId, "是"));
        result.addProperty("villageId", Integer.parseInt(villageId));
        return result;
    }

    /** Households within distance km of the point (great-circle); all of them with no usable point. */
    private JsonArray nearBy(String distance, String lat, String lon) {
        JsonArray result = new JsonArray();
        for (JsonObject row : all("households")) {
            boolean near;
            try {
                double la1 = Math.toRadians(Double.parseDouble(lat));
                double la2 = Math.toRadians(row.get("positionY").getAsDouble());
                double dLon = Math.toRadians(row.get("positionX").getAsDouble() - Double.parseDouble(lon));
                double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLon);
                near = 6371 * Math.acos(Math.min(1, cos)) <= Double.parseDouble(distance);
            } catch (NumberFormatException | NullPointerException e) {
                near = true;
            }
            if (near) {
                result.add(pick(row, NEARBY_FIELDS));
            }
        }
        return result;
    }

    private JsonArray updatePlace(String id, String lat, String lon, String address) {
        JsonArray result = new JsonArray();
        JsonObject row = find("households", "id", id);
        if (row != null) {
            row.addProperty("positionY", lat);
            row.addProperty("positionX", lon);
            row.addProperty("address", address);
            row.addProperty("update_time", LocalDate.now().toString());
            result.add(pick(row, NEARBY_FIELDS));
        }
        return result;
    }

    private JsonArray villageTabs() {
        JsonArray result = new JsonArray();
        for (int i = 0; i < SECTIONS.length; i++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("title", SECTIONS[i]);
            tab.addProperty("group", i + 1);
            result.add(tab);
        }
        return result;
    }

    private static String esc(JsonElement value) {
        return value.getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private String villageSection(String id, String group) {
        JsonObject village = find("villages", "id", id);
        if (village == null) {
            return "<p>暂无该村信息</p>";
        }
        StringBuilder page = new StringBuilder("<h2>" + esc(village.get("title")) + "</h2>");
        if ("2".equals(group)) {
            page.append("<ul>");
            for (JsonElement e : rows("households", "village_id", id)) {
                JsonObject row = e.getAsJsonObject();
                page.append("<li>").append(esc(row.get("name"))).append(" ").append(esc(row.get("address"))).append("</li>");
            }
            page.append("</ul>");
        } else if ("3".equals(group)) {
            page.append("<p>未脱贫：").append(count(id, "否")).append("户</p><p>已脱贫：").append(count(id, "是")).append("户</p>");
        } else {
            JsonObject area = find("areas", "id", village.get("area").getAsString());
            page.append("<p>所属地区：").append(esc(area.get("area"))).append("</p><p>人口：").append(esc(village.get("population"))).append("</p>");
        }
        return page.toString();
    }

    private String householdPage(String id) {
        JsonObject row = find("households", "id", id);
        if (row == null) {
            return "<p>暂无该户信息</p>";
        }
        return "<h2>" + esc(row.get("name")) + "</h2><p>地址：" + esc(row.get("address")) + "</p><p>人口/劳动力："
                + esc(row.get("population")) + "/" + esc(row.get("workers")) + "</p><p>危房：" + esc(row.get("house"))
                + "</p><p>医保：" + esc(row.get("medical")) + "</p><p>已脱贫：" + esc(row.get("if_out_poor")) + "</p>";
    }

    private String totalsPage() {
        int poor = 0;
        int out = 0;
        for (JsonObject village : all("villages")) {
            poor += count(village.get("id").getAsString(), "否");
            out += count(village.get("id").getAsString(), "是");
        }
        return "<h2>扶贫统计</h2><p>帮扶村：" + all("villages").size() + "个</p><p>贫困户：" + (poor + out)
                + "户</p><p>未脱贫：" + poor + "户</p><p>已脱贫：" + out + "户</p>";
    }
}
