/*
 * A horizontal strip view that inflates bottom_rec_layout into itself and attaches a FramerAdapter
 * built for the given selected position and frame type. The host calls setClickpos to route row
 * taps to its listener, and refresh to rebind every row after frame state changes. Only the
 * three-argument constructor builds the list and adapter; the XML constructors leave both unset.
 */
package com.garreza.grid.photo.collage.editor.widget.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.brush.RecItemDecoration;

public class FramerRec extends RelativeLayout {
    private FramerAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    private int type;

    public FramerRec(@NonNull Context context, int selectedPos, int type) {
        super(context);
        this.context = context;
        this.type = type;
        this.initView(selectedPos);
    }


    private void initView(int selectedPos) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bottom_rec_layout, this, true);
        this.recyclerView =  findViewById(R.id.bottom_rec);
        // The adapter is kept so setClickpos and refresh can reach it after construction.
        adapter = new FramerAdapter(this.context, selectedPos, type);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        RecItemDecoration decoration = new RecItemDecoration();
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(decoration);
    }

    /**
     * Does nothing when adapter is null, which is the case for views made by the XML constructors.
     */
    public void setClickpos(FramerAdapter.OnFrameSelectListener listener){
        if (adapter != null){
            adapter.setListener(listener);
        }
    }

    /**
     * Does not call initView, so no inflated layout, RecyclerView or adapter exists on views built
     * this way.
     */
    public FramerRec(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FramerRec(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebinds every row, which rereads selection marks, lock state and stored preferences.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

}
