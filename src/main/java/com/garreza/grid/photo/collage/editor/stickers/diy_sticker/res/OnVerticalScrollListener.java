package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns vertical scroll deltas into edge and direction callbacks. Reaching the top is checked
 * first, so a list too short to scroll reports onReachTop. onScrollIdle follows when scrolling
 * stops.
 */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {
    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onReachTop() {
    }

    public void onReachBottom() {
    }

    public void onScrollIdle() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollIdle();
        }
    }

    @Override
    @RequiresApi(api = 14)
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Direction -1 asks about scrolling up; false means the list is already at the top.
        if (!recyclerView.canScrollVertically(-1)) {
            onReachTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onReachBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }
}
