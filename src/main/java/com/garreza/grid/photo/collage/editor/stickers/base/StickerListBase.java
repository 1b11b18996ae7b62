/*
 * Base for lists of ImageBackground items along with their Context. items starts null and is
 * package-visible so that a subclass can fill it, as StickerItemManager does in its constructor.
 */
package com.garreza.grid.photo.collage.editor.stickers.base;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import java.util.List;

/**
 * 需要显示的实现了 ImageBackground 接口的列表
 */
public abstract class StickerListBase<T extends ImageBackground> implements StickerSource {

    private final Context context;
    List<T> items;

    StickerListBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

}
