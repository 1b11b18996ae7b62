/*
 * One method, so it can be given as a lambda; the interface sets no limit, and the implementer
 * alone decides through its result.
 */
package com.garreza.grid.photo.collage.editor.picactivity.listener;

import com.garreza.grid.photo.collage.editor.model.IndexedPath;

/**
 * Asked before a photo's check toggles (ImagePicGridAdapter): position, photo, its state before
 * the tap and the current selection count; returning false keeps the photo as it is.
 */
public interface OnItemCheckListener {
    boolean onItemCheck(int position, IndexedPath photo, boolean isChecked, int selectedCount);
}
