/*
 * Wraps one token as a provider-2 credential. Both apply methods set that id and the token, so
 * sign-in and other credential requests get matching fields.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * token credential
 *
 */
public class TokenCredential extends AutoCreateCredential {

    private String token;

    /**
     * token credential
     *
     * @param token Authorization token
     */
    public TokenCredential(String token) {
        // Autocreation is on by default, sent as autoCreateUser 1 during sign-in; the two-argument
        // constructor with false sends 0.
        this(token, true);
    }

    /**
     * token credential
     *
     * @param token      Authorization token
     * @param autoCreate Create Automatically
     */
    public TokenCredential(String token, boolean autoCreate) {
        this.token = token;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(2);
        request.setToken(token);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(2);
        request.setToken(token);
    }

    @Override
    public int getProvider() {
        return 2;
    }
}
