/*
 * Lazily created singleton that hands out the fixed palette of color brush resources by position.
 * The constructor builds each ColorRes through createColor in list order, so positions 0 through
 * 25 map to names O_1 through O_26. getCount and getItem both read that same list.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Color;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class ColorManager implements ItemProvider {

    /**
     * Created by the first getInstance call and then kept for the life of the process.
     */
    private static ColorManager instance;

    private Context context;
    List<ColorRes> colors = new ArrayList<>();

    private ColorManager(Context context) {
        this.context = context;
        // Entries are appended in display order, so inserting one shifts the position of every
        // entry after it.
        colors.add(createColor("O_1", Color.parseColor("#ff3e81")));
        colors.add(createColor("O_2", Color.parseColor("#ff0033")));
        colors.add(createColor("O_3", Color.parseColor("#ff768c")));
        colors.add(createColor("O_4", Color.parseColor("#ffa640")));
        colors.add(createColor("O_5", Color.parseColor("#ff5423")));
        colors.add(createColor("O_6", Color.parseColor("#ff7830")));
        colors.add(createColor("O_7", Color.parseColor("#fff391")));
        colors.add(createColor("O_8", Color.parseColor("#fffd42")));
        colors.add(createColor("O_9", Color.parseColor("#e4fe40")));
        colors.add(createColor("O_10", Color.parseColor("#efec20")));
        colors.add(createColor("O_11", Color.parseColor("#4eff84")));
        colors.add(createColor("O_12", Color.parseColor("#4eb90e")));
        colors.add(createColor("O_13", Color.parseColor("#8feb57")));
        colors.add(createColor("O_14", Color.parseColor("#b8fbff")));
        colors.add(createColor("O_15", Color.parseColor("#00fef8")));
        colors.add(createColor("O_16", Color.parseColor("#00b6c0")));
        colors.add(createColor("O_17", Color.parseColor("#76b4fb")));
        colors.add(createColor("O_18", Color.parseColor("#0067f9")));
        colors.add(createColor("O_19", Color.parseColor("#4967b2")));
        colors.add(createColor("O_20", Color.parseColor("#4285f4")));
        colors.add(createColor("O_21", Color.parseColor("#ff92d5")));
        colors.add(createColor("O_22", Color.parseColor("#ce00f6")));
        colors.add(createColor("O_23", Color.parseColor("#ff10af")));
        colors.add(createColor("O_24", Color.parseColor("#d0d0d0")));
        colors.add(createColor("O_25", Color.parseColor("#FFFFFF")));
        colors.add(createColor("O_26", Color.parseColor("#FF000000")));
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    /**
     * Only the first call's context is stored; later calls return the same instance whatever
     * context they pass.
     */
    public static ColorManager getInstance(Context context) {
        if (null == instance) {
            instance = new ColorManager(context);

        }
        return instance;
    }


    /**
     * Each resource gets the manager's context, the given name, the ASSERT icon source type and
     * the parsed color int.
     */
    protected ColorRes createColor(String name, int color) {
        ColorRes colorRes = new ColorRes();
        colorRes.setContext(this.context);
        colorRes.setName(name);
        colorRes.setIconType(BackgroundRes.SourceType.ASSERT);
        colorRes.setColor(color);

        return colorRes;
    }

    @Override
    public BrushRes getItem(int position) {
        return colors.get(position);
    }
}
