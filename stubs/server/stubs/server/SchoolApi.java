/*
 * Serves the school routes from the shared store. create and join add rows to schools and
 * school_teachers, with verify set from ApiServer.isAutoApprove, and membership finds a user's row
 * for a school. qrUrl, which ClassApi also calls, turns a JSON payload into a picture path by
 * base64url-encoding its text.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import static stubs.server.Api.*;

/**
 * Part of the API server stand-in: schools (campuses) and their teachers. Tables "schools"
 * (id, name, province, city, address, proportion, create_date, verify, owner) and
 * "school_teachers" (school_id, userid, join_date, verify).
 */
final class SchoolApi {

    private SchoolApi() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("app_myschool_list", (p, r) -> mySchools(auth(p, "userid")));
        routes.put("app_school_info", (p, r) -> schoolInfo(p));
        routes.put("app_school_teacher_list", (p, r) -> teachers(p));
        routes.put("app_add_school", (p, r) -> {
            JsonObject user = auth(p, "userid");
            create(user, need(p, "school_name", "请输入校区名称"), p);
            return ApiServer.Reply.ok("添加成功,请等待审核", null);
        });
        routes.put("app_add_school_teacher", (p, r) -> addTeacher(p));
        routes.put("app_school_del_teacher", (p, r) -> deleteTeacher(p));
        routes.put("app_join_school_qrcode", (p, r) -> qrCode(p));
    }

    static JsonObject create(JsonObject owner, String name, Map<String, String> p) {
        JsonObject school = obj("id", store().nextId("schools", "id"), "name", name,
                "province", p(p, "province"), "city", p(p, "city"), "address", p(p, "address"),
                "proportion", p(p, "proportion"), "create_date", p(p, "create_date"),
                "verify", ApiServer.isAutoApprove() ? 1 : 0, "owner", Store.text(owner, "userid"));
        store().table("schools").add(school);
        return school;
    }

    static JsonObject membership(String schoolId, String userid) {
        for (JsonObject m : store().findAll("school_teachers", "school_id", schoolId)) {
            if (Store.text(m, "userid").equals(userid)) {
                return m;
            }
        }
        return null;
    }

    static boolean join(JsonObject school, JsonObject user) {
        String id = Store.text(school, "id");
        if (membership(id, Store.text(user, "userid")) != null) {
            return false;
        }
        store().table("school_teachers").add(obj("school_id", id, "userid", Store.text(user, "userid"),
                "join_date", Store.today(), "verify", ApiServer.isAutoApprove() ? 1 : 0));
        return true;
    }

    private static ApiServer.Reply mySchools(JsonObject user) {
        String uid = Store.text(user, "userid");
        JsonArray list = new JsonArray();
        for (JsonObject s : store().table("schools")) {
            JsonObject m = membership(Store.text(s, "id"), uid);
            boolean owner = uid.equals(Store.text(s, "owner"));
            if (!owner && m == null) {
                continue;
            }
            JsonObject row = pick(s, "id", "name", "create_date");
            row.addProperty("join_date", owner ? Store.text(s, "create_date") : Store.text(m, "join_date"));
            row.addProperty("verify", owner ? Store.num(s, "verify") : Store.num(m, "verify"));
            row.addProperty("create_user_name", displayName(store().find("users", "userid", Store.text(s, "owner"))));
            list.add(row);
        }
        return ApiServer.Reply.ok(list);
    }

    private static ApiServer.Reply schoolInfo(Map<String, String> p) {
        JsonObject s = store().find("schools", "id", p(p, "school_id"));
        if (s == null) {
            return ApiServer.Reply.error("校区不存在");
        }
        JsonObject owner = store().find("users", "userid", Store.text(s, "owner"));
        JsonObject o = pick(s, "id", "name", "verify", "create_date");
        o.addProperty("teacher_num", store().findAll("school_teachers", "school_id", Store.text(s, "id")).size());
        o.addProperty("userName", displayName(owner));
        o.addProperty("cert_number", Store.text(owner, "cert_number"));
        for (String k : new String[]{"province", "city", "proportion", "address"}) {
            o.addProperty(k, Store.text(s, k));
        }
        return ApiServer.Reply.ok(o);
    }

    private static ApiServer.Reply teachers(Map<String, String> p) {
        String id = need(p, "school_id", "校区不存在");
        JsonArray list = new JsonArray();
        for (JsonObject m : store().findAll("school_teachers", "school_id", id)) {
            JsonObject u = store().find("users", "userid", Store.text(m, "userid"));
            if (u != null) {
                list.add(urls(obj("userid", Store.text(u, "userid"), "name", displayName(u)), u, "headimg"));
            }
        }
        return ApiServer.Reply.ok(list);
    }

    private static ApiServer.Reply addTeacher(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        JsonObject s = store().find("schools", "id", p(p, "school_id"));
        if (s == null) {
            return ApiServer.Reply.error("校区不存在");
        }
        if (!join(s, user)) {
            return ApiServer.Reply.error("你已加入该校区");
        }
        return ApiServer.Reply.ok("已申请加入" + Store.text(s, "name"), null);
    }

    private static ApiServer.Reply deleteTeacher(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        String schoolId = p(p, "school_id");
        JsonObject s = store().find("schools", "id", schoolId);
        if (s == null || !Store.text(user, "userid").equals(Store.text(s, "owner"))) {
            return ApiServer.Reply.error("只有校区负责人可以删除教师");
        }
        JsonObject m = membership(schoolId, p(p, "teacher_id"));
        if (m == null) {
            return ApiServer.Reply.error("该教师不在本校区");
        }
        store().table("school_teachers").remove(m);
        JsonObject t = store().find("users", "userid", p(p, "teacher_id"));
        if (t != null && schoolId.equals(Store.text(t, "school_district"))) {
            t.addProperty("school_district", "");
        }
        return ApiServer.Reply.ok("删除成功", null);
    }

    private static ApiServer.Reply qrCode(Map<String, String> p) {
        auth(p, "userid");
        JsonObject s = store().find("schools", "id", p(p, "school_id"));
        if (s == null) {
            return ApiServer.Reply.error("校区不存在");
        }
        JsonObject payload = obj("type", "school", "school_id", Store.text(s, "id"), "school_name", Store.text(s, "name"),
                "time", String.valueOf(System.currentTimeMillis() / 1000));
        return ApiServer.Reply.ok(new com.google.gson.JsonPrimitive(qrUrl(payload)));
    }

    /** URL of the QR picture of a payload; the picture carries the payload text (see Files). */
    static String qrUrl(JsonObject payload) {
        String b64 = Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        return store().url("files/qr/" + b64 + ".png");
    }

    static String displayName(JsonObject u) {
        if (u == null) {
            return "";
        }
        String n = Store.text(u, "name");
        return n.isEmpty() ? Store.text(u, "nick_name") : n;
    }
}
