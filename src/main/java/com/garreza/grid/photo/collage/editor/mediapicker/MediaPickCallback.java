/*
 * Callback with one method for a single picked item and one for a list of picked items.
 */
package com.garreza.grid.photo.collage.editor.mediapicker;

import java.util.List;

public interface MediaPickCallback {
    void onMediaItemSelected(MediaItem item);

    void onMediaListSelected(List<MediaItem> items);
}
