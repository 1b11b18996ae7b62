/*
 * Builds the sticker list for one sticker pack, choosing the source by pack. History reuses
 * StickerHistory's list. DIY scans a folder on external storage. Other packs generate numbered
 * entries, either from bundled assets or from downloaded files found through ResourceDownloader.
 * Everything happens in the constructor; getCount and getItem only read the result, and a null
 * list counts as empty.
 */
package com.garreza.grid.photo.collage.editor.sticker.provider;

import android.content.Context;
import android.os.Environment;

import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;
import com.garreza.grid.photo.collage.editor.constants.AppNameMapper;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.viewfx.StickerHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The Provider provide different type of stickers
 */
public class MixedStickerProvider implements ItemProvider {

    private List<StickerBitmapLoader> stickers;
    private Context context;

    public MixedStickerProvider(Context context, StickerPack stickerPack) {
        this.context = context;
        // With a null pack the list stays null and getCount returns 0.
        if (stickerPack != null) {
            stickers = new ArrayList<StickerBitmapLoader>();
            if (stickerPack == StickerPack.HISTORY) {
                // An empty history leaves the list null rather than empty, which getCount reports
                // as 0.
                if (StickerHistory.getInstance(context).isEmpty()) {
                    stickers = null;
                } else {
                    stickers = StickerHistory.getInstance(context).getHistory();
                }
            } else if (stickerPack == StickerPack.DIY) {
                // The DIY folder is the external storage root plus the mapped app name plus
                // "/diy". A missing folder adds nothing, because a path that is not a directory
                // has length 0 and ends in the zero-length branch of collectDiyStickers.
                String appName = AppNameMapper.appNameFor(this.context.getPackageName());
                String path = Environment.getExternalStorageDirectory().getPath();
                collectDiyStickers(new File(path + "/" + appName + "/diy"), stickers);
            } else
                try {
                    String pack = stickerPack.getName();
                    // Packs named DIY or HISTORY that reach this branch leave the list empty.
                    if (pack.equals("DIY") || pack.equals("HISTORY"))
                        return;

                    int stickerNumber = stickerPack.getStickerNumber();
                    String stickerType = stickerPack.getImageType();
                    // Stickers are numbered from 1 up to the pack's sticker count, inclusive.
                    for (int i = 1; i <= stickerNumber; i++) {
                        // These three packs ship in assets, under the pack name, as the number
                        // followed by the image type.
                        if (stickerPack.equals(StickerPack.EMOJI) || stickerPack.equals(StickerPack.FOTO) || stickerPack.equals(StickerPack.EMOJI2))
                            stickers.add(createResourceSticker(
                                    context,
                                    stickerPack.getName() + "_" + i + stickerType,
                                    stickerPack.getName() + "/" + i + stickerType,
                                    stickerPack.getName() + "/" + i + stickerType,
                                    SourceType.ASSERT));
                        else {
                            String fileName;
                            // YUMMY and CARTOON use unpadded numbers. Other packs pad numbers
                            // below 10, so sticker 7 becomes "07" plus the type, while sticker 12
                            // stays "12".
                            if (stickerPack.equals(StickerPack.YUMMY) || stickerPack.equals(StickerPack.CARTOON))
                                fileName = i + stickerType;
                            else
                                fileName = (i < 10 ? "0" + i : i) + stickerType;
                            String path = ResourceDownloader.getStickerFilePath(stickerPack.getName(), fileName);
                            // Online stickers are named pack_fileName and use the same cached path
                            // for both icon and image.
                            stickers.add(createOnlineSticker(context, stickerPack.getName() + "_" + fileName, path, path, SourceType.CACHE));
                        }
                    }
                } catch (Exception e) {
                    // An exception stops the loop; the stickers added before it stay in the list.
                    e.printStackTrace();
                }
        }
    }

    private StickerBitmapLoader createResourceSticker(Context context, String name,
                                                      String icon, String image,
                                                      SourceType type) {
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
     * Same as createResourceSticker, but also marks the sticker as online.
     */
    private StickerBitmapLoader createOnlineSticker(Context context, String name,
                                                    String icon, String image,
                                                    SourceType type) {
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

    /**
     * Walks the tree depth first. Only files are added as stickers, not the directories.
     */
    private void collectDiyStickers(File parent, List<StickerBitmapLoader> stickers) {
        // Directories are walked recursively. listFiles returns null when a directory can't be
        // read, and that case is treated as empty.
        if (parent.isDirectory()) {
            File[] allFiles = parent.listFiles();
            if (allFiles == null)
                return;
            for (File child : allFiles) {
                collectDiyStickers(child, stickers);
            }
            return;
        }
        // Deletes zero-length entries and does not add them as stickers.
        if (parent == null || parent.length() == 0) {
            parent.delete();
            return;
        }
        String path = parent.getAbsolutePath();
        // The name is "diy_" plus the last path segment; for example, /x/diy/a/star.png gives
        // diy_star.png.
        String stickerName = "diy_" + path.substring(path.lastIndexOf("/") + 1);
        StickerBitmapLoader sb = new StickerBitmapLoader();
        sb.setContext(context);
        sb.setName(stickerName);
        sb.setIconFileName(path);
        sb.setImageFileName(path);
        sb.setIconType(SourceType.CACHE);
        sb.setImageType(SourceType.CACHE);
        // DIY entries are read from CACHE paths and, unlike downloaded pack stickers, are not
        // marked online.
        stickers.add(sb);
    }
}
