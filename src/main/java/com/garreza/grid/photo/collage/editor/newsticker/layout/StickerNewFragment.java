/*
 * Shows one sticker pack as a page: a locked paid pack shows a preview with its price, an ad pack
 * shows a preview that opens ToloadUtilsActivity, an online pack shows a preview with a download
 * button, and any other pack shows its stickers in a grid. setSticker supplies the pack before
 * onStart, and onStart picks the state from the pack's flags. Downloads go through the
 * ResourceDownloader singleton, and a successful download marks the pack offline and swaps the
 * preview for the grid. Grid selections go into static collections on ImageStickerPicGridActivity,
 * capped at 20 names.
 */
package com.garreza.grid.photo.collage.editor.newsticker.layout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.debug.log.DebugLog;
import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.DownloadListener;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.purchase.PurchaseStore;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.sticker.catalog.StickerPack;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.PicGridNewCarouselActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ToloadUtilsActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.Sticker2Adapter;

import java.io.File;

public class StickerNewFragment extends Fragment {

    // Đây là cái nút Download
    private View downloadIcon;
    /**
     * Set to null when the grid fade-in ends, so code that uses it later either checks for null or
     * looks it up again.
     */
    private View previewContainer;
    // Hiển thị ảnh
    private ImageView previewImage;
    // Loading khi tải xuống
    private View progressView, loadingView, retryView;
    // Nút Click để lấy giá tài trợ
    private View adLayout;
    // Nút mở khóa
    private View actionButton,buyBadge, buyButton, newBadge, statusIcon;
    // Layout Main
    private View rootView;
    // Lưới các Sticker
    private RecyclerView stickerGrid;
    // Tên kèm theo thông tin
    private TextView titleText, subtitleText, descText;
    //Giá của Sticker
    private TextView priceText;

    // ---- Biến dữ liệu toàn cục ----
    public String stickerKey;
    /**
     * Given to Sticker2Adapter and used as the section for toggleItem; a value of -1 is sent to
     * toggleItem as section 0.
     */
    private int pageIndex;
    /**
     * Setters called on this object, as setSticker does, change the flags seen by any other code
     * that holds the same StickerPack reference.
     */
    private StickerPack stickerPack;
    /**
     * Decoded preview reused by loadPreview and the download callbacks; it is set back to null on
     * stop, on view destroy and when the grid fade-in ends, so the next preview decodes the file
     * again.
     */
    private Bitmap cachedBitmap;
    /**
     * Built once by setupAdapter and kept while the grid still holds it, which keeps the current
     * selection marks across restarts.
     */
    private Sticker2Adapter stickerAdapter;
    // Cái này xem thêm thuộc tính màn hình của thiết bị

    public static int screenWidth = -1;
    // Hướng dẫn sử dụng
    public boolean showHint = true;
    /**
     * Receives the buy key when the action button of a locked paid pack is pressed.
     */
    private OnStickerChosenListener stickerListener;
    /**
     * Called after every tap on a grid item, whether the tap added a sticker, removed one or was
     * refused.
     */
    private OnItemSelectedListener itemSelectedListener;

    /**
     * Starts with the EMOJI pack so onStart has a pack to show even when setSticker is not called.
     */
    public StickerNewFragment() {
        BrushPack brushPack = BrushPack.ACCESS;
        stickerPack = StickerPack.EMOJI;
    }

    /**
     * Giải phóng bạn đã xong được sử dụng theo GC
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


        /**
         * With a null parent the inflater ignores the attach flag and returns the layout root
         * itself; initViews must run here because onStart reads the views it finds.
         */
        @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         rootView = LayoutInflater.from(getContext()).inflate(R.layout.new_sticker_base, null, true);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Drops the preview bitmap with the views it was shown in, so a recreated view decodes it
        // again.
        cachedBitmap =null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // Runs on every start, so the page state is rebuilt each time the fragment comes back into
        // view.
        super.onStart();
        // Ẩn thằng stickerGrid đi
        stickerGrid.setVisibility(View.INVISIBLE);
        // Kiên tra là nếu sticker Pack có khác null và size định nghĩa >0
        if (stickerPack != null) {
            // Index 0 is the title, 1 the count shown with the all-images suffix, 2 the
            // description, and an optional 3 a colour string such as "#FFFFFF" given to
            // Color.parseColor for the grid background.
            String[] info = stickerPack.getInfo();
            if (info != null && info.length > 0) {
                titleText.setText(info[0]);
                subtitleText.setText(info[1] + " " +getString(R.string.shopnow_all_images));
                descText.setText(info[2]);
                if((info).length>3)
                    stickerGrid.setBackgroundColor(Color.parseColor(info[3]));
            }

            // Only these five packs get the new badge; every other pack keeps the badge as the
            // layout defines it.
            if(stickerPack.equals(StickerPack.EASTER) || stickerPack.equals(StickerPack.EASTEREGG) ||stickerPack.equals(StickerPack.THUG)|| stickerPack.equals( StickerPack.FLOWERS)
                    || stickerPack.equals(StickerPack.MOTHRESDAY)){
                newBadge.setVisibility(View.VISIBLE);
            }

            // Cấu hình nút Buy Button
            if(stickerPack.isIsbuy()) {
                // Kiểm tra để hiển thị nút mua hay không
                if(StickerPack.HALLOWEEN.getName().equals(stickerPack.getName())
                        ||StickerPack.XMASFONT.getName().equals(stickerPack.getName())
                        ||StickerPack.YUMMY.getName().equals(stickerPack.getName()))
                {
                    buyButton.setVisibility(View.GONE);
                }
                else {
                    buyButton.setVisibility(View.VISIBLE);
                }

                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), PicGridNewCarouselActivity.class);
                        intent.putExtra("typeEnum",(stickerPack.name()).toLowerCase());
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
                ViewEffects.bindAnimatedTouch(buyButton,getContext());

            }

            // The branches are tried in order and the first match wins: locked paid pack, ad pack
            // with the hint still on, online pack, then a local pack.
            if(stickerPack.isIsbuy() //kiểm tra sticker có Mua không
                    && PurchaseStore.isPurchaseLocked(getContext(),stickerPack.getBuykey()))//Xem mua chưa
            {
                // A paid pack not yet bought shows its preview and price and is never downloaded
                // here; the action button only passes the buy key to the listener.
                previewContainer.setVisibility(View.VISIBLE);
                buyBadge.setVisibility(View.VISIBLE);

                statusIcon.setVisibility(View.GONE);
                priceText.setText(stickerPack.getPrice());
                loadPreview(stickerPack.getLocalPath());

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            try {
                                notifyStickerChosen(stickerPack.getBuykey());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                });

            } else if(stickerPack.isIsad()
                    && readShowHint()
                    && ImageStickerPicGridActivity.showHints)
            {
                // Hiển thị Preview
                previewContainer.setVisibility(View.VISIBLE);

                // Ẩn nút buy
                buyBadge.setVisibility(View.GONE);
                // The ad branch swaps the download icon for the ad layout; the grid stays hidden
                // until a download finishes.
                statusIcon.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);

                loadPreview(stickerPack.getLocalPath());
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When both downloader flags are off, a toast replaces the download and
                        // the activity is not opened.
                        if(!ResourceDownloader.downloadEnabled  // kiểm tra xem tải về
                                && !ResourceDownloader.serverEnabled) // có bị giới hạn hay không
                        {
                            Toast.makeText(getContext(), R.string.needs_internet_conn, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The download starts before ToloadUtilsActivity opens, and the activity
                        // gets the pack key under the "stickerkey" extra.
                        downloadCurrentSticker(); //tải về Stickers
                        Intent intent = new Intent(getContext(), ToloadUtilsActivity.class);
                        intent.putExtra("stickerkey", stickerKey);
                        DebugLog.log("ID "+ stickerKey);
                        startActivity(intent);
                    }
                });



            }else if(stickerPack.isOnline()) {


                // An online pack shows its preview with the download icon; the grid stays hidden
                // until the download callback shows it.
                buyBadge.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);

                loadPreview(stickerPack.getLocalPath());
                ViewEffects.bindNoOpTouch(actionButton);
                // Tải xuống Sticker
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check covers a container already cleared by an earlier grid
                        // fade-in; in that case the tap does nothing.
                        if(previewContainer != null) {
                            previewContainer.setVisibility(View.VISIBLE);
                            progressView.setVisibility(View.VISIBLE);
                            retryView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            downloadCurrentSticker();
                        }

                    }
                });

            } else  {
                // nếu nó không online , tải Sticker hết luôn
                setupAdapter();

                // A pack that is already local shows its grid at once, and the preview image is
                // recycled because the preview is not used.
                if(progressView != null)
                    progressView.setVisibility(View.GONE);
                if(stickerGrid != null)
                    stickerGrid.setVisibility(View.VISIBLE);
                if(previewContainer != null) {
                    previewContainer.setVisibility(View.GONE);
                }
                BitmapUtils2.recycleImageView(previewImage);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the preview reference while the fragment is not visible; loadPreview decodes
        // again on the next start.
        cachedBitmap = null;
    }

    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    private void notifyStickerChosen(String key) {
        // Does nothing when no listener is set.
        if (stickerListener != null) {
            stickerListener.onStickerChosen(key, stickerPack);
        }
    }



    /**
     * Đăng ký tải xong Stickers sẽ hiển thị ở đây
     */
    private void showStickerGrid() {
        // Hides the preview and fades it out, builds the adapter if needed, then fades the grid
        // in; the preview is released only after the fade-in ends.
        progressView.setVisibility(View.GONE);
        // The container may have been cleared by an earlier fade-in, so it is looked up again
        // before it is used.
        if (previewContainer == null) {
            previewContainer = rootView.findViewById(R.id.sticker_preview_container);
        }
        previewContainer.setVisibility(View.GONE);
        // One alpha animation from 1 to 0 over 500 ms is run on both views; the views are already
        // GONE, so no fill-after is needed.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        previewContainer.startAnimation(animation);
        progressView.startAnimation(animation);

        BitmapUtils2.recycleImageView(previewImage);
        setupAdapter();
        stickerGrid.setVisibility(View.VISIBLE);
        Animation animationLoad = new AlphaAnimation(0.0f, 1.0f);
        animationLoad.setDuration(1000);
        animationLoad.setFillAfter(false);
        animationLoad.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Runs after the 1000 ms fade-in and clears the cached bitmap and the container
            // reference; later handlers check for null or look the container up again.
            @Override
            public void onAnimationEnd(Animation animation) {
                previewContainer.destroyDrawingCache();
                cachedBitmap = null;
                previewContainer = null;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        stickerGrid.startAnimation(animationLoad);
        // Refreshes the items when setupAdapter returned early and kept the old adapter.
        stickerAdapter.notifyDataSetChanged();
    }

    private void onStickerTapped() {
        DebugLog.log("sticker - hideshow "+stickerPack.isOnline());
        // An online pack is downloaded first and the grid appears from the download callback; a
        // local pack shows the grid at once.
        if(stickerPack.isOnline()) {
            previewContainer.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            downloadCurrentSticker();
            return;
        }
        showStickerGrid();
    }

    private void initViews() {
        stickerGrid = rootView.findViewById(R.id.pack_content);
        ImageView thumbnail = rootView.findViewById(R.id.item_thumb);
        progressView = rootView.findViewById(R.id.progress_container);
        loadingView = rootView.findViewById(R.id.loading_container);
        retryView = rootView.findViewById(R.id.retry_container);
        previewContainer = rootView.findViewById(R.id.sticker_preview_container);
        previewImage = rootView.findViewById(R.id.preview_image);
        titleText = rootView.findViewById(R.id.pack_title);
        subtitleText = rootView.findViewById(R.id.pack_subtitle);
        descText = rootView.findViewById(R.id.pack_description);
        priceText = rootView.findViewById(R.id.price_tag);

        // All four text views take the shared typeface from ImageStickerPicGridActivity, which
        // must be set before this view is built.
        titleText.setTypeface(ImageStickerPicGridActivity.altTypeface);
        subtitleText.setTypeface(ImageStickerPicGridActivity.altTypeface);
        descText.setTypeface(ImageStickerPicGridActivity.altTypeface);
        priceText.setTypeface(ImageStickerPicGridActivity.altTypeface);

        actionButton = rootView.findViewById(R.id.sticker_action_button);
        buyBadge = rootView.findViewById(R.id.buy_badge);
        statusIcon = rootView.findViewById(R.id.status_icon);
        downloadIcon = rootView.findViewById(R.id.download_icon);
        adLayout = rootView.findViewById(R.id.ad_watch_layout);
        buyButton = rootView.findViewById(R.id.buy_button);

        newBadge = rootView.findViewById(R.id.new_badge);
        // Only the first instance to build its view measures the screen; later instances reuse the
        // stored width.
        if(screenWidth == -1) {
            screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
    }

    private void setupAdapter() {
        // Returns early only when both the adapter field and the grid's adapter are set, so a grid
        // that lost its adapter gets a new one.
        if (stickerAdapter != null && stickerGrid.getAdapter() != null) {
            return;
        }


         // Four packs use 3 columns and every other pack uses 4; the same count goes to the layout
         // manager and the adapter so that cells match the grid.
         if(stickerPack.equals(StickerPack.CARTOON)
        || stickerPack.equals(StickerPack.STRANGE)
                 || stickerPack.equals(StickerPack.QUEEN)
                 || stickerPack.equals(StickerPack.EASTEREGG))
        {
            stickerGrid.setLayoutManager(new GridLayoutManager(ImageStickerPicGridActivity.appContext, 3, GridLayoutManager.VERTICAL, false));
            stickerAdapter = new Sticker2Adapter(getContext(), stickerPack, pageIndex, 3);
        }else {
            stickerGrid.setLayoutManager(new GridLayoutManager(ImageStickerPicGridActivity.appContext, 4, GridLayoutManager.VERTICAL, false));
            stickerAdapter = new Sticker2Adapter(getContext(), stickerPack, pageIndex, 4);
        }
        // Must come before setAdapter, because RecyclerView refuses to change stable IDs once the
        // adapter has observers.
        stickerAdapter.setHasStableIds(true);
        stickerGrid.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(new Sticker2Adapter.OnStickerClickListener() {
            @Override
            public void onItemClick(View view, int position, int id) {
                if (stickerAdapter == null)
                    return;

                // The item is looked up by the adapter's id, not by its position in the grid.
                StickerBitmapLoader sticker = (StickerBitmapLoader) stickerAdapter.getStickerManager().getItem(id);
                String name = sticker.getName();
                // A successful remove means the name was already chosen, so the tap clears its
                // mark; with 19 names chosen a new tap adds the 20th, and with 20 chosen the c45
                // message is shown instead.
                if (ImageStickerPicGridActivity.selectedStickerPaths.remove(name)) {
                    if(pageIndex == -1)
                        stickerAdapter.toggleItem(0, id, view);
                    else
                        stickerAdapter.toggleItem(pageIndex, id, view);
                } else if (ImageStickerPicGridActivity.selectedStickerPaths.size() < 20) {
                    if(pageIndex == -1)
                        stickerAdapter.toggleItem(0, id, view);
                    else
                        stickerAdapter.toggleItem(pageIndex, id, view);

                    ImageStickerPicGridActivity.selectedStickerPaths.add(name);
                    // The map keeps the loader for each chosen name so the picked stickers can be
                    // read back later.
                    ImageStickerPicGridActivity.selectedStickerMap.put(name,sticker);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.c45), Toast.LENGTH_LONG).show();
                }

                if(itemSelectedListener!=null){
                    // Fires after every tap, including a tap refused at the limit.
                    itemSelectedListener.onItemSelected();
                }
            }
        });

    }

    public void setCallback(Callback callback) {

    }

    public void saveShowHint()
    {
        // Each pack uses its own preferences file, named by its key and holding a boolean under
        // that same key; commit writes it before returning.
        SharedPreferences getPrefs = getContext().getSharedPreferences(stickerKey, 0);
        SharedPreferences.Editor ed = getPrefs.edit();
        ed.putBoolean(stickerKey, false);
        ed.commit();
    }

    public boolean readShowHint()
    {
        // Defaults to true until saveShowHint has stored false for this pack, and also updates
        // showHint.
        SharedPreferences getPrefs = getContext().getSharedPreferences(stickerKey, 0);
        showHint = getPrefs.getBoolean(stickerKey, true);
        return showHint;
    }

    public void dismissHint()
    {
        // Saves the choice so later starts skip the ad branch, then acts as if the sticker had
        // been tapped.
        showHint = false;
        saveShowHint();
        onStickerTapped();
    }
    public interface OnItemSelectedListener {
        void onItemSelected();
    }

    /**
     * Decodes a file under external storage as RGB_565, which uses 2 bytes per pixel instead of 4;
     * it returns null when decoding fails.
     */
    private Bitmap decodeSticker(String path) {
        Bitmap b = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // The sample size depends on the activity's sticker count: below 94 it is 3, from 94 to
        // 191 it is 2, and at 192 or more it stays 1, so with 100 stickers a 600x600 file decodes
        // to 300x300.
        if(ImageStickerPicGridActivity.stickerCount < 94) {
            options.inSampleSize = 3;
        } else if(ImageStickerPicGridActivity.stickerCount < 192) {
            options.inSampleSize = 2;
        }
        try {
            b = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.runFinalization();

            //retry with more scale
            if(options.inSampleSize >= 2) {
                options.inSampleSize = options.inSampleSize + 1;
            } else {
                options.inSampleSize = 2;
            }

            try {
                b = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() + path, options);
            } catch (Exception | OutOfMemoryError e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /*
     * ---- Fragment like Setters ----
     */

    public void setSticker(StickerPack stickerPack, int pageIndex) {
        // Must run before onStart; the key is the pack's name, and an ad pack is turned into an
        // online pack by changing its own flags.
        this.stickerPack = stickerPack;
        this.pageIndex = pageIndex;
        this.stickerKey = this.stickerPack.name();
        if(this.stickerPack.isIsad()) {
            this.stickerPack.setIsad(false);
            this.stickerPack.setOnline(true);
        }

        // A paid pack whose purchase is recorded is also turned into an online pack; one still
        // locked keeps isIsbuy(), so onStart shows its price and it is not downloaded.
        if(this.stickerPack.isIsbuy() && !PurchaseStore.isPurchaseLocked(ImageStickerPicGridActivity.appContext, this.stickerPack.getBuykey())) {
            this.stickerPack.setIsbuy(false);
            this.stickerPack.setOnline(true);
        }
    }

    /**
     * Shows the file from external storage if it exists, decoding it at most once into
     * cachedBitmap; otherwise it shows the progress view and downloads the banner to that same
     * file.
     */
    private void loadPreview(String path) {
        /** ----- Kiểm tra nó xem xem SDCard có chứa path hay không ----- **/
        previewContainer.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);

        try {
            String srcPath = Environment.getExternalStorageDirectory().getPath()+path;
            File imgPath = new File(srcPath);
            if (imgPath.exists()) {
                // Every caller passes the pack's local path, so decoding from that path reads the
                // file that was just checked.
                if(cachedBitmap == null) {
                    cachedBitmap = decodeSticker(stickerPack.getLocalPath());
                }
                previewImage.setImageBitmap(cachedBitmap);
            }else{
                previewContainer.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                // With both downloader flags off nothing is fetched and the retry view is shown
                // instead of the loading view.
                if(!ResourceDownloader.serverEnabled
                        && !ResourceDownloader.downloadEnabled) {
                    retryView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);

                }else{
                    retryView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);

                    ResourceDownloader.getInstance(getContext())
                            .setDownloadListener(new DownloadListener() {
                                @Override
                                public void onSuccess() {
                                    // Runs after the banner file is written; it decodes the file
                                    // and replaces the progress view with the preview.
                                    if(cachedBitmap == null) {
                                        cachedBitmap = decodeSticker(stickerPack.getLocalPath());
                                    }

                                    previewImage.setImageBitmap(cachedBitmap);
                                    progressView.setVisibility(View.GONE);
                                    previewContainer.setVisibility(View.VISIBLE);


                                }

                                @Override
                                public void onProgress(int status, int progress) {
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError() {

                                }
                            }).prepareAndDownloadBanner(stickerPack.getOnlinePath(), null, imgPath);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface Callback {

    }


    public interface OnStickerChosenListener {

         void onStickerChosen(String stickerKey, StickerPack stickerPack);
    }

    public void setStickerChosenListener(OnStickerChosenListener listener) {
        // Needed for the action button of a locked paid pack to have any effect.
        this.stickerListener = listener;
    }


    public void downloadCurrentSticker() {

        // With both flags off it hides the progress view, calls init on the downloader and shows a
        // toast without downloading.
        if(!ResourceDownloader.serverEnabled
                && !ResourceDownloader.downloadEnabled) {
            progressView.setVisibility(View.GONE);
            ResourceDownloader.init();
            Toast.makeText(getContext(), R.string.needs_internet_conn, Toast.LENGTH_SHORT).show();

            return;
        }

        if(previewContainer != null) {
            previewContainer.setVisibility(View.VISIBLE);
        }

        // The request uses the app context from the activity, and the pack is fetched by its name.
        ResourceDownloader.getInstance(ImageStickerPicGridActivity.appContext)
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onSuccess() {
                        // Each flag is set to 1 when its state still applies, so a pack that is
                        // still locked and paid keeps its preview and does not switch to the grid.
                        Integer buy = null, ads = null;
                        if(stickerPack.isIsbuy()
                                && PurchaseStore.isPurchaseLocked(getContext(),stickerPack.getBuykey()))
                        {
                            buy = 1;
                        }
                        if(stickerPack.isIsad()
                                                                                && readShowHint()
                                                                                && ImageStickerPicGridActivity.showHints)
                        {
                            ads = 1;
                        }


                        // Marking the pack offline makes the next onStart take the local branch
                        // and show the grid directly.
                        stickerPack.setOnline(false);
                        if(    buy == null
                                && ads ==null) {
                            showStickerGrid();
                        }
                    }
                    @Override
                    public void onProgress(int status, int progress) {

                    }
                    @Override
                    public void onCancel() {

                    }
                    @Override
                    public void onError() {
                        // Uses the app context, so the toast can still be shown if the fragment
                        // has lost its own context by the time the error arrives.
                        Toast.makeText(ImageStickerPicGridActivity.appContext, R.string.needs_internet_conn, Toast.LENGTH_SHORT).show();
                    }
                })
                .prepareAndDownloadSticker(stickerPack.getName());
    }
}
