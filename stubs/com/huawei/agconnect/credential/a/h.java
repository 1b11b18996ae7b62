package com.huawei.agconnect.credential.a;

import com.huawei.agconnect.config.AGConnectServicesConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stands in for AGConnect core's gateway switch (agconnect-core, not on Maven Central; shrunk name
 * h). a(true), set by RequestClient after an unknown host, makes the interceptor a send requests
 * for the gateway host ("agcgw/url") to the backup host ("agcgw/backurl") when one is configured.
 */
public final class h {
    private static volatile boolean useBackUrl;

    public static final Interceptor a = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (useBackUrl) {
                AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(a_2.a().b());
                HttpUrl main = HttpUrl.parse(request.url().scheme() + "://" + config.getString("agcgw/url"));
                HttpUrl back = HttpUrl.parse(request.url().scheme() + "://" + config.getString("agcgw/backurl"));
                HttpUrl url = request.url();
                if (main != null && back != null && url.host().equals(main.host()) && url.port() == main.port()) {
                    request = request.newBuilder().url(url.newBuilder().host(back.host()).port(back.port()).build()).build();
                }
            }
            return chain.proceed(request);
        }
    };

    private h() {
    }

    public static boolean a() {
        return useBackUrl;
    }

    public static void a(boolean use) {
        useBackUrl = use;
    }
}
