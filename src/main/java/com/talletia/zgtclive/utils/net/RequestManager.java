/*
 * Holds the app's Volley request queues and image loader as one lazily created singleton, built
 * from LivePageLauncher.appContext the first time getInstance is called. LiveApi queues its Gson
 * POST requests through addGsonRequest, which tags each request and adds it to the primary queue.
 * cancelAll drops every request with a given tag from that same queue. The image loader shares the
 * primary queue and caches bitmaps in a BitmapLruCache sized to the screen.
 */
package com.talletia.zgtclive.utils.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talletia.zgtclive.app.LivePageLauncher;

import java.util.Map;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * @describe 请求管理类
 */
public class RequestManager {
    private RequestQueue requestQueue;
    private RequestQueue secondaryRequestQueue;
    private ImageLoader imageLoader;
    private static RequestManager sInstance = null;

    private RequestManager(Context context) {
        DefaultHttpClient httpClient = createHttpClient();
        HttpClientStack clientStack = new HttpClientStack(httpClient);
        requestQueue = Volley.newRequestQueue(context);
        // A second, separate queue reachable only through getSecondaryRequestQueue; addToQueue and
        // cancelAll never touch it.
        secondaryRequestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(context));
    }



    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public RequestQueue getSecondaryRequestQueue() {
        return secondaryRequestQueue;
    }

    /**
     * The holder class is loaded, and the instance built, on first access to INSTANCE; the JVM's
     * class initialisation makes this thread-safe without locks.
     */
    private static class InstanceHolder {
        private static final RequestManager INSTANCE = new RequestManager(LivePageLauncher.appContext);
    }

    /**
     * Builds a DefaultHttpClient backed by a thread-safe connection manager, reusing the params
     * and scheme registry taken from a first, plain client.
     */
    public static DefaultHttpClient createHttpClient() {
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        ClientConnectionManager manager = defaultHttpClient.getConnectionManager();
        HttpParams params = defaultHttpClient.getParams();
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                manager.getSchemeRegistry()), params);
    }

    public static RequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <T> Request<T> addToQueue(Request<T> request) {
        return requestQueue.add(request);
    }

    /**
     * @param tag           用于取消
     * @param method        请求方法 GET,POST,HEAD等
     * @param url           请求url
     * @param listener      返回字符串的监听
     * @param errorListener 请求错误监听
     * @return
     * @describe 获得一个字符串请求
     */
    public StringRequest addStringRequest(Object tag, int method, String url,
                                          Response.Listener<String> listener,
                                          Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(method, url, listener, errorListener);
        request.setTag(tag);
        addToQueue(request);
        return request;
    }

    /**
     * @param tag           用于取消
     * @param url           请求url
     * @param clazz         返回格式
     * @param listener      返回T类型的监听
     * @param errorListener 请求错误监听
     * @return
     * @describe 获得一个T类型的请求
     */
    public <T> GsonRequest<T> addGsonRequest(Object tag, Map<String, String> params,
                                             String url, Class<T> clazz,
                                             Response.Listener<T> listener,
                                             Response.ErrorListener errorListener) {

        // Every Gson request is sent as POST, with params as the form body.
        GsonRequest<T> gsonRequest = new GsonRequest<T>(Request.Method.POST, params,
                url, clazz, listener, errorListener);
        gsonRequest.setTag(tag);
        addToQueue(gsonRequest);
        return gsonRequest;
    }


    /**
     * @param tag 取消tag标记的请求
     * @describe 公共的取消请求方法
     */

    public void cancelAll(Object tag) {
        // Volley's RequestQueue.cancelAll throws IllegalArgumentException for a null tag.
        requestQueue.cancelAll(tag);
    }

}
