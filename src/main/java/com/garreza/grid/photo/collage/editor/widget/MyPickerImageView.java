/*
 * Image view for a picker grid cell; it adds nothing to AppCompatImageView, so inflation and
 * construction in code both behave as in the base class.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The thumbnail of one picker grid cell.
 */
public class MyPickerImageView extends AppCompatImageView {

    public MyPickerImageView(Context context) {
        super(context);
    }

    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
