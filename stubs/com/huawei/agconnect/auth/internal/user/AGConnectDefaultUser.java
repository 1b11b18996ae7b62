package com.huawei.agconnect.auth.internal.user;

import a.e.c.a.i;

import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.internal.server.response.UserInfo;
import com.huawei.agconnect.core.service.auth.Token;

import java.util.List;
import java.util.Map;

/**
 * Stands in for AGConnect auth's signed-in user (agconnect-auth, not on Maven Central): the uid,
 * the tokens the server gave and how the user signed in. The stand-in server's tokens do not
 * expire, so fetchToken hands back the access token it holds.
 */
public class AGConnectDefaultUser implements AGConnectUser {
    private String uid;
    private boolean anonymous;
    private String accessToken;
    private String refreshToken;
    private int providerId;
    private String email;
    private List<Map<String, String>> providers;

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public boolean isAnonymous() {
        return anonymous;
    }

    public String getAccessTokenValue() {
        return accessToken;
    }

    public String getRefreshTokenValue() {
        return refreshToken;
    }

    /**
     * forceRefresh is ignored here, and the completer is given the access token it holds at once,
     * even when that token is null; AGConnect's own user asks the server for a new token when
     * forceRefresh is true.
     */
    public void fetchToken(boolean forceRefresh, i<Token> completer) {
        final String token = accessToken;
        completer.a(new Token() {
            @Override
            public String getTokenString() {
                return token;
            }
        });
    }

    public static class Builder {
        private final AGConnectDefaultUser user = new AGConnectDefaultUser();

        public Builder setAnonymous(boolean anonymous) {
            user.anonymous = anonymous;
            return this;
        }

        public Builder setUid(String uid) {
            user.uid = uid;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            user.accessToken = accessToken;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            user.refreshToken = refreshToken;
            return this;
        }

        public Builder setProviderId(int providerId) {
            user.providerId = providerId;
            return this;
        }

        public Builder setUserInfo(UserInfo userInfo) {
            user.uid = userInfo == null ? null : userInfo.getUid();
            return this;
        }

        public Builder setProviders(List<Map<String, String>> providers) {
            user.providers = providers;
            return this;
        }

        public Builder setEmail(String email) {
            user.email = email;
            return this;
        }

        public AGConnectDefaultUser build() {
            return user;
        }
    }
}
