/*
 * Fills the icon grid for one brush pack page. Icons come from a ResourceStickerProvider cached on
 * the BrushPack, and the check marks come from row selectedPage of
 * PicGridStickerBrushActivity.getSelectionFlags(). A tap passes the check view, its visibility and
 * the position to BrushItemClickListener. toggleSelection flips the flag and the check view
 * together.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.newsticker.activity.PicGridStickerBrushActivity;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.sticker.provider.ResourceStickerProvider;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;

import java.util.ArrayList;

public class Brush2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ResourceStickerProvider assetsManager;
    private BrushPack  stickerType;
    private BrushItemClickListener clickListener;
    private  int spanCount;
    /**
     * Indexes the flag row that this page reads and toggles.
     */
    private int selectedPage;
    public Brush2Adapter(Context context,BrushPack  stickerType, int page,int spanCount
                         ) {
    	new ArrayList<RecyclerView.ViewHolder>();
        this.context = context;
        this.stickerType = stickerType;
        this.spanCount = spanCount;
       selectedPage = page; 
        setStickerSource(selectedPage, this.stickerType );
    }

    public int getItemCount() {
        // Needs a provider; setStickerSource skips a negative page and leaves it null.
        return assetsManager.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final Brush2Adapter.BrushViewHolder viewHolder = (Brush2Adapter.BrushViewHolder)holder;
        try{
            // If decoding fails, the error is printed and the holder keeps whatever image it
            // already had.
            viewHolder.iconView.setImageBitmap(((StickerBitmapLoader)assetsManager.getItem(position)).decodeIconBitmap());
        }catch (Exception e){
            e.printStackTrace();
        }
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is the check view's visibility constant, passed in the
                // isDownloaded slot; clickListener must be set before binding.
                clickListener.onItemClick(viewHolder.checkView, viewHolder.checkView.getVisibility(), position);
            }
        });
        ViewEffects.bindFadeTouch(viewHolder.iconView, context);
       // A position of 30 or more, or a missing row, throws, which is caught here and leaves the
       // check view as it was.
       try {
            if(PicGridStickerBrushActivity.getSelectionFlags().get(selectedPage)[position]){
                viewHolder.checkView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.checkView.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the flag before flipping it: false makes the view VISIBLE and stores true, and true
     * makes it GONE and stores false. A negative page is ignored.
     */
    public void toggleSelection(int selectedPage, int position,View selectedView) {
        if (selectedPage >= 0) {
            if(PicGridStickerBrushActivity.getSelectionFlags().get(selectedPage)[position]){
                selectedView.setVisibility(View.GONE);
            }else{
                selectedView.setVisibility(View.VISIBLE);
            }
            PicGridStickerBrushActivity.getSelectionFlags().get(selectedPage)[position] = !PicGridStickerBrushActivity.getSelectionFlags().get(selectedPage)[position];
            this.selectedPage = selectedPage;
        }
    }

    public Brush2Adapter.BrushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A span of 4 uses item_grid_brush2, and any other span uses greed_brushitem.
        if(spanCount == 4)
            return new Brush2Adapter.BrushViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_grid_brush2, parent, false));
        else
            return new Brush2Adapter.BrushViewHolder(LayoutInflater.from(this.context).inflate(R.layout.greed_brushitem, parent, false));
    }

    public long getItemId(int arg0) {
        return (long)arg0;
    }
    public void setStickerSource(int page,  BrushPack  stickerType) {
        if (page >= 0) {
            this.stickerType = stickerType;
            if(selectedPage != page){
                selectedPage = page;
            }
            // The provider is built once per BrushPack and cached only when it has items, so an
            // empty pack is rebuilt on each call.
            if(stickerType .getStickerAssetsManager() == null){
                assetsManager = new ResourceStickerProvider(this.context, stickerType );
                if(assetsManager.getCount() != 0){
                    stickerType .setStickerAssetsManager(assetsManager);
                }
            }else{
                assetsManager = stickerType .getStickerAssetsManager();
            }
        }
    }

    public void setClickListener(Brush2Adapter.BrushItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ResourceStickerProvider getAssetsManager() {
        return assetsManager == null ? null:assetsManager;
    }

    public interface BrushItemClickListener{
        void onItemClick(View view, int isDownloaded, int position);
    }

    class BrushViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private ImageView checkView;

        BrushViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.brush_2item_icon);
            this.checkView = itemView.findViewById(R.id.brush_2item_activ);
            ImageView downloadView = itemView.findViewById(R.id.brush_2item_download);
             // Packs equal to TATOO get an extra background drawable behind the icon.
             if(stickerType == BrushPack.TATOO){
                iconView.setBackgroundResource(R.drawable.brush__2add_sticker);
            }
        }
    }

}
