/*
 * One method taking the tapped view and its position; usable as a lambda.
 */
package com.garreza.grid.photo.collage.editor.picactivity.listener;

import android.view.View;

/**
 * A tap on a list item (PicCollaggePJigAdapter).
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
