/*
 * One stamp placed by a stamp brush, holding its position, size, random tint, tile index and tilt
 * angle.
 */
package com.garreza.grid.photo.collage.editor.brush;

import java.util.Random;

public class BrushParticle implements Cloneable {
    public int angle;
    public int color;
    public int imageIndex;
    public float size;
    public float x;
    public float y;

    public BrushParticle() {
    }

    public BrushParticle(float x, float y, float s, StampRes stampRes) {
        this.x = x;
        this.y = y;

        this.color = ColorUtil.pickRandomColor();

        Random rnd = new Random();
        // The index ranges over every tile in the resource's rows × columns grid.
        this.imageIndex = rnd.nextInt(stampRes.getColumns() * stampRes.getRows());
        this.angle = rnd.nextInt(45);
        // The angle is 0..44, or 315..359 when the coin flip gives 0, so the tilt stays within 45
        // degrees either side of upright.
        if (rnd.nextInt(2) == 0) this.angle += 315;
        this.size = s;
    }

    @Override
    protected BrushParticle clone() {
        BrushParticle copy = new BrushParticle();
        copy.x = this.x;
        copy.y = this.y;
        copy.color = this.color;
        copy.imageIndex = this.imageIndex;
        copy.angle = this.angle;
        copy.size = this.size;
        return copy;
    }
}
