package com.huawei.agconnect.auth.internal.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.huawei.agconnect.auth.internal.user.AGConnectDefaultUser;
import com.huawei.agconnect.core.service.auth.TokenSnapshot;
import com.huawei.agconnect.credential.a.a_2;

/**
 * Stands in for AGConnect auth's session manager (agconnect-auth, not on Maven Central): holds the
 * current user, keeps it in the app's preferences so init() finds it again after a restart, and
 * tells the token listeners when a user signs in or out.
 */
public final class AuthSessionManager {
    private static final String KEY_USER = "user";
    private static final Gson GSON = new Gson();
    private static AGConnectDefaultUser currentUser;

    private AuthSessionManager() {
    }

    public static synchronized void init() {
        currentUser = GSON.fromJson(prefs().getString(KEY_USER, null), AGConnectDefaultUser.class);
    }

    public static synchronized AGConnectDefaultUser getCurrentUser() {
        return currentUser;
    }

    public static void updateCurrentUser(AGConnectDefaultUser user, TokenSnapshot.State state) {
        synchronized (AuthSessionManager.class) {
            currentUser = user;
            prefs().edit().putString(KEY_USER, user == null ? null : GSON.toJson(user)).apply();
        }
        TokenListenerRegistry.notifyListeners(new TokenSnapshot(state, user == null ? null : user.getAccessTokenValue()));
    }

    private static SharedPreferences prefs() {
        return a_2.a().b().getSharedPreferences("agc_auth_session", Context.MODE_PRIVATE);
    }
}
