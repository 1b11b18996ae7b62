/*
 * Builds a horizontal strip of 3D mirror template thumbnails from a Template3dDataSource and
 * reports taps to a chosen listener. Construction inflates the layout, creates a default data
 * source and fills the list. setManager swaps the source and rebuilds the adapter. A tap records
 * the position, forwards the item and its icon bitmap when that bitmap exists and is not recycled,
 * then highlights the position in the adapter.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.lib.ui.HorizontalListView;
import com.garreza.grid.photo.collage.editor.model.adapter.ItemAdapter;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;

public class MirrorTemplate3dBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    private ItemAdapter adapter;
    Template3dDataSource manager;

    public MaskListener getOnMask() {
        return this.onMask;
    }

    private MaskListener onMask;

    private int selectPos = 0;

    public int getSelectPos() {
        return this.selectPos;
    }


    public interface Template3dChosenListener {
        public void onTemplateChosen(Bitmap icon, BackgroundRes template);

    }

    /**
     * onItemClick calls this without a null check, so it must be assigned before the user can tap
     * an item whose icon is loaded.
     */
    public Template3dChosenListener listener;

    public MirrorTemplate3dBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirror_template_3d_bar, this, true);
        manager = new Template3dDataSource(context);
        listView = (HorizontalListView) findViewById(R.id.template_list);
        setupAdapter();
        findViewById(R.id.template_bar_root);
        DensityUtils.getScreenWidth(this.getContext());


    }

    public MirrorTemplate3dBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // selectPos is set before the item lookup, so it moves even when the callback is skipped
        // for a missing or recycled icon.
        selectPos = position;
        BackgroundRes item = manager.getItem(position);
        if (item != null && item.getIconBitmap() != null && item.getIconBitmap().isRecycled() == false)
            this.listener.onTemplateChosen(item.getIconBitmap(), item);
        adapter.selectPosition(position);

    }

    public void setManager(Template3dDataSource itemManager) {
        manager = itemManager;
        setupAdapter();
    }

    private void setupAdapter() {

        // Copies the source's current items into an array, so a later reload of the source is not
        // shown until setupAdapter runs again.
        BackgroundRes[] arr = new BackgroundRes[manager.getCount()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = manager.getItem(i);

        adapter = new ItemAdapter(this.getContext(), arr);

        // Fixed 80-wide slots with 60 by 60 images in overlay mode; there is no screen-width
        // branch here, unlike the flat bar.
        adapter.setItemWidth(80);
        adapter.setItemSize(80, 60, 60);
        adapter.setOverlayMode(true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

    }

    /**
     * Moves only the adapter highlight and leaves selectPos untouched; it does nothing before the
     * adapter exists.
     */
    public void setSelectPos(int s) {
        if (adapter != null)
            adapter.selectPosition(s);
    }

    public void setOnMask(MaskListener onMask) {
        this.onMask = onMask;
    }

    public void setSelectItem(int index) {
        if (adapter != null) {
            adapter.selectPosition(index);
        }
    }
}
