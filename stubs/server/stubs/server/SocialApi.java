package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Api.*;

/**
 * Part of the API server stand-in: homework videos as the social side shows them, likes
 * ("likes": userid, video_id), comments ("comments": id, video_id, userid, content, comment_time),
 * reports ("reports") and follows ("follows": userid, target_userid).
 */
final class SocialApi {

    private SocialApi() {
    }

    static void register(Map<String, ApiServer.Handler> routes) {
        routes.put("app_homework_video_detail", (p, r) -> detail(p));
        routes.put("app_sub_love", (p, r) -> like(p));
        routes.put("app_love_homework_video_list", (p, r) -> liked(p));
        routes.put("app_teaching_achievement", (p, r) -> achievements(p));
        routes.put("app_comment_list", (p, r) -> {
            video(p(p, "id"));
            JsonArray list = new JsonArray();
            for (JsonObject c : page(newestFirst(store().findAll("comments", "video_id", p(p, "id"))), p(p, "page"))) {
                JsonObject u = store().find("users", "userid", Store.text(c, "userid"));
                list.add(obj("username", Store.text(u, "nick_name"), "comment_time", Store.text(c, "comment_time"),
                        "content", Store.text(c, "content"), "headimg", store().url(Store.text(u, "headimg"))));
            }
            return ApiServer.Reply.ok(list);
        });
        routes.put("app_sub_comment", (p, r) -> {
            JsonObject user = auth(p, "userid");
            JsonObject v = video(p(p, "id"));
            String content = need(p, "content", "请输入评论内容");
            store().table("comments").add(obj("id", store().nextId("comments", "id"), "video_id", Store.text(v, "id"),
                    "userid", Store.text(user, "userid"), "content", content, "comment_time", Store.now()));
            return ApiServer.Reply.ok("评论成功", null);
        });
        routes.put("app_comment_report", (p, r) -> {
            JsonObject user = auth(p, "userid");
            JsonObject v = video(p(p, "video_id"));
            store().table("reports").add(obj("userid", Store.text(user, "userid"), "video_id", Store.text(v, "id"),
                    "content", need(p, "content", "请输入举报内容"), "time", Store.now()));
            return ApiServer.Reply.ok("举报成功", null);
        });
        routes.put("app_add_follow", (p, r) -> {
            JsonObject user = auth(p, "userid");
            String target = p(p, "target_userid");
            if (store().find("users", "userid", target) == null) {
                return ApiServer.Reply.error("用户不存在");
            }
            if (target.equals(Store.text(user, "userid"))) {
                return ApiServer.Reply.error("不能关注自己");
            }
            if (follows(Store.text(user, "userid"), target)) {
                return ApiServer.Reply.error("已关注");
            }
            store().table("follows").add(obj("userid", Store.text(user, "userid"), "target_userid", target));
            return ApiServer.Reply.ok("关注成功", null);
        });
        routes.put("app_cancel_follow", (p, r) -> {
            JsonObject user = auth(p, "userid");
            String uid = Store.text(user, "userid");
            String target = p(p, "target_userid");
            if (!follows(uid, target)) {
                return ApiServer.Reply.error("尚未关注");
            }
            store().table("follows").removeIf(f -> Store.text(f, "userid").equals(uid) && Store.text(f, "target_userid").equals(target));
            return ApiServer.Reply.ok("已取消关注", null);
        });
    }

    private static JsonObject video(String id) {
        JsonObject v = store().find("homework_videos", "id", id);
        if (v == null) {
            throw fail("作业视频不存在");
        }
        return v;
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    private static boolean likes(String userid, JsonObject v) {
        for (JsonObject l : store().findAll("likes", "userid", userid)) {
            if (Store.text(l, "video_id").equals(Store.text(v, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean follows(String userid, String target) {
        for (JsonObject f : store().findAll("follows", "userid", userid)) {
            if (Store.text(f, "target_userid").equals(target)) {
                return true;
            }
        }
        return false;
    }

    private static ApiServer.Reply detail(Map<String, String> p) {
        JsonObject v = video(p(p, "id"));
        JsonObject u = store().find("users", "userid", Store.text(v, "userid"));
        JsonObject t = store().find("users", "userid", Store.text(v, "teacher_id"));
        JsonObject o = obj("id", Store.text(v, "id"), "title", Store.text(v, "title"), "description", Store.text(v, "description"),
                "create_time", Store.text(v, "create_time"), "cover", store().url(Store.text(v, "cover")),
                "video_url", store().url(Store.text(v, "video_url")), "user_name", Store.text(u, "nick_name"),
                "user_headimg", store().url(Store.text(u, "headimg")), "teacher_name", SchoolApi.displayName(t),
                "teacher_headimg", t == null ? "" : store().url(Store.text(t, "headimg")), "teacher_id", Store.text(v, "teacher_id"),
                "teacher_comment", Store.text(v, "teacher_comment"), "comment_time", Store.text(v, "comment_time"));
        o.addProperty("is_love", likes(p(p, "userid"), v) ? 1 : 0);
        o.addProperty("love_num", store().findAll("likes", "video_id", Store.text(v, "id")).size());
        List<JsonObject> comments = newestFirst(store().findAll("comments", "video_id", Store.text(v, "id")));
        o.addProperty("comment_num", comments.size());
        JsonArray list = new JsonArray();
        for (JsonObject c : comments.subList(0, Math.min(3, comments.size()))) {
            JsonObject cu = store().find("users", "userid", Store.text(c, "userid"));
            list.add(obj("username", Store.text(cu, "nick_name"), "heading", store().url(Store.text(cu, "headimg")),
                    "comment_time", Store.text(c, "comment_time"), "content", Store.text(c, "content"), "userid", Store.text(c, "userid")));
        }
        o.add("comment_list", list);
        return ApiServer.Reply.ok(o);
    }

    private static ApiServer.Reply like(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        JsonObject v = video(p(p, "id"));
        if (likes(Store.text(user, "userid"), v)) {
            return ApiServer.Reply.error("你已经赞过了");
        }
        store().table("likes").add(obj("userid", Store.text(user, "userid"), "video_id", Store.text(v, "id")));
        return ApiServer.Reply.ok("点赞成功", null);
    }

    private static ApiServer.Reply liked(Map<String, String> p) {
        JsonObject user = auth(p, "userid");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject l : newestFirst(store().findAll("likes", "userid", Store.text(user, "userid")))) {
            JsonObject v = store().find("homework_videos", "id", Store.text(l, "video_id"));
            if (v != null) {
                videos.add(v);
            }
        }
        return ApiServer.Reply.ok(rows(user, page(videos, p(p, "page"))));
    }

    /** Videos handed in for homework of the teacher's classes, newest first. */
    private static ApiServer.Reply achievements(Map<String, String> p) {
        JsonObject user = auth(p, "userid", "teacher_id");
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject v : newestFirst(store().table("homework_videos"))) {
            JsonObject h = store().find("homework", "id", Store.text(v, "homework_id"));
            JsonObject c = h == null ? null : store().find("classes", "class_id", Store.text(h, "class_id"));
            if (c != null && Store.text(c, "teacher_id").equals(Store.text(user, "userid"))) {
                videos.add(v);
            }
        }
        return ApiServer.Reply.ok(rows(user, page(videos, p(p, "page"))));
    }

    private static JsonArray rows(JsonObject viewer, List<JsonObject> videos) {
        String uid = Store.text(viewer, "userid");
        JsonArray list = new JsonArray();
        for (JsonObject v : videos) {
            JsonObject u = store().find("users", "userid", Store.text(v, "userid"));
            JsonObject row = obj("id", Store.text(v, "id"), "userid", Store.text(v, "userid"), "user_name", Store.text(u, "nick_name"),
                    "user_headimg", store().url(Store.text(u, "headimg")), "title", Store.text(v, "title"),
                    "description", Store.text(v, "description"), "create_time", Store.text(v, "create_time"),
                    "cover", store().url(Store.text(v, "cover")));
            row.addProperty("is_love", likes(uid, v) ? 1 : 0);
            row.addProperty("love_num", store().findAll("likes", "video_id", Store.text(v, "id")).size());
            row.addProperty("is_follow", follows(uid, Store.text(v, "userid")) ? 1 : 0);
            row.addProperty("comment_num", store().findAll("comments", "video_id", Store.text(v, "id")).size());
            list.add(row);
        }
        return list;
    }
}
