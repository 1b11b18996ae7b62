/*
 * Holds a token and a second string as a provider-7 credential. The second string goes to the
 * request's extraData, and both apply methods write the same three fields. The two-argument
 * constructor enables autoCreate, which sign-in sends as autoCreateUser 1.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * TokenPinCredential
 *
 */
public class TokenPinCredential extends AutoCreateCredential {

    private String token;
    private String extraData;

    /**
     * TokenPinCredential
     *
     * @param paymentToken Authorization token
     * @param paymentSercet extra data
     */
    public TokenPinCredential(String paymentToken, String paymentSercet) {
        // Delegates with autoCreate true; only the three-argument form can make sign-in send
        // autoCreateUser 0.
        this(paymentToken, paymentSercet, true);
    }

    /**
     * TokenPinCredential
     *
     * @param paymentToken Authorization token
     * @param paymentSercet extra data
     * @param autoCreate Create Automatically
     */
    public TokenPinCredential(String paymentToken, String paymentSercet, boolean autoCreate) {
        this.token = paymentToken;
        this.extraData = paymentSercet;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(7);
        request.setToken(token);
        // The second constructor argument reaches the server only through extraData; the token
        // field carries the first argument.
        request.setExtraData(extraData);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(7);
        request.setToken(token);
        request.setExtraData(extraData);
    }

    @Override
    public int getProvider() {
        return 7;
    }
}
