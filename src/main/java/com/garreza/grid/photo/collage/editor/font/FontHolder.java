/*
 * Holds one app-wide default Typeface in a static field that setTypeface replaces.
 */
package com.garreza.grid.photo.collage.editor.font;

import android.graphics.Typeface;

/**
 * 存储字体
 */
public class FontHolder {

    public static Typeface defaultTypeface;

    public static void setTypeface(Typeface typeface) {
        defaultTypeface = typeface;
    }
}
