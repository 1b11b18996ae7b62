package com.huawei.agconnect.https;

import java.io.IOException;

import okhttp3.RequestBody;

/**
 * Stands in for AGConnect https' Adapter (not on Maven Central): a Factory turns a request bean
 * into the request body and a response text into a bean.
 */
public interface Adapter {
    abstract class Factory {
        public abstract RequestBody requestBody(Object request) throws IOException;

        public abstract <R> R response(String body, Class<R> type);
    }
}
