/*
 * Holds one font entry: an icon, a preview image path, a font file path, a secondary path and a
 * source type. The source type decides how loadTypeface turns the stored path into a Typeface.
 * ASSERT reads from the app's assets, and the entry named "Default" maps to the system default
 * typeface. ONLINE reads the path from the file system, and any other value, including a type
 * never set, gives null. setFontType must therefore be called before loadTypeface.
 */
package com.garreza.grid.photo.collage.editor.lib.text.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;

public class FontResource extends BackgroundRes {

    private Bitmap iconBitmap;

    private String imagePath;

    private String fontPath;

    private String fontSecondaryPath;

    private SourceType fontType;

    public String getFontPath() {
        return fontPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSecondaryPath(String secondaryPath) {
        this.fontSecondaryPath = secondaryPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSecondaryPath() { return fontSecondaryPath; }

    @Override
    public Bitmap getIconBitmap() {
        // With no stored icon, each call creates and returns a new blank 100x100 RGB_565 bitmap
        // instead of null.
        if(iconBitmap==null)
            return Bitmap.createBitmap(100,100, Bitmap.Config.RGB_565);
        return iconBitmap;
    }

    public void setFontPath(String fontPath){
        this.fontPath = fontPath;
    }

    public void setFontType(SourceType type){
        this.fontType = type;
    }

    public Typeface loadTypeface(Context context){

        if (fontType == null)
            return null;

        if (fontType == SourceType.ASSERT) {
            try {
                // The name is checked first because FontProvider creates the Default entry with an
                // empty font path, which names no asset file.
                if("Default".equals(getName())) {
                    return Typeface.DEFAULT;
                }
                return Typeface.createFromAsset(context.getAssets(), fontPath);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        if (fontType == SourceType.ONLINE) {
            String fPath = getFontPath();
            if(fPath == null) return null;
            try {
                Typeface typeFace = Typeface.createFromFile(getFontPath());
                return typeFace;
            }catch (Throwable e){
                return null;
            }
        }

        return null;

    }

    @Override
    public String getType() {
        return "FontRes";
    }
}
