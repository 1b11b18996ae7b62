/*
 * Provides the fixed palette for dashed brushes as an ItemProvider. The private constructor builds
 * 26 DashBrushRes entries: white, black, then 24 parsed hex colors, each with an empty name and
 * the context from the first getInstance call. The list is built once and shared through the
 * static instance, in the same order as the SolidColorList palette. getItem indexes straight into
 * the list, so an index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

public class DashColorList implements ItemProvider {
    List<DashBrushRes> colors;
    private Context context;
    private static DashColorList instance;
    private DashColorList(Context context){
        colors=new ArrayList<>();
        this.context=context;
        colors.add(createDashBrushRes("",Color.WHITE));
        colors.add(createDashBrushRes("",Color.BLACK));
        // Color.parseColor reads a six-digit #RRGGBB string as a fully opaque color, so every
        // entry draws with full alpha.
        colors.add(createDashBrushRes("", Color.parseColor("#ff3e81")));
        colors.add(createDashBrushRes("", Color.parseColor("#ff0033")));
        colors.add(createDashBrushRes("", Color.parseColor("#ff768c")));
        colors.add(createDashBrushRes("", Color.parseColor("#ffa640")));
        colors.add(createDashBrushRes("", Color.parseColor("#ff5423")));
        colors.add(createDashBrushRes("", Color.parseColor("#ff7830")));
        colors.add(createDashBrushRes("", Color.parseColor("#fff391")));
        colors.add(createDashBrushRes("", Color.parseColor("#fffd42")));
        colors.add(createDashBrushRes("", Color.parseColor("#e4fe40")));
        colors.add(createDashBrushRes("", Color.parseColor("#efec20")));
        colors.add(createDashBrushRes("", Color.parseColor("#4eff84")));
        colors.add(createDashBrushRes("", Color.parseColor("#4eb90e")));
        colors.add(createDashBrushRes("", Color.parseColor("#8feb57")));
        colors.add(createDashBrushRes("", Color.parseColor("#b8fbff")));
        colors.add(createDashBrushRes("", Color.parseColor("#00fef8")));
        colors.add(createDashBrushRes("", Color.parseColor("#00b6c0")));
        colors.add(createDashBrushRes("", Color.parseColor("#76b4fb")));
        colors.add(createDashBrushRes("", Color.parseColor("#0067f9")));
        colors.add(createDashBrushRes("", Color.parseColor("#4967b2")));
        colors.add(createDashBrushRes("", Color.parseColor("#4285f4")));
        colors.add(createDashBrushRes("", Color.parseColor("#ff92d5")));
        colors.add(createDashBrushRes("", Color.parseColor("#ce00f6")));
        colors.add(createDashBrushRes("", Color.parseColor("#ff10af")));
        colors.add(createDashBrushRes("", Color.parseColor("#d0d0d0")));

    }
    @Override
    public int getCount(){
        return colors.size();
    }
    /**
     * Later calls get the same list; only the first caller's context reaches the brush resources.
     */
    public static DashColorList getInstance(Context context){
        if (instance == null){
            instance = new DashColorList(context);
        }
        return instance;
    }
    /**
     * Sets only context, name and color on the new resource; DashStrokeBrush reads the color once,
     * when it builds its paint.
     */
    protected DashBrushRes createDashBrushRes(String name, int color) {
        DashBrushRes res = new DashBrushRes();
        res.setContext(context);
        res.setName(name);
        res.setColor(color);
        return res;
    }

    @Override
    public DashBrushRes getItem(int i) {
        return colors.get(i);
    }
}
