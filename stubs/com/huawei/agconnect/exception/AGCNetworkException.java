package com.huawei.agconnect.exception;

/** Stands in for AGConnect core's AGCNetworkException (agconnect-core, not on Maven Central). */
public class AGCNetworkException extends AGCException {
    public AGCNetworkException(String message, int code) {
        super(message, code);
    }
}
