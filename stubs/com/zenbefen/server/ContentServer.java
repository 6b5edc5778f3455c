/* Stand-in for the app's content server, which is not to be had: answers every URL the app requests (JDK HttpServer + gson). */
package com.zenbefen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// News, harvest entries and contributions are generated below; users and other apps' configurations are read from stubs/server-data.
public class ContentServer {

    private static final String HOST = "{api_host}"; // every answer gets the request's Host in its place
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAEAAAAAwCAIAAAAuKetIAAAARElEQVR42u3PQQkAAAgEsOufzABmMIcV/AqDFViq57UICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICFwt5ZAZw7SmrpYAAAAASUVORK5CYII=");
    private static final String[] SOURCES = {"厦门日报", "福建日报", "新华社", "本台记者", "海峡导报"};
    private static final String[] KEYWORDS = {"民生,交通", "经济,就业", "文化,旅游", "教育,校园", "生态,环保", "城市,建设"};
    // app, id, name, outlink, keywords
    private static final String[][] COLUMNS = {{"main", "1", "推荐", "", "推荐"}, {"main", "2", "本地", "", "本地"},
            {"main", "5", "学习", "", "学习"}, {"main", "9", "外链", "https://example.org/news", ""}, {"xm", "2", "厦门本地", "", "本地"}};
    private static final String[] CITIES = {"厦门", "福州", "泉州", "漳州", "莆田", "三明", "龙岩", "南平", "宁德"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject apps;
    private final JsonArray users;
    private final Map<String, List<JsonObject>> news = new HashMap<>();
    private final List<JsonObject> harvest = new ArrayList<>(), contributions = new ArrayList<>();
    private final Set<String> dislikes = new HashSet<>();
    private final Map<String, String> favorites = new HashMap<>(); // member|mod|content_id -> id
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int time, seq;

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private static class Req {
        String path, host;
        final Map<String, String> params = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String need(String key) {
            if (get(key).isEmpty()) {
                throw new Fail("BAD_REQUEST", "缺少 " + key);
            }
            return get(key);
        }
    }

    private ContentServer(int port) throws IOException {
        File dir = new File("stubs/server-data");
        apps = gson.fromJson(new String(Files.readAllBytes(new File(dir, "apps.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        users = gson.fromJson(new String(Files.readAllBytes(new File(dir, "users.json").toPath()), StandardCharsets.UTF_8), JsonArray.class);
        generate();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("ContentServer on port " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).getPort());
    }

    // ---------------------------------------------------------------- data

    private void generate() {
        newsItem("slide", 1, "1", "海峡两岸青年创业周开幕", "1", "brief", "来自两岸的三百余名青年代表参加开幕式。", "is_top", "1");
        newsItem("slide", 2, "1", "新时代学习专栏上线", "1", "outlink", "mxuinner://ModMixListStyle10XIStudy?sign=news&column_id=5", "brief", "打开学习栏目");
        newsItem("slide", 3, "1", "鼓浪屿世界遗产保护特辑", "1", "outlink", "https://example.org/gulangyu", "brief", "外链专题");
        newsItem("slide", 4, "2", "夏季防汛工作全面部署", "1");
        String[] focus = {"融媒聚焦：城市更新进行时", "一图读懂今年政府工作报告", "聚焦乡村振兴新图景", "港口吞吐量再创新高",
                "跨境电商园区签约二十家企业", "全民健身月活动启动", "夜间经济点亮城市", "海洋经济高质量发展论坛举行"};
        for (int k = 0; k < 8; k++) {
            JsonObject o = newsItem("focus", 11 + k, k == 2 || k == 5 || k == 7 ? "2" : "1", focus[k], "8", "outlink", k == 1 ? "https://example.org/report" : "");
            if (k == 0) {
                type(o, "专题", "#e23b3b");
            }
        }
        String[] recommend = {"AI助力基层治理", "老字号焕发新活力", "非遗传承人走进课堂", "海上看厦门夜景", "人才公寓首批交付",
                "城市书房再添十家", "骑行绿道全线贯通", "社区食堂温暖老人胃"};
        for (int k = 0; k < 8; k++) {
            newsItem("recommend", 21 + k, k == 3 || k == 6 ? "2" : "1", recommend[k], "2", "brief", recommend[k] + "（推荐阅读）");
        }
        String[][] live = {{"直播：两会新闻发布会", "直播中"}, {"直播：龙舟赛现场", "预告"}, {"回看：音乐节开幕式", "回看"}};
        for (int k = 0; k < 3; k++) {
            type(newsItem("live", 31 + k, k == 2 ? "2" : "1", live[k][0], "4", "time_status_text", live[k][1]), "直播", "#ff6a00");
        }
        String[] places = {"厦门", "福州", "泉州", "漳州", "莆田", "三明", "龙岩", "宁德", "南平", "平潭"};
        String[] topics = {"举办春季招聘会", "新增三条公交线路", "启动老旧小区改造", "海上风电项目并网发电", "图书馆延长开放时间",
                "开展义诊进社区活动", "发放文旅消费券", "中小学新增学位", "生态公园正式开园", "地铁新线开始试运行"};
        for (int k = 0; k < 40; k++) {
            newsItem("top", 101 + k, k < 24 ? "1" : "2", places[k % 10] + topics[(k * 3 + k / 10) % 10], String.valueOf(k % 8 + 1));
        }
        String[] subjects = {"理论学习", "党史故事", "法治讲堂", "经济观察", "科技前沿", "生态文明", "文化自信"};
        for (int k = 0; k < 26; k++) {
            newsItem("study", 201 + k, "5", "学习课堂第" + (k + 1) + "讲：" + subjects[k % 7], "7", "source", "学习平台");
        }
        String names = "鹭岛号 思明号 湖里号 集美号 海沧号 同安号 翔安号 鼓浪屿号 环岛路号 曾厝垵号 榕城号 鼓楼号 台江号 仓山号 马尾号 闽侯号 "
                + "刺桐号 鲤城号 晋江号 石狮号 漳州号 东山号 莆田号 三明号 龙岩号";
        String cities = "1111111111222222333344567";
        for (int k = 0; k < 25; k++) {
            int id = 601 + k;
            harvest.add(obj("id", "" + id, "name", names.split(" ")[k],
                    "app_uuid", k == 2 ? "" : k == 3 ? "no-such-app" : k % 2 == 1 ? "xm-app-0001" : "fz-app-0002",
                    "current_num", "" + (5000 - k * 7919 % 4999), "mcrosite_url", "https://example.org/microsite/" + id,
                    "is_outlink", k == 0 ? "1" : "0", "city_id", cities.substring(k, k + 1)));
            harvest.get(k).add("indexpic", pic("harvest-" + id + ".png"));
        }
        String[] titles = ("小区门口路灯坏了 公园新开了一片花海 海边日落随手拍 菜市场改造后很干净 周末亲子活动推荐 地铁站新增母婴室 路口积水严重 "
                + "老街夜市人气旺 社区志愿者在行动 图书馆新书上架 骑行绿道风景好 学校门口交通拥堵 雨后彩虹 广场舞新舞曲 流浪猫找到新家 "
                + "快递驿站搬家了 河道清理后变清了 农贸市场菜价平稳 老房子外墙刷新 海鸥飞回来了 公交站台有了遮阳棚 楼道堆放杂物 "
                + "街心公园篮球赛 中秋灯会预告 早餐店排起长队").split(" ");
        for (int k = 0; k < 25; k++) {
            int id = 401 + k;
            JsonObject o = obj("id", "" + id, "title", titles[k], "brief", titles[k] + "，大家怎么看？",
                    "video_url", k % 3 == 0 ? "http://" + HOST + "/video/contribute-" + id + ".mp4" : "",
                    "comment_num", "" + k * 3 % 17, "support_num", "" + k * 11 % 29, "module_id", "contribute",
                    "user_id", k % 5 == 0 || k % 5 == 1 || k % 5 == 3 ? "1" : "2");
            o.add("indexpic", pic("contribute-" + id + ".png"));
            contributions.add(o);
        }
    }

    /** A news item in the shape MixList10JsonUtil.getItemBeanList reads; kv overrides fields. */
    private JsonObject newsItem(String section, int id, String column, String title, String cssid, String... kv) {
        String cid = String.valueOf(1000 + id), colName = columnName("main", column);
        JsonObject o = obj("id", "" + id, "title", title, "brief", title, "module_id", "detail", "content_id", cid, "outlink", "",
                "publish_time", LocalDateTime.of(2024, 6, 1, 9, 0).minusMinutes(37L * time++).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "source", SOURCES[id % 5], "cssid", cssid, "content_fromid", cid, "column_id", column, "column_name", colName,
                "bundle_id", "news", "comment_num", "" + id * 7 % 53, "click_num", "" + (100 + id * 37 % 900),
                "time_status_text", "", "keywords", KEYWORDS[id % 6], "is_top", "0");
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        JsonObject info = obj("name", colName);
        info.add("indexpic", pic("column-" + column + ".png"));
        o.add("column_info", info);
        o.add("indexpic", pic("news-" + id + ".png"));
        if (!news.containsKey(section)) {
            news.put(section, new ArrayList<JsonObject>());
        }
        news.get(section).add(o);
        return o;
    }

    private static JsonObject type(JsonObject item, String name, String color) {
        item.add("content_type_info", obj("name", name, "color", color));
        return item;
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JsonObject pic(String name) {
        return obj("host", "http://" + HOST + "/", "dir", "img/", "filepath", "", "filename", name);
    }

    private static String columnName(String app, String id) {
        for (String[] c : COLUMNS) {
            if (c[0].equals(app) && c[1].equals(id)) {
                return c[2];
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            Req r = new Req();
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            form(r, ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            form(r, body.toString("UTF-8"));
            answer = route(r);
            if (!(answer instanceof byte[])) {
                answer = (answer instanceof String ? (String) answer : gson.toJson((JsonElement) answer)).replace(HOST, r.host);
            }
        } catch (Exception e) {
            String code = e instanceof Fail ? ((Fail) e).code : "SERVER_ERROR";
            status = code.equals("NOT_FOUND") ? 404 : e instanceof Fail ? 200 : 500;
            answer = gson.toJson(obj("ErrorCode", code, "ErrorText", String.valueOf(e.getMessage())));
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : ((String) answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", !(answer instanceof byte[]) ? "application/json; charset=utf-8"
                : bytes[0] == (byte) 0xff ? "image/jpeg" : "image/png");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static void form(Req r, String raw) throws IOException {
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                r.params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private Object route(Req r) {
        switch (r.path) {
            case "/news/columns":
                JsonArray columns = new JsonArray();
                for (String[] c : COLUMNS) {
                    if (c[0].equals(r.get("app").isEmpty() ? "main" : r.get("app"))) {
                        columns.add(obj("id", c[1], "name", c[2], "outlink", c[3], "keywords", c[4]));
                    }
                }
                return columns;
            case "/news/home_page":
                JsonObject home = new JsonObject();
                for (String section : new String[]{"slide", "focus", "recommend", "live"}) {
                    home.add(section, page(newsOf(section, r), r, 100));
                }
                return home;
            case "/news/topnews":
                return wrap("list", page(newsOf("top", r), r, 5));
            case "/news/study":
                return study(r);
            case "/news/dont_like":
                dislikes.add(r.need("cid"));
                return "{\"status\":1,\"cid\":" + gson.toJson(r.get("cid")) + "}";
            case "/cloud/history_add":
                if (!r.get("access_token").isEmpty()) {
                    user(r);
                }
                r.need("content_id");
                return "[{\"status\":\"1\"}]";
            case "/city/list":
                JsonArray cities = new JsonArray();
                for (int i = 0; i < CITIES.length; i++) {
                    cities.add(obj("id", i < 8 ? "" + (i + 1) : "", "city", CITIES[i], "order_id", "" + (i + 1)));
                }
                return wrap("data", cities);
            case "/harvest/list":
                List<JsonObject> inCity = new ArrayList<>();
                for (JsonObject h : harvest) {
                    if (r.get("city_id").isEmpty() || r.get("city_id").equals(h.get("city_id").getAsString())) {
                        inCity.add(h);
                    }
                }
                return wrap("data", page(inCity, r, 20));
            case "/harvest5/hot":
                List<JsonObject> hot = new ArrayList<>(harvest);
                Collections.sort(hot, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("current_num").getAsInt() - a.get("current_num").getAsInt();
                    }
                });
                return wrap("data", page(hot, r, 20));
            case "/harvest5/mine":
                List<JsonObject> mine = new ArrayList<>();
                JsonArray follows = user(r).getAsJsonArray("follows");
                for (JsonObject h : harvest) {
                    if (follows.contains(h.get("id"))) {
                        mine.add(h);
                    }
                }
                return wrap("data", page(mine, r, 20));
            case "/app/config":
                if (!apps.has(r.get("app_uuid"))) {
                    throw new Fail("NO_SUCH_APP", "应用不存在: " + r.get("app_uuid"));
                }
                return apps.get(r.get("app_uuid"));
            case "/contribute/list":
                return page(contributions, r, 20);
            case "/contribute/mine":
                String who = user(r).get("member_id").getAsString();
                if (!r.get("user_id").isEmpty() && !r.get("user_id").equals(who)) {
                    throw new Fail("USER_MISMATCH", "user_id 与登录用户不符");
                }
                List<JsonObject> own = new ArrayList<>();
                for (JsonObject c : contributions) {
                    if (who.equals(c.get("user_id").getAsString())) {
                        own.add(c);
                    }
                }
                return page(own, r, 20);
            case "/favorite/add":
                String key = user(r).get("member_id") + "|" + r.get("mod_uniqueid") + "|" + r.need("content_id");
                if (!favorites.containsKey(key)) {
                    favorites.put(key, String.valueOf(++seq));
                }
                return obj("id", favorites.get(key));
            case "/favorite/delete":
                favorites.remove(user(r).get("member_id") + "|" + r.get("mod_uniqueid") + "|" + r.need("content_id"));
                return "{\"status\":1}";
            case "/favorite/list":
                JsonArray favs = new JsonArray();
                for (String k : favorites.keySet()) {
                    if (k.startsWith(user(r).get("member_id") + "|")) {
                        favs.add(k.substring(k.lastIndexOf('|') + 1));
                    }
                }
                return wrap("list", favs);
            case "/member/detail":
                return profile(user(r));
            case "/member/update":
                return memberUpdate(r);
            case "/member/avatar":
                JsonObject u = user(r);
                byte[] img;
                try {
                    img = Base64.getDecoder().decode(r.get("avatar"));
                } catch (IllegalArgumentException e) {
                    img = new byte[0];
                }
                if (img.length < 4 || !(img[0] == (byte) 0x89 && img[1] == 'P' || img[0] == (byte) 0xff && img[1] == (byte) 0xd8)) {
                    throw new Fail("BAD_IMAGE", "头像不是有效的 PNG/JPEG 图片（avatar 为 base64）");
                }
                String name = "avatar-" + u.get("member_id").getAsString() + "-" + ++seq + ".png";
                uploads.put(name, img);
                u.addProperty("avatar", name);
                return profile(u);
            default:
                if (r.path.startsWith("/img/")) {
                    byte[] up = uploads.get(r.path.substring(5));
                    return up != null ? up : PNG;
                }
                throw new Fail("NOT_FOUND", "没有这个地址: " + r.path);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** The page [offset, offset + count) of all. */
    private static JsonArray page(List<JsonObject> all, Req r, int defCount) {
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int count = r.get("count").isEmpty() ? defCount : Integer.parseInt(r.get("count"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** The section's items of the request's column (all when none), without the disliked ones. */
    private List<JsonObject> newsOf(String section, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : news.get(section)) {
            if ((r.get("column_id").isEmpty() || r.get("column_id").equals(d.get("column_id").getAsString()))
                    && !dislikes.contains(d.get("content_id").getAsString())) {
                out.add(d);
            }
        }
        return out;
    }

    private JsonObject study(Req r) {
        String column = r.get("column_id");
        String title = column.isEmpty() ? "学习" : column.equals("5") ? "新时代学习课堂" : columnName("main", column);
        if (title.isEmpty()) {
            throw new Fail("NO_SUCH_COLUMN", "栏目不存在: " + column);
        }
        JsonObject o = obj("title", title);
        o.add("title_icon", pic(column.equals("5") ? "study-icon.png" : "column-" + column + ".png"));
        o.add("list", page(newsOf("study", r), r, 20));
        return o;
    }

    /** The user of the request's access_token; an error answer when it is missing or unknown. */
    private JsonObject user(Req r) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("access_token").getAsString().equals(r.get("access_token"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail("INVALID_ACCESS_TOKEN", "请先登录");
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"member_id", "nick_name", "sex", "brief", "mobile", "is_bind_mobile", "is_exist_password", "bind_plats"}) {
            o.add(k, u.get(k));
        }
        o.add("avatar", pic(u.get("avatar").getAsString()));
        return o;
    }

    private JsonObject memberUpdate(Req r) {
        JsonObject u = user(r);
        if (r.params.containsKey("nick_name") && r.get("nick_name").isEmpty()) {
            throw new Fail("BAD_REQUEST", "昵称不能为空");
        }
        if (r.params.containsKey("sex") && !r.get("sex").matches("[男女]")) {
            throw new Fail("BAD_REQUEST", "性别不正确: " + r.get("sex"));
        }
        boolean changed = false;
        for (String k : new String[]{"nick_name", "sex", "brief"}) {
            if (r.params.containsKey(k)) {
                u.addProperty(k, r.get(k));
                changed = true;
            }
        }
        if (!changed) {
            throw new Fail("BAD_REQUEST", "没有要修改的资料");
        }
        return profile(u);
    }
}
