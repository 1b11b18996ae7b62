/*
 * Loads several images at one requested size by building a MultiBitmapLoader, attaching the
 * caller's listener and then calling load. The listener is set before load() runs.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

import android.content.Context;
import android.net.Uri;

import com.garreza.grid.photo.collage.editor.crop.multi.MultiBitmapLoader;

import java.util.List;

public class MultiBitmapCropHelper {
    public static void crop(final Context context, final List<Uri> uris, final int requestedSize, final MultiBitmapLoader.Listener listener) {
        final MultiBitmapLoader cropper = new MultiBitmapLoader(context, uris, requestedSize);
        cropper.setOnMultiBitmapCropListener(listener);
        cropper.load();
    }

    public void setOnMultiBitmapCropListener(MultiBitmapLoader.Listener listener) {
    }

}
