/*
 * Builds a fixed list of background color choices, one ColorSelector per color resource, and
 * serves it through a lazily created shared instance. The constructor pairs each name with the
 * colorResIds entry at the same index. getCount reports the list size, and getItem returns the
 * entry at a position or null outside that range. Callers that go through getInstance all see the
 * same list, which keeps the application context passed at first creation.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.color;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.widget.bg.tag.BackgroundMarker;

import java.util.ArrayList;
import java.util.List;

public class BackgroundColorList implements ItemProvider, BackgroundMarker {
    private static BackgroundColorList instance = null;
    /**
     * Color resource ids in display order. The constructor reads them by index, so reordering this
     * array changes which resource each named item gets; for example, "black" takes index 1.
     */
    public Integer[] colorResIds = new Integer[] {
            R.color.white,
            R.color.bg_color_black,
            R.color.bg_color_2, R.color.bg_color_3, R.color.bg_color_4,
            R.color.bg_color_5, R.color.bg_color_6, R.color.bg_color_7,
            R.color.bg_color_8, R.color.bg_color_9, R.color.bg_color_10,
            R.color.bg_color_11, R.color.bg_color_12, R.color.bg_color_13,
            R.color.bg_color_14, R.color.bg_color_15, R.color.bg_color_16,
            R.color.bg_color_17, R.color.bg_color_18, R.color.bg_color_19,
            R.color.bg_color_20, R.color.bg_color_21, R.color.bg_color_22,
            R.color.bg_color_23, R.color.bg_color_24, R.color.bg_color_25,
            R.color.bg_color_26, R.color.bg_color_27, R.color.bg_color_28,
            R.color.bg_color_29, R.color.bg_color_30, R.color.bg_color_31,
            R.color.bg_color_32, R.color.bg_color_33, R.color.bg_color_34,
            R.color.bg_color_35, R.color.bg_color_36
    };

    /**
     * Filled once in the constructor and not reassigned afterwards, so its size stays fixed for
     * the instance's lifetime.
     */
    private List<ColorSelector> items = null;

    private Context context;

    /**
     * Items are added in array order, so list position N holds colorResIds[N] for N from 0 to 35.
     * The context is stored first because every createItem call hands it to the new item.
     */
    public BackgroundColorList(Context context) {
        this.context = context;
        this.items = new ArrayList<ColorSelector>();
        this.items.add(createItem("white", colorResIds[0]));
        this.items.add(createItem("black", colorResIds[1]));
        this.items.add(createItem("color2", colorResIds[2]));
        this.items.add(createItem("color3", colorResIds[3]));
        this.items.add(createItem("color4", colorResIds[4]));
        this.items.add(createItem("color5", colorResIds[5]));
        this.items.add(createItem("color6", colorResIds[6]));
        this.items.add(createItem("color7", colorResIds[7]));
        this.items.add(createItem("color8", colorResIds[8]));
        this.items.add(createItem("color9", colorResIds[9]));
        this.items.add(createItem("color10", colorResIds[10]));
        this.items.add(createItem("color11", colorResIds[11]));
        this.items.add(createItem("color12", colorResIds[12]));
        this.items.add(createItem("color13", colorResIds[13]));
        this.items.add(createItem("color14", colorResIds[14]));
        this.items.add(createItem("color15", colorResIds[15]));
        this.items.add(createItem("color16", colorResIds[16]));
        this.items.add(createItem("color17", colorResIds[17]));
        this.items.add(createItem("color18", colorResIds[18]));
        this.items.add(createItem("color19", colorResIds[19]));
        this.items.add(createItem("color20", colorResIds[20]));
        this.items.add(createItem("color21", colorResIds[21]));
        this.items.add(createItem("color22", colorResIds[22]));
        this.items.add(createItem("color23", colorResIds[23]));
        this.items.add(createItem("color24", colorResIds[24]));
        this.items.add(createItem("color25", colorResIds[25]));
        this.items.add(createItem("color26", colorResIds[26]));
        this.items.add(createItem("color27", colorResIds[27]));
        this.items.add(createItem("color28", colorResIds[28]));
        this.items.add(createItem("color29", colorResIds[29]));
        this.items.add(createItem("color30", colorResIds[30]));
        this.items.add(createItem("color31", colorResIds[31]));
        this.items.add(createItem("color32", colorResIds[32]));
        this.items.add(createItem("color33", colorResIds[33]));
        this.items.add(createItem("color34", colorResIds[34]));
        this.items.add(createItem("color35", colorResIds[35]));
    }

    /**
     * The first call creates the instance from the caller's application context. Later calls
     * return that instance unchanged and ignore their own context argument. A null context on the
     * first call fails at getApplicationContext.
     */
    public static BackgroundColorList getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundColorList(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Gives each selector this instance's context, a display name and a color resource id. Because
     * it is protected and called from the constructor, an override in a subclass runs before that
     * subclass's own field initializers.
     */
    protected ColorSelector createItem(String name, int colorRes) {
        ColorSelector item = new ColorSelector();
        item.setContext(context);
        item.setName(name);
        item.setColorRes(colorRes);
        return item;
    }

    @Override
    public BackgroundRes getItem(int pos) {
        // The bounds check turns an out-of-range position into null instead of an exception. With
        // 36 items, pos 35 returns the last selector, while pos 36 or -1 returns null.
        final int count = getCount();
        if (pos >= 0 && pos < count) {
            return items.get(pos);
        }
        return null;
    }
}
