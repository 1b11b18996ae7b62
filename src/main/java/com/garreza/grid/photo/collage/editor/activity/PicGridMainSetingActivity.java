/*
 * Builds the settings screen: a back button, a list of setting rows (feedback email, share, help
 * page and a version row), and two ad areas. In onCreate, initViews fills the list and starts two
 * ad loads: an HMS native ad shown in expressAdContainer, and a server request whose JSON reply
 * decides whether a TTAdNative express ad goes into mExpressContainer. Both ad paths are
 * asynchronous. Each loaded ad replaces whatever its container held, and the previous HMS native
 * ad is destroyed when a new one arrives. The back key and the back button both just finish the
 * activity.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.AdCSJ.ADGetDataBean;
import com.garreza.grid.photo.collage.editor.AdCSJ.DislikeDialog;
import com.garreza.grid.photo.collage.editor.AdCSJ.TTAdManagerHolder;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.HttpClient;
import com.garreza.grid.photo.collage.editor.AdCSJ.net.SimpleCallback;
import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.bean.SettingItem;
import com.garreza.grid.photo.collage.editor.callback.OnSettingClickListener;
import com.garreza.grid.photo.collage.editor.constants.AppNameMapper;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ServerUrls;
import com.garreza.grid.photo.collage.editor.util.share.ShareUtils;
import com.garreza.grid.photo.collage.editor.widget.adapters.SettingAdapter;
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

import okhttp3.Call;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;

public class PicGridMainSetingActivity extends TemplatePicFragmentActivityUtils {
    /**
     * Page opened in a browser when the help row is clicked; being public, static and non-final,
     * other code may change it before the click.
     */
    public static String HELP_URL = "https://docs.example/help";

    {
        // created but never kept
        new Handler();
    }

    @SuppressLint("HandlerLeak")
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            delayHandler.sendEmptyMessageDelayed(msg.what + 1, 100);
        }
    };
    /**
     * Created in initViews before loadAdConfig runs, because loadCsjExpressAd needs it to request
     * the express ad.
     */
    private TTAdNative ttAdNative;
    /**
     * Keeps the first ad of the last successful express load, so the ad object stays referenced
     * while it renders.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Holds the rendered express ad view; load errors, dislike selections and each new render all
     * empty it first.
     */
    private FrameLayout mExpressContainer;

    private NativeExpressADView nativeExpressADView;
    /**
     * Turns true on the first download progress callback of a download-type express ad and is
     * never reset here.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Holds the inflated HMS NativeView; a ScrollView takes one direct child, so showNativeAd
     * empties it before adding.
     */
    private ScrollView expressAdContainer;
    /**
     * The HMS ad currently shown, kept so that showNativeAd can destroy it when a newer ad
     * replaces it.
     */
    private NativeAd nativeAd;
    /**
     * Layout inflated for each HMS native ad; it is set in initViews before the load starts, so it
     * is ready when the ad callback runs.
     */
    private int templateId;

    private void setupBackButton() {
        View backButton = findViewById(R.id.backImageViewId);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * Row order here is the on-screen order. The first three ints are 1, 2 and 3 and the version
     * row uses 7; the last flag is true only for the version row.
     */
    private List<SettingItem> buildSettingItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(1, R.string.feed_back, R.drawable.ic_setting_icon_feedback, false));
        items.add(new SettingItem(2, R.string.share_app, R.drawable.ic_setting_icon_share, false));
        items.add(new SettingItem(3, R.string.help_text, R.drawable.ic_setting_icon_help, false));
        items.add(new SettingItem(7, R.string.version_text, R.drawable.ic_setting_icon_version, true));
        return items;
    }

    private void initViews() {
        expressAdContainer = findViewById(R.id.express_ad_container);
        mExpressContainer = findViewById(R.id.ad_container);

        RecyclerView settingRecyclerView = findViewById(R.id.settingRecyclerViewId);
        String appName = AppNameMapper.appNameFor(getPackageName());
        // Built from the package-based app name under external storage, but only computed here.
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + appName;
        SettingAdapter settingAdapter = new SettingAdapter(this, buildSettingItems());
        settingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        settingRecyclerView.setAdapter(settingAdapter);
        // The click callback gets an int that the switch matches against 1, 2 and 3; any other
        // value, the version row's included, falls through with no action.
        settingAdapter.setClickListener(new OnSettingClickListener() {
            @Override
            public void onSettingClick(View view, int position) {
                switch (position) {
                    case 1:
                        // Opens an email composer through ShareUtils, with the subject built from
                        // the app_name string plus "  feedback".
                        ShareUtils.sendEmail(
                                PicGridMainSetingActivity.this,
                                new String[]{"feedback@support.example"},
                                getResources().getString(R.string.app_name) + "  feedback", "open with", null);
                        break;

                    case 2:
                        ShareUtils.shareText(PicGridMainSetingActivity.this, "Share With");
                        break;

                    case 3:
                        // Opens HELP_URL with ACTION_VIEW. The application-id extra lets a browser
                        // reuse one window for repeated launches from this app instead of opening
                        // a new one each time.
                        Uri uri = Uri.parse(HELP_URL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(PicGridMainSetingActivity.this, "please install any browser !", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });


        // The order matters: the TTAdNative instance must exist before loadAdConfig can trigger
        // loadCsjExpressAd, and templateId must be set before the HMS ad callback inflates it.
        ttAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        templateId = R.layout.activity_main_huawei_fullvideo;
        loadGdtNativeAd("YOUR_HMS_AD_ID");

        loadAdConfig();
    }


    // Fetches the ad configuration and loads the express ad when it is enabled
    private void loadAdConfig() {
        String adUrl = ServerUrls.adConfig() + "/api/adconfig/info?package_name=" + getPackageName();
        // The reply is read twice: first as a fastjson object to check that "status" is "1", then
        // mapped with Gson into ADGetDataBean to walk the ad entries.
        HttpClient.getInstance().get(adUrl, new SimpleCallback<String>(this) {
            @Override
            protected void onSuccess(final Call call, Response response, String resObj) {
                try {
                    Log.i("===\u8bf7\u6c42onSuccess==", resObj + "==");
                    // If "status" is missing, getString returns null and equals throws; the catch
                    // below logs that instead of letting it escape.
                    if (com.alibaba.fastjson.JSON.parseObject(resObj).getString("status").equals("1")) {

                        ADGetDataBean adGetDataBean = new com.google.gson.Gson().fromJson(resObj, ADGetDataBean.class);
                        // Every entry with sort 1 and is_show 1 is checked, so several matching
                        // "csj" entries call loadCsjExpressAd several times; each call clears the
                        // container, so the last render wins.
                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            if (adGetDataBean.getData().getAd().get(i).getSort() == 1
                                    && adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                    loadCsjExpressAd("YOUR_CSJ_CODE_ID");
                                } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {

                                }
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onError(Call call, int statusCode, Exception error) {
                Log.i("===\u8bf7\u6c42\u5931\u8d25==", statusCode + "==");
            }
        });
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_seting);
        setupBackButton();
        // initViews runs after setContentView, because every findViewById it does needs the
        // inflated layout.
        initViews();
        CanvasConfig.initConfig();
    }

    /**
     * Destroys the express ad view held in nativeExpressADView when that field is set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * Back finishes the activity and returns false, so this override does not report the key as
     * consumed; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The title font and text are set again on each start, also after returning from the browser
     * or email app.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TextView tv_title = findViewById(R.id.titleTextViewId);
        tv_title.setTypeface(PicGridBaseApplication.fontTypeface);
        tv_title.setText(R.string.action_setting);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests one express ad sized to the screen width in pixels and 280 tall. On load, only the
     * first ad is used; it is bound and then rendered, and the view is placed only in
     * onRenderSuccess.
     */
    private void loadCsjExpressAd(String adUnitId) {
        mExpressContainer.removeAllViews();

        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width in pixels, for example 1080 on a 1080x2340 screen, gives an accepted size of 1080
        // by 280.
        int screenWidth = outMetrics.widthPixels;
        mExpressContainer.removeAllViews();


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)

                .setAdCount(1)
                .setExpressViewAcceptedSize(screenWidth, 280)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===", "==onError==" + code + "==" + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is ignored, so mTTAd keeps any earlier ad and the container
                // stays as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The listeners are bound before render is called, so that onRenderSuccess is in
                // place to receive the rendered view.
                bindExpressAd(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Sets the interaction and render callbacks, attaches a dislike handler, and adds a download
     * listener only for interaction type 4.
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("====Native===", "==\u5e7f\u544a\u88ab\u70b9\u51fb==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("====Native===", "==\u5e7f\u544a\u5c55\u793a==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("====Native===", "==onRenderFail==");
            }

            // The rendered view replaces any earlier child, so the container shows at most one
            // express ad.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("====Native===", "==\u6e32\u67d3\u6210\u529f==");
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        // Passing false always takes the SDK dislike-callback branch of setupDislike for ads bound
        // here.
        setupDislike(ad, false);
        // only download-type ads get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active-download callback changes the flag; later progress calls
                // leave it true.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * With isExpress true, a custom DislikeDialog is built from the ad's filter words; if there
     * are none, the method returns and no dialog is attached. Otherwise the SDK's own dislike
     * callback is used. In both cases a chosen reason empties mExpressContainer.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean isExpress) {
        if (isExpress) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // Cancelling the dislike prompt leaves the ad on screen; only a selection removes it.
        ad.setDislikeCallback(PicGridMainSetingActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Despite its name, this loads one HMS native ad through NativeAdLoader with default AdParam.
     * A loaded ad is shown at once, and a failure is only logged, leaving expressAdContainer as it
     * was.
     */
    private void loadGdtNativeAd(String adUnitId) {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, adUnitId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                showNativeAd(nativeAd);
                nativeAd.setDislikeAdListener(new DislikeAdListener() {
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
        NativeAdConfiguration adConfiguration =
                new NativeAdConfiguration.Builder()
                        .setChoicesPosition(2)
                        .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Runs on each HMS ad load. It releases the previous ad, inflates templateId with no parent,
     * binds the new ad into that view, and makes it the only child of expressAdContainer.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // release the previously shown ad
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }

        this.nativeAd = nativeAd;
        LayoutInflater inflater = getLayoutInflater();
        // Inflating with a null root gives a view with no layout params from a parent; the cast
        // requires the template's root element to be a NativeView.
        NativeView nativeView = (NativeView) inflater.inflate(templateId, null);
        bindNativeAdView(nativeAd, nativeView);

        expressAdContainer.removeAllViews();
        expressAdContainer.addView(nativeView);
    }

    /**
     * The title, media, source and call-to-action views are registered on the NativeView first,
     * then filled from the ad, and setNativeAd comes last so the SDK sees the finished view. The
     * casts require ad_title and ad_source to be TextViews and ad_call_to_action to be a Button.
     */
    private void bindNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));

        nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));

        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));

        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // INVISIBLE rather than GONE keeps the source view's space in the layout when the ad has
        // no source text.
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The button is hidden the same way when the ad has no call-to-action text, keeping its
        // space in the layout.
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // The lifecycle listener is attached only when the ad carries video; image ads get none.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener);
        }

        nativeView.setNativeAd(nativeAd);
    }

    /**
     * Shared by every HMS video ad bound in bindNativeAdView; it only logs start, play and end.
     */
    private VideoOperator.VideoLifecycleListener videoLifecycleListener = new VideoOperator.VideoLifecycleListener() {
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

    {
        // created but never registered
        new NativeExpressMediaListener() {

            @Override
            public void onVideoInit(NativeExpressADView nativeExpressADView) {
                // The player state is read from the ad's bound data at each callback, so each log
                // line shows the values at that moment.
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoInit: "
                        + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoLoading");
            }

            @Override
            public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoReady");
            }

            @Override
            public void onVideoStart(NativeExpressADView nativeExpressADView) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoStart: "
                        + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoPause(NativeExpressADView nativeExpressADView) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoPause: "
                        + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoComplete: "
                        + describePlayer(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
            }

            @Override
            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoError");
            }

            @Override
            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoPageOpen");
            }

            @Override
            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoPageClose");
            }

            @Override
            public void onVideoCached(NativeExpressADView nativeExpressADViewArrayList) {
                Log.i("====Native----\u5e7f\u70b9\u901a==", "onVideoCached");
                if (!expressAdVisible) {
                    return;
                }
                if (nativeExpressADView == null) {
                    return;
                }
                if (mExpressContainer.getChildCount() > 0) {
                    mExpressContainer.removeAllViews();
                }
                mExpressContainer.addView(nativeExpressADView);
                nativeExpressADView.render();
            }
        };
    }

    /**
     * Formats a player as "{state:S,duration:D,position:P}", for example
     * "{state:1,duration:15000,position:0}"; a null player yields null, which string concatenation
     * logs as "null".
     */
    private String describePlayer(AdData.VideoPlayer videoPlayer) {
        return videoPlayer != null ? "{state:" + videoPlayer.getVideoState() + ""
                + ",duration:" + videoPlayer.getDuration() + ""
                + ",position:" + videoPlayer.getCurrentPosition() + "}" : null;
    }
    private boolean expressAdVisible = false;



}
