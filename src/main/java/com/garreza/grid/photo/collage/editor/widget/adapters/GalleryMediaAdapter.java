/*
 * Cursor-backed grid of thumbnails for the media picker. newView inflates a square cell a quarter
 * of the screen wide and stores an ItemHolder as the view's tag. bindView resolves an image or
 * video URI from the cursor according to mode, loads it through Glide with placeholder and error
 * drawables, and adds any URI whose load fails to the static loadedUris. The badge appears only in
 * multi-select mode, when the picker activity reports a nonzero count for that URI. addItem
 * collects MediaItems in items, clearing the list first whenever the options forbid multiple
 * selection for the current mode.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.CursorAdapter;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.PicGridSelectPicActivity;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.utils.AppInitializer;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaItem;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaOptions;
import com.garreza.grid.photo.collage.editor.mediapicker.utils.MediaUriResolver;
import com.garreza.grid.photo.collage.editor.widget.MyPickerImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GalleryMediaAdapter extends CursorAdapter implements AbsListView.RecyclerListener {
    /**
     * Shared by all instances. Holds the URIs whose Glide load failed.
     */
    public static ArrayList<Uri> loadedUris = new ArrayList<>();
    private List<MediaItem> items = new ArrayList<>();
    /**
     * Last size passed to setItemSize. Starting at 0 means the first nonzero size is always
     * applied.
     */
    private int currentSize = 0;
    private int selectedCount = 0;
    private List<MyPickerImageView> attachedViews = new ArrayList<>();
    /**
     * -1 skips image loading in bindView. The constructor sets it to a quarter of the screen
     * width.
     */
    public int imageSize;
    private RelativeLayout.LayoutParams itemLayoutParams;
    /**
     * One params object applied to every cell in newView, fixed at construction.
     */
    private AbsListView.LayoutParams gridLayoutParams;
    private MediaOptions options;
    /**
     * 1 means photos. Any other value loads video URIs, and 2 is the mode checked against
     * canSelectMultiVideo.
     */
    private int mode;
    private List<ItemHolder> holders;

    /**
     * Passes null items, so the empty list created by the field initializer is kept.
     */
    public GalleryMediaAdapter(Context context, Cursor cursor, int flags, int _mode, MediaOptions _options) {
        this(context, cursor, flags, null, _mode, _options);
    }

    private class ItemHolder {
        MyPickerImageView image;
        FrameLayout badge;
    }

    /**
     * Empties items when the current mode's media cannot be multi-selected, and returns whether it
     * did. Example: in mode 1 without multi-photo, adding A and then B leaves items as [B].
     */
    private boolean clearIfInvalid() {
        int i = mode;
        if (i != 1) {
            if (i == 2 && !options.canSelectMultiVideo()) {
                items.clear();
                return true;
            }
        } else if (!options.canSelectMultiPhoto()) {
            items.clear();
            return true;
        }
        return false;
    }

    /**
     * Duplicates are detected with MediaItem.equals, so adding an item that is already present
     * leaves the list unchanged.
     */
    public void addItem(MediaItem item) {
        clearIfInvalid();
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void setMode(int m) {
        mode = m;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        // The holder was stored as the view's tag in newView.
        ItemHolder holder = (ItemHolder) view.getTag();
        final Uri uri = mode == 1 ? MediaUriResolver.getImageUri(cursor) : MediaUriResolver.getVideoUri(cursor);
        if (imageSize != -1) {
            // On the main thread the load is resized to imageSize square. Off the main thread it
            // is loaded without an override.
            if (Util.isOnMainThread()) {
                RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(context).load(uri).placeholder(R.drawable.shape_gallery_default)).error(R.mipmap.gallery_load_error);

                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> h, boolean b) {
                        if (!loadedUris.contains(uri)) {
                            loadedUris.add(uri);
                        }
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> h, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                        return false;
                    }
                });


                com.bumptech.glide.request.BaseRequestOptions request = requestBuilder.dontAnimate();
                ((RequestBuilder) request.override(imageSize, imageSize)).into(holder.image);
            } else {
                RequestBuilder requestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(context).load(uri).placeholder(R.drawable.shape_gallery_default)).error(R.mipmap.gallery_load_error);

                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> h, boolean b) {
                        loadedUris.add(uri);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> h, com.bumptech.glide.load.DataSource dataSource, boolean b) {
                        return false;
                    }
                });


                ((RequestBuilder) requestBuilder.dontAnimate()).into(holder.image);
            }
        }
        // Single-select mode always hides the badge.
        if (PicGridSelectPicActivity.isSingleSelectMode()) {
            holder.badge.setVisibility(View.GONE);
        } else if (PicGridSelectPicActivity.getSelectedCount(uri) != 0) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        GalleryMediaAdapter.ItemHolder holder = new GalleryMediaAdapter.ItemHolder();
        View view = View.inflate(context, R.layout.item_gallery_media, null);
        // The padding is 4 raw pixels, not dp.
        view.setPadding(4, 4, 4, 4);
        holder.image = (MyPickerImageView) view.findViewById(R.id.gallery_item_image);
        holder.badge = (FrameLayout) view.findViewById(R.id.markView);
        RelativeLayout container = view.findViewById(com.garreza.grid.photo.collage.editor.R.id.container);
        // Both dimensions are MATCH_PARENT, and this one params object is shared by the image and
        // the badge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,-1);
        holder.image.setLayoutParams(params);
        holder.badge.setLayoutParams(params);
        view.setLayoutParams(gridLayoutParams);
        view.setTag(holder);
        // Kept so recycleHolders can recycle this cell's image.
        holders.add(holder);
        return view;
    }

    public GalleryMediaAdapter(Context context, Cursor cursor, int flags, List<MediaItem> newItems, int _mode, MediaOptions _options) {
        super(context, cursor, flags);
        new Handler();
        imageSize = -1;
        if (newItems != null) {
            items = newItems;
        }
        mode = _mode;
        options = _options;
        // Example: a screen 1080 px wide gives 270 px cells and a 270 px Glide override.
        int itemSize = DensityUtils.getScreenWidth(context) / 4;
        itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        imageSize = itemSize;
        gridLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
        AppInitializer.init();
        holders = new ArrayList<>();
    }

    /**
     * Recycles every stored image and then empties both lists, so a later call only touches
     * holders created after this one.
     */
    public void recycleHolders() {
        attachedViews.clear();
        for (ItemHolder holder : holders) {
            BitmapUtils2.recycleImageView(holder.image);
        }
        holders.clear();
    }

    public void setItems(List<MediaItem> items1) {
        items = items1;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Updates the shared itemLayoutParams in place and refreshes the grid. Passing the current
     * size again is ignored.
     */
    public void setItemSize(int size) {
        if (size != currentSize) {
            currentSize = size;
            RelativeLayout.LayoutParams params = itemLayoutParams;
            params.height = size;
            params.width = size;
            notifyDataSetChanged();
        }
    }

    public void setSelectedCount(int selectedCount2) {
        selectedCount = selectedCount2;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        attachedViews.remove((MyPickerImageView) view.findViewById(R.id.gallery_item_image));
    }
}
