/*
 * A sticker entry built on ImageBackground that decodes its bitmaps according to its source type:
 * files on disk (CACHE), app assets, drawable resources, or the superclass for ONLINE items. For
 * CACHE items the icon and the full image both come from the icon file path at full resolution.
 * Asset paths containing "key" go through a static per-folder bitmap map, decoded byte by byte
 * with decryptBitmap when missing or recycled, and clearmap empties that map. Items sort by image
 * file path.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StickerItem extends ImageBackground implements Serializable, Comparable<StickerItem> {
    /**
     * Maps a folder path to a map of asset path to Bitmap; static, so shared by all items. While
     * it is null, getImageFromAssetsFile returns null for "key" paths.
     */
    private static HashMap<String, Map> bitmapCache;
    private boolean isSelected;

    // Asset bytes are stored XOR-ed with 99.
    private static Bitmap decryptBitmap(Resources res, String pngPath, BitmapFactory.Options options) {
        InputStream is;
        List<Byte> ret;
        Bitmap bitmap;
        try {
            is = res.getAssets().open(pngPath);
            // Bytes are read one at a time into a boxed list, then copied into an array sized to
            // the count read.
            ret = new ArrayList<>();
            while (true) {
                int i = is.read();
                if (i <= -1) {
                    break;
                }
                ret.add(Byte.valueOf((byte) (i ^ 99)));
            }
            byte[] bytes = new byte[ret.size()];
            int index = 0;
            Iterator<Byte> iterator = ret.iterator();
            while (iterator.hasNext()) {
                Byte value = iterator.next();
                bytes[index] = value.byteValue();
                index++;
            }
            // Any read or decode exception above makes the method return null.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, ret.size(), options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A failure while closing is ignored and the decoded bitmap is still returned.
        try {
            is.close();
            ret.clear();
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * After this, "key" asset paths yield null until the map is set again.
     */
    public static void clearmap() {
        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public Bitmap getIconBitmap() {
        // ONLINE goes to the superclass; any other non-CACHE type reads the asset at inSampleSize
        // 2, so an 800x600 asset decodes as 400x300; CACHE decodes the file at full size.
        if (getImageType() == BackgroundRes.SourceType.ONLINE) {
            return super.getIconBitmap();
        }
        if (getImageType() != BackgroundRes.SourceType.CACHE) {
            return getImageFromAssetsFile(getResources(), getIconFileName(), 2);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Ending with inJustDecodeBounds false makes the decode return pixels rather than only
        // dimensions.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), options);
    }

    /**
     * Same value as getIconFileName; the DIY list adapter passes it to Glide as the load source.
     */
    public String getIconFileNameTest() {
        return getIconFileName();
    }

    public Bitmap getImageFromAssetsFile(Resources res, String pngPath, int inSample) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // ARGB_8888 keeps the alpha channel of the sticker asset.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = inSample;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        // Paths containing "key" point to obfuscated assets, served through the cache.
        if (!pngPath.contains("key")) {
            try {
                InputStream is = res.getAssets().open(pngPath);
                bitmap = BitmapFactory.decodeStream(is, null, options);
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } else if (bitmapCache != null) {
            // The folder key is everything before the last "/", e.g. "x/key/01.png" gives "x/key";
            // the map must already hold an inner map for that folder.
            String maps = pngPath.substring(0, pngPath.lastIndexOf("/"));
            bitmap = (Bitmap) bitmapCache.get(maps).get(pngPath);
            // A missing or recycled entry is decoded again and stored, so later calls reuse it; a
            // failed decode stores null and is retried next time.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = decryptBitmap(res, pngPath, options);
                bitmapCache.get(maps).put(pngPath, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Checks run in order: no image type gives null, RES decodes iconID, ASSERT decodes
        // imageFileName at full size, then a non-CACHE icon type defers to the superclass, and
        // only a CACHE icon reaches the file decode.
        if (this.imageType == null) {
            return null;
        }
        if (this.imageType == BackgroundRes.SourceType.RES) {
            return BitmapUtils2.decodeResource(getResources(), this.iconID);
        }
        if (this.imageType == BackgroundRes.SourceType.ASSERT) {
            return BitmapUtils2.decodeAssetBitmap(getResources(), this.imageFileName, 1);
        }
        if (this.iconType != BackgroundRes.SourceType.CACHE) {
            return super.getLocalImageBitmap();
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), opts);
    }

    public Bitmap getNativeBitmap() {
        // Only file-backed stickers have a bitmap here; every other type returns null.
        if (getImageType() != BackgroundRes.SourceType.CACHE) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(getIconFileName(), options);
    }

    @Override
    public int compareTo(@NonNull StickerItem o) {
        // Plain string order on paths, so "10.png" sorts before "2.png".
        return getImageFileName().compareTo(o.getImageFileName());
    }
}
