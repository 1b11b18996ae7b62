/*
 * Parses a polygon template into slots of normalised vertex pairs, then draws each slot clipped to
 * its polygon and filled with a photo. setTemplateEntity turns the point and polygon strings into
 * float arrays. setImagePathList and setLayoutSize clear the photo cache, which photo refills
 * lazily during onDraw by decoding paths in order with a power-of-two sample size. onMeasure asks
 * for the layout size set by setLayoutSize.
 */
package com.garreza.grid.photo.collage.editor.widget.picgridwei;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.garreza.grid.photo.collage.editor.model.PageSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of one polygon template of templates.xml (TemplateRepository, TemplateUtils). The
 * template's points (PageSettings.getName) are "x,y" pairs in 0..1 of the view, separated by ';';
 * its polygons (PageSettings.getTitle) give one slot each as point indexes "i,j,k,...", separated
 * by ';'. Slot n shows photo n of the path list, centre-cropped into the slot.
 */
public class JigsawModelLayout extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * One array per polygon, laid out as x0, y0, x1, y1 and so on, in fractions of the view's
     * size.
     */
    private final List<float[]> slots = new ArrayList<>();
    /**
     * Decoded photos, indexed like imagePaths; an entry is null when decoding its file failed.
     */
    private final List<Bitmap> photos = new ArrayList<>();
    private List<String> imagePaths;
    private int layoutWidth;
    private int layoutHeight;

    /** A preview is not touchable: taps fall through to the frame around it. */
    public JigsawModelLayout(Context context, boolean touchable) {
        super(context);
        setClickable(touchable);
    }

    public void setImagePathList(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        // Clears the cached bitmaps so the new paths are decoded afresh on the next draw.
        photos.clear();
        invalidate();
    }

    public void setTemplateEntity(PageSettings template) {
        slots.clear();
        String[] points = template.getName().trim().split(";");
        for (String polygon : template.getTitle().trim().split(";")) {
            // Example: points "0,0;1,0;1,1;0,1" and polygon "0,1,2" give the slot {0,0, 1,0, 1,1},
            // a triangle over the top-right half.
            String[] indexes = polygon.trim().split(",");
            float[] slot = new float[indexes.length * 2];
            for (int i = 0; i < indexes.length; i++) {
                // An out-of-range index or a malformed number throws here, leaving slots only
                // partly filled.
                String[] xy = points[Integer.parseInt(indexes[i].trim())].trim().split(",");
                slot[2 * i] = Float.parseFloat(xy[0]);
                slot[2 * i + 1] = Float.parseFloat(xy[1]);
            }
            slots.add(slot);
        }
        invalidate();
    }

    public void setLayoutSize(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
        // A new size calls for new sample sizes, so the cached photos are dropped.
        photos.clear();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes an EXACTLY spec as given and caps the layout size under an AT_MOST
        // spec.
        setMeasuredDimension(resolveSize(layoutWidth, widthMeasureSpec), resolveSize(layoutHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Slot n is matched to photo n; slots beyond the end of the path list are filled grey.
        for (int n = 0; n < slots.size(); n++) {
            float[] slot = slots.get(n);
            Path path = new Path();
            for (int i = 0; i < slot.length; i += 2) {
                if (i == 0) {
                    path.moveTo(slot[i] * width, slot[i + 1] * height);
                } else {
                    path.lineTo(slot[i] * width, slot[i + 1] * height);
                }
            }
            path.close();
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            Bitmap photo = photo(n, width, height);
            // save and restore confine each clip path to one slot.
            canvas.save();
            canvas.clipPath(path);
            if (photo == null) {
                canvas.drawColor(Color.LTGRAY);
            } else {
                // Centre-crop: the larger of the two ratios makes the photo cover the slot's
                // bounding box. Example: bounds of 100x50 and a 200x200 photo give max(0.5, 0.25)
                // = 0.5, a 100x100 image.
                float scale = Math.max(bounds.width() / photo.getWidth(), bounds.height() / photo.getHeight());
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Moves the scaled photo so its centre meets the box's centre; whatever extends
                // past the polygon is cut off by the clip.
                matrix.postTranslate(bounds.centerX() - photo.getWidth() * scale / 2, bounds.centerY() - photo.getHeight() * scale / 2);
                canvas.drawBitmap(photo, matrix, paint);
            }
            canvas.restore();
        }
    }

    /** Photo n of the path list, decoded once at about the preview's size; null when missing. */
    private Bitmap photo(int n, int width, int height) {
        if (imagePaths == null || n >= imagePaths.size()) {
            return null;
        }
        // Decodes in path order up to n, so drawing slot 3 first also decodes photos 0 to 2.
        while (photos.size() <= n) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only pass reads the image size without allocating pixels.
            options.inJustDecodeBounds = true;
            String path = imagePaths.get(photos.size());
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Doubles the sample while the halved image still covers the view on both axes.
            // Example: a 4000x3000 file in a 500x500 view reaches 4 (1000x750), because 8 would
            // give a height of 375. Math.max with 1 keeps a zero-size view from looping without
            // end, since 0 >= 0 always holds.
            while (options.outWidth / (options.inSampleSize * 2) >= Math.max(width, 1)
                    && options.outHeight / (options.inSampleSize * 2) >= Math.max(height, 1)) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            photos.add(BitmapFactory.decodeFile(path, options));
        }
        return photos.get(n);
    }
}
