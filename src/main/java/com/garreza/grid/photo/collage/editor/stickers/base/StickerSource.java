package com.garreza.grid.photo.collage.editor.stickers.base;

/**
 * 贴纸的资源
 */
public interface StickerSource {

}
