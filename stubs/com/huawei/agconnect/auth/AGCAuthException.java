package com.huawei.agconnect.auth;

import com.huawei.agconnect.auth.internal.server.response.BaseResponse;

/**
 * Stands in for AGConnect auth's AGCAuthException (agconnect-auth, not on Maven Central): a
 * message and a code, given directly or taken from a refusing server response.
 */
public class AGCAuthException extends Exception {
    private final int code;

    public AGCAuthException(String message, int code) {
        super(message);
        this.code = code;
    }

    public AGCAuthException(BaseResponse response) {
        this(response.getRetMsg(), response.getRetCode());
    }

    public int getCode() {
        return code;
    }
}
