/*
 * Image view that downloads and decodes a bitmap by URL on every request through NetImageLoader,
 * with no file cache, and reports the outcome to an optional listener. The previously shown bitmap
 * is recycled before each new one is displayed.
 */
package com.garreza.grid.photo.collage.editor.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewOnlineNoCache extends ImageView {

    private NetImageLoader loader = new NetImageLoader();
    private Bitmap bitmap;

    public ImageViewOnlineNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmapFromUrl(String url) {
        loadImage(url, null);
    }

    public void loadImage(String url, final ImageLoadListener listener) {
        // loadAsync always returns null, so the result arrives only through this callback, on the
        // loader's handler thread, after loadImage has returned.
        Bitmap localBitmap = loader.loadAsync(this.getContext(), url, new NetImageLoader.LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap1) {
                // bitmap1 is null if the response did not decode; the view is then cleared and
                // success is still reported.
                recycleBitmap();
                ImageViewOnlineNoCache.this.bitmap = bitmap1;
                ImageViewOnlineNoCache.this.setImageBitmap(ImageViewOnlineNoCache.this.bitmap);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onLoadFail();
                }
            }
        });
        if (localBitmap != null) {
            recycleBitmap();
            bitmap = localBitmap;
            this.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onLoadSuccess();
            }
        }
    }

    public void recycleBitmap() {
        // Clear the drawable before recycling so the view never draws a recycled bitmap.
        super.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public interface ImageLoadListener {
        void onLoadSuccess();

        void onLoadFail();
    }
}
