package com.garreza.grid.photo.collage.editor.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The crop view. Only the static the pickers read is here so far (issue 6); the view's crop
 * members come with the crop screen (issue 11).
 */
public class CropImageView extends AppCompatImageView {
    /** The image waiting for the crop screen; the pickers drop it when they are left. */
    public static Bitmap cachedImage;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
