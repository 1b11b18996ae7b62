package com.huawei.agconnect.auth;

/** Stands in for AGConnect auth's AGConnectUser (agconnect-auth, not on Maven Central). */
public interface AGConnectUser {
    String getUid();

    boolean isAnonymous();
}
