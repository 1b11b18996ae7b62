package com.huawei.agconnect.core.service.auth;

import a.e.c.a.h;

/** Stands in for AGConnect core's AuthProvider service interface (agconnect-core, not on Maven Central). */
public interface AuthProvider {
    h<Token> getTokens();

    String getUid();

    void addTokenListener(OnTokenListener listener);

    void removeTokenListener(OnTokenListener listener);
}
