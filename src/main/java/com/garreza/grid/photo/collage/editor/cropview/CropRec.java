/*
 * Horizontal strip of crop-ratio thumbnails. It is a RelativeLayout that inflates a shared
 * RecyclerView layout into itself, lays the list out horizontally with spacing, and attaches a
 * CropAdapterOnePic. setSettingItem forwards the click listener to that adapter.
 */
package com.garreza.grid.photo.collage.editor.cropview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.callback.CropSettingListener;
import com.garreza.grid.photo.collage.editor.widget.SpacesItemDecoration;

public class CropRec extends RelativeLayout {

    private Context context;

    private RecyclerView recyclerView;
    private CropAdapterOnePic adapter;

    private boolean highlightSelected;

    public CropRec(Context context, boolean highlightSelected) {
        super(context);

        // Must be assigned before initViews, which passes it to the adapter constructor to pick
        // the item list and selection mode.
        this.highlightSelected = highlightSelected;

        initViews();

    }



    private void initViews() {
        this.context = getContext();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        // attachToRoot true makes this view the parent, which is what lets findViewById below find
        // the RecyclerView.
        layoutInflater.inflate(R.layout.item_recyclerview_common, this, true);

        this.recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(
            new SpacesItemDecoration((int) this.context.getResources().getDimension(R.dimen.ess_20_dp), 0));

        this.adapter = new CropAdapterOnePic(this.context, this.highlightSelected);

        this.recyclerView.setAdapter(this.adapter);


    }

    public void setSettingItem(CropSettingListener itemListener) {
        // Call this before the strip binds its rows, because the adapter attaches click handlers
        // only while binding.
        if (this.adapter != null) {
            this.adapter.setListener(itemListener);
        }
    }


}
