/*
 * Keeps two static, process-wide collections shared by all callers: StickerBitmapLoader objects
 * keyed by string, and a list of string ids.
 */
package com.garreza.grid.photo.collage.editor.viewfx;

import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerCache {
    public static Map<String, StickerBitmapLoader> stickers = new HashMap<>();
    public static List<String> stickerIds = new ArrayList<>();
}
