/*
 * Feeds a grid with square ImageViews showing the icons of one sticker type. setStickerType builds
 * a provider from StickerFactory, loads it and refreshes the grid. getView records every bitmap a
 * cell currently shows, so release can recycle them. The required order is setContext, then
 * setStickerType, and only then can the grid ask for views.
 */
package com.garreza.grid.photo.collage.editor.stickers.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.stickers.factory.StickerFactory;
import com.garreza.grid.photo.collage.editor.stickers.factory.StickerFactory.StickerType;
import com.garreza.grid.photo.collage.editor.stickers.source.preset.StickerProvider;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of one preset sticker type: the provider from StickerFactory, each cell showing the
 * sticker's icon.
 */
public class StickerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setStickerType is called. Until then getCount reports 0, so the grid asks for no
     * items.
     */
    private StickerProvider provider;
    /**
     * Bitmaps shown by live cells. Each cell's tag holds its bitmap, so the bitmap can be dropped
     * from this list when the cell is reused.
     */
    private final List<Bitmap> icons = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    /** Call after setContext: the provider's stickers take that context. */
    public void setStickerType(StickerType type) {
        // Builds a new factory from the current context on every call; a context set later does
        // not reach this provider.
        this.provider = new StickerFactory(context).createProvider(type);
        this.provider.setContext(context);
        this.provider.loadStickers();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provider == null ? 0 : provider.getCount();
    }

    @Override
    public ImageBackground getItem(int position) {
        // Reached only after setStickerType, because getCount is 0 before then and the grid asks
        // for no positions.
        return provider.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // A quarter of the parent's width gives four cells per row. Before layout the width is
            // 0, so a fixed 120 px is used.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 120;
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Bitmap icon = getItem(position).getIconBitmap();
        // A reused cell's previous bitmap leaves the list first. For a new cell the tag is null,
        // and removing null removes nothing.
        icons.remove(imageView.getTag());
        imageView.setTag(icon);
        // Null icons are not tracked; the cell then shows nothing.
        if (icon != null) {
            icons.add(icon);
        }
        imageView.setImageBitmap(icon);
        return imageView;
    }

    /** Recycles the icons this grid's cells currently show. */
    public void release() {
        // A recycled bitmap can no longer be drawn, so this is meant for when the grid is no
        // longer shown.
        for (Bitmap icon : icons) {
            if (!icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }
}
