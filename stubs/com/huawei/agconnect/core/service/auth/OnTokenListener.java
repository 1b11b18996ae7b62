package com.huawei.agconnect.core.service.auth;

/** Stands in for AGConnect core's OnTokenListener (agconnect-core, not on Maven Central): told when the user signs in or out. */
public interface OnTokenListener {
    void onChanged(TokenSnapshot snapshot);
}
