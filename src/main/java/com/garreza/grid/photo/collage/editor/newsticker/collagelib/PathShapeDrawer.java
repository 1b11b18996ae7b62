/*
 * Clips a layout's image to a shape read from an SVG asset: the d attribute of the first path
 * element is parsed into an android Path and scaled so its width matches the layout's location
 * width. The path is loaded on the first draw, so containsPoint reports false until draw has run,
 * and drawInRect draws nothing while the path is still null. draw masks the image in layout
 * coordinates with DST_IN and adds optional overlays; drawInRect rebuilds the path and image
 * matrix at output scale and masks with SRC_IN. A null or empty asset name, or any failure opening
 * or parsing the XML, leaves an empty Path.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;

import app.debug.log.DebugLog;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.imagezoom.b.BitmapDrawable2;

import java.text.ParseException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.garreza.grid.photo.collage.editor.cropview.svgpath.SvgPathParser;

public class PathShapeDrawer implements CanvasDrawer {
    private Path path;
    private ImageLayout layout;
    private Context context;
    /**
     * File name inside the app assets; null or empty yields an empty path.
     */
    private String assetPath;
    /**
     * Instantiates a new path shape drawer.
     *
     * @param layout
     *            the layout
     */
    public PathShapeDrawer(ImageLayout layout) {
        this.layout = layout;
        this.context = layout.getContext();

    }

    /**
     * Exceptions while opening or parsing the XML are printed and leave pathData null, which falls
     * through to an empty Path.
     */
    private void loadPathFromAsset() {
        if (assetPath == null || assetPath.equals("")) {
            this.path = new Path();
            return;
        }
        String pathData = null;
        try {
            Element document;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(context.getAssets().open(assetPath));
            if (doc != null) {
                // Parsing finished successfully.
                document = doc.getDocumentElement();
                // Only the first path element is read; any further paths in the file are ignored.
                Node pathNode = document.getElementsByTagName("path").item(0);
                pathData = pathNode.getAttributes().getNamedItem("d").getNodeValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SvgPathParser pathParser = new SvgPathParser();
        Path tempPath = null;
        if (pathData != null && pathData.length() > 0) {
            try {
                tempPath = pathParser.parsePath(pathData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            this.path = tempPath;

            RectF pathBounds = new RectF();
            this.path.computeBounds(pathBounds, false);
            RectF location = new RectF();
            layout.fillLocationRect(location);
            Matrix pathMatrix = new Matrix();
            // Uniform scale about the origin, location width over path width: a 100-wide path in a
            // 300-wide layout is scaled by 3 on both axes, so the height follows the SVG's aspect
            // ratio and any offset of the path from the origin is multiplied too.
            float pathScale = location.width() / pathBounds.width();
            pathMatrix.setScale(pathScale, pathScale);
            this.path.transform(pathMatrix);
        } else {
            this.path = new Path();
        }
    }

    /**
     * Instantiates a new path shape drawer.
     *
     * @param layout
     *            the layout
     * @param assetPath
     *            the pathData
     */
    public PathShapeDrawer(ImageLayout layout, String assetPath) {
        this(layout);
        this.assetPath = assetPath;
    }

    /**
     * Contains point.
     *
     * @param x
     *            the x
     * @param y
     *            the y
     * @return true, if successful
     */
    public boolean containsPoint(float x, float y) {
        if (path == null) {
            return false;
        }
        RectF point = new RectF();
        layout.fillLocationRect(point);
        float offsetX = point.left;
        float offsetY = point.top;
        point.left -= offsetX;
        point.top -= offsetY;
        point.right -= offsetX;
        point.bottom -= offsetY;
        boolean flag = false;
        Region region = new Region();
        if (path != null) {
            RectF pathBounds = new RectF();
            if (point.contains(x, y)) {
                path.computeBounds(pathBounds, true);
                region.setPath(path, new Region((int) pathBounds.left, (int) pathBounds.top,
                        (int) pathBounds.right, (int) pathBounds.bottom));
                flag = region.contains((int) x, (int) y);
            }
        }
        return flag;
    }

    /**
     * Order matters: the image is drawn into a layer first, then the path drawn with DST_IN keeps
     * image pixels only where the path is opaque, and restoring the layer composites the result
     * before the overlays are added.
     */
    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            this.loadPathFromAsset();
        }
          // Adds anti-aliasing and bitmap filtering to draws on this canvas.
          canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        int sc = canvas.saveLayer(0, 0, layout.getWidth(), layout.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, layout.getImageMatrix(), paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawPath(this.path, paint);
        canvas.restoreToCount(sc);

        // The dimming overlay follows the path shape, while the mask colour below fills the whole
        // canvas.
        if (layout.isAvoid()) {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#99000000"));
            canvas.drawPath(this.path, paint);
        }
        if (layout.isMaskColor()) {
            canvas.drawColor(layout.getMaskColor());
        }
    }

    /**
     * Unlike draw, this never loads the path; with path null it returns without drawing anything.
     */
    @Override
    public void drawInRect(Canvas canvas, int width, int height, int designWith, int designHeight) {
        DebugLog.traceCall();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        RectF rect = new RectF();
        layout.copyPaddedRect(rect);
        ScreenScaler.getSharedInstance();
        // Each padded edge in design units is multiplied by output size over design size on its
        // axis.
        RectF newRect = new RectF(
                ScreenScaler.scaleRatio(rect.left, width, designWith),
                ScreenScaler.scaleRatio(rect.top, height, designHeight),
                ScreenScaler.scaleRatio(rect.right, width, designWith),
                ScreenScaler.scaleRatio(rect.bottom, height, designHeight));
        BitmapDrawable2 bitmapDrawalbe = (BitmapDrawable2) layout.getDrawable();
        if (bitmapDrawalbe != null) {
            Bitmap bitmap = layout.getmBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            Matrix matrix = layout.getImageViewMatrix();
            // Working on a copy keeps the later postTranslate and postScale off the matrix object
            // the layout returned.
            matrix = new Matrix(matrix);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);

            RectF destPathBounds = new RectF();
            destPathBounds.set(newRect);

            if (this.path != null) {
                RectF pathBounds = new RectF();
                this.path.computeBounds(pathBounds, false);
                // scour fits the path width to the output rectangle's width, so a 300-wide path in
                // a 600-wide rect is doubled before the translate moves it to newRect's top-left.
                float scour = destPathBounds.width() / pathBounds.width();
                Path destPath = new Path(path);
                Matrix mx = new Matrix(); // 构造一个矩阵，用来放大Path的大小
                mx.setScale(scour, scour);
                mx.postTranslate(newRect.left, newRect.top);
                destPath.transform(mx); // 使用矩阵，让这个Path根据矩阵去转化

                float ratio = width / (float)designWith;
                // Translating by the design-unit rect before scaling scales the offset as well:
                // rect.left 100 at ratio 2 lands at 200, the same as newRect.left.
                matrix.postTranslate(rect.left, rect.top);
                matrix.postScale(ratio, ratio);
                // The layer is bounded by the bitmap's corners, inset by one pixel and mapped
                // through the final matrix, so compositing is limited to the image's area.
                float[] mappedDestPoint = new float[4];
                mappedDestPoint[0] = 1;
                mappedDestPoint[1] = 1;
                mappedDestPoint[2] = bitmap.getWidth() - 1;
                mappedDestPoint[3] = bitmap.getHeight() - 1;
                matrix.mapPoints(mappedDestPoint);
                int sc = canvas.saveLayer(mappedDestPoint[0], mappedDestPoint[1],mappedDestPoint[2],mappedDestPoint[3], null, Canvas.ALL_SAVE_FLAG);
                // Here the path is the destination and the image the source, so SRC_IN keeps image
                // pixels only inside the path.
                canvas.drawPath(destPath, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, matrix , paint);
                paint.setXfermode(null);
                canvas.restoreToCount(sc);

            }
        }
    }

}
