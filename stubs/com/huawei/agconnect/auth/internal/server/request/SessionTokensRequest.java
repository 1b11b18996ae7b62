package com.huawei.agconnect.auth.internal.server.request;

/** Stands in for AGConnect auth's sign-out request bean (agconnect-auth, not on Maven Central). */
public class SessionTokensRequest extends AccessTokenRequest {
    private String refreshToken;

    public SessionTokensRequest() {
        super("/auth/v1/signout");
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
