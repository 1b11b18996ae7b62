/*
 * Gives ResultCallback empty onRequest, onFailure and onResponse hooks, so a subclass implements
 * only onSuccess and onError; T is still resolved from the subclass's generic superclass.
 */
package com.garreza.grid.photo.collage.editor.AdCSJ.net;

import android.content.Context;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public abstract class SimpleCallback<T> extends ResultCallback<T> {

    public SimpleCallback(Context context) {

    }

    @Override
    protected void onRequest(Request request) {

    }

    @Override
    protected void onFailure(Call call, IOException e) {

    }

    @Override
    protected void onResponse(Response response) {

    }
}
