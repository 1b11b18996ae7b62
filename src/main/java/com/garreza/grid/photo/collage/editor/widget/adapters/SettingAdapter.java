/*
 * Binds the settings list from SettingItem beans into rows with an icon, a name, an arrow and a
 * version label. The row at position 4 is drawn as a two-line label, the clear cache title over
 * the item's show text in smaller grey type, and it never shows an arrow. Items flagged by
 * isStatus show the version label instead of the arrow. The item with id 7 gets the app version
 * and ignores taps, while every other tap passes the item's id to OnSettingClickListener.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.bean.SettingItem;
import com.garreza.grid.photo.collage.editor.callback.OnSettingClickListener;

import java.util.List;

/**
 * Adapter for Setting screen
 */
public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for click event on item
     */
    public OnSettingClickListener clickListener;
    private Context context = null;
    private List<SettingItem> items;

    /**
     * Constructor.
     *
     * @param context The context (activity)
     * @param items   The list data
     */
    public SettingAdapter(Object context, List<SettingItem> items) {
        this.context = (Context) context;
        // Throws ClassCastException unless the context passed in is an Activity.
        Activity activity = (Activity) context;
        this.items = items;
    }

    /**
     * Set up listener on click item event
     *
     * @param clickListener OnSettingClickListener instance
     */
    public void setClickListener(OnSettingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SettingHolder settingHolder = (SettingHolder) holder;
        final SettingItem item = items.get(position);

        // Position 4 is treated as the clear cache row whatever the item's id is.
        if (position == 4) {
            SpannableString spannableString = new SpannableString(this.context.getResources().getString(R.string.setting_clear_cache));
            // The title takes 16dp over the whole string; flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow over text inserted at
            // its ends.
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, spannableString.length(), 33);
            SpannableString spannableString1 = new SpannableString(item.getShowText());
            // The second line is 10dp in colour #959595.
            spannableString1.setSpan(new AbsoluteSizeSpan(10, true), 0, spannableString1.length(), 33);
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#959595")), 0, spannableString1.length(), 33);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append("\n");
            spannableStringBuilder.append(spannableString1);
            settingHolder.nameView.setText(spannableStringBuilder);
        } else {
            settingHolder.nameView.setText(item.getItemName());
        }
        settingHolder.nameView.setTypeface(PicGridBaseApplication.typeface);
        settingHolder.iconView.setImageResource(item.getImageResource());

        // Status rows show the version label and hide the arrow; the other rows hide the label and
        // show the arrow, except position 4.
        if (item.isStatus()) {
            settingHolder.versionView.setVisibility(View.VISIBLE);
            settingHolder.arrowView.setVisibility(View.GONE);
        } else {
            settingHolder.versionView.setVisibility(View.GONE);
            if (position == 4) {
                settingHolder.arrowView.setVisibility(View.GONE);
            } else {
                settingHolder.arrowView.setVisibility(View.VISIBLE);
            }
        }

        if (item.getId() == 7) {
            // Only id 7 gets text here; other rows keep whatever the recycled label held, which
            // stays hidden unless isStatus is true.
            settingHolder.versionView.setText("V " + PicGridBaseApplication.versionName);
        }

        settingHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getId() != 7) {
                    // clickListener is called without a null check, so it must be set before any
                    // row other than id 7 is tapped.
                    clickListener.onSettingClick(v, item.getId());
                }
            }
        });
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SettingHolder settingHolder = new SettingHolder(
                LayoutInflater.from(context).inflate(R.layout.item_setting_layout, parent, false));
        return settingHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves; RecyclerView only uses them when setHasStableIds(true)
        // has been called.
        return position;
    }

    /**
     * Holder view
     */
    class SettingHolder extends RecyclerView.ViewHolder {
        private ImageView arrowView;
        private LinearLayout container;
        private ImageView iconView;
        private TextView nameView;
        private TextView versionView;

        /**
         * Constructor.
         *
         * @param itemView The view of item.
         */
        public SettingHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_icon_item_setting_layout);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name_item_setting_layout);
            this.container = (LinearLayout) itemView.findViewById(R.id.ln_item_setting_layout);
            this.arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow_item_setting_layout);
            this.versionView = (TextView) itemView.findViewById(R.id.tv_version_item_setting_layout);
        }
    }
}
