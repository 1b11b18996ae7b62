package com.huawei.agconnect.https;

/**
 * Stands in for AGConnect https' HttpsException (not on Maven Central): hasRequest() is false
 * when the failure came before a request was sent, getException() is the cause.
 */
public class HttpsException extends Exception {
    private final boolean hasRequest;
    private final Exception exception;

    public HttpsException(boolean hasRequest, Exception exception) {
        super(exception);
        this.hasRequest = hasRequest;
        this.exception = exception;
    }

    public boolean hasRequest() {
        return hasRequest;
    }

    public Exception getException() {
        return exception;
    }
}
