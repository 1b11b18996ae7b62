/*
 * PagerAdapter whose pages are a fixed set of ready-made views. The list is copied at
 * construction, each page object is the view itself, and destroying a page only removes the view
 * from the container.
 */
package com.garreza.grid.photo.collage.editor.stickers.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerViewPagerAdapter extends PagerAdapter {
    private CopyOnWriteArrayList<View> views;

    public StickerViewPagerAdapter(ArrayList<View> views) {
        // Copying means later changes to the caller's ArrayList do not change the pages.
        this.views = new CopyOnWriteArrayList<>(views);
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.views.size();
    }

    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = this.views.get(position);
        // A view can have only one parent, so it is detached from any previous parent before being
        // added, otherwise addView would throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the view itself, so identity comparison is enough.
        return view == object;
    }
}
