/*
 * Lists the user's saved DIY stickers, read from a folder on external storage, behind a fixed
 * "add" tile at position 0. loadStickers rebuilds the list by walking that folder, and adapter
 * position p shows stickers.get(p - 1). In editable mode each sticker shows a delete button that
 * removes its small icon file and the full-size file at the same path without "_small", then
 * reloads from disk and redraws every row. Taps and long presses on any tile, the add tile
 * included, reach the listeners with the adapter position, so both listeners must be set before
 * the list can be touched.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.base_libs.util.DpConverter;
import com.garreza.grid.photo.collage.editor.constants.AppNameMapper;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.PicCollageDiyStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res.StickerItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiyStickerRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener      onItemClickListener;
    private OnItemLongClickListener  onItemLongClickListener;
    /**
     * Turns the per-sticker delete buttons on; changed through setEditable so all rows redraw.
     */
    private boolean                  editable;
    private Context                  context;
    /**
     * loadStickers assigns a new list rather than clearing this one, so a list taken earlier from
     * getStickers keeps its old contents.
     */
    private List<StickerItem>        stickers;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView deleteButton;
        private ImageView badgeView;
        private ImageView iconImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.iconImage = (ImageView) itemView.findViewById(R.id.icon);
            this.badgeView = (ImageView) itemView.findViewById(R.id.badge);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int i, long j);
    }

    public interface OnItemDeleteListener {
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AdapterView<?> adapterView, View view, int i, long j);
    }

    public interface OnItemMessageListener {
    }

    public boolean isEditable() {
        return this.editable;
    }

    public DiyStickerRecyAdapter(Context context) {
        this.context = context;
        this.stickers = new ArrayList<>();
        // Reads the folder at once, so the first layout already includes the saved stickers.
        loadStickers();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile: with no saved stickers the count is 1.
        return this.stickers.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Both listeners get null for the AdapterView and the view and 0 for the id; only the
        // position carries information.
        viewHolder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyStickerRecyAdapter.this.onItemClickListener.onItemClick(null, null, position, 0);
            }
        });
        viewHolder.iconImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DiyStickerRecyAdapter.this.onItemLongClickListener.onItemLongClick(null, null, position, 0);
                // Returning true consumes the long press.
                return true;
            }
        });
        // Rows are recycled, so the add tile sets its own size, padding and hidden buttons instead
        // of relying on what a previous sticker bind left; the return skips the sticker code.
        if (position == 0) {
            ViewGroup.LayoutParams params = viewHolder.iconImage.getLayoutParams();
            params.width = DpConverter.toPixels(70, this.context);
            params.height = DpConverter.toPixels(70, this.context);
            Glide.with(context).load(Integer.valueOf(R.drawable.diy_sticker_adds)).into(viewHolder.iconImage);
            viewHolder.iconImage.setPadding(0, 0, 0, 0);
            viewHolder.deleteButton.setVisibility(ViewGroup.INVISIBLE);
            viewHolder.badgeView.setVisibility(ViewGroup.INVISIBLE);
            return;
        }
        // Shifted by one for the add tile, e.g. position 3 shows stickers.get(2).
        final StickerItem sticker = (StickerItem) this.stickers.get(position - 1);
        // -1 is MATCH_PARENT; these lines undo the fixed 70dp size and zero padding the add tile
        // may have left on a recycled view.
        viewHolder.iconImage.getLayoutParams().width = -1;
        viewHolder.iconImage.getLayoutParams().height = -1;
        viewHolder.iconImage.setPadding(20, 20 , 20, 20);
        // Glide loads straight from the icon file path.
        Glide.with(context).load(sticker.getIconFileNameTest()).into(viewHolder.iconImage);
        if (this.editable) {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String path = sticker.getIconFileName();
                    File file = new File(path);
                    file.delete();
                    if (file.length() == 0) {
                        file.delete();
                    }

                    // Removing "_small" gives the full-size file's path, e.g. a path ending in
                    // name_small.png becomes one ending in name.png.
                    File bigFile = new File(path.replace("_small", ""));
                    bigFile.delete();
                    if (bigFile.length() == 0) {
                        bigFile.delete();
                    }
                    // Reloading from disk and redrawing every row is needed because each sticker
                    // after the deleted one moves back one position.
                    DiyStickerRecyAdapter.this.loadStickers();
                    DiyStickerRecyAdapter.this.notifyDataSetChanged();
                }
            });
            return;
        }
        // Read-only mode keeps the delete button hidden on recycled rows that were bound while
        // editable.
        viewHolder.deleteButton.setVisibility(ViewGroup.INVISIBLE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
    }

    public void setOnItemMessageListener(OnItemMessageListener onItemMessageListener) {
    }

    /**
     * Returns the live list, which is replaced on the next loadStickers call.
     */
    public List<StickerItem> getStickers() {
        return stickers;
    }

    public void loadStickers() {
        this.stickers = new ArrayList<>();
        String appName = AppNameMapper.appNameFor(this.context.getPackageName());
        // The folder is the external storage root, "/", the mapped app name, then the activity's
        // smallStickerDir. If it does not exist, collectStickers sees it as neither a directory
        // nor a non-empty file and the list stays empty.
        collectStickers(new File(Environment.getExternalStorageDirectory().getPath() + "/" + appName + PicCollageDiyStickerActivity.smallStickerDir), this.stickers);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Same null-parent inflation as the shape list; the view keeps whatever size the
        // RecyclerView's layout manager gives it.
        return new ItemViewHolder(((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_sticker, null, true));
    }

    /**
     * Walks the folder depth-first and adds an item for each file visited; empty files are deleted
     * and skipped. The list is re-sorted by image path after every add, so it always ends up in
     * path order.
     */
    private void collectStickers(File file, List<StickerItem> stickers) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null when the folder cannot be read; the walk then stops at this
            // folder and keeps the items found so far.
            if (listFiles == null) {
                return;
            }
            for (File child : listFiles) {
                collectStickers(child, stickers);
            }
            return;
        }
        if (file == null || file.length() == 0) {
            file.delete();
            return;
        }
        String path = file.getAbsolutePath();
        // The name is "diy_" plus the file name, e.g. ".../abc.png" gives "diy_abc.png".
        String name = "diy_" + path.substring(path.lastIndexOf("/") + 1);
        StickerItem item = new StickerItem();
        item.setContext(this.context);
        item.setName(name);
        item.setIconFileName(path);
        // Icon and image share one file, and the CACHE type makes StickerItem decode both from
        // this file path.
        item.setImageFileName(path);
        item.setIconType(BackgroundRes.SourceType.CACHE);
        item.setImageType(BackgroundRes.SourceType.CACHE);
        stickers.add(item);
        Collections.sort(stickers, new Comparator<StickerItem>() {
            @Override
            public int compare(StickerItem lhs, StickerItem rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }

    /**
     * Redraws every row so delete buttons appear or vanish at once.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }
}
