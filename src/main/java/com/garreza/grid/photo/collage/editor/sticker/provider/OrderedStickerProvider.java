/*
 * Lists the brushes from BrushOrderStore in the saved order, computed once in the constructor and
 * read by position afterward.
 */
package com.garreza.grid.photo.collage.editor.sticker.provider;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.BrushOrderStore;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import java.util.ArrayList;
import java.util.List;

public class OrderedStickerProvider implements ItemProvider {
    private List<ImageBackground> allStickers;
    private List<ImageBackground> visibleStickers = new ArrayList<ImageBackground>();

    public OrderedStickerProvider(Context context) {
        allStickers = BrushOrderStore.getBrushes(context);
        String[] iconOrder = BrushOrderStore.getSavedOrder(context).split(",");
        // The saved order holds comma-separated indexes into allStickers. Each one must parse as
        // an integer, and indexes at or past the size are skipped, so "1,4" over 3 brushes yields
        // only brush 1.
        for (String i : iconOrder)
            if(Integer.valueOf(i)<allStickers.size())
                visibleStickers.add(allStickers.get(Integer.valueOf(i)));
    }

    @Override
    public BackgroundRes getItem(int i) {
        return visibleStickers.get(i);
    }

    @Override
    public int getCount() {
        return visibleStickers.size();
    }
}
