/*
 * Serves the account endpoints: register maps each endpoint name to a lambda that ignores the
 * Request and calls one handler. Each handler reads parameters through the Api helpers and changes
 * rows of the shared store in place, so later reads see the change with no save step. A missing
 * required parameter, or a token that does not match the user's stored one, ends the handler by
 * throwing ApiServer.Fail (ret 2 or 1), which ApiServer.serve turns into the error envelope. Login
 * and registration store a fresh random token from newToken, so any token issued earlier for that
 * user then fails auth. profile builds the login payload: the password as its MD5 hex, image
 * fields as absolute URLs, usertype and verify as numbers, and the user's school or JSON null. The
 * two certification handlers call certify first, so a missing name, certificate number or images
 * aborts them before usertype or the school link changes.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import static stubs.server.Api.*;

/**
 * Part of the API server stand-in: accounts (login, registration, certification, profile, version, problem feedback).
 * Users live in the "users" table; userid, token, password and the profile fields are stored there.
 */
final class AccountApi {

    private AccountApi() {
    }

    /** Profile fields changeable through app_change_profile (type = field name). */
    private static final String[] PROFILE_FIELDS = {"nick_name", "gender", "birthday", "description", "headimg", "bgimg", "name", "graduated", "tech_category"};

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("login", (p, r) -> login(p));
        routes.put("app_validate_user", (p, r) -> ApiServer.Reply.ok(profile(auth(p, "userid"))));
        routes.put("app_teacher_register", (p, r) -> teacherRegister(p));
        routes.put("app_teacher_info", (p, r) -> teacherInfo(p));
        routes.put("app_school_district_info", (p, r) -> schoolDistrictInfo(p));
        routes.put("app_user_info", (p, r) -> userInfo(p));
        routes.put("app_change_phone", (p, r) -> changePhone(p));
        routes.put("app_change_password", (p, r) -> changePassword(p));
        routes.put("app_change_profile", (p, r) -> changeProfile(p));
        routes.put("app_change_headimg", (p, r) -> changeHeadImg(p));
        routes.put("app_version", (p, r) -> version(p));
        routes.put("app_feedback", (p, r) -> feedback(p));
    }

    private static ApiServer.Reply login(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        JsonObject user = store().find("users", "phone", phone);
        if (user == null) {
            return ApiServer.Reply.error("该手机号未注册");
        }
        if (!"code".equals(p(p, "type")) && !p(p, "password").equals(Store.text(user, "password"))) {
            return ApiServer.Reply.error("密码错误");
        }
        user.addProperty("token", newToken());
        return ApiServer.Reply.ok("登录成功", profile(user));
    }

    private static ApiServer.Reply teacherRegister(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        String password = need(p, "password", "请输入密码");
        if (store().find("users", "phone", phone) != null) {
            return ApiServer.Reply.error("该手机号已注册");
        }
        JsonObject user = obj("userid", String.valueOf(Math.max(10001, store().nextId("users", "userid"))),
                "phone", phone, "password", password, "nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "headimg", "files/img/head_default.png", "bgimg", "", "gender", "", "birthday", "", "description", "",
                "create_time", Store.now(), "usertype", 0, "verify", ApiServer.isAutoApprove() ? 1 : 0,
                "name", "", "graduated", "", "school_district", "", "tech_category", "", "join_date", "",
                "cert_images", "", "cert_number", "", "token", newToken());
        store().table("users").add(user);
        return ApiServer.Reply.ok("注册成功", profile(user));
    }

    private static ApiServer.Reply teacherInfo(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        String schoolId = need(p, "school_id", "你还未绑定校区");
        JsonObject school = store().find("schools", "id", schoolId);
        if (school == null) {
            return ApiServer.Reply.error("校区不存在,请重新扫描校区二维码");
        }
        certify(user, p);
        user.addProperty("graduated", p(p, "graduated"));
        user.addProperty("tech_category", p(p, "tech_category"));
        user.addProperty("join_date", p(p, "join_date"));
        user.addProperty("school_district", schoolId);
        user.addProperty("usertype", 1);
        SchoolApi.join(school, user);
        return ApiServer.Reply.ok("提交成功,请等待审核", profile(user));
    }

    private static ApiServer.Reply schoolDistrictInfo(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        String name = need(p, "school_name", "请输入校区名称");
        certify(user, p);
        JsonObject school = SchoolApi.create(user, name, p);
        user.addProperty("school_district", Store.text(school, "id"));
        user.addProperty("usertype", 2);
        return ApiServer.Reply.ok("提交成功,请等待审核", profile(user));
    }

    private static void certify(JsonObject user, Map<String, String> p) {
        user.addProperty("name", need(p, "name", "请输入姓名"));
        user.addProperty("cert_number", need(p, "cert_number", "请输入证件号码"));
        user.addProperty("cert_images", need(p, "cert_images", "请上传证件照片"));
        user.addProperty("verify", ApiServer.isAutoApprove() ? 1 : 0);
    }

    private static ApiServer.Reply userInfo(Map<String, String> p) {
        JsonObject user = store().find("users", "userid", p(p, "userid"));
        if (user == null) {
            return ApiServer.Reply.error("用户不存在");
        }
        JsonObject o = pick(user, "userid", "name", "nick_name", "verify", "usertype", "cert_number", "graduated", "join_date", "school_district", "phone", "account_id");
        return ApiServer.Reply.ok(urls(o, user, "headimg"));
    }

    private static ApiServer.Reply changePhone(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        String newPhone = need(p, "new_phone", "请输入新手机号");
        if (!p(p, "old_phone").equals(Store.text(user, "phone"))) {
            return ApiServer.Reply.error("原手机号不正确");
        }
        if (store().find("users", "phone", newPhone) != null) {
            return ApiServer.Reply.error("该手机号已被使用");
        }
        user.addProperty("phone", newPhone);
        return ApiServer.Reply.ok("修改成功", null);
    }

    private static ApiServer.Reply changePassword(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        user.addProperty("password", need(p, "new_password", "请输入新密码"));
        return ApiServer.Reply.ok("修改成功", null);
    }

    private static ApiServer.Reply changeProfile(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        String type = need(p, "type", "修改类型为空");
        if ("id".equals(type)) { // 重置ID: a unique account ID, changeable once
            String id = need(p, "value", "请输入新的ID");
            if (!Store.text(user, "account_id").isEmpty()) {
                return ApiServer.Reply.error("ID只能修改一次");
            }
            if (store().find("users", "account_id", id) != null) {
                return ApiServer.Reply.error("该ID已被使用");
            }
            user.addProperty("account_id", id);
            return ApiServer.Reply.ok("修改成功", null);
        }
        for (String f : PROFILE_FIELDS) {
            if (f.equals(type)) {
                user.addProperty(f, p(p, "value"));
                return ApiServer.Reply.ok("修改成功", null);
            }
        }
        return ApiServer.Reply.error("不支持修改该资料");
    }

    /** type 1: a class cover (id = class id); type 3: a user's background; any other type: a user's head image (id = userid). */
    private static ApiServer.Reply changeHeadImg(Map<String, String> p) {
        String type = p(p, "type");
        String url = need(p, "url", "图片地址为空");
        JsonObject row = "1".equals(type) ? store().find("classes", "class_id", p(p, "id"))
                : store().find("users", "userid", p(p, "id"));
        if (row == null) {
            return ApiServer.Reply.error("修改失败,对象不存在");
        }
        row.addProperty("1".equals(type) ? "cover" : "3".equals(type) ? "bgimg" : "headimg", url);
        return ApiServer.Reply.ok("修改成功", null);
    }

    /** 问题反馈: content (required) and images (pictures in base64, joined by ","), kept in the "feedbacks" table. */
    private static ApiServer.Reply feedback(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        String content = need(p, "content", "请输入反馈内容");
        JsonArray images = new JsonArray();
        for (String image : p(p, "images").split(",")) {
            if (!image.isEmpty()) {
                try {
                    images.add(store().url(Files.keep("feedback.png", Base64.getMimeDecoder().decode(image))));
                } catch (IllegalArgumentException e) {
                    return ApiServer.Reply.error("图片数据有误");
                }
            }
        }
        store().table("feedbacks").add(obj("id", String.valueOf(store().nextId("feedbacks", "id")), "userid", Store.text(user, "userid"),
                "content", content, "images", images, "create_time", Store.now()));
        return ApiServer.Reply.ok("反馈成功", null);
    }

    /** A newer version (setting "version": version_code, message, down_url, imposed_upddate) or data null. */
    private static ApiServer.Reply version(Map<String, String> p) {
        JsonObject v = store().setting("version");
        int installed;
        try {
            installed = Integer.parseInt(p(p, "version"));
        } catch (NumberFormatException e) {
            installed = 0;
        }
        if (Store.num(v, "version_code") <= installed) {
            return ApiServer.Reply.ok("已是最新版本", null);
        }
        JsonObject data = urls(new JsonObject(), v, "down_url");
        data.addProperty("imposed_upddate", Store.num(v, "imposed_upddate"));
        return ApiServer.Reply.ok(Store.text(v, "message"), data);
    }

    /** The LoginModel payload: token, the user record, the user's school (or null). */
    static JsonObject profile(JsonObject user) {
        JsonObject c = pick(user, "userid");
        c.addProperty("password", md5(Store.text(user, "password")));
        c.add("create_time", value(Store.text(user, "create_time")));
        for (String k : new String[]{"gender", "bgimg", "birthday", "phone", "nick_name", "headimg", "description", "usertype",
                "name", "graduated", "school_district", "tech_category", "join_date", "verify", "cert_images", "cert_number"}) {
            if (k.equals("headimg") || k.equals("bgimg") || k.equals("cert_images")) {
                c.addProperty(k, store().url(Store.text(user, k)));
            } else if (k.equals("usertype") || k.equals("verify")) {
                c.addProperty(k, Store.num(user, k));
            } else {
                c.addProperty(k, Store.text(user, k));
            }
        }
        JsonObject school = store().find("schools", "id", Store.text(user, "school_district"));
        JsonObject data = obj("token", Store.text(user, "token"), "data", c);
        data.add("school", school == null ? com.google.gson.JsonNull.INSTANCE
                : pick(school, "name", "proportion", "city", "province", "address", "create_date"));
        return data;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
