/*
 * Makes one BrushNewFragment per entry of OrderedStickerProvider, handing it the pack, the
 * position and the listeners stored on the adapter. getItem copies the listeners only when a
 * fragment is created, so they must be set before the pager is attached. setPrimaryItem records
 * the visible fragment for getCurrentFragment.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity.adapter;

import app.debug.log.DebugLog;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garreza.grid.photo.collage.editor.newsticker.layout.BrushNewFragment;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerIconLoader;
import com.garreza.grid.photo.collage.editor.sticker.provider.OrderedStickerProvider;

public class BrushStickerPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stays null until the pager has made some page primary.
     */
    private BrushNewFragment currentFragment;
    private OrderedStickerProvider categoryList;
     private  BrushNewFragment.OnSelectionListener itemClickListener;
    private  BrushNewFragment.OnTapListener closeListener;
    private  BrushNewFragment.Callback fragmentListener;
    private  BrushNewFragment.OnBuyListener stickerSelectListener; 
    public BrushStickerPagerAdapter( FragmentManager fm, Context context) {
        super(fm);
        categoryList = new OrderedStickerProvider(context);
    }
       
    public void setStickerSelectListener(BrushNewFragment.OnBuyListener stickerSelectListener) {
        this.stickerSelectListener = stickerSelectListener;
    }

    public BrushNewFragment getCurrentFragment(){
        return currentFragment;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        DebugLog.log("finalize:=============adapter ");
    }

    public int getCount() {
        // Reports no pages if there is no provider.
        return categoryList != null ? categoryList.getCount() : 0;
    }

    public Fragment getItem(int position) {
        // Each provider item must be a StickerIconLoader; its theme is the pack shown on that
        // page.
        BrushPack currentBrush = ((StickerIconLoader)categoryList.getItem(position)).getTheme();

        BrushNewFragment fragment = new BrushNewFragment();
        fragment.setBrush(currentBrush,position);
        fragment.setOnItemClickListener(itemClickListener);
        fragment.setCallback(fragmentListener);
        fragment.setOnTapListener(closeListener);
        // The buy listener is attached only for paid packs still locked (setBrush keeps their
        // flag), and only if one has been set.
        if(currentBrush.isIsbuy() && this.stickerSelectListener != null){
            fragment.setOnBuyListener(stickerSelectListener);
        }
        return fragment;
    }


    public void setOnItemClickListener( BrushNewFragment.OnSelectionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Also pushes the listener to the visible fragment, which already exists; other fragments
        // keep the one they were given at creation.
        if(currentFragment != null){
            currentFragment.setOnItemClickListener(itemClickListener);
        }
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The object is the fragment the pager made for this position, so the cast holds.
        currentFragment = (BrushNewFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public void setCloseListener(BrushNewFragment.OnTapListener closeListener) {
        this.closeListener = closeListener;
    }

    public void release() {
    	 
      }

    public void setFragmentListener( BrushNewFragment.Callback l) {
        fragmentListener = l;
    }
}
