/*
 * Binds the background entries of one BackgroundType, read from the shared BackgroundManager, into
 * a RecyclerView of thumbnails, each labelled with its 1-based number. Each row shows a downloaded
 * icon file, a solid color swatch or an asset image, depending on the entry and the type. A single
 * selectedPosition marks one row with a white label and a visible bar. A row click reports the
 * position to the registered AdapterView.OnItemClickListener and then moves the selection there,
 * redrawing the old and the new row.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.widget.bg.BgImageRes;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String assetPrefix = "file:///android_asset/";
    private AdapterView.OnItemClickListener itemClickListener;

    private Context context;
    private List<BgListHolder> holders;
    private BackgroundManager bgRepository;
    private BackgroundType bgType = BackgroundType.COLOR;

    public BgListAdapter(Context context, BackgroundType bgType) {
        this.context = context;
        this.bgType = bgType;
        // Count and items both come from this manager by bgType, so getItemCount and
        // onBindViewHolder map each position to the same entry.
        bgRepository = BackgroundManager.getInstance(this.context);
        holders = new ArrayList<>();
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        return bgRepository.getCountByType(bgType);
    }

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row root's XML layout params are not applied against
        // the RecyclerView.
        BgListHolder holder =
            new BgListHolder(((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_new_bglist, null));
        holders.add(holder);
        return holder;
    }

    /**
     * Icon edge in pixels, computed lazily on the first bind as 70 dp; -1 means not yet computed.
     * Glide downsamples each icon it loads to this square.
     */
    int iconSize = -1;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BgListHolder h = (BgListHolder) holder;
        if(iconSize==-1) iconSize = DensityUtils.dpToPx(context,70);

        // The cast assumes every entry of this type is a BgImageRes.
        BgImageRes bgItem = (BgImageRes) bgRepository.getItemByType(position, bgType);
        // Online entries take precedence over the type: their icon is the downloaded file under
        // the background download path, whatever bgType is.
        if (bgItem.isOnline()) {
            Glide.with(context).load(new File(ResourceDownloader.getBackgroundPath(bgItem.getIconFileName()))).override(iconSize,iconSize).into(h.icon);
        } else if (BackgroundType.COLOR == bgType) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) h.colorLayout.getLayoutParams();
            relativeParams.width = (int) (40*PicGridBaseApplication.density) ;
            relativeParams.height = (int) (65*PicGridBaseApplication.density);
            h.colorLayout.setLayoutParams(relativeParams);
            h.numberLabel.setVisibility(View.GONE);
            // Position 0 of the color list is the no-background choice and shows a dedicated
            // drawable over a transparent fill.
            if (position == 0) {
                h.icon.setBackgroundColor(Color.TRANSPARENT);
                h.icon.setImageResource(R.drawable.btn_bg_none);
            } else {
                // The image is cleared first because holders are recycled, and a leftover 'none'
                // drawable would cover the color. The icon file name holds a color string for
                // Color.parseColor, which throws IllegalArgumentException if it is not a valid
                // color.
                h.icon.setImageResource(0);
                h.icon.setBackgroundColor(Color.parseColor(bgItem.getIconFileName()));
            }
        } else {
            // Any other offline entry loads its icon from the app assets through the prefix above.
            Glide.with(context).load(assetPrefix + bgItem.getIconFileName()).override(iconSize,iconSize).into(h.icon);
        }
        ViewEffects.bindAnimatedTouch(h.itemView, context);
        // The label is 1-based: position 0 shows "1".
        h.numberLabel.setText(String.valueOf(position + 1));

        // Both branches set the label color and the indicator visibility, because a recycled
        // holder keeps the previous row's state. Unselected labels use white at alpha 0x4d, about
        // 30%.
        if (position == selectedPosition) {
            h.numberLabel.setTextColor(Color.WHITE);
            h.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            h.selectedIndicator.setVisibility(View.INVISIBLE);
            h.numberLabel.setTextColor(Color.parseColor("#4dffffff"));
        }

        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(itemClickListener != null) {
                    // Parent and view are passed as null and the id as 0, so only the position
                    // carries information. Clicks do nothing while no listener is set, and the
                    // selection moves only after the listener has run.
                    itemClickListener.onItemClick(null, null, position, 0l);
                    setSelectedPosition(position);
                }
            }
        });
    }

    /**
     * -1 means no row is selected, the state set in the constructor.
     */
    private int selectedPosition = -1;
    public void setSelectedPosition(int selected) {
        int oldeSelectedPosition = selectedPosition;
        selectedPosition = selected;
        // Passing -1 clears the selection without a redraw, so the highlighted row keeps its look
        // until it is rebound. Any other value rebinds both the new and the old row so the
        // highlight moves.
        if (selected != -1) {
            notifyItemChanged(selected);
            notifyItemChanged(oldeSelectedPosition);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id identifies a slot, not a background.
        return position;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class BgListHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View selectedIndicator;
        private TextView numberLabel;
        private RelativeLayout colorLayout;

        public BgListHolder(View view) {
            super(view);
            colorLayout = (RelativeLayout) view.findViewById(R.id.relative_color_layout);
            RelativeLayout imageLayout = (RelativeLayout) view.findViewById(R.id.relative_image_layout);
            icon = (ImageView) view.findViewById(R.id.image_view);
            selectedIndicator = view.findViewById(R.id.selected_item_bar);
            numberLabel = (TextView) view.findViewById(R.id.bg_item_number);
            numberLabel.setTypeface(PicGridBaseApplication.fontTypeface);
        }
    }

    public BackgroundType getBgType() {
        return bgType;
    }
}
