/*
 * Process-wide store of crop ratios, built once from the application context. The constructor
 * fills presets with seven entries in the order free, 1:1, 2:3, 3:4, 4:3, 4:5, 16:9, and the
 * adapters rely on that order. getCount and getItem read only presets, while getItems picks
 * presets or extras.
 */
package com.garreza.grid.photo.collage.editor.cropview;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

import java.util.ArrayList;

public class CropRatioManager implements ItemProvider {
    private static CropRatioManager instance;
    private ArrayList<CropRatioItem> presets = new ArrayList();
    private ArrayList<CropRatioItem> extras = new ArrayList();

    private CropRatioManager(Context context) {
        // Each preset passes the same drawable as both normal and selected, so in
        // CropAdapterOnePic's non-highlight mode a selected preset looks the same as the others.
        this.presets.add(createItem(context, 36, "C1", R.drawable.ic_ratio_f, R.drawable.ic_ratio_f, context.getResources().getString(R.string.noo), 0, 0));
        this.presets.add(createItem(context, 44, "C2", R.drawable.ic_ratio_1_1, R.drawable.ic_ratio_1_1, "1:1", 1, 1));
        this.presets.add(createItem(context, 36, "C4", R.drawable.ic_ratio_2_3, R.drawable.ic_ratio_2_3, "2:3", 2, 3));
        this.presets.add(createItem(context, 40, "C5", R.drawable.ic_ratio_3_4, R.drawable.ic_ratio_3_4, "3:4", 3, 4));
        this.presets.add(createItem(context, 54, "C6", R.drawable.ic_ratio_4_3, R.drawable.ic_ratio_4_3, "4:3", 4, 3));
        this.presets.add(createItem(context, 44, "C3", R.drawable.ic_ratio_4_5, R.drawable.ic_ratio_4_5, "4:5", 4, 5));
        this.presets.add(createItem(context, 54, "C7", R.drawable.ic_ratio_16_9, R.drawable.ic_ratio_16_9, "16:9", 16, 9));

    }

    public static CropRatioManager getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to an Activity.
            instance = new CropRatioManager(context.getApplicationContext());
        }

        return instance;
    }

    @Override
    public int getCount() {
        return this.presets.size();
    }

    public ArrayList<CropRatioItem> getItems(boolean highlightSelected) {
        // Returns the stored list itself, so every adapter sharing it sees any change to its
        // contents.
        return highlightSelected ? this.extras : this.presets;
    }

    /**
     * width is the thumbnail width in dp; ratioI1 and ratioI2 are the ratio terms, stored in
     * height and margin. For "4:5" that gives height 4 and margin 5, and the free entry uses 0 and
     * 0.
     */
    private CropRatioItem createItem(Context context, int width, String name, int normalRes, int selectedRes, String text, int ratioI1, int ratioI2) {
        CropRatioItem item = new CropRatioItem();

        item.setContext(context);
        item.setName(name);
        item.setNormalRes(normalRes);
        item.setSelectedRes(selectedRes);
        item.setShowText(text);
        item.setIconType(BackgroundRes.SourceType.ASSERT);
        item.setHeight(ratioI1);
        item.setMargin(ratioI2);
        item.setWidth(width);

        return item;
    }

    @Override
    public BackgroundRes getItem(int position) {
        return this.presets.get(position);
    }
}
