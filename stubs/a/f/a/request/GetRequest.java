// Stands in for OkGo's com.lzy.okgo.request.GetRequest (the callers never name it): a GET run on
// OkHttp 3. execute() queues the call; the callback's result comes on the main thread: b(resp) with
// the converted body, or a(resp) carrying the exception (I/O error, HTTP error status, or a failed
// conversion). There is no cache: cacheKey and cacheMode(NO_CACHE) change nothing.
package a.f.a.request;

import android.os.Handler;
import android.os.Looper;

import a.f.a.c.b_2;
import a.f.a.d.AbsCallback;
import a.f.a.j.e_2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetRequest<T> {

    private final OkHttpClient client;
    private final String url;

    public GetRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public GetRequest<T> cacheKey(String cacheKey) {
        return this;
    }

    public GetRequest<T> cacheMode(b_2 cacheMode) {
        return this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.a(new e_2<T>(null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + url);
                    }
                    T body = callback.convertResponse(r);
                    mainHandler.post(() -> callback.b(new e_2<>(body, null)));
                } catch (Exception e) {
                    mainHandler.post(() -> callback.a(new e_2<T>(null, e)));
                }
            }
        });
    }
}
