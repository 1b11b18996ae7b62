package com.huawei.agconnect.auth;

/** Stands in for AGConnect auth's SignInResult (agconnect-auth, not on Maven Central). */
public interface SignInResult {
    AGConnectUser getUser();
}
