package com.huawei.agconnect.https.adapter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.agconnect.https.Adapter;
import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stands in for AGConnect https' JsonAdapterFactory (not on Maven Central): the request bean's
 * fields, less its @Url and @Header ones, as a JSON body; responses read with Gson.
 */
public class JsonAdapterFactory extends Adapter.Factory {
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getAnnotation(Url.class) != null || field.getAnnotation(Header.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    @Override
    public RequestBody requestBody(Object request) throws IOException {
        return RequestBody.create(JSON, GSON.toJson(request));
    }

    @Override
    public <R> R response(String body, Class<R> type) {
        return GSON.fromJson(body, type);
    }
}
