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
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("#efec20")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));
        colors.add(createDashBrushRes("", Color.parseColor("")));

    }
    @Override
    public int getCount(){
        return colors.size();
    }
    public static DashColorList getInstance(Context context){
        if (instance == null){
            instance = new DashColorList(context);
        }
        return instance;
    }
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
