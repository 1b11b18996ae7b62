/*
 * Picks one of four fixed color strings at random with equal chance and returns it parsed as a
 * color int.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Color;

import java.util.Random;

/**
 * Random color picking
 */
public class ColorUtil {
    private static String[] colors = {"#FF2727", "#FF4081", "#FF50CD", "#B950FF"};

    public static int pickRandomColor() {
        Random rnd = new Random();
        String colorStr = colors[rnd.nextInt(colors.length)];
        return Color.parseColor(colorStr);
    }
}
