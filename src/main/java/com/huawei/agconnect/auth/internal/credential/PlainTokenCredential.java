/*
 * Carries a single token as a provider-1 credential. Both apply methods write the same provider id
 * and token, so the sign-in request and other credential requests receive identical fields.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * token credential
 *
 */
public class PlainTokenCredential extends AutoCreateCredential {

    private String token;

    /**
     * token credential
     *
     * @param thirdpartyToken Authorization token
     */
    public PlainTokenCredential(String thirdpartyToken) {
        // The one-argument form enables autoCreate, which requestCredentialSignIn sends as
        // autoCreateUser 1; use the two-argument form with false to send 0.
        this(thirdpartyToken, true);
    }

    /**
     * token credential
     *
     * @param thirdpartyToken Authorization token
     * @param autoCreate      Create Automatically
     */
    public PlainTokenCredential(String thirdpartyToken, boolean autoCreate) {
        this.token = thirdpartyToken;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(1);
        request.setToken(token);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(1);
        request.setToken(token);
    }

    @Override
    public int getProvider() {
        return 1;
    }
}
