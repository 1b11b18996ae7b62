package com.huawei.agconnect.auth.internal.session;

import com.huawei.agconnect.core.service.auth.OnTokenListener;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands in for AGConnect auth's token listener list (agconnect-auth, not on Maven Central). */
public final class TokenListenerRegistry {
    private static final List<OnTokenListener> LISTENERS = new CopyOnWriteArrayList<>();

    private TokenListenerRegistry() {
    }

    public static void addListener(OnTokenListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeListener(OnTokenListener listener) {
        LISTENERS.remove(listener);
    }

    static void notifyListeners(TokenSnapshot snapshot) {
        for (OnTokenListener listener : LISTENERS) {
            listener.onChanged(snapshot);
        }
    }
}
