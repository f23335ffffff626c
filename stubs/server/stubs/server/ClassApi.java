/*
 * Serves the routes for classes, members, timetables, notices and lesson changes from the shared
 * in-memory store. register maps each action name to a handler. Handlers that need a caller check
 * it with auth or ownClass, then read JSON rows or change them in place. lessonsOn builds a day's
 * lessons from the weekly periods and the lesson_changes records that adjust writes, so todayClass
 * and later adjust calls see stops and moves already made.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Api.*;

/**
 * Part of the API server stand-in: classes, their members, schedule (week_periods_list), notices
 * and today's lessons. Tables "classes" (class_id, teacher_id, school_id, name, category, type,
 * p_number, start_date, term, periods, periods_current, cover, background, week_periods_list,
 * users = member userids), "notices" (id, class_id, teacher_id, content, time, read = userids) and
 * "lesson_changes" (lessons stopped or moved, see lessonsOn).
 */
final class ClassApi {

    private ClassApi() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("app_add_class", (p, r) -> addClass(p));
        routes.put("app_class_list", (p, r) -> classList(p));
        routes.put("app_class_detail", (p, r) -> classDetail(p));
        routes.put("app_change_class_name", (p, r) -> change(p, "name", need(p, "class_name", "请输入班级名称")));
        routes.put("app_change_class_pnum", (p, r) -> change(p, "p_number", need(p, "p_num", "请输入班级人数")));
        routes.put("app_change_class_date", (p, r) -> change(p, "start_date", need(p, "date", "请选择开课日期")));
        routes.put("app_class_delete_user", (p, r) -> deleteUser(p));
        routes.put("app_delete_class", (p, r) -> {
            JsonObject c = ownClass(p, "class_id");
            store().table("classes").remove(c);
            return ApiServer.Reply.ok("删除成功", null);
        });
        routes.put("app_join_class", (p, r) -> joinClass(p));
        routes.put("app_join_class_qrcode", (p, r) -> {
            JsonObject c = ownClass(p, "class_id");
            JsonObject payload = obj("type", "class", "class_id", Store.text(c, "class_id"), "class_name", Store.text(c, "name"),
                    "time", (int) (System.currentTimeMillis() / 1000));
            return ApiServer.Reply.ok(new JsonPrimitive(SchoolApi.qrUrl(payload)));
        });
        routes.put("app_today_class", (p, r) -> todayClass(p));
        routes.put("app_adjust_class", (p, r) -> adjust(p));
        routes.put("app_send_class_notice", (p, r) -> sendNotice(p));
        routes.put("app_teacher_notice_list", (p, r) -> noticeList(p));
        routes.put("app_notice_noread_users", (p, r) -> noReadUsers(p));
    }

    /** The class named by idKey, owned by the authenticated teacher_id. */
    static JsonObject ownClass(Map<String, String> p, String idKey) {
        JsonObject teacher = auth(p, "teacher_id");
        JsonObject c = store().find("classes", "class_id", p(p, idKey));
        if (c == null) {
            throw fail("班级不存在");
        }
        if (!Store.text(teacher, "userid").equals(Store.text(c, "teacher_id"))) {
            throw fail("你不是该班级的老师");
        }
        return c;
    }

    private static ApiServer.Reply addClass(Map<String, String> p) {
        JsonObject teacher = auth(p, "teacher_id");
        String name = need(p, "name", "请输入班级名称");
        JsonObject school = store().find("schools", "id", p(p, "school_id"));
        if (school == null) {
            return ApiServer.Reply.error("请选择校区");
        }
        JsonArray weeks;
        try {
            JsonElement e = JsonParser.parseString(p(p, "week_periods_list"));
            weeks = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return ApiServer.Reply.error("上课时间格式有误");
        }
        JsonObject c = obj("class_id", store().nextId("classes", "class_id"), "teacher_id", Store.text(teacher, "userid"),
                "school_id", Store.text(school, "id"), "name", name, "category", p(p, "category"), "type", p(p, "type"),
                "p_number", p(p, "p_number"), "start_date", p(p, "start_date"), "term", p(p, "term"),
                "periods", p(p, "periods"), "periods_current", p(p, "periods_current"),
                "cover", "files/img/class_cover.png", "background", "files/img/class_bg.png",
                "week_periods_list", weeks, "users", new JsonArray());
        store().table("classes").add(c);
        return ApiServer.Reply.ok("创建成功", null);
    }

    /** type "1": group classes only (row type 0), "2": one-to-one only, anything else: all. */
    private static ApiServer.Reply classList(Map<String, String> p) {
        JsonObject teacher = auth(p, "teacher_id");
        String type = p(p, "type");
        JsonArray list = new JsonArray();
        for (JsonObject c : store().findAll("classes", "teacher_id", Store.text(teacher, "userid"))) {
            boolean group = "0".equals(Store.text(c, "type"));
            if (("1".equals(type) && !group) || ("2".equals(type) && group)) {
                continue;
            }
            JsonObject row = pick(c, "class_id", "name");
            urls(row, c, "cover");
            row.add("category", value(Store.text(c, "category")));
            for (String k : new String[]{"type", "periods", "periods_current", "term"}) {
                row.addProperty(k, Store.text(c, k));
            }
            row.addProperty("school_name", schoolName(c));
            list.add(row);
        }
        return ApiServer.Reply.ok(list);
    }

    private static ApiServer.Reply classDetail(Map<String, String> p) {
        JsonObject c = ownClass(p, "classid");
        JsonObject o = pick(c, "class_id", "name");
        urls(o, c, "cover");
        for (String k : new String[]{"category", "type", "p_number", "start_date", "periods", "periods_current", "term"}) {
            o.addProperty(k, Store.text(c, k));
        }
        o.addProperty("school_name", schoolName(c));
        JsonArray users = new JsonArray();
        for (JsonElement id : Store.array(c, "users")) {
            JsonObject u = store().find("users", "userid", id.getAsString());
            if (u != null) {
                users.add(urls(pick(u, "userid", "nick_name"), u, "headimg"));
            }
        }
        o.add("users", users);
        o.add("week_periods_list", Store.array(c, "week_periods_list").deepCopy());
        return ApiServer.Reply.ok(o);
    }

    private static ApiServer.Reply change(Map<String, String> p, String field, String value) {
        JsonObject c = ownClass(p, "class_id");
        c.addProperty(field, value);
        return ApiServer.Reply.ok("修改成功", null);
    }

    private static ApiServer.Reply deleteUser(Map<String, String> p) {
        JsonObject c = ownClass(p, "classid");
        String uid = p(p, "userid");
        if (!contains(Store.array(c, "users"), uid)) {
            return ApiServer.Reply.error("该学员不在本班级");
        }
        remove(Store.array(c, "users"), uid);
        return ApiServer.Reply.ok("删除成功", null);
    }

    private static ApiServer.Reply joinClass(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        JsonObject c = store().find("classes", "class_id", p(p, "class_id"));
        if (c == null) {
            return ApiServer.Reply.error("班级不存在");
        }
        JsonArray users = Store.array(c, "users");
        String uid = Store.text(user, "userid");
        if (contains(users, uid)) {
            return ApiServer.Reply.error("你已在" + Store.text(c, "name") + "班级中");
        }
        users.add(uid);
        return ApiServer.Reply.ok("已加入" + Store.text(c, "name"), null);
    }

    /** One lesson on a date: a class period of that week day, or one moved there (change is its record). */
    private static final class Lesson {
        final JsonObject c;
        final String time;
        final String duration;
        final JsonObject change;

        Lesson(JsonObject c, String time, String duration, JsonObject change) {
            this.c = c;
            this.time = time;
            this.duration = duration;
            this.change = change;
        }
    }

    /**
     * A teacher's lessons on a date, by begin time: the class periods of its week day that no
     * record of table "lesson_changes" (class_id, date, time, type stop|move, new_date, new_time,
     * duration, msg) stops or moves away, and the lessons moved to it.
     */
    private static List<Lesson> lessonsOn(String teacherId, String date) {
        String week = Store.week(date);
        List<Lesson> out = new ArrayList<>();
        for (JsonObject c : store().findAll("classes", "teacher_id", teacherId)) {
            for (JsonElement e : Store.array(c, "week_periods_list")) {
                JsonObject wp = e.getAsJsonObject();
                if (week.equals(Store.text(wp, "week")) && changeOf(c, date, Store.text(wp, "beginTime")) == null) {
                    out.add(new Lesson(c, Store.text(wp, "beginTime"), Store.text(wp, "duration"), null));
                }
            }
        }
        for (JsonObject ch : store().table("lesson_changes")) {
            JsonObject c = store().find("classes", "class_id", Store.text(ch, "class_id"));
            if ("move".equals(Store.text(ch, "type")) && date.equals(Store.text(ch, "new_date"))
                    && c != null && teacherId.equals(Store.text(c, "teacher_id"))) {
                out.add(new Lesson(c, Store.text(ch, "new_time"), Store.text(ch, "duration"), ch));
            }
        }
        out.sort((a, b) -> clock(a.time) - clock(b.time));
        return out;
    }

    private static JsonObject changeOf(JsonObject c, String date, String time) {
        for (JsonObject ch : store().findAll("lesson_changes", "class_id", Store.text(c, "class_id"))) {
            if (date.equals(Store.text(ch, "date")) && time.equals(Store.text(ch, "time"))) {
                return ch;
            }
        }
        return null;
    }

    /** Today's lessons (see lessonsOn); the date in the form the app's date pickers read, yyyy/MM/dd. */
    private static ApiServer.Reply todayClass(Map<String, String> p) {
        JsonObject teacher = auth(p, "teacher_id");
        String week = Store.todayWeek();
        JsonArray list = new JsonArray();
        for (Lesson l : lessonsOn(Store.text(teacher, "userid"), Store.today())) {
            JsonObject c = l.c;
            JsonObject row = obj("class_id", Store.text(c, "class_id"), "name", Store.text(c, "name"),
                    "category", Store.text(c, "category"));
            for (String k : new String[]{"type", "periods", "periods_current", "term"}) {
                row.addProperty(k, Store.num(c, k));
            }
            row.addProperty("time", l.time);
            row.addProperty("duration", l.duration);
            urls(row, c, "cover");
            row.addProperty("school_name", schoolName(c));
            list.add(row);
        }
        JsonObject data = obj("week", week, "date", Store.today().replace('-', '/'),
                "background", store().url(Store.text(store().setting("today"), "background")), "list", list);
        return ApiServer.Reply.ok(data);
    }

    /**
     * Stops or moves lessons of the authenticated teacher_id on "date" (yyyy-MM-dd or yyyy/MM/dd,
     * default today). type "stop": the lessons listed in "lessons" (JSON [{class_id, time}]);
     * "all": every lesson of that day, to new_date at their own times; "one": the lesson of class
     * "class_name" at "time", to new_date / new_time with "duration" minutes. "msg" is kept.
     */
    private static ApiServer.Reply adjust(Map<String, String> p) {
        JsonObject teacher = auth(p, "teacher_id");
        String type = p(p, "type");
        String date = p(p, "date").isEmpty() ? Store.today() : p(p, "date").replace('/', '-');
        String newDate = p(p, "new_date").replace('/', '-');
        if (!"stop".equals(type) && newDate.isEmpty()) {
            return ApiServer.Reply.error("请选择调整后的日期");
        }
        JsonElement listed = "stop".equals(type) ? JsonParser.parseString(p(p, "lessons")) : null;
        JsonArray stop = listed != null && listed.isJsonArray() ? listed.getAsJsonArray() : new JsonArray();
        List<Lesson> chosen = new ArrayList<>();
        for (Lesson l : lessonsOn(Store.text(teacher, "userid"), date)) {
            boolean pick = "all".equals(type)
                    || ("one".equals(type) && l.time.equals(p(p, "time")) && Store.text(l.c, "name").equals(p(p, "class_name")));
            for (JsonElement e : stop) {
                JsonObject s = e.getAsJsonObject();
                pick |= Store.text(s, "class_id").equals(Store.text(l.c, "class_id")) && Store.text(s, "time").equals(l.time);
            }
            if (pick) {
                chosen.add(l);
            }
        }
        if (chosen.isEmpty()) {
            return ApiServer.Reply.error("没有可调整的课程");
        }
        for (Lesson l : chosen) {
            JsonObject ch = l.change;
            if (ch == null) {
                ch = obj("class_id", Store.text(l.c, "class_id"), "date", date, "time", l.time);
                store().table("lesson_changes").add(ch);
            }
            ch.addProperty("type", "stop".equals(type) ? "stop" : "move");
            ch.addProperty("new_date", newDate);
            ch.addProperty("new_time", "one".equals(type) && !p(p, "new_time").isEmpty() ? p(p, "new_time") : l.time);
            ch.addProperty("duration", "one".equals(type) && !p(p, "duration").isEmpty() ? p(p, "duration") : l.duration);
            ch.addProperty("msg", p(p, "msg"));
        }
        return ApiServer.Reply.ok("stop".equals(type) ? "停课成功" : "调课成功", null);
    }

    private static int clock(String hm) {
        String[] parts = hm.split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static ApiServer.Reply sendNotice(Map<String, String> p) {
        JsonObject c = ownClass(p, "class_id");
        String content = need(p, "content", "请输入通知内容");
        store().table("notices").add(obj("id", store().nextId("notices", "id"), "class_id", Store.text(c, "class_id"),
                "teacher_id", Store.text(c, "teacher_id"), "content", content, "time", Store.now(), "read", new JsonArray()));
        return ApiServer.Reply.ok("发送成功", null);
    }

    private static ApiServer.Reply noticeList(Map<String, String> p) {
        JsonObject c = ownClass(p, "class_id");
        JsonObject o = pick(c, "class_id", "name");
        for (String k : new String[]{"category", "type", "periods", "periods_current", "term"}) {
            o.addProperty(k, Store.text(c, k));
        }
        o.addProperty("school_name", schoolName(c));
        urls(o, c, "cover", "background");
        JsonObject teacher = store().find("users", "userid", Store.text(c, "teacher_id"));
        List<JsonObject> notices = store().findAll("notices", "class_id", Store.text(c, "class_id"));
        JsonArray list = new JsonArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            JsonObject n = notices.get(i);
            JsonObject row = obj("id", Store.text(n, "id"), "content", Store.text(n, "content"), "time", Store.text(n, "time"),
                    "teacher_headimg", store().url(Store.text(teacher, "headimg")));
            row.addProperty("noread_number", unread(c, n).size());
            list.add(row);
        }
        o.add("notice_list", list);
        return ApiServer.Reply.ok(o);
    }

    private static ApiServer.Reply noReadUsers(Map<String, String> p) {
        JsonObject n = store().find("notices", "id", p(p, "id"));
        if (n == null) {
            return ApiServer.Reply.error("通知不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : unread(store().find("classes", "class_id", Store.text(n, "class_id")), n)) {
            list.add(urls(obj("username", Store.text(u, "nick_name")), u, "headimg"));
        }
        return ApiServer.Reply.ok(list);
    }

    private static List<JsonObject> unread(JsonObject c, JsonObject notice) {
        List<JsonObject> out = new ArrayList<>();
        if (c == null) {
            return out;
        }
        for (JsonElement id : Store.array(c, "users")) {
            JsonObject u = store().find("users", "userid", id.getAsString());
            if (u != null && !contains(Store.array(notice, "read"), id.getAsString())) {
                out.add(u);
            }
        }
        return out;
    }

    static String schoolName(JsonObject c) {
        return Store.text(store().find("schools", "id", Store.text(c, "school_id")), "name");
    }
}
