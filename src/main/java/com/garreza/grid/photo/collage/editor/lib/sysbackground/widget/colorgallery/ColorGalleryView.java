/*
 * Wraps a Gallery of palette colour swatches and a GalleryPointerView in a frame inflated from a
 * layout. The adapter draws ColorPalette.colorCount plain views, each filled with
 * ColorPalette.getColor(position). The gallery's selected item is the one at the centre under the
 * pointer, and its colour goes to the listener. setGalleryLayout must size both children together,
 * because the pointer places its tip from the item height.
 */
package com.garreza.grid.photo.collage.editor.lib.sysbackground.widget.colorgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.colorpicker.ColorListener;
import com.garreza.grid.photo.collage.editor.widget.bg.color.ColorPalette;
import com.garreza.grid.photo.collage.editor.lib.sysbackground.widget.pointer.GalleryPointerView;

/**
 * Strip of the palette colours with a pointer on the centre one; the colour that comes to the
 * centre is reported to the listener.
 */
public class ColorGalleryView extends FrameLayout {
    private Gallery gallery;
    private GalleryPointerView pointerView;
    private ColorListener listener;
    private int itemWidth;
    private int itemHeight;

    public ColorGalleryView(Context context) {
        this(context, null);
    }

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_texture_gallery, this);
        gallery = findViewById(R.id.gallery);
        pointerView = findViewById(R.id.galleryPointer);
        // These are the default swatch sizes, used until setGalleryLayout replaces them.
        itemWidth = dp(20);
        itemHeight = dp(40);
        gallery.setAdapter(new ColorAdapter());
        gallery.setUnselectedAlpha(1.1f);
        // Starts the strip at the middle colour. Integer division means 41 colours start at index
        // 20.
        gallery.setSelection(ColorPalette.colorCount / 2);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection events can arrive before setListener, and those are dropped.
                if (listener != null) {
                    listener.onColorSelected(ColorPalette.getColor(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private int dp(float value) {
        // The cast truncates, so 20 dp at a density of 2.75 gives 55 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    public void setPointTo(int index) {
        // Moving the selection reports the new centre colour through the same listener as a swipe
        // does.
        gallery.setSelection(index);
    }

    public void setPointerVisibility(int visibility) {
        pointerView.setVisibility(visibility);
    }

    public void setPointerColor(int color) {
        pointerView.setTriangleColor(color);
    }

    /**
     * Sizes in dp; with isAbove the strip sits at the bottom and the pointer points down at it.
     */
    public void setGalleryLayout(int width, int height, int space, boolean isAbove) {
        itemWidth = dp(width);
        itemHeight = dp(height);
        // -1 is MATCH_PARENT, so the strip spans the frame's width and is one item high, pinned to
        // the bottom or the top.
        gallery.setLayoutParams(new LayoutParams(-1, itemHeight, isAbove ? Gravity.BOTTOM : Gravity.TOP));
        gallery.setSpacing(dp(space));
        // The pointer converts dp itself, so it is given the raw dp values, not the pixel sizes
        // computed above.
        pointerView.setItemSize(width, height);
        pointerView.setPointToBottom(isAbove);
    }

    private class ColorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ColorPalette.colorCount;
        }

        @Override
        public Object getItem(int position) {
            return ColorPalette.getColor(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, and their size is set again so a changed layout also
            // applies to them.
            View view = convertView != null ? convertView : new View(parent.getContext());
            view.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            view.setBackgroundColor(ColorPalette.getColor(position));
            return view;
        }
    }
}
