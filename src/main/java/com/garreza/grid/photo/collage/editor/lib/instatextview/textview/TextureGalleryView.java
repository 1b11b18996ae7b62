/*
 * A compound view that inflates a Gallery and a pointer view, then reports each selected texture
 * to a listener as an ImageResource and its index. setAdapter must come before applyLayout: it
 * wires the selection listener, and applyLayout calls updateSize on that adapter. applyLayout
 * sizes the gallery from dp values and places it at the bottom or the top of the frame, with the
 * pointer facing the matching way. Subclasses of TextureAdapter supply the ItemProvider that is
 * read each time an item is selected.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.widget.bg.color.ColorPalette;
import com.garreza.grid.photo.collage.editor.model.source.ItemProvider;
import com.garreza.grid.photo.collage.editor.lib.text.resource.ImageResource;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.sysbackground.widget.pointer.GalleryPointerView;

public class TextureGalleryView extends FrameLayout {
    private Gallery gallery;
    private GalleryPointerView pointerView;
    private TextureAdapter adapter;
    private OnChangedListener changeListener;
    private Context context;

    public TextureGalleryView(Context context) {
        super(context);
        initView(context);
    }

    public TextureGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setAdapter(TextureAdapter adapter) {
        this.adapter = adapter;
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(1.1f);
        gallery.setSelection(ColorPalette.colorCount / 2);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter field is read at selection time, so a later setAdapter is used.
                // Positions at or past the provider's count give no callback.
                if (changeListener != null && position < TextureGalleryView.this.adapter.items.getCount()) {
                    changeListener.onChanged((ImageResource) TextureGalleryView.this.adapter.items.getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOnChangedListener(OnChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setPointTo(int index) {
        gallery.setSelection(index);
    }

    public void setPointerColor(int color) {
        pointerView.setTriangleColor(color);
    }

    public void setPointerVisibility(int visibility) {
        pointerView.setVisibility(visibility);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_texture_gallery, this, true);
        gallery = findViewById(R.id.gallery);
        pointerView = findViewById(R.id.galleryPointer);
    }

    public interface OnChangedListener {
        void onChanged(ImageResource ground, int pos);
    }

    public abstract static class TextureAdapter extends BaseAdapter {
        /**
         * The selection listener calls getCount on this once a change listener is set, so a
         * subclass must assign it before any selection or a null dereference follows.
         */
        public ItemProvider items;
        protected Context context;
        protected int itemWidth = 0;
        protected int itemHeight = 0;

        public TextureAdapter(Context context) {
            this.context = context;
        }

        /**
         * Gets the same dp values that were passed to applyLayout, not converted to px.
         */
        public abstract void updateSize(int width, int height);
    }

    /**
     * Width and spacing are given in dp and converted here; for example, textureImageHeight 50 at
     * density 2 gives a gallery 100 px tall. With isAbove set, the gallery sits at the bottom and
     * the pointer points down.
     */
    public void applyLayout(int textureImageWidth, int textureImageHeight, int space, boolean isAbove) {
        if (isAbove) {
            // -1 is MATCH_PARENT, so the gallery spans the full width of the frame.
            gallery.setLayoutParams(new LayoutParams(-1, DensityUtils.dpToPx(context, textureImageHeight), Gravity.BOTTOM));
        } else {
            gallery.setLayoutParams(new LayoutParams(-1, DensityUtils.dpToPx(context, textureImageHeight), Gravity.TOP));
        }
        gallery.setSpacing(DensityUtils.dpToPx(context, space));
        adapter.updateSize(textureImageWidth, textureImageHeight);
        pointerView.setItemSize(textureImageWidth, textureImageHeight);
        pointerView.setPointToBottom(isAbove);
    }
}
