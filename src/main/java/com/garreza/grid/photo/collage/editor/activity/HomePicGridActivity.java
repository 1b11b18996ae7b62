/*
 * Home screen of the collage editor: taps on tiles, a banner carousel and a sticker list open the
 * photo picker, the camera, settings, app sharing or sticker screens. Picker launches first call
 * checkStoragePermission, which returns true or requests the permission with code 10 and returns
 * false, so the tap does nothing until it is repeated. Camera capture inserts an empty MediaStore
 * row, passes its Uri to the camera with request code 6, and onActivityResult deletes that row on
 * cancel or hands it to onImageCaptured. stickerGroupName is shared state that every caller sets
 * just before openCollageSelect, and onResume and onNewIntent both route intents through
 * onNewIntentData.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.util.share.ShareUtils;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.home.BannerItem;
import com.garreza.grid.photo.collage.editor.home.HomeBannerAdapter;
import com.garreza.grid.photo.collage.editor.lib.utils.TaskExecutor;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerPreloader;
import com.garreza.grid.photo.collage.editor.stickers.StatusCallback;
import com.garreza.grid.photo.collage.editor.stickers.activity.PicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.activity.ShopPicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerFileUtils;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerGroupManager;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.viewpagerindicator.SimpleLineIndicator;
import com.garreza.grid.photo.collage.editor.widget.SpacesItemDecoration;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.leochuan.AutoPlayRecyclerView;
import com.leochuan.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.debug.log.DebugLog;

public class HomePicGridActivity extends TemplatePicFragmentActivityUtils implements View.OnClickListener {
    /**
     * Intent extra key that tells the picker whether it runs in sticker (DIY) mode:
     * openStickerSelect sends true, openCollageSelect sends false.
     */
    public static String isDiyExtraKey = "isdiy?";

    private ImageView moreButton;
    private Handler handler = new Handler();
    /**
     * 拍照的Uri
     */
    private Uri cameraImageUri;
    /**
     * Intent action read in onCreate before initViews, which opens the picker at once when it is
     * ACTION_VIEW.
     */
    private String action;

    /**
     * Counts back presses for onKeyDown: the first shows a toast, the second and any later one
     * finish the activity.
     */
    private int backPressCount = 0;

    /**
     * Static selection list that onImageCaptured replaces with the single captured photo Uri.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();

    private ImageView topRightImage;
    private ImageView topLeftImage;
    private ImageView bottomLeftImage;
    private ImageView stickerShopImage;
    private ImageView shareImage;

    AutoPlayRecyclerView bannerRecycler;
    SimpleLineIndicator pageIndicator;
    /**
     * Banner entries whose names ("collage", "sticker", "free") pick the action in the banner
     * click listener.
     */
    List<BannerItem> bannerItems = new ArrayList<>();
    /**
     * Banner cell size in pixels, filled by computeBannerSize before the adapter is given these
     * values.
     */
    int bannerWidth;
    int bannerHeight;

    RecyclerView stickerRecycler;
    StickerAdapter stickerAdapter;
    @Override
    protected void onStart() {
        super.onStart();
        //加载贴图
        PicGridSelectPicActivity.selectedUris.clear();
        // A new background thread is started on every onStart to set up both sticker loaders
        // without blocking the UI; the picker's static selection is cleared first, on the main
        // thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                StickerBitmapLoader.initStickers(PicGridBaseApplication.appContext);
                StickerPreloader.initStickers(PicGridBaseApplication.appContext);
            }
        }.start();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_grid_layout_main);
        // The action must be read before initViews, which checks it.
        action = getIntent().getAction();
        initViews();
        initStickers();
    }

    /**
     * Removes the placeholder MediaStore row that openCamera inserted, used when the camera
     * returns RESULT_CANCELED; does nothing if the insert never produced a Uri.
     */
    private void deleteCapturedImage() {
        if (cameraImageUri != null) {
            getContentResolver().delete(cameraImageUri, null, null);
        }
    }

    private void initViews() {
        topLeftImage = findViewById(R.id.top_left_image);
        topRightImage = findViewById(R.id.top_right_image);
        stickerShopImage = findViewById(R.id.sticker_shop_image);
        bottomLeftImage = findViewById(R.id.bottom_left_image);
        findViewById(R.id.ma_camera_btn).setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.ma_edit);
        moreButton.setOnClickListener(this);
        shareImage = findViewById(R.id.share_image);

        topLeftImage.setOnClickListener(this);
        topRightImage.setOnClickListener(this);
        stickerShopImage.setOnClickListener(this);
        bottomLeftImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        findViewById(R.id.ma_setting_btn).setOnClickListener(this);
        findViewById(R.id.home_long).setOnClickListener(this);
        // When launched with ACTION_VIEW and storage is already granted, the picker opens straight
        // away with the collage extras; if permission is missing the check only requests it and
        // this jump is not retried later.
        if (this.checkStoragePermission() && Intent.ACTION_VIEW.equals(action)) {
            Intent intent = new Intent(this, PicGridSelectPicActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra("isMore", "Yes");
            startActivity(intent);
        }
        initBanner();
    }

    private void initBanner() {
        // Size must be computed first because the adapter setters below read bannerWidth and
        // bannerHeight.
        computeBannerSize();
        bannerRecycler = findViewById(R.id.banner_recycler);
        bannerItems.add(new BannerItem("collage", "home/banner1.png"));
        bannerItems.add(new BannerItem("sticker", "home/banner2.png"));
        bannerItems.add(new BannerItem("free", "home/banner3.png"));

        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(this, bannerItems);
        homeBannerAdapter.setItemHeight(bannerHeight);
        homeBannerAdapter.setItemWidth(bannerWidth);

        bannerRecycler.setAdapter(homeBannerAdapter);
        ScaleLayoutManager.a_2 builder = new ScaleLayoutManager.a_2(this, 0);
        builder.a(0.95f);
        builder.a(3);
        ScaleLayoutManager layoutManager = builder.a();
        bannerRecycler.setLayoutManager(layoutManager);

        homeBannerAdapter.setOnItemClickListener(new HomeBannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BannerItem bannerItem) {
                String name = bannerItem.getName();
                // "collage" clears stickerGroupName so no sticker group is forwarded, "free"
                // forwards the "emoji" group to the picker, and "sticker" opens the picker in DIY
                // mode.
                if (name.equals("collage")) {
                    stickerGroupName = null;
                    openCollageSelect(false);
                } else if (name.equals("sticker")) {
                    openStickerSelect();
                } else if (name.equals("free")) {
                    stickerGroupName = "emoji";
                    openCollageSelect(false);
                }
            }
        });
        bannerRecycler.a();

        pageIndicator = findViewById(R.id.check_layout);
        pageIndicator.setUnSelectLineColor(Color.parseColor("#D8D8D8"));
        pageIndicator.setSelectLineColor(Color.parseColor("#F50f66"));
        // The indicator page count comes from the item list, three here.
        pageIndicator.setPageNum(bannerItems.size());
        pageIndicator.setItemWidth(DensityUtils.dpToPx(this, 3));
        pageIndicator.setIntervalSize(DensityUtils.dpToPx(this, 25));

        bannerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = layoutManager.a();
                // Positions outside 0..pageNum-1 are ignored; with three pages, a value of -1 or 3
                // leaves the indicator unchanged.
                if (position < 0 || position >= pageIndicator.getPageNum()) {
                    return;
                }
                pageIndicator.updateScrollPosition(position, 0, dx);
            }
        });
    }

    /**
     * Width is the screen width minus a 15dp margin on each side and height is a fixed 240dp; if
     * dpToPx(15) returns 45 on a 1080px wide screen, the width is 1080 - 90 = 990.
     */
    private void computeBannerSize() {
        int screenWidth = DensityUtils.getScreenWidth(this);
        DensityUtils.getScreenHeight(this);

        bannerWidth = screenWidth - DensityUtils.dpToPx(this, 15) * 2;
        bannerHeight = DensityUtils.dpToPx(this, 240);
    }

    /**
     * Opens the picker with start key 12 and isMore "No"; the home screen stays open.
     */
    private void openMoreSelect() {
        if (this.checkStoragePermission()) {
            Intent intent = new Intent(HomePicGridActivity.this, PicGridSelectPicActivity.class);
            intent.putExtra("start_activity_key", 12);
            intent.putExtra("isMore", "No");
            startActivity(intent);
        }
    }

    /**
     * Opens the picker with start key 11 and then finishes this activity; without storage
     * permission neither happens, only the permission request.
     */
    private void openSelectPicAndFinish() {
        if (this.checkStoragePermission()) {
            Intent intent = new Intent(HomePicGridActivity.this, PicGridSelectPicActivity.class);
            intent.putExtra("start_activity_key", 11);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sticker group forwarded by openCollageSelect; each caller assigns it right before the call,
     * and null means no "sticker_group_name" extra is sent.
     */
    private String stickerGroupName;

    /** moreMode: the photos picked make a long picture (PicGridMoreDrawActivity) instead of a collage. */
    private void openCollageSelect(boolean moreMode) {
        if (this.checkStoragePermission()) {
            // Start key 1 with isMore "Yes", DIY mode off, and the more-mode flag passed through
            // under the application's extra key.
            Intent intent = new Intent(this, PicGridSelectPicActivity.class);
            intent.putExtra("start_activity_key", 1);
            intent.putExtra("isMore", "Yes");
            intent.putExtra(isDiyExtraKey, false);
            intent.putExtra(PicGridBaseApplication.extraMoreMode, moreMode);
            if (stickerGroupName != null) {
                intent.putExtra("sticker_group_name", stickerGroupName);
            }
            startActivity(intent);
        }
    }

    private void openStickerSelect() {
        if (this.checkStoragePermission()) {
            Intent intent = new Intent(HomePicGridActivity.this, PicGridSelectPicActivity.class);
            intent.putExtra("isMore", "Yes");
            intent.putExtra("start_activity_key", 1);
            // Selection is capped one below the app maximum; if maxSelectCount were 9, the picker
            // would allow 8.
            intent.putExtra("max_select_pic_key", PicGridBaseApplication.maxSelectCount - 1);
            intent.putExtra(isDiyExtraKey, true);
            startActivity(intent);
        }
    }

    /**
     * Called from onClick only after the camera permission check passes; when the system says a
     * rationale should be shown it only requests the permission again (code 10) and launches
     * nothing.
     */
    private void openCamera() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(HomePicGridActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            // An empty JPEG row is created in MediaStore first so the camera app writes its photo
            // into that Uri, which is kept in cameraImageUri for onActivityResult.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                cameraImageUri = HomePicGridActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // If the insert returned null, the camera still starts but without an output Uri,
                // and onActivityResult then skips the result because cameraImageUri is null.
                if (cameraImageUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                // The inner catch covers a device with no app for the capture intent; the outer
                // catch covers a failed insert and resets the Uri.
                try {
                    startActivityForResult(intent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(HomePicGridActivity.this, R.string.this_device_could_not, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                cameraImageUri = null;
                Toast.makeText(this, HomePicGridActivity.this.getString(R.string.the_storage_card_may_be_full), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The sticker list is built in the background through StickerGroupManager; loadingView stays
     * GONE until onDone creates the adapter from the home cell groups and makes it visible.
     */
    void initStickers() {
        stickerRecycler = findViewById(R.id.sticker_recycler);
        loadingView = findViewById(R.id.layout2);
        loadingView.setVisibility(View.GONE);
        stickerRecycler.setHasFixedSize(true);
        stickerRecycler.setNestedScrollingEnabled(false);

        // One column grid with 15dp spacing both ways, so each sticker group takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        stickerRecycler.setLayoutManager(gridLayoutManager);
        stickerRecycler.addItemDecoration(new SpacesItemDecoration(DensityUtils.dpToPx(this, 15), DensityUtils.dpToPx(this, 15)) {
        });

        stickerLoader = new StickerGroupManager(this);
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stickerLoader.loadGroups(new StatusCallback() {

                    @Override
                    public void onDone() {
                        stickerAdapter = new StickerAdapter(HomePicGridActivity.this, stickerLoader.getHomeCellGroups());
                        stickerRecycler.setAdapter(stickerAdapter);

                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int index) {
                    }

                    @Override
                    public void onError(Error error) {
                        // Errors are only logged: no adapter is set and loadingView stays hidden.
                        Log.e("CollageActivity", "error: ", error);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with the current intent. A "collage" new_intent extra is removed
        // once handled, so it opens the picker once.
        onNewIntentData(getIntent());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ma_camera_btn:
                // If the camera permission is not yet granted, checkPermission requests it with
                // code 10 and the user must tap again to open the camera.
                if (this.checkPermission(Manifest.permission.CAMERA)) {
                    openCamera();
                }
                break;
            case R.id.ma_edit:
                openMoreSelect();
                break;
            case R.id.ma_setting_btn:
                Intent intet = new Intent(this, PicGridMainSetingActivity.class);
                startActivity(intet);
                break;

            case R.id.top_left_image:
                stickerGroupName = null;
                openCollageSelect(false);
                break;
            // Same picker as the collage tile, but in more mode, where the picked photos make a
            // long picture.
            case R.id.home_long:
                stickerGroupName = null;
                openCollageSelect(true);
                break;
            case R.id.top_right_image:
                openStickerSelect();
                break;
            case R.id.bottom_left_image:
                // Opens the picker with key 11 and closes the home screen.
                openSelectPicAndFinish();
                break;
            case R.id.share_image:
                ShareUtils.shareApp(this, "share with");
                break;
            case R.id.sticker_shop_image:
                // Static entry mode 3 is set before the shop opens, the same value the sticker
                // list cells set.
                PicGridStickerActivity.entryMode = 3;
                Intent intentSticker = new Intent(this, ShopPicGridStickerActivity.class);
                startActivity(intentSticker);
                break;


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            // Drops any queued callbacks and messages so none run after the activity is destroyed.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * Back is consumed here: the first press only shows the "press again" toast and a later press
     * finishes the activity; other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(final int i, final KeyEvent keyEvent) {
        switch (i) {
            case KeyEvent.KEYCODE_BACK: {

                ++backPressCount;
                if (backPressCount == 1) {
                    Toast.makeText(HomePicGridActivity.this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
                } else {
                    this.finish();
                }
                return false;
            }
            default:
                return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10 is shared by the storage and camera requests, so denying either (or an empty
        // result) finishes the home screen.
        if (requestCode == 10) {
            if (!(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                this.finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntentData(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // Only request code 6 (camera capture) is acted on: cancel deletes the placeholder row and
        // OK opens the captured photo.
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code other than RESULT_OK and RESULT_CANCELED is ignored.
        if (resultCode != RESULT_OK) {
            if (resultCode == RESULT_CANCELED) {
                DebugLog.log("RESULT_CANCELED");
                if (requestCode == 6) {
                    this.deleteCapturedImage();
                    return;
                }
                return;
            }
        } else if (requestCode == 6 && cameraImageUri != null) {
            // A null Uri (the insert gave no row) leaves no photo to open.
            onImageCaptured(cameraImageUri);
            return;
        }
    }

    /**
     * Returns true only when storage write is granted; both branches below make the same request
     * with code 10, then false is returned so the caller skips its action this time.
     */
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(HomePicGridActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(HomePicGridActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(HomePicGridActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ActivityCompat.requestPermissions(HomePicGridActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }
        return false;
    }

    /**
     * Returns true when the given permission is granted; otherwise requests it with code 10.
     */
    public boolean checkPermission(String permission) {
        if (ContextCompat.checkSelfPermission(HomePicGridActivity.this,
                permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(HomePicGridActivity.this,
                    permission)) {
                ActivityCompat.requestPermissions(HomePicGridActivity.this,
                        new String[]{permission}, 10);
            } else {
                ActivityCompat.requestPermissions(HomePicGridActivity.this,
                        new String[]{permission}, 10);
            }
        }
        return false;
    }

    /**
     * Puts the captured Uri as the only entry in this class's and the picker's static lists, then
     * opens the draw screen in camera mode with one image and the draw flag false.
     */
    private void onImageCaptured(Uri uri) {
        selectedUris.clear();
        selectedUris.add(uri);
        PicGridSelectPicActivity.selectedUris.clear();
        PicGridSelectPicActivity.selectedUris.add(uri);

        // Uris are sent as strings in a string list extra; image_Number is 1 here because the list
        // holds only the camera photo.
        final ArrayList<String> uriStrings = new ArrayList<>();
        for (Uri selectedUri : selectedUris) {
            uriStrings.add(selectedUri.toString());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = new Intent(HomePicGridActivity.this, PicGridImageDrawActivity.class);
                mIntent.putExtra("isMore", "No");
                mIntent.putExtra("isCamera", "Yes");
                mIntent.putStringArrayListExtra("uris", uriStrings);
                mIntent.putExtra("image_Number", uriStrings.size());
                mIntent.putExtra(PicGridBaseApplication.drawFlagKey, false);
                HomePicGridActivity.this.startActivity(mIntent);//启动

            }
        }).start();

    }

    /**
     * Only the value "collage" is acted on; the extra is removed before opening the picker so
     * onResume, which sees the same launch intent again, does not reopen it, and a missing sticker
     * group name sets stickerGroupName to null.
     */
    private void onNewIntentData(Intent intent) {
        String isMore = intent.getStringExtra("new_intent");
        if ("collage".equals(isMore)) {
            intent.removeExtra("new_intent");
            stickerGroupName = intent.getStringExtra("sticker_group_name");
            openCollageSelect(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from the stopped state requests a garbage collection and pending
        // finalization.
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds StickerGroup entries from the list it is given into rows, each showing the group
     * banner through Glide, an Apply or Download label and a click that opens that group's sticker
     * screen.
     */
    static class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private Context context;
        private CopyOnWriteArrayList<StickerGroup> stickers;

        public StickerAdapter(Context context, CopyOnWriteArrayList<StickerGroup> stickers) {
            this.context = context;
            this.stickers = stickers;
        }

        @Override
        public int getItemCount() {
            // The list is a CopyOnWriteArrayList, so it can be read here while another thread
            // changes it without iteration errors.
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;

            final StickerGroup group = stickers.get(position);
            // Null entries are skipped without binding.
            if (group == null) return;

            com.bumptech.glide.Glide.with(context).load(group.getBanner())
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.shop_cell_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop())
                    .into(stickerViewHolder.thumbnail);

            // Groups whose zip is complete show an outlined accent "Apply" button; others show a
            // white "Download" label on an accent background.
            if (StickerFileUtils.isZipComplete(group)) {
                stickerViewHolder.applyButton.setText("Apply");
                stickerViewHolder.applyButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
                stickerViewHolder.applyButton.setBackgroundResource(R.drawable.blank_button);
            } else {
                stickerViewHolder.applyButton.setText("Download");
                stickerViewHolder.applyButton.setTextColor(context.getResources().getColor(android.R.color.white));
                stickerViewHolder.applyButton.setBackgroundResource(R.drawable.accent_button);
            }

            stickerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Entry mode 3 is stored statically before the sticker screen opens; the
                    // group, its name and count go as extras.
                    PicGridStickerActivity.entryMode = 3;

                    Intent intent = new Intent(context, PicGridStickerActivity.class);
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    context.startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View c = LayoutInflater.from(parent.getContext()).inflate(R.layout.action_home_sticker_cell, parent, false);

            return new StickerViewHolder(c);
        }
    }

    /**
     * Caches the thumbnail and button lookups so onBindViewHolder does not search the row each
     * time.
     */
    static class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        Button applyButton;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            applyButton = itemView.findViewById(R.id.apply_button);
        }

    }

    /**
     * Container hidden in initStickers and made visible once sticker groups finish loading.
     */
    View loadingView;
    /**
     * Created in initStickers; onDone reads its home cell groups to fill the adapter.
     */
    StickerGroupManager stickerLoader = null;

}
