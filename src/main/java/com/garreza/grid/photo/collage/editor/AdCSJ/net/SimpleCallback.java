package com.garreza.grid.photo.collage.editor.AdCSJ.net;

import android.content.Context;

import d.b0;
import d.e_2;
import d.z;

import java.io.IOException;

/**
 * Leaves onRequest, onFailure and onResponse as no-ops, so subclasses implement only onSuccess and
 * onError.
 */
public abstract class SimpleCallback<T> extends ResultCallback<T> {

    public SimpleCallback(Context context) {

    }

    @Override
    protected void onRequest(z request) {

    }

    @Override
    protected void onFailure(e_2 call, IOException e) {

    }

    @Override
    protected void onResponse(b0 response) {

    }
}
