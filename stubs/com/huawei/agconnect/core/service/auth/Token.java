package com.huawei.agconnect.core.service.auth;

/** Stands in for AGConnect core's Token (agconnect-core, not on Maven Central). */
public interface Token {
    String getTokenString();
}
