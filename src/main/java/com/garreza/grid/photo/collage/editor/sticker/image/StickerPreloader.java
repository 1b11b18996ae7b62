/*
 * Runs a one-time scan over StickerCategory and BrushPack that clears the online flag of each
 * downloadable pack whose numbered files all exist locally, and leaves the flag set when any file
 * is missing. The flags live on the enum constants, so code that reads isOnline sees the local
 * state only after initStickers has run. The given context is stored in
 * ImageStickerPicGridActivity.appContext on every call.
 */
package com.garreza.grid.photo.collage.editor.sticker.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerCategory;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;

import java.io.File;
import java.util.HashMap;

public class StickerPreloader extends ImageBackground {
    /**
     * Null until the first initStickers call; it is only a run-once guard and stays empty.
     */
    private static HashMap<String, HashMap> loadedStickers;
    public static int sampleSize = 3;

    public static void initStickers(Context context) {
        ImageStickerPicGridActivity.appContext = context;
        if (loadedStickers == null) {
            if (loadedStickers == null)
                loadedStickers = new HashMap();
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
            ops.inSampleSize = sampleSize;
            ops.inPurgeable = true;
            ops.inInputShareable = true;
            ops.inJustDecodeBounds = false;
            // 本地缺少任一贴纸文件时保持在线状态，否则标记为已下载
            for (StickerCategory sp : StickerCategory.values()) {
                // DIY, HISTORY, FOTO, EMOJI and EMOJI2 start with isOnline false, so only the
                // downloadable categories are checked.
                if (sp.isOnline()) {
                    try {
                        int stickerNum = sp.getStickerNumber();
                        String imgType = sp.getImageType();
                        for (int j = 1; j <= stickerNum; j++) {
                            String name;
                            // YUMMY and CARTOON files are looked up unpadded; other categories pad
                            // 1 to 9, e.g. LOVE2 gives "love2/03.png" at j = 3 and "love2/12.png"
                            // at j = 12.
                            if (sp.equals(StickerCategory.YUMMY) || sp.equals(StickerCategory.CARTOON)) {
                                name = j + imgType;
                            } else {
                                name = j < 10 ? ("0" + j) + imgType : j + imgType;
                            }
                            String folder = sp.getName();
                            File stickerFile = new File(com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getStickerPath(folder + "/" + name));
                            if (!stickerFile.exists()) {
                                sp.setOnline(true);
                                break;
                            }
                            // Set after each file found, so a category ends offline only when all
                            // stickerNumber files exist; an exception mid-scan leaves the flag as
                            // the last step set it.
                            sp.setOnline(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            for (BrushPack bp : BrushPack.values()) {
                if (bp.isOnline()) {
                    int j = 1;
                    // Brush files are always named "<n>.webp" with no padding. j only advances
                    // when a file exists, so the loop ends at the first gap, after the last file,
                    // or at the first error.
                    while (j <= bp.getStickerNumber()) {
                        try {
                            String name = j + ".webp";
                            String folder = bp.getName();
                            File stickerFile = new File(com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getStickerPath(folder + "/" + name));
                            if (!stickerFile.exists()) {
                                bp.setOnline(true);
                                break;
                            }
                            bp.setOnline(false);
                            j++;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
    }
}
