package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API server stand-in: the in-memory store. Each table is a list of JSON records,
 * seeded from the data file (a JSON object whose array members are the tables and whose object
 * members are settings such as "version"); records the app creates are added to the same lists.
 */
public class Store {

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final JsonObject seed;
    String baseUrl = "";
    /** Fixed "today" (yyyy-MM-dd) for app_today_class and app_class_ending, or null for the real date. */
    static volatile String fixedToday = System.getProperty("stub.server.today");

    private Store(JsonObject seed) {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement el : e.getValue().getAsJsonArray()) {
                    rows.add(el.isJsonObject() ? el.getAsJsonObject().deepCopy() : wrap(el));
                }
                tables.put(e.getKey(), rows);
            }
        }
    }

    private static JsonObject wrap(JsonElement el) {
        JsonObject o = new JsonObject();
        o.add("value", el);
        return o;
    }

    static Store load(String path) throws IOException {
        File f = new File(path);
        if (!f.isFile()) {
            // run from another directory than the project's root: look up the tree
            File dir = new File("").getAbsoluteFile();
            while (dir != null && !new File(dir, path).isFile()) {
                dir = dir.getParentFile();
            }
            if (dir != null) {
                f = new File(dir, path);
            }
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** Rows of a table (created empty when the seed has none). */
    public List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** First row whose field equals value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(table)) {
            if (value.equals(text(row, field))) {
                return row;
            }
        }
        return null;
    }

    public List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(text(row, field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Next numeric id of a table: one past the largest id there. */
    public int nextId(String table, String field) {
        int max = 0;
        for (JsonObject row : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(text(row, field)));
            } catch (NumberFormatException ignored) {
                // non-numeric ids don't count
            }
        }
        return max + 1;
    }

    public JsonObject setting(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A field as text ("" when missing or null). */
    public static String text(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject row, String field) {
        try {
            return Integer.parseInt(text(row, field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonArray array(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            row.add(field, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** A stored file path made absolute against this server ("files/..." -> http://127.0.0.1:port/files/...). */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return baseUrl + path;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return fixedToday != null ? fixedToday : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Chinese week day name of today, as the app's week pickers write it ("星期一".."星期日"). */
    public static String todayWeek() {
        return week(today());
    }

    /** Chinese week day name of a date (yyyy-MM-dd). */
    public static String week(String date) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (java.text.ParseException ignored) {
            // keep the real date
        }
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return names[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Fixes "today" (yyyy-MM-dd) for app_today_class and app_class_ending; null = the real date. */
    public static void setToday(String date) {
        fixedToday = date;
    }
}
