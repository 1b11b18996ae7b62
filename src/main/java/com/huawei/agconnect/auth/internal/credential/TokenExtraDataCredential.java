package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * token credential with extra data
 *
 */
public class TokenExtraDataCredential extends AutoCreateCredential {

    private String token;
    private String extraData;

    /**
     * token credential with extra data
     *
     * @param twitterToken Authorization token
     * @param twitterSercet extra data
     */
    public TokenExtraDataCredential(String twitterToken, String twitterSercet) {
        // Defaults to auto-creating the user.
        this(twitterToken, twitterSercet, true);
    }

    /**
     * token credential with extra data
     *
     * @param twitterToken Authorization token
     * @param twitterSercet extra data
     * @param autoCreate Create Automatically
     */
    public TokenExtraDataCredential(String twitterToken, String twitterSercet, boolean autoCreate) {
        // The second argument is sent as the request's extra data unchanged.
        this.token = twitterToken;
        this.extraData = twitterSercet;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        // Provider 6 sends token and extra data, and the value must match getProvider.
        request.setProvider(6);
        request.setToken(token);
        request.setExtraData(extraData);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(6);
        request.setToken(token);
        request.setExtraData(extraData);
    }

    @Override
    public int getProvider() {
        return 6;
    }
}
