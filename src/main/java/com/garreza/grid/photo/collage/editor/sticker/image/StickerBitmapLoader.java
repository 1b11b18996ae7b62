/*
 * Decodes sticker bitmaps from the app assets or from downloaded files, picking a downsampling
 * factor from the file name and the sticker count, and keeps its own online flag to choose the
 * source. The static initStickers scans the StickerPack and BrushPack folders once per process and
 * clears a pack's online flag when all its files are present. Most decoding goes through
 * decodeBitmap, which returns null instead of throwing when a file is missing or cannot be read.
 */
package com.garreza.grid.photo.collage.editor.sticker.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class StickerBitmapLoader extends ImageBackground {

    /**
     * Only tested for null as a run-once guard in initStickers; no entries are put into it here.
     */
    private static HashMap<String, HashMap> loadedStickers;
    /**
     * Default sample factor shared by all instances; decodeIconBitmap and decodeFitBitmap start
     * from it before their name rules adjust it.
     */
    public static int sampleSize = 3;
    private boolean online;

    public StickerBitmapLoader() {
    }

    /**
     * 获取缩略图
     */
    public Bitmap decodeIconBitmap() {
        // The factor is picked in order: sampleSize, then 2 for names containing moji or fresh,
        // then 4 whenever fewer than 100 stickers are counted, which overrides the earlier choice;
        // e.g. "emoji/01.webp" decodes at 4 with 50 stickers and at 2 with 150.
        int ssz = sampleSize;
        if (getIconFileName().contains("moji") || getIconFileName().contains("fresh"))
            ssz = 2;
        if (ImageStickerPicGridActivity.stickerCount < 100)
            ssz = 4;
        return decodeBitmap(getResources(), getIconFileName(), isOnline(), ssz);
    }

    /**
     * foto/emoji 贴纸从 assets 读取，其余从本地文件读取
     */
    public Bitmap decodeFitBitmap() {
        int ssz = sampleSize;
        if (getIconFileName().contains("moji") || getIconFileName().contains("fresh"))
            ssz = 2;
        String name = getIconFileName();
        // Names with foto or emoji are decoded from assets and everything else as a file path;
        // unlike decodeIconBitmap, the sticker count does not change the factor here.
        if (name.contains("foto") || name.contains("emoji") || name.contains("emoji2"))
            return decodeBitmap(getResources(), getIconFileName(), false, ssz);
        else {
            return decodeBitmap(getResources(), getIconFileName(), true, ssz);
        }
    }

    @Override
    public Bitmap getIconBitmap() {
        if (getImageType() == BackgroundRes.SourceType.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == BackgroundRes.SourceType.CACHE) {
            // inJustDecodeBounds is set and then cleared before decoding, so the call returns
            // pixels, not only dimensions.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            // The icon file name is used as a file system path here, and a missing or undecodable
            // file yields null.
            Bitmap thumb = BitmapFactory.decodeFile(getIconFileName(), options);
            return thumb;
        } else {
            return (decodeBitmap(getResources(), getIconFileName(), false, 2));
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // The resource and asset branches test imageType but the cache branch tests iconType, so
        // with a cached icon the icon file name, not imageFileName, is decoded at full size.
        if (imageType == null)
            return null;
        if (imageType == BackgroundRes.SourceType.RES) {
            return BitmapUtils2.decodeResource(getResources(), iconID);
        } else if (imageType == BackgroundRes.SourceType.ASSERT) {
            return BitmapUtils2.decodeAssetBitmap(getResources(), imageFileName, 1);
        } else if (iconType == BackgroundRes.SourceType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            Bitmap thumb = BitmapFactory.decodeFile(getIconFileName(), options);
            return thumb;
        }
        return super.getLocalImageBitmap();
    }

    @Override
    public boolean isOnline() {
        // Kept in this class's own field, false by default; decodeIconBitmap passes it to
        // decodeBitmap to choose file loading over asset loading.
        return online;
    }

    @Override
    public void setOnline(boolean online) {
        this.online = online;
    }

    public static void initStickers(Context context) {
        // The context is stored before the guard, so it is refreshed on every call even though the
        // scan runs only once.
        ImageStickerPicGridActivity.appContext = context;
        // The scan runs only while loadedStickers is null; the map is created here and never
        // cleared, so later calls skip it.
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
            for (StickerPack sp : StickerPack.values()) {
                if (sp.isOnline()) {
                    try {
                        int stickerNum = sp.getStickerNumber();
                        String imgType = sp.getImageType();
                        for (int j = 1; j <= stickerNum; j++) {
                            String name;
                            // YUMMY and CARTOON files are unpadded; other packs pad 1 to 9 with a
                            // zero, e.g. for a .png pack j = 7 gives "07.png" and j = 12 gives
                            // "12.png".
                            if (sp.equals(StickerPack.YUMMY) || sp.equals(StickerPack.CARTOON)) {
                                name = j + imgType;
                            } else {
                                name = j < 10 ? ("0" + j) + imgType : j + imgType;
                            }
                            String folder = sp.getName();
                            File stickerFile = new File(com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader.getStickerPath(folder + "/" + name));
                            // A pack ends offline only if every file from 1 to its count exists;
                            // the first gap sets it online and stops the scan, and a count of 0
                            // leaves it online.
                            if (!stickerFile.exists()) {
                                sp.setOnline(true);
                                break;
                            }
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
                    // j advances only after a file is found, so the loop ends at the first missing
                    // file, at the first error, or after the last one.
                    while (j <= bp.getStickerNumber()) {
                        try {
                            // Brush file names ignore the pack's image type and are never
                            // zero-padded, e.g. "3.webp".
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

    /**
     * onLineMode false treats fileName as an asset path; true treats it as a file path and decodes
     * only if the file exists. Returns null for a missing file, an IOException or, in file mode,
     * any exception or OutOfMemoryError. The sampleSize parameter hides the static field of the
     * same name.
     */
    public Bitmap decodeBitmap(Resources res, String fileName, boolean onLineMode, int sampleSize) {
        Bitmap bitmap = null;
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        // Decodes as RGB_565 with the caller's factor; inJustDecodeBounds is cleared again before
        // use, so pixels are decoded.
        ops.inPreferredConfig = Bitmap.Config.RGB_565;
        ops.inSampleSize = sampleSize;
        ops.inPurgeable = true;
        ops.inInputShareable = true;
        ops.inJustDecodeBounds = false;
        if (!onLineMode) {
            InputStream imgStream = null;
            try {
                imgStream = res.getAssets().open(fileName);
                bitmap = BitmapFactory.decodeStream(imgStream, null, ops);
                try {
                    imgStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            File stickerFile = new File(fileName);
            if (stickerFile.exists()) {
                try {
                    bitmap = BitmapFactory.decodeFile(fileName, ops);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

}
