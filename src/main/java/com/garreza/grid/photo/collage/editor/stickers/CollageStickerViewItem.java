/*
 * One page of the sticker panel for a single group. When the group's stickers are usable, because
 * it is not online or because its zip is complete and unzipped, it fills a four-column vertical
 * grid with the group's items; otherwise it shows a banner with the group's image and name whose
 * click opens the download screen. refresh makes that choice, while loadIfAvailable retries only
 * the grid path after a bus event.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.stickers.activity.PicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerFileUtils;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerItemManager;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

class CollageStickerViewItem extends BaseView {
    ImageView banner;
    View banner_root;
    private CollageBarStickerViewItemAdapter.OnItemClickListener barItemClickListener;
    private StickerGroup group;
    TextView name;
    RecyclerView recyclerView;

    public CollageStickerViewItem(Context context, StickerGroup stickerGroup) {
        super(context);
        // Assigned after super(context) has already run initView, so refresh must be called
        // afterwards for the group to show.
        this.group = stickerGroup;
    }

    private void loadItemAdapter() {
        // View.post runs the work on the main thread, holding it until the view is attached if it
        // is not yet.
        post(new Runnable() {
            public void run() {
                CollageBarStickerViewItemAdapter adapter = new CollageBarStickerViewItemAdapter(getContext(), group.getManager().getItems());
                adapter.setOnItemClickListener(barItemClickListener);
                CollageStickerViewItem.this.recyclerView.setAdapter(adapter);
                // Hides the download banner once the grid has an adapter.
                CollageStickerViewItem.this.banner_root.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // Only groups whose manager is a StickerItemManager are shown; others leave the page
        // untouched.
        if (this.recyclerView != null && this.group != null && (this.group.getManager() instanceof StickerItemManager)) {
            // Reads as: not online, or zip complete and unzipped.
            if (!this.group.isOnline() || (this.group.isOnline() && StickerFileUtils.isZipComplete(this.group) && StickerFileUtils.isUnzipped(this.group))) {
                loadItemAdapter();
                return;
            }
            // Files not ready, so the banner and name are shown instead of the grid.
            this.banner_root.setVisibility(View.VISIBLE);
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext().getApplicationContext()).load(this.group.getBanner())
                    .apply(new RequestOptions().placeholder(R.drawable.collage_img_sticker_group)).diskCacheStrategy(DiskCacheStrategy.ALL)).centerCrop()).into(this.banner);
            this.name.setText(this.group.getName());
        }
    }

    public void loadIfAvailable() {
        if (this.group != null) {
            // Same readiness test as refresh, but it never shows the banner and skips the
            // recyclerView and manager checks.
            if (!this.group.isOnline() || (this.group.isOnline() && StickerFileUtils.isZipComplete(this.group) && StickerFileUtils.isUnzipped(this.group))) {
                loadItemAdapter();
            }
        }
    }

    void download() {
        downloadClick();
    }

    void downloadClick() {
        Intent intent = new Intent(getContext(), PicGridStickerActivity.class);
        // Passes the group and its name and count to the download activity.
        intent.putExtra("GROUP", this.group);
        intent.putExtra("NAME", this.group.getName());
        intent.putExtra("COUNT", this.group.getCount());
        getContext().startActivity(intent);
    }

    public void setBarItemClickListener(CollageBarStickerViewItemAdapter.OnItemClickListener listener) {
        this.barItemClickListener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs from the BaseView constructor, before group is assigned, so only layout setup
        // happens here.
        FrameLayout.inflate(getContext(), R.layout.view_collage_sticker_item, this);
        ButterKnife.bind(this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        ((LinearLayoutManager) layoutManager).setOrientation(1);
        this.recyclerView.setLayoutManager(layoutManager);
    }
}
