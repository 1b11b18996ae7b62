package com.huawei.agconnect.exception;

/** Stands in for AGConnect core's AGCException (agconnect-core, not on Maven Central): a message and a code. */
public class AGCException extends Exception {
    private final int code;

    public AGCException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
