/*
 * Shows the stickers of one type in a grid and passes each tapped sticker to a registered
 * listener. The type comes from the one-argument constructor. onCreateView inflates the grid,
 * builds a StickerAdapter for that type with the hosting activity as context, and installs a click
 * handler that looks up the tapped item. onDestroy releases the adapter.
 */
package com.garreza.grid.photo.collage.editor.stickers.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.stickers.factory.StickerFactory.StickerType;
import com.garreza.grid.photo.collage.editor.stickers.resource.adapter.StickerAdapter;

@SuppressLint("ValidFragment")
public class PicStickerGridFragment extends Fragment {
    /**
     * Stays null when the no-argument constructor is used, and is then handed to the adapter and
     * to the listener as null.
     */
    private StickerType sticker;
    private StickerAdapter adapter;
    private GridView gridView;
    /**
     * May be null, in which case taps are ignored; the click handler reads this field at tap time,
     * so it can be set before or after the view exists.
     */
    private PicStickerGridFragment.OnStickerClickListener listener;

    public PicStickerGridFragment() {
    }

    @SuppressLint("ValidFragment")
    public PicStickerGridFragment(StickerType stickerType) {
        this.sticker = stickerType;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_pic_sticker_grid, viewGroup, false);
        this.gridView = (GridView) view.findViewById(R.id.sticker_grid_view);
        // A fresh adapter is built on every view creation, replacing the one that the click
        // handler and releaseAdapter read.
        this.adapter = new StickerAdapter();
        this.adapter.setContext(this.getActivity());
        this.adapter.setStickerType(this.sticker);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long sticker) {
                // The item at position i is cast to ImageBackground, so the adapter's items must
                // be of that type.
                ImageBackground resourceSticker = (ImageBackground) PicStickerGridFragment.this.adapter.getItem(i);
                if (PicStickerGridFragment.this.listener != null) {
                    PicStickerGridFragment.this.listener.onStickerClick(resourceSticker, PicStickerGridFragment.this.sticker);
                }

            }
        });
        this.gridView.setAdapter(this.adapter);
        return view;
    }

    @Override
    public void onDestroy() {
        this.releaseAdapter();
        super.onDestroy();
    }

    public void setOnStickerIconItemClickListener(PicStickerGridFragment.OnStickerClickListener listener) {
        this.listener = listener;
    }

    public void releaseAdapter() {
        // The adapter is still null if onCreateView never ran.
        if (this.adapter != null) {
            this.adapter.release();
        }

    }

    public interface OnStickerClickListener {
        void onStickerClick(ImageBackground resource, StickerType stickerType);
    }
}
