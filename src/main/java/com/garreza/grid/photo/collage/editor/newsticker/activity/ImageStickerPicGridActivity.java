package com.garreza.grid.photo.collage.editor.newsticker.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * The sticker-pack picker. For now it holds the statics the sticker loaders read: how many
 * stickers the open grid shows (StickerBitmapLoader samples icons harder below 100) and the
 * context initStickers was given.
 */
public class ImageStickerPicGridActivity extends FragmentActivity {
    public static int stickerCount;
    public static Context appContext;
}
