/*
 * One method, through which the host activity receives a list of picked items.
 */
package com.garreza.grid.photo.collage.editor.mediapicker;

import java.util.List;

/**
 * The activity holding the picker grids; a grid hands it each tapped item.
 */
public interface MediaPickerHost {
    void onMediaListSelected(List<MediaItem> items);
}
