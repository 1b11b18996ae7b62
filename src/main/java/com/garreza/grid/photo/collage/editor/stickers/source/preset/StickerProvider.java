/*
 * Base for the preset sticker sources. A subclass fills the list in loadStickers, and getCount and
 * getItem serve that list by position to ItemProvider callers.
 */
package com.garreza.grid.photo.collage.editor.stickers.source.preset;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class StickerProvider implements ItemProvider {

    Context context;
    /**
     * Starts empty, so getCount is zero until loadStickers runs. getItem with a position outside
     * 0..size-1 throws IndexOutOfBoundsException.
     */
    List<ImageBackground> stickers = new ArrayList<>();

    @Override
    public int getCount() {
        return stickers.size();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public ImageBackground getItem(int position) {
        return stickers.get(position);
    }

    /**
     * Marks both icon and image as asset-sourced, and sets the sticker's context from the
     * provider's field rather than from the context argument.
     */
    protected ImageBackground createSticker(Context context, String name, String iconFileName, String imageFileName) {
        ImageBackground imageBackground = new ImageBackground();
        imageBackground.setContext(this.context);
        imageBackground.setName(name);
        imageBackground.setIconFileName(iconFileName);
        imageBackground.setIconType(BackgroundRes.SourceType.ASSERT);
        imageBackground.setImageFileName(imageFileName);
        imageBackground.setImageType(BackgroundRes.SourceType.ASSERT);
        return imageBackground;
    }

    public abstract void loadStickers();
}
