/*
 * Lets the user choose photos from device storage, from the camera or from the system content
 * picker, and then hands them to an editing screen or returns them to the caller. Image folders
 * come from a MediaStore query. A ViewPager shows one grid fragment per folder, with an "all" tab
 * first. Picks are collected in the static selectedUris list, which also backs the horizontal tray
 * at the bottom. The start mode and intent extras decide what happens next: a single pick may end
 * the screen at once, start the drawing screen directly, or wait for the continue button. The
 * continue button shows an interstitial ad if one has rendered, and otherwise opens the editor
 * after a 200 ms delay; the ad's dismiss callback or onResume later takes the same path, and
 * launchedEditor guards against a second launch.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.AdCSJ.ADGetDataBean;
import com.garreza.grid.photo.collage.editor.AdCSJ.DislikeDialog;
import com.garreza.grid.photo.collage.editor.AdCSJ.TTAdManagerHolder;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.HttpClient;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.SimpleCallback;
import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.cropview.util.UriFileConverter;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ServerUrls;
import com.garreza.grid.photo.collage.editor.lib.utils.AppInitializer;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaItem;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaOptions;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaPickerHost;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaSelectListener;
import com.garreza.grid.photo.collage.editor.template.TemplateManager;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.widget.PagerSlidingTabStrip;
import com.garreza.grid.photo.collage.editor.widget.adapters.GallerySelectedListAdapter;
import com.garreza.grid.photo.collage.editor.widget.newbgview.WrapContentLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import com.google.gson.Gson;
import com.alibaba.fastjson.JSON;
import app.debug.log.DebugLog;
import okhttp3.Call;
import okhttp3.Response;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PicGridSelectPicActivity extends TemplatePicFragmentActivityUtils
        implements MediaPickerHost, MediaSelectListener, SelectionBarListener, FragmentManager.OnBackStackChangedListener {
    /**
     * Static, so fragments can read it through isSingleSelectMode() without a reference to this
     * activity. onCreate sets it from the selection limit, and onResume clears it again for start
     * mode 102.
     */
    private static boolean singleSelectMode;
    /**
     * Shared, static selection list. The tray adapter is built over this same list, and the count
     * labels, getSelectedCount and every editor-launch path read it. onDestroy does not clear it,
     * so a new picker starts with the previous picks unless a direct-draw resume or the clear
     * button empties it.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();
    private TTNativeExpressAd bannerAd;
    /**
     * Banner view callbacks that only log each event; a failed banner load has no other effect on
     * the screen.
     */
    private AdListener bannerListener = new AdListener() {

        @Override // com.huawei.hms.ads.AdListener
        public void onAdLoaded() {
            Log.e("====ADBanner==", "onAdLoaded");
        }

        @Override // com.huawei.hms.ads.AdListener
        public void onAdFailed(int errorCode) {
            Log.e("====ADBanner==", "onAdFailed==" + errorCode);
        }

        @Override // com.huawei.hms.ads.AdListener
        public void onAdOpened() {
            Log.e("====ADBanner==", "onAdOpened");
        }

        @Override // com.huawei.hms.ads.AdListener
        public void onAdLeave() {
            Log.e("====ADBanner==", "onAdLeave");
        }

        @Override // com.huawei.hms.ads.AdListener
        public void onAdClosed() {
            Log.e("====ADBanner==", "onAdClosed");
        }

        @Override // com.huawei.hms.ads.AdListener
        public void onAdClicked() {
            Log.e("====ADBanner==", "onAdClicked");
        }
    };
    private View bottomBar;
    private FrameLayout bannerContainer;
    /**
     * MediaStore row inserted by openCamera before the camera starts. A RESULT_OK for request 6
     * adds it to the selection, and RESULT_CANCELED deletes it.
     */
    private Uri cameraUri;
    private TextView countText;
    /**
     * Pager data: index 0 holds the literal "all" and later indices hold folder paths, so a pager
     * position is also an index into this list.
     */
    private ArrayList<String> folderPaths;
    private View galleryButton;
    private Handler handler = new Handler();
    private TextView hintText;
    private LinearLayout previewLayout;
    private UnifiedInterstitialAD instertitalAD;
    /**
     * Kept parallel to folderPaths. getCount pads it with nulls, and getItem fills a slot when it
     * creates that page's fragment.
     */
    private ArrayList<SelectPicGridImageFragment> fragmentArrayList = new ArrayList<>();
    private boolean interstitialReady = false;
    private boolean isDirectDraw = false;
    private boolean isDrawMode = false;
    /**
     * Set once an editor activity has been started, so that the delayed runnable and the ad
     * callbacks cannot start a second one.
     */
    private boolean launchedEditor = false;
    /**
     * Continue-button action. A rendered interaction ad takes priority; its dismiss callback, or
     * onResume after a click, then opens the editor. With no ad ready, the editor opens after
     * openEditorDelayed's delay.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (PicGridSelectPicActivity.this.interactionReady) {
                PicGridSelectPicActivity.this.interactionAd.showInteractionExpressAd(PicGridSelectPicActivity.this);
            } else if (PicGridSelectPicActivity.this.instertitalAD != null && PicGridSelectPicActivity.this.interstitialReady) {
                PicGridSelectPicActivity.this.instertitalAD.show();
            } else {
                PicGridSelectPicActivity.this.openEditorDelayed();
            }
        }
    };
    /**
     * This default is always replaced in onCreate: by the intent extra (20 when absent), by 1 for
     * start modes 3, 11 and 12, or by moreMaxCount in more mode.
     */
    private int maxSelect = 10;
    /**
     * The "isMore" extra, compared against "Yes" and "No". It picks the title and the camera
     * tile's visibility and is forwarded to the drawing screen.
     */
    private String moreFlag;
    private boolean moreMode = false;
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();
    private ImageView pendingIndicator;
    /**
     * Items picked in start mode 12, held while an interstitial is on screen. Only element 0 is
     * used, when the ad is dismissed or onResume runs after a click.
     */
    private List<MediaItem> pendingItems = new ArrayList<>();
    SelectPagerAdapter pagerAdapter;
    private BannerView sceneAd;
    /**
     * True once a start-mode-12 pick arrives; the ad-dismiss and onResume paths then open the
     * drawing screen with a single image instead of the whole selection.
     */
    private boolean singleShotMode = false;
    private GallerySelectedListAdapter selectedPageAdapter;
    private RecyclerView selectedRecycler;
    /**
     * Entry mode from the "start_activity_key" extra. The code branches on 1, 2, 3, 11, 12 and
     * 102.
     */
    private int startMode = 1;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View lever;
    private boolean downloadActive = false;
    private TTNativeExpressAd interactionAd;
    private TTAdNative adNative;
    private boolean interactionReady = false;
    /**
     * adClicked is set when the interaction ad is tapped and adDismissed when it closes. Together
     * they decide whether the editor opens from the dismiss callback or from onResume.
     */
    private boolean adClicked = false;
    private boolean adDismissed = false;

    public int getMaxSelect() {
        return this.maxSelect;
    }

    /**
     * Reports the direct-draw extra read in onCreate.
     */
    public boolean isPickMode() {
        return this.isDirectDraw;
    }

    /**
     * Redraws the page on screen. mCurrentFragment is only set once the pager has called
     * setPrimaryItem, so this must not run before the first page is attached.
     */
    public void refreshSelectedView() {
        this.pagerAdapter.getCurrentFragment().refreshAdapter();
    }

    /**
     * Collects distinct parent folders of images larger than 100000 bytes, newest first. For
     * example, "/storage/emulated/0/DCIM/Camera/a.jpg" yields "/storage/emulated/0/DCIM/Camera".
     * Any query failure is printed and swallowed, so the result may be partial or empty, and the
     * "all" tab is then the only page.
     */
    private ArrayList<String> queryFolderPaths() {
        ArrayList<String> paths = new ArrayList<>();
        try {
            // Column 1 is _data, the file path. Sorting by date_added descending puts the folder
            // with the newest large image first.
            Cursor timeQuery = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "date_added"}, "_size>?", new String[]{"100000"}, "date_added desc");
            if (timeQuery != null) {
                while (timeQuery.moveToNext()) {
                    String path = timeQuery.getString(1);
                    // Skips null paths and paths whose last slash is at index 0 or missing, such
                    // as "/a.jpg", because they have no usable parent folder.
                    if (!(path == null || path.lastIndexOf("/") < 1)) {
                        String folder = path.substring(0, path.lastIndexOf("/"));
                        // The contains check keeps each folder once even though the cursor has a
                        // row for every image in it.
                        if (!paths.contains(folder)) {
                            paths.add(folder);
                        }
                    }
                }
                timeQuery.close();
            }
        } catch (Throwable xe) {
            xe.printStackTrace();
        }
        for (String path2 : paths) {
            if (path2.contains("DCIM")) {
                paths.indexOf(path2);
                return paths;
            }
        }
        return paths;
    }

    public static boolean isSingleSelectMode() {
        return singleSelectMode;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode != 6) {
                if (requestCode == 9) {
                    try {
                        Uri uri;
                        // A content Uri is copied into a file by UriFileConverter.toFile before
                        // use. Other schemes are used as given.
                        if (data.getData().toString().contains("content")) {
                            uri = Uri.fromFile(UriFileConverter.toFile(this, data.getData()));
                        } else {
                            uri = data.getData();
                        }
                        // An unreadable Uri shows a toast and is not added; a null Uri passes this
                        // check and reaches the failure toast below.
                        if (!isReadableUri(uri)) {
                            Toast.makeText(this, R.string.unreadable_image_uri, Toast.LENGTH_SHORT).show();
                        } else if (uri != null) {
                            addSelectedUri(uri);
                        } else {
                            Toast.makeText(PicGridBaseApplication.appContext, R.string.pick_image_failed, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.pick_image_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.e("====拼图11---", "===");
            } else if (this.selectedPageAdapter != null && this.cameraUri != null) {
                Log.e("====拼图22---", "===" + this.cameraUri.toString());
                addSelectedUri(this.cameraUri);
            }
        } else if (resultCode == 0) {
            DebugLog.log("RESULT_CANCELED");
            // A cancelled capture would leave an empty MediaStore row behind, so it is deleted.
            if (requestCode == 6) {
                deleteCameraUri();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_grid_select_pic);
        PicGridBaseApplication.trackPage(this, "One");
        Intent intent = getIntent();
        this.moreFlag = intent.getStringExtra("isMore");
        if (intent != null) {
            // Start modes 3, 11 and 12 force a one-image limit, which also hides the tray below.
            // For mode 2 the "select_id_key" extra is read but not kept.
            this.startMode = intent.getIntExtra("start_activity_key", 1);
            this.maxSelect = intent.getIntExtra("max_select_pic_key", 20);
            int i = this.startMode;
            if (i == 2) {
                intent.getIntExtra("select_id_key", 0);
            } else if (i == 3 || i == 11 || i == 12) {
                this.maxSelect = 1;
            }
        }
        // Direct-draw and more-mode extras are read after the start-mode limits, so more mode
        // overrides any limit set above.
        this.isDirectDraw = intent.getBooleanExtra(PicGridBaseApplication.extraDirectDraw, false);
        this.moreMode = intent.getBooleanExtra(PicGridBaseApplication.extraMoreMode, false);
        if (this.moreMode) {
            this.maxSelect = PicGridBaseApplication.moreMaxCount;
        }
        // The ad loader must exist before initViews, because initViews fetches the ad config, and
        // a positive reply loads ads through adNative.
        this.adNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());
        initViews();
        // Single selection needs no selection tray. The bar is hidden and the pager's bottom
        // margin is zeroed so the grid fills the space. singleSelectMode is static, so each picker
        // sets it for its own mode.
        singleSelectMode = false;
        if (this.maxSelect == 1 || intent.getBooleanExtra(PicGridBaseApplication.extraDirectDraw, false)) {
            this.bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.viewPager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            this.viewPager.setLayoutParams(layoutParams);
            singleSelectMode = true;
        }
        new Thread() {
            {
                // Called from the instance initializer, so it runs on the creating thread.
                TemplateManager.getInstance(PicGridSelectPicActivity.this.getApplication());
            }
        }.start();
        // Cleared every time the picker opens. PicGridMoreDrawActivity reads this static flag.
        PicGridMoreDrawActivity.needReload = false;
    }

    @Override
    protected void onDestroy() {
        // Each fragment releases its adapter first, then Glide's memory caches are cleared for
        // both contexts.
        for (SelectPicGridImageFragment sfg : this.fragmentArrayList) {
            if (sfg != null) {
                sfg.releaseAdapter();
            }
        }
        this.fragmentArrayList.clear();
        Glide.get(getApplicationContext()).clearMemory();
        Glide.get((Context) this).clearMemory();
        // Callbacks posted to this handler are dropped before it is nulled. The Handler created by
        // openEditorDelayed is separate, and this call does not touch it.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        this.selectedPageAdapter.recycleImages();
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPicker();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            // An empty grantResults array (the request was cancelled) or a denial ends the picker,
            // except a camera denial, which leaves the picker open.
            // 0 is PERMISSION_GRANTED. On a grant the camera opens, or for storage the views are
            // rebuilt, on the next loop pass.
            final boolean camera = permissions.length > 0 && "android.permission.CAMERA".equals(permissions[0]);
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                if (!camera) {
                    finish();
                }
            } else {
                this.handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (camera) {
                            PicGridSelectPicActivity.this.openCamera();
                        } else {
                            PicGridSelectPicActivity.this.initViews();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (selectedUris.size() > 0) {
            this.selectedPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adClicked) {
            // Mode 12 opens the drawing screen with only the first pending item, a count of 1 and
            // backType 12, then finishes the picker.
            if (this.singleShotMode) {
                selectedUris.clear();
                MediaItem mediaItem = this.pendingItems.get(0);
                selectedUris.add(mediaItem.getUri());
                ArrayList uris = new ArrayList<>();
                uris.add(mediaItem.getUri().toString());
                Intent intent = new Intent(this, PicGridImageDrawActivity.class);
                intent.putStringArrayListExtra("uris", uris);
                intent.putExtra("image_Number", uris.size());
                intent.putExtra("isMore", "No");
                intent.putExtra(PicGridBaseApplication.extraDrawMode, false);
                intent.putExtra("backType", 12);
                startActivity(intent);
                this.launchedEditor = true;
                dismissDialogs();
                finish();
            } else {
                openEditorDelayed();
            }
            this.adClicked = false;
            this.adDismissed = false;
        }
        // In mode 102 the continue button is shown even with an empty selection, and the count
        // label is refreshed from the shared list, for example "(3)" after three picks.
        if (this.startMode == 102) {
            this.lever.setOnClickListener(this.listener);
            this.lever.setVisibility(View.VISIBLE);
            String selectedCount = "0";
            ArrayList<Uri> arrayList = selectedUris;
            if (arrayList != null) {
                selectedCount = String.valueOf(arrayList.size());
            }
            this.countText.setText("(" + selectedCount + ")");
            singleSelectMode = false;
        }
        if (selectedUris != null) {
            if (this.startMode == 102 && !getIntent().getBooleanExtra(PicGridBaseApplication.extraDirectDraw, false)) {
                this.lever.setOnClickListener(this.listener);
                this.lever.setVisibility(View.VISIBLE);
                String selectedCount = "0";
                ArrayList<Uri> arrayList2 = selectedUris;
                if (arrayList2 != null) {
                    selectedCount = String.valueOf(arrayList2.size());
                }
                this.countText.setText("(" + selectedCount + ")");
            }
            // Direct-draw pickers start each resume with an empty selection, because each pick
            // there leaves the screen at once.
            if (getIntent().getBooleanExtra(PicGridBaseApplication.extraDirectDraw, false)) {
                selectedUris.clear();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppInitializer.getInstance().release();
    }

    /**
     * Pager adapter with one SelectPicGridImageFragment per entry of folderPaths. The page the
     * pager reports as primary is kept, so refreshSelectedView can reach the visible grid.
     */
    class SelectPagerAdapter extends FragmentPagerAdapter {
        SelectPicGridImageFragment mCurrentFragment;

        public SelectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter
        public Fragment getItem(int position) {
            MediaOptions.MediaOptionsBuilder builder = new MediaOptions.MediaOptionsBuilder();
            builder.setPhotoEnabled(true);
            builder.setVideoEnabled(false);
            builder.selectPhoto();
            builder.setSelectedItems(new ArrayList());
            SelectPicGridImageFragment fragment = SelectPicGridImageFragment.newInstance(builder.build(), (String) PicGridSelectPicActivity.this.folderPaths.get(position), 0, null);
            // set() only works because getCount has already padded fragmentArrayList to
            // folderPaths' length.
            PicGridSelectPicActivity.this.fragmentArrayList.set(position, fragment);
            return fragment;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public CharSequence getPageTitle(int position) {
            String folder = (String) PicGridSelectPicActivity.this.folderPaths.get(position);
            return folder.substring(folder.lastIndexOf("/") + 1, folder.length());
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            this.mCurrentFragment = (SelectPicGridImageFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public SelectPicGridImageFragment getCurrentFragment() {
            return this.mCurrentFragment;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            // fragmentArrayList is padded with null slots up to one per folder, so the list is as
            // long as folderPaths before getItem stores a fragment at its position.
            // getItem relies on getCount having run first.
            for (int i = PicGridSelectPicActivity.this.fragmentArrayList.size(); i < PicGridSelectPicActivity.this.folderPaths.size(); i++) {
                PicGridSelectPicActivity.this.fragmentArrayList.add(null);
            }
            return PicGridSelectPicActivity.this.folderPaths.size();
        }
    }

    /**
     * Binds every view, fills the pager and fetches the ad config. It runs from onCreate and again
     * after a storage permission grant, so each call rebuilds the folder list, the pager adapter
     * and the tray adapter and loads ads again.
     */
    private void initViews() {
        this.bannerContainer = (FrameLayout) findViewById(R.id.picker_banner_container);
        this.sceneAd = (BannerView) findViewById(R.id.picker_banner_ad);
        this.sceneAd.setAdListener(this.bannerListener);
        // The banner refresh interval, in seconds.
        this.sceneAd.setBannerRefresh(30L);
        AdParam adParam = new AdParam.Builder().build();
        this.sceneAd.loadAd(adParam);
        ViewGroup group = (ViewGroup) findViewById(R.id.picker_ad_group);
        this.isDrawMode = getIntent().getBooleanExtra(PicGridBaseApplication.extraDrawMode, false);
        View backButton = findViewById(R.id.picker_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PicGridSelectPicActivity.this.exitPicker();
            }
        });
        TextView title = (TextView) findViewById(R.id.picker_title);
        // A null or unrecognised "isMore" value leaves the layout's own title text in place.
        if (this.moreFlag != null && this.moreFlag.equals("Yes")) {
            if (this.isDrawMode) {
                title.setText(R.string.picker_title_draw);
            } else {
                title.setText(R.string.picker_title_more);
            }
        } else if (this.moreFlag != null && this.moreFlag.equals("No")) {
            title.setText(R.string.picker_title_collage);
        }
        ViewEffects.bindAlphaTouch(backButton, findViewById(R.id.picker_back_bg));
        this.lever = findViewById(R.id.picker_continue);
        ViewEffects.bindFadeTouch(this.lever, this);
        this.bottomBar = findViewById(R.id.picker_bottom_bar);
        this.previewLayout = (LinearLayout) findViewById(R.id.picker_preview_layout);
        this.pendingIndicator = (ImageView) findViewById(R.id.picker_preview_image);
        this.pendingIndicator.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The preview closes on release, and every touch is consumed so it does not reach
                // the grid below.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                PicGridSelectPicActivity.this.previewLayout.setVisibility(View.GONE);
                return true;
            }
        });
        ((ImageView) findViewById(R.id.picker_next_icon)).setImageResource(R.drawable.gallery_next);
        FrameLayout cameraLayout = (FrameLayout) findViewById(R.id.picker_camera_layout);
        // The camera tile is hidden only for "No"; a missing extra keeps it visible.
        if (this.moreFlag != null && this.moreFlag.equals("No")) {
            cameraLayout.setVisibility(View.GONE);
        } else {
            cameraLayout.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.picker_camera_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Start mode 3 skips the limit check. Otherwise the camera needs the CAMERA
                // permission; if it is missing, a request goes out with code 10, and a grant opens
                // the camera from onRequestPermissionsResult.
                if (PicGridSelectPicActivity.selectedUris.size() >= PicGridSelectPicActivity.this.maxSelect
                        && PicGridSelectPicActivity.this.startMode != 3) {
                    PicGridSelectPicActivity.this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            PicGridSelectPicActivity.this.showLimitToast();
                        }
                    });
                } else if (PicGridSelectPicActivity.this.hasStoragePermission("android.permission.CAMERA")) {
                    PicGridSelectPicActivity.this.openCamera();
                }
            }
        });
        this.galleryButton = findViewById(R.id.picker_gallery_button);
        ViewEffects.bindAlphaTouch(this.galleryButton, findViewById(R.id.picker_gallery_button_bg));
        this.galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same limit rule as the camera tile applies: a full selection shows the limit
                // message unless the start mode is 3.
                if (PicGridSelectPicActivity.selectedUris.size() >= PicGridSelectPicActivity.this.getMaxSelect()) {
                    if (PicGridSelectPicActivity.this.startMode != 3) {
                        PicGridSelectPicActivity.this.showLimitToast();
                        return;
                    }
                }
                try {
                    // Opens the system content picker for images; the answer arrives in
                    // onActivityResult with code 9.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    PicGridSelectPicActivity.this.startActivityForResult(intent, 9);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.countText = (TextView) findViewById(R.id.picker_count);
        this.hintText = (TextView) findViewById(R.id.picker_hint);
        if (this.isDrawMode) {
            this.hintText.setText(getResources().getText(R.string.gallery_pick_hint).toString());
        } else if (this.moreMode) {
            // Every occurrence of the number maxPicCount - 1 in the hint text is replaced by this
            // picker's limit. For example, if maxPicCount were 10 and the limit 15, each "9" would
            // become "15".
            this.hintText.setText(getResources().getText(R.string.gallery_pick_hint).toString().replace(String.valueOf(PicGridBaseApplication.maxPicCount - 1), String.valueOf(getMaxSelect())));
        }
        this.countText.setTypeface(PicGridBaseApplication.typeface);
        this.hintText.setTypeface(PicGridBaseApplication.typeface);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        this.viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        this.folderPaths = queryFolderPaths();
        // "all" is inserted ahead of the real folders, so page 0 is the all-photos grid and folder
        // pages start at 1.
        this.folderPaths.add(0, "all");
        this.pagerAdapter = new SelectPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabStrip.setViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        findViewById(R.id.picker_clear).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing empties the shared list, resets the label to "(0)", hides the continue
                // button through updateSelectionBar and redraws the visible grid so its selection
                // marks go away.
                if (PicGridSelectPicActivity.selectedUris.size() > 0) {
                    PicGridSelectPicActivity.selectedUris.clear();
                    PicGridSelectPicActivity.this.countText.setText("(0)");
                    PicGridSelectPicActivity.this.selectedPageAdapter.notifyDataSetChanged();
                    PicGridSelectPicActivity.this.updateSelectionBar();
                    PicGridSelectPicActivity.this.refreshSelectedView();
                }
            }
        });
        this.selectedRecycler = (RecyclerView) findViewById(R.id.picker_selected_list);
        this.selectedRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Masking with 255 (ACTION_MASK) strips the pointer-index bits, so a second finger
                // going down compares as 5 (ACTION_POINTER_DOWN) whichever finger it is. Action 0
                // (ACTION_DOWN) and all others pass to the list.
                int me = e.getAction();
                int action = me & 255;
                if (action == 0) {
                    return false;
                }
                if (action != 5) {
                    return false;
                }
                // Swallow secondary-pointer touches.
                return true;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }
        });
        // Orientation 0 is horizontal with no reverse layout, so the tray scrolls sideways.
        this.selectedRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, 0, false));
        // The adapter wraps the shared selectedUris list itself. Every change to that list must be
        // followed by the matching insertItem, removeItem or notify call on this adapter.
        this.selectedPageAdapter = new GallerySelectedListAdapter(this, selectedUris);
        this.selectedPageAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap removes that pick only when the tray is idle (scroll state 0) and the
                // index is still inside the list. The label then shows the adapter's new count,
                // and the grid is redrawn without that pick's mark.
                if (PicGridSelectPicActivity.this.selectedRecycler != null && PicGridSelectPicActivity.this.selectedRecycler.getScrollState() == 0 && PicGridSelectPicActivity.selectedUris.size() > i) {
                    PicGridSelectPicActivity.selectedUris.remove(i);
                    PicGridSelectPicActivity.this.selectedPageAdapter.removeItem(i);
                    PicGridSelectPicActivity.this.selectedRecycler.scrollToPosition(i - 1);
                    PicGridSelectPicActivity.this.countText.setText("(" + PicGridSelectPicActivity.this.selectedPageAdapter.getItemCount() + ")");
                    PicGridSelectPicActivity.this.updateSelectionBar();
                    PicGridSelectPicActivity.this.refreshSelectedView();
                }
            }
        });
        this.selectedRecycler.setAdapter(this.selectedPageAdapter);
        loadAdConfig();
    }

    /**
     * Fetches ad settings for this package. A JSON reply with status "1" is mapped to
     * ADGetDataBean. Each entry with sort 1, is_show 1 and identification "csj" starts both a
     * banner load and an interaction-ad load, so two matching entries start two of each. Every
     * other reply, and any parse error, leaves the screen without these ads.
     */
    private void loadAdConfig(){
        HttpClient.getInstance().get(ServerUrls.adConfig() + "/api/adconfig/info?package_name=" + getPackageName(), new SimpleCallback<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String result) {
                try {
                    Log.i("===请求onSuccess==",result+"==");
                    ADGetDataBean getDataBean;
                    if (JSON.parseObject(result).getString("status").equals("1")){
                        getDataBean = new Gson().fromJson(result, ADGetDataBean.class);
                        for (int i=0;i<getDataBean.getData().getAd().size();i++){
                            if (getDataBean.getData().getAd().get(i).getSort() == 1){
                                if (getDataBean.getData().getAd().get(i).getIs_show() == 1){
                                    if (getDataBean.getData().getAd().get(i).getAd_identification().equals("csj")){
                                        loadBannerAd();
                                        loadInteractionAd();
                                    }else if (getDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")){
                                    }
                                }
                            }else if (getDataBean.getData().getAd().get(i).getSort() == 2){
                            }
                        }
                    }
                    getDataBean = new ADGetDataBean();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Call call, int code, Exception e) {
                Log.i("===请求失败==",code+"==");
            }
        });
    }

    /**
     * Picks the over-limit feedback: a limit toast when the limit is 20, a draw-mode toast in draw
     * mode, or, in more mode, a rewritten hint line instead of a toast. Any other limit gives no
     * feedback.
     */
    public void showLimitToast() {
        if (this.maxSelect == 20) {
            Toast.makeText(this, R.string.pick_limit_20, Toast.LENGTH_SHORT).show();
        } else if (this.isDrawMode) {
            Toast.makeText(this, R.string.draw_mode_limit, Toast.LENGTH_SHORT).show();
        } else if (this.moreMode) {
            this.hintText.setText(getResources().getText(R.string.gallery_pick_hint).toString().replace(String.valueOf(PicGridBaseApplication.maxPicCount - 1), String.valueOf(getMaxSelect())));
        }
    }

    private void loadBannerAd() {
        // Requests one express banner with an accepted size of 600 by 60.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600f, 60f)
                .build();
        this.adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("=====ADBanner===","==onError=="+i+"=="+s);
                // A load error empties the banner container, so no earlier banner view stays on
                // screen.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used. Listeners are attached before render so the render
                // callbacks are caught.
                if (list != null && list.size() != 0) {
                    bannerAd = list.get(0);
                    bindBannerAd(bannerAd);
                    bannerAd.render();
                }
            }
        });
    }

    private void bindBannerAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                Log.e("=====ADBanner===","==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.e("=====ADBanner===","==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("=====ADBanner===","==onRenderFail=="+i+"=="+s);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("=====ADBanner===","==渲染成功==");
                // A rendered banner view replaces whatever the container held.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                bannerAd.showInteractionExpressAd(PicGridSelectPicActivity.this);
            }
        });
        bindDislike(ad, false);
        // Only ads with interaction type 4 get a download listener; its only effect is to set
        // downloadActive on the first progress report.
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadActive) {
                    downloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void loadInteractionAd() {
        // Requests one express interaction ad with an accepted size of 300 by 450. Nothing is
        // shown until render succeeds and sets interactionReady.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_INTERACTION_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300f, 450f)
                .build();
        this.adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                Log.e("=====ADInteraction===","==onError=="+i+"=="+s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list != null && list.size() != 0) {
                    interactionAd = list.get(0);
                    bindInteractionAd(interactionAd);
                    interactionAd.render();
                }
            }
        });
    }

    private void bindInteractionAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===","==广告关闭==");
                adDismissed = true;
                if (adClicked == false && adDismissed == true){
                    if (singleShotMode) {
                        selectedUris.clear();
                        MediaItem mediaItem = pendingItems.get(0);
                        selectedUris.add(mediaItem.getUri());
                        ArrayList uris = new ArrayList<>();
                        uris.add(mediaItem.getUri().toString());
                        Intent intent = new Intent(PicGridSelectPicActivity.this, PicGridImageDrawActivity.class);
                        intent.putStringArrayListExtra("uris", uris);
                        intent.putExtra("image_Number", uris.size());
                        intent.putExtra("isMore", "No");
                        intent.putExtra(PicGridBaseApplication.extraDrawMode, false);
                        intent.putExtra("backType", 12);
                        startActivity(intent);
                        launchedEditor = true;
                        dismissDialogs();
                        finish();
                    } else {
                        openEditorDelayed();
                    }
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                Log.e("=====ADCP===","==广告展示==");
            }

            @Override
            public void onAdClicked(View view, int i) {
                adClicked = true;
                Log.e("=====ADCP===","==广告被点击==");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("=====ADCP===","==onRenderFail=="+s+"=="+i);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("=====ADCP===","==onRenderSuccess==");
                // This flag makes the continue button and mode 12 show the ad instead of opening
                // the editor directly.
                interactionReady = true;
            }
        });
        if (ad.getInteractionType() != 4) {
        }
    }

    private void exitPicker() {
        // The static crop image cache is dropped so the next crop screen does not reuse it.
        CropImageView.cachedImage = null;
        finish();
    }

    /**
     * Starts a capture into a new MediaStore row, so the full image lands at cameraUri and
     * onActivityResult can add it under request code 6.
     */
    private void openCamera() {
        // When a rationale should be shown, the permission is requested and the method returns. A
        // grant (code 10) then opens the camera.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 10);
        } else {
            // A row with a JPEG MIME type and the current time is inserted first, giving the
            // camera app a target Uri to write to.
            ContentValues values = new ContentValues(1);
            values.put("mime_type", "image/jpg");
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            try {
                this.cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Flags 3 combine FLAG_GRANT_READ_URI_PERMISSION (1) and
                // FLAG_GRANT_WRITE_URI_PERMISSION (2), so the camera app can write the output Uri.
                intent.addFlags(3);
                if (this.cameraUri != null) {
                    intent.putExtra("output", this.cameraUri);
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                }
                try {
                    startActivityForResult(intent, 6);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    Toast.makeText(this, R.string.no_camera_app, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A failed insert clears cameraUri, so neither a later result nor a cancel acts on
                // a stale row.
                e.printStackTrace();
                this.cameraUri = null;
                Toast.makeText(this, getString(R.string.gallery_storage_full), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Counts how often a Uri appears in the shared selection, comparing string forms. Adding does
     * not remove duplicates, so a photo picked twice returns 2. A null Uri or an empty list
     * returns 0.
     */
    public static int getSelectedCount(Uri uri) {
        int count = 0;
        if (uri != null) {
            ArrayList<Uri> uris = selectedUris;
            if (uris != null && uris.size() != 0) {
                for (Uri selected : selectedUris) {
                    if (selected.toString().equals(uri.toString())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private void addSelectedUri(Uri uri) {
        // With a limit of one, a pick ends the picker. Direct draw starts the drawing screen with
        // the Uri as intent data; otherwise the Uri string is returned under
        // "select_single_result_key" with RESULT_OK.
        if (this.maxSelect == 1) {
            boolean directDraw = getIntent().getBooleanExtra(PicGridBaseApplication.extraDirectDraw, false);
            if (directDraw) {
                Intent intent = new Intent(this, PicGridImageDrawActivity.class);
                intent.putExtra("isMore", "Yes");
                intent.putExtra(PicGridBaseApplication.extraDirectDraw, directDraw);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Intent intent2 = new Intent();
                intent2.putExtra("select_single_result_key", uri.toString());
                setResult(-1, intent2);
            }
            finish();
            return;
        }
        // In multi-select, the Uri is appended to the shared list and the tray is told about the
        // new last position, scrolled to it and counted, for example "(4)" after the fourth pick.
        this.lever.setVisibility(View.VISIBLE);
        this.lever.setOnClickListener(this.listener);
        selectedUris.add(uri);
        this.selectedPageAdapter.insertItem(selectedUris.size() - 1);
        this.selectedRecycler.scrollToPosition(selectedUris.size() - 1);
        this.countText.setText("(" + String.valueOf(this.selectedPageAdapter.getItemCount()) + ")");
    }

    /**
     * Attaches the banner's dislike handling. With customStyle the ad's filter words feed a
     * DislikeDialog, and with no words nothing is attached; otherwise the SDK's dislike callback
     * is used. Either choice removes the banner from its container.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words != null && !words.isEmpty()) {
                final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
                dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {

                    @Override
                    public void onItemClick(FilterWord filterWord) {
                        bannerContainer.removeAllViews();
                    }
                });
                ad.setDislikeDialog(dislikeDialog);
                return;
            }
            return;
        }
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value) {
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void updateSelectionBar() {
        if (selectedUris.size() == 0) {
            this.lever.setOnClickListener(null);
            this.lever.setVisibility(View.GONE);
            this.tabStrip.setDotsPosition(-1);
            this.tabStrip.invalidate();
        }
    }

    @Override
    public void onMediaListSelected(List<MediaItem> mediaItemList) {
        boolean directDraw = getIntent().getBooleanExtra(PicGridBaseApplication.extraDirectDraw, false);
        if (directDraw) {
            MediaItem item = mediaItemList.get(0);
            if (item != null && item.getUri() != null) {
                showAllDialogsSafely();
                Log.e("===ziyoudd==", "==");
                Intent intent = new Intent(this, PicGridImageDrawActivity.class);
                intent.putExtra("isMore", "Yes");
                intent.putExtra(PicGridBaseApplication.extraDirectDraw, directDraw);
                intent.setData(item.getUri());
                startActivity(intent);
                dismissDialogs();
                finish();
            }
        } else if (this.startMode == 3) {
            MediaItem item2 = mediaItemList.get(0);
            if (item2 != null && item2.getUri() != null) {
                Intent intent2 = new Intent();
                intent2.putExtra("select_single_result_key", item2.getUri().toString());
                setResult(-1, intent2);
            }
            finish();
        } else if (this.startMode == 11) {
            MediaItem item3 = mediaItemList.get(0);
            if (item3 != null && item3.getUri() != null) {
                Intent intent3 = new Intent(this, ReflectionPicCollageActivity.class);
                intent3.putExtra("select_single_result_key", item3.getUri().toString());
                startActivity(intent3);
            }
            finish();
        } else if (this.startMode == 12) {

            // In mode 12 the pick is stored before any ad is shown, so the dismiss callback and
            // onResume can still find it in pendingItems.
            this.singleShotMode = true;
            pendingItems.addAll(mediaItemList);
            showAllDialogsSafely();

            if (interactionReady) {
                interactionAd.showInteractionExpressAd(this);
            } else {
                if (this.instertitalAD != null && interstitialReady) {
                    instertitalAD.show();
                } else {
                    selectedUris.clear();
                    MediaItem mediaItem = mediaItemList.get(0);
                    selectedUris.add(mediaItem.getUri());
                    ArrayList uris = new ArrayList<>();
                    uris.add(mediaItem.getUri().toString());
                    Intent intent = new Intent(this, PicGridImageDrawActivity.class);
                    intent.putStringArrayListExtra("uris", uris);
                    intent.putExtra("image_Number", uris.size());
                    intent.putExtra("isMore", "No");
                    intent.putExtra(PicGridBaseApplication.extraDrawMode, false);
                    intent.putExtra("backType", 12);
                    startActivity(intent);
                    launchedEditor = true;
                    dismissDialogs();
                    finish();
                }
            }
        } else if (selectedUris.size() < this.maxSelect) {
            this.mediaItems.clear();
            for (MediaItem item4 : mediaItemList) {
                this.mediaItems.add(item4);
            }
            if (this.mediaItems.size() > 0) {
                this.lever.setOnClickListener(this.listener);
                this.lever.setVisibility(View.VISIBLE);
                if (this.selectedPageAdapter != null) {
                    Iterator<MediaItem> it = this.mediaItems.iterator();
                    while (it.hasNext()) {
                        selectedUris.add(it.next().getUri());
                    }
                    this.selectedPageAdapter.insertItem(selectedUris.size() - 1);
                    this.selectedRecycler.scrollToPosition(selectedUris.size() - 1);
                    this.countText.setText("(" + String.valueOf(this.selectedPageAdapter.getItemCount()) + ")");
                }
            }
            // The selection dot is set on the tab of the page where the pick was made.
            this.tabStrip.setDotsPosition(this.viewPager.getCurrentItem());
            this.tabStrip.invalidate();
        } else {
            this.handler.post(new Runnable() {

                @Override
                public void run() {
                    PicGridSelectPicActivity.this.showLimitToast();
                }
            });
        }
    }

    @Override
    public void onMediaClicked(MediaItem mediaItem) {
    }

    /**
     * Waits 200 ms and then opens the editor for the current selection, unless launchedEditor
     * shows one was already started. More mode opens PicGridMoreDrawActivity with no extras. Modes
     * 1 and 102 open the drawing screen with the Uri strings, their count, the draw-mode flag and
     * any sticker group name. In all other modes nothing happens.
     */
    private void openEditorDelayed() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!PicGridSelectPicActivity.this.launchedEditor) {
                    ArrayList<String> uris = new ArrayList<>();
                    for (Uri uri : PicGridSelectPicActivity.selectedUris) {
                        uris.add(uri.toString());
                    }
                    if (PicGridSelectPicActivity.this.moreMode) {
                        PicGridSelectPicActivity.this.startActivity(new Intent(PicGridSelectPicActivity.this, PicGridMoreDrawActivity.class));
                        PicGridSelectPicActivity.this.launchedEditor = true;
                        PicGridSelectPicActivity.this.finish();
                    } else if (PicGridSelectPicActivity.this.startMode == 1 || PicGridSelectPicActivity.this.startMode == 102) {
                        Intent intent = new Intent(PicGridSelectPicActivity.this, PicGridImageDrawActivity.class);
                        intent.putExtra("isMore", PicGridSelectPicActivity.this.moreFlag);
                        intent.putStringArrayListExtra("uris", uris);
                        intent.putExtra("image_Number", uris.size());
                        boolean isDrawMode = PicGridSelectPicActivity.this.getIntent().getBooleanExtra(PicGridBaseApplication.extraDrawMode, false);
                        intent.putExtra(PicGridBaseApplication.extraDrawMode, isDrawMode);
                        String stickerGroupName = PicGridSelectPicActivity.this.getIntent().getStringExtra("sticker_group_name");
                        if (stickerGroupName != null) {
                            intent.putExtra("sticker_group_name", stickerGroupName);
                        }
                        PicGridSelectPicActivity.this.startActivity(intent);
                        PicGridSelectPicActivity.this.launchedEditor = true;
                        PicGridSelectPicActivity.this.finish();
                    }
                }
            }
        }, 200L);
    }

    /**
     * Opens a stream to test the Uri and closes it at once. Only FileNotFoundException makes it
     * return false; a null stream, a failed close or any other throwable still count as readable.
     */
    public static boolean isReadableUri(Uri uri) {
        try {
            InputStream inputStream = PicGridBaseApplication.appContext.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return true;
            }
            try {
                inputStream.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return false;
        } catch (Throwable th) {
            return true;
        }
    }

    public boolean hasStoragePermission(String permission) {
        // The passed permission is checked and, when missing, requested. Both branches make the
        // same request with code 10 and return false.
        if (ContextCompat.checkSelfPermission(this, permission) == 0) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            return false;
        }
        ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
        return false;
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Shows or hides the full-size preview. A null Uri shows the layout with whatever image it
     * held before; the preview's own touch listener hides it again on release.
     */
    public void showPreview(Boolean show, Uri uri) {
        if (show.booleanValue()) {
            this.previewLayout.setVisibility(View.VISIBLE);
            if (uri != null) {
                Glide.with(getApplicationContext()).load(uri).into(this.pendingIndicator);
                return;
            }
            return;
        }
        this.previewLayout.setVisibility(View.GONE);
    }

    /**
     * Removes the placeholder row from MediaStore. cameraUri keeps its value after the delete.
     */
    private void deleteCameraUri() {
        if (this.cameraUri != null) {
            getContentResolver().delete(this.cameraUri, null, null);
        }
    }
}
