package com.huawei.agconnect.https;

/**
 * Stands in for AGConnect https' HttpsResult (not on Maven Central): an answered request, its
 * status and its body text.
 */
public class HttpsResult {
    private final int code;
    private final boolean success;
    private final String body;
    private final String message;

    HttpsResult(int code, boolean success, String body, String message) {
        this.code = code;
        this.success = success;
        this.body = body;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int code() {
        return code;
    }

    public Object getResponse() {
        return body;
    }

    public <R> R getResponse(Class<R> type, Adapter.Factory factory) {
        return factory.response(body, type);
    }

    public String getErrorMsg() {
        return code + " " + message + ": " + body;
    }
}
