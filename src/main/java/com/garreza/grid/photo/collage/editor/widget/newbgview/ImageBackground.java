/*
 * Renders a background entry as a square bitmap by tiling a decoded image across it, read either
 * from the app's assets or from a file. Both methods pick the square's side from the screen size.
 * On OutOfMemoryError they retry once with a sample size of 2, drawing into a square of half the
 * side.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.garreza.grid.photo.collage.editor.activity.CanvasConfig;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.widget.bg.BgImageRes;

import java.io.File;

public class ImageBackground extends BgImageRes {
    public ImageBackground() {
    }

    /**
     * Tiles the asset at imageFileName over a 480 or 800 pixel square. At 800, the ARGB_8888
     * result alone takes 800*800*4 = 2,560,000 bytes, which is why the retry halves the side to
     * 400, or to 240 on small screens.
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        int size;
        if (CanvasConfig.isSmallScreen()) {
            size = 480;
        } else {
            size = 800;
        }

        Bitmap result;
        Bitmap source;
        try {
            source = BitmapUtils2.decodeAssetBitmap(this.getResources(), this.imageFileName);
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.runFinalization();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            source = BitmapUtils2.decodeAssetBitmap(this.getResources(), this.imageFileName, options);
            result = Bitmap.createBitmap(size / 2, size / 2, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        // If decoding gave null or a recycled bitmap, no shader is set and the square is filled
        // with the plain paint instead of the image.
        if (source != null && !source.isRecycled()) {
            Shader.TileMode mode = Shader.TileMode.REPEAT;
            paint.setShader(new BitmapShader(source, mode, mode));
        }

        paint.setAntiAlias(true);
        (new Canvas(result)).drawPaint(paint);
        // Drops the paint's reference to the source bitmap once drawing is done.
        paint.setShader((Shader)null);
        if (source != null && !source.isRecycled()) {
        }

        return result;
    }

    /**
     * Decodes from the given file; the OutOfMemoryError retry reads the same file at a smaller
     * sample size.
     */
    @Override
    public Bitmap getLocalImageBitmapFile(File file) {
        // Same tiling as the asset version, but it reads a file path and uses 600 instead of 480
        // on small screens, so the retry square is 300 or 400.
        int size;
        if (CanvasConfig.isSmallScreen()) {
            size = 600;
        } else {
            size = 800;
        }

        Bitmap source;
        Bitmap result;
        try {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // which leads to the shaderless fill below.
            source = BitmapFactory.decodeFile(file.toString());
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.runFinalization();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            source = BitmapFactory.decodeFile(file.toString(), options);
            result = Bitmap.createBitmap(size / 2, size / 2, Bitmap.Config.ARGB_8888);
        }

        Paint paint = new Paint();
        if (source != null && !source.isRecycled()) {
            Shader.TileMode mode = Shader.TileMode.REPEAT;
            paint.setShader(new BitmapShader(source, mode, mode));
        }

        paint.setAntiAlias(true);
        (new Canvas(result)).drawPaint(paint);
        paint.setShader((Shader)null);
        if (source != null && !source.isRecycled()) {
        }

        return result;
    }
}
