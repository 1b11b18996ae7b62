package com.huawei.agconnect.auth.internal.server.request;

/** Stands in for AGConnect auth's credential sign-in request bean (agconnect-auth, not on Maven Central). */
public class CredentialSignInRequest extends CredentialRequest {
    private int autoCreateUser;

    public CredentialSignInRequest() {
        super("/auth/v1/signin");
    }

    public void setAutoCreateUser(int autoCreateUser) {
        this.autoCreateUser = autoCreateUser;
    }
}
