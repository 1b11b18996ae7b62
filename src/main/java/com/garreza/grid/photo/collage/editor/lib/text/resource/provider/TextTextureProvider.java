/*
 * Lazily created singleton that lists fifteen text-fill textures, PNG assets under
 * text/text_texture, and exposes them by index through ItemProvider. It is built on the first
 * getInstance call with that call's Context. Any later Context argument is ignored and the same
 * instance comes back. Each entry is an ImageResource that carries the Context, its asset path and
 * the ASSERT source type, so the picture is only decoded when its icon bitmap is requested.
 */
package com.garreza.grid.photo.collage.editor.lib.text.resource.provider;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.lib.text.resource.ImageResource;

import java.util.ArrayList;
import java.util.List;

public class TextTextureProvider implements ItemProvider{

    private List<ImageResource> textures;
    /**
     * A static field, so the list and the Context captured on first use are shared by every
     * caller; getInstance does no locking.
     */
    private static TextTextureProvider instance;

    private Context context;

    private TextTextureProvider(Context context) {

        this.context = context;
        textures = new ArrayList<>();

        // Insertion order is the index order: getItem(0) returns 01.png, getItem(14) returns
        // 15.png, and getCount() returns 15.
        textures.add(createTexture("tt_1","text/text_texture/01.png"));
        textures.add(createTexture("tt_2","text/text_texture/02.png"));
        textures.add(createTexture("tt_3","text/text_texture/03.png"));
        textures.add(createTexture("tt_4","text/text_texture/04.png"));
        textures.add(createTexture("tt_5","text/text_texture/05.png"));
        textures.add(createTexture("tt_6","text/text_texture/06.png"));
        textures.add(createTexture("tt_7","text/text_texture/07.png"));
        textures.add(createTexture("tt_8","text/text_texture/08.png"));
        textures.add(createTexture("tt_9","text/text_texture/09.png"));
        textures.add(createTexture("tt_10","text/text_texture/10.png"));
        textures.add(createTexture("tt_11","text/text_texture/11.png"));
        textures.add(createTexture("tt_12","text/text_texture/12.png"));
        textures.add(createTexture("tt_13","text/text_texture/13.png"));
        textures.add(createTexture("tt_14","text/text_texture/14.png"));
        textures.add(createTexture("tt_15","text/text_texture/15.png"));

    }

    public static TextTextureProvider getInstance(Context context){
        if(instance == null){
            instance = new TextTextureProvider(context);
        }
        return instance;
    }

    @Override
    public int getCount(){
        return this.textures.size();
    }

    /**
     * Runs only from the constructor after context is assigned, so every texture holds the Context
     * given to the first getInstance call.
     */
    protected ImageResource createTexture(String name,String bitmapPath){
        ImageResource texture = new ImageResource();
        texture.setContext(context);
        texture.setImageFileName(bitmapPath);
        texture.setImageType(SourceType.ASSERT);
        return texture;
    }

    @Override
    public BackgroundRes getItem(int i) {
        // Does no range check: indexes below 0 or above 14 throw IndexOutOfBoundsException.
        return textures.get(i);
    }
}
