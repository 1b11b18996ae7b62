/*
 * A horizontal RecyclerView whose adapter is only created when the screen passes its click
 * listener; until setRecyInterface runs, the row is empty.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.widget.adapters.MirrorBottomAdapter;
import com.garreza.grid.photo.collage.editor.widget.newbgview.BgItemClickListener;

/**
 * The tool row of the mirror screen: one icon and label per tool; the screen tells the tools
 * apart by the label of the tapped item.
 */
public class MirrorBottomBar extends RecyclerView {
    /**
     * ICONS and LABELS are parallel, so the icon and label at one index form one tool; both arrays
     * must keep the same length and order.
     */
    private static final int[] ICONS = {R.drawable.img_template_bai, R.drawable.img_yangshi, R.drawable.collage_img_filter_bai,
            R.drawable.collage_img_background_bai, R.drawable.collage_img_sticker_bai, R.drawable.collage_img_font_bai, R.drawable.brush};
    private static final int[] LABELS = {R.string.layout, R.string.long_squared_text, R.string.filter_text,
            R.string.background_text, R.string.more_option_sticker, R.string.add_text, R.string.do_it_yourself};

    public MirrorBottomBar(Context context) {
        this(context, null);
    }

    public MirrorBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setRecyInterface(BgItemClickListener listener) {
        // A second call replaces both the adapter and the listener.
        MirrorBottomAdapter adapter = new MirrorBottomAdapter(getContext(), ICONS, LABELS, 0, false);
        adapter.setClickListener(listener);
        setAdapter(adapter);
    }
}
