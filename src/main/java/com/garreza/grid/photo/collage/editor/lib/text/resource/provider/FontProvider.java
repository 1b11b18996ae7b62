/*
 * Builds an in-memory catalogue of bundled fonts: a "Default" entry followed by sixteen TTF assets
 * under text_fonts, each paired with a PNG preview under text_fonts_img. Every entry is a
 * FontResource of type ASSERT, so its loadTypeface reads the asset, and "Default" resolves to the
 * system default typeface. loadFonts replaces the name-to-image map before adding entries.
 * createFont reads that map for the secondary path, so the map must exist before any createFont
 * call. Fonts are read back by index with getFontCount and getFont.
 */
package com.garreza.grid.photo.collage.editor.lib.text.resource.provider;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.lib.text.resource.FontResource;
import com.garreza.grid.photo.collage.editor.lib.text.resource.FontSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontProvider implements FontSource{
    /**
     * loadFonts never clears this list, so calling it again appends another full set and doubles
     * getFontCount.
     */
    List<FontResource> fonts = new ArrayList<>();
    /**
     * resetMap replaces this with an empty HashMap, and loadFonts adds nothing to it, so fonts
     * built there get a null secondary path.
     */
    private Map<String, String> nameToImagePath;
    private Context context;

    public FontProvider(){

        loadFonts("");
    }

    protected FontResource createFont(String name, String fontPath,String fontImgPath){
        FontResource fontResource = new FontResource();
        fontResource.setContext(context);
        fontResource.setName(name);
        fontResource.setImagePath(fontImgPath);
        fontResource.setFontPath(fontPath);
        // Looks up the secondary path by font name, which needs nameToImagePath to be non-null; a
        // name with no entry yields null.
        fontResource.setSecondaryPath(getImagePath(name));
        fontResource.setFontType(SourceType.ASSERT);
        return  fontResource;
    }

    public void loadFonts(String filePath){

        // Must run before the first createFont: until it does, nameToImagePath is null and
        // getImagePath would throw NullPointerException.
        resetMap();

        // Index 0 is the Default entry, with empty font and image paths; FontResource.loadTypeface
        // recognises it by name and returns Typeface.DEFAULT instead of opening an asset.
        fonts.add(createFont("Default","",""));


        // The entries sit at positions 1 through 16 in this order, and each name matches its .ttf
        // file. For example, getFont(16) is BAUHS93, whose preview is Bauhaus93.png, not a file
        // named after it.
        fonts.add(createFont("008CAI978","text_fonts/008CAI978.ttf","text_fonts_img"+"/"+"008CAI978.png"));
        fonts.add(createFont("014CAI978","text_fonts/014CAI978.ttf","text_fonts_img"+"/"+"014CAI978.png"));
        fonts.add(createFont("025CAI978","text_fonts/025CAI978.ttf","text_fonts_img"+"/"+"025CAI978.png"));
        fonts.add(createFont("050cai978","text_fonts/050cai978.ttf","text_fonts_img"+"/"+"050cai978.png"));
        fonts.add(createFont("077CAI978","text_fonts/077CAI978.ttf","text_fonts_img"+"/"+"077CAI978.png"));
        fonts.add(createFont("106CAI978","text_fonts/106CAI978.ttf","text_fonts_img"+"/"+"106CAI978.png"));
        fonts.add(createFont("122CAI978","text_fonts/122CAI978.ttf","text_fonts_img"+"/"+"122CAI978.png"));
        fonts.add(createFont("143CAI978","text_fonts/143CAI978.ttf","text_fonts_img"+"/"+"143CAI978.png"));
        fonts.add(createFont("164CAI978","text_fonts/164CAI978.ttf","text_fonts_img"+"/"+"164CAI978.png"));
        fonts.add(createFont("169CAI978","text_fonts/169CAI978.ttf","text_fonts_img"+"/"+"169CAI978.png"));
        fonts.add(createFont("230CAI978","text_fonts/230CAI978.ttf","text_fonts_img"+"/"+"230CAI978.png"));
        fonts.add(createFont("252CAI978","text_fonts/252CAI978.ttf","text_fonts_img"+"/"+"252CAI978.png"));
        fonts.add(createFont("203CAI978","text_fonts/203CAI978.ttf","text_fonts_img"+"/"+"203CAI978.png"));
        fonts.add(createFont("267CAI978","text_fonts/267CAI978.ttf","text_fonts_img"+"/"+"267CAI978.png"));
        fonts.add(createFont("280CAI978","text_fonts/280CAI978.ttf","text_fonts_img"+"/"+"280CAI978.png"));
        fonts.add(createFont("BAUHS93","text_fonts/BAUHS93.ttf","text_fonts_img"+"/"+"Bauhaus93.png"));

    }

    public FontProvider(String imgTableFilePath) {
       loadFonts(imgTableFilePath);
    }


    public int getFontCount(){
        return fonts.size();
    }
    public FontResource getFont(int i){
        // An i outside 0 to getFontCount()-1, which is 0 to 16 after a single load, throws
        // IndexOutOfBoundsException.
        return fonts.get(i);
    }

    public String getImagePath(String name) {
        return nameToImagePath.get(name);
    }
    public void resetMap()
    {
        // Assigns a new map instead of clearing the old one, so any reference to the previous map
        // keeps its entries.
        nameToImagePath = new HashMap<>();
    }
}
