/*
 * A mutable float pair. sub changes the receiver in place and returns it for chaining, so copy a
 * vector first if its old value is still needed.
 */
package com.garreza.grid.photo.collage.editor.stickers.touch;

/**
 * A 2-D vector for the rotate gesture of the move icon.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 sub(Vector2 v) {
        x -= v.x;
        y -= v.y;
        return this;
    }

    /**
     * Signed angle in radians that turns v onto this vector (positive is clockwise on screen).
     */
    public float angle(Vector2 v) {
        // The result is not wrapped and lies between -2π and 2π. For example, (0, 1) against (1,
        // 0) gives π/2.
        return (float) (Math.atan2(y, x) - Math.atan2(v.y, v.x));
    }
}
