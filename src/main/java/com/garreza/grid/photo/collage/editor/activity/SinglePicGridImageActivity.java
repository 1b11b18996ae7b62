/*
 * Lets the user pick photos from device image folders, shown as pager tabs, and collect them for
 * the collage editor. Extras read in onCreate set the start mode, the selection limit and the
 * external or direct-draw flags; initViews then binds the views, and its limit checks and hint
 * text depend on those values. Picks come from the folder fragments through onMediaListSelected,
 * and from the camera or the system picker through onActivityResult, which calls handlePickedUri.
 * All of them land in the static selectedUris list, which the horizontal strip adapter and the
 * grid badges read. Single-pick modes finish at once with a result or a launched screen, while
 * multi-pick waits for the confirm button. Permission requests all use code 10, and
 * onRequestPermissionsResult tells them apart by the permission name.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.debug.log.DebugLog;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.cropview.util.UriFileConverter;
import com.garreza.grid.photo.collage.editor.lib.utils.AppInitializer;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaItem;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaOptions;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaPickCallback;
import com.garreza.grid.photo.collage.editor.mediapicker.MediaPickerHost;
import com.garreza.grid.photo.collage.editor.template.TemplateManager;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.widget.PagerSlidingTabStrip;
import com.garreza.grid.photo.collage.editor.widget.adapters.GallerySelectedListAdapter;
import com.garreza.grid.photo.collage.editor.widget.newbgview.WrapContentLinearLayoutManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the gallery fragments and receives their picks as MediaPickCallback. It adds camera
 * capture and the system picker on top of them, and forwards the finished selection to a draw
 * activity.
 */
public class SinglePicGridImageActivity extends TemplatePicFragmentActivityUtils implements MediaPickerHost, MediaPickCallback, Marker, FragmentManager.OnBackStackChangedListener {

    /**
     * Shared by every instance and kept across activity launches, so a selection made here is
     * still present the next time the picker opens unless something clears it. It is the same
     * list as PicGridSelectPicActivity's, which the grid adapter reads for its badges.
     */
    public static ArrayList<Uri> selectedUris = PicGridSelectPicActivity.selectedUris;
    /**
     * Read from keyExternalPick in onCreate. When true, maxSelect is replaced by externalMaxCount,
     * and confirm opens PicGridMoreDrawActivity without passing the paths in the intent.
     */
    private boolean isExternalPick;
    private View confirmView;
    private View galleryButton;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private RecyclerView selectedRecycler;
    private ArrayList<String> folderNames;
    /**
     * Waits 200 ms on a fresh Handler, then acts only if drawLaunched is still false, so a double
     * tap inside the delay cannot open two draw screens. The Uris are turned into strings; for
     * example, three selected items give a "uris" list of three and an image_Number of 3. Outside
     * external picks, only start modes 1 and 102 forward, and any other mode makes the tap do
     * nothing. The old-data flag and the sticker group name are copied from the incoming intent.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!drawLaunched) {
                        ArrayList<String> paths = new ArrayList<>();
                        for (Uri uri : selectedUris) {
                            paths.add(uri.toString());
                        }
                        if (isExternalPick) {
                            SinglePicGridImageActivity.this.startActivity(new Intent(SinglePicGridImageActivity.this, PicGridMoreDrawActivity.class));
                            drawLaunched = true;
                            finish();
                        } else {
                            if (startMode == 1 || startMode == 102) {
                                Intent intent = new Intent(SinglePicGridImageActivity.this, PicGridImageDrawActivity.class);
                                intent.putStringArrayListExtra("uris", paths);
                                intent.putExtra("image_Number", paths.size());
                                boolean isOldData =  getIntent().getBooleanExtra(PicGridBaseApplication.keyOldData, false);
                                intent.putExtra(PicGridBaseApplication.keyOldData, isOldData);
                                String groupName = getIntent().getStringExtra("sticker_group_name");
                                if (groupName != null) {
                                    intent.putExtra("sticker_group_name", groupName);
                                }
                                startActivity(intent);
                                drawLaunched = true;
                                finish();
                            }
                        }
                    }
                }
            }, 200);

        }
    };
    private TextView countText;
    /**
     * Holds one slot per folder index. A slot stays null until the pager calls getItem for that
     * position. onDestroy walks this list to release each fragment's adapter.
     */
    private ArrayList<PicGridGalleryFragment> galleryFragments = new ArrayList<PicGridGalleryFragment>();
    ;
    /**
     * Serves deferred toasts and permission follow-ups. onDestroy removes its pending posts and
     * then sets it to null.
     */
    private Handler uiHandler = new Handler();
    /**
     * Copied from the keyOldData extra in initViews; it selects the hint text and the toast shown
     * at the limit.
     */
    private boolean fromIntentFlag = false;
    private boolean directDraw = false;
    /**
     * Set once a draw activity has been started from here, so that later confirm runs stop early.
     */
    private boolean drawLaunched = false;

    private TextView hintText;

    private ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();

    GalleryPagerAdapter pagerAdapter;
    /**
     * The default only applies without an intent. onCreate otherwise sets it from the extra
     * (default 20), forces it to 1 for modes 3, 11 and 12, and replaces it with externalMaxCount
     * for external picks. showLimitReached compares it against 20.
     */
    private int maxSelect = 10;
    private ImageView previewImage;
    private LinearLayout previewLayout;
    /**
     * Static, so it reflects whichever picker last ran onCreate or a mode-102 onResume.
     */
    private static boolean singleMode;


    /**
     * A MediaStore row inserted before the camera launches. On cancel it is deleted; on success it
     * becomes the picked item.
     */
    private Uri cameraImageUri;

    private View bottomBar;

    /**
     * Chooses the branch taken by onMediaListSelected, the confirm listener and onResume; it
     * defaults to 1 when the extra is absent.
     */
    private int startMode = 1;


    public static boolean isSingleMode() {
        return singleMode;
    }

    /**
     * Runs from onCreate and again after a non-camera permission grant. Each run re-binds the
     * listeners, reloads the folder list and installs a new pager adapter. It must run after
     * startMode, maxSelect and isExternalPick are set, because the limit checks and the hint read
     * them.
     */
    private void initViews() {
        fromIntentFlag = getIntent().getBooleanExtra(PicGridBaseApplication.keyOldData, false);

        //back
        View backBtn = this.findViewById(R.id.picgrid_back_app_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToIndex();
            }
        });
        ViewEffects.bindAlphaTouch(backBtn, findViewById(R.id.option_panel));

        confirmView = findViewById(R.id.picgrid_topeffect_enter);
        ViewEffects.bindFadeTouch(confirmView, this);


        bottomBar = findViewById(R.id.pic_select_bottom_bar);

        previewLayout = (LinearLayout) findViewById(R.id.preview_image_layout);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    previewLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });

        ImageView launchCamera = (ImageView) findViewById(R.id.camera_btn);
        launchCamera.setImageResource(R.drawable.picgrid_pickpic_camera);
        // The limit is checked before launching, because handlePickedUri does not check it. For
        // example, with maxSelect 20 and 20 items already selected, the tap only shows the limit
        // message. Mode 3 skips the check.
        findViewById(R.id.picgrid_gallery_gallerybtn_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedUris.size() >= maxSelect && startMode != 3) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLimitReached();
                        }
                    });
                } else {
                    // With the camera permission missing this requests it and returns false.
                    if (checkStoragePermission(Manifest.permission.CAMERA)) {
                        openCamera();
                    }
                }
            }
        });

        galleryButton = findViewById(R.id.picgrid_gallery_btn);
        ViewEffects.bindAlphaTouch(galleryButton, findViewById(R.id.picgrid_gallery_btn_bg));
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUris.size() >= maxSelect && startMode != 3) {
                    showLimitReached();
                    return;
                }
                // Request code 9 is matched in onActivityResult, which converts and probes the
                // returned Uri.
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 9);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            }
        });

        countText = (TextView) findViewById(R.id.picgrid_topeffect_count);
        hintText = (TextView) findViewById(R.id.picgrid_pickpic_hint);
        // Old-data launches show the plain hint. External picks swap the number maxPickCount - 1
        // in the text for maxSelect; for example, with maxPickCount 10 and maxSelect 5, a "9" in
        // the hint becomes "5".
        if (fromIntentFlag) {
            hintText.setText(getResources().getText(R.string.picgrid_pickpic_hint).toString());
        } else if (isExternalPick) {
            hintText.setText(getResources().getText(R.string.picgrid_pickpic_hint).toString().replace(String.valueOf(PicGridBaseApplication.maxPickCount - 1), String.valueOf(maxSelect)));
        }

        countText.setTypeface(PicGridBaseApplication.fontTypeface);
        hintText.setTypeface(PicGridBaseApplication.fontTypeface);

        tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        folderNames = loadFolders();
        // Index 0 becomes the all-photos tab, so folder tabs start at 1. The list must be complete
        // before setAdapter, since the adapter reads its size and entries.
        folderNames.add(0, "all");
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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


        View clearbtn = findViewById(R.id.picgrid_pickpic_clearbtn);
        clearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a non-empty list is cleared. The counter, the strip, the confirm button,
                // the tab dots and the visible grid's badges are all reset together, so none of
                // them shows stale items.
                if (selectedUris.size() > 0) {
                    selectedUris.clear();
                    countText.setText("(" + "0" + ")");
                    selectedAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    refreshCurrentFragment();
                }
            }
        });
        selectedRecycler = (RecyclerView) this.findViewById(R.id.picgrid_gallery_selected_list);
        selectedRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // Masking drops the pointer-index bits, so a second finger matches
                // ACTION_POINTER_DOWN whichever pointer it is.
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;

                // A second finger going down is kept from the list's children
                return action == MotionEvent.ACTION_POINTER_DOWN;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        selectedRecycler.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new GallerySelectedListAdapter(this, selectedUris);
        selectedAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Removal only happens while the strip is idle, so a tap that stops a fling does
                // not delete an item. The shared list and the adapter are both updated, the
                // counter is taken from the adapter, and the grid is refreshed so its badge
                // clears.
                if (selectedRecycler != null && selectedRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (selectedUris.size() > i) {
                        selectedUris.remove(i);
                        selectedAdapter.removeItem(i);
                        selectedRecycler.scrollToPosition(i - 1);
                        int count = selectedAdapter.getItemCount();
                        countText.setText("(" + count + ")");
                        refreshCurrentFragment();
                    }
                }
            }
        });
        selectedRecycler.setAdapter(selectedAdapter);


    }

    /**
     * Only when the app name is "PicGrid" does the intent get the index action and the flags that
     * clear the task. The cached crop image is dropped before finishing.
     */
    private void returnToIndex() {
        Intent intent = new Intent();
        if (PicGridBaseApplication.getAppName().equals("PicGrid")) {
            intent.setAction("PicGrid_index");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        CropImageView.cachedImage = null;
        this.finish();
    }

    /**
     * If Android says a rationale is due, this asks again instead of opening the camera. Otherwise
     * it inserts an empty JPEG row and passes its Uri as EXTRA_OUTPUT, so the capture is written
     * there; the grant flags let the camera app write it. A failed insert resets the Uri and shows
     * the storage toast. A missing camera app shows the no-camera toast instead.
     */
    private void openCamera() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(SinglePicGridImageActivity.this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(SinglePicGridImageActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (cameraImageUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    startActivityForResult(intent, 6);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.picgrid_pickpic_no_camera, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                cameraImageUri = null;
                Toast.makeText(this, getString(R.string.picgrid_noexternal_storage), Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Request 6 is the camera and 9 is the system picker; both feed handlePickedUri. A cancelled
     * camera deletes its placeholder row so no empty image is left in MediaStore.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6:

                    if (selectedAdapter != null && cameraImageUri != null) {
                        handlePickedUri(cameraImageUri);
                    }

                    break;
                case 9:
                    try {
                        Uri uri;
                        // Any Uri whose text contains "content" is copied to a file and replaced
                        // by a file Uri. A null result Uri throws here and ends in the catch
                        // below, which shows file_not_exist.
                        if (data.getData().toString().contains("content")) {
                            uri = Uri.fromFile(UriFileConverter.toFile(this, data.getData()));
                        } else {
                            uri = data.getData();
                        }

                        // Unreadable Uris are rejected with a toast before they can enter the
                        // selection.
                        if (!isUriReadable(uri)) {
                            Toast.makeText(this, R.string.tips_crop_failread, Toast.LENGTH_SHORT).show();
                        } else {
                            if (uri != null) {
                                handlePickedUri(uri);
                            } else {
                                Toast.makeText(PicGridBaseApplication.appContext,
                                        R.string.file_not_exist, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.file_not_exist, Toast.LENGTH_SHORT).show();
                    }


                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            DebugLog.print("RESULT_CANCELED");
            switch (requestCode) {
                case 6:
                    deleteCameraUri();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picgrid_pickpic_main);

        Intent intent = getIntent();
        if (intent != null) {
            // Mode 2 reads an id it does not keep. Modes 3, 11 and 12 force a single pick, but the
            // external flag below is applied later and wins. For example, mode 3 with the external
            // flag uses externalMaxCount.
            startMode = intent.getIntExtra("start_activity_key", 1);
            maxSelect = intent.getIntExtra("max_select_pic_key", 20);

            switch (startMode) {

                case 2:
                    intent.getIntExtra("select_id_key", 0);

                    break;
                case 3:
                case 11:
                case 12:
                    maxSelect = 1;
                    break;
            }
        }

        // Unlike the block above, this reads the intent outside the null check.
        directDraw = intent.getBooleanExtra(PicGridBaseApplication.keyDirectDraw, false);
        isExternalPick = intent.getBooleanExtra(PicGridBaseApplication.keyExternalPick, false);
        if (isExternalPick) {
            maxSelect = PicGridBaseApplication.externalMaxCount;
        }
        initViews();

        // A single-pick or direct-draw launch hides the selection bar and lets the pager fill the
        // space it leaves. singleMode is static, so each picker sets it for its own mode.
        singleMode = false;
        if (maxSelect == 1 || intent.getBooleanExtra(PicGridBaseApplication.keyDirectDraw, false)) {
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);
            singleMode = true;
        }

        new Thread() {
            {
                TemplateManager.getInstance(getApplication());
            }
        }.start();
        // The draw screen's started flag is reset each time a picker is created.
        PicGridMoreDrawActivity.drawStarted = false;
    }


    @Override
    protected void onDestroy() {

        // Releases each created fragment's adapter and empties the slots before the Glide memory
        // caches are cleared and the strip recycles its images.
        for (PicGridGalleryFragment fragment : galleryFragments) {
            if (fragment != null) {
                fragment.releaseAdapter();
            }
        }

        galleryFragments.clear();

        com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
        com.bumptech.glide.Glide.get((Context) this).clearMemory();
        if (uiHandler != null) {
            // Drops uiHandler posts such as a pending limit toast. The confirm delay runs on its
            // own Handler and is not removed here.
            uiHandler.removeCallbacksAndMessages(null);
        }

        uiHandler = null;
        selectedAdapter.recycleImages();
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes to returnToIndex instead of the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToIndex();
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The work is posted to uiHandler rather than run inside the callback. A denied camera
        // leaves the picker open, while any other denied permission finishes it.
        if (requestCode == 10) {
            // Storage and camera both ask with code 10; the answer is told apart by the permission.
            final boolean camera = permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0]);
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A camera grant opens the camera. A storage grant binds the views again;
                        // the folder list is loaded anew.
                        if (camera) {
                            openCamera();
                        } else {
                            initViews();
                        }
                    }
                });

            } else if (!camera) {

                finish();

            }
            return;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The shared list may have changed while this screen was stopped, so the strip is redrawn
        // on return when the list has items.
        if (selectedUris.size() > 0) {
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mode 102 always shows confirm with the current count and resets singleMode, even after a
        // direct-draw onCreate set it.
        if (startMode == 102) {
            confirmView.setOnClickListener(confirmClickListener);
            confirmView.setVisibility(View.VISIBLE);
            String selectedUrisText = selectedUris != null ? String.valueOf(selectedUris.size()) : "0";
            countText.setText("(" + (selectedUrisText) + ")");
            singleMode = false;
        }


        if (selectedUris != null) {

            if (startMode == 102 && !getIntent().getBooleanExtra(PicGridBaseApplication.keyDirectDraw, false)) {
                confirmView.setOnClickListener(confirmClickListener);
                confirmView.setVisibility(View.VISIBLE);
                String selectedUrisText = selectedUris != null ? String.valueOf(selectedUris.size()) : "0";
                countText.setText("(" + (selectedUrisText) + ")");
            }
            // Direct draw empties the shared selection on every resume, so older picks are not
            // carried into the single-image flow.
            if (getIntent().getBooleanExtra(PicGridBaseApplication.keyDirectDraw, false)) {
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
     * With maxSelect 1, direct draw opens the draw screen with the Uri as data, and any other
     * caller gets the Uri string under "select_single_result_key"; either way the picker finishes.
     * Otherwise the Uri is appended, the strip gets the new last index and scrolls to it, and the
     * counter is set from the adapter's count.
     */
    private void handlePickedUri(Uri uri) {
        if (maxSelect == 1) {
            boolean directEdit = getIntent().getBooleanExtra(PicGridBaseApplication.keyDirectDraw, false);
            DebugLog.printValue(directEdit);
            if (directEdit) {
                Intent intent = new Intent(this, PicGridImageDrawActivity.class);
                intent.putExtra(PicGridBaseApplication.keyDirectDraw, directEdit);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("select_single_result_key", uri.toString());
                setResult(RESULT_OK, intent);
            }

            finish();
            return;
        }

        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(confirmClickListener);

        selectedUris.add(uri);

        selectedAdapter.insertItem(selectedUris.size() - 1);
        selectedRecycler.scrollToPosition(selectedUris.size() - 1);
        int count = selectedAdapter.getItemCount();
        countText.setText("(" + String.valueOf(count) + ")");
    }


    /**
     * Removes the placeholder row that openCamera inserted, when one exists.
     */
    private void deleteCameraUri() {
        if (cameraImageUri != null) {
            getContentResolver().delete(cameraImageUri, null, null);
        }
    }

    @Override
    public void onMediaItemSelected(MediaItem item) {

    }

    /**
     * Direct draw and modes 3, 11 and 12 use only the first item. Mode 3 finishes even without a
     * usable item, and then sets no result. Mode 11 forwards to the reflection collage screen.
     * Mode 12 replaces the shared list with this one Uri and opens the draw screen with backType
     * 12.
     */
    @Override
    public void onMediaListSelected(List<MediaItem> items) {
        boolean directEdit = getIntent().getBooleanExtra(PicGridBaseApplication.keyDirectDraw, false);
        if (directEdit) {
            MediaItem mediaItem = items.get(0);
            if (mediaItem != null && mediaItem.getUri() != null) {
                Intent intent = new Intent(this, PicGridImageDrawActivity.class);
                intent.putExtra(PicGridBaseApplication.keyDirectDraw, directEdit);
                intent.setData(mediaItem.getUri());
                startActivity(intent);
                finish();
            }
        } else {
            if (startMode == 3) {
                MediaItem mediaItem = items.get(0);
                if (mediaItem != null && mediaItem.getUri() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("select_single_result_key", mediaItem.getUri().toString());
                    setResult(RESULT_OK, intent);
                }

                finish();
            } else if (startMode == 11) {

                MediaItem mediaItem = items.get(0);
                if (mediaItem != null && mediaItem.getUri() != null) {
                    Intent intent = new Intent(this, ReflectionPicCollageActivity.class);
                    intent.putExtra("select_single_result_key", mediaItem.getUri().toString());
                    startActivity(intent);
                }

                finish();
            } else if (startMode == 12) {


                selectedUris.clear();
                MediaItem mediaItem = items.get(0);
                selectedUris.add(mediaItem.getUri());

                ArrayList<String> list = new ArrayList<String>();
                Uri pickedUri = mediaItem.getUri();
                list.add(pickedUri != null ? pickedUri.toString() : null);

                Intent intent = new Intent(this, PicGridImageDrawActivity.class);
                intent.putStringArrayListExtra("uris", list);
                intent.putExtra("image_Number", list.size());
                intent.putExtra(PicGridBaseApplication.keyOldData, false);
                intent.putExtra("backType", 12);
                startActivity(intent);
                drawLaunched = true;
                finish();
            } else {
                // Appends only while below the limit. For example, with maxSelect 20, a pick at 19
                // items is added, while one at 20 shows the limit message. The tab dot then marks
                // the current page.
                if (selectedUris.size() < maxSelect) {
                    mediaItems.clear();
                    for (MediaItem item : items) {
                        mediaItems.add(item);
                    }
                    if (mediaItems.size() > 0) {
                        confirmView.setOnClickListener(confirmClickListener);
                        confirmView.setVisibility(View.VISIBLE);
                        if (selectedAdapter != null) {

                            for (MediaItem item : mediaItems) {
                                selectedUris.add(item.getUri());
                            }
                            selectedAdapter.insertItem(selectedUris.size() - 1);
                            selectedRecycler.scrollToPosition(selectedUris.size() - 1);
                            int count = selectedAdapter.getItemCount();
                            countText.setText("(" + String.valueOf(count) + ")");
                        }
                    }
                    tabStrip.setDotsPosition(viewPager.getCurrentItem());

                    tabStrip.invalidate();
                } else {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLimitReached();
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens and closes a stream through the app context to probe the Uri. Only
     * FileNotFoundException makes it return false; any other failure still returns true.
     */
    public static boolean isUriReadable(Uri imgUri) {
        try {
            InputStream is = PicGridBaseApplication.appContext.getContentResolver().openInputStream(imgUri);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;

        } catch (Throwable e) {
        }
        return true;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise both branches request it
     * with code 10 and return false, and the caller's action resumes in
     * onRequestPermissionsResult.
     */
    public boolean checkStoragePermission(String permission) {
        if (ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            // Request the permission. The result will be received in onRequestPermissionResult().
        }
        return false;
    }

    /**
     * Builds one gallery fragment per entry in folderNames, and remembers the visible one so
     * refreshCurrentFragment can redraw its badges.
     */
    class GalleryPagerAdapter extends FragmentPagerAdapter {

        PicGridGalleryFragment currentFragment;

        public GalleryPagerAdapter(FragmentManager fm) {

            super(fm);

        }

        public PicGridGalleryFragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {

            // Pads the list with null placeholders up to one per folder; getItem depends on the
            // indexes existing.
            for (int i = galleryFragments.size(); i < folderNames.size(); i++) {
                galleryFragments.add(null);
            }
            return folderNames.size();

        }

        @Override
        public Fragment getItem(int position) {

            // A photo-only picker with no preselected items; the folder string chooses what the
            // fragment lists, "all" included.
            MediaOptions.MediaOptionsBuilder builder = new MediaOptions.MediaOptionsBuilder();
            builder.setPhotoEnabled(true);
            builder.setVideoEnabled(false);
            builder.selectPhoto();
            builder.setSelectedItems(new ArrayList<MediaItem>());
            PicGridGalleryFragment fragment = PicGridGalleryFragment.newInstance(builder.build(), folderNames.get(position), 0, null);
            // Uses set rather than add, which relies on getCount having padded the list to this
            // position.
            galleryFragments.set(position, fragment);
            return fragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            String folderPath = folderNames.get(position);
            // Shows the last path segment; for example, ".../DCIM/Camera" gives "Camera". "all"
            // has no slash, so lastIndexOf returns -1, the start becomes 0 and the whole word is
            // kept.
            return folderPath.substring(folderPath.lastIndexOf("/") + 1, folderPath.length());
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            // Tracks the page the pager currently shows; refreshCurrentFragment calls this
            // fragment.
            currentFragment = (PicGridGalleryFragment) object;
            super.setPrimaryItem(container, position, object);

        }
    }

    /**
     * Collects the distinct parent folders of images larger than 100000 bytes, newest first, so
     * the folder holding the latest such photo becomes tab 1. A path whose last slash is at index
     * 0, or that has no slash, is skipped; "/a.jpg" is one example. A failed query leaves the list
     * empty, and only the "all" tab remains.
     */
    private ArrayList<String> loadFolders() {
        ArrayList<String> folderList = new ArrayList<String>();
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED}, "_size>?", new String[]{"100000"}, "date_added desc");

            if (cursor != null) {

                while (cursor.moveToNext()) {
                    String imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    if (imageUrl != null && imageUrl.lastIndexOf("/") >= 1) {
                        String folderPath = imageUrl.substring(0, imageUrl.lastIndexOf("/"));
                        if (!folderList.contains(folderPath)) {
                            folderList.add(folderPath);
                        }
                    }
                }

                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        for (String folder : folderList) {
            if (folder.contains("DCIM")) {
                folderList.indexOf(folder);
                break;
            }
        }
        return folderList;
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Acts only when nothing is selected: it hides confirm, drops its listener and clears the tab
     * dot with -1.
     */
    @Override
    public void updateEmptyState() {
        if (selectedUris.size() == 0) {
            confirmView.setOnClickListener(null);
            confirmView.setVisibility(View.GONE);
            tabStrip.setDotsPosition(-1);
            tabStrip.invalidate();
        }
    }

    public int getMaxSelect() {
        return maxSelect;
    }

    public boolean isDirectDraw() {
        return directDraw;
    }

    /**
     * Asks the page the pager last made primary to redraw its grid, so badges follow changes to
     * selectedUris.
     */
    public void refreshCurrentFragment() {
        pagerAdapter.getCurrentFragment().notifyAdapterChanged();
    }

    /**
     * maxSelect 20 shows the generic limit toast. Below that, old-data launches get the parameter
     * toast and external picks get the rewritten hint; any other case shows nothing.
     */
    public void showLimitReached() {
        if (maxSelect == 20) {
            Toast.makeText(this, R.string.max_selection_limit, Toast.LENGTH_SHORT).show();
        } else {
            if (fromIntentFlag) {
                Toast.makeText(this, R.string.msg_error_images_limit_with_parameter, Toast.LENGTH_SHORT).show();
            } else if (isExternalPick) {
                hintText.setText(getResources().getText(R.string.picgrid_pickpic_hint).toString().replace(String.valueOf(PicGridBaseApplication.maxPickCount - 1), String.valueOf(maxSelect)));
            }
        }

    }

    /**
     * Glide loads the Uri into the overlay. A null Uri shows the layout with its previous image.
     * The overlay's touch listener in initViews hides it on ACTION_UP.
     */
    public void showPreviewImage(Boolean show, Uri uri) {
        if (show) {
            previewLayout.setVisibility(View.VISIBLE);
            if (uri != null) {
                com.bumptech.glide.Glide.with(getApplicationContext())
                        .load(uri)
                        .into(previewImage);
            }

        } else {
            previewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Built in initViews over selectedUris itself, so every change to the list must be matched by
     * the adapter's insert, remove or notify call.
     */
    private GallerySelectedListAdapter selectedAdapter;

}
