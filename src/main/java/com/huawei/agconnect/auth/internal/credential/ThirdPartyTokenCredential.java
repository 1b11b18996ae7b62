/*
 * Wraps one token as a provider-9 credential. Both applyToSignInRequest and applyToRequest write
 * the same id and token, so whichever request type is used carries the same two fields.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * token credential
 *
 */
public class ThirdPartyTokenCredential extends AutoCreateCredential {

    private String token;

    /**
     * token credential
     *
     * @param thirdpartyToken Authorization token
     */
    public ThirdPartyTokenCredential(String thirdpartyToken) {
        // Chains to the two-argument constructor with autoCreate true, so requestCredentialSignIn
        // sends autoCreateUser 1 unless a caller passes false explicitly.
        this(thirdpartyToken, true);
    }

    /**
     * token credential
     *
     * @param thirdpartyToken Authorization token
     * @param autoCreate      Create Automatically
     */
    public ThirdPartyTokenCredential(String thirdpartyToken, boolean autoCreate) {
        this.token = thirdpartyToken;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(9);
        request.setToken(token);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(9);
        request.setToken(token);
    }

    @Override
    public int getProvider() {
        return 9;
    }
}
