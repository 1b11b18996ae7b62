package com.garreza.grid.photo.collage.editor.newsticker.imagezoom.a;

/**
 * Easing curve contract: each method maps elapsed time into a value moving from begin toward begin
 * + change over duration; duration must be non-zero.
 */
public interface Easing
{
    /**
     * easeInOut
     *
     * @param time     The current time
     * @param begin    start value of Y
     * @param change     range of the value change
     * @param duration duration of motion
     */
    public double easeInOut(double time, double begin, double change, double duration);

    /**
     * easeOut
     *
     * @param time     The current time
     * @param begin    start value of Y
     * @param change     range of the value change
     * @param duration duration of motion
     */
    public double easeOut(double time, double begin, double change, double duration);
}
