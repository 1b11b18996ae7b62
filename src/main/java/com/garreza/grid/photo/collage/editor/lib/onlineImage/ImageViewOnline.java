/*
 * Image view that loads a bitmap by URL through CachedImageLoader and reports the outcome to an
 * optional listener. The immediate cache-hit path and the later callback both do the same steps:
 * recycle the old bitmap, store the new one, display it, then report success.
 */
package com.garreza.grid.photo.collage.editor.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 在线设置bitmap
 */
public class ImageViewOnline extends ImageView {


    private CachedImageLoader loader = new CachedImageLoader();
    private Bitmap bitmap;

    public ImageViewOnline(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setImageBitmapFromUrl(String url){
        // Same as loadImage with no listener.
        loadImage(url, null);
    }

    public void loadImage(String url, final ImageLoadListener listener) {
        Bitmap localBitmap = loader.loadBitmap(this.getContext(), url, new CachedImageLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                recycleBitmap();
                ImageViewOnline.this.bitmap = bitmap;
                ImageViewOnline.this.setImageBitmap(ImageViewOnline.this.bitmap);
                if (listener != null){
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                // For download failures this runs on the loader's pool thread, not on the main
                // thread.
                if (listener != null){
                    listener.onLoadFail();
                }
            }
        });
        // Non-null only on a cache hit; success is then reported before loadImage returns. Earlier
        // loads are not cancelled, so a later callback can still replace this bitmap.
        if(localBitmap != null){
            recycleBitmap();
            bitmap = localBitmap;
            this.setImageBitmap(bitmap);
            if (listener != null){
                listener.onLoadSuccess();
            }
        }
    }

    public void recycleBitmap(){
        // Clearing the view first keeps it from drawing a recycled bitmap; afterwards the view is
        // empty.
        super.setImageBitmap(null);
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

    public interface ImageLoadListener{
        void onLoadSuccess();

        void onLoadFail();
    }
}
