/*
 * Inflates a shape picker and fills its RecyclerView with a single horizontal row driven by a
 * CutoutShapeAdapter that this view creates itself. Callers reach the shapes only through
 * OnItemClickListner, which hands the listener to that adapter. Because the adapter is built
 * during construction, the listener can be attached at any point afterwards.
 */
package com.garreza.grid.photo.collage.editor.newsticker.cutout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.cutout.widget.adapter.CutoutShapeAdapter;

public class CutoutShapeLayout extends FrameLayout {


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CutoutShapeAdapter adapter;

    public CutoutShapeLayout(Context context) {
        this(context, null);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_fragment_cutout_shape, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.ry_shapes);
        layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation places the shape cells side by side in one scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CutoutShapeAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces any listener set earlier; the adapter keeps just one.
     */
    public void OnItemClickListner(CutoutShapeAdapter.OnItemClickListener listner) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listner);
        }
    }


}
