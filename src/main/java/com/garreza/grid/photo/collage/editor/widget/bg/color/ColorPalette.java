/*
 * Holds a fixed palette of color ints as ColorSelector items, with a shared static instance that
 * backs the getColor lookups and the colorCount constant. Every item stores its int as both its
 * icon id and its color, and the entry named "none" also gets an asset icon. Each instance made
 * with the public constructor builds its own list with the same entries.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.color;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {
    /**
     * This field must stay declared before colorCount. Static fields initialize in textual order,
     * and colorCount reads COLORS.items, so declaring colorCount first would make that read hit
     * null.
     */
    private static final ColorPalette COLORS = new ColorPalette(null);
    /** Number of colors in the palette (the text color galleries walk it by index). */
    public static final int colorCount = COLORS.items.size();

    /**
     * Entries are kept in display order, and their positions are the indexes getColor accepts.
     * With 60 entries, valid indexes run from 0 to 59, and index 0 is the "none" entry.
     */
    private List<BackgroundRes> items;

    public ColorPalette(Context context) {
        items = new ArrayList<BackgroundRes>();
        items.add(createItem("none", 16777215));
        items.add(createItem("", -16777216));
        items.add(createItem("", -7701));
        items.add(createItem("", -17743));
        items.add(createItem("", -13908));
        items.add(createItem("", -1920859));
        items.add(createItem("", -1784143));
        items.add(createItem("", -792616));
        items.add(createItem("", -68929));
        items.add(createItem("", -3150156));
        items.add(createItem("", -4722737));
        items.add(createItem("", -3674645));
        items.add(createItem("", -2039059));
        items.add(createItem("", -15652164));
        items.add(createItem("", -16729662));
        items.add(createItem("", -11156677));
        items.add(createItem("", -3948996));
        items.add(createItem("", -3647205));
        items.add(createItem("", -3604466));
        items.add(createItem("", -6157635));
        items.add(createItem("", -13229243));
        items.add(createItem("", -11984064));
        items.add(createItem("", -10479585));
        items.add(createItem("", -12573142));
        items.add(createItem("", -11525857));
        items.add(createItem("", -10016216));
        items.add(createItem("", -7973819));
        items.add(createItem("", -8231867));
        items.add(createItem("", -8229279));
        items.add(createItem("", -9744334));
        items.add(createItem("", -12107224));
        items.add(createItem("", -12562380));
        items.add(createItem("", -16763343));
        items.add(createItem("", -2500135));
        items.add(createItem("", -5723992));
        items.add(createItem("", -11250604));
        items.add(createItem("", -14277082));
        items.add(createItem("", -5029252));
        items.add(createItem("", -5807969));
        items.add(createItem("", -10335043));
        items.add(createItem("", -13350725));
        items.add(createItem("", -14713174));
        items.add(createItem("", -16418177));
        items.add(createItem("", -16735596));
        items.add(createItem("", -14501230));
        items.add(createItem("", -11229837));
        items.add(createItem("", -10371198));
        items.add(createItem("", -8205157));
        items.add(createItem("", -5125515));
        items.add(createItem("", -3614387));
        items.add(createItem("", -2299283));
        items.add(createItem("", -1114541));
        items.add(createItem("", -67233));
        items.add(createItem("", -71574));
        items.add(createItem("", -209810));
        items.add(createItem("", -25804));
        items.add(createItem("", -26505));
        items.add(createItem("", -1416399));
        items.add(createItem("", -1882035));
        items.add(createItem("", -708809));
    }

    /**
     * The same value is written as both icon id and color. Because of the exact string comparison,
     * only the name "none" gets the asset icon, and a null name would throw at equals.
     */
    private BackgroundRes createItem(String name, int colorVal) {
        final ColorSelector item = new ColorSelector();
        item.setName(name);
        item.setIconID(colorVal);
        item.setColor(colorVal);

        if (name.equals("none")) {
            item.setIconFileName("square/square_adjust_color_none.png");
            item.setIconType(BackgroundRes.SourceType.ASSERT);
        }

        return item;
    }

    /**
     * The color at the given index of the palette.
     */
    public static int getColor(int index) {
        return ((ColorSelector) COLORS.items.get(index)).getColor2();
    }

    /**
     * Returns the instance's own list rather than a copy, so any change a caller makes shows up in
     * this palette.
     */
    public List<BackgroundRes> getItems () {
        return items;
    }
}
