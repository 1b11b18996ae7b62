/*
 * Gallery adapter that shows one icon thumbnail for each entry of the background-texture provider,
 * with cell sizes taken from dp values passed to updateSize. getView reuses a passed-in view when
 * there is one, so sizing is applied only when a new view is created.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.garreza.grid.photo.collage.editor.lib.text.resource.ImageResource;
import com.garreza.grid.photo.collage.editor.lib.text.resource.provider.BgTextureProvider;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.view.image.BorderImageView;

public class IconGalleryAdapter extends TextureGalleryView.TextureAdapter {

    public IconGalleryAdapter(Context context) {
        super(context);
        this.items = BgTextureProvider.getInstance(context);
    }

    @Override
    public void updateSize(int height, int width) {
        // Sizes arrive in dp and are stored in pixels. Call this before the first views are built,
        // because recycled views keep their old layout params.
        this.itemHeight = DensityUtils.dpToPx(this.context, height);
        this.itemWidth = DensityUtils.dpToPx(this.context, width);
    }

    @Override
    public int getCount() {
        return this.items.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the texture resource; callers that need the resource
        // must look it up in items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorderImageView imageView;
        if(convertView == null) {
            imageView = new BorderImageView(this.context);
            // Gallery.LayoutParams takes width then height, so itemHeight becomes the cell width
            // and itemWidth its height.
            imageView.setLayoutParams(new Gallery.LayoutParams(this.itemHeight, this.itemWidth));
        } else {
            imageView = (BorderImageView)convertView;
        }

        // For a position past the end, a recycled view keeps showing its previous bitmap.
        if(position < this.items.getCount()) {
            imageView.setImageBitmap(((ImageResource)this.items.getItem(position)).getIconBitmap());
        }

        return imageView;
    }
}
