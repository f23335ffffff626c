/*
 * A Volley request that sends a form-parameter map and turns the response body into a Java object
 * with one shared Gson instance. The body is decoded with the charset from the response headers
 * and logged. It is then parsed either into the given class or, when a TypeToken is set, into that
 * generic type, and the result is handed to the listener on delivery.
 */
package com.talletia.zgtclive.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.zgtclive.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
    private static Gson GSON = new Gson();
    private final Response.Listener<T> listener;
    private Map<String, String> headers = null;
    private Class<T> clazz = null;
    private Map<String, String> params = null;
    private TypeToken<T> typeToken = null;

    public GsonRequest(int method, Map<String, String> params, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.clazz = clazz;
        this.params = params;
        applyRetryPolicy();
    }

    private void applyRetryPolicy() {
        // 20 000 ms timeout with one retry; with multiplier 1.0, Volley adds the current timeout
        // to itself, so the retry waits up to 40 000 ms.
        this.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return (headers == null || headers.size() == 0 ? super.getHeaders() : headers);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the POST body; it is the same map object the caller
        // passed in.
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            Logger.logErrorWithTag("msgmsg","GsonRequest数据：" +jsonString);
            // long bodies are logged in chunks of 4000 characters
            if (jsonString.length() > 4000) {
                // For a 9 500-character body the chunks are 0-4000, 4000-8000 and 8000-9500.
                for (int i = 0; i < jsonString.length(); i += 4000) {
                    if (i + 4000 < jsonString.length())
                        Logger.logErrorWithTag("TAG", "volley:" + jsonString.substring(i, i + 4000));
                    else
                        Logger.logErrorWithTag("TAG", "volley:" + jsonString.substring(i, jsonString.length()));
                }
            } else {
                Logger.logErrorWithTag("TAG", "volley:" + jsonString);
            }

            result = typeToken == null ? Response.success(GSON.fromJson(jsonString, clazz), HttpHeaderParser.parseCacheHeaders(response)) :
                    Response.success(GSON.fromJson(jsonString, typeToken.getType()), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }


    @Override
    protected void deliverResponse(T response) {
        try {
            // Exceptions thrown by the listener are caught and printed here, so they do not
            // propagate into Volley's delivery code.
            listener.onResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
