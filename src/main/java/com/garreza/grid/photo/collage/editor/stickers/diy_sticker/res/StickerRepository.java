/*
 * Holds the fixed list of cutout shapes as a single shared instance. The constructor builds every
 * entry with createSticker as an asset-backed ImageBackground carrying a plain icon, a selected
 * icon and an asset image path. List order is display order, so index 0 is "S0" and the positions
 * CutoutShapeAdapter binds map straight to these entries.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class StickerRepository implements ItemProvider {
    /**
     * Created on the first getInstance call and never replaced.
     */
    private static StickerRepository instance;
    /**
     * Eleven entries, S0 to S10; the list is not changed after construction.
     */
    private List<BackgroundRes> stickers;

    private StickerRepository(Context context) {
        this.stickers = new ArrayList<>();
        // Arguments are passed in the order (name, selected drawable, plain drawable, asset path),
        // the order createSticker takes them in.
        this.stickers.add(createSticker(context,"S0", R.drawable.s0_selected, R.drawable.s0, "shape/res/00.png"));
        this.stickers.add(createSticker(context,"S1", R.drawable.s1_selected, R.drawable.s1, "shape/res/01.png"));
        this.stickers.add(createSticker(context,"S2", R.drawable.s2_selected, R.drawable.s2, "shape/res/02.png"));
        this.stickers.add(createSticker(context,"S3", R.drawable.s3_selected, R.drawable.s3, "shape/res/03.png"));
        this.stickers.add(createSticker(context,"S4", R.drawable.s4_selected, R.drawable.s4, "shape/res/04.png"));
        this.stickers.add(createSticker(context,"S5", R.drawable.s5_selected, R.drawable.s5, "shape/res/05.png"));
        this.stickers.add(createSticker(context,"S6", R.drawable.s6_selected, R.drawable.s6, "shape/res/06.png"));
        this.stickers.add(createSticker(context,"S7", R.drawable.s7_selected, R.drawable.s7, "shape/res/07.png"));
        this.stickers.add(createSticker(context,"S8", R.drawable.s8_selected, R.drawable.s8, "shape/res/08.png"));
        this.stickers.add(createSticker(context,"S9", R.drawable.s9_selected, R.drawable.s9, "shape/res/09.png"));
        this.stickers.add(createSticker(context,"S10", R.drawable.s10_selected, R.drawable.s10, "shape/res/10.png"));
    }

    /**
     * Every entry keeps the context from the first call; later calls return the same object and
     * ignore their context.
     */
    public static StickerRepository getInstance(Context context) {
        if (instance == null) {
            instance = new StickerRepository(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return this.stickers.size();
    }

    /**
     * Both icon and image types are ASSERT; the icons come from the drawable IDs and the asset
     * path is stored as the image file name.
     */
    private ImageBackground createSticker(Context context, String name, int selectIconDrawable, int iconDrawable, String imageFileName) {
        ImageBackground image = new ImageBackground();
        image.setContext(context);
        image.setIconType(BackgroundRes.SourceType.ASSERT);
        image.setImageType(BackgroundRes.SourceType.ASSERT);
        image.setName(name);
        image.setIconDraw(iconDrawable);
        image.setSelecticonDraw(selectIconDrawable);
        image.setImageFileName(imageFileName);
        return image;
    }

    @Override
    public BackgroundRes getItem(int index) {
        // An index outside 0 to 10 makes the list throw IndexOutOfBoundsException.
        return (BackgroundRes) this.stickers.get(index);
    }
}
