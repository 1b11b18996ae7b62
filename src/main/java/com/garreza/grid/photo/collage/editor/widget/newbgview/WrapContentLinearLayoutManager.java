/*
 * Linear layout manager for content-sized lists; it passes orientation and reverse layout straight
 * to LinearLayoutManager and changes nothing else.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for lists sized to their content (the picker tray, the background lists).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
