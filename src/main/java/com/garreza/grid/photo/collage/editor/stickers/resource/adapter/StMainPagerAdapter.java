/*
 * Builds every sticker-grid page up front, one per type the factory reports, and keeps the
 * fragments in a list. This lets listener and release calls reach every page, including pages the
 * pager has never shown. Page position i matches factory type i and title i, because all three are
 * read by the same index.
 */
package com.garreza.grid.photo.collage.editor.stickers.resource.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garreza.grid.photo.collage.editor.stickers.factory.StickerFactory;
import com.garreza.grid.photo.collage.editor.stickers.fragment.PicStickerGridFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the preset sticker picker: one PicStickerGridFragment per StickerFactory type, titled
 * with the factory's title, all reporting taps to one listener.
 */
public class StMainPagerAdapter extends FragmentPagerAdapter {
    private final StickerFactory factory;
    private final List<PicStickerGridFragment> fragments = new ArrayList<>();

    public StMainPagerAdapter(FragmentManager fragmentManager, Context context) {
        // With this behaviour only the page on screen is resumed; the pager holds the other pages
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.factory = new StickerFactory(context);
        // The fragments exist before the pager asks for any page, and getItem hands back these
        // same instances.
        for (int i = 0; i < factory.getCount(); i++) {
            fragments.add(new PicStickerGridFragment(factory.getType(i)));
        }
    }

    /**
     * Applies to all pages at once, so one call after construction covers every sticker type.
     */
    public void setOnStickerIconItemClickListener(PicStickerGridFragment.OnStickerClickListener listener) {
        for (PicStickerGridFragment fragment : fragments) {
            fragment.setOnStickerIconItemClickListener(listener);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, in the same order the pages were built.
        return factory.getTitle(position);
    }

    /** Frees the grids' bitmaps. */
    public void release() {
        // Each page frees its own grid adapter; pages that were never shown are reached too.
        for (PicStickerGridFragment fragment : fragments) {
            fragment.releaseAdapter();
        }
    }
}
