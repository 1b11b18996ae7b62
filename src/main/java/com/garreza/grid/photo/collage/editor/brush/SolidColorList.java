/*
 * Provides the fixed palette for solid-color brushes as an ItemProvider. The private constructor
 * builds 26 SolidBrushRes entries: white and black, then 24 parsed hex colors, each with an empty
 * name and the context from the first getInstance call. The list is built once, shared through the
 * static instance, and ordered the same as DashColorList, so an index picks the same color in
 * both. getItem indexes directly into the list, so an index outside 0 to getCount() - 1 throws
 * IndexOutOfBoundsException.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

public class SolidColorList implements ItemProvider {
    List<SolidBrushRes> colors;
    private Context context;
    private static SolidColorList instance;

    private SolidColorList(Context context){
        colors=new ArrayList<>();
        this.context=context;
        colors.add(createSolidBrushRes("",Color.WHITE));
        colors.add(createSolidBrushRes("",Color.BLACK));
        // A six-digit #RRGGBB string parses as a fully opaque color.
        colors.add(createSolidBrushRes("", Color.parseColor("#ff3e81")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ff0033")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ff768c")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ffa640")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ff5423")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ff7830")));
        colors.add(createSolidBrushRes("", Color.parseColor("#fff391")));
        colors.add(createSolidBrushRes("", Color.parseColor("#fffd42")));
        colors.add(createSolidBrushRes("", Color.parseColor("#e4fe40")));
        colors.add(createSolidBrushRes("", Color.parseColor("#efec20")));
        colors.add(createSolidBrushRes("", Color.parseColor("#4eff84")));
        colors.add(createSolidBrushRes("", Color.parseColor("#4eb90e")));
        colors.add(createSolidBrushRes("", Color.parseColor("#8feb57")));
        colors.add(createSolidBrushRes("", Color.parseColor("#b8fbff")));
        colors.add(createSolidBrushRes("", Color.parseColor("#00fef8")));
        colors.add(createSolidBrushRes("", Color.parseColor("#00b6c0")));
        colors.add(createSolidBrushRes("", Color.parseColor("#76b4fb")));
        colors.add(createSolidBrushRes("", Color.parseColor("#0067f9")));
        colors.add(createSolidBrushRes("", Color.parseColor("#4967b2")));
        colors.add(createSolidBrushRes("", Color.parseColor("#4285f4")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ff92d5")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ce00f6")));
        colors.add(createSolidBrushRes("", Color.parseColor("#ff10af")));
        colors.add(createSolidBrushRes("", Color.parseColor("#d0d0d0")));


    }
    @Override
    public int getCount(){
        return colors.size();
    }
    /**
     * Only the first caller's context is stored; later calls get the same list.
     */
    public static SolidColorList getInstance(Context context){
        if (instance == null){
            instance = new SolidColorList(context);
        }
        return instance;
    }
    /**
     * Sets only context, name and color on a new resource; SolidStrokeBrush reads the color when
     * it builds its paint.
     */
    protected SolidBrushRes createSolidBrushRes(String name, int color) {
        SolidBrushRes res = new SolidBrushRes();
        res.setContext(context);
        res.setName(name);
        res.setColor(color);
        return res;
    }

    @Override
    public SolidBrushRes getItem(int i) {
        return colors.get(i);
    }
}
