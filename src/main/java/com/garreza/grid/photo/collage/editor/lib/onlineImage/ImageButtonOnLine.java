/*
 * Image button that shows a bitmap fetched by URL through CachedImageLoader, and recycles the
 * bitmap it was showing before it displays a new one.
 */
package com.garreza.grid.photo.collage.editor.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 在线设置bitmap
 */
public class ImageButtonOnLine extends ImageButton {
    private CachedImageLoader loader = new CachedImageLoader();
    /**
     * The bitmap now shown, kept so it can be recycled when it is replaced.
     */
    private Bitmap bitmap;

    public ImageButtonOnLine(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setImageBitmapFromUrl(String url){

        // A cache hit comes back as the return value; a miss returns null and delivers through the
        // callback. Earlier loads are not cancelled, so whichever finishes last is shown.
        Bitmap localBitmap = loader.loadBitmap(this.getContext(), url, new CachedImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                recycleBitmap();
                ImageButtonOnLine.this.bitmap = bitmap;
                ImageButtonOnLine.this.setImageBitmap(ImageButtonOnLine.this.bitmap);

            }

            @Override
            public void onError(Exception e) {

            }
        });
        if(localBitmap != null){
            recycleBitmap();
            bitmap = localBitmap;
            this.setImageBitmap(bitmap);
        }
    }

    private void recycleBitmap(){
        // Detaching the bitmap from the view before recycling means the view never draws a
        // recycled bitmap.
        super.setImageBitmap(null);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

}
