/*
 * Maps ten app endpoints onto handlers that read and change the shared store's courseware,
 * prelesson, homework and video tables. Once app_preLessons has written a class's prelesson row,
 * that row's item list replaces the courseware's own, and its revision is appended to the version
 * (for example "3" with revision 2 gives "3.2"). app_class_ending adds at most one homework row
 * per class and lesson number, and advances periods_current by one only when the ended lesson is
 * at or past it and below periods. The teacher list, the submitted list and the unsubmitted list
 * all derive from the same homework_videos rows, and app_comment_homework sets is_comment to 1 on
 * one video.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Api.*;

/**
 * Part of the API server stand-in: lesson courseware (per category, term and lesson number, with
 * a per-class item order set by app_preLessons), courseware items, homework given at the end of a
 * lesson and the students' homework videos with the teacher's review.
 * Tables "coursewares" (id, category, periods, class_number, cover, background, courseware_version,
 * items = item ids, homework, homework_items = train item ids), "courseware_items" (id, title, desc,
 * type 0 image / 1 video / 2 practice zip, res_url, textbook_id, lesson, config), "prelessons"
 * (class_id, courseware_id, items, revision), "homework" (id, class_id, class_number, content, time,
 * courseware_id) and "homework_videos" (id, homework_id, userid, title, description, create_time,
 * cover, video_url, score, teacher_id, teacher_comment, comment_time, is_comment).
 * app_courseware_detail_edit, app_courseware_item_detail and app_homework_info are compared by the
 * app as raw text: they are built in a fixed field order from the stored record only.
 */
final class HomeworkApi {

    private HomeworkApi() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("app_courseware_detail_edit", (p, r) -> courseware(p));
        routes.put("app_preLessons", (p, r) -> preLessons(p));
        routes.put("app_courseware_item_detail", (p, r) -> itemDetail(p));
        routes.put("app_homework_info", (p, r) -> homeworkInfo(p));
        routes.put("app_class_ending", (p, r) -> classEnding(p));
        routes.put("app_teacher_homework_list", (p, r) -> homeworkList(p));
        routes.put("app_ishand_homework_list", (p, r) -> submitted(p));
        routes.put("app_nohand_homework_list", (p, r) -> unsubmitted(p));
        routes.put("app_get_homework_video", (p, r) -> homeworkVideo(p));
        routes.put("app_comment_homework", (p, r) -> commentHomework(p));
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!p(p, k).isEmpty()) {
                return p(p, k);
            }
        }
        return "";
    }

    private static JsonObject findCourseware(String category, String periods, String number) {
        for (JsonObject cw : store().table("coursewares")) {
            if (Store.text(cw, "category").equals(category) && Store.text(cw, "periods").equals(periods)
                    && Store.text(cw, "class_number").equals(number)) {
                return cw;
            }
        }
        return null;
    }

    private static JsonObject prelesson(String classId, JsonObject cw) {
        for (JsonObject pl : store().findAll("prelessons", "class_id", classId)) {
            if (Store.text(pl, "courseware_id").equals(Store.text(cw, "id"))) {
                return pl;
            }
        }
        return null;
    }

    private static ApiServer.Reply courseware(Map<String, String> p) {
        auth(p, "userid", "teacher_id");
        JsonObject cw = findCourseware(p(p, "category"), p(p, "periods"), p(p, "class_number"));
        if (cw == null) {
            return ApiServer.Reply.error("该课节暂无课件");
        }
        return ApiServer.Reply.ok(coursewareData(cw, prelesson(p(p, "class_id"), cw)));
    }

    private static JsonObject coursewareData(JsonObject cw, JsonObject pl) {
        JsonObject o = pick(cw, "id");
        urls(o, cw, "cover", "background");
        String version = Store.text(cw, "courseware_version");
        o.addProperty("courseware_version", pl == null ? version : version + "." + Store.text(pl, "revision"));
        JsonArray items = new JsonArray();
        for (JsonElement id : Store.array(pl == null ? cw : pl, "items")) {
            JsonObject it = store().find("courseware_items", "id", id.getAsString());
            if (it != null) {
                JsonObject row = obj("id", Store.text(it, "id"), "title", Store.text(it, "title"), "desc", Store.text(it, "desc"));
                row.addProperty("type", Store.num(it, "type"));
                items.add(row);
            }
        }
        o.add("items", items);
        return o;
    }

    /** Stores a class's own item order of a lesson's courseware: ids = item ids joined by ","; rows with no id are left out. */
    private static ApiServer.Reply preLessons(Map<String, String> p) {
        auth(p, "userid", "teacher_id");
        JsonObject cw = findCourseware(p(p, "category"), first(p, "periods", "term"), first(p, "class_number", "periods_current"));
        if (cw == null) {
            return ApiServer.Reply.error("该课节暂无课件");
        }
        String classId = need(p, "class_id", "班级不存在");
        JsonArray items = new JsonArray();
        for (String id : first(p, "ids", "lesson_ids", "lessonIds").split(",")) {
            if (id.trim().isEmpty() || id.trim().equals("null")) {
                continue; // a row added in the list but given no content yet
            }
            if (store().find("courseware_items", "id", id.trim()) == null) {
                return ApiServer.Reply.error("课件内容不存在");
            }
            items.add(id.trim());
        }
        if (items.size() == 0) {
            return ApiServer.Reply.error("请至少选择一项课件");
        }
        JsonObject pl = prelesson(classId, cw);
        if (pl == null) {
            pl = obj("class_id", classId, "courseware_id", Store.text(cw, "id"), "revision", 0);
            store().table("prelessons").add(pl);
        }
        pl.add("items", items);
        pl.addProperty("revision", Store.num(pl, "revision") + 1);
        return ApiServer.Reply.ok("备课成功", coursewareData(cw, pl));
    }

    private static ApiServer.Reply itemDetail(Map<String, String> p) {
        auth(p, "teacher_id");
        JsonObject it = store().find("courseware_items", "id", p(p, "itemid"));
        if (it == null) {
            return ApiServer.Reply.error("课件内容不存在");
        }
        JsonObject o = obj("id", Store.num(it, "id"));
        JsonObject book = store().find("textbooks", "id", Store.text(it, "textbook_id"));
        o.addProperty("textbook_id", Store.num(it, "textbook_id"));
        o.addProperty("lesson", Store.text(it, "lesson"));
        o.addProperty("type", Store.text(it, "type"));
        o.addProperty("title", Store.text(it, "title"));
        o.addProperty("res_url", store().url(Store.text(it, "res_url")));
        CatalogueApi.textbookFields(o, book);
        CatalogueApi.config(o, it);
        return ApiServer.Reply.ok(o);
    }

    private static ApiServer.Reply homeworkInfo(Map<String, String> p) {
        auth(p, "user_id");
        JsonObject cw = store().find("coursewares", "id", p(p, "courseware_id"));
        if (cw == null) {
            return ApiServer.Reply.error("课件不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : Store.array(cw, "homework_items")) {
            JsonObject t = store().find("train_items", "id", id.getAsString());
            if (t != null) {
                JsonObject book = store().find("textbooks", "id", Store.text(t, "textbook_id"));
                list.add(obj("train_title", Store.text(t, "title"), "textbook_title", Store.text(book, "title"),
                        "class_number", Store.text(cw, "class_number"), "textbook_cover", store().url(Store.text(book, "cover"))));
            }
        }
        return ApiServer.Reply.ok(obj("homework", Store.text(cw, "homework"), "list", list));
    }

    /** Ends a lesson: gives its homework (once per lesson) and moves the class to the next lesson. */
    private static ApiServer.Reply classEnding(Map<String, String> p) {
        JsonObject c = ClassApi.ownClass(p, "class_id");
        String number = need(p, "class_number", "课节为空");
        boolean given = false;
        for (JsonObject h : store().findAll("homework", "class_id", Store.text(c, "class_id"))) {
            given |= Store.text(h, "class_number").equals(number);
        }
        JsonObject cw = findCourseware(Store.text(c, "category"), Store.text(c, "term"), number);
        String content = cw != null && !Store.text(cw, "homework").isEmpty() ? Store.text(cw, "homework") : "请完成第" + number + "课的练习";
        if (!given) {
            store().table("homework").add(obj("id", store().nextId("homework", "id"), "class_id", Store.text(c, "class_id"),
                    "class_number", number, "content", content, "time", Store.today() + Store.now().substring(10), "courseware_id", cw == null ? "" : Store.text(cw, "id")));
        }
        try {
            int n = Integer.parseInt(number);
            if (n >= Store.num(c, "periods_current") && n < Store.num(c, "periods")) {
                c.addProperty("periods_current", String.valueOf(n + 1));
            }
        } catch (NumberFormatException ignored) {
            // a lesson "number" that is not a number leaves the current lesson as it is
        }
        return ApiServer.Reply.ok(given ? "作业已布置" : "作业布置成功", null);
    }

    private static ApiServer.Reply homeworkList(Map<String, String> p) {
        JsonObject c = ClassApi.ownClass(p, "class_id");
        JsonObject teacher = store().find("users", "userid", Store.text(c, "teacher_id"));
        List<JsonObject> all = store().findAll("homework", "class_id", Store.text(c, "class_id"));
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject h = all.get(i);
            JsonObject row = obj("id", Store.text(h, "id"), "class_number", Store.text(h, "class_number"),
                    "content", Store.text(h, "content"), "teacher_headimg", store().url(Store.text(teacher, "headimg")),
                    "time", Store.text(h, "time"));
            row.addProperty("no_finish", missing(c, h).size());
            list.add(row);
        }
        return ApiServer.Reply.ok(list);
    }

    /** The homework named by homework_id, in a class of the authenticated teacher. */
    private static JsonObject ownHomework(Map<String, String> p) {
        JsonObject h = store().find("homework", "id", p(p, "homework_id"));
        if (h == null) {
            auth(p, "teacher_id");
            throw fail("作业不存在");
        }
        p.put("class_id", Store.text(h, "class_id"));
        ClassApi.ownClass(p, "class_id");
        return h;
    }

    private static Set<String> missing(JsonObject c, JsonObject h) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : Store.array(c, "users")) {
            ids.add(e.getAsString());
        }
        for (JsonObject v : store().findAll("homework_videos", "homework_id", Store.text(h, "id"))) {
            ids.remove(Store.text(v, "userid"));
        }
        return ids;
    }

    private static ApiServer.Reply submitted(Map<String, String> p) {
        JsonObject h = ownHomework(p);
        JsonArray list = new JsonArray();
        for (JsonObject v : store().findAll("homework_videos", "homework_id", Store.text(h, "id"))) {
            JsonObject u = store().find("users", "userid", Store.text(v, "userid"));
            JsonObject row = obj("id", Store.text(v, "id"), "nick_name", Store.text(u, "nick_name"),
                    "description", Store.text(v, "description"), "create_time", Store.text(v, "create_time"),
                    "headimg", store().url(Store.text(u, "headimg")), "cover", store().url(Store.text(v, "cover")));
            row.addProperty("is_comment", Store.num(v, "is_comment"));
            list.add(row);
        }
        return ApiServer.Reply.ok(list);
    }

    private static ApiServer.Reply unsubmitted(Map<String, String> p) {
        JsonObject h = ownHomework(p);
        JsonArray list = new JsonArray();
        for (String id : missing(store().find("classes", "class_id", Store.text(h, "class_id")), h)) {
            JsonObject u = store().find("users", "userid", id);
            if (u != null) {
                list.add(urls(pick(u, "nick_name"), u, "headimg"));
            }
        }
        return ApiServer.Reply.ok(list);
    }

    private static JsonObject video(Map<String, String> p) {
        auth(p, "teacher_id");
        JsonObject v = store().find("homework_videos", "id", p(p, "id"));
        if (v == null) {
            throw fail("作业视频不存在");
        }
        return v;
    }

    private static ApiServer.Reply homeworkVideo(Map<String, String> p) {
        JsonObject v = video(p);
        JsonObject u = store().find("users", "userid", Store.text(v, "userid"));
        return ApiServer.Reply.ok(obj("nick_name", Store.text(u, "nick_name"), "description", Store.text(v, "description"),
                "create_time", Store.text(v, "create_time"), "headimg", store().url(Store.text(u, "headimg")),
                "cover", store().url(Store.text(v, "cover")), "video_url", store().url(Store.text(v, "video_url"))));
    }

    private static ApiServer.Reply commentHomework(Map<String, String> p) {
        JsonObject v = video(p);
        String content = need(p, "content", "请输入点评内容");
        v.addProperty("teacher_id", p(p, "teacher_id"));
        v.addProperty("teacher_comment", content);
        v.addProperty("score", p(p, "score"));
        v.addProperty("comment_time", Store.now());
        v.addProperty("is_comment", 1);
        return ApiServer.Reply.ok("点评成功", null);
    }
}
