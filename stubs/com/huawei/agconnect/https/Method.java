package com.huawei.agconnect.https;

import com.huawei.agconnect.https.annotation.Header;
import com.huawei.agconnect.https.annotation.Url;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.Request;

/**
 * Stands in for AGConnect https' Method (not on Maven Central): a request bean sent as POST, PUT
 * or GET. The bean's @Url field is the address and its @Header fields the headers (null ones left
 * out); POST and PUT send the body the adapter factory makes of the bean.
 */
public abstract class Method {
    private final String name;
    private final Object request;
    private final Adapter.Factory factory;

    Method(String name, Object request, Adapter.Factory factory) {
        this.name = name;
        this.request = request;
        this.factory = factory;
    }

    Request build() throws IOException {
        Request.Builder builder = new Request.Builder();
        try {
            for (Class<?> type = request.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (field.getAnnotation(Url.class) != null) {
                        builder.url(String.valueOf(value));
                    } else if (field.getAnnotation(Header.class) != null && value != null) {
                        builder.header(field.getAnnotation(Header.class).value(), String.valueOf(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        return builder.method(name, factory == null ? null : factory.requestBody(request)).build();
    }

    public static class Post<Req> extends Method {
        public Post(Req request, Adapter.Factory factory) {
            super("POST", request, factory);
        }
    }

    public static class Put<Req> extends Method {
        public Put(Req request, Adapter.Factory factory) {
            super("PUT", request, factory);
        }
    }

    public static class Get<Req> extends Method {
        public Get(Req request) {
            super("GET", request, null);
        }
    }
}
