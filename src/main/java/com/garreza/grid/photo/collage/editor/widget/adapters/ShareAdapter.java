/*
 * Binds ShareItem entries into icon-and-label rows for share targets and reports taps by adapter
 * position to OnShareClickListener. Each row dims its icon while pressed, through a touch listener
 * that returns false so normal click handling goes on. Icons and labels are read as resource ids
 * from ShareItem.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter for Share list
 */
public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * context is never assigned in this class, so it is null unless set elsewhere; items starts empty.
     */
    private ArrayList<ShareItem> items = new ArrayList<>();
    private OnShareClickListener clickListener;
    int thumbSize;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares one view type and one holder layout.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Holder shareHolder = (Holder) holder;
        final ShareItem shareItem = items.get(position);
        if (thumbSize == -1) {
            thumbSize = DensityUtils.dip2px(context, 50.0f);
            Log.e("ShareAdapter", "onBindViewHolder: " + thumbSize);
        }
        // Glide loads the icon resource id boxed as an Integer, using the row's own context.
        Glide.with(shareHolder.itemView.getContext()).load(Integer.valueOf(shareItem.getIconRes())).into(shareHolder.iconView);
        // The label is a string resource id.
        shareHolder.labelView.setText(shareItem.getLabelRes());
        shareHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN sets alpha 0.6, UP and CANCEL restore 1.0, and other actions such as MOVE
                // leave it as is.
                int action = event.getAction();
                if (action != MotionEvent.ACTION_CANCEL) {
                    if (action != MotionEvent.ACTION_DOWN) {
                        if (action == MotionEvent.ACTION_UP) {
                            shareHolder.iconView.setAlpha(1.0f);
                        }
                    } else {
                        shareHolder.iconView.setAlpha(0.6f);
                    }
                } else {
                    shareHolder.iconView.setAlpha(1.0f);
                }
                // Returning false lets the view go on handling the touch, so the click listener
                // below still fires.
                return false;
            }
        });

        // Attached only if a listener exists at bind time.
        if (clickListener != null) {
            shareHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the index follows later inserts
                    // and removals; it is NO_POSITION (-1) while the row is being removed.
                    clickListener.onShareClick(shareHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root does not apply the layout's root parameters.
        View view = View.inflate(parent.getContext(), R.layout.item_share, null);
        return new Holder(view);
    }

    /**
     * Holder view.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelView;

        /**
         * Constructor.
         *
         * @param itemView The view of item.
         */
        public Holder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.item_share_imgView);
            labelView = (TextView) itemView.findViewById(R.id.item_share_textView);
            // Labels use the application-wide typeface.
            labelView.setTypeface(PicGridBaseApplication.typeface);
        }

    }

    /**
     * Interface for callback of click on item.
     */
    public interface OnShareClickListener {
        /**
         * Process on item clicked.
         *
         * @param position The position of item that its selected.
         */
        void onShareClick(int position);
    }
}
