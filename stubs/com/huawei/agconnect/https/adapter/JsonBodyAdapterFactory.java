package com.huawei.agconnect.https.adapter;

import com.huawei.agconnect.crash.internal.json.JsonSerializer;
import com.huawei.agconnect.https.annotation.Body;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.RequestBody;

/**
 * Stands in for AGConnect https' JsonBodyAdapterFactory (not on Maven Central): only the request
 * bean's @Body field is sent, encoded with the crash SDK's JsonSerializer.
 */
public class JsonBodyAdapterFactory extends JsonAdapterFactory {
    @Override
    public RequestBody requestBody(Object request) throws IOException {
        for (Field field : request.getClass().getDeclaredFields()) {
            if (field.getAnnotation(Body.class) != null) {
                field.setAccessible(true);
                try {
                    return RequestBody.create(JSON, JsonSerializer.toJson(field.get(request)));
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        }
        throw new IOException("no @Body field in " + request.getClass().getName());
    }
}
