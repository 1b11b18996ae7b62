/*
 * Adds a left inset of DensityUtils.dp2px of 4 to the item at adapter position 0 only; every other
 * position leaves outRect as the RecyclerView passed it in.
 */
package com.garreza.grid.photo.collage.editor.brush;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class RecItemDecoration extends RecyclerView.ItemDecoration {
     @Override
     public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = DensityUtils.dp2px(PicGridBaseApplication.appContext,4.0f);
        }
    }
}
