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
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));
        colors.add(createSolidBrushRes("", Color.parseColor("")));


    }
    @Override
    public int getCount(){
        return colors.size();
    }
    public static SolidColorList getInstance(Context context){
        if (instance == null){
            instance = new SolidColorList(context);
        }
        return instance;
    }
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
