/*
 * Carries one service token as a provider-10 credential. Both apply methods write the same id and
 * token into their request, so sign-in and other credential requests carry identical values.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * ServiceTokenCredential
 *
 */
public class ServiceTokenCredential extends AutoCreateCredential {

    private String token;

    /**
     * ServiceTokenCredential
     *
     * @param serviceToken Authorization token
     */
    public ServiceTokenCredential(String serviceToken) {
        // Defaults autoCreate to true, which becomes autoCreateUser 1 in a sign-in request; pass
        // false through the other constructor to send 0.
        this(serviceToken, true);
    }

    /**
     * ServiceTokenCredential
     *
     * @param serviceToken Authorization token
     * @param autoCreate Create Automatically
     */
    public ServiceTokenCredential(String serviceToken, boolean autoCreate) {
        this.token = serviceToken;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(10);
        request.setToken(token);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(10);
        request.setToken(token);
    }

    @Override
    public int getProvider() {
        return 10;
    }
}
