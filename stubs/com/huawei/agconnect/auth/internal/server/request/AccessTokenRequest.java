package com.huawei.agconnect.auth.internal.server.request;

/** Stands in for AGConnect auth's delete-user request bean (agconnect-auth, not on Maven Central). */
public class AccessTokenRequest extends AuthRequest {
    private String accessToken;

    public AccessTokenRequest() {
        this("/auth/v1/user/delete");
    }

    AccessTokenRequest(String path) {
        super(path);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
