/*
 * Lazily built singleton that lists fifteen background textures, PNG assets under text/bg_texture,
 * and serves them by position through ItemProvider. The first getInstance call builds the list
 * with the Context it is given. Later calls ignore their argument and return that same instance.
 * Each entry is an ImageResource that carries the Context, its asset path and the ASSERT source
 * type, and its bitmap is decoded later by ImageResource.getIconBitmap.
 */
package com.garreza.grid.photo.collage.editor.lib.text.resource.provider;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes.SourceType;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.lib.text.resource.ImageResource;

import java.util.ArrayList;
import java.util.List;

public class BgTextureProvider implements ItemProvider {

    private List<ImageResource> textures;
    /**
     * Static, so the instance and the first Context it captured live as long as the class stays
     * loaded; getInstance does no locking.
     */
    private static BgTextureProvider instance;

    private Context context;

    private BgTextureProvider(Context context) {

        this.context = context;
        textures = new ArrayList<>();

        // The order of these calls fixes each texture's position: getItem(0) is 01.png and
        // getItem(14) is 15.png, so getCount() is 15.
        textures.add(createTexture("bt_1","text/bg_texture/01.png"));
        textures.add(createTexture("bt_2","text/bg_texture/02.png"));
        textures.add(createTexture("bt_3","text/bg_texture/03.png"));
        textures.add(createTexture("bt_4","text/bg_texture/04.png"));
        textures.add(createTexture("bt_5","text/bg_texture/05.png"));
        textures.add(createTexture("bt_6","text/bg_texture/06.png"));
        textures.add(createTexture("bt_7","text/bg_texture/07.png"));
        textures.add(createTexture("bt_8","text/bg_texture/08.png"));
        textures.add(createTexture("bt_9","text/bg_texture/09.png"));
        textures.add(createTexture("bt_10","text/bg_texture/10.png"));
        textures.add(createTexture("bt_11","text/bg_texture/11.png"));
        textures.add(createTexture("bt_12","text/bg_texture/12.png"));
        textures.add(createTexture("bt_13","text/bg_texture/13.png"));
        textures.add(createTexture("bt_14","text/bg_texture/14.png"));
        textures.add(createTexture("bt_15","text/bg_texture/15.png"));

    }

    public static BgTextureProvider getInstance(Context context){
        if(instance == null){
            instance = new BgTextureProvider(context);
        }
        return instance;
    }

    @Override
    public int getCount(){
        return this.textures.size();
    }

    /**
     * context is assigned in the constructor before any texture is added, so every entry receives
     * the same non-null reference passed to the first getInstance call.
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
        // Does no bounds check: an i outside 0 to getCount()-1, here 0 to 14, throws
        // IndexOutOfBoundsException.
        return textures.get(i);
    }
}
