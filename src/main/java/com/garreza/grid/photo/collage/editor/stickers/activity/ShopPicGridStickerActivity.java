/*
 * Sticker store screen that lists sticker groups from StickerGroupManager in a single-column
 * RecyclerView through PicStickerStoreAdapter. Views are bound by ButterKnife.bind after the
 * layout is set. The adapter is built on the manager's online group list, and loadGroups reports
 * back through StatusCallback: onDone redraws the list and hides the progress bar, and onError
 * only hides the bar. A StickerGroup passed as the "GROUP" extra is forwarded at once to
 * PicGridStickerActivity. onResume redraws the rows so their download status is current.
 */
package com.garreza.grid.photo.collage.editor.stickers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.stickers.adapter.PicStickerStoreAdapter;
import com.garreza.grid.photo.collage.editor.stickers.StatusCallback;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerGroupManager;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.viewpagerindicator.SimpleLineIndicator;
import com.leochuan.AutoPlayRecyclerView;

import java.io.Serializable;

public class ShopPicGridStickerActivity extends TemplatePicFragmentActivityUtils {


    /**
     * These fields are package-private because ShopPicGridStickerActivity_ViewBinding assigns them
     * directly.
     */
    RecyclerView recyclerView;


    SimpleLineIndicator stickr_indicator;
    AutoPlayRecyclerView stickr_topbanner;
    ProgressBar progressbar;

    private PicStickerStoreAdapter stickerAdapter;

    private StickerGroupManager stickerStore;


    /**
     * Called by the binding when back_btn is clicked.
     */
    void backBtnClick() {
        finish();
    }

    void shareBtnClick() {
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pic_grid_sticker);
        // Binding has to follow setContentView, because the views are found in the content that
        // call installs.
        ButterKnife.bind(this);
        // The arguments are span count 1, orientation 1 (VERTICAL) and no reverse layout, which
        // gives one vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, 1, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.stickerStore = new StickerGroupManager(this);
        this.stickerAdapter = new PicStickerStoreAdapter(this, this.stickerStore.getOnlineGroups());
        this.stickerStore.getOnlineGroups();
        this.recyclerView.setAdapter(this.stickerAdapter);

        // getSerializableExtra returns null when the extra is absent, so the instanceof test skips
        // forwarding in that case.
        Serializable object = getIntent().getSerializableExtra("GROUP");
        if (object instanceof StickerGroup) {
            StickerGroup group = (StickerGroup) object;
            Intent intent = new Intent(this, PicGridStickerActivity.class);
            intent.putExtra("GROUP", group);
            intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
            // COUNT falls back to 0 when the incoming intent lacks it.
            intent.putExtra("COUNT", getIntent().getIntExtra("COUNT", 0));
            startActivity(intent);
        }

        this.stickerStore.loadGroups(new StatusCallback() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onDone() {
                // onDone only notifies the adapter, so loaded groups appear only if they end up in
                // the list the adapter was built with.
                ShopPicGridStickerActivity.this.stickerAdapter.notifyDataSetChanged();
                ShopPicGridStickerActivity.this.progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Error error) {
                // On error the progress bar is hidden and the list is left unchanged.
                ShopPicGridStickerActivity.this.progressbar.setVisibility(View.GONE);

            }
        });
        setupStickers();
    }


    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {

        super.onPause();
    }

    protected void onResume() {

        super.onResume();
        // Redrawing on resume re-runs each row's downloaded/download check after returning from
        // the detail screen.
        this.stickerAdapter.notifyDataSetChanged();
    }

    private void setupStickers() {
    }
}
