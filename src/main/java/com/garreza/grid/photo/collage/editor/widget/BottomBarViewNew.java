/*
 * Shows a horizontal RecyclerView of tool icons with labels, backed by a BottomAdapter whose icon
 * sets depend on two boolean flags and one text flag. The constructor stores the flags, then
 * initView fills the arrays for the chosen mode and builds the adapter from them. Clicks go from
 * the adapter straight to the supplied BgItemClickListener. Later calls change what the adapter
 * shows: setShadowShow swaps between two icon sets, setBordertype and setisfull change the marked
 * item, and release drops the references.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.widget.adapters.BottomAdapter;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BgItemClickListener;

public class BottomBarViewNew extends FrameLayout {


    private BottomAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Icon and label arrays are parallel: entry i of a label array names entry i of its icon
     * array, so both must be edited together.
     */
    private int[] defaultIcons;
    private int[] defaultLabels;
    private int[] fullIcons;
    private int[] fullLabels;

    private int[] shadowIcons;
    private int[] shadowLabels;

    private int[] noShadowIcons;
    private int[] noShadowLabels;
    private boolean fullMode;
    private boolean shadowMode;
    private BgItemClickListener callback;
    /**
     * Only the exact string "Yes" counts as on. Null or any other value falls to the off branch in
     * initView.
     */
    private String shadowFlag;

    public BottomBarViewNew(Context context, BgItemClickListener callback, boolean full, boolean shadow, String shadowEnable) {
        super(context);
        this.callback = callback;
        this.fullMode = full;
        this.shadowMode = shadow;
        this.shadowFlag = shadowEnable;
        this.initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_bottom_bar, this, true);
        // This must run before the adapter is built, because the adapter receives these arrays.
        initIconArrays();
        this.recyclerView = this.findViewById(R.id.recycler_view_bottom_bar);
        // Full mode takes precedence: when both flags are true, only this branch runs.
        if (fullMode) {
            this.adapter = new BottomAdapter(this.getContext(), this.defaultIcons, this.defaultLabels, R.drawable.border_unselected_drawable, fullIcons, fullLabels, true, "Yes");
        } else if (shadowMode) {
            this.adapter = new BottomAdapter(this.getContext(), this.defaultIcons, this.defaultLabels, R.drawable.border_unselected_drawable, shadowIcons, shadowLabels, true, "Yes");
        } else {
            // The null check comes first, so a missing flag selects "No" instead of throwing.
            if (shadowFlag != null && shadowFlag.equals("Yes")) {
                this.adapter = new BottomAdapter(this.getContext(), this.defaultIcons, this.defaultLabels, R.drawable.border_unselected_drawable, fullIcons, fullLabels, false, "Yes");
            } else {
                this.adapter = new BottomAdapter(this.getContext(), this.defaultIcons, this.defaultLabels, R.drawable.border_unselected_drawable, fullIcons, fullLabels, false, "No");
            }
        }
        this.adapter.setItemClickListener(callback);
        this.adapter.setFirstIconRes(R.drawable.ic_full_mode);
        // HORIZONTAL with reverse set to false lays items out left to right in array order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this.adapter);
    }

    private void initIconArrays() {
        // Only the arrays the active mode uses are filled, and the rest keep their null default.
        // For example, defaultIcons stays null in full mode, and the noShadow arrays are filled
        // only when neither flag is set.
        if (fullMode) {
            this.fullIcons = new int[]{
                    R.drawable.ic_full_mode,
                    R.drawable.infolder_shape_more,
                    R.drawable.infolder_shape_aspect_ratio,
                    R.drawable.infolder_shape_edges,
                    R.drawable.infolder_shape_border,
                    R.drawable.infolder_shape_blur
            };
            this.fullLabels = new int[]{
                    R.string.full_mode,
                    R.string.more,
                    R.string.aspect_ratio,
                    R.string.edges,
                    R.string.borders,
                    R.string.blur
            };
        } else if (!shadowMode) {
            this.defaultIcons = new int[]{
                    R.drawable.infolder_shape_more,
                    R.drawable.infolder_shape_edges,
                    R.drawable.infolder_shape_shadow,
                    R.drawable.infolder_shape_border,
                    R.drawable.infolder_shape_blur,
            };
            this.defaultLabels = new int[]{
                    R.string.more,
                    R.string.edges,
                    R.string.image_shadow,
                    R.string.borders,
                    R.string.blur,
            };
            // Seven-entry set shown by setShadowShow(false). It puts the on/off switch and aspect
            // ratio ahead of the five default entries.
            this.noShadowIcons = new int[]{
                    R.drawable.infolder_shape_shadow_on,
                    R.drawable.infolder_shape_aspect_ratio,
                    R.drawable.infolder_shape_more,
                    R.drawable.infolder_shape_edges,
                    R.drawable.infolder_shape_shadow,
                    R.drawable.infolder_shape_border,
                    R.drawable.infolder_shape_blur,
            };
            this.noShadowLabels = new int[]{
                    R.string.shadow_on_off,
                    R.string.aspect_ratio,
                    R.string.more,
                    R.string.edges,
                    R.string.image_shadow,
                    R.string.borders,
                    R.string.blur,
            };
        } else if (shadowMode) {
            // Shadow mode has eight entries: the switch, aspect ratio, more and full mode,
            // followed by the remaining four default items.
            this.defaultIcons = new int[]{
                    R.drawable.infolder_shape_shadow_on,
                    R.drawable.infolder_shape_aspect_ratio,
                    R.drawable.infolder_shape_more,
                    R.drawable.infolder_shape_full_mode,
                    R.drawable.infolder_shape_edges,
                    R.drawable.infolder_shape_shadow,
                    R.drawable.infolder_shape_border,
                    R.drawable.infolder_shape_blur
            };
            this.defaultLabels = new int[]{
                    R.string.shadow_on_off,
                    R.string.aspect_ratio,
                    R.string.more,
                    R.string.full_mode_label,
                    R.string.edges,
                    R.string.image_shadow,
                    R.string.borders,
                    R.string.blur
            };
        }
    }

    /**
     * Drops the references held by this view. Afterwards, refresh, setBordertype and setShadowShow
     * must not be called because they use adapter unchecked, while getShadowImage, setShadowImage
     * and setisfull check it for null.
     */
    public void release() {
        this.defaultIcons = null;
        this.defaultLabels = null;
        this.callback = null;
        this.adapter = null;
        this.recyclerView = null;
    }

    public void refresh() {
        this.adapter.dimItem();
    }

    public Boolean getShadowImage() {
        // Falls back to false when the adapter is null, as after release.
        if (adapter != null) {
            return this.adapter.isSideEnabled();
        }
        return false;
    }

    public void setBordertype(int pos) {
        adapter.setIconIndex(pos);
    }

    public void setShadowImage(boolean adding) {
        if (adapter != null) {
            this.adapter.setSideEnabled(adding);
        }
    }

    public void setShadowShow(boolean idShow) {
        if (idShow) {
            // true shows defaultIcons with the selected full-mode drawable, and false shows the
            // noShadow set with the plain one. Both pass the full arrays unchanged.
            this.adapter.updateData(this.defaultIcons, this.defaultLabels, R.drawable.infolder_shape_full_mode_selected, fullIcons, fullLabels);
        } else {
            this.adapter.updateData(this.noShadowIcons, this.noShadowLabels, R.drawable.infolder_shape_full_mode, fullIcons, fullLabels);
        }
        // Rebinds every visible item so the swapped icon set appears.
        adapter.notifyDataSetChanged();
        this.invalidate();
    }

    public void setisfull(boolean full) {
        if (adapter != null) {
            adapter.setFirstItemActive(full);
        }
    }

}
