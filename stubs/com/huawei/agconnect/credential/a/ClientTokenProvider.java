package com.huawei.agconnect.credential.a;

import a.e.c.a.f_2;
import a.e.c.a.g;
import a.e.c.a.h;
import a.e.c.a.i;
import a.e.c.a.j;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.common.network.RequestClient;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.https.annotation.Url;

/**
 * Stands in for AGConnect core's client-credential service (agconnect-core, not on Maven
 * Central): getTokens() asks the gateway ("agcgw/url") for a client token with the app's
 * "client/client_id" and "client/client_secret".
 */
public class ClientTokenProvider implements CredentialsProvider {
    @Override
    public h<Token> getTokens() {
        final i<Token> completer = new i<>();
        h<TokenResponse> task = RequestClient.getInstance().request(new TokenRequest(), 1, TokenResponse.class);
        task.a(j.b(), new g<TokenResponse>() {
            @Override
            public void onSuccess(final TokenResponse response) {
                completer.a(new Token() {
                    @Override
                    public String getTokenString() {
                        return response.access_token;
                    }
                });
            }
        });
        task.a(j.b(), new f_2() {
            @Override
            public void onFailure(Exception exception) {
                completer.a(exception);
            }
        });
        return completer.a();
    }

    private static class TokenRequest {
        @Url
        private final String url;
        private final String client_id;
        private final String client_secret;
        private final String grant_type = "client_credentials";

        TokenRequest() {
            AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(a_2.a().b());
            url = "https://" + config.getString("agcgw/url") + "/oauth2/v1/token";
            client_id = config.getString("client/client_id");
            client_secret = config.getString("client/client_secret");
        }
    }

    private static class TokenResponse {
        private String access_token;
    }
}
