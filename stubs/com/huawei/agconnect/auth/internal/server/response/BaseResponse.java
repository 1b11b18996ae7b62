package com.huawei.agconnect.auth.internal.server.response;

/**
 * Base of the auth response beans (AGConnect auth, not on Maven Central): the server's
 * {"ret": {"code", "msg"}}, where code 0 is success.
 */
public class BaseResponse {
    private Ret ret;

    public boolean isSuccess() {
        return ret != null && ret.code == 0;
    }

    public int getRetCode() {
        return ret == null ? -1 : ret.code;
    }

    public String getRetMsg() {
        return ret == null ? null : ret.msg;
    }

    private static class Ret {
        private int code;
        private String msg;
    }
}
