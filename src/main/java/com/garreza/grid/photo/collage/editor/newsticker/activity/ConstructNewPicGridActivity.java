/*
 * Lets the user cut a sticker out of one picture and hands it back to the screen that started this
 * one. The picture comes from an image shared with ACTION_SEND or from a "uri" string extra.
 * onResume passes it to CropLauncher with 800, and the cropped bitmap goes into the CutoutLayout,
 * where the user either draws or picks a preset shape from a bottom panel. Saving renders the
 * result on a worker thread, writes it as a PNG, wraps it in a StickerBitmapLoader and posts
 * message 1 to the handler, which publishes it through StickerCache and finishes with result code
 * 4098. A KeyValueStore flag makes the dimmed overlay appear only on a first run.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.constants.AppNameMapper;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.crop.CropLauncher;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.storage.KeyValueStore;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.viewfx.StickerCache;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.newsticker.cutout.view.CutoutView;
import com.garreza.grid.photo.collage.editor.newsticker.cutout.widget.CutoutLayout;
import com.garreza.grid.photo.collage.editor.newsticker.cutout.widget.CutoutShapeLayout;
import com.garreza.grid.photo.collage.editor.newsticker.cutout.widget.adapter.CutoutShapeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstructNewPicGridActivity extends TemplatePicFragmentActivityUtils {
    /**
     * Editing surface: it receives the cropped bitmap, the shape masks and the draw/shape mode,
     * and renders the final bitmap on save.
     */
    private CutoutLayout cutoutLayout;
    private FrameLayout loadingLayout;

    /**
     * A selected tab gets a solid #4285f4 background and the other tab becomes fully transparent.
     */
    private FrameLayout tabDraw;
    private FrameLayout tabShape;

    /**
     * Null whenever the shape panel is not attached: showShapePanel creates it, while the draw tab
     * and save remove it and reset it to null; touch-down only hides it.
     */
    private CutoutShapeLayout shapeLayout;

    /**
     * Assigned on the save worker thread; the old bitmap is recycled before it is replaced, and
     * again in onDestroy.
     */
    private Bitmap resultBitmap;

    /**
     * Pending image to crop; onResume clears it as soon as it takes it.
     */
    private Uri sharedUri;

    private String resultPath;

    /**
     * Names of saved stickers, each one also a key in itemMap; every successful save appends one
     * entry to both.
     */
    private List<String> imageNames = new ArrayList<String>();

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity,
     * the main thread. Message 1 means the PNG was written and 0 means the write failed; both
     * close the progress dialogs. It also runs the delayed panel and layout tasks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // the cutout has been prepared: hand it back to the caller
                    dismissDialogs();
                    finishWithResult(imageNames, itemMap);
                    break;
                case 0:
                    dismissDialogs();
                    break;
            }
        }
    };

    /**
     * Copies both collections into new ones, so StickerCache gets its own list and map; the
     * returned intent carries no extras.
     */
    public void finishWithResult(List<String> imageNames, Map<String, StickerBitmapLoader> itemMap) {
        Intent intent = new Intent();
        // the result is passed through a static cache instead of the intent extras
        StickerCache.stickerIds = new ArrayList<String>(imageNames);
        StickerCache.stickers = new HashMap<String, StickerBitmapLoader>(itemMap);
        setResult(4098, intent);
        finish();
    }

    private Map<String, StickerBitmapLoader> itemMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_new_diy_grid);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                sharedUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (sharedUri == null) {
                    Toast.makeText(this, R.string.error_path_select, Toast.LENGTH_LONG).show();
                    // finish() does not end onCreate, so initViews below still runs.
                    finish();
                }
            }
        } else {
            if (intent != null) {
                String uri = intent.getStringExtra("uri");
                if (uri != null) {
                    sharedUri = Uri.parse(uri);
                }
            }
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but the crop of sharedUri starts only on the first one.
        setImmersiveMode();
        if (sharedUri != null) {
            Uri cropUri = sharedUri;
            sharedUri = null;
            showAllDialogsSafely();
            // cutoutLayout is assigned in initViews during onCreate, before the first onResume;
            // the null check only guards the callback.
            CropLauncher.cropImage(this, cropUri, 800, new OnBitmapCropListener() {
                @Override
                public void onCropped(Bitmap bitmap) {
                    if (cutoutLayout != null) {
                        cutoutLayout.setEditBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Builds the panel once, anchors it to the bottom of cutoutLayout, loads the default asset
     * mask as shape index 1 and turns drawing off. The panel then stays invisible for 100 ms,
     * because its height is only known after layout, and then slides in.
     */
    private void showShapePanel() {
        if (shapeLayout == null) {
            shapeLayout = new CutoutShapeLayout(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            cutoutLayout.addView(shapeLayout, params);
            cutoutLayout.setCutoutBitmap(BitmapUtils2.decodeAssetBitmap(getResources(), "shape/icon/01.png", 1), 1);
            cutoutLayout.setDraw(false);
        }
        shapeLayout.setVisibility(View.INVISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shapeLayout == null) {
                    return;
                }
                // Starts one panel-height below its resting place and moves up to 0.
                TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, shapeLayout.getHeight(),
                        Animation.ABSOLUTE, 0);
                ta.setDuration(200);
                shapeLayout.startAnimation(ta);
                shapeLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
        // Set again on every call. Shape indices are one-based to match the default mask: tapping
        // position 2 passes index 3.
        shapeLayout.OnItemClickListner(new CutoutShapeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageBackground ib = (ImageBackground) view.getTag();
                cutoutLayout.setCutoutBitmap(ib.getLocalImageBitmap(), position + 1);
            }
        });
    }

    /**
     * Stores "1" under key "first" in the "diy" group, which checkFirstRun reads back.
     */
    private void markFirstRun() {
        KeyValueStore.put(getApplicationContext(), "diy", "first", "1");
    }

    private void initViews() {
        loadingLayout = (FrameLayout) findViewById(R.id.diy_loading_layout);
        // checkFirstRun also records the flag, so the overlay shows on only one launch.
        if (checkFirstRun()) {
            showLoadingOverlay();
        }
        cutoutLayout = (CutoutLayout) findViewById(R.id.cutout_body_layout);
        FrameLayout back = (FrameLayout) findViewById(R.id.bar_btn_back);
        FrameLayout save = (FrameLayout) findViewById(R.id.bar_btn_save);
        tabDraw = (FrameLayout) findViewById(R.id.cutout_tab_draw);
        tabShape = (FrameLayout) findViewById(R.id.cutout_tab_shape);

        // On Lollipop and later every bar button gets the navi_btn_bg drawable. The line after it
        // replaces the draw tab's background with a solid colour, so that tab starts selected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            back.setBackgroundResource(R.drawable.navi_btn_bg);
            save.setBackgroundResource(R.drawable.navi_btn_bg);
            tabDraw.setBackgroundResource(R.drawable.navi_btn_bg);
            tabShape.setBackgroundResource(R.drawable.navi_btn_bg);
        }

        tabDraw.setBackgroundColor(Color.parseColor("#4285f4"));

        // Switches back to drawing. It slides the panel down but removes it right away and sets it
        // to null, so the next shape tap builds a fresh panel and resets the default mask.
        tabDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabDraw.setBackgroundColor(Color.parseColor("#4285f4"));
                tabShape.setBackgroundColor(Color.parseColor("#00000000"));
                cutoutLayout.setDraw(true);
                if (shapeLayout != null) {
                    TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, shapeLayout.getHeight());
                    ta.setDuration(200);
                    shapeLayout.startAnimation(ta);
                    cutoutLayout.removeView(shapeLayout);
                    shapeLayout = null;
                }
            }
        });

        tabShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabDraw.setBackgroundColor(Color.parseColor("#00000000"));
                tabShape.setBackgroundColor(Color.parseColor("#4285f4"));
                showShapePanel();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Closes the shape panel the same way as the draw tab but leaves the draw mode alone. If
        // isCutoutReady() is false, nothing is saved.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shapeLayout != null) {
                    TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, shapeLayout.getHeight());
                    ta.setDuration(200);
                    shapeLayout.startAnimation(ta);
                    cutoutLayout.removeView(shapeLayout);
                    shapeLayout = null;
                }
                if (cutoutLayout.isCutoutReady()) {
                    showAllDialogsSafely();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Frees the previous render before taking a new one from cutoutLayout.
                            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                                resultBitmap.recycle();
                                resultBitmap = null;
                            }
                            resultBitmap = cutoutLayout.getResultBitmap();
                            String appName = AppNameMapper.appNameFor(getApplicationContext().getPackageName());
                            // The folder is named after the app's mapped name, e.g. <external
                            // storage>/<appName>/diy; the app folder is made too if missing.
                            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/diy";
                            File dirFile = new File(dirPath);
                            if (!dirFile.exists()) {
                                dirFile.mkdirs();
                            }
                            // A millisecond timestamp keeps the files of separate saves distinct.
                            String filename = "diy_" + System.currentTimeMillis() + ".png";
                            resultPath = dirPath + "/" + filename;
                            // try-with-resources closes the stream. On IOException, message 0 only
                            // closes the dialogs: nothing is added to the lists and the activity
                            // stays open.
                            try (FileOutputStream out = new FileOutputStream(resultPath)) {
                                resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(0);
                                return;
                            }
                            // The image and the icon both point at the same PNG, with CACHE as
                            // their source type.
                            StickerBitmapLoader stickerBitmapLoader = new StickerBitmapLoader();
                            stickerBitmapLoader.setName(filename);
                            stickerBitmapLoader.setImageType(BackgroundRes.SourceType.CACHE);
                            stickerBitmapLoader.setIconType(BackgroundRes.SourceType.CACHE);
                            stickerBitmapLoader.setIconFileName(resultPath);
                            stickerBitmapLoader.setImageFileName(resultPath);

                            imageNames.add(stickerBitmapLoader.getName());
                            itemMap.put(stickerBitmapLoader.getName(), stickerBitmapLoader);
                            // Sent after both collections are filled, so finishWithResult on the
                            // main thread copies complete data.
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }
        });

        // Touching the canvas hides the panel but keeps it attached. shapeLayout stays non-null,
        // so a later shape tap reuses it without adding it again.
        cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {
            @Override
            public void onTouchDown() {
                if (shapeLayout != null && shapeLayout.getVisibility() == View.VISIBLE) {
                    TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, shapeLayout.getHeight());
                    ta.setDuration(200);
                    shapeLayout.startAnimation(ta);
                    shapeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // setLocationParam runs on the main thread 350 ms after setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cutoutLayout.setLocationParam(ConstructNewPicGridActivity.this);
            }
        }, 350);

    }

    /**
     * Returns true and marks the run when the stored value is not "1", so any later call returns
     * false.
     */
    private boolean checkFirstRun() {
        boolean ret = false;
        String firstValue = KeyValueStore.get(getApplicationContext(), "diy", "first");
        if (!"1".equals(firstValue)) {
            ret = true;
            markFirstRun();
        }
        return ret;
    }

    /**
     * Shows the overlay over translucent black with an empty ImageView centred on it; no image is
     * set here. A tap hides the overlay with GONE.
     */
    private void showLoadingOverlay() {
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView iconView = new ImageView(this);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;
        loadingLayout.addView(iconView, iconParams);
        loadingLayout.setBackgroundColor(Color.parseColor("#99000000"));
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }
}
