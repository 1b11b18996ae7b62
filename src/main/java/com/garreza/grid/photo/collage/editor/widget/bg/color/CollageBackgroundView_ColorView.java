/*
 * A panel view that shows the background colors in a horizontal list, sizes its holder to at least
 * a default height, and reports picks and closing to a listener. A tap marks the position as
 * selected in the adapter, looks the color up in the shared BackgroundColorList and passes it on.
 * The close button releases the adapter before calling onClose.
 */
package com.garreza.grid.photo.collage.editor.widget.bg.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.ui.HorizontalListView;

public class CollageBackgroundView_ColorView extends FrameLayout {
    private HorizontalListView colorList;
    private ColorAdapter adapter;

    private OnColorChooseListener listener;

    int minHeight = 0;

    private Context context;

    public CollageBackgroundView_ColorView(Context context, AttributeSet attrs, int minPanelHeightPx) {
        super(context, attrs);
        this.context = context;
        // This must be stored before initView runs, because initView reads it to size the panel
        // holder.
        minHeight = minPanelHeightPx;
        initView(context);
    }

    public void setOnPPCollageBackgroundColorChooseListener(OnColorChooseListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        final LayoutInflater factory = (LayoutInflater) getContext().getSystemService("layout_inflater");
        factory.inflate(R.layout.view_collage_square_background_color, this, true);

        FrameLayout.LayoutParams params = (LayoutParams) ((RelativeLayout) findViewById(R.id.panel_holder)).getLayoutParams();
        // The holder gets the larger of the requested height and a default of 70 converted by
        // DensityUtils.dpToPx. A requested height of 0 therefore yields the default.
        int minDefaultHeight = DensityUtils.dpToPx(context,70f);
        if (minHeight > minDefaultHeight){
//                병풍 높이가 기정한 최소높이보다 큰 경우 최소높이를 병풍의 실제적인 높이로 조정한다.
            params.height = minHeight;
        } else {
            params.height = minDefaultHeight;
        }

        colorList = (HorizontalListView) findViewById(R.id.colorList);
        adapter = new ColorAdapter(context);
        colorList.setAdapter(adapter);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is updated even when no listener is set, so the check mark follows
                // taps either way.
                adapter.setSelectedIndex(position);
                if (listener != null) {
                    // The item comes from the same singleton the adapter reads, so the clicked
                    // position maps to the color shown in that row.
                    final BackgroundColorList source = BackgroundColorList.getInstance(CollageBackgroundView_ColorView.this.context);
                    final ColorSelector item = (ColorSelector) source.getItem(position);
                    listener.onColorChosen(item);
                }
            }
        });

        View cancel = findViewById(R.id.btnClose);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // release runs before onClose, so by the time the listener reacts, the holders are
                // cleared and the adapter field is null.
                release();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    // 배경을 삭제
    public void release() {
        // The null check makes a second call a no-op once the adapter has been dropped.
        if (adapter != null) {
            adapter.recycleHolders();
            adapter = null;
        }
    }

    public interface OnColorChooseListener {
        void onClose();

        void onColorChosen(ColorSelector color);
    }
}
