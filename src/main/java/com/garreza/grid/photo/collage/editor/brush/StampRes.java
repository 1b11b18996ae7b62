/*
 * Loads and draws the tile images for a stamp brush. loadBitmaps must run before drawStamp. It
 * fills tiles either from one asset per path (when the first path is under brush/newstyle) or by
 * cutting the first path's image into a rows × columns grid, allocates the scratch stampBitmap and
 * records the screen-based size. drawStamp copies one tile into the scratch bitmap, may tint and
 * rotate it, then scales it and draws it centred on the given point. recycleBitmaps frees the
 * bitmaps and clears the loaded flag, so the next load rebuilds them.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.garreza.grid.photo.collage.editor.crop.multi.BitmapSourceUtils;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class StampRes extends BrushRes {
    /**
     * Indexed as row * columns + col, which is the imageIndex a particle picks.
     */
    private Bitmap[] tiles;
    private Paint paint;
    /**
     * Scratch bitmap the size of one tile; every drawStamp call clears it and draws into it again.
     */
    private Bitmap stampBitmap;
    private boolean loaded;
    private float tileWidth;
    /**
     * Target stamp width as a fraction of the screen width.
     */
    private float sizeRatio = .15f;
    private boolean rotate = false;
    private int columns = 1;
    private int rows = 1;
    /**
     * screenWidth × sizeRatio; for example, 1080 × 0.15 = 162 px.
     */
    private float scaledSize;
    private int screenWidth;
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Set by loadBitmaps when the first path contains "gold"; StampBrush then uses a 0.2 spacing
     * factor instead of 0.8.
     */
    public boolean gold = false;

    public void noOp(int value) {
    }

    public void loadBitmaps(Context context) {
        // Loading is skipped once done; otherwise any earlier bitmaps are recycled first.
        if (loaded) return;
        recycleBitmaps();
        paint = new Paint();
        // These four images are drawn at alpha 120 of 255, and drawStamp also tints this same set
        // with the particle color.
        if (imagePaths.get(0).equals("brush/img_01.png")
                || imagePaths.get(0).equals("brush/img_02.png")
                || imagePaths.get(0).equals("brush/img_03.png")
                || imagePaths.get(0).equals("brush/img_04.png")) {
            paint.setAlpha(120);
        }
        // In the newstyle branch there is one tile per path, so the path count must not exceed
        // rows × columns or the loop goes out of bounds.
        tiles = new Bitmap[rows * columns];

        if (imagePaths.get(0).startsWith("brush/newstyle")) {


            for (int i = 0; i < imagePaths.size(); i++) {
                tiles[i] = BitmapSourceUtils.loadAssetFromResources(context.getResources(), imagePaths.get(i));
            }

            // The scratch bitmap and tileWidth take their size from the last tile.
            stampBitmap = Bitmap.createBitmap(tiles[tiles.length - 1].getWidth(), tiles[tiles.length - 1].getHeight(),
                    Bitmap.Config.ARGB_8888);
            screenWidth = DensityUtils.getScreenWidth(context);
            scaledSize = screenWidth * sizeRatio;
            int tileHeight = stampBitmap.getHeight();
            tileWidth = stampBitmap.getWidth();
        } else {
            Bitmap decodedBitmap = BitmapSourceUtils.loadAssetFromResources(context.getResources(), imagePaths.get(0));

            // If decoding fails, tiles stay null and stampBitmap is not created, so drawStamp
            // returns without drawing.
            if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                // Integer division drops leftover pixels; a 302 px wide image with 4 columns gives
                // 75 px tiles.
                int tileWidth = decodedBitmap.getWidth() / columns;
                int tileHeight = decodedBitmap.getHeight() / rows;
                stampBitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);

                for (int y = 0, row = 0; row < rows; ++row, y += tileHeight)
                    for (int x = 0, col = 0; col < columns; ++col, x += tileWidth) {
                        int index = row * columns + col;
                        tiles[index] = Bitmap.createBitmap(decodedBitmap, x, y, tileWidth, tileHeight);
                    }
                screenWidth = DensityUtils.getScreenWidth(context);
                scaledSize = screenWidth * sizeRatio;
                this.tileWidth = tileWidth;
            }
        }

        if (imagePaths.get(0).contains("gold")) {
            gold = true;
        }

        // Set even when decoding failed, so nothing reloads until recycleBitmaps clears the flag.
        loaded = true;
    }

    public void setColumns(int n) {
        columns = n;
    }

    public void setRows(int n) {
        rows = n;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public float getScaledSize() {
        return scaledSize;
    }

    public void recycleBitmaps() {
        if (tiles != null) {
            for (Bitmap tile : tiles) {
                if (tile != null && !tile.isRecycled()) tile.recycle();
            }
        }
        tiles = null;

        if (stampBitmap != null && !stampBitmap.isRecycled()) {
            stampBitmap.recycle();
            stampBitmap = null;
        }
        loaded = false;
    }


    public void drawStamp(Canvas canvas, float centerX, float centerY, int color, int imageIndex,
                          int angle, int colorIndex, float scale) {
        if (stampBitmap == null || stampBitmap.isRecycled()) return;
        Canvas c = new Canvas(stampBitmap);
        // Clearing first stops the previous stamp's pixels from showing through. An imageIndex
        // outside tiles, or a missing tile, ends the call here.
        c.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
        // Take the next stamp image and draw it
        if (tiles == null || tiles.length <= imageIndex || tiles[imageIndex] == null || tiles[imageIndex]
                .isRecycled()) return;
        c.drawBitmap(tiles[imageIndex], 0, 0, null);
        if (imagePaths.get(0).equals("brush/img_01.png")
                || imagePaths.get(0).equals("brush/img_02.png")
                || imagePaths.get(0).equals("brush/img_03.png")
                || imagePaths.get(0).equals("brush/img_04.png")) {
            // MULTIPLY blends the particle color into the tile's pixels.
            c.drawColor(color, PorterDuff.Mode.MULTIPLY);
        }
        Matrix matrix = new Matrix();
        if (rotate) {
            // The rotation is about the tile centre in bitmap coordinates, before the scale and
            // move are applied.
            matrix.postRotate(angle, stampBitmap.getWidth() / 2f, stampBitmap.getHeight() / 2f);
        }

        // Example: scaledSize 162, a 540 px canvas on a 1080 px screen and a particle size of 2
        // give 162 × 0.5 × 2 = 162; dividing by an 81 px tileWidth gives a scale of 2.
        scale = scaledSize * ((float) canvas.getWidth() / screenWidth) * scale;
        scale = scale / tileWidth;
        matrix.postScale(scale, scale);
        // Rotation happens about the bitmap centre, before scale and centering are applied.
        matrix.postTranslate((centerX - stampBitmap.getWidth() * scale / 2), centerY - stampBitmap.getHeight() * scale / 2);
        canvas.drawBitmap(stampBitmap, matrix, paint);
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    /**
     * Paths are stored in order, so in the newstyle branch the path order is the tile order.
     */
    public void addImagePath(String s) {
        imagePaths.add(s);
    }

    public void setSizeRatio(float ratio) {
        sizeRatio = ratio;
    }

}
