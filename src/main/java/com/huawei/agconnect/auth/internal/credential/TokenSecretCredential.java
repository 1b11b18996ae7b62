/*
 * Holds a token and a secret string as a provider-4 credential. The token goes into the request
 * token and the secret into extraData, both written the same way by the two apply methods. The
 * two-argument constructor defaults autoCreate to true.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * TokenSecretCredential
 *
 */
public class TokenSecretCredential extends AutoCreateCredential {

    private String token;
    private String extraData;

    /**
     * TokenSecretCredential
     *
     * @param twitterToken Authorization token
     * @param twitterSecret extra data
     */
    public TokenSecretCredential(String twitterToken, String twitterSecret) {
        // Passes autoCreate true, so requestCredentialSignIn sends autoCreateUser 1; callers
        // wanting 0 must use the three-argument form.
        this(twitterToken, twitterSecret, true);
    }

    /**
     * TokenSecretCredential
     *
     * @param twitterToken Authorization token
     * @param twitterSercet extra data
     * @param autoCreate Create Automatically
     */
    public TokenSecretCredential(String twitterToken, String twitterSercet, boolean autoCreate) {
        this.token = twitterToken;
        this.extraData = twitterSercet;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(4);
        request.setToken(token);
        // The secret travels as the request's extraData and the token as its token, matching
        // applyToRequest below.
        request.setExtraData(extraData);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(4);
        request.setToken(token);
        request.setExtraData(extraData);
    }

    @Override
    public int getProvider() {
        return 4;
    }
}
