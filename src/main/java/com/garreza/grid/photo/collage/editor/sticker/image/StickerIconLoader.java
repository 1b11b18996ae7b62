/*
 * Decodes sticker group icons from the online source, a cached file or the app assets, and carries
 * the StickerPack group and BrushPack theme it was built for; the asset branch halves the
 * resolution on devices that report a memory class of 64 MB or less.
 */
package com.garreza.grid.photo.collage.editor.sticker.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;

public class StickerIconLoader extends ImageBackground {

    private StickerPack group;
    private BrushPack theme;

    public StickerPack getGroup() {
        return group;
    }

    public BrushPack getTheme() {
        return theme;
    }

    @Override
    public Bitmap getIconBitmap() {
        ActivityManager activityManager = (ActivityManager) super.context.getSystemService(Context.ACTIVITY_SERVICE);
        // The Integer serves only as a flag: a memory class of 48 gives 1 and so a factor of 2
        // below, while 128 gives null and a factor of 1. super.context must be set before this is
        // called.
        Integer memoryClass = activityManager.getMemoryClass() <= 64 ? 1 : null;
        if (getImageType() == BackgroundRes.SourceType.ONLINE) {
            return super.getIconBitmap();
        } else if (getImageType() == BackgroundRes.SourceType.CACHE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inSampleSize = 3;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = false;
            Bitmap thumb = BitmapFactory.decodeFile(getIconFileName(), options);
            return thumb;
        } else {
            return (BitmapUtils2.decodeAssetBitmap(getResources(), getIconFileName(), memoryClass != null ? 2 : 1));
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Asset images use the two-argument decodeAssetBitmap, with no factor passed here; other
        // sources fall through to the superclass.
        if (imageType == BackgroundRes.SourceType.ASSERT) {
            return BitmapUtils2.decodeAssetBitmap(getResources(), imageFileName);
        }
        return super.getLocalImageBitmap();
    }

    public void setGroup(StickerPack group) {
        this.group = group;
    }

    public void setTheme(BrushPack theme) {
        this.theme = theme;
    }
}
