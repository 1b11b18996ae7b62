package com.huawei.agconnect.core.service.auth;

import a.e.c.a.h;

/** Stands in for AGConnect core's CredentialsProvider service interface (agconnect-core, not on Maven Central): the client token. */
public interface CredentialsProvider {
    h<Token> getTokens();
}
