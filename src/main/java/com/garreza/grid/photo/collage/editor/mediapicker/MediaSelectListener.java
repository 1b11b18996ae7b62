/*
 * Receives either a whole list of selected items or one clicked item.
 */
package com.garreza.grid.photo.collage.editor.mediapicker;

import java.util.List;

public interface MediaSelectListener {
    void onMediaListSelected(List<MediaItem> items);

    void onMediaClicked(MediaItem item);
}
