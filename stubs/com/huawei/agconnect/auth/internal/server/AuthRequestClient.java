package com.huawei.agconnect.auth.internal.server;

import a.e.c.a.h;

import com.huawei.agconnect.auth.internal.server.request.AccessTokenRequest;
import com.huawei.agconnect.auth.internal.server.request.AnonymousSignInRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;
import com.huawei.agconnect.auth.internal.server.request.EmailSignInRequest;
import com.huawei.agconnect.auth.internal.server.request.SessionTokensRequest;
import com.huawei.agconnect.auth.internal.server.response.AnonymousSignInResponse;
import com.huawei.agconnect.auth.internal.server.response.BaseResponse;
import com.huawei.agconnect.auth.internal.server.response.CredentialSignInResponse;
import com.huawei.agconnect.auth.internal.server.response.EmailSignInResponse;
import com.huawei.agconnect.common.network.RequestClient;

/**
 * Stands in for AGConnect auth's server client (agconnect-auth, not on Maven Central): each call
 * POSTs its request bean as JSON through RequestClient to the URL the bean carries.
 */
public final class AuthRequestClient {
    private static final int POST = 1;

    private AuthRequestClient() {
    }

    public static h<AnonymousSignInResponse> signInAnonymously(AnonymousSignInRequest request) {
        return RequestClient.getInstance().request(request, POST, AnonymousSignInResponse.class);
    }

    public static h<CredentialSignInResponse> signIn(CredentialSignInRequest request) {
        return RequestClient.getInstance().request(request, POST, CredentialSignInResponse.class);
    }

    public static h<EmailSignInResponse> createUser(EmailSignInRequest request) {
        return RequestClient.getInstance().request(request, POST, EmailSignInResponse.class);
    }

    public static h<BaseResponse> signOut(SessionTokensRequest request) {
        return RequestClient.getInstance().request(request, POST, BaseResponse.class);
    }

    public static h<BaseResponse> deleteUser(AccessTokenRequest request) {
        return RequestClient.getInstance().request(request, POST, BaseResponse.class);
    }
}
