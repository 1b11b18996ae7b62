package com.huawei.agconnect.exception;

/** Stands in for AGConnect core's AGCServerException (agconnect-core, not on Maven Central). */
public class AGCServerException extends AGCException {
    public AGCServerException(String message, int code) {
        super(message, code);
    }
}
