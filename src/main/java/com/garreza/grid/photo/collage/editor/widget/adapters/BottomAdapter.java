/*
 * Builds the cells of a bottom toolbar. Each cell gets an icon loaded through Glide at a fixed
 * square size, plus a text label. The constructor flag picks one of two data sets for the
 * adapter's whole life: altIcons with itemTexts, or icons with labels. getItemCount follows the
 * same choice. A click stores the position in selectedPosition, passes the view and position to
 * the listener, then redraws every cell, so the selected cell gets a white label and an icon from
 * one of the built-in highlight arrays. The setters change a single flag and then refresh position
 * 0, 2 or 3, or the whole list.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BgItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Icon ids for the main list. labels is read at the same index, so it needs at least as many
     * entries as this array.
     */
    private int[] icons;
    private int[] labels;
    private int defaultIcon;
    /**
     * Index into selectedIcons, used for the borders item when alternate icons are enabled.
     * selectedIcons has four entries, so the index must stay in 0..3.
     */
    private int iconIndex = 0;
    private int[] altIcons;
    private int[] itemTexts;
    private BgItemClickListener itemClickListener;
    private boolean useAltList;
    private int[] selectedIcons = {R.drawable.img_yangshi, R.drawable.img_yangshi01, R.drawable.img_yangshi02, R.drawable.img_yangshi03};
    /**
     * Icon shown at position 0 of the alternate list while firstItemActive is true. It stays 0
     * until setFirstIconRes is called.
     */
    private int firstIconRes;
    private boolean firstItemActive = false;
    /**
     * When true and the main list has exactly 12 entries, the last cell shows defaultIcon with a
     * white label.
     */
    private boolean sideEnabled = false;
    /**
     * Pixel size used as both width and height in every Glide override. It is read from
     * bottom_bar_icon_size here and again in updateData.
     */
    int iconSize = 0;
    /**
     * Set by dimItem and never set back to false in this class. While true, the edges item is
     * drawn at 20% alpha.
     */
    private boolean dimmed = false;
    /**
     * -1 matches no position, so no cell is highlighted until the first click.
     */
    private int selectedPosition = -1;
    /**
     * Only compared with "No", when a selected cell of the main list is bound.
     */
    private String mode;
    /**
     * Highlight icons for a selected main-list cell, indexed by position, used when mode is not
     * "No".
     */
    private int[] iconsNo = {
            R.drawable.img_template_bai,
            R.drawable.img_adjust_bai,
            R.drawable.btn_scale_bai,
            R.drawable.collage_img_background_bai,
            R.drawable.collage_img_filter_bai,
            R.drawable.collage_img_sticker_bai,
            R.drawable.collage_img_font_bai
    };
    /**
     * Highlight icons for a selected main-list cell, indexed by position, used when mode is "No".
     */
    private int[] iconsYes = {
            R.drawable.btn_scale_bai,
            R.drawable.collage_img_background_bai,
            R.drawable.collage_img_filter_bai,
            R.drawable.collage_img_sticker_bai,
            R.drawable.collage_img_font_bai
    };
    /**
     * Highlight icons for a selected alternate-list cell, indexed by position.
     */
    private int[] iconsAlt = {
            R.drawable.collage_img_add_bai,
            R.drawable.btn_scale_bai,
            R.drawable.img_adjust_bai,
            R.drawable.collage_img_background_bai,
            R.drawable.collage_img_sticker_bai,
            R.drawable.collage_img_font_bai
    };

    /**
     * Stores the array references as given, without copying them, so later changes to those arrays
     * show up on the next bind. No setter changes altList, so the list chosen here holds for the
     * adapter's life.
     */
    public BottomAdapter(Context ctx, int[] iconRes, int[] labelRes, int defaultIconRes, int[] altIconRes, int[] texts, boolean altList, String modeName) {
        context = ctx;
        icons = iconRes;
        labels = labelRes;
        defaultIcon = defaultIconRes;
        altIcons = altIconRes;
        itemTexts = texts;
        useAltList = altList;
        mode = modeName;
        // getDimension returns a float and the cast truncates it, so 24.6 px becomes 24.
        iconSize = (int) context.getResources().getDimension(R.dimen.bottom_bar_icon_size);
    }

    @Override
    public int getItemCount() {
        // Counts only the list chosen by useAltList. The other list's arrays are never read.
        return useAltList ? altIcons.length : icons.length;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder, which always returns an ItemViewHolder, so
        // this cast holds.
        final ItemViewHolder vh = (ItemViewHolder) holder;

        // Picks the icon by priority. First, the borders item with alternate icons enabled gets
        // selectedIcons[iconIndex]. Next, position 0 with firstItemActive gets firstIconRes. Any
        // other cell gets altIcons[position].
        if (useAltList) {
            if (itemTexts[position] == R.string.borders && PicGridBaseApplication.isAltIconEnabled()) {
                com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(selectedIcons[iconIndex]));
                ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
            } else if (position == 0 && firstItemActive) {
                com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(firstIconRes));
                ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
            } else {
                com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(altIcons[position]));
                ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
            }
            vh.label.setText(itemTexts[position]);
            // Alpha is reset to 1 in the else branch because holders are reused and could still
            // carry 0.2 from the edges item.
            if (itemTexts[position] == R.string.edges && dimmed) {
                vh.image.setAlpha(0.2f);
            } else {
                vh.image.setAlpha(1.0f);
            }
            // For a selected item this load runs after the ones above and replaces whichever image
            // they chose. The selected icon comes from iconsAlt, which has six entries, so a
            // selected position of 6 or more would throw.
            if (selectedPosition == position) {
                vh.label.setTextColor(Color.parseColor("#ffffff"));
                com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(iconsAlt[position]));
                ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
            } else {
                vh.label.setTextColor(Color.parseColor("#9c989c"));
                // An unselected cell reloads altIcons[position] only when neither special case
                // applied, so the borders and first-item icons chosen above are kept.
                if (!(itemTexts[position] == R.string.borders && PicGridBaseApplication.isAltIconEnabled()) && !(position == 0 && firstItemActive)) {
                    com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(altIcons[position]));
                    ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
                }
            }
            // When no listener has been set, this bind attaches no click handler.
            if (itemClickListener != null) {
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: with 2 selected, a click on 4 sets selectedPosition to 4, and
                        // the full refresh redraws 2 with a grey label and 4 with a white one.
                        selectedPosition = position;
                        itemClickListener.onItemClick2(vh.itemView, position);
                        // A click on the item labelled edit_bottom_bar_new1 stores false under
                        // ISSHOWDIY.
                        if (itemTexts[position] == R.string.edit_bottom_bar_new1) {
                            PreferenceStore.putBoolean(PicGridBaseApplication.appContext, PreferenceStore.PrefKey.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            // ISSHOWDIY is read with true as the default when the key is absent.
            if (!PreferenceStore.getBoolean2(PicGridBaseApplication.appContext, PreferenceStore.PrefKey.ISSHOWDIY, true)) {
                vh.badge.setVisibility(View.INVISIBLE);
            } else {
                if (itemTexts[position] == R.string.edit_bottom_bar_new1) {
                    vh.badge.setVisibility(View.INVISIBLE);
                } else {
                    vh.badge.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // With icons.length 12 and sideEnabled true, only position 11 takes this branch.
            if (position == icons.length-1 && sideEnabled && icons.length==12) {
                com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(defaultIcon));
                ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
                vh.label.setTextColor(Color.WHITE);
            } else {
                com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(icons[position]));
                ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
                vh.label.setTextColor(0xff808080);
            }
            // The selected icon is picked by the mode string: "No" reads iconsYes (five entries),
            // anything else reads iconsNo (seven). A position beyond the chosen array keeps the
            // icon loaded above. A null mode throws here as well.
            if (selectedPosition == position) {
                vh.label.setTextColor(Color.parseColor("#ffffff"));
                if (mode.equals("No")){
                    if (position < iconsYes.length) {
                        com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(iconsYes[position]));
                        ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
                    }
                }else if (position < iconsNo.length) {
                    com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(iconsNo[position]));
                    ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
                }
            } else if (!(position == icons.length-1 && sideEnabled && icons.length==12)) {
                vh.label.setTextColor(Color.parseColor("#9c989c"));
                com.bumptech.glide.request.BaseRequestOptions request = Glide.with(context).load(Integer.valueOf(icons[position]));
                ((RequestBuilder) request.override(iconSize, iconSize)).into(vh.image);
            }

            // Labels are indexed by the same position as icons.
            vh.label.setText(labels[position]);
            if (itemClickListener != null) {
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = position;
                        itemClickListener.onItemClick2(vh.itemView, position);
                        // Same preference update as in the alternate list, but keyed on labels.
                        if (labels[position] == R.string.edit_bottom_bar_new1) {
                            PreferenceStore.putBoolean(PicGridBaseApplication.appContext, PreferenceStore.PrefKey.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            if (!PreferenceStore.getBoolean2(PicGridBaseApplication.appContext, PreferenceStore.PrefKey.ISSHOWDIY, true)) {
                vh.badge.setVisibility(View.INVISIBLE);
            } else {
                if (labels[position] == R.string.edit_bottom_bar_new1) {
                    vh.badge.setVisibility(View.INVISIBLE);
                } else {
                    vh.badge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Does not refresh anything. The new icon appears at the next bind of position 0, for example
     * after setFirstItemActive(true).
     */
    public void setFirstIconRes(int firstIconRes) {
        this.firstIconRes = firstIconRes;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the root of item_bottom_bar are
        // not turned into layout params.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.item_bottom_bar, null);
        return new ItemViewHolder(view);
    }

    /**
     * Replaces all arrays and rereads iconSize. selectedPosition, useAltList, mode and the flags
     * are kept, then every cell is rebound.
     */
    public void updateData(int[] newIcons, int[] newLabels, int newDefaultIcon, int[] newAltIcons, int[] texts) {
        icons = newIcons;
        labels = newLabels;
        defaultIcon = newDefaultIcon;
        altIcons = newAltIcons;
        itemTexts = texts;
        iconSize = (int) context.getResources().getDimension(R.dimen.bottom_bar_icon_size);
        notifyDataSetChanged();
    }

    /**
     * Refreshes position 0 only when the value actually changes.
     */
    public void setFirstItemActive(boolean active) {
        if (firstItemActive != active) {
            firstItemActive = active;
            notifyItemChanged(0);
        }
    }

    /**
     * Each call refreshes position 3, even if dimmed was already true.
     */
    public void dimItem() {
        if (!dimmed) {
            dimmed = true;
        }
        notifyItemChanged(3);
    }

    public void setItemClickListener(BgItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Refreshes the whole list because the affected cell is the last one, whose position depends
     * on the array length.
     */
    public void setSideEnabled(boolean enabled) {
        sideEnabled = enabled;
        notifyDataSetChanged();
    }

    public boolean isSideEnabled() {
        return sideEnabled;
    }

    /**
     * Rebinds position 2 so the borders icon can pick up the new selectedIcons entry.
     */
    public void setIconIndex(int index) {
        iconIndex = index;
        notifyItemChanged(2);
    }

    /**
     * Applies the app typeface to the label. On API 21+ it sets a ripple background, and any
     * exception from that is printed and ignored so the holder is still created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView label;
        private ImageView badge;

        public ItemViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.bottom_item_image);
            label = v.findViewById(R.id.bottom_item_label);
            badge = v.findViewById(R.id.bottom_item_badge);
            label.setTypeface(PicGridBaseApplication.typeface);
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    v.setBackgroundResource(R.drawable.ripple_bg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
