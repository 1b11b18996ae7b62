package com.garreza.grid.photo.collage.editor.AdCSJ.net;

import com.google.gson.internal.$Gson$Types;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<T> {

    public Type type;

    /**
     * The type argument is resolved once, at construction, from the concrete subclass.
     */
    public ResultCallback() {
        type = resolveTypeArgument(getClass());
    }

    /**
     * Resolves the type argument T of the given callback subclass.
     */
    static Type resolveTypeArgument(Class<?> clazz) {
        Type genericSuperClass = clazz.getGenericSuperclass();
        // A raw subclass without a type argument has a plain Class as its superclass, so
        // construction fails at once rather than at delivery.
        if (genericSuperClass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Only the first actual type argument is used, and it becomes T for result conversion.
        return $Gson$Types.canonicalize(((ParameterizedType) genericSuperClass).getActualTypeArguments()[0]);
    }

    /**
     * Called before the request execute.
     */
    protected abstract void onRequest(Request request);

    /**
     * Called when the request failed with an I/O error.
     */
    protected abstract void onFailure(Call call, IOException e);

    /**
     * Called for every response, before its status is checked.
     */
    protected abstract void onResponse(Response response);

    /**
     * The response was successful; called on the main thread with the converted result.
     */
    protected abstract void onSuccess(Call call, Response response, T result);

    /**
     * Called when the response was not successful (e is null), or when its body
     * could not be converted to T.
     */
    protected abstract void onError(Call call, int status, Exception e);
}
