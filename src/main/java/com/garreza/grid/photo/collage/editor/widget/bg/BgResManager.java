/*
 * Builds a fixed list of eleven background choices once and serves them by position through the
 * ItemProvider interface. The first five entries are plain colours built as ColorBgRes objects,
 * and the other six are asset images whose icon and full image share one path. The constructor is
 * private, so getInstance creates the single instance on first use with the context it is given
 * and returns that same instance afterward, ignoring later contexts.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.content.Context;
import android.graphics.Color;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class BgResManager implements ItemProvider {

    private Context context;
    private List<BackgroundRes> bgResList;
    public static BgResManager instance;

    private BgResManager(Context context) {
        this.context = context;
        this.bgResList = new ArrayList<>();
        // Order matters: positions 0 to 4 are the colours and 5 to 10 the assets, and getItem
        // indexes straight into this order.
        bgResList.add(createColorRes("bg_1", 0xffffffff));
        bgResList.add(createColorRes("bg_2", 0xff000000));
        bgResList.add(createColorRes("bg_3", Color.parseColor("#4285f4")));
        bgResList.add(createColorRes("bg_4", Color.parseColor("#FF4081")));
        bgResList.add(createColorRes("bg_5", Color.parseColor("#f8e71c")));

        bgResList.add(createAssetRes("bg_6", "backgrounds/icon/img_bg_5.jpg", "backgrounds/icon/img_bg_5.jpg"));
        bgResList.add(createAssetRes("bg_7", "backgrounds/icon/img_bg_6.jpg", "backgrounds/icon/img_bg_6.jpg"));
        bgResList.add(createAssetRes("bg_8", "backgrounds/icon/img_bg_1.jpg", "backgrounds/icon/img_bg_1.jpg"));
        bgResList.add(createAssetRes("bg_9", "backgrounds/icon/img_bg_2.jpg", "backgrounds/icon/img_bg_2.jpg"));
        bgResList.add(createAssetRes("bg_10", "backgrounds/icon/img_bg_3.jpg", "backgrounds/icon/img_bg_3.jpg"));
        bgResList.add(createAssetRes("bg_11", "backgrounds/icon/img_bg_4.jpg", "backgrounds/icon/img_bg_4.jpg"));

    }

    /**
     * Lazy creation behind a null check; the first caller's context is stored and handed to every
     * resource built here.
     */
    public static BgResManager getInstance(Context context) {
        if (instance == null) {
            instance = new BgResManager(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return bgResList.size();
    }

    /**
     * Returns a ColorBgRes, whose overridden icon and image methods paint the colour, so its
     * swatch comes from the colour rather than from any resource.
     */
    private BgImageRes createColorRes(String name, int c) {
        ColorBgRes res = new ColorBgRes();
        res.setContext(context);
        res.setName(name);
        res.setColor(c);
        res.setIconType(BackgroundRes.SourceType.RES);
        return res;
    }

    /**
     * Marks both icon and image as asset sources, so BgImageRes decodes them through its
     * memory-scaled asset path.
     */
    protected BgImageRes createAssetRes(String name, String icon, String file) {
        BgImageRes res = new BgImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(icon);
        res.setIconType(BackgroundRes.SourceType.ASSERT);
        res.setImageFileName(file);
        res.setImageType(BackgroundRes.SourceType.ASSERT);
        return res;
    }

    @Override
    public BackgroundRes getItem(int pos) {
        // Positions outside 0 to getCount()-1 make ArrayList.get throw IndexOutOfBoundsException.
        return bgResList.get(pos);
    }
}
