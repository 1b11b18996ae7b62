/*
 * Implements sign-in, user creation, sign-out, deletion and token access by building requests for
 * AuthRequestClient and recording the outcome in AuthSessionManager, which holds the single
 * current user that every method here reads. Each sign-in or create path makes a completer, sends
 * a request, and in its response handler does one of two things: it stores a new
 * AGConnectDefaultUser as SIGNED_IN and passes a SignedInUser to completer.a, or it passes an
 * AGCAuthException or the thrown exception. The h returned to the caller comes from completer.a().
 * Sign-out and deletion send their request first and then clear the stored user as SIGNED_OUT.
 * Token listeners are kept in TokenListenerRegistry.
 */
package com.huawei.agconnect.auth.internal;

import a.e.c.a.f_2;
import a.e.c.a.h;
import a.e.c.a.i;
import a.e.c.a.j;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.annotation.Singleton;
import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.EmailUser;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.internal.server.AuthRequestClient;
import com.huawei.agconnect.auth.internal.server.request.AccessTokenRequest;
import com.huawei.agconnect.auth.internal.server.request.AnonymousSignInRequest;
import com.huawei.agconnect.auth.internal.server.request.CredentialSignInRequest;
import com.huawei.agconnect.auth.internal.server.request.EmailSignInRequest;
import com.huawei.agconnect.auth.internal.server.request.SessionTokensRequest;
import com.huawei.agconnect.auth.internal.server.response.AnonymousSignInResponse;
import com.huawei.agconnect.auth.internal.server.response.CredentialSignInResponse;
import com.huawei.agconnect.auth.internal.server.response.EmailSignInResponse;
import com.huawei.agconnect.auth.internal.session.AuthSessionManager;
import com.huawei.agconnect.auth.internal.session.TokenListenerRegistry;
import com.huawei.agconnect.auth.internal.credential.AutoCreateCredential;
import com.huawei.agconnect.auth.internal.credential.BaseCredential;
import com.huawei.agconnect.auth.internal.credential.PasswordCredential;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.common.api.AAID;
import com.huawei.agconnect.core.service.auth.AuthProvider;
import com.huawei.agconnect.core.service.auth.OnTokenListener;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;

/**
 * authentication client
 *
 */
@Singleton
public class AGConnectAuthImpl extends AGConnectAuth implements AuthProvider {

    /**
     * AuthSessionManager.init() runs at construction, before any other call on this object can
     * read or write the current user through that manager.
     */
    public AGConnectAuthImpl(Context context, AGConnectInstance instance) {
        AuthSessionManager.init();
    }

    /**
     * Sends the stored user's access and refresh tokens to AuthRequestClient.signOut. With no
     * stored user it returns without sending anything. The value signOut returns is not kept, and
     * signOut() clears the local user straight after this call whatever the server answers.
     */
    private void revokeSession() {
        if (AuthSessionManager.getCurrentUser() == null) {
            return;
        }
        SessionTokensRequest request = new SessionTokensRequest();
        request.setAccessToken(AuthSessionManager.getCurrentUser().getAccessTokenValue());
        request.setRefreshToken(AuthSessionManager.getCurrentUser().getRefreshTokenValue());
        AuthRequestClient.signOut(request);
    }

    /**
     * Anonymous sign-in sends provider 0 with the device AAID as the token. On a successful
     * response it stores an anonymous user with provider 0 and the returned uid and tokens. It
     * then completes with a SignedInUser read back through getCurrentUser, so the store must be
     * updated first. A response whose isSuccess is false becomes an AGCAuthException built from
     * that response, and a request exception goes to the completer unchanged.
     */
    private void requestAnonymousSignIn(final i<SignInResult> completer) {
        AnonymousSignInRequest request = new AnonymousSignInRequest();
        request.setProvider(0);
        request.setToken(AAID.INSTANCE.getId());
        h<AnonymousSignInResponse> task = AuthRequestClient.signInAnonymously(request);
        task.a(j.b(), new a.e.c.a.g<AnonymousSignInResponse>() {
            @Override
            public void onSuccess(AnonymousSignInResponse response) {
                if (response.isSuccess()) {
                    AuthSessionManager.updateCurrentUser(new AGConnectDefaultUser.Builder()
                            .setAnonymous(true)
                            .setUid(response.getUid())
                            .setAccessToken(response.getAccessToken())
                            .setRefreshToken(response.getRefreshToken())
                            .setProviderId(0)
                            .build(), TokenSnapshot.State.SIGNED_IN);
                    SignInResult signInResult = new SignedInUser(AGConnectAuthImpl.this.getCurrentUser());
                    completer.a(signInResult);
                } else {
                    AGCAuthException exception = new AGCAuthException(response);
                    completer.a(exception);
                }
            }
        });
        task.a(j.b(), new f_2() {
            @Override
            public void onFailure(Exception exception) {
                completer.a(exception);
            }
        });
    }

    /**
     * Fills a CredentialSignInRequest from the credential. AutoCreateCredential subclasses also
     * set autoCreateUser to 1 or 0 from isAutoCreate, and BaseCredential subclasses only write
     * their own fields. Any other AGConnectAuthCredential throws IllegalArgumentException
     * synchronously, so it escapes from signIn itself rather than reaching the completer.
     */
    private void requestCredentialSignIn(final AGConnectAuthCredential credential, final i<SignInResult> completer) {
        CredentialSignInRequest signInRequest = new CredentialSignInRequest();
        if (credential instanceof AutoCreateCredential) {
            AutoCreateCredential autoCreateCredential = (AutoCreateCredential) credential;
            autoCreateCredential.applyToSignInRequest(signInRequest);
            signInRequest.setAutoCreateUser(autoCreateCredential.isAutoCreate() ? 1 : 0);
        } else if (credential instanceof BaseCredential) {
            ((BaseCredential) credential).applyToSignInRequest(signInRequest);
        } else {
            throw new IllegalArgumentException("credential type error");
        }
        h<CredentialSignInResponse> task = AuthRequestClient.signIn(signInRequest);
        task.a(j.b(), new a.e.c.a.g<CredentialSignInResponse>() {
            @Override
            public void onSuccess(CredentialSignInResponse response) {
                if (response.isSuccess()) {
                    // The stored user takes its provider id from the credential, not from the
                    // response, and takes user info, tokens and the provider list from the
                    // response.
                    AGConnectDefaultUser.Builder builder = new AGConnectDefaultUser.Builder()
                            .setUserInfo(response.getUserInfo())
                            .setAccessToken(response.getAccessToken())
                            .setRefreshToken(response.getRefreshToken())
                            .setProviderId(credential.getProvider())
                            .setProviders(response.getProviders());
                    // email credentials also keep the email on the user
                    if (credential.getProvider() == 12) {
                        // Provider 12 is the value PasswordCredential reports. The instanceof
                        // check guards the cast, so any other credential class that reports 12 is
                        // stored without an email.
                        AGConnectAuthCredential signInCredential = credential;
                        if (signInCredential instanceof PasswordCredential) {
                            builder.setEmail(((PasswordCredential)signInCredential).getToken());
                        }
                    }
                    AuthSessionManager.updateCurrentUser(builder.build(), TokenSnapshot.State.SIGNED_IN);
                    SignInResult signInResult = new SignedInUser(AGConnectAuthImpl.this.getCurrentUser());
                    completer.a(signInResult);
                } else {
                    AGCAuthException exception = new AGCAuthException(response);
                    completer.a(exception);
                }
            }
        });
        task.a(j.b(), new f_2() {
            @Override
            public void onFailure(Exception exception) {
                completer.a(exception);
            }
        });
    }

    /**
     * Sends the stored access token to AuthRequestClient.deleteUser. deleteUser() clears the local
     * user right after this call, without using the value that call returns.
     */
    private void deleteAccount() {
        if (AuthSessionManager.getCurrentUser() == null) {
            return;
        }
        AccessTokenRequest deleteAccountRequest = new AccessTokenRequest();
        deleteAccountRequest.setAccessToken(AuthSessionManager.getCurrentUser().getAccessTokenValue());
        AuthRequestClient.deleteUser(deleteAccountRequest);
    }

    @Override
    public void addTokenListener(OnTokenListener listener) {
        TokenListenerRegistry.addListener(listener);
    }

    @Override
    public h<SignInResult> createUser(final EmailUser emailUser) {
        final i<SignInResult> completer = new i<>();
        // A null emailUser throws before anything else. The completer created just above is never
        // completed in that case, because the exception leaves the method.
        if (emailUser == null) {
            throw new IllegalArgumentException("emailUser null");
        }
        // Checks run in order: an empty email completes with error 203817223, then an empty verify
        // code completes with error 203818064. The request is sent only when both are non-empty;
        // for example, an email with a blank code never reaches the server.
        if (TextUtils.isEmpty(emailUser.getEmail())) {
            AGCAuthException exception = new AGCAuthException("email can not be null or empty", 203817223);
            completer.a(exception);
        } else if (!TextUtils.isEmpty(emailUser.getVerifyCode())) {
            // The request carries the email, null in the second field, then the password and the
            // verify code. On success the new user is stored as SIGNED_IN with provider 12 and the
            // email from emailUser, so creating a user also signs it in.
            h<EmailSignInResponse> task = AuthRequestClient.createUser(new EmailSignInRequest(emailUser.getEmail(), null, emailUser.getPassword(), emailUser.getVerifyCode()));
            task.a(j.b(), new a.e.c.a.g<EmailSignInResponse>() {

                @Override
                public void onSuccess(EmailSignInResponse response) {
                    if (response.isSuccess()) {
                        AuthSessionManager.updateCurrentUser(new AGConnectDefaultUser.Builder()
                                .setUserInfo(response.getUserInfo())
                                .setEmail(emailUser.getEmail())
                                .setAccessToken(response.getAccessToken())
                                .setRefreshToken(response.getRefreshToken())
                                .setProviderId(12)
                                .setProviders(response.getProviders())
                                .build(), TokenSnapshot.State.SIGNED_IN);
                        SignInResult signInResult = new SignedInUser(AGConnectAuthImpl.this.getCurrentUser());
                        completer.a(signInResult);
                    } else {
                        AGCAuthException exception = new AGCAuthException(response);
                        completer.a(exception);
                    }
                }
            });
            task.a(j.b(), new f_2() {
                @Override
                public void onFailure(Exception exception) {
                    completer.a(exception);
                }
            });
        } else {
            AGCAuthException exception = new AGCAuthException("verify code can not be null or empty", 203818064);
            completer.a(exception);
        }
        return completer.a();
    }

    @Override
    public void deleteUser() {
        // Does nothing when no user is stored. Otherwise it sends the delete request and then sets
        // the session to null and SIGNED_OUT.
        if (getCurrentUser() != null) {
            deleteAccount();
            AuthSessionManager.updateCurrentUser(null, TokenSnapshot.State.SIGNED_OUT);
        }
    }

    @Override
    public AGConnectUser getCurrentUser() {
        return AuthSessionManager.getCurrentUser();
    }

    @Override
    public h<Token> getTokens() {
        final i<Token> completer = new i<>();
        // With no user it completes with a null Token rather than an error. Otherwise the stored
        // user's fetchToken is given the completer and is responsible for completing it.
        if (getCurrentUser() == null) {
            completer.a((Token) null);
        } else {
            AuthSessionManager.getCurrentUser().fetchToken(false, completer);
        }
        return completer.a();
    }

    @Override
    public String getUid() {
        // Returns null when no user is stored.
        return getCurrentUser() != null ? getCurrentUser().getUid() : null;
    }

    @Override
    public void removeTokenListener(OnTokenListener listener) {
        TokenListenerRegistry.removeListener(listener);
    }

    @Override
    public h<SignInResult> signIn(AGConnectAuthCredential credential) {
        if (credential == null) {
            throw new IllegalArgumentException("credential null");
        }
        final i<SignInResult> completer = new i<>();
        // A credential sign-in goes ahead when no user is stored or the stored user is anonymous;
        // on success updateCurrentUser receives the new user. A stored non-anonymous user yields
        // AGCAuthException code 5 and no request is sent.
        if (getCurrentUser() == null || getCurrentUser().isAnonymous()) {
            requestCredentialSignIn(credential, completer);
        } else {
            completer.a(new AGCAuthException("already sign in a user", 5));
        }
        return completer.a();
    }

    @Override
    public h<SignInResult> signInAnonymously() {
        final i<SignInResult> completer = new i<>();
        // Repeating the call is harmless: an existing anonymous user is returned as it is without
        // a request, while a non-anonymous user yields code 5.
        if (getCurrentUser() == null) {
            requestAnonymousSignIn(completer);
        } else {
            if (getCurrentUser().isAnonymous()) {
                SignInResult signInResult = new SignedInUser(getCurrentUser());
                completer.a(signInResult);
            } else {
                completer.a(new AGCAuthException("already sign in a user", 5));
            }
        }
        return completer.a();
    }

    @Override
    public void signOut() {
        // revokeSession reads the tokens from the stored user, so it must run before the user is
        // cleared. Reversing the two steps would make revokeSession return without sending
        // anything.
        if (getCurrentUser() != null) {
            revokeSession();
            AuthSessionManager.updateCurrentUser(null, TokenSnapshot.State.SIGNED_OUT);
        }
    }
}
