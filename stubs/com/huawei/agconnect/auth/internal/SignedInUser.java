package com.huawei.agconnect.auth.internal;

import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.SignInResult;

/** Stands in for AGConnect auth's sign-in result (agconnect-auth, not on Maven Central): the signed-in user. */
public class SignedInUser implements SignInResult {
    private final AGConnectUser user;

    public SignedInUser(AGConnectUser user) {
        this.user = user;
    }

    @Override
    public AGConnectUser getUser() {
        return user;
    }
}
