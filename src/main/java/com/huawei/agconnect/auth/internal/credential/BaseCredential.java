package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * Credentials of this type are signed in without an auto-create flag; getProvider returns -1
 * unless overridden.
 */
public abstract class BaseCredential implements AGConnectAuthCredential {
    String password;
    String verifyCode;

    /**
     * Writes this credential into a request.
     *
     * @param request request
     */
    public abstract void applyToRequest(CredentialRequest request);

    /**
     * Writes this credential into a sign-in request.
     *
     * @param request request
     */
    public abstract void applyToSignInRequest(CredentialSignInRequest request);

    @Override
    public int getProvider() {
        // -1 matches no provider id used by the credential classes here.
        return -1;
    }
}
