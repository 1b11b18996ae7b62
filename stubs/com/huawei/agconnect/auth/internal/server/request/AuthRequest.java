package com.huawei.agconnect.auth.internal.server.request;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.https.annotation.Url;

/**
 * Base of the auth request beans (AGConnect auth, not on Maven Central): the URL is the gateway
 * host from the services config ("agcgw/url") plus the endpoint's path.
 */
public abstract class AuthRequest {
    @Url
    private final String url;

    AuthRequest(String path) {
        url = "https://" + AGConnectServicesConfig.fromContext(AGConnectInstance.getInstance().getContext())
                .getString("agcgw/url") + path;
    }
}
