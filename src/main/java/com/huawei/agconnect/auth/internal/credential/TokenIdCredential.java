package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * token credential with extra data
 *
 */
public class TokenIdCredential extends AutoCreateCredential {

    private String token;
    private String extraData;

    /**
     * token credential with extra data
     *
     * @param userTokenUserId Authorization token
     * @param openId extra data
     */
    public TokenIdCredential(String userTokenUserId, String openId) {
        // Defaults to auto-creating the user.
        this(userTokenUserId, openId, true);
    }

    /**
     * token credential with extra data
     *
     * @param userTokenUserId Authorization token
     * @param openId extra data
     * @param autoCreate Create Automatically
     */
    public TokenIdCredential(String userTokenUserId, String openId, boolean autoCreate) {
        // The openId is sent as the request's extra data alongside the token.
        this.token = userTokenUserId;
        this.extraData = openId;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        // Provider 3 must stay the same in both request methods and getProvider.
        request.setProvider(3);
        request.setToken(token);
        request.setExtraData(extraData);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(3);
        request.setToken(token);
        request.setExtraData(extraData);
    }

    @Override
    public int getProvider() {
        return 3;
    }
}
