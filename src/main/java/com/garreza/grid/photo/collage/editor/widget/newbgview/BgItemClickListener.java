/*
 * Callback for a click on a background item, passing the clicked view and its position.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.view.View;

public interface BgItemClickListener {
    void onItemClick2(View view, int position);
}
