/*
 * Builds, once per process, the list of background-image brushes from the app's assets. Each file
 * found under brush/backimg becomes an IconBrushRes whose icon path is that asset and whose icon
 * size comes from DensityUtils.dp2px for 120. Callers reach the list through getInstance and then
 * read it through getCount and getItem as an ItemProvider. The Context passed on the first
 * getInstance call is kept and handed to every brush resource.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

public class BackImgBrushList implements ItemProvider {
    List<BrushRes> brushes;
    private Context context;
    private static BackImgBrushList instance;

    private BackImgBrushList(Context context){
        brushes = new ArrayList<>();
        this.context = context;
        // ShaderBrush scales each icon to a square of this many pixels before tiling it.
        int maxBackImgSize = DensityUtils.dp2px(context, 120f);
        String rootDirStr = "brush/backimg";
        String filePrefixStr = "brush/backimg/";
        BrushRes brushRes = null;
        try {
            String[] imgPathList = context.getAssets().list(rootDirStr);
            for (String imgFileName : imgPathList) {
                String fullpathFileName = filePrefixStr + imgFileName;
                // Each brush gets an empty name, and the asset path is used both as its icon file
                // name and as its single icon path.
                brushRes = createBackImgBrush("",fullpathFileName,
                        new String[]{fullpathFileName},1,2,false,0.08f,255, maxBackImgSize);
                brushes.add(brushRes);
            }
        } catch (IOException e) {
            // If the folder cannot be listed, the exception is raised before any brush is added,
            // so brushes stays empty and getCount returns 0 instead of the constructor throwing.
            e.printStackTrace();
        }
    }
    @Override
    public int getCount(){
        return brushes.size();
    }
    /**
     * Only the first call lists the assets; later calls return the same list whatever context they
     * pass.
     */
    public static BackImgBrushList getInstance(Context context){
        if (instance == null){
            instance = new BackImgBrushList(context);
        }
        return instance;
    }
    /**
     * Wraps one asset as an IconBrushRes marked as an asset source. Null entries in iconFilePaths
     * are skipped, so the stored path list can be shorter than the array.
     */
    protected BrushRes createBackImgBrush(String name, String iconFileName, String[] iconFilePaths,
                                          int columns, int rows, boolean tiled, float scale, int alpha, int maxBackImgSize) {
        IconBrushRes res = new IconBrushRes();
        res.setContext(context);
        res.setName(name);
        res.setIconFileName(iconFileName);
        res.setIconType(BackgroundRes.SourceType.ASSERT);

        // Add paths.
        for (String iconPath : iconFilePaths){
            if (iconPath != null)
                res.addIconPath(iconPath);
        }

        res.setIconType(BackgroundRes.SourceType.ASSERT);
        res.setColumns(columns);
        res.setRows(rows);
        res.setTiled(tiled);
        res.setScale(scale);
        res.setAlpha(alpha);
        res.setIconSize(maxBackImgSize);
        return res;
    }

    @Override
    public BrushRes getItem(int i) {
        return brushes.get(i);
    }
}
