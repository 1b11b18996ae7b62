/*
 * Shows one page of the background picker for a single BackgroundType, either as a horizontal list
 * of backgrounds or as an info card that offers a download or unlock. setType stores the type and
 * calls setadvisable, which wires the click handlers and chooses between a locked card, a download
 * card or the plain list. setupAdapter reads the stored type, so it must run after setType; for
 * the home type it also copies whatever setLayoutList stored. startDownload asks the shared
 * ResourceDownloader for the files, moves the progress bar and, on success, refreshes bgAdapter
 * and may reveal the list. Selections and requests go out through the BgClickListener given to
 * setBgClick.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.PicGridImageDrawActivity;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.brush.RecItemDecoration;
import com.garreza.grid.photo.collage.editor.purchase.PurchaseStore;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.DownloadListener;
import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.garreza.grid.photo.collage.editor.newsticker.view.ButtonProgressBar;
import com.garreza.grid.photo.collage.editor.widget.bg.BgImageRes;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BgpagerItem extends RelativeLayout {

    /**
     * Receives selection, request and refresh events; stays null until setBgClick is called.
     */
    private BgViewNew.BgClickListener clickListener;
    private Context context;
    private View downloadView, openView, hideView, lockView, infoView;
    private ImageView logoView;
    private TextView sizeView;
    private TextView labelView, labelViewSecond;
    private TextView countView;
    private View bannerView;
    private RecyclerView recyclerView;
    private ButtonProgressBar progressBar;
    private PicCollageBlurListAdapter adapter;
    private BgListAdapter bgAdapter;
    /**
     * Backing list for the home adapter, created on first setupAdapter; the adapter inserts a null
     * at index 0 of this same list for its add slot.
     */
    private List<Uri> uriList;
    /**
     * Last list passed to setLayoutList; setupAdapter appends it to uriList.
     */
    private List<Uri> layoutUris;
    /**
     * Read by getBuy, getShowAD, bindInfo and the download success path, so none of them may run
     * before setType.
     */
    private BackgroundType type;

    public BgpagerItem(Context context) {
        super(context);
        initViews();
    }

    public BgpagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BgpagerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public void setFirsturi(Uri uri) {
    }

    /**
     * Prefix that lets Glide load a logo path from the app's assets.
     */
    String assetPathPrefix = "file:///android_asset/";

    /**
     * Called by every constructor; inflating with attachToRoot true makes the layout's views
     * children of this item, so findViewById works right after.
     */
    private void initViews() {

        context = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bg_item_pager, this,true);
        recyclerView = findViewById(R.id.rec_list);
        openView = findViewById(R.id.open_bg);
        labelViewSecond = findViewById(R.id.text2);
        labelView = findViewById(R.id.text);
        // The saved picture path and name are read from static fields once, at construction.
        labelView.setText(PicGridImageDrawActivity.savedPicPath);
        ((TextView) findViewById(R.id.bg_pic_name_text)).setText(PicGridImageDrawActivity.savedPicName);
        labelViewSecond.setText(PicGridImageDrawActivity.savedPicPath);
        labelViewSecond.setTypeface(PicGridBaseApplication.fontTypeface);
        labelView.setTypeface(PicGridBaseApplication.fontTypeface);

        infoView = findViewById(R.id.info_layout);
        hideView = findViewById(R.id.hideView);
        ViewEffects.bindSelfAlphaTouch(bannerView);

        bannerView = findViewById(R.id.banner);
        progressBar = findViewById(R.id.progress_time);
        findViewById(R.id.banner_img);

        lockView = findViewById(R.id.ad_layout);
        downloadView = findViewById(R.id.offline_layout);
        findViewById(R.id.clear);

        TextView ad_txt = findViewById(R.id.text2);
        // logoView resolves the same view as openView, so the logo loaded by bindInfo sits on the
        // view whose click opens the banner screen.
        logoView = findViewById(R.id.open_bg);
        countView = findViewById(R.id.count_txt);
        sizeView = findViewById(R.id.size_txt);

    }

    public void setBgClick(BgViewNew.BgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setClickBuy(BgViewNew.BgBuyListener buyListener) {
    }

    /**
     * When the home adapter already exists, the list goes straight to it; setUris inserts a null
     * at index 0 of this caller's list and restarts thumbnail loading.
     */
    public void setLayoutList(List<Uri> uriList) {
        layoutUris = uriList;
        if (adapter != null) {
            adapter.setUris(uriList);
        }
    }

    public void setType(BackgroundType type) {
        this.type = type;
        setadvisable(type);
    }

    /**
     * Wires the download and open handlers, then picks one state; for example, a paid type that
     * PurchaseStore reports locked shows the lock and info card and hides the download view.
     */
    public void setadvisable(final BackgroundType bgType) {
        downloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both downloader flags off, it re-initialises the downloader and shows the
                // failure toast, leaving the views as they were so a later tap can retry.
                if (!ResourceDownloader.serverEnabled && !ResourceDownloader.downloadEnabled) {
                    ResourceDownloader.init();
                    Toast.makeText(BgpagerItem.this.context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                lockView.setVisibility(GONE);
                hideView.setVisibility(GONE);
                downloadView.setVisibility(VISIBLE);
                // Making the view unclickable and binding a no-op touch stops a second download
                // from starting while one runs.
                downloadView.setClickable(false);

                ViewEffects.bindNoOpTouch(downloadView);
                startDownload(bgType.getName(), false);
            }
        });

        // The gating checks read this.type, not bgType, so they match the parameter only when the
        // call comes through setType.
        boolean buy = getBuy();
        boolean showAD = getShowAD();

        openView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	((app.debug.log.DebugLog) null).log("name:"+bgType.getName());
                // The banner screen gets the lower-cased enum name and an isBg flag; it is started
                // from ResourceDownloader.dialogContext, which must be an Activity, and its result
                // returns to that activity under request code 1002.
                Intent intent = new Intent(context, PicGridBannerUtilsActivity.class);
                intent.putExtra("typeEnum",bgType.name().toLowerCase());
                intent.putExtra("isBg",true);
                ((Activity) ResourceDownloader.dialogContext).startActivityForResult(intent, 1002);
                ((Activity) ResourceDownloader.dialogContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // The lock wins over the download card; only when neither applies is the info card hidden.
        if (buy || showAD) {
            lockView.setVisibility(VISIBLE);
            downloadView.setVisibility(GONE);
            bindInfo();
            lockView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBgTypeSelected(bgType);
                        // Passing true marks the ad flow, so onSuccess checks the gating again
                        // before it reveals the list.
                        startDownload(bgType.getName(), true);
                    }
                }
            });
        } else if (needsDownload(bgType)) {
            lockView.setVisibility(GONE);
            downloadView.setVisibility(VISIBLE);
            bindInfo();
        } else {
            hideInfo();
        }

    }


    /**
     * True only for a paid type whose buy key PurchaseStore still reports as locked.
     */
    private boolean getBuy() {
        return type.isBuy() && PurchaseStore.isPurchaseLocked(getContext(), type.getBuyKey());
    }

    /**
     * Ad gating applies only when ad removal has not been bought (ISBUY_AD defaults to false), the
     * type is ad-gated and its bgadshow flag is still true.
     */
    private boolean getShowAD() {
        return !PreferenceStore.getBoolean2(getContext(), PreferenceStore.PrefKey.ISBUY_AD, false)
                && type.isIsad() && isAdShown(type);
    }

    /**
     * Swaps the list for the info card and fills it with the type's asset logo, item count and
     * size text.
     */
    private void bindInfo() {
        recyclerView.setVisibility(GONE);
        infoView.setVisibility(VISIBLE);
        Glide.with(context)
                .load(assetPathPrefix + type.getLogoPath())
                .into(logoView);
        countView.setText(String.valueOf(type.getNumber()));
        sizeView.setText(type.getSize());
    }

    /**
     * Builds the list for the stored type: the home type gets the blurred user-photo adapter, and
     * any other type gets BgListAdapter.
     */
    public void setupAdapter() {

        final BackgroundType type = this.type;
        if (type == BackgroundType.home) {
            if (uriList == null) {
                uriList = new ArrayList<>();
            }
            if (layoutUris != null) {
                uriList.addAll(layoutUris);
            }
            // Because the adapter puts a null at index 0, the first layout URI ends up at position
            // 1.
            adapter = new PicCollageBlurListAdapter(context, uriList, null);
            adapter.setItemClickListener(new PicCollageBlurListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(Uri uri, int pos) {
                    // position 0 is the add button
                    if (pos == 0) {
                        clickListener.onBgRequested();
                    } else {
                        clickListener.onImageChosen(uri, pos, null);
                    }
                }
            });
            adapter.setShowListener(new PicCollageBlurListAdapter.ShowListener() {
                @Override
                public void show() {
                    clickListener.onRefresh();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            bgAdapter = new BgListAdapter(context, type);
            bgAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // Position i is looked up through BackgroundManager for the adapter's type
                        // and cast to BgImageRes; a failed lookup or cast is printed and ignored
                        // rather than crashing the click.
                        clickListener.onBgSelected(((BgImageRes) BackgroundManager.getInstance(context).getItemByType(i, bgAdapter.getBgType())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            recyclerView.setAdapter(bgAdapter);

        }
        // Both branches share the horizontal layout manager and the item decoration.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecItemDecoration());
    }

    public void hideInfo() {
        infoView.setVisibility(GONE);
    }

    /**
     * The flags live in the bgadshow preferences file, keyed by type name; a type that was never
     * recorded defaults to true and so counts as ad-gated.
     */
    public boolean isAdShown(BackgroundType type) {
        final String BG_SPE = "bgadshow";
        SharedPreferences sharedPreferences = context.getSharedPreferences(BG_SPE, 0);
        return sharedPreferences.getBoolean(type.getName(), true);
    }

    /**
     * Resets the bar, registers this page's listener on the shared ResourceDownloader instance,
     * then starts fetching resName.
     */
    private void startDownload(final String resName, final boolean isAdFlow) {
        // Clears the bar before the first progress report arrives.
        progressBar.setMAX(1.0f);
        progressBar.setMIX(1);
        progressBar.setProgress(0);
        ResourceDownloader.getInstance(context).setDownloadListener(new DownloadListener() {
            @Override
            public void onProgress(int progress, int max) {
                // The bar shows the reported progress against the reported max. For example,
                // progress 50 of 100 shows 0.5.
                progressBar.setMAX(max);
                progressBar.setProgress(progress);
            }

            @Override
            public void onError() {
                Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }

            // bgAdapter must exist by the time this runs, so setupAdapter has to have built it. A
            // normal download always reveals the list; an ad-flow download reveals it only if ad
            // removal was bought, the type is not ad-gated, or its bgadshow flag is false.
            @Override
            public void onSuccess() {
                bgAdapter.notifyDataSetChanged();
                if (!isAdFlow) {
                    recyclerView.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.GONE);
                } else if (PreferenceStore.getBoolean2(getContext(), PreferenceStore.PrefKey.ISBUY_AD, false)
                        || !type.isIsad()
                        || !isAdShown(type)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }).prepareAndDownloadBackground(resName);
    }

    /**
     * Offline types never need a download. For an online type with getNumber 3 it checks
     * name/1.jpg, name/2.jpg and name/3.jpg under the background path and returns true at the
     * first missing file; a count of 0 returns false.
     */
    private boolean needsDownload(BackgroundType bgType) {
        if (!bgType.isOnline())
            return false;

        int i = 1;
        while (i <= bgType.getNumber()) {
            try {
                String resName = bgType.getName();
                File file = new File(ResourceDownloader.getBackgroundPath(resName + "/" + i + ".jpg"));
                if (!file.exists()) return true;
                i++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
