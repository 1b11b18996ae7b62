package com.huawei.agconnect.credential.a;

import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;

/**
 * Stands in for AGConnect core's context holder (agconnect-core, not on Maven Central; shrunk name
 * a_2): a() is the holder, b() the context given to AGConnectInstance.initialize.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public Context b() {
        return AGConnectInstance.getInstance().getContext();
    }
}
