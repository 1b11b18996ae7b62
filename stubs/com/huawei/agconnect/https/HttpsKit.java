package com.huawei.agconnect.https;

import a.e.c.a.Task;
import a.e.c.a.TaskCompletionSource;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for AGConnect https' HttpsKit (not on Maven Central): execute sends a Method on the
 * given OkHttp client. Any answer, whatever its status, succeeds with an HttpsResult; a request
 * that cannot be made fails with hasRequest() false, a failed exchange with hasRequest() true.
 */
public class HttpsKit {
    private final OkHttpClient client;

    private HttpsKit(OkHttpClient client) {
        this.client = client;
    }

    /** This stand-in needs no context: the kit itself does the sending. */
    public HttpsKit create(Context context) {
        return this;
    }

    public Task<HttpsResult> execute(Method method) {
        final TaskCompletionSource<HttpsResult> source = new TaskCompletionSource<>();
        Request request;
        try {
            request = method.build();
        } catch (IOException | RuntimeException e) {
            source.a(new HttpsException(false, e));
            return source.a();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                source.a(new HttpsException(true, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? null : response.body().string();
                    source.a(new HttpsResult(response.code(), response.isSuccessful(), body, response.message()));
                } catch (IOException e) {
                    source.a(new HttpsException(true, e));
                } finally {
                    response.close();
                }
            }
        });
        return source.a();
    }

    public static class Builder {
        private OkHttpClient client;

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public HttpsKit build() {
            return new HttpsKit(client);
        }
    }
}
