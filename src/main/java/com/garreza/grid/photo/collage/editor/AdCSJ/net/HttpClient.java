package com.garreza.grid.photo.collage.editor.AdCSJ.net;

import a.d.a.e_2;
import a.d.a.m;

import android.os.Handler;
import android.os.Looper;

import d.a0;
import d.b0;
import d.f_2;
import d.q;
import d.w;
import d.z;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * HTTP请求辅助类, 支持泛型方式直接将请求结果转换为实体类.
 */

public class HttpClient {

    private static HttpClient instance;

    private w client;

    private e_2 converter;

    private Handler mainHandler;

    private HttpClient() {
        client = new w();
        w.b_2 builder = client.r();
        builder.a(10L, TimeUnit.SECONDS);
        builder.b(10L, TimeUnit.SECONDS);
        builder.c(10L, TimeUnit.SECONDS);
        converter = new e_2();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpClient getInstance() {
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
        final z request = buildRequest(url, null, HttpMethod.GET);
        execute(request, callback);
    }

    /**
     * onRequest runs on the caller's thread before the call is queued. onFailure, onResponse and
     * onError run on the client's callback thread; only onSuccess is posted to the main thread.
     */
    private void execute(final z request, final ResultCallback callback) {
        callback.onRequest(request);
        client.a(request)
                .a(new f_2() {

                    @Override
                    public void a(d.e_2 call, IOException e) {
                        callback.onFailure(call, e);
                    }

                    @Override
                    public void a(d.e_2 call, b0 response) {
                        callback.onResponse(response);
                        // The body is read into a string before the status check, so it is
                        // consumed on error responses too.
                        String s = response.w().A();
                        if (response.B()) {
                            ResultCallback cb = callback;
                            // When T is String, conversion is skipped and the raw body is
                            // delivered.
                            if (cb.type == String.class) {
                                deliverResult(cb, call, response, s);
                            } else {
                                try {
                                    Object o = converter.a(s, (Type) callback.type);
                                    deliverResult(callback, call, response, o);
                                } catch (m e) {
                                    // A conversion failure is reported with the HTTP status code
                                    // and the parse exception, on the callback thread.
                                    callback.onError(call, response.y(), e);
                                }
                            }
                        } else {
                            // For an unsuccessful status, onError receives a null exception.
                            callback.onError(call, response.y(), null);
                        }
                    }
                });
    }

    /**
     * params is used only for POST; a GET ignores it.
     */
    private z buildRequest(String url, Map<String, String> params, HttpMethod method) {
        z.a_2 builder = new z.a_2();
        builder.b(url);
        if (method == HttpMethod.GET) {
            builder.b();
        } else if (method == HttpMethod.POST) {
            a0 body = buildFormBody(params);
            builder.a(body);
        }
        return builder.a();
    }

    private a0 buildFormBody(Map<String, String> params) {
        q.a_2 builder = new q.a_2();
        // Null params yield an empty form body instead of failing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.a(entry.getKey(), entry.getValue());
            }
        }
        return builder.a();
    }

    /**
     * Posts the result to the callback on the main thread.
     */
    private void deliverResult(final ResultCallback callback, final d.e_2 call, final b0 response, final Object t) {
        // The handler is bound to the main looper, so onSuccess always runs on the UI thread.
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
