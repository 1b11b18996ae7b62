/*
 * Extends the item list base with a fixed StickerGroupBase source, set once at construction, that
 * subclasses read back through getSource to build and describe their items.
 */
package com.garreza.grid.photo.collage.editor.stickers.base;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroupBase;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

/**
 * @param <T> 列表项的类型
 */
public abstract class ConfiguredStickerList<T extends ImageBackground> extends StickerListBase<T> {
    private final StickerGroupBase<T> source;

    ConfiguredStickerList(Context context, StickerGroupBase<T> source) {
        super(context);
        this.source = source;
    }

    StickerGroupBase<T> getSource() {
        return source;
    }

}
