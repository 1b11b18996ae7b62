/*
 * Holds a copy-on-write list of sticker groups that is filled once from the subclass's
 * createItems. Callers get the live list and may add or remove groups while others iterate it.
 */
package com.garreza.grid.photo.collage.editor.stickers.base;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroupBase;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 贴纸的集合
 */
public abstract class StickerCollection<T extends StickerGroupBase> implements StickerSource {

    private final Context context;
    private List<T> items;

    StickerCollection(Context context) {
        this.context = context;
        items = new CopyOnWriteArrayList<>();
        // This runs inside this constructor, so createItems is called before any subclass
        // constructor body.
        items.addAll(createItems());
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 加载表情的item
     */
    protected abstract Collection<? extends T> createItems();

}
