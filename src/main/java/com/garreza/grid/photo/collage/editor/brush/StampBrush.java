package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class StampBrush extends Brush {
    private float stampSpacing = 0;
    private StampRes stampRes;
    private List<BrushParticle> particles = new ArrayList<>();

    public StampBrush(BrushRes stampRes, float spacingPercentage) {
        super(stampRes);
        this.stampRes = (StampRes) stampRes;
        // For example, a spacingPercentage of 50 gives 3.6*0.5+0.2 = 2.0.
        stampSpacing = 3.6f * (spacingPercentage / 100f) + 0.2f;  // 0..100 maps to a size factor in [0.2, 3.8]
    }

    @Override
    public void startStroke(float x, float y) {
        // Overridden so no Path or points are recorded; the stroke exists only as particles.
        particles.add(new BrushParticle(x, y, stampSpacing, stampRes));
    }

    public List<BrushParticle> getParticles() {
        return particles;
    }

    /**
     * Scaled size times the spacing factor. For example, 129.6 * 2.0 = 259.2 px.
     */
    public float getScaledSpacing() {
        return stampSpacing * stampRes.getScaledSize();
    }

    @Override
    public void draw(Canvas canvas) {
        for (BrushParticle p : particles)
            stampRes.drawStamp(canvas, p.x, p.y, p.color, p.imageIndex, p.angle, 0, p.size);
    }

    @Override
    public Brush copyScaled(float scale, float offsetX, float offsetY) {
        // stamps are not resizable
        return this;
    }

    /**
     * Determines if a particle should be added to {@link #particles} indicating a new position or
     * if the existing particle can be used with this position.
     *
     * @return True, if a new particle should be added; False, if the existing particle is still ok.
     */
    @Override
    public boolean acceptsPoint(float evX, float evY, float brushSpacing) {
        // check if we need to add a new particle for this position. This depends on the minimum
        // spacing between brush particles and the current brush size.
        float minSpacing = stampRes.gold
                ? stampRes.getScaledSize() * 0.2f * stampSpacing
                : stampRes.getScaledSize() * 0.8f * stampSpacing;

        // startStroke must come first, because an empty particle list throws here.
        BrushParticle lastParticle = particles.get(particles.size() - 1);
        float dx = evX - lastParticle.x;
        float dy = evY - lastParticle.y;
        // Squared distances are compared, so no square root is needed.
        boolean shouldAdd = dx * dx + dy * dy > minSpacing * minSpacing;
        if (shouldAdd) {
            continueStroke(evX, evY);
        }
        return shouldAdd;
    }

    @Override
    public void continueStroke(float x, float y) {
        particles.add(new BrushParticle(x, y, stampSpacing, stampRes));
    }
}
