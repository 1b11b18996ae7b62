/*
 * Receives the outcome of an asynchronous save: either the error, or the written path and its file
 * URI.
 */
package com.garreza.grid.photo.collage.editor.media.save;

import android.net.Uri;

public interface SaveCallback {
    
    void onError(final Exception error);
    
    void onSaved(final String path, final Uri uri);
}
