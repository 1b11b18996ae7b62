/*
 * Supplies the fixed list of 3D mirror shape templates that the 3D bar displays, through the
 * ItemProvider count and lookup methods. Construction immediately fills the list via loadItems,
 * which builds each entry with createItem from one asset path used for both its icon and its full
 * image. The list lives in a mutable field, so getCount and getItem reflect whatever the latest
 * loadItems call produced.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground.FitType;

public class Template3dDataSource implements ItemProvider {
    List<MirrorTemplateItem> items = new ArrayList<MirrorTemplateItem>();
    Context context;

    @Override
    public int getCount() {
        return items.size();
    }

    public Template3dDataSource(Context res) {
        this.context = res;
        // Group 3 and padding 10 are passed to every entry loaded here.
        loadItems(3, 10, 2);

    }

    /**
     * Icon and image both load from path with the ASSERT source type and the given fit type, and
     * pad becomes the item's index. Unlike MirrorTemplateDataSource.createItem, this version never
     * calls setIsShowText or setShowText, so no caption is set on these entries.
     */
    protected MirrorTemplateItem createItem(String name, FitType type,
                                            String path, String relativePath, List<Rect> list, int padding, int pad, int group) {
        MirrorTemplateItem item = new MirrorTemplateItem();
        item.setName(name);
        item.setIconFileName(path);
        item.setIconType(SourceType.ASSERT);
        item.setPadding(padding);
        item.setIndex(pad);
        item.setGroup(group);
        item.setImageFileName(path);
        item.setImageType(SourceType.ASSERT);
        item.setScaleType(type);
        item.setContext(context);

        return item;
    }

    /**
     * Delegates to List.get, so a position outside 0 to getCount() minus 1 throws
     * IndexOutOfBoundsException. A tap on a valid row maps to the entry at that same position.
     */
    @Override
    public MirrorTemplateItem getItem(int pos) {
        return items.get(pos);
    }

    /**
     * Clearing first makes repeated calls replace the list rather than append. It loads 20 entries
     * as 10 shape pairs, each left image (l.png) followed by its right image (r.png, name ending
     * in _r). The left image of pair k therefore sits at position 2k and the right at 2k+1; for
     * example, the shield pair fills positions 2 and 3. Every entry gets index 0, unlike the flat
     * source, where index equals position.
     */
    public void loadItems(int group, int padding, int drawAnchorPos) {
        items.clear();
        List<Rect> resList = new ArrayList<Rect>();

        items.add(createItem("3d_heart2", FitType.TITLE, "newmirror/s/heart2/l.png", "shape/heart2/l.png", null, padding, 0, group));
        items.add(createItem("3d_heart2_r", FitType.TITLE,  "newmirror/s/heart2/r.png", "newmirror/s/heart2/r.png", null, padding, 0, group));

        items.add(createItem("3d_shield", FitType.TITLE,  "newmirror/s/shield/l.png", "newmirror/s/shield/l.png", null, padding, 0, group));
        items.add(createItem("3d_shield_r", FitType.TITLE,  "newmirror/s/shield/r.png", "newmirror/s/shield/r.png", null, padding, 0, group));

        items.add(createItem("3d_double_heart", FitType.TITLE, "newmirror/s/double_heart/l.png", "newmirror/s/double_heart/l.png", null, padding, 0, group));
        items.add(createItem("3d_double_heart_r", FitType.TITLE, "newmirror/s/double_heart/r.png", "newmirror/s/double_heart/r.png", null, padding, 0, group));


        items.add(createItem("3d_yezi", FitType.TITLE,  "newmirror/s/leaf/l.png", "newmirror/s/leaf/l.png", null, padding, 0, group));
        items.add(createItem("3d_yezi_r", FitType.TITLE,  "newmirror/s/leaf/r.png", "newmirror/s/leaf/r.png", null, padding, 0, group));


        items.add(createItem("3d_fly", FitType.TITLE,  "newmirror/s/fly/l.png", "newmirror/s/fly/l.png", null, padding, 0, group));
        items.add(createItem("3d_fly_r", FitType.TITLE,  "newmirror/s/fly/r.png", "newmirror/s/fly/r.png", null, padding, 0, group));


        items.add(createItem("3d_window", FitType.TITLE,  "newmirror/s/window/l.png", "newmirror/s/window/l.png", null, padding, 0, group));
        items.add(createItem("3d_window_r", FitType.TITLE,  "newmirror/s/window/r.png", "newmirror/s/window/r.png", null, padding, 0, group));


        items.add(createItem("3d_apple", FitType.TITLE,  "newmirror/s/apple/l.png", "newmirror/s/apple/l.png", null, padding, 0, group));
        items.add(createItem("3d_apple_r", FitType.TITLE,  "newmirror/s/apple/r.png", "newmirror/s/apple/r.png", null, padding, 0, group));


        items.add(createItem("3d_pages", FitType.TITLE,  "newmirror/s/pages/l.png", "newmirror/s/pages/l.png", null, padding, 0, group));
        items.add(createItem("3d_pages_r", FitType.TITLE,  "newmirror/s/pages/r.png", "newmirror/s/pages/r.png", null, padding, 0, group));


        items.add(createItem("3d_dobule_circle", FitType.TITLE,  "newmirror/s/double_circle/l.png", "newmirror/s/double_circle/l.png", null, padding, 0, group));
        items.add(createItem("3d_dobule_circle_r", FitType.TITLE, "newmirror/s/double_circle/r.png", "newmirror/s/double_circle/r.png", null, padding, 0, group));


        items.add(createItem("3d_circle", FitType.TITLE,  "newmirror/s/circle/l.png", "newmirror/s/circle/l.png", null, padding, 0, group));
        items.add(createItem("3d_circle_r", FitType.TITLE, "newmirror/s/circle/r.png", "newmirror/s/circle/r.png", null, padding, 0, group));


    }

}
