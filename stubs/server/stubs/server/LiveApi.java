/*
 * Answers the live module's routes from a live store held apart from the app store and rebuilt
 * whenever ApiServer.store() returns a different app store, since live() compares owner by
 * reference. Replies use the module's own {ret, message} JSON or plain text rather than
 * ApiServer's reply form. On each rebuild, seed offsets become millisecond instants counted from
 * loadedAt, and each red bag is split once into shares seeded by the room id, which grabs then
 * hand out in list order. The app's app_add_follow and files handlers are looked up when register
 * runs and wrapped, so ApiServer must register them before this class. The cache of generated gift
 * frame zips is emptied on every rebuild.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.server.Api.*;

/**
 * Part of the API server stand-in: the live module's API (com.talletia.zgtclive, base
 * https://api.example/NAME?f=android&v=1.0&t=0, and the plain-text service.livehost.example/*.php),
 * which can't be had. Same server, same routing (last path segment), form POST or GET query in.
 *
 * Envelope: the live module's own. JSON replies are {ret, message, ...} where the other members
 * sit at the top level as its models read them (home_live_list: liveing/preparation/playback/ad_data;
 * into_live: cdndomain + data; the rest: data). ret 0 = success, other = an error whose message the
 * module shows. get-sig.php, get-ip.php and push-live.php answer plain text.
 *
 * The live store is seeded from stubs/server/data/live.json (setting: system property
 * stub.server.live) and is loaded afresh with each new app store (each ApiServer.start()). What the
 * live calls change is kept there: viewers in a room (into_live/exit_live), likes, comments (with
 * their second in the live, read back by playback_comment), balances (sub_gift lowers yuanbao and
 * raises experience, hence grade; point_exchange turns points into yuanbao; a red bag adds yuanbao),
 * red bag grabs, coupon claims, appointments, the live state (start_live, app_end_live) and the
 * issued user sigs. Follows go into the app store's "follows" table (userid, target_userid), the
 * same one the app's app_add_follow writes, so both sides see one follow state.
 *
 * Server-side IM notices: into_live/exit_live post the online count (IM type 5) and app_end_live
 * posts the end of the live (IM type 7) to the room's group through the in-process IM stand-in
 * (com.tencent.imsdk.TIMManager.postGroupMessage), when that class is on the class path.
 */
final class LiveApi {

    private LiveApi() {
    }

    private static String dataFile = System.getProperty("stub.server.live", "stubs/server/data/live.json");
    private static Store live;
    private static Store owner;
    private static long loadedAt;
    private static final Map<String, byte[]> ZIPS = new HashMap<>();

    static void setDataFile(String path) {
        dataFile = path;
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("home_live_list", (p, r) -> homeList(p));
        routes.put("live_user_info", (p, r) -> userInfo(p));
        routes.put("into_live", (p, r) -> intoLive(p));
        routes.put("get_appointment", (p, r) -> json(ok("成功").add2("cdndomain", store().baseUrl)
                .add2("data", roomJson(room(p(p, "liveid")), p(p, "userid")))));
        routes.put("exit_live", (p, r) -> exitLive(p));
        routes.put("start_live", (p, r) -> startLive(p));
        routes.put("app_end_live", (p, r) -> endLive(p));
        routes.put("sub_user_comment", (p, r) -> comment(p));
        routes.put("sub_user_love", (p, r) -> love(p));
        routes.put("playback_comment", (p, r) -> playbackComments(p));
        routes.put("get_gift_list", (p, r) -> giftList());
        routes.put("sub_gift", (p, r) -> sendGift(p));
        routes.put("get_point", (p, r) -> {
            JsonObject a = account(need(p, "userid", "请先登录"), true);
            return json(ok("成功").add2("data", balances(a)));
        });
        routes.put("point_exchange", (p, r) -> exchange(p));
        routes.put("get_red", (p, r) -> grabRed(p));
        routes.put("get_coupon", (p, r) -> coupon(p));
        routes.put("set_appointment", (p, r) -> appointment(p, true));
        routes.put("cancel_appointment", (p, r) -> appointment(p, false));
        routes.put("get-sig.php", (p, r) -> sig(p));
        routes.put("get-ip.php", (p, r) -> text(r.remoteAddress));
        routes.put("push-live.php", (p, r) -> push(p));

        // app_add_follow is the app's endpoint too (SocialApi: userid + token + target_userid). The
        // live room sends the same fields, the trailer page sends userid + follow_userid + live_id.
        final ApiServer.Handler appFollow = routes.get("app_add_follow");
        routes.put("app_add_follow", (p, r) -> {
            if (p.containsKey("follow_userid")) {
                return trailerFollow(p);
            }
            if (p(p, "userid").isEmpty()) {
                return ApiServer.Reply.error("不能关注自己");
            }
            String target = p(p, "target_userid");
            if (appFollow == null || (store().find("users", "userid", target) == null && account(target, false) != null)) {
                return roomFollow(p);
            }
            return appFollow.handle(p, r);
        });
        // gift animations: files/gift/NAME.zip; every other file is the app's
        final ApiServer.Handler files = routes.get("files");
        routes.put("files", (p, r) -> r.path.startsWith("/files/gift/") ? giftZip(r.path.substring(1))
                : files == null ? ApiServer.Reply.notFound() : files.handle(p, r));
    }

    // ---- the live store ----

    /** The live store belonging to the running app store (loaded on first use after each start). */
    static Store live() throws IOException {
        Store app = ApiServer.store();
        if (live == null || owner != app) {
            live = Store.load(dataFile);
            owner = app;
            loadedAt = System.currentTimeMillis();
            synchronized (ZIPS) {
                ZIPS.clear();
            }
            for (JsonObject room : live.table("rooms")) {
                prepare(room);
            }
        }
        return live;
    }

    /** Turns the seed's relative times into instants and splits the red bag. */
    private static void prepare(JsonObject room) {
        int status = Store.num(room, "status");
        if (status == 1) {
            room.addProperty("start_at", loadedAt - Store.num(room, "started_ago") * 1000L);
        } else if (status == 0) {
            room.addProperty("pre_at", loadedAt + Store.num(room, "starts_in") * 1000L);
        } else {
            long start = parseTime(Store.text(room, "real_time"));
            room.addProperty("start_at", start);
            room.addProperty("end_at", start + Store.num(room, "duration") * 1000L);
        }
        Store.array(room, "online");
        Store.array(room, "viewers");
        JsonElement red = room.get("red");
        if (red != null && red.isJsonObject()) {
            JsonObject bag = red.getAsJsonObject();
            bag.addProperty("open_at", loadedAt + Store.num(bag, "opens_in") * 1000L);
            bag.add("shares", split(Store.num(bag, "red_money"), Math.max(1, Store.num(bag, "total_red")),
                    new Random(Store.num(room, "id"))));
        }
    }

    /** A random split of money into count shares of at least 1 each (seeded by the room, so repeatable). */
    private static JsonArray split(int money, int count, Random random) {
        JsonArray shares = new JsonArray();
        int left = money;
        for (int i = count; i > 1; i--) {
            int max = Math.max(1, left - (i - 1));
            int avg2 = Math.max(1, left * 2 / i);
            int share = Math.min(max, 1 + random.nextInt(avg2));
            shares.add(share);
            left -= share;
        }
        shares.add(Math.max(0, left));
        return shares;
    }

    private static JsonObject room(String id) throws IOException {
        JsonObject room = live().find("rooms", "id", id);
        if (room == null) {
            throw fail("直播间不存在");
        }
        return room;
    }

    /** The live account of a user (balances, experience; live-only users also their profile). */
    private static JsonObject account(String userid, boolean create) throws IOException {
        JsonObject a = live().find("accounts", "userid", userid);
        if (a == null && create && !userid.isEmpty()) {
            a = live().setting("settings").getAsJsonObject("new_account").deepCopy();
            a.addProperty("userid", userid);
            live().table("accounts").add(a);
        }
        return a;
    }

    private static JsonObject appUser(String userid) {
        return store().find("users", "userid", userid);
    }

    private static String name(String userid) throws IOException {
        JsonObject u = appUser(userid);
        if (u != null) {
            return Store.text(u, "nick_name").isEmpty() ? Store.text(u, "name") : Store.text(u, "nick_name");
        }
        JsonObject a = account(userid, false);
        if (a != null && !Store.text(a, "username").isEmpty()) {
            return Store.text(a, "username");
        }
        return userid.startsWith("visitor_") ? "游客" : userid;
    }

    private static String headimg(String userid) throws IOException {
        JsonObject u = appUser(userid);
        if (u != null) {
            return store().url(Store.text(u, "headimg"));
        }
        return store().url(Store.text(account(userid, false), "headimg"));
    }

    private static int grade(JsonObject account) throws IOException {
        int per = Math.max(1, Store.num(live().setting("settings"), "exp_per_grade"));
        return Store.num(account, "experience") / per;
    }

    private static int rate() throws IOException {
        return Math.max(1, Store.num(live().setting("settings"), "point_ex_role"));
    }

    private static JsonObject balances(JsonObject a) throws IOException {
        return obj("point", Store.text(a, "point").isEmpty() ? "0" : Store.text(a, "point"),
                "yuanbao", String.valueOf(Store.num(a, "yuanbao")), "point_ex_role", rate());
    }

    private static boolean follows(String userid, String target) {
        for (JsonObject f : store().findAll("follows", "userid", userid)) {
            if (Store.text(f, "target_userid").equals(target)) {
                return true;
            }
        }
        return false;
    }

    private static void follow(String userid, String target) {
        if (!follows(userid, target)) {
            store().table("follows").add(obj("userid", userid, "target_userid", target));
        }
    }

    private static boolean exists(String userid) throws IOException {
        return appUser(userid) != null || account(userid, false) != null;
    }

    // ---- replies ----

    /** A JSON object that can be filled in a chain. */
    static final class Out {
        final JsonObject o = new JsonObject();

        Out add2(String key, Object value) {
            o.add(key, value == null ? com.google.gson.JsonNull.INSTANCE : value(value));
            return this;
        }
    }

    private static Out ok(String message) {
        return new Out().add2("ret", 0).add2("message", message);
    }

    private static Out err(int ret, String message) {
        return new Out().add2("ret", ret).add2("message", message);
    }

    private static ApiServer.Reply json(Out out) {
        return ApiServer.Reply.file(ApiServer.GSON.toJson(out.o).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static ApiServer.Reply text(String body) {
        return ApiServer.Reply.file(body.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static String fmt(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static long parseTime(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text).getTime();
            } catch (java.text.ParseException ignored) {
                // try the next form
            }
        }
        return loadedAt;
    }

    private static long num(JsonObject row, String field) {
        try {
            return Long.parseLong(Store.text(row, field).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- lists and rooms ----

    private static String playUrl(JsonObject room) throws IOException {
        switch (Store.num(room, "status")) {
            case 1:
                return Store.text(live().setting("settings"), "rtmp_base") + Store.text(room, "streamid");
            case 2:
                return store().url("files/video/replay_" + Store.text(room, "id") + ".mp4");
            default:
                return "";
        }
    }

    private static List<JsonObject> rooms(int status) throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : live().table("rooms")) {
            if (Store.num(room, "status") == status) {
                out.add(room);
            }
        }
        return out;
    }

    private static ApiServer.Reply homeList(Map<String, String> p) throws IOException {
        int page = Math.max(0, parseInt(p(p, "page")));
        int size = Math.max(1, Store.num(live().setting("settings"), "page_size"));
        JsonArray liveing = new JsonArray();
        JsonArray preparation = new JsonArray();
        if (page == 0) {
            List<JsonObject> on = rooms(1);
            on.sort((a, b) -> Long.compare(num(b, "start_at"), num(a, "start_at")));
            for (JsonObject room : on) {
                String host = Store.text(room, "player_id");
                liveing.add(obj("id", Store.num(room, "id"), "title", Store.text(room, "title"), "user_name", name(host),
                        "cover", store().url(Store.text(room, "cover")), "user_headimg", headimg(host),
                        "type", Store.text(room, "list_type"), "streamid", Store.text(room, "streamid"),
                        "playurl", playUrl(room), "p_number", Store.array(room, "online").size()));
            }
            List<JsonObject> soon = rooms(0);
            soon.sort((a, b) -> Long.compare(num(a, "pre_at"), num(b, "pre_at")));
            for (JsonObject room : soon) {
                preparation.add(obj("id", Store.num(room, "id"), "title", Store.text(room, "title"),
                        "cover", store().url(Store.text(room, "cover")), "pre_time", fmt(num(room, "pre_at"), "yyyy-MM-dd HH:mm:ss"),
                        "type", Store.text(room, "list_type"), "streamid", Store.text(room, "streamid"), "playurl", playUrl(room)));
            }
        }
        List<JsonObject> ended = rooms(2);
        ended.sort((a, b) -> Long.compare(num(b, "end_at"), num(a, "end_at")));
        JsonArray playback = new JsonArray();
        int from = Math.min(ended.size(), page * size);
        for (JsonObject room : ended.subList(from, Math.min(ended.size(), from + size))) {
            playback.add(obj("id", Store.num(room, "id"), "title", Store.text(room, "title"), "user_name", name(Store.text(room, "player_id")),
                    "real_time", fmt(num(room, "start_at"), "yyyy-MM-dd HH:mm"), "cover", store().url(Store.text(room, "cover")),
                    "type", Store.text(room, "list_type"), "streamid", Store.text(room, "streamid"), "playurl", playUrl(room)));
        }
        JsonObject ad = live().setting("ad");
        JsonObject tp = obj("img", store().url(Store.text(ad, "img")), "url", store().url(Store.text(ad, "url")),
                "width", Store.num(ad, "width"), "height", Store.num(ad, "height"));
        return json(ok("成功").add2("liveing", liveing).add2("preparation", preparation).add2("playback", playback)
                .add2("ad_data", obj("android_live_tp", tp)));
    }

    /** The room as into_live and get_appointment answer it, seen by userid. */
    private static JsonObject roomJson(JsonObject room, String userid) throws IOException {
        String id = Store.text(room, "id");
        String host = Store.text(room, "player_id");
        int status = Store.num(room, "status");
        long now = System.currentTimeMillis();
        JsonObject d = obj("id", Store.num(room, "id"), "type", Store.num(room, "type"), "status", status,
                "user_num", Store.array(room, "online").size(), "title", Store.text(room, "title"),
                "cover", store().url(Store.text(room, "cover")), "summry", Store.text(room, "summry"),
                "share_url", store().url("files/h5/live_share_" + id + ".html"), "play_url", playUrl(room),
                "streamid", Store.text(room, "streamid"),
                "pre_time", fmt(status == 0 ? num(room, "pre_at") : num(room, "start_at"), "yyyy-MM-dd HH:mm:ss"),
                "player_id", host, "player_name", name(host), "player_headimg", headimg(host),
                "into_text", Store.text(room, "into_text").isEmpty() ? Store.text(live().setting("settings"), "into_text")
                        : Store.text(room, "into_text"));
        d.addProperty("follow", !userid.isEmpty() && follows(userid, host) ? 1 : 0);
        d.addProperty("is_appointment", appointed(userid, id) ? 1 : 0);
        d.addProperty("surplus_time", status == 0 ? Math.max(0, (int) ((num(room, "pre_at") - now + 999) / 1000)) : 0);
        // the same seconds under ZgtcLivePlayStatusModel's name, so that model reads this data too
        d.add("time", d.get("surplus_time"));
        JsonElement red = room.get("red");
        String redTime = "";
        int isShare = 0;
        if (status == 1 && red != null && red.isJsonObject()) {
            JsonObject bag = red.getAsJsonObject();
            redTime = String.valueOf(Math.max(0, (num(bag, "open_at") - now + 999) / 1000));
            isShare = Store.num(bag, "is_share");
        }
        d.addProperty("red_time", redTime);
        d.addProperty("is_share", isShare);
        d.addProperty("is_get_red", grab(id, userid) != null ? 1 : 0);
        if (!userid.isEmpty() && userid.equals(host) && status != 2) {
            // the host's own room also carries what the push page needs (ZgTcAuthorLiveModel's fields)
            d.addProperty("groupid", Store.text(room, "streamid"));
            d.addProperty("publish_url", Store.text(live().setting("settings"), "rtmp_base") + Store.text(room, "streamid"));
        }
        if (room.has("goods")) {
            JsonArray goods = new JsonArray();
            for (JsonElement e : room.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("img", store().url(Store.text(g, "img")));
                if (g.has("nonstop") && g.get("nonstop").isJsonObject() && g.getAsJsonObject("nonstop").has("url")) {
                    JsonObject ns = g.getAsJsonObject("nonstop");
                    ns.addProperty("url", store().url(Store.text(ns, "url")));
                }
                goods.add(g);
            }
            d.add("goods", goods);
        }
        if (room.has("coupon")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : room.getAsJsonArray("coupon")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("mall_logo_url", store().url(Store.text(c, "mall_logo_url")));
                c.addProperty("link", store().url(Store.text(c, "link")));
                list.add(c);
            }
            d.add("coupon", list);
        }
        if (room.has("article")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : room.getAsJsonArray("article")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.addProperty("article_pic", store().url(Store.text(a, "article_pic")));
                list.add(a);
            }
            d.add("article", list);
        }
        JsonObject coupon = status == 1 ? live().find("coupons", "coupon_id", Store.text(room, "livecoupon")) : null;
        if (coupon != null) {
            d.add("livecoupon", obj("coupon_id", Store.text(coupon, "coupon_id"), "surplus_num", surplus(coupon)));
        }
        return d;
    }

    private static ApiServer.Reply intoLive(Map<String, String> p) throws IOException {
        JsonObject room = room(p(p, "liveid"));
        String userid = p(p, "userid");
        // the host is no viewer: he is not counted online
        if (Store.num(room, "status") == 1 && !userid.isEmpty() && !userid.equals(Store.text(room, "player_id"))) {
            JsonArray online = Store.array(room, "online");
            if (!contains(online, userid)) {
                online.add(userid);
                imPost(room, 5, String.valueOf(online.size()), null);
            }
            if (!contains(Store.array(room, "viewers"), userid)) {
                Store.array(room, "viewers").add(userid);
            }
        }
        return json(ok("成功").add2("cdndomain", store().baseUrl).add2("data", roomJson(room, userid)));
    }

    private static ApiServer.Reply exitLive(Map<String, String> p) throws IOException {
        JsonObject room = room(p(p, "liveid"));
        JsonArray online = Store.array(room, "online");
        if (contains(online, p(p, "userid"))) {
            remove(online, p(p, "userid"));
            imPost(room, 5, String.valueOf(online.size()), null);
        }
        return json(ok("已退出直播间"));
    }

    private static ApiServer.Reply startLive(Map<String, String> p) throws IOException {
        JsonObject room = room(p(p, "id"));
        int status = Store.num(room, "status");
        if (status == 2) {
            return json(err(2, "直播已结束"));
        }
        if (status == 0) {
            room.addProperty("status", 1);
            room.addProperty("start_at", System.currentTimeMillis());
            room.add("online", new JsonArray());
            room.add("viewers", new JsonArray());
            room.addProperty("income", 0);
            room.addProperty("love_num", 0);
        }
        return json(ok(status == 0 ? "开播成功" : "直播中"));
    }

    /** push-live.php: tells the host's followers and those who booked the live that it began. */
    private static ApiServer.Reply push(Map<String, String> p) throws IOException {
        JsonObject room = room(p(p, "liveid"));
        if (Store.num(room, "status") != 1) {
            return text("fail: not live");
        }
        String id = Store.text(room, "id");
        List<String> to = new ArrayList<>();
        for (JsonObject f : store().findAll("follows", "target_userid", Store.text(room, "player_id"))) {
            to.add(Store.text(f, "userid"));
        }
        for (JsonObject a : live().findAll("appointments", "liveid", id)) {
            if (!to.contains(Store.text(a, "userid"))) {
                to.add(Store.text(a, "userid"));
            }
        }
        for (String userid : to) {
            live().table("live_pushes").add(obj("liveid", id, "userid", userid, "title", Store.text(room, "title"), "time", Store.now()));
        }
        return text("ok " + to.size());
    }

    private static ApiServer.Reply endLive(Map<String, String> p) throws IOException {
        JsonObject room = room(p(p, "id"));
        if (Store.num(room, "status") != 1) {
            return json(err(2, "直播未在进行"));
        }
        long now = System.currentTimeMillis();
        room.addProperty("status", 2);
        room.addProperty("end_at", now);
        room.addProperty("duration", (int) ((now - num(room, "start_at")) / 1000));
        room.addProperty("real_time", fmt(num(room, "start_at"), "yyyy-MM-dd HH:mm"));
        room.add("online", new JsonArray());
        JsonObject gift = obj("continueSend", "", "gift_id", String.valueOf(Store.num(room, "income")),
                "gift_name", String.valueOf(Store.array(room, "viewers").size()), "gift_number", "",
                "gift_icon", String.valueOf(Store.num(room, "duration")), "gift_price", "");
        imPost(room, 7, "直播已结束", gift);
        return json(ok("直播已结束"));
    }

    private static ApiServer.Reply comment(Map<String, String> p) throws IOException {
        String userid = need(p, "userid", "请先登录");
        JsonObject room = room(p(p, "liveid"));
        String content = need(p, "content", "请输入评论内容");
        if (Store.num(room, "status") != 1) {
            return json(err(2, "直播未开始或已结束"));
        }
        int second = (int) Math.max(0, (System.currentTimeMillis() - num(room, "start_at")) / 1000);
        live().table("comments").add(obj("liveid", Store.num(room, "id"), "userid", userid, "content", content, "time", second));
        return json(ok("评论成功"));
    }

    private static ApiServer.Reply love(Map<String, String> p) throws IOException {
        JsonObject room = room(p(p, "liveid"));
        int n = Math.max(0, parseInt(p(p, "number")));
        room.addProperty("love_num", Store.num(room, "love_num") + n);
        if (n > 0) {
            live().table("loves").add(obj("liveid", Store.num(room, "id"), "userid", p(p, "userid"), "number", n, "time", Store.now()));
        }
        return json(ok("成功").add2("data", obj("love_num", Store.num(room, "love_num"))));
    }

    /** The comments of a live made in [start_second, start_second + 30), by their second. */
    private static ApiServer.Reply playbackComments(Map<String, String> p) throws IOException {
        JsonObject room = room(p(p, "liveid"));
        int from = parseInt(p(p, "start_second"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : live().findAll("comments", "liveid", Store.text(room, "id"))) {
            int t = Store.num(c, "time");
            if (t >= from && t < from + 30) {
                rows.add(c);
            }
        }
        rows.sort((a, b) -> Integer.compare(Store.num(a, "time"), Store.num(b, "time")));
        JsonArray data = new JsonArray();
        for (JsonObject c : rows) {
            String userid = Store.text(c, "userid");
            JsonObject a = account(userid, false);
            data.add(obj("userid", userid, "username", name(userid), "grade", a == null ? 0 : grade(a),
                    "content", Store.text(c, "content"), "time", Store.num(c, "time")));
        }
        return json(ok("成功").add2("data", data));
    }

    // ---- gifts and balances ----

    private static ApiServer.Reply giftList() throws IOException {
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonObject g : live().table("gifts")) {
            if (Store.num(g, "stop_tag") == 0) {
                gifts.add(g);
            }
        }
        gifts.sort((a, b) -> Integer.compare(Store.num(a, "sort_no"), Store.num(b, "sort_no")));
        JsonArray data = new JsonArray();
        for (JsonObject g : gifts) {
            JsonObject o = pick(g, "id", "name", "description", "thumbimg", "h_zip", "v_zip", "price", "experience",
                    "h_android_config", "v_android_config", "h_ios_config", "v_ios_config", "sort_no", "stop_tag");
            urls(o, g, "thumbimg", "h_zip", "v_zip");
            data.add(o);
        }
        return json(ok("成功").add2("data", data));
    }

    private static ApiServer.Reply sendGift(Map<String, String> p) throws IOException {
        String userid = need(p, "userid", "请先登录");
        JsonObject gift = live().find("gifts", "id", p(p, "giftid"));
        if (gift == null || Store.num(gift, "stop_tag") != 0) {
            return json(err(2, "礼物不存在"));
        }
        JsonObject room = room(p(p, "liveid"));
        if (Store.num(room, "status") != 1) {
            return json(err(2, "直播未开始或已结束"));
        }
        int number = Math.max(1, parseInt(p(p, "number")));
        int cost = Store.num(gift, "price") * number;
        JsonObject a = account(userid, true);
        if (Store.num(a, "yuanbao") < cost) {
            return json(err(2, "元宝不足,请先兑换").add2("data", balances(a)));
        }
        a.addProperty("yuanbao", Store.num(a, "yuanbao") - cost);
        a.addProperty("experience", Store.num(a, "experience") + Store.num(gift, "experience") * number);
        room.addProperty("income", Store.num(room, "income") + cost);
        live().table("gift_log").add(obj("liveid", Store.num(room, "id"), "userid", userid, "giftid", Store.num(gift, "id"),
                "number", number, "cost", cost, "time", Store.now()));
        return json(ok("赠送成功").add2("data", balances(a)));
    }

    private static ApiServer.Reply exchange(Map<String, String> p) throws IOException {
        JsonObject a = account(need(p, "userid", "请先登录"), true);
        int amount = parseInt(p(p, "yuanbao"));
        if (amount <= 0) {
            return json(err(2, "请选择兑换的元宝数量"));
        }
        int need = (amount + rate() - 1) / rate();
        int point = parseInt(Store.text(a, "point"));
        if (point < need) {
            return json(err(2, "积分不足"));
        }
        a.addProperty("point", String.valueOf(point - need));
        a.addProperty("yuanbao", Store.num(a, "yuanbao") + amount);
        JsonObject b = balances(a);
        return json(ok("兑换成功").add2("data", obj("yuanbao", b.get("yuanbao"), "point", b.get("point"))));
    }

    // ---- red bag, coupon, appointment, follow ----

    private static JsonObject grab(String liveid, String userid) throws IOException {
        for (JsonObject g : live().findAll("red_grabs", "liveid", liveid)) {
            if (Store.text(g, "userid").equals(userid)) {
                return g;
            }
        }
        return null;
    }

    private static ApiServer.Reply grabRed(Map<String, String> p) throws IOException {
        String userid = need(p, "userid", "请先登录");
        JsonObject room = room(p(p, "liveid"));
        String id = Store.text(room, "id");
        JsonElement red = room.get("red");
        if (Store.num(room, "status") != 1 || red == null || !red.isJsonObject()) {
            return json(err(4, "本场直播没有红包"));
        }
        JsonObject bag = red.getAsJsonObject();
        long now = System.currentTimeMillis();
        if (now < num(bag, "open_at")) {
            return json(err(4, "红包还没开始哦"));
        }
        JsonArray shares = bag.getAsJsonArray("shares");
        List<JsonObject> grabs = live().findAll("red_grabs", "liveid", id);
        JsonObject mine = grab(id, userid);
        int ret;
        String message;
        int followed = 0;
        if (mine != null) {
            ret = 2;
            message = "你已经抢过这个红包了";
        } else if (grabs.size() >= shares.size()) {
            ret = 1;
            message = "手慢了,红包已被抢完";
        } else {
            int money = shares.get(grabs.size()).getAsInt();
            mine = obj("liveid", id, "userid", userid, "money", money, "time", now / 1000);
            live().table("red_grabs").add(mine);
            grabs.add(mine);
            JsonObject a = account(userid, true);
            a.addProperty("yuanbao", Store.num(a, "yuanbao") + money);
            String host = Store.text(room, "player_id");
            if (!host.equals(userid) && !follows(userid, host)) {
                follow(userid, host);
                followed = 1;
            }
            ret = 0;
            message = "抢到红包";
        }
        int got = 0;
        JsonArray list = new JsonArray();
        for (JsonObject g : grabs) {
            got += Store.num(g, "money");
            list.add(obj("username", name(Store.text(g, "userid")), "headimg", headimg(Store.text(g, "userid")),
                    "money", Store.num(g, "money"), "time", num(g, "time")));
        }
        long last = grabs.isEmpty() ? now / 1000 : num(grabs.get(grabs.size() - 1), "time");
        long end = grabs.size() >= shares.size() ? last : now / 1000;
        long duration = Math.max(1, end - num(bag, "open_at") / 1000);
        JsonObject data = obj("sell_money", mine == null ? 0 : Store.num(mine, "money"), "geted", grabs.size(),
                "total_red", shares.size(), "duration", String.valueOf(duration), "red_money", Store.num(bag, "red_money"),
                "total_money", got, "op_follow", followed, "list", list);
        return json(new Out().add2("ret", ret).add2("message", message).add2("data", data));
    }

    private static int surplus(JsonObject coupon) throws IOException {
        return Math.max(0, Store.num(coupon, "total") - live().findAll("coupon_claims", "coupon_id", Store.text(coupon, "coupon_id")).size());
    }

    private static ApiServer.Reply coupon(Map<String, String> p) throws IOException {
        String userid = need(p, "userid", "请先登录");
        JsonObject coupon = live().find("coupons", "coupon_id", p(p, "couponid"));
        if (coupon == null || !Store.text(coupon, "liveid").equals(p(p, "liveid"))) {
            return json(err(2, "优惠券不存在"));
        }
        for (JsonObject c : live().findAll("coupon_claims", "coupon_id", Store.text(coupon, "coupon_id"))) {
            if (Store.text(c, "userid").equals(userid)) {
                return json(err(2, "你已经领取过这张优惠券了"));
            }
        }
        if (surplus(coupon) <= 0) {
            return json(err(3, "优惠券已被领完"));
        }
        live().table("coupon_claims").add(obj("coupon_id", Store.text(coupon, "coupon_id"), "userid", userid,
                "ip", p(p, "ip"), "os", p(p, "os"), "time", Store.now()));
        return json(ok("领取成功").add2("data", "恭喜你获得" + Store.text(coupon, "title") + ",已放入你的账户,"
                + Store.num(coupon, "valid_days") + "天内有效"));
    }

    private static boolean appointed(String userid, String liveid) throws IOException {
        for (JsonObject a : live().findAll("appointments", "userid", userid)) {
            if (Store.text(a, "liveid").equals(liveid)) {
                return true;
            }
        }
        return false;
    }

    private static ApiServer.Reply appointment(Map<String, String> p, boolean set) throws IOException {
        String userid = need(p, "userid", "请先登录");
        JsonObject room = room(p(p, "liveid"));
        String id = Store.text(room, "id");
        if (set) {
            if (Store.num(room, "status") != 0) {
                return json(err(2, Store.num(room, "status") == 1 ? "直播已经开始了" : "直播已结束"));
            }
            if (!appointed(userid, id)) {
                live().table("appointments").add(obj("userid", userid, "liveid", Store.num(room, "id")));
            }
            return json(ok("预约成功,开播时会提醒你"));
        }
        if (!appointed(userid, id)) {
            return json(err(2, "你还没有预约"));
        }
        live().table("appointments").removeIf(a -> Store.text(a, "userid").equals(userid) && Store.text(a, "liveid").equals(id));
        return json(ok("已取消预约"));
    }

    /** The trailer page's follow: userid, follow_userid, live_id (no token). */
    private static ApiServer.Reply trailerFollow(Map<String, String> p) throws IOException {
        String userid = p(p, "userid");
        String target = p(p, "follow_userid");
        if (userid.isEmpty()) {
            return ApiServer.Reply.error("不能关注自己");
        }
        if (!exists(target)) {
            return ApiServer.Reply.error("用户不存在");
        }
        boolean had = follows(userid, target);
        follow(userid, target);
        return ApiServer.Reply.ok(had ? "已关注" : "关注成功", null);
    }

    /** The room's follow of a live-only host (one the app store doesn't hold): the app's token check. */
    private static ApiServer.Reply roomFollow(Map<String, String> p) throws IOException {
        JsonObject user = auth(p, "userid");
        String userid = Store.text(user, "userid");
        String target = p(p, "target_userid");
        if (!exists(target)) {
            return ApiServer.Reply.error("用户不存在");
        }
        if (follows(userid, target)) {
            return ApiServer.Reply.error("已关注");
        }
        follow(userid, target);
        return ApiServer.Reply.ok("关注成功", null);
    }

    /** live_user_info: the profile of userid; follow = whether curruserid follows userid ("" = yourself). */
    private static ApiServer.Reply userInfo(Map<String, String> p) throws IOException {
        String userid = need(p, "userid", "请先登录");
        String curr = p(p, "curruserid");
        boolean self = curr.isEmpty() || curr.equals(userid);
        JsonObject a = account(userid, self);
        if (a == null && !exists(userid)) {
            return json(err(2, "用户不存在"));
        }
        JsonObject u = appUser(userid);
        String description = u != null ? Store.text(u, "description") : Store.text(a, "description");
        int playNum = 0;
        for (JsonObject room : live().findAll("rooms", "player_id", userid)) {
            if (Store.num(room, "status") != 0) {
                playNum++;
            }
        }
        JsonObject data = obj("userid", userid, "username", name(userid), "headimg", headimg(userid),
                "grade", a == null ? 0 : grade(a), "fans_num", store().findAll("follows", "target_userid", userid).size(),
                "description", description, "point", self && a != null ? balances(a).get("point").getAsString() : "0",
                "follow", !self && follows(curr, userid) ? 1 : 0, "yuanbao", self && a != null ? Store.num(a, "yuanbao") : 0,
                "play_num", playNum);
        return json(ok("成功").add2("data", data));
    }

    // ---- plain-text services ----

    /** get-sig.php: the IM user sig of userid, issued once per server run and kept. */
    private static ApiServer.Reply sig(Map<String, String> p) throws IOException {
        String userid = p(p, "userid");
        if (userid.isEmpty()) {
            return ApiServer.Reply.notFound();
        }
        JsonObject row = live().find("sigs", "userid", userid);
        if (row == null) {
            String seed = userid + ":" + loadedAt + ":" + live().table("sigs").size();
            row = obj("userid", userid, "sig", "sig_" + hex(seed), "time", Store.now());
            live().table("sigs").add(row);
        }
        return text(Store.text(row, "sig"));
    }

    private static String hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user sig issued to userid, or null (for the IM stand-in or tests that check it). */
    static String issuedSig(String userid) throws IOException {
        JsonObject row = live().find("sigs", "userid", userid);
        return row == null ? null : Store.text(row, "sig");
    }

    // ---- gift animation zips ----

    /** files/gift/NAME.zip of a gift: frames 1.png..N.png at the root (N = the gift's "frames"). */
    private static ApiServer.Reply giftZip(String path) throws IOException {
        JsonObject gift = null;
        for (JsonObject g : live().table("gifts")) {
            if (path.equals(Store.text(g, "h_zip")) || path.equals(Store.text(g, "v_zip"))) {
                gift = g;
            }
        }
        if (gift == null) {
            return ApiServer.Reply.notFound();
        }
        byte[] body;
        synchronized (ZIPS) {
            body = ZIPS.get(path);
            if (body == null) {
                body = frames(path, Math.max(1, Store.num(gift, "frames")));
                ZIPS.put(path, body);
            }
        }
        return ApiServer.Reply.file(body, "application/zip");
    }

    /** n frames of 96x96: a dot in the gift's colour moving from left to right. */
    private static byte[] frames(String path, int n) throws IOException {
        int w = 96;
        int h = path.hashCode();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (int f = 1; f <= n; f++) {
                byte[] rgb = new byte[w * w * 3];
                int cx = 12 + (w - 24) * (f - 1) / Math.max(1, n - 1);
                for (int i = 0; i < w * w; i++) {
                    int dx = i % w - cx;
                    int dy = i / w - w / 2;
                    boolean dot = dx * dx + dy * dy < 144;
                    rgb[i * 3] = (byte) (dot ? 128 + (h & 0x7f) : 255);
                    rgb[i * 3 + 1] = (byte) (dot ? 64 + ((h >> 8) & 0x7f) : 255);
                    rgb[i * 3 + 2] = (byte) (dot ? 64 + ((h >> 16) & 0x7f) : 255);
                }
                zip.putNextEntry(new ZipEntry(f + ".png"));
                zip.write(Files.png(w, w, rgb, null));
                zip.closeEntry();
            }
        }
        return bos.toByteArray();
    }

    // ---- server-side IM notices ----

    /** Posts a custom IM message (the live module's JSON) to the room's group, if the IM stand-in is loaded. */
    private static void imPost(JsonObject room, int type, String msg, JsonObject gift) {
        JsonObject m = obj("type", type, "version", 830,
                "user", obj("name", "系统", "uid", "", "grade", "0", "portrait", ""),
                "content", obj("msg", msg, "cid", "", "gift", gift != null ? gift : obj("continueSend", "", "gift_id", "",
                        "gift_name", "", "gift_number", "", "gift_icon", "", "gift_price", "")));
        try {
            Class.forName("com.tencent.imsdk.TIMManager").getMethod("postGroupMessage", String.class, String.class)
                    .invoke(null, Store.text(room, "streamid"), ApiServer.GSON.toJson(m));
        } catch (Throwable ignored) {
            // no IM stand-in in this process (the server runs on its own): nobody to tell
        }
    }
}
