/*
 * Groups the six matrices that TransformSticker combines into one transform, each starting as
 * identity. clone gives the copy its own Matrix objects, so editing one set never changes the
 * other.
 */
package com.garreza.grid.photo.collage.editor.stickers.view2;

import android.graphics.Matrix;

public class MatrixSet implements Cloneable {
    public Matrix postMatrix = new Matrix();
    public Matrix skewMatrix = new Matrix();
    public Matrix rotationMatrix = new Matrix();
    public Matrix translationMatrix = new Matrix();
    public Matrix scaleMatrix = new Matrix();
    public Matrix flipMatrix = new Matrix();

    @Override
    public MatrixSet clone() throws CloneNotSupportedException {
        // super.clone copies only field references, hence each matrix is replaced with a new copy
        // below.
        final MatrixSet copy = (MatrixSet) super.clone();
        copy.flipMatrix = new Matrix(this.flipMatrix);
        copy.rotationMatrix = new Matrix(this.rotationMatrix);
        copy.translationMatrix = new Matrix(this.translationMatrix);
        copy.postMatrix = new Matrix(this.postMatrix);
        copy.scaleMatrix = new Matrix(this.scaleMatrix);
        copy.skewMatrix = new Matrix(this.skewMatrix);
        return copy;
    }
}
