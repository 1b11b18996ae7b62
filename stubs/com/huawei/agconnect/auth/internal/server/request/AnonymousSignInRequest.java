package com.huawei.agconnect.auth.internal.server.request;

/** Stands in for AGConnect auth's anonymous sign-in request bean (agconnect-auth, not on Maven Central). */
public class AnonymousSignInRequest extends CredentialRequest {
    public AnonymousSignInRequest() {
        super("/auth/v1/signin/anonymous");
    }
}
