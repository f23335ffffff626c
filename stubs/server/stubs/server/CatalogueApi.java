/*
 * register fills the route map with one lambda per action name; each reads request parameters
 * through p, looks rows up in the shared store and returns an ApiServer.Reply. A textbook id that
 * is not found throws through fail, and an unknown user on unlock throws ApiServer.Fail with code
 * 1. A category or master filter that is empty, "no" or 全部 matches every row. Log rows are written
 * only for users in the users table: an earlier row with the same user, id and type is removed and
 * the new one is inserted at the head of its table. Unlocking adds one unlocks row per user and
 * textbook and refuses a second with an error reply.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Api.*;

/**
 * Part of the API server stand-in: the catalogue (categories, textbooks with their practice and
 * audio items, video courses with lessons and videos, masters, banners, home page lists) seeded
 * from the data file, the user's unlocked textbooks ("unlocks": userid, textbook_id; unlocked by
 * app_textbox_qrCode with a textbook's "qrcode") and bought courses (userid, lesson_id; nothing here
 * buys one), and the recently studied logs ("textbook_logs", "lesson_logs"), written when the app
 * reads a practice/audio item or a lesson's videos. A locked textbook's practice and audio and a
 * locked course's videos are refused until unlocked or bought.
 */
final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("app_get_category", (p, r) -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store().table("categories")) {
                list.add(Store.text(c, "value"));
            }
            return ApiServer.Reply.ok(list);
        });
        routes.put("app_textboook_list", (p, r) -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : store().table("textbooks")) {
                if (all(p(p, "category")) || Store.text(b, "category").equals(p(p, "category"))) {
                    list.add(book(b, p(p, "userid"), "id", "title", "description", "cover"));
                }
            }
            return ApiServer.Reply.ok(list);
        });
        routes.put("app_textbook_detail", (p, r) -> ApiServer.Reply.ok(book(textbook(p(p, "id")), p(p, "userid"), "title", "description", "cover")));
        routes.put("app_textbook_train_list", (p, r) -> ApiServer.Reply.ok(lessons(textbook(p(p, "id")), "train_items")));
        routes.put("app_textbook_audio_list", (p, r) -> ApiServer.Reply.ok(lessons(textbook(p(p, "id")), "audio_items")));
        routes.put("app_textbook_train_detail", (p, r) -> trainDetail(p));
        routes.put("app_textbook_audio_detail", (p, r) -> audioDetail(p));
        routes.put("app_textbox_qrCode", (p, r) -> unlock(p));
        routes.put("app_lesson_list", (p, r) -> {
            JsonArray list = new JsonArray();
            for (JsonObject l : store().table("lessons")) {
                if ((all(p(p, "category")) || Store.text(l, "category").equals(p(p, "category")))
                        && (all(p(p, "master")) || Store.text(l, "master").equals(p(p, "master")))) {
                    list.add(lesson(l, p(p, "userid"), "id", "title", "category", "level", "lesson_period", "list_cover", "lock", "unlock", "unlock_price"));
                }
            }
            return ApiServer.Reply.ok(list);
        });
        routes.put("app_lesson_detail", (p, r) -> lessonDetail(p));
        routes.put("app_lesson_video_list", (p, r) -> lessonVideos(p));
        routes.put("app_master_list", (p, r) -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : store().table("masters")) {
                if (all(p(p, "category")) || Store.text(m, "category").equals(p(p, "category"))) {
                    list.add(urls(pick(m, "id", "name", "description"), m, "cover"));
                }
            }
            return ApiServer.Reply.ok(list);
        });
        routes.put("app_home_lesson", (p, r) -> {
            JsonArray list = new JsonArray();
            for (JsonObject l : store().table("lessons")) {
                if (Store.num(l, "home") == 1) {
                    list.add(lesson(l, p(p, "userid"), "id", "title", "master", "level", "lesson_period", "lock", "unlock", "list_cover"));
                }
            }
            return ApiServer.Reply.ok(list);
        });
        routes.put("app_home_textbook", (p, r) -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : store().table("textbooks")) {
                if (Store.num(b, "home") == 1) {
                    list.add(book(b, p(p, "userid"), "id", "title", "category", "description", "cover", "square_cover"));
                }
            }
            return ApiServer.Reply.ok(obj("background", store().url(Store.text(store().setting("home"), "background")), "list", list));
        });
        routes.put("app_scollpic", (p, r) -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : store().table("banners")) {
                JsonObject row = urls(new JsonObject(), b, "img_url");
                row.addProperty("type", Store.text(b, "type"));
                row.addProperty("link", "h5".equals(Store.text(b, "type")) ? store().url(Store.text(b, "link")) : Store.text(b, "link"));
                list.add(row);
            }
            return ApiServer.Reply.ok(list);
        });
        routes.put("app_user_textbook_log", (p, r) -> ApiServer.Reply.ok(logs(auth(p, "userid"), "textbook_logs",
                "id", "type", "textbook_id", "title", "sub_title", "cover")));
        routes.put("app_user_lesson_log", (p, r) -> ApiServer.Reply.ok(logs(auth(p, "userid"), "lesson_logs",
                "id", "lesson_id", "title", "period")));
    }

    private static boolean all(String filter) {
        return filter.isEmpty() || "no".equals(filter) || "全部".equals(filter);
    }

    private static JsonObject textbook(String id) {
        JsonObject b = store().find("textbooks", "id", id);
        if (b == null) {
            throw fail("教材不存在");
        }
        return b;
    }

    private static boolean unlocked(String userid, String kind, JsonObject row) {
        for (JsonObject u : store().findAll("unlocks", "userid", userid)) {
            if (Store.text(u, kind).equals(Store.text(row, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** A locked row (lock 1) that the user has not unlocked (kind textbook_id) or bought (lesson_id). */
    private static boolean refused(Map<String, String> p, String kind, JsonObject row) {
        return Store.num(row, "lock") == 1 && !unlocked(p(p, "userid"), kind, row);
    }

    private static JsonObject book(JsonObject b, String userid, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, k.endsWith("cover") ? value(store().url(Store.text(b, k))) : value(b.get(k) == null ? "" : b.get(k)));
        }
        o.addProperty("lock", Store.num(b, "lock"));
        o.addProperty("unlock", unlocked(userid, "textbook_id", b) ? 1 : 0);
        return o;
    }

    private static JsonObject lesson(JsonObject l, String userid, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (k.equals("unlock")) {
                o.addProperty(k, Store.num(l, "lock") == 0 || unlocked(userid, "lesson_id", l) ? 1 : 0);
            } else if (k.endsWith("cover")) {
                o.addProperty(k, store().url(Store.text(l, k)));
            } else if (l.get(k) != null) {
                o.add(k, l.get(k).deepCopy());
            }
        }
        return o;
    }

    /** Items of a textbook grouped by their "lesson", in seed order. */
    private static JsonObject lessons(JsonObject book, String table) {
        JsonArray lessons = new JsonArray();
        JsonObject current = null;
        for (JsonObject it : store().findAll(table, "textbook_id", Store.text(book, "id"))) {
            if (current == null || !Store.text(current, "title").equals(Store.text(it, "lesson"))) {
                current = obj("title", Store.text(it, "lesson"), "list", new JsonArray());
                lessons.add(current);
            }
            JsonObject row = obj("id", Store.num(it, "id"), "no", Store.text(it, "no"), "title", Store.text(it, "title"));
            current.getAsJsonArray("list").add(row);
        }
        return obj("lessons", lessons);
    }

    static void textbookFields(JsonObject o, JsonObject book) {
        o.addProperty("textbook_title", Store.text(book, "title"));
        o.addProperty("textbook_cover", store().url(Store.text(book, "cover")));
        o.addProperty("textbook_lock", Store.num(book, "lock"));
    }

    /** The item's practice config: an object, or the name of one under the seed's "configs". */
    static void config(JsonObject o, JsonObject item) {
        JsonElement c = item.get("config");
        if (c != null && c.isJsonPrimitive()) {
            c = store().setting("configs").get(c.getAsString());
        }
        if (c != null && c.isJsonObject()) {
            o.add("config", c.deepCopy());
        }
    }

    private static ApiServer.Reply trainDetail(Map<String, String> p) {
        JsonObject it = store().find("train_items", "id", p(p, "id"));
        if (it == null) {
            return ApiServer.Reply.error("练习不存在");
        }
        JsonObject book = textbook(Store.text(it, "textbook_id"));
        if (refused(p, "textbook_id", book)) {
            return ApiServer.Reply.error("该教材未解锁");
        }
        JsonObject o = obj("id", Store.num(it, "id"), "textbook_id", Store.num(it, "textbook_id"), "lesson", Store.text(it, "lesson"),
                "type", "2", "title", Store.text(it, "title"), "zip_url", store().url(Store.text(it, "zip_url")));
        textbookFields(o, book);
        config(o, it);
        log(p(p, "userid"), "textbook_logs", obj("id", Store.text(it, "id"), "type", "train", "textbook_id", Store.num(book, "id"),
                "title", Store.text(it, "title"), "sub_title", Store.text(book, "title"), "cover", Store.text(book, "cover")));
        return ApiServer.Reply.ok(o);
    }

    private static ApiServer.Reply audioDetail(Map<String, String> p) {
        JsonObject it = store().find("audio_items", "id", p(p, "id"));
        if (it == null) {
            return ApiServer.Reply.error("音频不存在");
        }
        JsonObject book = textbook(Store.text(it, "textbook_id"));
        if (refused(p, "textbook_id", book)) {
            return ApiServer.Reply.error("该教材未解锁");
        }
        log(p(p, "userid"), "textbook_logs", obj("id", Store.text(it, "id"), "type", "audio", "textbook_id", Store.num(book, "id"),
                "title", Store.text(it, "title"), "sub_title", Store.text(book, "title"), "cover", Store.text(book, "cover")));
        return ApiServer.Reply.ok(obj("textbook_title", Store.text(book, "title"), "lesson", Store.text(it, "lesson"),
                "no", Store.text(it, "no"), "title", Store.text(it, "title"), "audio_url", store().url(Store.text(it, "audio_url")),
                "textbook_cover", store().url(Store.text(book, "cover"))));
    }

    private static ApiServer.Reply unlock(Map<String, String> p) {
        JsonObject user = store().find("users", "userid", p(p, "userid"));
        if (user == null) {
            throw new ApiServer.Fail(1, TOKEN_FAIL);
        }
        JsonObject book = store().find("textbooks", "qrcode", p(p, "qrcode"));
        if (book == null) {
            return ApiServer.Reply.error("无效的二维码");
        }
        if (unlocked(p(p, "userid"), "textbook_id", book)) {
            return ApiServer.Reply.error("《" + Store.text(book, "title") + "》已解锁");
        }
        store().table("unlocks").add(obj("userid", p(p, "userid"), "textbook_id", Store.text(book, "id")));
        return ApiServer.Reply.ok("《" + Store.text(book, "title") + "》解锁成功", null);
    }

    private static ApiServer.Reply lessonDetail(Map<String, String> p) {
        JsonObject l = store().find("lessons", "id", p(p, "id"));
        if (l == null) {
            return ApiServer.Reply.error("课程不存在");
        }
        JsonObject o = lesson(l, p(p, "userid"), "id", "title", "category", "lesson_period", "average_days", "level", "lock", "unlock",
                "unlock_price", "description", "cover");
        JsonArray items = new JsonArray();
        for (JsonElement e : Store.array(l, "items")) {
            JsonObject it = e.getAsJsonObject();
            items.add(obj("id", Store.num(it, "id"), "no", Store.num(it, "no"), "title", Store.text(it, "title"),
                    "video_count", Store.array(it, "videos").size()));
        }
        o.add("items", items);
        return ApiServer.Reply.ok(o);
    }

    private static ApiServer.Reply lessonVideos(Map<String, String> p) {
        for (JsonObject l : store().table("lessons")) {
            for (JsonElement e : Store.array(l, "items")) {
                JsonObject it = e.getAsJsonObject();
                if (!Store.text(it, "id").equals(p(p, "id"))) {
                    continue;
                }
                if (refused(p, "lesson_id", l)) {
                    return ApiServer.Reply.error("该课程未购买");
                }
                JsonArray videos = new JsonArray();
                for (JsonElement v : Store.array(it, "videos")) {
                    videos.add(urls(pick(v.getAsJsonObject(), "tag"), v.getAsJsonObject(), "video"));
                }
                log(p(p, "userid"), "lesson_logs", obj("id", Store.text(it, "id"), "lesson_id", Store.num(l, "id"),
                        "title", Store.text(l, "title"), "period", "第" + Store.text(it, "no") + "课时 " + Store.text(it, "title")));
                return ApiServer.Reply.ok(obj("no", Store.num(it, "no"), "title", Store.text(it, "title"),
                        "description", Store.text(it, "description"), "video_list", videos));
            }
        }
        return ApiServer.Reply.error("课时不存在");
    }

    /** Keeps one log row per user and item, the latest first. */
    private static void log(String userid, String table, JsonObject row) {
        if (store().find("users", "userid", userid) == null) {
            return;
        }
        row.addProperty("userid", userid);
        List<JsonObject> rows = store().table(table);
        rows.removeIf(r -> Store.text(r, "userid").equals(userid) && Store.text(r, "id").equals(Store.text(row, "id"))
                && Store.text(r, "type").equals(Store.text(row, "type")));
        rows.add(0, row);
    }

    private static JsonArray logs(JsonObject user, String table, String... keys) {
        JsonArray list = new JsonArray();
        List<JsonObject> rows = new ArrayList<>(store().findAll(table, "userid", Store.text(user, "userid")));
        for (JsonObject r : rows) {
            JsonObject o = pick(r, keys);
            if (o.has("cover")) {
                o.addProperty("cover", store().url(Store.text(r, "cover")));
            }
            list.add(o);
        }
        return list;
    }
}
