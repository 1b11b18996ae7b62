/*
 * Shows a horizontal, scrollable list of cutout shapes. Each constructor chains to initView, which
 * inflates the layout, gives the RecyclerView a horizontal LinearLayoutManager and attaches a
 * CutoutShapeAdapter. Click handling is passed on to that adapter.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private CutoutShapeAdapter adapter;
    private LinearLayoutManager layoutManager;

    public CutoutShapeLayout(Context context) {
        this(context, null);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs,int defaultAttr) {
        super(context, attrs, defaultAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this frame makes the inflated views its children, which the findViewById
        // call below depends on.
        inflater.inflate(R.layout.view_cutout_shape, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.cutout_shape_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CutoutShapeAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener l){
        // The adapter is created during construction, so after that the listener always reaches
        // it.
        if (adapter != null) adapter.setOnItemClickListener(l);
    }
}
