/*
 * Lays out a vertical strip of photos from a list of URIs, all scaled to one target width, and
 * paints them itself in onDraw. setUriList first reads each image's bounds and EXIF rotation to
 * fix its scaled height and the view's total size. It then decodes the bitmaps one after another,
 * starting each load from the previous one's callback, and reports onAllLoaded at the end. Each
 * ImageItem keeps its scaled height in its scale field, which onDraw, toggleLayout and
 * updateHeight reuse. A reversed flag switches between a flush stack and a framed stack with even
 * margins around and between the images.
 */
package com.garreza.grid.photo.collage.editor.view.LongpicView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.crop.ImageCropper;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.utils.AssetTextReader;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageItem;
import app.debug.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LongPicView extends RelativeLayout {
    private ArrayList<ImageItem> bitmaps;
    private LoadListener loadListener;
    private boolean reversed = false;
    private ArrayList<Uri> uriList;
    /**
     * Lower bound on the decode size passed to ImageCropper; initDimensions raises it to 1500 on
     * tablets.
     */
    private int maxDecodeSize = 1200;
    /**
     * Scaled height of each image at targetWidth, by position in uriList; filled by measureImages
     * and read as each bitmap loads.
     */
    float[] heights;

    public LongPicView(Context context) {
        super(context);
        initDimensions();
    }

    /**
     * Field initialisers run before the constructor body, so this is still 0 when initDimensions
     * runs and gets its computed width there.
     */
    float targetWidth = 0;

    private void initDimensions() {
        if (PicGridBaseApplication.isTablet) maxDecodeSize = 1500;

        if (targetWidth == 0) {
            // Screen width less 50 dp: on a 1080 px screen at density 3 this is 1080 − 150 = 930
            // px.
            targetWidth = DensityUtils.getScreenWidth(getContext()) - 50 * PicGridBaseApplication.density;
        }
    }


    private void measureImages() {
        if (targetWidth == 0) {

            targetWidth = DensityUtils.getScreenWidth(getContext()) - 50 * PicGridBaseApplication.density;
        }
        new ArrayList<Float>(uriList.size());
        // The array is reused when it is already long enough, so the entry for a null URI or a
        // failed read keeps whatever value it held, which is 0 in a fresh array.
        if (heights == null || heights.length < uriList.size()) {
            heights = new float[uriList.size()];
        }

        float max = 0;
        int i = 0;
        for (Uri uri : uriList) {
            if (uri != null) {
                try {

                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    // Decode image size
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(in, null, o);
                    int rotation = readOrientation(AssetTextReader.getPath(uri, getContext()).toString());
                    // 90 and 270 both become 90 and 180 becomes 0, so only quarter turns swap
                    // width and height below.
                    rotation %= 180;


                    int height = o.outHeight;
                    int width = o.outWidth;
                    if (rotation != 0) {
                        width = o.outHeight;
                        height = o.outWidth;
                    }
                    // Height at targetWidth, keeping the aspect ratio. A 4000×3000 image at width
                    // 930 gives 3000 / (4000 / 930) = 697.5; rotated 90°, the sides swap and it
                    // gives 4000 / (3000 / 930) ≈ 1240.
                    float scalableHeight = height / (width / targetWidth);
                    max += scalableHeight;
                    in.close();
                    heights[i] = scalableHeight;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i++;
        }

        // If nothing could be measured, the layout size is left as it was. Otherwise the view must
        // already have layout params, since getLayoutParams is used directly.
        if (max == 0) return;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) targetWidth;
        params.height = (int) max;
        this.setLayoutParams(params);


    }


    /**
     * Loads images strictly in order: the next call is made only from this one's crop callback, so
     * bitmaps fills in uriList order and onAllLoaded fires after the last one. loadListener must
     * be set before this runs.
     */
    private void setImgaes(final int index) {
        if (index == uriList.size()) {
            setBackgroundColor(Color.WHITE);
            postInvalidate();
            loadListener.onAllLoaded();
            return;
        }

        ImageCropper cropper = new ImageCropper();
        // Requests at least maxDecodeSize, or the scaled height when that is larger, e.g.
        // max(1200, 1240) = 1240.
        cropper.setSource(getContext(), uriList.get(index), (int) Math.max(maxDecodeSize, heights[index]));
        cropper.setOnBitmapCropListener(new OnBitmapCropListener() {

            @Override
            public void onCropped(Bitmap resource) {
                if (bitmaps == null) {
                    bitmaps = new ArrayList<>();
                }

                ImageItem bitmap = new ImageItem(uriList.get(index), resource, index);
                // The stored scale is a scaled height in pixels, not a ratio; onDraw turns it into
                // a drawn height by dividing by targetWidth over the drawn width.
                bitmap.setScale(heights[index]);
                bitmaps.add(bitmap);
                setImgaes(index + 1);

            }
        });
        cropper.start2();

    }


    /**
     * Flips between the flush and framed layouts and recomputes the height from the stored
     * heights. bitmaps must already be loaded.
     */
    public void toggleLayout() {
        reversed = !reversed;
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        // In framed mode each margin is width/120: at width 930 that is 7.75, leaving 914.5 for
        // the images. n images need n + 1 margins: top, one between each pair, and bottom.
        float width = params.width - params.width / 120f * 2;
        float scale = targetWidth / width;

        float height = 0;

        for (ImageItem bitmap : bitmaps) {
            if (reversed) {
                height += bitmap.getScale() / scale;
            } else {
                // The flush height is the plain sum of stored heights. It matches the drawing only
                // while params.width equals targetWidth, as set by measureImages.
                height += bitmap.getScale();
            }
        }
        float add = 0;
        if (reversed) {
            add = (bitmaps.size() + 1) * (params.width / 120f);
        }

        params.height = (int) (height + add);
        this.setLayoutParams(params);

        postInvalidate();
    }

    public interface LoadListener {
        void onAllLoaded();
    }

    public ArrayList<ImageItem> getBitmaps() {
        return bitmaps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmaps == null || bitmaps.size() <= 0) {
            return;
        }
        if (reversed) {
            // 两侧的宽度
            float v = canvas.getWidth() / 120f;
            // 目标宽度
            float width = canvas.getWidth() - 2 * v;
            float scale = targetWidth / width;
            float rectY = 0;
            // The first image starts one margin down, and each step adds the image height plus one
            // margin, matching the n + 1 margins counted in toggleLayout.
            rectY += v;
            for (ImageItem bitmap : bitmaps) {
                float height = bitmap.getScale() / scale;
                canvas.drawBitmap(bitmap.getBitmap(), null, new RectF(v, rectY, canvas.getWidth() - v, rectY + height), null);
                rectY += height + v;
            }

            return;
        }
        // Each stored height is rescaled to the canvas width: with targetWidth 930 drawn on a 1860
        // px canvas, scale is 0.5 and a height of 697.5 draws 1395 tall.
        float scale = targetWidth / canvas.getWidth();
        float rectY = 0;
        for (ImageItem bitmap : bitmaps) {
            float height = bitmap.getScale() / scale;
            canvas.drawBitmap(bitmap.getBitmap(), null, new RectF(0, rectY, canvas.getWidth(), rectY + height), null);
            rectY += height;
        }
    }

    public void setLoad(LoadListener load) {
        this.loadListener = load;
    }

    public LongPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public void setUriList(ArrayList<Uri> uriList) {
        this.uriList = uriList;
        measureImages();
        setImgaes(0);
    }

    /**
     * Appends an image below the existing ones. The view grows by the image's scaled height before
     * the bitmap loads. EXIF rotation is applied here, as in measureImages.
     */
    public void addImage(final Uri uri) {
        if (uri == null) return;
        try {

            final InputStream in = getContext().getContentResolver().openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);

            int rotation = 0;
            try {
                rotation = readOrientation(AssetTextReader.getPath(uri, getContext()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int height = o.outHeight;
            int width = o.outWidth;
            if (rotation % 180 != 0) {
                width = o.outHeight;
                height = o.outWidth;
            }
            final float scalableHeight = height / (width / targetWidth);
            RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
            params.height += (int) scalableHeight;
            this.setLayoutParams(params);


            ImageCropper cropper = new ImageCropper();

            cropper.setSource(getContext(), uri, (int) Math.max(maxDecodeSize, scalableHeight));
            cropper.setOnBitmapCropListener(new OnBitmapCropListener() {

                @Override
                public void onCropped(Bitmap resource) {
                    if (bitmaps == null) bitmaps = new ArrayList<>();
                    DebugLog.log(resource.getWidth() + "  " + resource.getHeight());
                    // The index is the list size at the moment the crop finishes, so it is the
                    // next position after the images already loaded.
                    ImageItem bitmap = new ImageItem(uri, resource, bitmaps.size());
                    bitmap.setScale(scalableHeight);
                    bitmaps.add(bitmap);
                    postInvalidate();
                    // onAllLoaded is reported for this single image as well.
                    loadListener.onAllLoaded();
                }
            });
            cropper.start2();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the EXIF orientation tag into degrees. Mirrored orientations, a missing tag and read
     * errors all give 0.
     */
    public int readOrientation(String fileName) {
        try {
            ExifInterface exif = new ExifInterface(fileName);
            int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public LongPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Recycles every loaded bitmap and drops the list. If bitmaps is already null, the loop's
     * NullPointerException is caught and the field just stays null.
     */
    public void recycleBitmaps() {
        try {
            for (ImageItem item : bitmaps) {
                item.getBitmap().recycle();
                item.setBitmap(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.bitmaps = null;
    }

    /**
     * Recomputes the height for the current mode without flipping it, using the same sums as
     * toggleLayout.
     */
    public void updateHeight() {
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        if (reversed) {
            float width = params.width - params.width / 120f * 2;
            float scale = targetWidth / width;
            float height = 0;
            for (ImageItem bitmap : bitmaps) {
                height += bitmap.getScale() / scale;
            }
            float add = 0;
            if (reversed) {
                add = (bitmaps.size() + 1) * (params.width / 120f);
            }

            params.height = (int) (height + add);
        } else {
            float height = 0;
            for (ImageItem bitmap : bitmaps) {
                height += bitmap.getScale();
            }
            params.height = (int) (height);
        }


        this.setLayoutParams(params);
        invalidate();
    }
}
