package com.huawei.agconnect.common.api;

import java.util.UUID;

/**
 * Stands in for AGConnect core's AAID (agconnect-core, not on Maven Central): an id for this app
 * instance, made once per process.
 */
public enum AAID {
    INSTANCE;

    private final String id = UUID.randomUUID().toString();

    public String getId() {
        return id;
    }
}
