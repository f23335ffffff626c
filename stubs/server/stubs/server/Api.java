/*
 * Static helpers: p trims parameters and gives "" for absent keys, while need and auth abort a
 * request by throwing ApiServer.Fail (ret 2 for an empty value, ret 1 for an unknown user or a
 * token that differs). pick and value deep-copy JSON elements, so replies share no elements with
 * stored rows. page slices ten items, reading negative or unparsable pages as 0.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/** Part of the API server stand-in: helpers shared by the endpoint classes. */
class Api {

    static final String TOKEN_FAIL = "登录已失效,请重新登录";

    static Store store() {
        return ApiServer.store();
    }

    static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    static String need(Map<String, String> params, String key, String message) {
        String v = p(params, key);
        if (v.isEmpty()) {
            throw new ApiServer.Fail(2, message);
        }
        return v;
    }

    static ApiServer.Fail fail(String message) {
        return new ApiServer.Fail(2, message);
    }

    /** The acting user named by the first of idKeys present, whose token matches; ret 1 otherwise. */
    static JsonObject auth(Map<String, String> params, String... idKeys) {
        String id = "";
        for (String k : idKeys) {
            if (id.isEmpty()) {
                id = p(params, k);
            }
        }
        JsonObject user = store().find("users", "userid", id);
        String token = p(params, "token");
        if (user == null || token.isEmpty() || !token.equals(Store.text(user, "token"))) {
            throw new ApiServer.Fail(1, TOKEN_FAIL);
        }
        return user;
    }

    /** A new object holding the listed fields of src, in that order (missing fields are left out). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            if (e != null && !e.isJsonNull()) {
                o.add(k, e.deepCopy());
            }
        }
        return o;
    }

    /** Like pick, but the listed fields are file paths made absolute URLs. */
    static JsonObject urls(JsonObject o, JsonObject src, String... keys) {
        for (String k : keys) {
            o.addProperty(k, store().url(Store.text(src, k)));
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], value(kv[i + 1]));
        }
        return o;
    }

    static JsonElement value(Object v) {
        if (v instanceof JsonElement) {
            return ((JsonElement) v).deepCopy();
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v == null ? "" : v.toString());
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(value)) {
                a.remove(i);
            }
        }
    }

    /** One page (0-based, size 10) of a list. */
    static <T> java.util.List<T> page(java.util.List<T> all, String page) {
        int n;
        try {
            n = Math.max(0, Integer.parseInt(page.trim()));
        } catch (NumberFormatException e) {
            n = 0;
        }
        int from = Math.min(all.size(), n * 10);
        return all.subList(from, Math.min(all.size(), from + 10));
    }
}
