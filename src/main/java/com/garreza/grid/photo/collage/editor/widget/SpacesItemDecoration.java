/*
 * Adds spacing around the items of a RecyclerView that uses a LinearLayoutManager. In vertical
 * lists every item gets a top gap and side gaps, and only the last item also gets a bottom gap. In
 * horizontal lists every item gets a left gap and top and bottom gaps, and only the last also gets
 * a right gap.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * leftMargin holds the constructor's spacing. bottomMargin is also used as the top gap in both
     * orientations.
     */
    private int leftMargin;
    private int bottomMargin;

    public SpacesItemDecoration(int spacing, int bottomMargin) {
        this.leftMargin = spacing;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The manager must be a LinearLayoutManager or a subclass such as GridLayoutManager. Any
        // other type fails the cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Vertical example with spacing 8 and bottomMargin 4: every item gets 4 above and 8 on
        // each side, and the last also gets 4 below.
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = bottomMargin;
            }
            outRect.top = bottomMargin;
            outRect.right = outRect.left = leftMargin;
        } else {
            // If the list is empty, getItemCount() - 1 is -1, the same as NO_POSITION for a view
            // that has no adapter position.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = leftMargin;
            }
            outRect.top = bottomMargin;
            outRect.left = leftMargin;
            outRect.bottom = bottomMargin;
        }
    }
}
