package com.huawei.agconnect.auth;

/** Stands in for AGConnect auth's AGConnectAuthCredential (agconnect-auth, not on Maven Central). */
public interface AGConnectAuthCredential {
    int getProvider();
}
