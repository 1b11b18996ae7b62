/*
 * Binds BannerBean items to full-width banner images. Each image is read from a file under the
 * external storage root, or else ResourceDownloader fetches it and the item is bound in onSuccess.
 * Every load bumps loadedCount and reports it with the item total to BannerProgressListener.
 * Holders are remembered per position so that releaseBitmaps can recycle their images.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.DownloadListener;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;

import java.io.File;
import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<BannerBean> items;
    private final int screenWidth;
    private BannerProgressListener progressListener;
    /**
     * Counts successful loads, not distinct items, so a rebind of the same position counts again.
     */
    private int loadedCount;
    /**
     * Sized to the list at construction; it stays null when the list is null or empty.
     */
    private BannerViewHolder[] holders;

    public BannerAdapter(Context context, List<BannerBean> items) {
        this.items = items;
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if(this.items != null && items.size() > 0){
             holders = new BannerViewHolder[ this.items.size()];
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final BannerViewHolder bannerViewHolder = (BannerViewHolder)holder;
        final BannerBean bean = items.get(position);
        // getSave() is appended straight onto the storage root, so it supplies its own leading
        // separator.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + bean.getSave());
        if (file.exists()){
            loadedCount ++;
            bannerViewHolder.imageView.setImageBitmap(loadBitmap(bannerViewHolder.imageView,position,bean.getSave()));
            if(!TextUtils.isEmpty(bean.getColor())){
                String colorStr = bean.getColor();
                bannerViewHolder.imageView.setBackgroundColor(Color.parseColor(colorStr));
            }
            // progressListener must be set before any bind reaches this point.
            progressListener.onProgressChanged(items.size(),loadedCount);
        } else {
            // The listener is set on the shared downloader instance just before this banner's
            // download starts.
            ResourceDownloader.getInstance(context).
                    setDownloadListener(new DownloadListener() {
                @Override
                public void onSuccess() {
                    loadedCount ++;
                    // context must be an Activity; once it is finishing or destroyed, the count
                    // still rises but the view is left alone.
                    if(!((Activity)context).isDestroyed() && !((Activity)context).isFinishing()){
                        bannerViewHolder.imageView.setImageBitmap(loadBitmap(bannerViewHolder.imageView, position, bean.getSave()));
                        if(!TextUtils.isEmpty(bean.getColor())){
                            String colorStr = bean.getColor();
                            bannerViewHolder.imageView.setBackgroundColor(Color.parseColor(colorStr));
                        }
                        progressListener.onProgressChanged(items.size(),loadedCount);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onProgress(int totalCount, int currentCount) {
                }

                @Override
                public void onError() {
                }
            }).prepareAndDownloadBanner(bean.getOnline(), bean.getLink(), file);
        }
        // Keeps the latest holder per position; a recycled holder can sit in more than one slot.
        holders[position] = bannerViewHolder;
    }

    @NonNull @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner_1, parent, false));
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner_image);
        }
    }
    
    /**
     * Decodes as RGB_565, at half size unless the item is position 0 while stickerCount is at
     * least 128. The view is then sized to screen width minus the padding, with height keeping the
     * bitmap's aspect: a 1080 screen and 40 padding give width 1040, and a 500x250 bitmap gives
     * height 520. A failed decode returns null and leaves the layout untouched.
     */
    private Bitmap loadBitmap(ImageView imageView,int position,String save) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if(position != 0 || ImageStickerPicGridActivity.stickerCount < 128){
            options.inSampleSize = 2;
            options.inPurgeable = true;
            options.inInputShareable = true;
        }
        bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + save, options);
        if(bitmap == null) return null;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        int temp2 = (int) context.getResources().getDimension(R.dimen.slider_viewpager_item_padding_double);
        layoutParams.width = screenWidth - temp2;
        // Subsampling shrinks both sides alike, so the aspect ratio used here is unchanged.
        layoutParams.height = (int)((layoutParams.width) * ((bitmapHeight/ (double)bitmapWidth)));
        if(layoutParams != null){
            imageView.setLayoutParams(layoutParams);
        }
        return bitmap;
    }

    public interface BannerProgressListener{
         void onProgressChanged(int totalCount,int currentCount);
    }

    /**
     * Does nothing when holders was never allocated.
     */
    public void releaseBitmaps(){
        if(holders == null) return;

        for (BannerViewHolder holder: holders) {
            if(holder != null){
               BitmapUtils2.recycleImageView(holder.imageView);
            }
        }
    }

    public void setProgressListener(BannerProgressListener progressListener){
        this.progressListener = progressListener;
    }
}
