/*
 * Supplies one StickerNewFragment page per sticker group, listed by a BannerStickerProvider built
 * in the constructor. getItem looks up the group for a position, hands the group and position to a
 * new fragment, and passes on the listeners stored on the adapter. Those setters must therefore
 * run before pages are created; only setOnItemClickListener also updates the page already shown.
 * setPrimaryItem records the page the pager shows, and getItemId ties each page to its group and
 * its position.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerIconLoader;
import com.garreza.grid.photo.collage.editor.sticker.provider.BannerStickerProvider;
import com.garreza.grid.photo.collage.editor.newsticker.layout.StickerNewFragment;

public class StickerNewPagerAdapter extends FragmentPagerAdapter {

    private StickerNewFragment.OnItemSelectedListener itemClickListener;
    private StickerNewFragment.OnStickerChosenListener stickerListener;
    /**
     * 选中的页面
     */
    private StickerNewFragment currentFragment;
    private BannerStickerProvider stickerCatalog;
    private StickerNewFragment.Callback pageListener;

    public StickerNewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        stickerCatalog = new BannerStickerProvider(context, true, true);
    }

    public void setStickerListener(StickerNewFragment.OnStickerChosenListener stickerListener) {
        this.stickerListener = stickerListener;
    }

    public void release() {

    }

    public StickerNewFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e("StickerNewPagerAdapter", "finalize:=============adapter ");

    }

    @Override
    public int getCount() {
        return stickerCatalog != null ? stickerCatalog.getCount() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Each catalog item is cast to StickerIconLoader to reach its StickerPack.
        StickerPack tempItem = ((StickerIconLoader) stickerCatalog.getItem(position)).getGroup();
        StickerNewFragment fragment = new StickerNewFragment();
        fragment.setSticker(tempItem, position);
        fragment.setOnItemClickListener(itemClickListener);
        fragment.setCallback(pageListener);
        // Only paid groups still locked (setSticker keeps their flag) get the sticker listener;
        // other pages get none.
        if (tempItem != StickerPack.DIY) {
            if (tempItem.isIsbuy()) {
                if (stickerListener != null) {
                    fragment.setStickerChosenListener(stickerListener);
                }
            }
        }
        return fragment;
    }

    /**
     * A page is known by its pack and place, so a new adapter in another pack order makes new pages
     * where packs moved and keeps the rest.
     */
    @Override
    public long getItemId(int position) {
        // For example, a pack with ordinal 3 at position 5 gets ID 3005, and the same pack at
        // position 6 gets 3006. FragmentPagerAdapter puts this ID into the fragment tag, so
        // getItem runs only when no fragment with that ID exists.
        return ((StickerIconLoader) stickerCatalog.getItem(position)).getGroup().ordinal() * 1000L + position;
    }

    public void setOnItemClickListener(StickerNewFragment.OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (currentFragment != null) {
            currentFragment.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this with the page it is showing, so currentFragment follows swipes. It
        // stays null until the first call.
        currentFragment = (StickerNewFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public void setPageListener(StickerNewFragment.Callback pageListener) {
        this.pageListener = pageListener;
    }
}
