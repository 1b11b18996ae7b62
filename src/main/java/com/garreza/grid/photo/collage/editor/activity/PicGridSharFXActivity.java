/*
 * Shows the finished collage held in the static BitmapCache.bitmap, saves it automatically and
 * offers share targets, while filling two ad slots. onCreate makes the window fullscreen and
 * closes at once when the bitmap is null or recycled. Otherwise it calls initViews, which wires
 * every button, starts the save through dispatchShareAction(ACTION_SAVE), requests a native ad and
 * fetches a remote config that may request an express ad. Every share icon, on the page and in the
 * popup, sends an ACTION_TYPE code through dispatchShareAction to one shareToTarget method, and
 * each of those passes BitmapCache.bitmap to a share helper. The save callback stores the file
 * path in savedPath, which the preview click hands to the next screen, and clickEnabled guards
 * against repeated saves.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.AdCSJ.ADGetDataBean;
import com.garreza.grid.photo.collage.editor.AdCSJ.DislikeDialog;
import com.garreza.grid.photo.collage.editor.AdCSJ.TTAdManagerHolder;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.HttpClient;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.SimpleCallback;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.constants.AppPackages;
import com.garreza.grid.photo.collage.editor.common.bitmap.BitmapCache;
import com.garreza.grid.photo.collage.editor.common.media.output.save.ImageSaver;
import com.garreza.grid.photo.collage.editor.media.save.SaveCallback;
import com.garreza.grid.photo.collage.editor.media.save.SaveLocation;
import com.garreza.grid.photo.collage.editor.media.share.EmailShare;
import com.garreza.grid.photo.collage.editor.media.share.GeneralShare;
import com.garreza.grid.photo.collage.editor.media.share.InstagramShare;
import com.garreza.grid.photo.collage.editor.media.share.ShareHelper;
import com.garreza.grid.photo.collage.editor.media.share.ShareTags;
import com.garreza.grid.photo.collage.editor.media.share.SocialShare;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.dialog.ShareDialog;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class PicGridSharFXActivity extends TemplatePicFragmentActivityUtils {
    private ImageView previewImage;
    /**
     * Icon views for the five share targets. initViews binds them and onStart gives them
     * drawables; a finish() inside onCreate skips onStart, so onStart only runs after initViews
     * has filled these fields.
     */
    private ImageView datas1;  private ImageView datas2;  private ImageView datas0;
    private ImageView datas3;
    private ImageView datas11;

    /**
     * Frame that receives the inflated view_share_tools layout; its click is routed to
     * onBottomBarClick.
     */
    private FrameLayout datas22;

    /**
     * Path of the saved file, written from the save callback. It stays null until a save succeeds,
     * and the preview click does nothing while it is null.
     */
    private String savedPath;
    /**
     * Created while the activity is being built on the UI thread, so runnables posted from the
     * save callbacks run on the main thread, where views and Toasts may be touched.
     */
    private Handler mainHandler = new Handler();
    /**
     * True when the save button may start a save. It is cleared right after each triggerSave call
     * and set back to true only in the save error path.
     */
    private boolean clickEnabled = true;

    /**
     * Express-ad loader, created in onCreate and used by loadExpressAd.
     */
    private TTAdNative ttAdNative;
    /**
     * Express ad from the last successful load; only the first element of the returned list is
     * kept.
     */
    private TTNativeExpressAd ttExpressAd;
    /**
     * Becomes true on the first download-progress event of a download-type express ad and is never
     * set back to false in this class.
     */
    private boolean downloadStarted = false;
    private NativeExpressADView expressAdView;
    /**
     * Holds at most one express ad view, because every path that adds a view to it removes the
     * existing children first.
     */
    private FrameLayout adContainer;
    private boolean videoAdReady = false;



    /**
     * Video-event listener for a native express ad view. Every callback except onVideoCached only
     * logs, and some use describeVideoPlayer to format the bound player's state.
     */
    NativeExpressMediaListener nativeTodo = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            // When the property lookup yields no player, describeVideoPlayer returns null and the
            // log line ends in the text null instead of throwing.
            Log.i("====Native----广点通==", "onVideoInit: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("====Native----广点通==", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoStart: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoPause: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoComplete: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("====Native----广点通==", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoCached");
            // Places expressAdView in adContainer and renders it only when videoAdReady is set and
            // the view exists. Any earlier child is removed first, so the container keeps one ad.
            if (videoAdReady && expressAdView != null) {
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(expressAdView);
                expressAdView.render();
            }
        }
    };
    /**
     * Attached in bindNativeAdView only when the loaded native ad carries video. Each callback
     * only logs.
     */
    private VideoOperator.VideoLifecycleListener videoListener =
            new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    Log.e("=====AD===", "onVideoStart==");
                }

                @Override
                public void onVideoPlay() {
                    Log.e("=====AD===", "onVideoPlay==");
                }

                @Override
                public void onVideoEnd() {
                    Log.e("=====AD===", "onVideoEnd==");
                }
            };

    /**
     * Native ad currently on screen. showNativeAd destroys this one before storing its
     * replacement, so at most one is held.
     */
    private NativeAd nativeAd;

    /**
     * Layout inflated for every native ad. loadNativeAd assigns it before starting the load, so
     * showNativeAd always finds it set.
     */
    private int nativeAdLayoutId;

    /**
     * Fetches the ad configuration for this package name. For each entry with sort 1 and is_show 1
     * whose identifier is csj, it loads an express ad. The body is parsed twice: fastjson checks
     * that status equals "1", and Gson then maps the same body to ADGetDataBean.
     */
    private void loadAdConfig() {
        HttpClient.getInstance().get("http://ads.example/api/adconfig/info?package_name=" + getPackageName(), new SimpleCallback<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String body) {
                try {
                    Log.i("===请求onSuccess==", body + "==");
                    // A body that is not JSON, a missing status or a null data list throws into
                    // the catch below, which only prints the stack trace, so no ad is requested.
                    if (JSON.parseObject(body).getString("status").equals("1")) {
                        ADGetDataBean data = new Gson().fromJson(body, ADGetDataBean.class);
                        // Every entry is checked. Example: two entries that both have sort 1,
                        // is_show 1 and identifier csj call loadExpressAd twice, and each call
                        // clears adContainer before its own request.
                        for (int i = 0; i < data.getData().getAd().size(); i++) {
                            /// 判断优先级
                            if (data.getData().getAd().get(i).getSort() == 1
                                    && data.getData().getAd().get(i).getIs_show() == 1) {
                                /// 加载穿山甲
                                if (data.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                    /// 加载广告
                                    loadExpressAd("945130559");
                                } else if (data.getData().getAd().get(i).getAd_identification().equals("gdt")) {

                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Call call, int statusCode, Exception e) {
                // A failed request is only logged with its status code, and the page works on
                // without an express ad.
                Log.i("===请求失败==", statusCode + "==");
            }
        });
    }

    /**
     * Native-ad host. showNativeAd clears it before adding a view, because a ScrollView takes only
     * one direct child.
     */
    private ScrollView scroll_ad;
    /**
     * Binds every view of the page, starts the automatic save and starts both ad requests. It must
     * run after setContentView and before anything reads previewImage or scroll_ad.
     */
    private void initViews() {
        scroll_ad = (ScrollView) findViewById(R.id.share_native_ad_scroll);
        adContainer = (FrameLayout) findViewById(R.id.share_csj_ad_container);
        View containerLayout = findViewById(R.id.panel_layout);
        View core_share_save_btn = findViewById(R.id.share_save_button);
        core_share_save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag blocks a second save while one is pending or done; a failed save
                // sets it again, so the user can retry from this button.
                if (clickEnabled) {
                    triggerSave();
                    clickEnabled = false;
                }
            }
        });

        // The image is saved automatically as soon as the views exist. clickEnabled is then
        // cleared, so the save button triggers another save only after this one fails.
        triggerSave();
        clickEnabled = false;

        ViewEffects.bindFadeTouch(core_share_save_btn, getApplicationContext());

        ((TextView) findViewById(R.id.share_label_1)).setTypeface(PicGridBaseApplication.typeface);
        ((TextView) findViewById(R.id.share_label_2)).setTypeface(PicGridBaseApplication.typeface);
        ((TextView) findViewById(R.id.share_label_3)).setTypeface(PicGridBaseApplication.typeface);


        // These ids also appear in share_pop_item_layout, where showSharePopup gives the same five
        // targets the same drawables and the same action codes.
        datas22 = (FrameLayout) findViewById(R.id.cg);
        datas1 = (ImageView) findViewById(R.id.v5);
        datas2 = (ImageView) findViewById(R.id.vb);
        datas11 = (ImageView) findViewById(R.id.t5);
        datas0 = (ImageView) findViewById(R.id.v3);
        datas3 = (ImageView) findViewById(R.id.v1);

        ViewEffects.bindSelfAlphaTouch(datas1);
        ViewEffects.bindSelfAlphaTouch(datas2);
        ViewEffects.bindSelfAlphaTouch(datas11);
        ViewEffects.bindSelfAlphaTouch(datas0);
        ViewEffects.bindSelfAlphaTouch(datas3);

        // datas1 sends ACTION_TYPE_1, which dispatchShareAction maps to shareToTarget1 and
        // SocialShare.shareToSecondary.
        datas1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchShareAction(ACTION_TYPE_1);
            }
        });

        // ACTION_TYPE_2 leads to shareToTarget2, a ShareHelper share aimed at a fixed target
        // package.
        datas2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchShareAction(ACTION_TYPE_2);
            }
        });

        // This icon sends ACTION_TYPE_4 rather than a code matching its position; the code leads
        // to shareToTarget4 and InstagramShare.
        datas11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchShareAction(ACTION_TYPE_4);
            }
        });

        // ACTION_TYPE_0 leads to shareToTarget0, the GeneralShare route.
        datas0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchShareAction(ACTION_TYPE_0);
            }
        });

        // ACTION_TYPE_3 leads to shareToTarget3, a SocialShare call.
        datas3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchShareAction(ACTION_TYPE_3);
            }
        });

        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root's own layout attributes. The params built
        // below (wrap content, centred, 10dp left and right margins) apply instead.
        View view = layoutinflater.inflate(R.layout.view_share_tools, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 0), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 0));
        datas22.addView(view, params);

        previewImage = (ImageView) findViewById(R.id.uw);
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing to open until the save callback has stored a path, so taps are
                // ignored until then.
                if (savedPath == null) {
                    return;
                }
                // The static longPicMode flag of the drawing screen chooses the viewer:
                // SharePicGridActivity when it is set, PicGridSharePicActivity otherwise. Both
                // receive the saved path as the shareUri extra.
                if (PicGridMoreDrawActivity.longPicMode) {
                    Intent intent = new Intent(PicGridSharFXActivity.this, SharePicGridActivity.class);
                    intent.putExtra("shareUri", savedPath);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PicGridSharFXActivity.this, PicGridSharePicActivity.class);
                    intent.putExtra("shareUri", savedPath);
                    startActivity(intent);
                }
            }
        });
        FrameLayout f3 = (FrameLayout) containerLayout.findViewById(R.id.share_container_frame);
        ShareDialog f1 = new ShareDialog(this, R.style.box_poprick_dialog);

        //关闭页面
        View closeView = findViewById(R.id.wu);
        // Closing only finishes this screen; onDestroy then releases the static bitmap reference.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View restartImageView = findViewById(R.id.ww);
        restartImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears CropImageView's static cached image, logs two events, opens the home
                // screen and finishes this one, so Back from home does not come back here.
                CropImageView.cachedImage = null;
                PicGridBaseApplication.logEvent("One");
                PicGridBaseApplication.logEvent("Two");
                startActivity(new Intent(PicGridSharFXActivity.this,
                        HomePicGridActivity.class));
                finish();
            }
        });
        ViewEffects.bindSelfAlphaTouch(findViewById(R.id.ww));
        ViewEffects.bindSelfAlphaTouch(findViewById(R.id.cg));
        // R.id.cg is the same frame as datas22. It gets the alpha touch feedback and routes its
        // click to onBottomBarClick.
        findViewById(R.id.cg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomBarClick();
            }
        });

        LayoutInflater mInflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TextView textView = (TextView) mInflater1.inflate(R.layout.view_share_text,null).findViewById(R.id.mm);
        textView.setTypeface(PicGridBaseApplication.typeface);
        FrameLayout.LayoutParams params0 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params0.leftMargin = DensityUtils.dpToPx(PicGridBaseApplication.appContext, 10);
        params0.rightMargin = DensityUtils.dpToPx(PicGridBaseApplication.appContext, 10);

        // Sets FLAG_FULLSCREEN again, the same flag onCreate sets, before the share popup opens
        // over this view.
        final RelativeLayout ll_tuiguang = (RelativeLayout) findViewById(R.id.ll_tuiguang);
        ll_tuiguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(lp);
                showSharePopup(ll_tuiguang);
            }
        });
        // Requested only after all views are bound, because showNativeAd writes into scroll_ad.
        loadNativeAd("r1453njjik");

        // Runs after the native request. On success it may put an express ad into adContainer.
        loadAdConfig();
    }

    private void onBottomBarClick() {


    }


    /**
     * Runs on every onResume, so the page follows the ISBUY_AD preference even if it changed while
     * the screen was hidden. When the flag is true, jy gets the beijing drawable through Glide,
     * the content frame turns white, jk is hidden and the content frame layout becomes invisible.
     * When it is false, which is also the default for an unset key, jy is hidden and the frame
     * turns light grey.
     */
    private void refreshAdBackground() {
        View contentFrame = findViewById(R.id.share_content_frame);
        View adBackground = findViewById(R.id.jy);
        View buyMarker = findViewById(R.id.jk);
        View contentFrameLayout = findViewById(R.id.share_content_frame_layout);

        if (PreferenceStore.getBoolean2(PicGridBaseApplication.appContext, PreferenceStore.PrefKey.ISBUY_AD, false)) {
            Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.beijing)).into((ImageView) findViewById(R.id.jy));
            contentFrame.setBackgroundColor(0xffffffff);
            adBackground.setVisibility(View.VISIBLE);
            buyMarker.setVisibility(View.GONE);
            contentFrameLayout.setVisibility(View.INVISIBLE);
            // Returning here keeps the grey background below from overwriting the white one.
            return;
        }
        adBackground.setVisibility(View.GONE);

        contentFrame.setBackgroundColor(0xfff0f0f0);
    }

    /**
     * Each shareToTarget method reads BitmapCache.bitmap at the moment it is called; none keeps
     * its own reference.
     */
    public void shareToTarget4() {
        InstagramShare.shareToInstagramOrDefault(this, BitmapCache.bitmap, true);
    }

    public void shareToTarget6() {
        EmailShare.shareBitmapByEmail(this, BitmapCache.bitmap);
    }


    public void shareToTarget1() {
        SocialShare.shareToSecondary(this, BitmapCache.bitmap);

    }

    public void shareToTarget0() {
        GeneralShare.shareGeneric(this, BitmapCache.bitmap);
    }

    /**
     * Writes BitmapCache.bitmap to the app directory through ImageSaver, as PNG when
     * PicGridImageDrawActivity.pngOutput is set and as JPEG otherwise. The outcome comes back
     * through SaveCallback, and both branches post their UI work to mainHandler.
     */
    public void saveImage() {
        // The restart button becomes visible as soon as a save starts, before its result is known.
        findViewById(R.id.ww).setVisibility(View.VISIBLE);
        final Bitmap.CompressFormat outputFormat = (PicGridImageDrawActivity.pngOutput) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ImageSaver.saveBitmap(this, BitmapCache.bitmap,
                SaveLocation.APPDIR, outputFormat,
                new SaveCallback() {
                    @Override
                    public void onSaved(String path, Uri uri) {
                        // Stored before the post, so the preview click can open the file even
                        // before the status views update.
                        savedPath = path;
                        StringBuilder saveLog = new StringBuilder("Save process - ");
                        saveLog.append("Save Path : ").append(savedPath);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On success the status layout and the text "saved" take the place
                                // of the save button, and a Toast shows the saved path.
                                if (null != savedPath) {

                                    findViewById(R.id.core_share_status_layout).setVisibility(View.VISIBLE);
                                    findViewById(R.id.core_share_save_btn).setVisibility(View.INVISIBLE);
                                    TextView datas = (TextView) findViewById(R.id.core_share_status_text);
                                    datas.setTypeface(PicGridBaseApplication.typeface);
                                    datas.setText(getString(R.string.saved_s));
                                    Toast.makeText(PicGridSharFXActivity.this, getString(R.string.save_toast_cn) + ":" + savedPath, Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread through mainHandler, the same thread as
                                // the click handler that reads this flag.
                                clickEnabled = true;
                                Toast.makeText(PicGridSharFXActivity.this, PicGridSharFXActivity.this.getText(R.string.errorImageSave_cn), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });

    }

    /**
     * Kept apart from the ACTION_TYPE codes 0 to 6, so the switch in dispatchShareAction can tell
     * a save from a share.
     */
    private static final int ACTION_SAVE = 100;

    /**
     * Makes the window fullscreen and inflates the layout. It leaves with an error Toast when no
     * usable bitmap is cached; otherwise it binds the views, shows a small preview and prepares
     * the express-ad loader.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window _window = getWindow();
        WindowManager.LayoutParams params = _window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        _window.setAttributes(params);
        setContentView(R.layout.activity_pic_grid_share_fx);
        // Also hides the system bars; applyFullscreenFlags chooses the flags by API level.
        applyFullscreenFlags();


        //Check bitmap
        if (BitmapCache.bitmap == null || BitmapCache.bitmap.isRecycled()) {
            Toast.makeText(this, this.getText(R.string.errorImageSave_cn), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        initViews();

        // Compresses the bitmap in memory to JPEG at quality 50 and lets Glide decode those bytes
        // into a square thumbnail for the preview, instead of handing it the full bitmap.
        if (null != BitmapCache.bitmap && !BitmapCache.bitmap.isRecycled()) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                BitmapCache.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                byte[] datas = byteArrayOutputStream.toByteArray();
                int resizeDp = 90;
                // Holds a pixel size, not a resource id: 90dp converted for this display, used for
                // both override dimensions.
                int resourceId = DensityUtils.dpToPx(this, resizeDp);
                Glide.with(getApplicationContext()).load(datas).override(resourceId, resourceId).into(previewImage);
            } catch (Exception e) {
                e.printStackTrace();
                // When compression or the Glide request throws, the full bitmap is set directly;
                // if that also fails, only a Toast is shown.
                try {
                    previewImage.setImageBitmap(BitmapCache.bitmap);
                } catch (Exception ex) {
                    Toast.makeText(this, "there are some error occured ", Toast.LENGTH_SHORT).show();
                }
            }
        }


        // Created after initViews. loadExpressAd needs this loader once the config reply asks for
        // an express ad.
        ttAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
    }


    @Override
    public void onDestroy() {
        // Only clears the static reference; the bitmap is not recycled here, and a bitmap that is
        // already recycled keeps its reference.
        if (BitmapCache.bitmap != null && !BitmapCache.bitmap.isRecycled()) {
            BitmapCache.bitmap = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdBackground();

    }

    @Override
    protected void onStart() {
        // Loads the five share icons each time the screen starts. Glide.with(this) ties these
        // requests to this activity's lifecycle.
        super.onStart();
        Glide.with(this).load(Integer.valueOf(R.drawable.share1)).into(this.datas3);
        Glide.with(this).load(Integer.valueOf(R.drawable.share2)).into(this.datas2);
        Glide.with(this).load(Integer.valueOf(R.drawable.shareline)).into(this.datas0);
        Glide.with(this).load(Integer.valueOf(R.drawable.friendstwo)).into(this.datas11);
        Glide.with(this).load(Integer.valueOf(R.drawable.fb)).into(this.datas1);
    }

    /**
     * Action codes for dispatchShareAction; each one maps to the shareToTarget method with the
     * same digit.
     */
    public static final int ACTION_TYPE_0 = 0;
    public static final int ACTION_TYPE_1 = 1;
    public static final int ACTION_TYPE_2 = 2;
    public static final int ACTION_TYPE_3 = 3;
    public static final int ACTION_TYPE_4 = 4;
    public static final int ACTION_TYPE_5 = 5;
    public static final int ACTION_TYPE_6 = 6;

    /**
     * Saves go through dispatchShareAction, so an exception that saveImage throws directly is
     * caught there and shown as a Toast.
     */
    public void triggerSave() {
        dispatchShareAction(ACTION_SAVE);
    }

    /**
     * Shares through ShareHelper with a fixed target package, the fixed "sharetw" string and the
     * tag from ShareTags. shareToTarget2 makes the same call with a different package.
     */
    public void shareToTarget5() {
        ShareHelper.shareBitmap(this, AppPackages.twitterPackage,
                "sharetw", ShareTags.getShareTag(this),
                BitmapCache.bitmap);
    }

    public void shareToTarget2() {
        ShareHelper.shareBitmap(this, AppPackages.whatsappPackage,
                "sharetw", ShareTags.getShareTag(this),
                BitmapCache.bitmap);
    }

    /**
     * API 19 and higher hide the navigation and status bars in sticky immersive mode, so a swipe
     * shows them briefly and they hide again. API levels 12 through 18 set the raw visibility
     * value 8, and level 11 or lower sets nothing.
     */
    protected void applyFullscreenFlags() {
        int eTitleBarFlag = Build.VERSION.SDK_INT;
        if (eTitleBarFlag > 11 && eTitleBarFlag < 19)
            getWindow().getDecorView().setSystemUiVisibility(8);
        else if (Build.VERSION.SDK_INT >= 19)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    public void shareToTarget3() {
        SocialShare.shareToFacebook(this, BitmapCache.bitmap);
    }

    /**
     * 穿山甲
     */

    private void loadExpressAd(String codeId) {
        // Requests one express ad accepted at the full display width in pixels by 280, then
        // renders it. The container is cleared first, so no old ad stays visible while the request
        // runs.
        adContainer.removeAllViews();

        WindowManager wm = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        adContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidth, 280)
                .build();
        // An error empties the container. On success the first ad is bound to its listeners and
        // rendered, and the rendered view reaches the screen in onRenderSuccess.
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===", "==onError==" + code + "==" + message);
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container as it was cleared before the request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                ttExpressAd = ads.get(0);
                bindExpressAd(ttExpressAd);
                ttExpressAd.render();
            }
        });
    }

    /**
     * Attaches the interaction listener, the dislike handling and, for download-type ads only, a
     * download listener. The ad view enters adContainer only in onRenderSuccess, after the
     * container is cleared.
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("====Native===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("====Native===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("====Native===", "==onRenderFail==");
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("====Native===", "==渲染成功==");
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        // Passing false selects the SDK's own dislike callback instead of DislikeDialog.
        setupDislikeOption(ad, false);
        int interactionType = ad.getInteractionType();
        // 4: 下载类广告
        if (interactionType != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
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

    /**
     * With custom set, builds a DislikeDialog from the ad's filter words and returns without one
     * when the list is null or empty; otherwise it registers the SDK dislike callback. In either
     * case choosing a dislike empties adContainer, and cancelling keeps the ad.
     */
    private void setupDislikeOption(TTNativeExpressAd ad, boolean custom) {
        if (custom) {
            List<FilterWord> filterWords = ad.getFilterWords();
            if (filterWords == null || filterWords.isEmpty()) {
                return;
            }
            DislikeDialog dislikeDialog = new DislikeDialog(this, filterWords);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    adContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    adContainer.removeAllViews();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 广点通
     */

    private String describeVideoPlayer(AdData.VideoPlayer videoPlayer) {
        // Builds text in the form {state:S,duration:D,position:P} from the player's getters, or
        // returns null when no player is bound. Callers concatenate the result, so a null shows up
        // as the text null.
        if (videoPlayer != null) {
            return "{state:"
                    + videoPlayer.getVideoState()
                    + ",duration:"
                    + videoPlayer.getDuration()
                    + ",position:"
                    + videoPlayer.getCurrentPosition()
                    + "}";
        }
        return null;
    }

    /**
     * Builds a loader for the given unit id with the big-image layout, the label position
     * configured below and default request parameters. A loaded ad goes to showNativeAd, and a
     * failed load is only logged with its error code.
     */
    private void loadNativeAd(String unitId) {
        /// 这里直接加载大图原生广告
        nativeAdLayoutId = R.layout.ad_native_layout_big;
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, unitId);

        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // 展示这条原生广告。
                showNativeAd(ad);
                //设置不喜欢广告时的回调。
                ad.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        Log.e("=====AD===", "onAdDisliked==");
                    }
                });
            }

        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("=====AD===", "onAdFailed==" + errorCode);
            }
        });

        // 配置广告标签位置。
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .build();

        builder.setNativeAdOptions(adConfiguration);
        NativeAdLoader loader = builder.build();

        loader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Destroys the previous ad, stores the new one, inflates nativeAdLayoutId as a NativeView,
     * binds the ad into it and makes that view the only child of scroll_ad. The ad is stored
     * before binding, so the next load destroys this same object.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // 销毁上一条广告对象。
        if (null != this.nativeAd) {
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;

        // 获取在布局中定义的广告容器。
        NativeView adView = (NativeView) getLayoutInflater().inflate(nativeAdLayoutId, null);

        // 使用adView展示原生广告。
        bindNativeAdView(this.nativeAd, adView);

        scroll_ad.removeAllViews();
        // 将广告容器添加至应用UI。
        scroll_ad.addView(adView);

    }

    /**
     * Registers the title, media, source and call-to-action views with adView before filling them,
     * because the fill steps read those views back through adView's getters. Source and
     * call-to-action become invisible rather than gone when the ad lacks that text, so the layout
     * keeps their space.
     */
    private void bindNativeAdView(NativeAd nativeAd, NativeView adView) {
        // 在adView中设置title视图，例如在广告上显示标题。
        adView.setTitleView(adView.findViewById(R.id.ad_title));
        // 在adView中设置媒体内容视图，例如显示媒体资源的图片或视频。
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // 在adView中设置来源视图，例如“广告”。
        adView.setAdSourceView(adView.findViewById(R.id.ad_source));
        // 在adView中设置点击响应视图，例如显示“查看详情”。
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // 填充标题。
        ((TextView) adView.getTitleView()).setText(nativeAd.getTitle());
        // 填充媒体内容。
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // 填充来源。
        if (null != nativeAd.getAdSource()) {
            ((TextView) adView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        adView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        // 填充点击响应内容。
        if (null != nativeAd.getCallToAction()) {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        adView.getCallToActionView()
                .setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // 视频播放状态监控。
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // The lifecycle listener is attached only when the ad carries video.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(this.videoListener);
        }

        // 将广告数据对象与视图进行绑定，完成展示。
        adView.setNativeAd(nativeAd);

    }

    // 分享PopWindow
    private PopupWindow sharePopup;

    /**
     * Builds the popup on first use and reuses it afterwards. Showing it dims the window to alpha
     * 0.6, and the dismiss listener restores 1.0, so every way the popup closes (a target, the t4
     * view or a touch outside) undoes the dim.
     */
    private void showSharePopup(View v) {
        if (sharePopup == null) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.share_pop_item_layout, null);
            sharePopup = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // 设置PopupWindow可获得焦点
            sharePopup.setFocusable(true);
            // 设置PopupWindow的背景
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setAnimationStyle(R.style.pop_Animation);

            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });

            ImageView shareLine = (ImageView) view.findViewById(R.id.v5);
            ImageView shareIns = (ImageView) view.findViewById(R.id.vb);
            ImageView shareMsg = (ImageView) view.findViewById(R.id.t5);
            ImageView shareMore = (ImageView) view.findViewById(R.id.v3);
            ImageView sharePic = (ImageView) view.findViewById(R.id.v1);
            Glide.with(this).load(Integer.valueOf(R.drawable.share1)).into(sharePic);
            Glide.with(this).load(Integer.valueOf(R.drawable.share2)).into(shareIns);
            Glide.with(this).load(Integer.valueOf(R.drawable.shareline)).into(shareMore);
            Glide.with(this).load(Integer.valueOf(R.drawable.friendstwo)).into(shareMsg);
            Glide.with(this).load(Integer.valueOf(R.drawable.fb)).into(shareLine);

            shareLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each target dismisses the popup first, which restores the window alpha, and
                    // then runs the same action as the page icon with the same id.
                    sharePopup.dismiss();

                    dispatchShareAction(ACTION_TYPE_1);
                }
            });
            shareIns.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();

                    dispatchShareAction(ACTION_TYPE_2);
                }
            });
            shareMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();

                    dispatchShareAction(ACTION_TYPE_4);
                }
            });
            shareMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();

                    dispatchShareAction(ACTION_TYPE_0);
                }
            });
            sharePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();

                    dispatchShareAction(ACTION_TYPE_3);
                }
            });

            // The t4 view only closes the popup.
            view.findViewById(R.id.t4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePopup.dismiss();
                }
            });
        }

        // A second call while the popup is open returns here, so the same instance is never shown
        // twice or dimmed again.
        if (sharePopup.isShowing()) {
            return;
        }

        sharePopup.showAtLocation(v, Gravity.BOTTOM,
                0, 0);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * Single entry point for every share and save action. A code that matches no case does
     * nothing. Example: a tap on datas11 sends 4, which reaches shareToTarget4.
     */
    public void dispatchShareAction(int dispatch) {
        switch (dispatch) {
            case ACTION_TYPE_0:
                shareToTarget0();
                break;
            case ACTION_TYPE_1:
                shareToTarget1();
                break;
            case ACTION_TYPE_2:
                shareToTarget2();
                break;
            case ACTION_TYPE_3:
                shareToTarget3();
                break;
            case ACTION_TYPE_4:
                shareToTarget4();
                break;
            case ACTION_TYPE_5:
                shareToTarget5();
                break;
            case ACTION_TYPE_6:
                shareToTarget6();
                break;
            // Only the save case catches exceptions. A synchronous failure in saveImage shows the
            // same error Toast as the asynchronous error path, but it does not set clickEnabled
            // back to true.
            case ACTION_SAVE:
                try {
                    saveImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, this.getText(R.string.errorImageSave_cn), Toast.LENGTH_LONG).show();
                }
        }
    }
}
