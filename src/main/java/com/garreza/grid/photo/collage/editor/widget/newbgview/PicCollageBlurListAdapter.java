/*
 * Adapter for the home background row, where position 0 is an add button and each later position
 * shows a washed-out thumbnail of a user photo. The constructor and setUris insert a null at index
 * 0 of the given list, build one cache file name per position and start a thread running loadTask.
 * loadTask crops each photo into a square thumbnail, draws translucent white over it and saves it
 * as a JPEG under that position's key. getItemCount returns 0 until loadTask posts back through
 * the handler and sets ready, so the row appears only after every thumbnail has been processed.
 * Binding prefers the cached thumbnail, and clicks report through ItemClickListener and move the
 * single selection kept in selectedPos.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.CanvasConfig;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.lib.utils.BitmapLoader;
import com.garreza.grid.photo.collage.editor.view.CollageOperationView;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PicCollageBlurListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Replaced in the constructor with one key per position; for example, position 3 uses
     * bg_image_blur_cache3.jpg.
     */
    private String[] cacheKeys = new String[20];
    private List<Uri> uris;
    private List<BgListHolder> holders;
    private CollageOperationView.BlurLoadListener loadListener;
    /**
     * -1 means no row is selected, since positions start at 0.
     */
    private int selectedPos = -1;
    private PicCollageBlurListAdapter.ItemClickListener itemClickListener;
    private ShowListener showListener;
    /**
     * Set only on the handler's thread once loadTask finishes; it gates getItemCount.
     */
    private boolean ready = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the adapter must be
     * built on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Computed on the first bind as 60dp in pixels, then reused for every Glide request.
     */
    int thumbSize = -1;

    public PicCollageBlurListAdapter(Context context, List<Uri> uris, CollageOperationView.BlurLoadListener loadListener) {
        this.context = context;
        this.holders = new ArrayList();
        this.uris = uris;
        // slot 0 holds the add button
        uris.add(0, null);
        // The keys are sized after the insert, so key i lines up with list position i; slot 0's
        // key is never written because loadTask starts at 1.
        cacheKeys = new String[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            cacheKeys[i] = "bg_image_blur_cache" + i + ".jpg";
        }

        // The load listener is set before the thread starts, so onLoadStart in loadTask sees it.
        this.setLoadListener(loadListener);
        Thread loadingThread = new Thread(loadTask);
        loadingThread.start();
    }

    // builds the whitened thumbnails off the main thread, then shows the list
    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            if (uris != null) {
                if (loadListener != null)
                    loadListener.onLoadStart();
                Bitmap bitmap;
                // Thumbnails are 100 px square on small screens and 160 px otherwise.
                int width = CanvasConfig.isSmallScreen() ? 100 : 160;
                // Starts at 1 to skip the null add slot.
                for (int i = 1; i < uris.size(); i++) {
                    try {
                        bitmap = BitmapLoader.loadBitmap(context, uris.get(i), width);
                        bitmap = BitmapUtils.cropToAspect(bitmap, width, width);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Canvas canvas = new Canvas(bitmap);
                            // White at alpha 100 of 255 lightens the whole thumbnail.
                            canvas.drawColor(Color.argb(100, 0xff, 0xff, 0xff));
                        }
                        BitmapStorage.saveJpeg(cacheKeys[i], bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Posting to the handler runs the ready flag, onLoadFinish and the refresh on its
                // thread, after every URI has been tried.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                        if (loadListener != null)
                            loadListener.onLoadFinish();
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bg_list_item_new, null);
        Resources resources = context.getResources();
        view.setLayoutParams(new RecyclerView.LayoutParams(resources.getDimensionPixelOffset(R.dimen.item_bg_image_size_new), ViewGroup.LayoutParams.MATCH_PARENT));
        BgListHolder holder = new BgListHolder(view);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BgListHolder bgListHolder = (BgListHolder) holder;
        if (thumbSize == -1)
            thumbSize = DensityUtils.dp2px(context, 60.0F);

        bgListHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add slot reports a null URI and returns before any selection change, so it
                // never becomes selected.
                if (position == 0) {
                    itemClickListener.onItemClick(null, position);
                    return;
                }
                if (itemClickListener != null && uris != null) {
                    Uri uri = uris.get(position);
                    if (uri != null) {
                        itemClickListener.onItemClick(uri, position);
                    }
                }
                // A second tap on the selected row also fires ShowListener; setSelected then does
                // nothing, since the position is unchanged.
                if (position == selectedPos) {
                    if (showListener != null) {
                        showListener.show();
                    }
                }
                setSelected(position);
            }
        });

        if (position == 0) {
            ViewEffects.bindFadeTouch(bgListHolder.itemView, context);

            bgListHolder.addButton.setVisibility(View.VISIBLE);
            bgListHolder.indexView.setVisibility(View.INVISIBLE);
            bgListHolder.itemContent.setVisibility(View.GONE);
            return;
        }

        bgListHolder.indexView.setVisibility(View.VISIBLE);
        bgListHolder.addButton.setVisibility(View.GONE);
        bgListHolder.itemContent.setVisibility(View.VISIBLE);

        // The cached thumbnail is re-encoded to PNG bytes for Glide; with no cache file, Glide
        // loads the original URI at the same size instead.
        Bitmap bitmap = BitmapStorage.loadBitmap(cacheKeys[position]);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            Glide.with(context).load(b)
                    .override(thumbSize, thumbSize)
                    .into(bgListHolder.thumbView);
        } else {
            Glide.with(context).load(uris.get(position))
                    .override(thumbSize, thumbSize)
                    .into(bgListHolder.thumbView);
        }
        // The label equals the position, so the first photo is labelled 1.
        bgListHolder.indexView.setText("" + position);

        if (position == selectedPos) {
            bgListHolder.selectedIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(Integer.valueOf(R.mipmap.item_selected_mark))
                    .override(thumbSize, thumbSize)
                    .into(bgListHolder.selectedIcon);

            bgListHolder.indexView.setTextColor(Color.WHITE);
        } else {
            bgListHolder.selectedIcon.setVisibility(View.GONE);
            bgListHolder.indexView.setTextColor(Color.parseColor("#4dffffff"));
        }

    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    /**
     * Redraws both the new and the previous row; moving from 2 to 5 refreshes rows 5 and 2.
     */
    private void setSelected(int pos) {
        if (selectedPos != pos) {
            int pre = selectedPos;
            selectedPos = pos;
            notifyItemChanged(pos);
            notifyItemChanged(pre);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the add slot as well, so three URIs give four rows once ready.
        return uris != null && ready ? uris.size() : 0;
    }

    public void setItemClickListener(PicCollageBlurListAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setLoadListener(CollageOperationView.BlurLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Repeats the constructor's steps on the new list: it inserts the null slot, rebuilds the keys
     * and starts a fresh loading thread.
     */
    public void setUris(List<Uri> uris) {
        this.uris = uris;
        uris.add(0, null);
        cacheKeys = new String[uris.size()];
        for (int i = 0; i < uris.size(); i++) {
            cacheKeys[i] = "bg_image_blur_cache" + i + ".jpg";
        }
        Thread loadingThread = new Thread(loadTask);
        loadingThread.start();
    }

    /**
     * Gets the tapped URI (null for the add slot) and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(Uri uri, int pos);
    }

    /**
     * Fired when the already selected row is tapped again.
     */
    public interface ShowListener {
        void show();
    }

    public class BgListHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView, selectedIcon;
        private TextView indexView;
        private View itemContent;
        private View addButton;

        public BgListHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.item_bg_thumb);
            selectedIcon = view.findViewById(R.id.selected_icon);
            indexView = view.findViewById(R.id.item_title);
            indexView.setTypeface(PicGridBaseApplication.fontTypeface);
            itemContent = view.findViewById(R.id.item_content);
            addButton = view.findViewById(R.id.button);
            // Clearing the background leaves only the mark that onBindViewHolder loads into this
            // view.
            selectedIcon.setBackgroundResource(0);
        }
    }
}
