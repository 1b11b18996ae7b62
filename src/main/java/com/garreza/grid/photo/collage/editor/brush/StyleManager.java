/*
 * Lazily created singleton holding six stamp styles, each a StampRes built by createStyle. Every
 * style lists one asset per tile under brush/newstyle, so loadBitmaps takes its one-file-per-tile
 * branch. Each style has 1 row and as many columns as paths, which keeps every tile index inside
 * the tiles array. Styles are only configured here; their bitmaps load later through loadBitmaps.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class StyleManager implements ItemProvider {

    private static StyleManager instance;

    private Context context;
    List<BrushRes> styles = new ArrayList<>();

    private StyleManager(Context context) {
        this.context = context;

        // S1's size ratio of 0.08 makes its stamps smaller than the others at 0.12; on a 1080 px
        // screen that is 86.4 px against 129.6 px.
        styles.add(createStyle("S1", "brush/newstyle/logo1.png", new String[]{"brush/newstyle/emoji1.png","brush/newstyle/emoji2.png","brush/newstyle/emoji3.png","brush/newstyle/emoji4.png"}, 1, 4, true,0.08f,160));
        styles.add(createStyle("S2", "brush/newstyle/logo2.png", new String[]{"brush/newstyle/star1.png","brush/newstyle/star2.png","brush/newstyle/star3.png","brush/newstyle/star4.png"}, 1, 4, true,0.12f,160));
        styles.add(createStyle("S3", "brush/newstyle/logo3.png", new String[]{"brush/newstyle/other1.png","brush/newstyle/other2.png","brush/newstyle/other3.png","brush/newstyle/other4.png"}, 1, 4, true,0.12f ,160));
        styles.add(createStyle("S4", "brush/newstyle/logo4.png", new String[]{"brush/newstyle/lightheart1.png","brush/newstyle/lightheart2.png","brush/newstyle/lightheart3.png","brush/newstyle/lightheart4.png"}, 1, 4, true,0.12f ,160));
        styles.add(createStyle("S5", "brush/newstyle/logo5.png", new String[]{"brush/newstyle/love1.png","brush/newstyle/love2.png","brush/newstyle/love3.png"}, 1, 3, true,0.12f ,160));
        styles.add(createStyle("S6", "brush/newstyle/logo6.png", new String[]{"brush/newstyle/heartp1.png","brush/newstyle/heartp2.png","brush/newstyle/heartp3.png","brush/newstyle/heartp4.png","brush/newstyle/heartp5.png"}, 1, 5, true,0.12f ,160));

    }

    @Override
    public int getCount() {
        return styles.size();
    }

    /**
     * Only the first call's context is kept; later calls return the same instance.
     */
    public static StyleManager getInstance(Context context) {
        if (null == instance) {
            instance = new StyleManager(context);

        }
        return instance;
    }

    /**
     * Null entries in backgroundImages are skipped, so tiles follow the array order without them;
     * the int value is handed to noOp.
     */
    protected BrushRes createStyle(String name, String previewImage, String[] backgroundImages, int row,int column,boolean rotate,float sizeRatio,int value) {
        StampRes stampRes = new StampRes();
        stampRes.setContext(this.context);
        stampRes.setName(name);
        stampRes.setIconFileName(previewImage);
        stampRes.setIconType(BackgroundRes.SourceType.ASSERT);
        for (String bg :backgroundImages){
            if(bg !=null){
                stampRes.addImagePath(bg);
            }
        }
        stampRes.setIconType(BackgroundRes.SourceType.ASSERT);
        stampRes.setRows(row);
        stampRes.setColumns(column);
        stampRes.setRotate(rotate);
        stampRes.setSizeRatio(sizeRatio);
        stampRes.noOp(value);

        return stampRes;
    }

    /**
     * The position must be between 0 and getCount() - 1, or List.get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public BrushRes getItem(int position) {
        return styles.get(position);
    }
}
