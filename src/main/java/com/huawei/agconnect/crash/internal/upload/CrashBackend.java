/*
 * Posts a CrashRequest to a crash collector over HTTPS and tries the configured collector hosts in
 * turn. send reads a comma-separated host list from the app configuration and, when it has between
 * one and ten entries, calls sendWithRetry at index 0. Each attempt builds a new OkHttp client
 * whose interceptors first point the request at the current host and then compress the body with a
 * Deflater and buffer it so its length is known. Success and failure callbacks run on one shared
 * background thread. An unknown host moves the attempt to the next host, and other failures are
 * wrapped as network or server exceptions and passed to the same completion object.
 */
package com.huawei.agconnect.crash.internal.upload;

import a.e.c.a.f_2;
import a.e.c.a.g;
import a.e.c.a.h;
import a.e.c.a.i;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.exception.AGCException;
import com.huawei.agconnect.exception.AGCNetworkException;
import com.huawei.agconnect.exception.AGCServerException;
import com.huawei.agconnect.https.HttpsException;
import com.huawei.agconnect.https.HttpsKit;
import com.huawei.agconnect.https.HttpsResult;
import com.huawei.agconnect.https.Method;
import com.huawei.agconnect.https.OKHttpBuilder;
import com.huawei.agconnect.https.adapter.JsonBodyAdapterFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.DeflaterSink;
import okio.Okio;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;

class CrashBackend {
    /**
     * A single-thread executor runs every success and failure callback, so callbacks from
     * different uploads run one at a time.
     */
    private static final Executor executor;
    private static final JsonBodyAdapterFactory bodyAdapterFactory = new JsonBodyAdapterFactory();
    private static CrashBackend instance;
    /**
     * Replaced on every send call and then read by index in sendWithRetry and its failure handler.
     */
    private List<String> collectorUrls = Collections.emptyList();

    static {
        executor = Executors.newSingleThreadExecutor();
        instance = new CrashBackend();
    }

    private CrashBackend() {
    }

    // Replaces the scheme and host of the request with the configured collector host.
    private static final class HostInterceptor implements Interceptor {
        private String host;

        HostInterceptor(String host) {
            this.host = host;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            String oldBaseUrl = request.url().scheme() + "://" + request.url().host();
            String newBaseUrl = "https://" + this.host;
            String oldUrl = request.url().toString();
            String newUrl = oldUrl.replace(oldBaseUrl, newBaseUrl);
            Request.Builder builder = request.newBuilder();
            builder.url(newUrl);
            return chain.proceed(builder.build());
        }
    }

    /**
     * Replaces the body in two layers: buffer wraps it in DeflateRequestBody, and deflate wraps
     * that in BufferedRequestBody, which writes and compresses it at once. The compressed bytes
     * therefore exist before chain.proceed is called.
     */
    private static final class DeflateInterceptor implements Interceptor {
        private DeflateInterceptor() {
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.header("Content-Encoding", "deflater");
            // The original HTTP method is kept; only the body and the Content-Encoding header
            // change.
            builder.method(request.method(), deflate(buffer(request.body())));
            return chain.proceed(builder.build());
        }
    }

    // Compresses the wrapped body while it is written, so its length is unknown beforehand.
    private static final class DeflateRequestBody extends RequestBody {
        private final RequestBody body;
        private final Deflater deflater = new Deflater();

        public DeflateRequestBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/json");
        }

        @Override
        public long contentLength() {
            return -1;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Closing the buffered DeflaterSink finishes the deflate stream and flushes it into
            // the given sink; without it the compressed data would be incomplete.
            sink = Okio.buffer(new DeflaterSink(sink, this.deflater));
            this.body.writeTo(sink);
            sink.close();
        }
    }

    // Writes the wrapped body into memory up front so the content length is known.
    private static class BufferedRequestBody extends RequestBody {
        RequestBody body = null;
        Buffer buffer = null;

        /**
         * The wrapped body is written fully in the constructor, so compression happens here and
         * any IOException comes out of the interceptor.
         */
        BufferedRequestBody(RequestBody requestBody) throws IOException {
            this.body = requestBody;
            this.buffer = new Buffer();
            this.body.writeTo(this.buffer);
        }

        @Override
        public long contentLength() {
            return this.buffer.size();
        }

        @Override
        public MediaType contentType() {
            return this.body.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // snapshot copies the buffered bytes without consuming them, so writeTo can run more
            // than once and send the same bytes each time.
            sink.write(this.buffer.snapshot());
        }
    }

    /**
     * Sends to collectorUrls at this index and adds separate success and failure listeners on the
     * executor. The same completion object is passed to every retry, so the value returned to the
     * first caller also reflects later attempts.
     */
    private h<Void> sendWithRetry(final int index, final Context context, final CrashRequest request,
            final i<Void> completion) {
        final String host = this.collectorUrls.get(index);
        // A new client is built for each attempt so that its HostInterceptor is bound to this
        // host.
        HttpsKit kit = new HttpsKit.Builder().client(buildClient(host)).build();
        Method.Post post = new Method.Post<>(request, bodyAdapterFactory);
        h<HttpsResult> task = kit.create(context).execute(post);
        task.a(executor, new g<HttpsResult>() {
            @Override
            public void onSuccess(HttpsResult result) {
                completion.a((Void) null);
            }
        });
        task.a(executor, new f_2() {
            @Override
            public void onFailure(Exception exception) {
                AGCException error;
                if (exception instanceof HttpsException) {
                    HttpsException httpsException = (HttpsException) exception;
                    // A failure that has no request is reported as a network error with code 0 and
                    // is not retried.
                    if (!httpsException.hasRequest()) {
                        AGCNetworkException networkException =
                                new AGCNetworkException(Log.getStackTraceString(exception), 0);
                        completion.a(networkException);
                        return;
                    }
                    // An unresolvable host is retried with the next configured collector.
                    if (httpsException.getException() instanceof UnknownHostException) {
                        int nextIndex = index + 1;
                        // Example: with three hosts, failures at index 0 and 1 retry at 1 and 2,
                        // and a failure at index 2 falls through to a network error with code 1.
                        if (nextIndex < CrashBackend.this.collectorUrls.size()) {
                            Logger.e("CrashBackend", "UnknownHostException:" + host);
                            CrashBackend.this.sendWithRetry(nextIndex, context, request, completion);
                            return;
                        }
                    }
                    error = new AGCNetworkException(Log.getStackTraceString(exception), 1);
                    Logger.e("CrashBackend", "AGCNetworkException:" + host);
                } else {
                    // Any exception that is not an HttpsException becomes a server error with code
                    // 2.
                    error = new AGCServerException(Log.getStackTraceString(exception), 2);
                }
                completion.a(error);
            }
        });
        return completion.a();
    }

    static CrashBackend getInstance() {
        return instance;
    }

    private static OkHttpClient buildClient(String host) {
        return new OKHttpBuilder().addInterceptor(new HostInterceptor(host)).addInterceptor(new DeflateInterceptor()).build();
    }

    /**
     * Splits the configured string on commas without trimming, so each entry keeps any spaces
     * around it.
     */
    private static List<String> parseCollectorUrls(Context context) {
        return Arrays.asList(AGConnectServicesConfig.fromContext(context).getString("service/analytics/collector_url").split(","));
    }

    private static RequestBody deflate(RequestBody body) throws IOException {
        return new BufferedRequestBody(body);
    }

    private static RequestBody buffer(RequestBody body) {
        return new DeflateRequestBody(body);
    }

    /**
     * Reads the host list again on every call, so a changed configuration applies to the next
     * upload. A list of more than ten hosts fails the request with an IOException and no network
     * attempt is made.
     */
    h<Void> send(Context context, final CrashRequest request) {
        this.collectorUrls = parseCollectorUrls(context);
        final i<Void> completion = new i<>();
        if (!this.collectorUrls.isEmpty()) {
            if (this.collectorUrls.size() <= 10) {
                return sendWithRetry(0, context, request, completion);
            }
        }
        Logger.e("CrashBackend", "the collector_url is empty or large than 10, please check the json");
        completion.a(new IOException("the collector_url is empty or large than 10, please check the json"));
        return completion.a();
    }
}
