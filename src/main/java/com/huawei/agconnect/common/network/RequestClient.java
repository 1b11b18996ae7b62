/*
 * Sends HTTP requests asynchronously through one shared RequestClient and turns each HttpsResult
 * into a typed response or an AGC exception. Every request goes through requestWithConfig, which
 * chooses a client in buildKit and an HTTP method in createMethod, then executes the method. It
 * maps the success and failure callbacks onto its own completionSource. A failure on an unknown
 * host can start one recursive retry, which is guarded by a flag on h.
 */
package com.huawei.agconnect.common.network;

import a.e.c.a.OnFailureListener;
import a.e.c.a.OnSuccessListener;
import a.e.c.a.Task;
import a.e.c.a.TaskCompletionSource;
import a.e.c.a.TaskExecutors;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.credential.a.h;
import com.huawei.agconnect.exception.AGCNetworkException;
import com.huawei.agconnect.exception.AGCServerException;
import com.huawei.agconnect.https.Adapter;
import com.huawei.agconnect.https.HttpsException;
import com.huawei.agconnect.https.HttpsKit;
import com.huawei.agconnect.https.HttpsResult;
import com.huawei.agconnect.https.Method;
import com.huawei.agconnect.https.adapter.JsonAdapterFactory;

import okhttp3.OkHttpClient;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

/**
 * Network request
 */
public class RequestClient {
    /**
     * Created eagerly when the class loads, so the constructor, and with it
     * ClientProvider.getClient, runs the first time RequestClient is used.
     */
    private static final RequestClient instance = new RequestClient();

    private final Adapter.Factory adapterFactory;

    private final OkHttpClient client;

    private Context context;

    /**
     * get single instance
     *
     */
    public static RequestClient getInstance() {
        return instance;
    }

    private RequestClient() {
        context = com.huawei.agconnect.credential.a.a_2.a().b();
        adapterFactory = new JsonAdapterFactory();
        // If ClientProvider already exists, this returns the existing client, and the context
        // passed here is ignored.
        client = ClientProvider.getClient(context);
    }

    private HttpsKit buildKit(long readTimeout, TimeUnit timeUnit) {
        HttpsKit.Builder builder;
        OkHttpClient client;
        // Any pair other than exactly (5000, SECONDS) derives a new client from the shared one,
        // with the same value for the connect, read and write timeouts. For example, (10, SECONDS)
        // gives 10-second timeouts on all three and keeps the shared client's other settings.
        if (readTimeout != 5000L || timeUnit != TimeUnit.SECONDS) {
            OkHttpClient.Builder builder2 = RequestClient.this.client.newBuilder();
            builder2.connectTimeout( readTimeout, timeUnit);
            builder2.readTimeout(readTimeout, timeUnit);
            builder2.writeTimeout(readTimeout, timeUnit);
            client = builder2.build();
            builder = new HttpsKit.Builder()
                    .client(client);
        } else {
            builder = new HttpsKit.Builder()
                    .client(RequestClient.this.client);
        }
        return builder.build();
    }

    /**
     * Maps 1 to POST and 2 to PUT, both built with adapterFactory. Any other value, such as 0 or
     * 3, gives a GET built without adapterFactory.
     */
    private <Req> Method createMethod(Req request, int methodType, Adapter.Factory adapterFactory) {
        if (methodType == 1) {
            return new Method.Post<Req>(request, adapterFactory);
        } else if (methodType == 2) {
            return new Method.Put<Req>(request, adapterFactory);
        } else {
            return new Method.Get<Req>(request);
        }
    }

    /**
     * Asynchronously requesting HTTP methods
     *
     * @param request Send parameters
     * @param methodType HTTP METHOD: 1 for POST, 2 for PUT, otherwise GET
     * @return Task convert into Rsp
     */
    public <Req, Rsp> Task<Rsp> request(Req request, int methodType, Class<Rsp> responseClass) {
        // Uses the instance's JsonAdapterFactory and (5000, SECONDS), so buildKit takes the branch
        // that reuses the shared client.
        return requestWithConfig(request, methodType, responseClass, adapterFactory,
                5000L, TimeUnit.SECONDS);
    }

    /**
     * Asynchronously requesting HTTP methods
     *
     * @param request Send parameters
     * @param methodType request HTTP METHOD: 1 for POST, 2 for PUT, otherwise GET
     * @param  adapterFactory adapt the http request and response class
     * @param readTimeout connect, read and write time out
     * @param timeUnit time unit of the time out
     * @return Task convert into Rsp
     */
    public <Req, Rsp> Task<Rsp> requestWithConfig(Req request, int methodType, final Class<Rsp> responseClass,
        final Adapter.Factory adapterFactory, long readTimeout, TimeUnit timeUnit) {
        final TaskCompletionSource<Rsp> completionSource = new TaskCompletionSource<>();
        HttpsKit kit = buildKit(readTimeout, timeUnit);
        Method method = createMethod(request, methodType, adapterFactory);
        Task<HttpsResult> task = kit.create(context).execute(method);
        task.addOnSuccessListener(TaskExecutors.b(), new OnSuccessListener<HttpsResult>() {
            @Override
            public void onSuccess(HttpsResult result) {
                if (result.isSuccess()) {
                    Rsp rsp = null;
                    // A String response is cast from the raw response with no adapter. Any other
                    // class goes through adapterFactory. A RuntimeException from that conversion
                    // is passed to completionSource in place of a value, and the return stops rsp
                    // from being passed as well.
                    if (String.class.equals(responseClass)) {
                        rsp = (Rsp) result.getResponse();
                    } else {
                        try {
                            rsp = result.getResponse(responseClass, adapterFactory);
                        } catch (RuntimeException e) {
                            completionSource.a(e);
                            return;
                        }
                    }
                    completionSource.a(rsp);
                } else {
                    // An unsuccessful result becomes an AGCServerException that carries the
                    // result's error message and code.
                    AGCServerException e = new AGCServerException(result.getErrorMsg(), result.code());
                    completionSource.a(e);
                }
            }
        });
        task.addOnFailureListener(TaskExecutors.b(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures map to codes. An HttpsException with no request gives
                // AGCNetworkException 0, and one with a request that is not retried gives
                // AGCNetworkException 1. Any other exception gives AGCServerException 2. In each
                // case the message is the full stack trace text.
                if (e instanceof HttpsException) {
                    HttpsException he = (HttpsException) e;
                    if (!he.hasRequest()) {
                        // no request was sent
                        completionSource.a(new AGCNetworkException(Log.getStackTraceString(e), 0));
                        return;
                    }
                    // unknown host: set the flag in h and retry once with the same settings
                    if (he.getException() instanceof UnknownHostException && !h.a()) {
                        h.a(true);
                        // The retry repeats the whole call with a new kit and method. Its own
                        // success or failure is passed to this call's completionSource, so the
                        // caller's task reflects only the retry.
                        Task<Rsp> retryTask = requestWithConfig(request, methodType, responseClass, adapterFactory,
                                readTimeout, timeUnit);
                        retryTask.addOnSuccessListener(TaskExecutors.b(),
                                new OnSuccessListener<Rsp>() {
                                    @Override
                                    public void onSuccess(Rsp arg0) {
                                        completionSource.a(arg0);
                                    }
                                });
                        retryTask.addOnFailureListener(TaskExecutors.b(), new OnFailureListener() {
                            @Override
                            public void onFailure(Exception arg0) {
                                completionSource.a(arg0);
                            }
                        });
                    } else {
                        completionSource.a(new AGCNetworkException(Log.getStackTraceString(e), 1));
                    }
                } else {
                    completionSource.a(new AGCServerException(Log.getStackTraceString(e), 2));
                }
            }
        });
        // Returned at once, before either listener has run, so callers see the outcome only
        // through this task.
        return completionSource.a();
    }
}
