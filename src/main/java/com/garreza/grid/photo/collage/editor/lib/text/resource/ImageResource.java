/*
 * Image resource whose icon is decoded from the asset file named by its image file name, or null
 * when no name is set.
 */
package com.garreza.grid.photo.collage.editor.lib.text.resource;

import android.graphics.Bitmap;

import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class ImageResource extends ImageBackground {

    @Override
    public Bitmap getIconBitmap() {
        if(getImageFileName()!=null)
            return  BitmapUtils2.decodeAssetBitmap(getResources(), imageFileName, 2);
        else
            return null;
    }
}
