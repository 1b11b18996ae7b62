/*
 * Supplies the fixed list of fourteen captioned mirror templates that the flat template bar shows,
 * through the ItemProvider count and lookup methods. Construction fills the list right away with
 * loadItems. createItem turns each asset path into one item used for both icon and full image,
 * with its caption switched on.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground.FitType;

public class MirrorTemplateDataSource implements ItemProvider {
    List<MirrorTemplateItem> items = new ArrayList<MirrorTemplateItem>();
    Context context;

    @Override
    public int getCount() {
        return items.size();
    }

    public MirrorTemplateDataSource(Context res) {
        this.context = res;
        // Group 3 and padding 10 are passed to every entry loaded here.
        loadItems(3, 10, 2);

    }

    /**
     * Sets icon and image from the same asset path with the ASSERT source type and the given fit
     * type. It passes pad through as the item's index and always enables the caption, using
     * showText as its text.
     */
    protected MirrorTemplateItem createItem(String name, FitType type,
                                            String path, List<Rect> list, int padding, int pad, int group, String showText) {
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
        item.setIsShowText(true);
        item.setShowText(showText);

        return item;
    }

    /**
     * Delegates to List.get, so a position outside 0 to getCount() minus 1 throws
     * IndexOutOfBoundsException.
     */
    @Override
    public MirrorTemplateItem getItem(int pos) {
        return items.get(pos);
    }

    /**
     * Clearing first makes repeated calls replace the list instead of appending. The index
     * argument equals the list position and the caption number is one more. For example, position
     * 4 holds index 4 with image M5.png and caption M-5.
     */
    public void loadItems(int group, int padding, int drawAnchorPos) {
        items.clear();
        List<Rect> resList = new ArrayList<Rect>();

        items.add(createItem("g2_2", FitType.TITLE, "newmirror/m/M1.png", null, padding, 0, group, "M-1"));
        items.add(createItem("g2_2_2", FitType.TITLE, "newmirror/m/M2.png", null, padding, 1, group, "M-2"));
        items.add(createItem("g2_3", FitType.TITLE, "newmirror/m/M3.png", null, padding, 2, group, "M-3"));


        items.add(createItem("g4_1", FitType.TITLE, "newmirror/m/M4.png", null, padding, 3, group, "M-4"));
        items.add(createItem("g4_2", FitType.TITLE, "newmirror/m/M5.png", null, padding, 4, group, "M-5"));
        items.add(createItem("g4_3", FitType.TITLE, "newmirror/m/M6.png", null, padding, 5, group, "M-6"));
        items.add(createItem("g4_4", FitType.TITLE, "newmirror/m/M7.png", null, padding, 6, group, "M-7"));

        items.add(createItem("g4_5", FitType.TITLE, "newmirror/m/M8.png", null, padding, 7, group, "M-8"));
        items.add(createItem("g4_6", FitType.TITLE, "newmirror/m/M9.png", null, padding, 8, group, "M-9"));


        items.add(createItem("g2_1", FitType.TITLE, "newmirror/m/M10.png", null, padding, 9, group, "M-10"));
        items.add(createItem("g2_1_2", FitType.TITLE, "newmirror/m/M11.png", null, padding, 10, group, "M-11"));
        items.add(createItem("g2_3_2", FitType.TITLE, "newmirror/m/M12.png", null, padding, 11, group, "M-12"));
        items.add(createItem("g6_1_1", FitType.TITLE, "newmirror/m/M13.png", null, padding, 12, group, "M-13"));
        items.add(createItem("g6_1_2", FitType.TITLE, "newmirror/m/M14.png", null, padding, 13, group, "M-14"));




    }

}
