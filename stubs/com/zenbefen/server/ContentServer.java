/*
 * Stand-in for the app's content server, which is not to be had. A small HTTP server (the JDK's
 * com.sun.net.httpserver and gson) that answers every URL the app requests, computed from the data
 * files under stubs/server-data (System property "server.data") and from the request: paging by
 * offset/count, filters by column, city and user, token checks, favourites, dislikes, member
 * profile and avatar, other apps' configurations, cloud history and generated images.
 * Start: java -cp target/classes:<gson.jar> com.zenbefen.server.ContentServer [port]  (default 8090)
 */
package com.zenbefen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class ContentServer {

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String[] SECTIONS = {"slide", "focus", "recommend", "live"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService pool;

    // 数据文件
    private final JsonObject news, harvest, apps;
    private final JsonArray users, contributions;

    // 运行时状态（内存中）
    private final Map<String, String> dislikes = new LinkedHashMap<>();          // cid -> tags
    private final Map<String, List<JsonObject>> favorites = new HashMap<>();     // member_id -> records
    private final Map<String, List<JsonObject>> histories = new HashMap<>();     // member_id ("" guest) -> records
    private final Map<String, byte[]> uploads = new HashMap<>();                 // img name -> bytes
    private final Map<String, byte[]> generated = new HashMap<>();
    private int favoriteSeq = 0, avatarSeq = 0;

    /** An error answer: {"ErrorCode","ErrorText"} with the given HTTP status. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        Fail(int status, String code, String text) {
            super(text);
            this.status = status;
            this.code = code;
        }

        Fail(String code, String text) {
            this(200, code, text);
        }
    }

    /** An image answer. */
    private static class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One request: path, host and the query and form parameters merged. */
    private static class Req {
        String path, host;
        final Map<String, String> params = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            String v = get(key);
            if (v.isEmpty()) {
                return def;
            }
            try {
                int n = Integer.parseInt(v);
                if (n >= 0) {
                    return n;
                }
            } catch (NumberFormatException e) {
                // 落到下面的错误
            }
            throw new Fail("BAD_REQUEST", "参数 " + key + " 不正确: " + v);
        }
    }

    private ContentServer(int port, File dataDir) throws IOException {
        if (!dataDir.isDirectory()) {
            throw new IOException("server data not found: " + dataDir.getAbsolutePath());
        }
        news = read(dataDir, "news.json");
        harvest = read(dataDir, "harvest.json");
        apps = read(dataDir, "apps.json");
        users = read(dataDir, "users.json").getAsJsonArray("users");
        contributions = read(dataDir, "contributions.json").getAsJsonArray("contributions");
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            }
        });
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public static ContentServer start(int port) throws IOException {
        return start(port, System.getProperty("server.data", "stubs/server-data"));
    }

    public static ContentServer start(int port, String dataDir) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        return new ContentServer(port, new File(dataDir));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ContentServer s = start(port);
        System.out.println("ContentServer listening on http://localhost:" + s.getPort() + "/ (data: "
                + new File(System.getProperty("server.data", "stubs/server-data")).getAbsolutePath() + ")");
    }

    private JsonObject read(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return gson.fromJson(text, JsonObject.class);
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            Object answer;
            try {
                Req r = parse(ex);
                synchronized (this) {
                    answer = route(r);
                }
            } catch (Fail f) {
                send(ex, f.status, JSON_TYPE, error(f.code, f.getMessage()));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, JSON_TYPE, error("SERVER_ERROR", String.valueOf(e)));
                return;
            }
            if (answer instanceof Blob) {
                send(ex, 200, ((Blob) answer).type, ((Blob) answer).bytes);
            } else {
                send(ex, 200, JSON_TYPE, gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private byte[] error(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", code);
        o.addProperty("ErrorText", text);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null || host.isEmpty() ? "localhost:" + getPort() : host;
        form(r.params, ex.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                throw new Fail("BAD_REQUEST", "只接受 application/x-www-form-urlencoded");
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            form(r.params, new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Map<String, String> into, String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (IllegalArgumentException e) {
                throw new Fail("BAD_REQUEST", "参数编码不正确: " + pair);
            }
        }
    }

    private Object route(Req r) {
        switch (r.path) {
            case "/news/columns":
                return columns(r);
            case "/news/home_page":
                return homePage(r);
            case "/news/topnews":
                return wrap("list", page(newsOf("top", r.get("column_id")), r, 5, newsMapper(r)));
            case "/news/study":
                return study(r);
            case "/news/dont_like":
                return dontLike(r);
            case "/cloud/history_add":
                return historyAdd(r);
            case "/cloud/history":
                return list(histories, historyUser(r));
            case "/city/list":
                return cities();
            case "/harvest/list":
                return harvestList(r);
            case "/harvest5/hot":
                return harvestHot(r);
            case "/harvest5/mine":
                return harvestMine(r);
            case "/app/config":
                return appConfig(r);
            case "/contribute/list":
                return contributeList(r, null);
            case "/contribute/mine":
                return contributeList(r, user(r));
            case "/favorite/add":
                return favoriteAdd(r);
            case "/favorite/delete":
                return favoriteDelete(r);
            case "/favorite/list":
                return wrap("list", list(favorites, s(user(r), "member_id")));
            case "/member/detail":
                return profile(r, user(r));
            case "/member/update":
                return memberUpdate(r);
            case "/member/avatar":
                return memberAvatar(r);
            default:
                if (r.path.startsWith("/img/")) {
                    return image(r.path.substring(5));
                }
                throw new Fail(404, "NOT_FOUND", "没有这个地址: " + r.path);
        }
    }

    // ---------------------------------------------------------------- helpers

    private interface Mapper {
        JsonObject map(JsonObject data);
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The page [offset, offset + count) of all, each record mapped to its answer shape. */
    private static JsonArray page(List<JsonObject> all, Req r, int defCount, Mapper mapper) {
        int offset = r.num("offset", 0);
        int count = r.num("count", defCount);
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && i < (long) offset + count; i++) {
            out.add(mapper.map(all.get(i)));
        }
        return out;
    }

    private static JsonArray list(Map<String, List<JsonObject>> map, String key) {
        JsonArray out = new JsonArray();
        List<JsonObject> records = map.get(key);
        if (records != null) {
            for (JsonObject o : records) {
                out.add(o);
            }
        }
        return out;
    }

    /** An image field: {"host":"http://<Host>/","dir":"img/","filepath":"","filename":name}. */
    private static JsonObject pic(Req r, String dir, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("host", "http://" + r.host + "/");
        o.addProperty("dir", dir);
        o.addProperty("filepath", "");
        o.addProperty("filename", name);
        return o;
    }

    private static void putPic(JsonObject o, String key, Req r, String name) {
        if (!name.isEmpty()) {
            o.add(key, pic(r, "img/", name));
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private JsonObject findBy(JsonArray a, String key, String value) {
        for (JsonObject o : objects(a)) {
            if (!value.isEmpty() && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    /** The user of the request's access_token; an error answer when it is missing or unknown. */
    private JsonObject user(Req r) {
        String token = r.get("access_token");
        if (token.isEmpty()) {
            throw new Fail("NO_ACCESS_TOKEN", "请先登录");
        }
        JsonObject u = findBy(users, "access_token", token);
        if (u == null) {
            throw new Fail("INVALID_ACCESS_TOKEN", "登录已失效，请重新登录");
        }
        return u;
    }

    // ---------------------------------------------------------------- news

    private JsonObject column(String id, String app) {
        for (JsonObject c : objects(news.getAsJsonArray("columns"))) {
            String capp = s(c, "app").isEmpty() ? "main" : s(c, "app");
            if (id.equals(s(c, "id")) && (app == null || app.equals(capp))) {
                return c;
            }
        }
        return null;
    }

    private JsonArray columns(Req r) {
        String app = r.get("app").isEmpty() ? "main" : r.get("app");
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(news.getAsJsonArray("columns"))) {
            if (app.equals(s(c, "app").isEmpty() ? "main" : s(c, "app"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "outlink", "keywords"}) {
                    o.addProperty(k, s(c, k));
                }
                out.add(o);
            }
        }
        return out;
    }

    /** The section's items of the column (all columns when empty), without the disliked ones. */
    private List<JsonObject> newsOf(String section, String columnId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : objects(news.getAsJsonArray(section))) {
            if ((columnId.isEmpty() || columnId.equals(s(d, "column_id"))) && !dislikes.containsKey(s(d, "content_id"))) {
                out.add(d);
            }
        }
        return out;
    }

    private Mapper newsMapper(final Req r) {
        return new Mapper() {
            @Override
            public JsonObject map(JsonObject d) {
                return newsItem(r, d);
            }
        };
    }

    /** A news record in the item shape MixList10JsonUtil.getItemBeanList reads. */
    private JsonObject newsItem(Req r, JsonObject d) {
        JsonObject o = new JsonObject();
        String cid = s(d, "content_id");
        JsonObject col = column(s(d, "column_id"), "main");
        String colName = col == null ? "" : s(col, "name");
        String[][] fields = {{"id", ""}, {"site_id", "1"}, {"title", ""}, {"brief", s(d, "title")},
                {"module_id", "detail"}, {"content_id", ""}, {"cid", cid}, {"outlink", ""}, {"publish_time", ""},
                {"source", ""}, {"cssid", ""}, {"content_fromid", cid}, {"column_id", ""}, {"column_name", colName},
                {"bundle_id", "news"}, {"author", ""}, {"comment_num", "0"}, {"click_num", "0"},
                {"time_status_text", ""}, {"keywords", ""}, {"is_top", "0"}};
        for (String[] f : fields) {
            String v = s(d, f[0]);
            o.addProperty(f[0], v.isEmpty() ? f[1] : v);
        }
        if (!s(d, "type").isEmpty()) {
            JsonObject type = new JsonObject();
            type.addProperty("name", s(d, "type"));
            type.addProperty("color", s(d, "type_color").isEmpty() ? "#e23b3b" : s(d, "type_color"));
            o.add("content_type_info", type);
        }
        JsonObject colInfo = new JsonObject();
        colInfo.addProperty("name", colName);
        colInfo.add("indexpic", pic(r, "img/", "column-" + s(d, "column_id") + ".png"));
        o.add("column_info", colInfo);
        putPic(o, "indexpic", r, s(d, "indexpic"));
        if (!s(d, "video").isEmpty()) {
            // 应用在 dir 与 filepath 之间加 "/"
            o.add("video", pic(r, "video", s(d, "video")));
        }
        if (d.has("childs_data")) {
            JsonArray childs = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("childs_data")) {
                childs.add(pic(r, "img/", e.getAsString()));
            }
            o.add("childs_data", childs);
        }
        return o;
    }

    private JsonObject homePage(Req r) {
        JsonObject o = new JsonObject();
        for (String section : SECTIONS) {
            JsonArray a = new JsonArray();
            for (JsonObject d : newsOf(section, r.get("column_id"))) {
                a.add(newsItem(r, d));
            }
            o.add(section, a);
        }
        return o;
    }

    private JsonObject study(Req r) {
        String columnId = r.get("column_id");
        JsonObject col = columnId.isEmpty() ? null : column(columnId, null);
        if (!columnId.isEmpty() && col == null) {
            throw new Fail("NO_SUCH_COLUMN", "栏目不存在: " + columnId);
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", col == null ? "学习" : (s(col, "title").isEmpty() ? s(col, "name") : s(col, "title")));
        o.add("title_icon", pic(r, "img/", col == null || s(col, "icon").isEmpty() ? "column-" + columnId + ".png" : s(col, "icon")));
        o.add("list", page(newsOf("study", columnId), r, 20, newsMapper(r)));
        return o;
    }

    private JsonObject dontLike(Req r) {
        String cid = r.get("cid");
        if (cid.isEmpty()) {
            throw new Fail("BAD_REQUEST", "缺少 cid");
        }
        dislikes.put(cid, r.get("tags"));
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("cid", cid);
        o.addProperty("tags", r.get("tags"));
        return o;
    }

    // ---------------------------------------------------------------- cloud history

    /** History owner: the token's user; no token records under the guest key "". */
    private String historyUser(Req r) {
        return r.get("access_token").isEmpty() ? "" : s(user(r), "member_id");
    }

    private JsonArray historyAdd(Req r) {
        String who = historyUser(r);
        if (r.get("content_id").isEmpty()) {
            throw new Fail("BAD_REQUEST", "缺少 content_id");
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("module_id", r.get("module_id"));
        rec.addProperty("content_id", r.get("content_id"));
        rec.addProperty("app", r.get("app"));
        rec.addProperty("create_time", now());
        List<JsonObject> records = histories.get(who);
        if (records == null) {
            records = new ArrayList<>();
            histories.put(who, records);
        }
        records.add(rec);
        JsonObject status = new JsonObject();
        status.addProperty("status", "1");
        JsonArray out = new JsonArray();
        out.add(status);
        return out;
    }

    // ---------------------------------------------------------------- cities and harvest

    private JsonObject cities() {
        List<JsonObject> list = objects(harvest.getAsJsonArray("cities"));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(toInt(s(a, "order_id")), toInt(s(b, "order_id")));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "city", "order_id"}) {
                o.addProperty(k, s(c, k));
            }
            out.add(o);
        }
        return wrap("data", out);
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Mapper harvestMapper(final Req r) {
        return new Mapper() {
            @Override
            public JsonObject map(JsonObject d) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "app_uuid", "current_num", "mcrosite_url", "is_outlink", "city_id"}) {
                    o.addProperty(k, s(d, k));
                }
                putPic(o, "indexpic", r, s(d, "indexpic"));
                return o;
            }
        };
    }

    private JsonObject harvestList(Req r) {
        String city = r.get("city_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : objects(harvest.getAsJsonArray("entries"))) {
            if (city.isEmpty() || city.equals(s(d, "city_id"))) {
                list.add(d);
            }
        }
        return wrap("data", page(list, r, 20, harvestMapper(r)));
    }

    private JsonObject harvestHot(Req r) {
        List<JsonObject> list = objects(harvest.getAsJsonArray("entries"));
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(toInt(s(b, "current_num")), toInt(s(a, "current_num")));
            }
        });
        return wrap("data", page(list, r, 20, harvestMapper(r)));
    }

    private JsonObject harvestMine(Req r) {
        Set<String> follows = new LinkedHashSet<>();
        JsonArray a = user(r).getAsJsonArray("follows");
        if (a != null) {
            for (JsonElement e : a) {
                follows.add(e.getAsString());
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : objects(harvest.getAsJsonArray("entries"))) {
            if (follows.contains(s(d, "id"))) {
                list.add(d);
            }
        }
        return wrap("data", page(list, r, 20, harvestMapper(r)));
    }

    /** Another app's configuration, its {api_host} set to the Host this request came to. */
    private JsonElement appConfig(Req r) {
        String uuid = r.get("app_uuid");
        if (uuid.isEmpty() || uuid.startsWith("_") || !apps.has(uuid)) {
            throw new Fail("NO_SUCH_APP", "应用不存在: " + uuid);
        }
        String text = gson.toJson(apps.get(uuid)).replace("{api_host}", r.host);
        return gson.fromJson(text, JsonObject.class);
    }

    // ---------------------------------------------------------------- contributions and favourites

    private JsonArray contributeList(final Req r, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        String who = user == null ? "" : s(user, "member_id");
        if (user != null && !r.get("user_id").isEmpty() && !r.get("user_id").equals(who)) {
            throw new Fail("USER_MISMATCH", "user_id 与登录用户不符");
        }
        for (JsonObject d : objects(contributions)) {
            if (who.isEmpty() || who.equals(s(d, "user_id"))) {
                list.add(d);
            }
        }
        return page(list, r, 20, new Mapper() {
            @Override
            public JsonObject map(JsonObject d) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "title", "brief", "comment_num", "support_num", "user_id", "create_time"}) {
                    o.addProperty(k, s(d, k));
                }
                o.addProperty("module_id", "contribute");
                o.addProperty("nick_name", s(findBy(users, "member_id", s(d, "user_id")), "nick_name"));
                putPic(o, "indexpic", r, s(d, "indexpic"));
                o.addProperty("video_url", s(d, "video").isEmpty() ? "" : "http://" + r.host + "/video/" + s(d, "video"));
                return o;
            }
        });
    }

    private JsonObject favoriteAdd(Req r) {
        String who = s(user(r), "member_id");
        String contentId = r.get("content_id");
        if (contentId.isEmpty()) {
            throw new Fail("BAD_REQUEST", "缺少 content_id");
        }
        List<JsonObject> records = favorites.get(who);
        if (records == null) {
            records = new ArrayList<>();
            favorites.put(who, records);
        }
        JsonObject fav = null;
        for (JsonObject o : records) {
            if (contentId.equals(s(o, "content_id")) && r.get("mod_uniqueid").equals(s(o, "mod_uniqueid"))) {
                fav = o;
            }
        }
        if (fav == null) {
            fav = new JsonObject();
            fav.addProperty("id", String.valueOf(++favoriteSeq));
            for (String k : new String[]{"content_id", "title", "mod_uniqueid", "app_uniqueid", "brief", "indexpic", "m3u8"}) {
                fav.addProperty(k, r.get(k));
            }
            fav.addProperty("create_time", now());
            records.add(fav);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s(fav, "id"));
        return o;
    }

    private JsonObject favoriteDelete(Req r) {
        String who = s(user(r), "member_id");
        String contentId = r.get("content_id"), id = r.get("id"), mod = r.get("mod_uniqueid");
        if (contentId.isEmpty() && id.isEmpty()) {
            throw new Fail("BAD_REQUEST", "缺少 content_id");
        }
        int deleted = 0;
        List<JsonObject> records = favorites.get(who);
        if (records != null) {
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject o = records.get(i);
                boolean hit = contentId.isEmpty() ? id.equals(s(o, "id"))
                        : contentId.equals(s(o, "content_id")) && (mod.isEmpty() || mod.equals(s(o, "mod_uniqueid")));
                if (hit) {
                    records.remove(i);
                    deleted++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("deleted", deleted);
        return o;
    }

    // ---------------------------------------------------------------- member

    private JsonObject profile(Req r, JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"member_id", "nick_name", "sex", "brief", "mobile", "is_bind_mobile", "is_exist_password"}) {
            o.addProperty(k, s(u, k));
        }
        putPic(o, "avatar", r, s(u, "avatar"));
        o.add("bind_plats", u.has("bind_plats") ? u.get("bind_plats") : new JsonArray());
        return o;
    }

    private JsonObject memberUpdate(Req r) {
        JsonObject u = user(r);
        Map<String, String> changes = new HashMap<>();
        if (r.params.containsKey("nick_name")) {
            if (r.get("nick_name").isEmpty()) {
                throw new Fail("BAD_REQUEST", "昵称不能为空");
            }
            changes.put("nick_name", r.get("nick_name"));
        }
        if (r.params.containsKey("sex")) {
            String sex = r.get("sex");
            if ("男".equals(sex) || "1".equals(sex) || "male".equalsIgnoreCase(sex)) {
                changes.put("sex", "男");
            } else if ("女".equals(sex) || "2".equals(sex) || "female".equalsIgnoreCase(sex)) {
                changes.put("sex", "女");
            } else {
                throw new Fail("BAD_REQUEST", "性别不正确: " + sex);
            }
        }
        if (r.params.containsKey("brief")) {
            changes.put("brief", r.get("brief"));
        }
        if (changes.isEmpty()) {
            throw new Fail("BAD_REQUEST", "没有要修改的资料（nick_name、sex、brief）");
        }
        for (Map.Entry<String, String> e : changes.entrySet()) {
            u.addProperty(e.getKey(), e.getValue());
        }
        return profile(r, u);
    }

    private JsonObject memberAvatar(Req r) {
        JsonObject u = user(r);
        String data = r.get("avatar");
        if (data.startsWith("data:") && data.indexOf(',') > 0) {
            data = data.substring(data.indexOf(',') + 1);
        }
        byte[] bytes;
        try {
            // 未编码的 "+" 在表单里会变成空格
            bytes = Base64.getMimeDecoder().decode(data.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0 || imageType(bytes) == null) {
            throw new Fail("BAD_IMAGE", "头像不是有效的 PNG/JPEG 图片（avatar 字段为 base64）");
        }
        String name = "avatar-" + s(u, "member_id") + "-" + (++avatarSeq) + ".png";
        uploads.put(name, bytes);
        u.addProperty("avatar", name);
        return profile(r, u);
    }

    // ---------------------------------------------------------------- images

    private static String imageType(byte[] b) {
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(b)) != null ? "image/png" : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** An uploaded avatar as stored, else a small solid PNG whose colour comes from the name. */
    private Blob image(String name) {
        if (!name.matches("[A-Za-z0-9._-]+\\.png")) {
            throw new Fail(404, "NOT_FOUND", "没有这张图片: " + name);
        }
        byte[] up = uploads.get(name);
        if (up != null) {
            return new Blob(imageType(up), up);
        }
        byte[] bytes = generated.get(name);
        if (bytes == null) {
            int h = name.hashCode();
            Color c = Color.getHSBColor((h & 0xffff) / 65536f, 0.35f + ((h >>> 16) & 0xff) / 640f, 0.85f);
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            bytes = out.toByteArray();
            generated.put(name, bytes);
        }
        return new Blob("image/png", bytes);
    }
}
