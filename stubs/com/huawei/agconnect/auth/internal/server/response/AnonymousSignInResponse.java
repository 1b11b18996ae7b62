package com.huawei.agconnect.auth.internal.server.response;

/** Stands in for AGConnect auth's anonymous sign-in response bean (agconnect-auth, not on Maven Central). */
public class AnonymousSignInResponse extends BaseResponse {
    private String uid;
    private String accessToken;
    private String refreshToken;

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
