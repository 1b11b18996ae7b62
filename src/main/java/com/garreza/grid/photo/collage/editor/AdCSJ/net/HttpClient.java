/*
 * Runs asynchronous OkHttp requests through one shared instance and uses Gson to turn each reply
 * into the type argument of the caller's ResultCallback. get builds a GET request, and execute
 * calls onRequest and enqueues it. On completion onFailure, onResponse and onError run on OkHttp's
 * callback thread, while a converted result goes through deliverResult to a main-looper Handler,
 * so onSuccess runs on the UI thread.
 */
package com.garreza.grid.photo.collage.editor.AdCSJ.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * HTTP请求辅助类, 支持泛型方式直接将请求结果转换为实体类.
 */

public class HttpClient {

    private static HttpClient instance;

    private OkHttpClient client;

    private Gson converter;

    private Handler mainHandler;

    private HttpClient() {
        client = new OkHttpClient();
        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        converter = new Gson();
        // Bound to the main looper, so Runnables posted here run on the UI thread whichever thread
        // posts them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpClient getInstance() {
        // Created on the first call; later calls return the same object and its OkHttpClient.
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * @param url      请求URL
     * @param callback 结果回调
     */
    public void get(String url, final ResultCallback callback) {
        final Request request = buildRequest(url, null, HttpMethod.GET);
        execute(request, callback);
    }

    private void execute(final Request request, final ResultCallback callback) {
        // Runs on the caller's thread before the call is enqueued.
        callback.onRequest(request);
        client.newCall(request)
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onFailure(call, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Sees the response before its body is consumed; string() below reads the
                        // body, which can be read only once.
                        callback.onResponse(response);
                        String s = response.body().string();
                        if (response.isSuccessful()) {
                            ResultCallback cb = callback;
                            // A String type argument skips Gson, so a ResultCallback<String>
                            // receives the body text unparsed.
                            if (cb.type == String.class) {
                                deliverResult(cb, call, response, s);
                            } else {
                                try {
                                    // type is T as canonicalized by ResultCallback, so generic
                                    // targets such as List<X> convert as well.
                                    Object o = converter.fromJson(s, (Type) callback.type);
                                    deliverResult(callback, call, response, o);
                                } catch (JsonSyntaxException e) {
                                    // JSON that does not fit T is reported with the HTTP code and
                                    // the parse exception, and no result is delivered.
                                    callback.onError(call, response.code(), e);
                                }
                            }
                        } else {
                            // Status codes outside 200-299 are reported with a null exception, and
                            // the body is not parsed.
                            callback.onError(call, response.code(), null);
                        }
                    }
                });
    }

    private Request buildRequest(String url, Map<String, String> params, HttpMethod method) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // GET carries no body, POST sends params as a form-encoded body, and a null method leaves
        // the builder's default GET.
        if (method == HttpMethod.GET) {
            builder.get();
        } else if (method == HttpMethod.POST) {
            RequestBody body = buildFormBody(params);
            builder.post(body);
        }
        return builder.build();
    }

    private RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null map gives an empty form body.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Posts the result to the callback on the main thread.
     */
    private void deliverResult(final ResultCallback callback, final Call call, final Response response, final Object t) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(call, response, t);
            }
        });
    }

    enum HttpMethod {
        GET, POST
    }
}
