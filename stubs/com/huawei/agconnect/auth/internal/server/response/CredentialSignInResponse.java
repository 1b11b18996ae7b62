package com.huawei.agconnect.auth.internal.server.response;

import java.util.List;
import java.util.Map;

/** Stands in for AGConnect auth's credential sign-in response bean (agconnect-auth, not on Maven Central). */
public class CredentialSignInResponse extends BaseResponse {
    private UserInfo userInfo;
    private String accessToken;
    private String refreshToken;
    private List<Map<String, String>> providers;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public List<Map<String, String>> getProviders() {
        return providers;
    }
}
