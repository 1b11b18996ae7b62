/*
 * Builds the numbered stickers of one brush pack, from bundled assets for MUSCLE1 and from
 * downloaded files for every other pack. The constructor fills the list once. getCount treats a
 * null list as empty, and getItem reads by position. The two factory methods differ only in the
 * online flag, which is set for the downloaded stickers.
 */
package com.garreza.grid.photo.collage.editor.sticker.provider;

import android.content.Context;

import app.debug.log.DebugLog;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;

import java.util.ArrayList;
import java.util.List;

public class ResourceStickerProvider implements ItemProvider {

    private List<StickerBitmapLoader> stickers;

    public ResourceStickerProvider(Context context, BrushPack stickerPack) {
        // A null pack leaves the list null, so getCount returns 0.
        if (stickerPack != null) {
            stickers = new ArrayList();
            try {
                int stickerNumber = stickerPack.getStickerNumber();
                String stickerType = stickerPack.getImageType();
                // Sticker numbers run from 1 up to the pack's count, inclusive. File names are
                // never zero-padded here, so sticker 3 is "3" followed by the pack's image type.
                for (int i = 1; i <= stickerNumber; i++) {
                    // MUSCLE1 reads from assets, under the pack name, as the number plus the type;
                    // no download path is involved.
                    if (stickerPack.equals(BrushPack.MUSCLE1))
                        stickers.add(createResourceSticker(
                                context,
                                stickerPack.getName() + "_" + i + stickerType,
                                stickerPack.getName() + "/" + i + stickerType,
                                stickerPack.getName() + "/" + i + stickerType,
                                SourceType.ASSERT));
                    else {
                        // Other packs resolve the file through ResourceDownloader and load it as a
                        // cached, online sticker whose icon and image share one path.
                        String path = ResourceDownloader.getStickerFilePath(
                                stickerPack.getName(), i + stickerType);
                        // Logs each resolved path as it is built.
                        DebugLog.log("sticker - " + path);
                        stickers.add(createOnlineSticker(
                                context,
                                stickerPack.getName() + "_" + i + stickerType,
                                path,
                                path,
                                SourceType.CACHE));
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop; the stickers already added stay, so the count can
                // be below the pack's sticker number.
                e.printStackTrace();
            }
        }
    }

    /**
     * Icon and image share the same source type, and the given paths are used as they are.
     */
    private StickerBitmapLoader createResourceSticker(Context context, String name, String icon, String image, SourceType type) {
        StickerBitmapLoader s = new StickerBitmapLoader();
        s.setContext(context);
        s.setName(name);
        s.setIconType(type);
        s.setIconFileName(icon);
        s.setImageFileName(image);
        s.setImageType(type);
        return s;
    }

    /**
     * Same as createResourceSticker, plus setOnline(true).
     */
    private StickerBitmapLoader createOnlineSticker(Context context, String name,
                                                    String icon, String image, SourceType type) {
        StickerBitmapLoader s = new StickerBitmapLoader();
        s.setContext(context);
        s.setName(name);
        s.setIconType(type);
        s.setIconFileName(icon);
        s.setImageFileName(image);
        s.setImageType(type);
        s.setOnline(true);
        return s;
    }

    @Override
    public int getCount() {
        return stickers == null ? 0 : stickers.size();
    }

    @Override
    public BackgroundRes getItem(int pos) {
        // Throws when the list is null, so callers must stay below getCount.
        return stickers.get(pos);
    }

}
