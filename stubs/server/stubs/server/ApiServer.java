/*
 * Each exchange runs through serve: query-string parameters are read first, then a multipart body
 * goes to Multipart.parse, while any other body is parsed as form pairs that overwrite same-named
 * query values. route tries the whole path, then its last segment, and sends every /files/ path to
 * the "files" handler. Handlers run one at a time while holding the store's monitor, so they
 * change rows without locking of their own. A thrown Fail becomes an envelope carrying its ret,
 * any other exception gives ret 500, and an unrouted path gives ret 404, or a bare 404 response
 * under /files/. Raw byte replies go out as they are, and all others go inside the
 * ret/message/data envelope, with null data written as JSON null; every reply carries no-cache
 * headers, and HEAD gets the headers alone. The store exists only between start and stop, so
 * requests and approveAll need a started server, and reset does nothing without one; reset swaps
 * in a freshly loaded store on the same base URL and clears Files.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (the host UrlBuilder names, https://api.courseware.example/),
 * which can't be had. A plain JDK HttpServer on 127.0.0.1: form POST (or GET query) in,
 * {"ret","message","data"} JSON out in UTF-8; ret 0 = success, 1 = token unknown (logged out or
 * logged in elsewhere), any other value = an error whose message the app shows. Every reply is
 * computed from the in-memory {@link Store} (seeded from stubs/server/data/seed.json) and the
 * request; what the app creates or changes is stored and returned by the reading endpoints.
 * The files the app downloads (covers, courseware items, the practice zip, the APK) are served
 * under /files/ (see {@link Files}).
 *
 * Routing: a key of {@link #ROUTES} equal to the whole path (without the leading "/", e.g.
 * "live/login") wins; else the last path segment names the endpoint ("/login", "/app_class_list"),
 * so any base URL prefix works. To add endpoints, put handlers into ROUTES (see the *Api classes'
 * register methods, called from the static block below).
 *
 * The seeded users (data/seed.json) start logged in with the token "seed-token-<userid>" (e.g.
 * teacher 10001, phone 13800000001, password 123456); a login issues a new token and the old one
 * then answers ret 1, as a login on another device would.
 *
 * Settings (system properties read at start, or the static setters):
 *   stub.server.port     port to listen on (default 0 = any free port)
 *   stub.server.data     seed file (default stubs/server/data/seed.json)
 *   stub.server.approve  "true": new registrations, certifications, schools and school memberships
 *                        are approved at once (verify 1); else they stay under review (verify 0)
 *                        until {@link #approveAll()} (setter: {@link #setAutoApprove(boolean)})
 *   stub.server.today    a fixed "today" (yyyy-MM-dd) for app_today_class and for the new homework
 *                        that app_class_ending dates (setter: Store.setToday)
 */
public class ApiServer {

    /** One endpoint: the request's parameters in, a reply out. */
    public interface Handler {
        Reply handle(Map<String, String> params, Request request) throws Exception;
    }

    /** Request facts some handlers need besides the parameters. */
    public static class Request {
        public final String path;
        public final byte[] fileBytes;     // the file part of a multipart upload, else null
        public final String fileName;
        public String remoteAddress;       // the caller's address, as the exchange gives it

        Request(String path, byte[] fileBytes, String fileName) {
            this.path = path;
            this.fileBytes = fileBytes;
            this.fileName = fileName;
        }
    }

    /** A reply: either the JSON envelope or raw bytes (files). */
    public static class Reply {
        final int ret;
        final String message;
        final JsonElement data;
        final byte[] body;
        final String contentType;
        final int status;

        private Reply(int ret, String message, JsonElement data, byte[] body, String contentType, int status) {
            this.ret = ret;
            this.message = message;
            this.data = data;
            this.body = body;
            this.contentType = contentType;
            this.status = status;
        }

        public static Reply ok(String message, JsonElement data) {
            return new Reply(0, message, data, null, null, 200);
        }

        public static Reply ok(JsonElement data) {
            return ok("成功", data);
        }

        public static Reply error(int ret, String message) {
            return new Reply(ret, message, null, null, null, 200);
        }

        public static Reply error(String message) {
            return error(2, message);
        }

        public static Reply file(byte[] body, String contentType) {
            return new Reply(0, null, null, body, contentType, 200);
        }

        public static Reply notFound() {
            return new Reply(0, null, null, "not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8", 404);
        }
    }

    /** Thrown by handlers to answer with an error envelope (e.g. ret 1 for an unknown token). */
    public static class Fail extends RuntimeException {
        final int ret;

        public Fail(int ret, String message) {
            super(message);
            this.ret = ret;
        }
    }

    /** Endpoint name (last path segment) -> handler. */
    public static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;
    private static String baseUrl;
    private static int port = Integer.getInteger("stub.server.port", 0);
    private static String dataFile = System.getProperty("stub.server.data", "stubs/server/data/seed.json");
    private static volatile boolean autoApprove = Boolean.getBoolean("stub.server.approve");

    static {
        AccountApi.register(ROUTES);
        SchoolApi.register(ROUTES);
        ClassApi.register(ROUTES);
        HomeworkApi.register(ROUTES);
        CatalogueApi.register(ROUTES);
        SocialApi.register(ROUTES);
        Files.register(ROUTES);
        LiveApi.register(ROUTES); // keep last: it wraps the app_add_follow and files handlers registered above
    }

    /** Starts the server (once) with a fresh store; returns the base URL, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        store = Store.load(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store.baseUrl = baseUrl;
        server.start();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            Files.clear();
            server = null;
            store = null;
            baseUrl = null;
        }
    }

    /** Back to the seed data (same port): what earlier requests stored is dropped. */
    public static synchronized void reset() throws IOException {
        if (server != null) {
            Store fresh = Store.load(dataFile);
            fresh.baseUrl = baseUrl;
            store = fresh;
            Files.clear();
        }
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static Store store() {
        return store;
    }

    public static void setPort(int p) {
        port = p;
    }

    public static void setDataFile(String path) {
        dataFile = path;
    }

    /** true: new registrations, certifications, schools and school memberships start approved (verify 1). */
    public static void setAutoApprove(boolean approve) {
        autoApprove = approve;
    }

    public static boolean isAutoApprove() {
        return autoApprove;
    }

    /** Fixes "today" (yyyy-MM-dd) for app_today_class and app_class_ending; null = the real date. */
    public static void setToday(String date) {
        Store.setToday(date);
    }

    /** Approves what is under review now: every user (verify 1), school and school membership. */
    public static void approveAll() {
        synchronized (store) {
            for (String table : new String[]{"users", "schools", "school_teachers"}) {
                for (JsonObject row : store.table(table)) {
                    row.addProperty("verify", 1);
                }
            }
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Request request;
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                request = Multipart.parse(path, type, body, params);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
                request = new Request(path, null, null);
            }
            request.remoteAddress = ex.getRemoteAddress().getAddress().getHostAddress();
            Handler handler = route(path);
            if (handler == null) {
                reply = path.startsWith("/files/") ? Reply.notFound() : Reply.error(404, "接口不存在");
            } else {
                synchronized (store) {
                    reply = handler.handle(params, request);
                }
            }
        } catch (Fail f) {
            reply = Reply.error(f.ret, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "服务器异常");
        }
        byte[] out;
        String contentType;
        if (reply.body != null) {
            out = reply.body;
            contentType = reply.contentType;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("ret", reply.ret);
            env.addProperty("message", reply.message);
            env.add("data", reply.data == null ? JsonNull.INSTANCE : reply.data);
            out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
            contentType = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store, must-revalidate");
        ex.getResponseHeaders().set("Pragma", "no-cache");
        ex.getResponseHeaders().set("Expires", "0");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
            ex.sendResponseHeaders(reply.status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Handler route(String path) {
        if (path.startsWith("/files/")) {
            return ROUTES.get("files");
        }
        String name = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        Handler full = ROUTES.get(name.startsWith("/") ? name.substring(1) : name);
        return full != null ? full : ROUTES.get(name.substring(name.lastIndexOf('/') + 1));
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Runs the server on its own until killed: mvn -q test-compile exec:java -Dexec.mainClass=stubs.server.ApiServer -Dexec.classpathScope=test */
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            setPort(Integer.parseInt(args[0]));
        }
        String url = start();
        System.out.println("API server stand-in listening on " + url + " (approve=" + autoApprove + ")");
        System.out.println("point the app at it with -Dseldarix.api.base=" + url);
        Thread.currentThread().join();
    }
}
