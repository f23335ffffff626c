/*
 * Sends every request through one lazily created singleton. It owns a started Volley RequestQueue
 * with no disk cache and an HttpURLConnection-based network. A caller passes a key, form fields, a
 * URL, a model class and two listeners. request wraps them in a GsonPostRequest tagged with the
 * key, turns off caching and retries, and queues it. On a network thread, the request decodes the
 * body with the shared Gson into the model class. Volley then delivers the model or the error to
 * the caller's listeners on the main thread.
 */
package seldarix.m.seldarix.utils.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one request facility over one Volley queue (the managers also name it
 * utils.cache/.request/.volley.CacheManager and utils.net.RequestQueueManager).
 * request/addRequest: form POST in UTF-8, the reply parsed with Gson into the model class and
 * handed to the listener on the main thread (a reply with ret != 0 is still a reply); transport
 * and parse failures go to the error listener. The key is the request's tag, so cancelAll, remove
 * and clearCache by key cancel it. No reply is kept or shared by key: several requests may run
 * under one key with different model classes.
 */
public class CacheManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CacheManager instance;
    /**
     * One Gson serves every parse. Gson instances are thread-safe, which matters because Volley
     * parses on several network dispatcher threads at once.
     */
    private final Gson gson = new Gson();
    private final RequestQueue queue;

    private CacheManager() {
        // POST bodies differ under one URL, so Volley's HTTP cache is not used
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        // start launches the dispatcher threads. Without it, added requests would wait forever.
        queue.start();
    }

    /**
     * synchronized so that two threads calling at once still get a single queue. A second instance
     * would start a second set of dispatcher threads.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Returns the same queue. A request added to it directly does not get the tag, no-cache and
     * no-retry settings that request applies.
     */
    public RequestQueue getRequestQueue() {
        return queue;
    }

    public <T> void request(String key, Map<String, String> params, String url, Class<T> clazz,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
        GsonPostRequest<T> request = new GsonPostRequest<T>(url, params, clazz, listener, errorListener);
        request.setTag(key);
        // With this set, the request skips Volley's cache dispatcher entirely, in addition to the
        // queue's cache being NoCache.
        request.setShouldCache(false);
        // no retry: a second POST would repeat a write (add class, comment, ...)
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        queue.add(request);
    }

    /**
     * Only forwards to request, so the two names behave identically.
     */
    public <T> void addRequest(String key, Map<String, String> params, String url, Class<T> clazz,
                               Response.Listener<T> listener, Response.ErrorListener errorListener) {
        request(key, params, url, clazz, listener, errorListener);
    }

    /**
     * Cancels every queued or running request tagged with key. A cancelled request delivers to
     * neither listener.
     */
    public void cancelAll(String key) {
        queue.cancelAll(key);
    }

    public void remove(String key) {
        queue.cancelAll(key);
    }

    /**
     * Like remove, this only cancels by tag. No stored reply exists to clear.
     */
    public void clearCache(String key) {
        queue.cancelAll(key);
    }

    private class GsonPostRequest<T> extends Request<T> {
        /**
         * A private copy, so changes the caller makes to its map after the call do not alter what
         * is sent.
         */
        private final Map<String, String> params = new HashMap<String, String>();
        private final Class<T> clazz;
        private final Response.Listener<T> listener;

        GsonPostRequest(String url, Map<String, String> params, Class<T> clazz,
                        Response.Listener<T> listener, Response.ErrorListener errorListener) {
            // Volley calls the error listener passed here for timeouts, HTTP errors and the
            // ParseError returned by parseNetworkResponse.
            super(Method.POST, url, errorListener);
            this.clazz = clazz;
            this.listener = listener;
            if (params != null) {
                // Example: {token=null, class_id=5} is sent as token=&class_id=5. A null or empty
                // params map leaves the request with no body.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // a value not known yet (token before login, a field not picked) goes as ""
                    this.params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected String getParamsEncoding() {
            // Volley uses this both to encode the form body and as the charset in the
            // Content-Type, matching the UTF-8 decoding of the reply.
            return "UTF-8";
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // The reply is always decoded as UTF-8, whatever charset its headers declare.
                String json = new String(response.data, StandardCharsets.UTF_8);
                // fromJson returns null for an empty body, which the check below handles.
                // Malformed JSON or a type mismatch throws JsonSyntaxException, a RuntimeException
                // caught below.
                T model = gson.fromJson(json, clazz);
                if (model == null) {
                    // an empty reply is no model
                    return Response.error(new ParseError(response));
                }
                // parseCacheHeaders still builds an entry from the headers, but with
                // setShouldCache(false) and NoCache it is never stored.
                return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // A null listener is allowed: the request still runs, and its result is dropped.
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    }
}
