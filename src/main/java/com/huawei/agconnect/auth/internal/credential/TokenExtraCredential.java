/*
 * Carries a token plus an extraData string as a provider-5 credential and writes both, unchanged,
 * into either request type. It has only the three-argument constructor, so every caller must
 * choose autoCreate explicitly.
 */
package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * token credential with extra data
 *
 */
public class TokenExtraCredential extends AutoCreateCredential {

    private String token;
    private String extraData;

    /**
     * token credential with extra data
     *
     * @param thirdpartyToken Authorization token
     * @param extraData       extraData
     * @param autoCreate      Create Automatically
     */
    public TokenExtraCredential(String thirdpartyToken, String extraData, boolean autoCreate) {
        this.token = thirdpartyToken;
        this.extraData = extraData;
        this.autoCreate = autoCreate;
    }

    @Override
    public void applyToSignInRequest(CredentialSignInRequest request) {
        request.setProvider(5);
        request.setToken(token);
        // extraData is forwarded exactly as given, including null, with no encoding or checks
        // here.
        request.setExtraData(extraData);
    }

    @Override
    public void applyToRequest(CredentialRequest request) {
        request.setProvider(5);
        request.setToken(token);
        request.setExtraData(extraData);
    }

    @Override
    public int getProvider() {
        return 5;
    }
}
