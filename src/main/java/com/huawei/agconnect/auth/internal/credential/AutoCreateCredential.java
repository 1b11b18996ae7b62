package com.huawei.agconnect.auth.internal.credential;

import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.internal.server.request.CredentialRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;

/**
 * Subclasses set autoCreate, which sign-in sends as 1 or 0 so the server can decide whether to
 * create a missing user.
 */
public abstract class AutoCreateCredential implements AGConnectAuthCredential {
    protected boolean autoCreate;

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

    /**
     * Read only during credential sign-in.
     */
    public boolean isAutoCreate() {
        return autoCreate;
    }
}
