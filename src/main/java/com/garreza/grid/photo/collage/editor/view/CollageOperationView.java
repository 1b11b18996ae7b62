package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CollageView;

/**
 * Hosts the collage: the CollageView on a background, with an outer border around it. Renders
 * the finished picture for saving.
 */
public class CollageOperationView extends RelativeLayout {

    public interface BlurLoadListener {
        void onLoadStart();

        void onLoadFinish();
    }

    private final CollageView collageView;
    private int backgroundColor = Color.WHITE;
    private int border = 0;

    public CollageOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(backgroundColor);
        collageView = new CollageView(context, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(collageView, lp);
    }

    public CollageView getCollageView() {
        return collageView;
    }

    /** The collage's size in pixels; its layouts are placed on a grid of this size. */
    public void setCollageSize(int width, int height) {
        LayoutParams lp = (LayoutParams) collageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        collageView.setLayoutParams(lp);
    }

    /** Outer border in pixels: the collage shrinks about its centre and the background shows. */
    public void setBorder(int border) {
        this.border = border;
        float scale = borderScale(collageView.getWidth());
        collageView.setScaleX(scale);
        collageView.setScaleY(scale);
    }

    private float borderScale(int width) {
        return width > 2 * border ? (width - 2f * border) / width : 1f;
    }

    /** The collage as shown, drawn at the given width on the background. */
    public Bitmap createResultBitmap(int width) {
        int viewWidth = collageView.getWidth();
        int height = Math.round(width * collageView.getHeight() / (float) viewWidth);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backgroundColor);
        float scale = borderScale(viewWidth);
        int innerWidth = Math.round(width * scale);
        int innerHeight = Math.round(height * scale);
        canvas.translate((width - innerWidth) / 2f, (height - innerHeight) / 2f);
        collageView.drawForShare(canvas, innerWidth, innerHeight);
        return result;
    }
}
