/*
 * Shows the flat mirror template thumbnails from a MirrorTemplateDataSource in a captioned
 * horizontal strip and reports taps to a chosen listener. Construction inflates the layout,
 * shrinks the container on narrow screens, creates a default data source and builds the adapter.
 * setManager replaces the source and rebuilds the adapter. A tap records the position, forwards
 * the item and its icon bitmap only when the bitmap exists and is not recycled, then highlights
 * that position.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.garreza.grid.photo.collage.editor.lib.ui.HorizontalListView;
import com.garreza.grid.photo.collage.editor.model.adapter.ItemAdapter;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.R;

public class MirrorTemplateBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    private ItemAdapter adapter;
    MirrorTemplateDataSource manager;

    public MaskListener getOnMask() {
        return this.onMask;
    }

    private MaskListener onMask;

    private int selectPos = 0;

    public int getSelectPos() {
        return this.selectPos;
    }


    public interface TemplateChosenListener {
        public void onTemplateChosen(Bitmap icon, BackgroundRes template);

    }

    public interface TemplateBarEventListener
    {

    }

    /**
     * No null check guards its use in onItemClick, so it must be assigned before the user can tap
     * an item whose icon is loaded.
     */
    public TemplateChosenListener listener;

    public MirrorTemplateBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mirror_template_bar, this, true);
        findViewById(R.id.template_bar_root);
        // Below a width of 640 as DensityUtils reports it, the container height becomes 110 dp
        // converted to pixels and the list frame's bottom margin becomes 0. Both are edited in
        // place on the existing layout params before the adapter is built.
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        // Compact bar on narrow screens
        if (screenWidth < 640) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.container).getLayoutParams();
            params.height = DensityUtils.dpToPx(getContext(), 110.0F);
            params = (FrameLayout.LayoutParams) findViewById(R.id.template_list_frame).getLayoutParams();
            params.bottomMargin = DensityUtils.dpToPx(getContext(), 0.0F);
        }

        manager = new MirrorTemplateDataSource(context);
        listView = (HorizontalListView) findViewById(R.id.template_list);
        setupAdapter();

    }
    public void setOnTemplateBarViewEventListener(TemplateBarEventListener listener)
    {

    }
    public MirrorTemplateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // getItem runs before selectPos is updated, so a position the source cannot supply throws
        // and leaves the previous selection in place. A recycled or missing icon skips the
        // callback but still moves the highlight.
        BackgroundRes item = manager.getItem(position);
        selectPos = position;
        if (item != null && item.getIconBitmap() != null && item.getIconBitmap().isRecycled() == false) {
            this.listener.onTemplateChosen(item.getIconBitmap(), item);
        }
        adapter.selectPosition(position);

    }

    public void setManager(MirrorTemplateDataSource itemManager) {
        manager = itemManager;
        setupAdapter();
    }

    private void setupAdapter() {
        // Snapshots the source's items into an array, so a later reload of the source stays hidden
        // until this runs again.
        BackgroundRes[] arr = new BackgroundRes[manager.getCount()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = manager.getItem(i);

        adapter = new ItemAdapter(this.getContext(), arr);
        int screenWidth = DensityUtils.getScreenWidth(this.getContext());
        // Both branches configure the adapter identically: 80-wide slots, 65 by 65 images, overlay
        // mode, 65 by 20 captions in opaque white, 0xFF444444 passed to the adapter's onItemClick,
        // and fillet on. Changing only one branch makes narrow and wide screens differ.
        if (screenWidth < 640) {
            adapter.setItemWidth(80);
            adapter.setItemSize(80, 65, 65);
            adapter.setOverlayMode(true);
            adapter.setTextWidth(65);
            adapter.setTextHeight(20);
            adapter.setTextColor(0xFFFFFFFF);
            adapter.onItemClick(0xFF444444);
            adapter.setFillet(true);
        } else {
            adapter.setItemWidth(80);
            adapter.setItemSize(80, 65, 65);
            adapter.setOverlayMode(true);
            adapter.setTextWidth(65);
            adapter.setTextHeight(20);
            adapter.setTextColor(0xFFFFFFFF);
            adapter.onItemClick(0xFF444444);
            adapter.setFillet(true);
        }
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


}
