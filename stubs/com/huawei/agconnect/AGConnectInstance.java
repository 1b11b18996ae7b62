package com.huawei.agconnect;

import android.content.Context;

import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.credential.a.ClientTokenProvider;

/**
 * Stands in for AGConnect core's AGConnectInstance (agconnect-core, not on Maven Central).
 * initialize(Context) keeps the application context (the original runs it from its own content
 * provider at start-up); getService gives the one service the files ask for, the client-token
 * CredentialsProvider.
 */
public class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    private final Context context;
    private final CredentialsProvider credentials = new ClientTokenProvider();

    private AGConnectInstance(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void initialize(Context context) {
        instance = new AGConnectInstance(context);
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Every type but CredentialsProvider gives null here, while the real instance looks up
     * whatever service its components register.
     */
    public Object getService(Class<?> type) {
        return type == CredentialsProvider.class ? credentials : null;
    }
}
