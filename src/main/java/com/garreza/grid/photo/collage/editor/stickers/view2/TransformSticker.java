/*
 * Wraps an ImageSticker and builds its on-canvas matrix from a MatrixSet. Skew, scale, rotation
 * and flip act about the image centre; the post matrix and then the translation matrix move the
 * result. draw writes this matrix into the image's displayMatrix before drawing it, containsPoint
 * hit-tests through its inverse, and drawScaled refits position and size to another canvas size.
 * width and height are copied from the image at construction and refreshed only by updateBounds.
 */
package com.garreza.grid.photo.collage.editor.stickers.view2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.garreza.grid.photo.collage.editor.stickers.touch.BaseSticker;

public class TransformSticker extends BaseSticker implements Cloneable {
    float[] valueBuffer = new float[9];
    private MatrixSet matrices;
    private ImageSticker image;
    public int moveX, moveY;

    /*
     * the base scale is used in ImageSticker.setBitmap, divided by the
     * largest bitmap dimension, to set the sticker's maximum scale.
     */
    public static float baseScale;
    public static float scaleLimit;

    public TransformSticker(ImageSticker sticker) {
        this.image = sticker;
        this.width = sticker.getWidth();
        this.height = sticker.getHeight();
        this.initMatrices();
    }

    /**
     * Post-concatenated, so m acts after the centred transforms and before the translation matrix.
     */
    public void appendTransform(Matrix m) {
        Matrix postMatrix = this.matrices.postMatrix;
        postMatrix.postConcat(m);
    }

    public ImageSticker getImage() {
        return this.image;
    }

    /**
     * With a null image the set stays null, and every matrix getter would then fail.
     */
    protected void initMatrices() {
        if (this.image != null) {
            this.matrices = new MatrixSet();
        }
    }

    /**
     * These setters store the caller's Matrix itself, so the caller's later changes to it show up
     * in the transform.
     */
    public void setTranslationMatrix(Matrix m) {
        this.matrices.translationMatrix = m;
    }

    public void setScaleMatrix(Matrix m) {
        this.matrices.scaleMatrix = m;
    }

    public void setFlipMatrix(Matrix m) {
        this.matrices.flipMatrix = m;
    }

    /**
     * A point is moved by minus centre, then flip, rotation, scale and skew, then plus centre,
     * then post and translation. With a 100x50 image rotated 90 degrees, corner (0, 0) becomes
     * (-50, -25), then (25, -50), then (75, -25).
     */
    public Matrix getTransformMatrix() {
        Matrix combinedMatrix = new Matrix();
        combinedMatrix.setTranslate((float) this.width / 2.0f, (float) this.height / 2.0f);
        combinedMatrix.preConcat(getSkewMatrix());
        combinedMatrix.preConcat(getScaleMatrix());
        combinedMatrix.preConcat(getRotationMatrix());
        combinedMatrix.preConcat(getFlipMatrix());
        combinedMatrix.preTranslate((float) (-this.width) / 2.0f, (float) (-this.height) / 2.0f);
        combinedMatrix.postConcat(getPostMatrix());
        combinedMatrix.postConcat(this.getTranslationMatrix());
        // for "fordiy" stickers, limit the scale to the image's maximum scale
        if (image.type.equals("fordiy")) {
            combinedMatrix.getValues(valueBuffer);
            // The larger of the two axis scales is used; each is the length of a matrix column,
            // so rotation does not change it.
            float scaleX = Math.max((float) Math.hypot(valueBuffer[Matrix.MSCALE_X], valueBuffer[Matrix.MSKEW_Y]),
                    (float) Math.hypot(valueBuffer[Matrix.MSKEW_X], valueBuffer[Matrix.MSCALE_Y]));
            float scaleY = Math.min((float) Math.hypot(valueBuffer[Matrix.MSCALE_X], valueBuffer[Matrix.MSKEW_Y]),
                    (float) Math.hypot(valueBuffer[Matrix.MSKEW_X], valueBuffer[Matrix.MSCALE_Y]));
            float scaleDistance = Math.abs(scaleX);
            // The correction is appended to the rotation matrix, so it persists and later calls
            // see a scale within the cap. A uniform factor multiplies every column length, so a
            // scale of 3 with cap 2 gets ratio 2/3 and ends at exactly 2, about the image centre.
            if (scaleDistance > image.maxScale) {
                float scaleRatio = 1.0f;
                if (scaleDistance > image.maxScale) {
                    scaleRatio = image.maxScale / scaleDistance;
                }
                Matrix buffer = new Matrix();
                buffer.postScale(scaleRatio, scaleRatio);
                appendRotation(buffer);
                combinedMatrix.reset();
                combinedMatrix.setTranslate((float) this.width / 2.0f, (float) this.height / 2.0f);
                combinedMatrix.preConcat(getSkewMatrix());
                combinedMatrix.preConcat(getScaleMatrix());
                combinedMatrix.preConcat(getRotationMatrix());
                combinedMatrix.preConcat(getFlipMatrix());
                combinedMatrix.preTranslate((float) (-this.width) / 2.0f, (float) (-this.height) / 2.0f);
                combinedMatrix.postConcat(getPostMatrix());
                combinedMatrix.postConcat(this.getTranslationMatrix());
            }
        }
        return combinedMatrix;
    }

    public Matrix getTranslationMatrix() {
        return this.matrices.translationMatrix;
    }

    public Matrix getScaleMatrix() {
        return this.matrices.scaleMatrix;
    }

    public Matrix getFlipMatrix() {
        return this.matrices.flipMatrix;
    }

    /**
     * Call after the image changes size, since hit tests and the centre use these copies.
     */
    public void updateBounds() {
        this.width = this.image.getWidth();
        this.height = this.image.getHeight();
    }

    /**
     * Maps the point into image-local space and tests the rectangle from 0 to width and 0 to
     * height, right and bottom edges excluded. A matrix that cannot be inverted gives false. For
     * "fordiy" images, building the matrix can also apply the scale cap.
     */
    public boolean containsPoint(float x, float y) {

        Matrix transformMatrix = this.getTransformMatrix();
        Matrix inverse = new Matrix();
        boolean canInvert = transformMatrix.invert(inverse);
        if (!canInvert) {
            return false;
        }
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;

        inverse.mapPoints(pts);

        RectF localRect = new RectF(0, 0, width, height);
        return localRect.contains(pts[0], pts[1]);
    }

    public void appendSkew(Matrix matrix) {
        Matrix skew = this.matrices.skewMatrix;
        skew.postConcat(matrix);
    }

    public void drawScaled(Canvas c, float originalWidth, float originalHeight, float newWidth, float newHeight) {
        if (!this.visible) {
            return;
        }
        // Scale is the square root of the area ratio: 100x100 to 200x200 gives 2, and 100x100 to
        // 200x50 gives 1.
        float scale = (float) Math.sqrt(newWidth * newHeight / (originalWidth * originalHeight));

        float[] mappedPoints = new float[2];

        Matrix matrix = this.getTransformMatrix();
        mappedPoints[0] = width / 2.0f;
        mappedPoints[1] = height / 2.0f;
        // The mapped centre is moved to the same relative spot: (30, 40) on a 100x100 canvas goes
        // to (60, 80) on a 200x200 one, a shift of (30, 40).
        matrix.mapPoints(mappedPoints);
        float origx = mappedPoints[0];
        float origy = mappedPoints[1];
        float tx = newWidth * (origx / originalWidth);
        float ty = newHeight * (origy / originalHeight);
        this.getPostMatrix().postTranslate(tx - origx, ty - origy);
        // Scaling inside the centred part keeps the image centre where the translation put it.
        // Both changes stay in the matrices, so repeated calls compound.
        this.getRotationMatrix().postScale(scale, scale);

        image.displayMatrix = this.getTransformMatrix();
        image.draw(c);
    }

    /**
     * The copy gets a fresh identity MatrixSet, so it starts without any of this sticker's
     * transforms.
     */
    @Override
    public TransformSticker clone() throws CloneNotSupportedException {
        TransformSticker copy = (TransformSticker) super.clone();
        copy.matrices = new MatrixSet();
        return copy;
    }

    public Matrix getPostMatrix() {
        return this.matrices.postMatrix;
    }

    public Matrix getSkewMatrix() {
        return this.matrices.skewMatrix;
    }

    public Matrix getRotationMatrix() {
        return this.matrices.rotationMatrix;
    }

    /**
     * Also used by getTransformMatrix to fold in the scale cap.
     */
    public void appendRotation(Matrix rotation) {
        Matrix rotm = this.matrices.rotationMatrix;
        rotm.postConcat(rotation);
    }

    public void draw(Canvas c) {
        if (this.visible) {
            if (image.type.equals("fordiy")) {
                // A pending offset is turned into one translation on the post matrix and then
                // cleared, so it is applied only once; an offset of (5, -3) moves the sticker 5
                // right and 3 up.
                if (image.needsOffsetUpdate()) {
                    Matrix m = new Matrix();
                    m.postTranslate(image.getOffsetX(), image.getOffsetYValue());

                    appendTransform(m);
                    image.resetOffset(false);
                }
            }
            image.displayMatrix = this.getTransformMatrix();
            image.draw(c);
        }
    }

}
