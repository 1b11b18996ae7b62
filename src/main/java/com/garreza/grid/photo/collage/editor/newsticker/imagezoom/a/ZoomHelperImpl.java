package com.garreza.grid.photo.collage.editor.newsticker.imagezoom.a;

public class ZoomHelperImpl implements Easing
{
    /**
     * Cubic easing out: decelerating to zero velocity.
     *
     * @param t        Current time.
     * @param b        Starting value.
     * @param c        Change in value.
     * @param d        Duration of animation.
     * @return The eased value.
     */
    @Override
    public double easeOut(double t, double b, double c, double d)
    {
        // Normalizes t to t/d - 1, so t=0 gives b and t=d gives b+c. For example, with t=5, d=10,
        // c=100, b=0: (-0.5)^3 + 1 = 0.875, giving 87.5.
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    @Override
    public double easeInOut(double t, double b, double c, double d)
    {
        // The first half accelerates as a cubic on t scaled to 0..2; past the midpoint, t is
        // shifted by -2 so the second half mirrors it and ends at b+c.
        if ((t /= d / 2) < 1)
            return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }
}
