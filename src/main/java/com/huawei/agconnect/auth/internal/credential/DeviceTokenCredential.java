/*
 * Wraps a device token as a provider-8 credential. Both apply methods write that id and the token,
 * so the sign-in request and other credential requests get the same fields. AGConnectAuthImpl
 * sends isAutoCreate as autoCreateUser 1 or 0.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * token credential
 *
 */
public class DeviceTokenCredential extends AutoCreateCredential {

    private String token;

    /**
     * token credential
     *
     * @param token Authorization token
     */
    public DeviceTokenCredential(String token) {
        // The one-argument form turns autoCreate on, so sign-in sends autoCreateUser 1.
        this(token, true);
    }

    public DeviceTokenCredential(String token, boolean autoCreate) {
        this.token = token;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(8);
        request.setToken(token);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(8);
        request.setToken(token);
    }

    @Override
    public int getProvider() {
        return 8;
    }
}
