/*
 * One method taking the tapped preview's view and position; usable as a lambda.
 */
package com.garreza.grid.photo.collage.editor.picactivity.listener;

import android.view.View;

/**
 * A tap on a template preview (PIcGriLinAdapter).
 */
public interface OnModelItemClickListener {
    void onModelItemClick(View view, int position);
}
