/*
 * Shows the mirror screen's bottom menu as icon and title rows taken from two parallel resource id
 * arrays. Tapping a row forwards the row view and its position to BgItemClickListener. Tapping the
 * row titled edit_bottom_bar_new1 also stores false under ISSHOWDIY in PreferenceStore and rebinds
 * every row. Each bind sets the row's badge visibility from that preference and the title.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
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

/**
 * Adapter for the mirror bottom menu list
 */
public class MirrorBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BgItemClickListener clickListener;
    private Context context;
    /**
     * Its length sets the item count; textResIds is read at the same positions, so it must be at
     * least as long.
     */
    private int[] imageResIds;
    private int[] textResIds;

    /**
     * Constructor.
     *
     * @param context      The context.
     * @param imgResIds    The image resource id for menu item.
     * @param txtResIds    The name of menu item.
     * @param defaultPos   Unused.
     * @param flipVertical Unused.
     */
    public MirrorBottomAdapter(Context context, int[] imgResIds, int[] txtResIds, int defaultPos, boolean flipVertical) {
        super();
        this.context = context;
        this.imageResIds = imgResIds;
        this.textResIds = txtResIds;
    }

    @Override
    public int getItemCount() {
        return imageResIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final BottomHolder bottomHolder = (BottomHolder) holder;

        // Glide loads the drawable resource id boxed as an Integer.
        Glide.with(context).load(Integer.valueOf(imageResIds[position])).into(bottomHolder.iconView);
        // A fixed ARGB color int applied to every title.
        bottomHolder.titleView.setTextColor(-8355712);
        bottomHolder.titleView.setText(textResIds[position]);

        // The listener is attached only if it was set when the row bound; rows bound before
        // setClickListener have no click handler until rebound.
        if (clickListener != null) {
            bottomHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time.
                    clickListener.onItemClick2(bottomHolder.itemView, position);
                    if (textResIds[position] == R.string.edit_bottom_bar_new1) {
                        PreferenceStore.putBoolean(PicGridBaseApplication.context, PreferenceStore.PrefKey.ISSHOWDIY, false);
                        // Rebinds every row so the badges are set again from the stored
                        // preference.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        // Reads ISSHOWDIY with true passed as the fallback for when nothing is stored yet.
        if (!PreferenceStore.getBoolean2(PicGridBaseApplication.context, PreferenceStore.PrefKey.ISSHOWDIY, true)) {
            bottomHolder.badgeView.setVisibility(View.INVISIBLE);
        } else if (textResIds[position] == R.string.edit_bottom_bar_new1) {
            bottomHolder.badgeView.setVisibility(View.INVISIBLE);
        } else {
            bottomHolder.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set up listener for click event on item.
     *
     * @param clickListener BgItemClickListener instance
     */
    public void setClickListener(BgItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public BottomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is given, so the root layout parameters of view_effect_collage_image are not
        // applied.
        return new BottomHolder(((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_effect_collage_image, null));
    }

    /**
     * Holder view.
     */
    class BottomHolder extends RecyclerView.ViewHolder {
        private ImageView badgeView;
        private ImageView iconView;
        private TextView titleView;

        /**
         * Constructor.
         *
         * @param itemView The view of item.
         */
        public BottomHolder(View itemView) {
            super(itemView);

            this.iconView = (ImageView) itemView.findViewById(R.id.iv_new_text);
            this.titleView = (TextView) itemView.findViewById(R.id.effect_text);
            this.badgeView = (ImageView) itemView.findViewById(R.id.ivNew);
            // All titles share the application-wide typeface.
            this.titleView.setTypeface(PicGridBaseApplication.typeface);

            // The ripple background is applied only on Lollipop (API 21) and later; any failure is
            // printed and the row keeps the background from its layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    itemView.setBackgroundResource(R.drawable.ripple_backgound);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
