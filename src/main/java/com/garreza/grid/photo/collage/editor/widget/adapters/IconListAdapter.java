/*
 * Shows one preview tile per collage layout; each tile is an IconCollageView built up front from a
 * LayoutState's image pieces and kept in iconViews at the same index as its puzzle. Binding moves
 * the prebuilt tile into the holder's empty FrameLayout and marks the tile at selectedIndex, and a
 * tap reports the tile and its position to OnTemplateClickListener. applyBitmaps fills every piece
 * from the caller's bitmap list and sets tile backgrounds, either a blurred crop of one photo or a
 * named background resource, through the bgBitmap field that carries over from one puzzle to the
 * next. refresh rebuilds the tiles for a new puzzle list and reapplies bitmaps.
 */
package com.garreza.grid.photo.collage.editor.widget.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.blur.stack.StackBlur;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ItemConfig;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutOptions;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout.LayoutState;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.widget.IconCollageView;
import com.garreza.grid.photo.collage.editor.widget.bg.BgImageRes;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BackgroundManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of collage template icons
 */
public class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared across puzzles in applyBitmaps: while it holds a bitmap that is not recycled, later
     * visible puzzles reuse it instead of blurring again.
     */
    private Bitmap bgBitmap;
    private OnTemplateClickListener clickListener;
    private Context context;
    private List<IconCollageView> iconViews;
    /**
     * Kept in the same order as iconViews, because applyBitmaps matches puzzle i to tile i by
     * counting.
     */
    private List<LayoutState> puzzles;
    /**
     * Starts at 0, so the first tile shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    /**
     * Constructor.
     *
     * @param context  The context (activity)
     * @param puzzles  The list of puzzles for the collage.
     * @param numPhoto Unused.
     */
    public IconListAdapter(Context context, List<LayoutState> puzzles, int numPhoto) {
        super();
        this.context = context;
        this.puzzles = puzzles;
        iconViews = new ArrayList<>();
        for (LayoutState puzzle : puzzles) {
            addIconView(puzzle);
        }
    }

    @Override
    public int getItemCount() {
        // Counts tiles rather than puzzles; the two stay equal because tiles are built one per
        // puzzle.
        return iconViews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FrameLayout deepCopyLayout = (FrameLayout) ((CollageHolder) holder).itemView;
        // The holder may still hold the tile of an earlier position, so it is emptied before the
        // new tile goes in.
        deepCopyLayout.removeAllViews();
        final IconCollageView iconCollageView = iconViews.get(position);
        iconCollageView.setTitle(String.valueOf(position + 1));
        // Position 0 uses setFirstSelected and the rest use setSelected, so the first tile has its
        // own selected look; every branch sets the state explicitly because the same tile objects
        // are bound again and again.
        if (position == selectedIndex) {
            if (position == 0) {
                iconCollageView.setFirstSelected(true);
            } else {
                iconCollageView.setSelected(true);
            }
        } else if (position == 0) {
            iconCollageView.setFirstSelected(false);
        } else {
            iconCollageView.setSelected(false);
        }
        // A view can have only one parent, so the tile is detached from whichever holder showed it
        // last; otherwise addView throws IllegalStateException.
        ViewGroup parent = (ViewGroup) iconCollageView.getParent();
        if (parent != null && parent.indexOfChild(iconCollageView) >= 0) {
            parent.removeView(iconCollageView);
        }
        deepCopyLayout.addView(iconCollageView);
        deepCopyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    new StringBuilder("Template - Template ").append(position + 1);
                    // Reports the position captured at this bind.
                    clickListener.onItemClick3(iconCollageView, position);
                }
            }
        });
    }

    /**
     * Each ImageLayout of the puzzle becomes a direct child of the new tile, so a bitmap loaded
     * into a puzzle's piece later shows in the tile.
     */
    private void addIconView(LayoutState puzzle) {
        IconCollageView icon = new IconCollageView(context);
        icon.setLayoutParams(new ViewPager.LayoutParams());
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            icon.addView(imageLayout);
        }
        iconViews.add(icon);
    }

    @Override
    public CollageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout rootView = new FrameLayout(context);
        // Width comes from the value_75dp dimension and height is MATCH_PARENT (-1); content is
        // added at bind.
        rootView.setLayoutParams(new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.value_75dp), -1));
        return new CollageHolder(rootView);
    }

    /**
     * Update adapter.
     *
     * @param bitmaps List of bitmaps as picked from gallery.
     * @param index   Unused.
     * @param puzzles Updated puzzle list.
     */
    public void refresh(List<Bitmap> bitmaps, int index, List<LayoutState> puzzles) {
        // Old tiles are dropped before new ones are built, so index i matches puzzle i again.
        iconViews.clear();
        for (LayoutState puzzle : puzzles) {
            addIconView(puzzle);
        }
        this.puzzles = puzzles;
        applyBitmaps(bitmaps);
    }

    /**
     * Apply bitmap to update.
     *
     * @param bitmaps Source bitmaps for the pieces of each puzzle.
     */
    public void applyBitmaps(List<Bitmap> bitmaps) {
        Bitmap cutBitmap;
        ScreenScaler scaler = ScreenScaler.getSharedInstance();
        // Counts puzzles as the loop runs, giving the index of the matching tile.
        int bgIndex = 0;
        for (LayoutState puzzle : this.puzzles) {
            Bitmap filteredBitmap;

            LayoutOptions layoutOptions = puzzle.getPuzzleExtras();
            // A visible options object asks for a blurred photo background, which is only
            // generated when no usable bgBitmap exists.
            if (layoutOptions != null && layoutOptions.isVisible()) {
                if (this.bgBitmap == null || this.bgBitmap.isRecycled()) {
                    // Count is 1-based: a count of 2 picks bitmaps.get(1), while the size and
                    // non-negative checks skip a count of 0 or one past the list.
                    int index = layoutOptions.getCount() - 1;
                    if (bitmaps.size() > index) {
                        if (index >= 0) {
                            cutBitmap = bitmaps.get(index);
                            if (cutBitmap != null && !cutBitmap.isRecycled()) {
                                // The chosen photo is cropped to a 256 by 256 square and blurred
                                // by StackBlur with radius 10; the result is stored in bgBitmap
                                // and set on this tile.
                                filteredBitmap = BitmapUtils.cropToAspect(cutBitmap, 256, 256);
                                if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                                    this.bgBitmap = StackBlur.stackBlur(filteredBitmap, 10, true);
                                    this.iconViews.get(bgIndex).setBgBitmap(this.bgBitmap);
                                }
                            }
                        }
                    }
                }
                // Runs even when nothing new was made, so the tile gets whatever bgBitmap already
                // holds, possibly null or one from an earlier puzzle.
                this.iconViews.get(bgIndex).setBgBitmap(this.bgBitmap);
            }
            // An enabled options object replaces the background with the icon of the
            // BackgroundManager item named by its title, cast to BgImageRes; this tile also gets
            // the puzzle and a visible shadow.
            if (layoutOptions != null && layoutOptions.isEnabled() && bgIndex < this.iconViews.size()) {
                if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
                    this.bgBitmap = null;
                }
                this.bgBitmap = ((BgImageRes) BackgroundManager.getInstance(this.context).getItemByName(layoutOptions.getTitle())).getIconBitmap();
                IconCollageView icon = this.iconViews.get(bgIndex);
                icon.setBgBitmap(this.bgBitmap);
                icon.setPuzzle(puzzle);
                icon.setShadowVisibility(View.VISIBLE);
            }
            // Pieces without an explicit order take the next bitmap in sequence
            int bitmapIndex = 0;
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                ItemConfig imageConfig = imageLayout.getImageExtras();
                // Order is 1-based in ItemConfig, and 0 or less means none. Example: orders 0, 2,
                // 0 map to bitmaps 0, 1 and 1, since only unordered pieces advance bitmapIndex.
                int order = imageConfig.getOrder() - 1;
                if (order < 0) {
                    order = bitmapIndex;
                    bitmapIndex++;
                }
                // Throws IndexOutOfBoundsException when bitmaps is shorter than the largest index
                // asked for, so the caller must pass a bitmap for every slot the puzzles use.
                cutBitmap = bitmaps.get(order);
                // The clickable flag (flip_horizontal) requests a horizontal flip and the
                // selectable flag (flip_vertical) a vertical flip; both can apply.
                if (imageConfig.isClickable()) {
                    cutBitmap = BitmapUtils2.flipHorizontal(cutBitmap, false);
                }
                if (imageConfig.isSelectable()) {

                    cutBitmap = BitmapUtils2.flipVertical(cutBitmap, false);

                }
                // Loads the bitmap, flipped or not, into the piece with a null second argument and
                // both scale arguments at 1.0; padding is 3 passed through the shared
                // ScreenScaler's scaleX.
                imageLayout.loadBitmapScaled(cutBitmap, null, 1.0f, 1.0f);
                imageLayout.setPaddingLayout(scaler.scaleX(3.0f));
            }
            bgIndex++;
        }
    }

    /**
     * Set up listener for click event on item.
     *
     * @param clickListener OnTemplateClickListener instance.
     */
    public void setClickListener(OnTemplateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Set index that its selected in list.
     *
     * @param index index of the selected item.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Rebinds every tile, which both clears the old selection and marks the new one.
        notifyDataSetChanged();
    }

    /**
     * Release the resources.
     * Drops the background bitmap, clears the icon views and the images of the puzzles.
     */
    public void release() {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }
        for (IconCollageView view : iconViews) {
            // Detaches the ImageLayouts from each tile before the tile releases its own resources.
            view.removeAllViews();
            view.release();

        }
        iconViews.clear();
        // Clears the bitmap of every piece in the current puzzles, the same ImageLayout objects
        // the tiles showed.
        for (LayoutState puzzle : puzzles) {
            for (ImageLayout iconLayout : puzzle.getImageLayouts()) {
                iconLayout.setImageBitmap(null);
            }
        }
    }

    public static class CollageHolder extends RecyclerView.ViewHolder {
        public CollageHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped tile view and its position.
     */
    public interface OnTemplateClickListener {
        void onItemClick3(View view, int position);
    }
}
