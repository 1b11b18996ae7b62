package com.huawei.agconnect.auth;

import a.e.c.a.h;

/**
 * Stands in for AGConnect auth's AGConnectAuth (agconnect-auth, not on Maven Central): the calls
 * AGConnectAuthImpl implements.
 */
public abstract class AGConnectAuth {
    public abstract h<SignInResult> createUser(EmailUser emailUser);

    public abstract void deleteUser();

    public abstract AGConnectUser getCurrentUser();

    public abstract h<SignInResult> signIn(AGConnectAuthCredential credential);

    public abstract h<SignInResult> signInAnonymously();

    public abstract void signOut();
}
