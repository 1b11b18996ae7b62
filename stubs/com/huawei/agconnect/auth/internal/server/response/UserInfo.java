package com.huawei.agconnect.auth.internal.server.response;

/** Stands in for AGConnect auth's user info bean (agconnect-auth, not on Maven Central). */
public class UserInfo {
    private String uid;

    public String getUid() {
        return uid;
    }
}
