/*
 * Shows one sticker group's detail screen (banner, name and a four-column grid of its stickers)
 * and runs its download, unzip and apply flow behind rewarded-video and native ads. The group
 * arrives as an intent extra, and download() checks its files on disk to apply it, unzip it, or
 * open a reward popup. That popup plays whichever rewarded video is loaded, or downloads at once
 * when none is. The ad close callbacks then call downloadSticker, which opens a second popup with
 * progress and native ads while the zip is fetched and unzipped. Popups and ad views are built
 * lazily and kept in fields that the callbacks share.
 */
package com.garreza.grid.photo.collage.editor.stickers.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.AdCSJ.ADGetDataBean;
import com.garreza.grid.photo.collage.editor.AdCSJ.DislikeDialog;
import com.garreza.grid.photo.collage.editor.AdCSJ.TTAdManagerHolder;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.HttpClient;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.SimpleCallback;
import com.garreza.grid.photo.collage.editor.activity.HomePicGridActivity;
import com.garreza.grid.photo.collage.editor.activity.PicGridImageDrawActivity;
import com.garreza.grid.photo.collage.editor.activity.ReflectionPicCollageActivity;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ServerUrls;
import com.garreza.grid.photo.collage.editor.util.share.ShareUtils;
import com.garreza.grid.photo.collage.editor.stickers.adapter.GridPicStickerStoreDetailAdapter;
import com.garreza.grid.photo.collage.editor.stickers.EventBus;
import com.garreza.grid.photo.collage.editor.stickers.StatusCallback;
import com.garreza.grid.photo.collage.editor.stickers.base.StickerFileUtils;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import okhttp3.Call;
import okhttp3.Response;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as the listener for the qq.e reward video, so the onAD* and onVideo* methods below are
 * its callbacks; onADClose is the one that starts the sticker download.
 */
public class PicGridStickerActivity extends TemplatePicFragmentActivityUtils implements RewardVideoADListener {
    // Selects which screen is opened when an already downloaded group is applied
    public static int entryMode = 1;

    /**
     * Taken from the GROUP extra; stays null when that extra is missing or of another type, and
     * onCreate then returns before any UI or ad setup.
     */
    private StickerGroup stickerGroup;

    /**
     * Built on the first showRewardPopup call and reused afterwards; offers a video before the
     * download starts.
     */
    private PopupWindow rewardPopup;
    /**
     * Built on the first downloadSticker call and reused; shows download progress and status above
     * native ads, and its views fill the four popup fields below.
     */
    private PopupWindow bannerPopup;

    /**
     * Screen progress bar that downloadSticker resets to 0 and then moves in step with the popup's
     * bar.
     */
    ProgressBar progressBar;

    TextView name;

    RecyclerView recyclerView;
    ImageView banner;
    /**
     * Action button whose text moves between download, downloading, apply and error as the group's
     * files change state.
     */
    TextView download;
    /**
     * These four stay null until showBannerPopup first builds its popup, so the download callbacks
     * depend on downloadSticker opening that popup before the download starts.
     */
    private ProgressBar popupProgressBar;
    private TextView popupStatusText;
    private FrameLayout adContainer;
    private ScrollView adScrollView;

    /**
     * Read by onADClick, onADLoad and showRewardVideo, and only dereferenced in showRewardVideo
     * after gdtAdLoaded is true.
     */
    private RewardVideoAD gdtRewardVideoAd;
    /**
     * Set by onADLoad; both the reward button and showRewardVideo require it before showing the
     * qq.e video.
     */
    private boolean gdtAdLoaded;
    /**
     * Added to adContainer and rendered by onVideoCached, but only while expressAdShown is true.
     */
    private NativeExpressADView expressAdView;
    private TTNativeExpressAd expressAd;
    private boolean expressAdShown = false;
    /**
     * Set when an ad-triggered app download reports progress; the reward video's listener clears
     * it on idle.
     */
    private boolean downloadActive;

    /**
     * Set from the server ad config when the matching entry has sort 1 and is_show 1.
     */
    private boolean gdtAdAvailable;
    private TTAdNative adNative;
    /**
     * Also decides whether showBannerPopup requests an express ad when it first builds the popup.
     */
    private boolean csjAdAvailable;
    /**
     * Filled when a reward video finishes loading; the reward button shows it and then clears this
     * field, so a shown ad is never offered a second time.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Set by onRewardVerify; the reward video's onAdClose starts the download only when this is
     * true.
     */
    private boolean rewardVerified;

    /**
     * Native ad currently on screen; showHuaweiNativeAd destroys it before it is replaced.
     */
    private NativeAd huaweiNativeAd;
    /**
     * Layout inflated for each native ad; loadHuaweiNativeAd sets it before the load is requested.
     */
    private int nativeAdLayoutId;
    /**
     * Only logs; fillNativeView attaches it to native ads that carry video.
     */
    private VideoOperator.VideoLifecycleListener videoLifecycleListener;

    /**
     * Builds the screen from the intent extras, picks the button label from the files on disk, and
     * requests the ad config.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_edit_grid_more_pic);

        // Binding has to follow setContentView, because the views it looks up exist only after the
        // layout is inflated.
        ButterKnife.bind(this);

        videoLifecycleListener = new VideoOperator.VideoLifecycleListener() {

            @Override
            public void onVideoEnd() {
                Log.e("=====AD===", "onVideoEnd==");
            }


            @Override
            public void onVideoPlay() {
                Log.e("=====AD===", "onVideoPlay==");

            }


            @Override
            public void onVideoStart() {
                Log.e("=====AD===", "onVideoStart==");

            }

        };

        // The ad manager is asked for permissions and an ad loader here, so adNative is ready
        // before loadAdConfig can call loadRewardVideo.
        TTAdManager ttAdManager = TTAdManagerHolder.get();

        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        adNative = ttAdManager.createAdNative(getApplicationContext());
        StickerGroup tempGroup = null;
        Serializable serializable = getIntent().getSerializableExtra("GROUP");
        if (serializable instanceof StickerGroup) {
            tempGroup = (StickerGroup) serializable;
        }
        stickerGroup = tempGroup;
        // With no group the method returns early, leaving the views empty and skipping
        // loadAdConfig.
        if (stickerGroup == null) {
            return;
        }
        // The name and count come from separate extras and overwrite the values carried by the
        // group; a missing COUNT becomes 0.
        stickerGroup.setName(getIntent().getStringExtra("NAME"));
        stickerGroup.setCount(getIntent().getIntExtra("COUNT", 0));

        ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                .load(stickerGroup.getBanner()).apply(new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.ic_zan))
                .centerCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(banner);
        name.setText(stickerGroup.getName());

        // The adapter gets the whole group, and the grid lays its stickers out four per row,
        // scrolling vertically.
        GridPicStickerStoreDetailAdapter adapter = new GridPicStickerStoreDetailAdapter(this, stickerGroup);
        recyclerView.setAdapter(adapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // A group counts as ready only when its zip is complete and also unzipped; any other state
        // shows the download label.
        if(StickerFileUtils.isZipComplete(stickerGroup) && StickerFileUtils.isUnzipped(stickerGroup)) {

            download.setText(getResources().getString(R.string.action_apply));
        } else {
            download.setText(getResources().getString(R.string.market_download));
        }

        // Runs only when a group is present, because every ad flow ends in downloading that group.
        loadAdConfig();
    }

    /**
     * Handles three states: files ready means apply, zip present but not unpacked means unzip, and
     * anything else opens the reward popup.
     */
    void download() {
        if (StickerFileUtils.isZipComplete(stickerGroup)) {
            if (StickerFileUtils.isUnzipped(stickerGroup)) {
                if (getIntent() != null) {
                    // Value 2 opens the draw screen, 3 the home screen with the group name, and 5
                    // returns to the reflection screen. Any other value, including the default 1,
                    // opens nothing.
                    switch (entryMode) {
                        case 2:
                            startActivity(new Intent(this, PicGridImageDrawActivity.class)
                                    .putExtra("isMore", "Yes"));
                            break;
                        case 3:
                            Intent intent0 = new Intent(this, HomePicGridActivity.class);
                            intent0.putExtra("new_intent", "collage");
                            intent0.putExtra("sticker_group_name", stickerGroup.getName());
                            startActivity(intent0);
                            break;
                        case 5:
                            // Back to the mirror screen below, which keeps its photo.
                            startActivity(new Intent(this, ReflectionPicCollageActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                            break;
                    }

                }
                // The named event is posted for every entry mode, including those that start no
                // screen.
                EventBus.getNamed("StickerStoreDetailActivityBack").post(stickerGroup);
            } else {
                // When unzipping finishes, the button is re-enabled, shows the apply label and the
                // group goes out on the default event bus; on failure it shows the error label.
                StickerFileUtils.unzipGroup(stickerGroup, new StatusCallback() {
                    @Override
                    public void onDone() {
                        download.setClickable(true);
                        download.setText(getResources().getString(R.string.action_apply));
                        EventBus.getDefault().post(stickerGroup);
                    }

                    @Override
                    public void onError(Error error) {
                        download.setClickable(true);
                        download.setText(getResources().getString(R.string.market_error));
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        } else {
            showRewardPopup(download);
        }
    }

    /**
     * Logs the click URL that the video reports in its extras.
     */
    @Override
    public void onADClick() {
        Log.i("====gdt====", "onADClick clickUrl: " + (String) gdtRewardVideoAd.getExts().get("clickUrl"));
    }

    /**
     * Reloads the ad config so a fresh video is prepared, then downloads on every close; onReward
     * only logs.
     */
    @Override
    public void onADClose() {
        Log.i("====gdt====", "onADClose");

        loadAdConfig();
        downloadSticker();
    }

    @Override
    public void onADExpose() {
        Log.i("====gdt====", "onADExpose");
    }

    /**
     * The ad's expiry is on the elapsedRealtime clock, so it is turned into wall time as now plus
     * (expiry minus elapsedRealtime). For example, an expiry of 500000 with elapsedRealtime at
     * 200000 gives a time 300000 ms from now.
     */
    @Override
    public void onADLoad() {
        gdtAdLoaded = true;
        String msg = "load ad success ! ";
        long expireTime = System.currentTimeMillis() + gdtRewardVideoAd.getExpireTimestamp() - SystemClock.elapsedRealtime();
        msg += "expireTime = " + new Date(expireTime);
        Log.d("====gdt====", "eCPMLevel = " + gdtRewardVideoAd.getECPMLevel());
    }

    @Override
    public void onADShow() {
        Log.i("====gdt====", "onADShow");
    }

    /**
     * Shows the SDK error code and message in a long toast, and also logs them.
     */
    @Override
    public void onError(AdError error) {
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        Log.i("====gdt====", "onError, adError=" + msg);
    }

    @Override
    public void onReward() {
        Log.i("====gdt====", "onReward");
    }

    @Override
    public void onVideoCached() {
        Log.i("====gdt====", "onVideoCached");
    }

    @Override
    public void onVideoComplete() {
        Log.i("====gdt====", "onVideoComplete");
    }

    /**
     * Closes this screen only; no result is returned to the caller.
     */
    void backBtnClick() {

        finish();
    }

    void shareBtnClick() {
        ShareUtils.share(PicGridStickerActivity.this, "share with");
    }

    /**
     * Shows the qq.e video only if it is loaded, not yet shown, and more than 1000 ms from expiry.
     * With an expiry of 60000 and elapsedRealtime at 59500, 59500 < 59000 is false, so the expired
     * toast appears instead.
     */
    private void showRewardVideo() {
        if (gdtAdLoaded && gdtRewardVideoAd != null) {
            if (!gdtRewardVideoAd.hasShown()) {
                long delta = 1000;
                if (SystemClock.elapsedRealtime() < (gdtRewardVideoAd.getExpireTimestamp() - delta)) {
                    gdtRewardVideoAd.showAD(PicGridStickerActivity.this);
                } else {
                    Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches this package's ad config asynchronously. When status is "1", each sort-1 entry with
     * is_show 1 turns on its SDK's flag, and a csj entry also preloads a reward video.
     */
    private void loadAdConfig() {
        HttpClient.getInstance().get(ServerUrls.adConfig() + "/api/adconfig/info?package_name=" + getPackageName(), new SimpleCallback<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String data) {
                try {
                    Log.i("===请求onSuccess==", data + "==");
                    // A missing status makes equals throw, so the catch below swallows it and
                    // leaves every flag unchanged.
                    String ctl = com.alibaba.fastjson.JSON.parseObject(data).getString("status");
                    if (ctl.equals("1")) {

                        com.google.gson.Gson gs = new com.google.gson.Gson();
                        ADGetDataBean adGetDataBean = null;
                        adGetDataBean = gs.fromJson(data, ADGetDataBean.class);

                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        csjAdAvailable = true;
                                        // The orientation argument 1 is passed on to the ad slot;
                                        // this load fills rewardVideoAd some time later.
                                        loadRewardVideo("YOUR_CSJ_REWARD_VIDEO_CODE_ID", 1);
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        gdtAdAvailable = true;
                                    }
                                }

                            } else if (adGetDataBean.getData().getAd().get(i).getSort() == 2) {

                            }
                        }
                    }
                    ADGetDataBean adGetDataBean = new ADGetDataBean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Call call, int code, Exception e) {
                // On failure only the status code is logged, and the availability flags keep their
                // earlier values.
                Log.i("===请求失败==", code + "==");
            }
        });
    }

    /**
     * Disables the button, opens the progress popup, then downloads and unzips the group,
     * reporting progress on both the button and the popup.
     */
    private void downloadSticker() {
        download.setClickable(false);
        // The popup has to open before the download begins, because it creates popupProgressBar
        // and popupStatusText, which every callback below writes to.
        showBannerPopup(download);
        download.setBackgroundColor(0);
        progressBar.setProgress(0);
        download.setText(getResources().getString(R.string.market_downloading));
        // Unzipping starts only from the download's onDone; a failure in either step re-enables
        // the button and shows the error label.
        StickerFileUtils.downloadGroup(stickerGroup, new StatusCallback() {
            @Override
            public void onDone() {
                StickerFileUtils.unzipGroup(stickerGroup, new StatusCallback() {
                    @Override
                    public void onDone() {


                        // Once the group is unpacked the button becomes an enabled apply button
                        // again, and the group is posted on the default event bus.
                        download.setText(getResources().getString(R.string.action_apply));
                        download.setClickable(true);
                        download.setBackgroundResource(R.drawable.btn_download_big);
                        EventBus.getDefault().post(stickerGroup);
                        popupStatusText.setText(getResources().getString(R.string.action_apply));
                    }

                    @Override
                    public void onError(Error error) {
                        download.setClickable(true);
                        download.setText(getResources().getString(R.string.market_error));
                        popupStatusText.setText(getResources().getString(R.string.market_error));
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }

            @Override
            public void onError(Error error) {
                download.setClickable(true);
                download.setText(getResources().getString(R.string.market_error));
                popupStatusText.setText(getResources().getString(R.string.market_error));
            }

            // Every progress report writes the same value to both bars and keeps both labels on
            // downloading.
            @Override
            public void onProgress(int progress) {
                download.setBackgroundColor(0);
                popupProgressBar.setProgress(progress);
                progressBar.setProgress(progress);
                download.setText(getResources().getString(R.string.market_downloading));
                popupStatusText.setText(getResources().getString(R.string.market_downloading));
            }
        });
    }

    /**
     * Opens the centered reward choice popup and dims the activity window while it is up.
     */
    private void showRewardPopup(View view) {
        if (rewardPopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.picgridsticker_popup_reward, null);
            rewardPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rewardPopup.setFocusable(true);
            rewardPopup.setOutsideTouchable(true);
            // A background drawable lets taps outside the popup close it, since the popup is
            // outside-touchable.
            rewardPopup.setBackgroundDrawable(new BitmapDrawable());
            rewardPopup.setAnimationStyle(R.style.dialog_style);
            // Restores full window opacity however the popup closes, undoing the 0.6 dim set when
            // it opened.
            rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });

            View goReward = popupView.findViewById(R.id.btn_reward);
            // Prefers a loaded openadsdk video, then a loaded qq.e video, and otherwise downloads
            // right away; the popup closes in every case.
            goReward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rewardVideoAd != null) {
                        rewardVideoAd.showRewardVideoAd(PicGridStickerActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        rewardVideoAd = null;
                    } else if (gdtAdLoaded) {
                        showRewardVideo();
                    } else {
                        downloadSticker();
                    }

                    rewardPopup.dismiss();
                }
            });

            View bannerClose = popupView.findViewById(R.id.banner_close);
            bannerClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    rewardPopup.dismiss();
                }
            });
        }

        // Returning early stops a second show call from dimming the window again.
        if (rewardPopup.isShowing()) {
            return;
        }
        rewardPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * Mostly logs the state of the express ad's video; onVideoCached also places expressAdView in
     * adContainer when expressAdShown is true.
     */
    private NativeExpressMediaListener nativeExpressMediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoInit: "
                    + describeVideoPlayer(nativeExpressADView.getBoundData()
                    .getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoCached");
            // Clears the container first so only one ad view is ever shown at a time.
            if (expressAdShown) {
                if (expressAdView != null) {
                    if (adContainer.getChildCount() > 0) {
                        adContainer.removeAllViews();
                    }
                    adContainer.addView(expressAdView);
                    expressAdView.render();
                }
            }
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
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("====Native----广点通==", "onVideoReady");
        }

    };

    /**
     * Returns null for a missing player; otherwise it returns a string such as
     * {state:1,duration:15000,position:3000}.
     */
    private String describeVideoPlayer(AdData.VideoPlayer player) {
        if (player == null) {
            return null;
        }
        return "{state:" + player.getVideoState()
                + ",duration:" + player.getDuration()
                + ",position:" + player.getCurrentPosition()
                + "}";
    }

    /**
     * Like showRewardPopup, this builds the popup once; its ads are requested only at that first
     * build.
     */
    private void showBannerPopup(View view) {
        if (bannerPopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.picgridsticker_popup_banner, null);
            bannerPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            bannerPopup.setFocusable(true);
            bannerPopup.setOutsideTouchable(true);
            bannerPopup.setBackgroundDrawable(new BitmapDrawable());
            bannerPopup.setAnimationStyle(R.style.dialog_style);

            popupProgressBar = popupView.findViewById(R.id.popup_pb);
            popupProgressBar.setProgress(0);
            adContainer = popupView.findViewById(R.id.activity_main_ad);
            adScrollView = popupView.findViewById(R.id.popup_sv);

            ImageView iv = popupView.findViewById(R.id.coin_iv);
            popupStatusText = popupView.findViewById(R.id.status_tv);

            // The express ad is requested only if the config had already set csjAdAvailable when
            // this popup was first built; a later config does not add one.
            if (csjAdAvailable) {
                loadExpressAd("YOUR_CSJ_EXPRESS_CODE_ID");
            }
            // The native ad is requested on every first build, whatever the config says.
            loadHuaweiNativeAd("YOUR_HMS_NATIVE_AD_ID");

            bannerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });

            View bannerClose = popupView.findViewById(R.id.close_btn);
            bannerClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    bannerPopup.dismiss();
                }
            });
        }

        if (bannerPopup.isShowing()) {
            return;
        }
        bannerPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * Requests one express ad with an accepted size of 250 by 260 and renders the first result
     * into adContainer.
     */
    private void loadExpressAd(String codeId) {
        adContainer.removeAllViews();
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        adContainer.removeAllViews();

        AdSlot mAdSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(250, 260)
                .build();

        // Errors clear the container, and an empty or null result list is ignored.
        adNative.loadNativeExpressAd(mAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e("====Native===", "==onError==" + errorCode + "==" + errorMsg);


                adContainer.removeAllViews();

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }


                // Listeners are bound before render so that onRenderSuccess can place the rendered
                // view.
                expressAd = ads.get(0);
                bindExpressAd(expressAd);
                expressAd.render();

            }
        });
    }

    /**
     * Wires render, dislike and, for download-type ads only, download listeners onto the express
     * ad.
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
            public void onRenderFail(View view, String msg, int code) {

                Log.e("====Native===", "==onRenderFail==");

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                Log.e("====Native===", "==渲染成功==");

                // Replaces whatever the container held with the rendered ad view.
                adContainer.removeAllViews();
                adContainer.addView(view);

            }
        });

        setupDislike(ad, false);

        // Ads that do not start an app download get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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

    /**
     * Passing true uses DislikeDialog with the ad's filter words, and does nothing if there are
     * none; passing false uses the SDK's default dialog. Either one clears the container when a
     * reason is chosen.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    adContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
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

    /**
     * Loads an openadsdk reward video and keeps it in rewardVideoAd, which the reward popup's
     * button checks when it is tapped.
     */
    private void loadRewardVideo(String codeId, int orientation) {

        AdSlot mAdSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("贴纸") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        //请求广告
        adNative.loadRewardVideoAd(mAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====video===", "onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("====video===", "onRewardVideoAdLoad");
                // Storing the ad here is what lets the reward button prefer it over the qq.e
                // video.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e("====video===", "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("====video===", "onAdVideoBarClick");
                    }

                    // Closing after onRewardVerify has fired starts the sticker download; closing
                    // without it does nothing.
                    @Override
                    public void onAdClose() {
                        Log.e("====video===", "onAdClose");
                        if (rewardVerified) {
                            downloadSticker();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("====video===", "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("====video===", "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        //奖励验证回调：rewardVerify是否有效，rewardAmount为奖励数量，rewardName为奖励名称
                        Log.e("====video===", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);

                        // Set on every verify callback, whatever value rewardVerify carries.
                        rewardVerified = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("====video===", "onSkippedVideo");
                    }
                });
                // The download listener only logs and keeps downloadActive current: true once
                // progress arrives, false on idle.
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Log.e("====video===", "onVideoError");
                        if (!downloadActive) {
                            downloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("====DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                Log.e("====video===", "onRewardVideoCached");
            }
        });
    }

    /**
     * Requests one native ad; when it loads it is shown in adScrollView and gets a dislike
     * listener that only logs.
     */
    private void loadHuaweiNativeAd(String adId) {
        // Set before loading, because showHuaweiNativeAd inflates this layout for the ad.
        nativeAdLayoutId = R.layout.picgridsticker_widget_native_ad;
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, adId);
        //调用setNativeAdLoadedListener方法设置广告加载监听器
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                showHuaweiNativeAd(nativeAd);

                nativeAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        Log.e("=====AD===", "onAdDisliked==");
                    }
                });
            }
        });
        builder.setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                Log.e("=====AD===", "onAdFailed==" + errorCode);
            }
        });

        NativeAdConfiguration ac = new NativeAdConfiguration
                .Builder()
                .setChoicesPosition(2) // 可选，设置AdChoice图标放置位置
                .build();

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(ac).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Destroys the previous ad before keeping the new one, then swaps the inflated view into the
     * scroll view.
     */
    private void showHuaweiNativeAd(NativeAd nativeAd) {
        if (huaweiNativeAd != null) {
            huaweiNativeAd.destroy();
        }
        huaweiNativeAd = nativeAd;
        LayoutInflater layoutInflater = getLayoutInflater();
        NativeView nativeView = (NativeView) layoutInflater.inflate(nativeAdLayoutId, null);
        fillNativeView(huaweiNativeAd, nativeView);
        // A ScrollView accepts only one direct child, so the old ad view must be removed before
        // the new one is added.
        adScrollView.removeAllViews();
        adScrollView.addView(nativeView);
    }

    /**
     * Registers each asset view with the NativeView first, then fills it, and binds the ad last.
     */
    private void fillNativeView(NativeAd nativeAd, NativeView nativeView) {
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_click));

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // A missing ad source or call-to-action hides that view with INVISIBLE, so the layout
        // keeps its space.
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        if (nativeAd.getCallToAction() != null) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
        // The lifecycle listener is attached only when the ad carries video.
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener);
        }

        nativeView.setNativeAd(nativeAd);
    }

}
