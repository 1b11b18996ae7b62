/*
 * Keeps the normal and pressed images as sources, loads both into drawables in loadImage, and
 * switches between them in showImage. setSelected and touch events call showImage. The sources
 * must be set before loadImage, and changes to them only show after the next load. The pressed
 * image is used only when it loaded, and otherwise the normal one stays.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;

/**
 * Image button with a normal and a pressed image, given as asset paths or drawable ids; the
 * pressed image shows while the view is selected, or touched when the touch flag is on.
 */
public class SelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private int imgID;
    private int imgPressedID;
    private Drawable image;
    private Drawable pressedImage;
    /**
     * On by default, so touching the view shows the pressed image.
     */
    private boolean touchFlag = true;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String path) {
        imgPath = path;
    }

    public void setImgPressedPath(String path) {
        imgPressedPath = path;
    }

    public void setImgID(int id) {
        imgID = id;
    }

    public void setImgPressedID(int id) {
        imgPressedID = id;
    }

    public void setTouchFlag(boolean touchFlag) {
        this.touchFlag = touchFlag;
    }

    /**
     * Loads both images, an asset path taking precedence over a drawable id.
     */
    public void loadImage() {
        image = load(imgPath, imgID);
        pressedImage = load(imgPressedPath, imgPressedID);
        // A view selected before loading starts out with the pressed image.
        showImage(isSelected());
    }

    public void initImage() {
        loadImage();
    }

    public void releaseImage() {
        // After this, neither state shows an image until loadImage runs again.
        setImageDrawable(null);
        image = null;
        pressedImage = null;
    }

    private Drawable load(String path, int id) {
        if (path != null) {
            // When a path is set, the id is never consulted, even if the asset fails to decode and
            // the result is null.
            Bitmap bitmap = BitmapUtils2.decodeAssetBitmap(getResources(), path);
            return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
        }
        // An id of 0 counts as no image.
        return id != 0 ? getResources().getDrawable(id) : null;
    }

    private void showImage(boolean pressed) {
        setImageDrawable(pressed && pressedImage != null ? pressedImage : image);
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first, so isSelected already reports the new state.
        super.setSelected(selected);
        showImage(selected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchFlag) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                showImage(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // On release or cancel the image returns to the selection state, so a selected
                // view keeps showing its pressed image.
                showImage(isSelected());
            }
        }
        // Clicks and the return value are left to ImageView's handling.
        return super.onTouchEvent(event);
    }
}
