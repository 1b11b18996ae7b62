/*
 * A sticker panel: setAdapterData takes the groups, then loadData builds one
 * CollageStickerViewItem page per group in a ViewPager, with a TabLayout tab showing each group's
 * icon. Attaching to a window registers two bus subscribers, the view itself on a named bus that
 * switches to a group's tab, and an inner one on the default bus that reloads a group's page;
 * detaching removes both. Bus events arrive on a background thread, so each handler posts its view
 * work to the main looper. selectedPos and the bar item listener must be set before loadData to
 * reach the built tabs and pages.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.stickers.activity.ShopPicGridStickerActivity;
import com.garreza.grid.photo.collage.editor.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.garreza.grid.photo.collage.editor.stickers.adapter.StickerViewPagerAdapter;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollageStickerView extends FrameLayout implements EventBus.EventSubscriber {
    /**
     * Recreated on each attach by initData and removed from the default bus on detach.
     */
    private EventBus.EventSubscriber busSubscriber;
    /**
     * Pages in the same order as groups, so index i of each refers to the same group.
     */
    private ArrayList<View> itemViews;
    private CollageBarStickerViewItemAdapter.OnItemClickListener barItemClickListener;
    private List<StickerGroup> groups;
    /**
     * Tab index selected when tabs are bound in loadData.
     */
    private int selectedPos;
    /**
     * These three are filled by ButterKnife.bind in initView.
     */
    RelativeLayout rl_cancle;
    TabLayout stickerGroup;
    ViewPager stickerIcon;

    private OnStickerItemClickListener stickerClickListener;

    public interface OnStickerItemClickListener {
        void onClick(View view);
    }


    public String getTitle() {
        return getResources().getString(R.string.sticker_panel_title);
    }

    /**
     * Bound to the rl_store click by the generated binding.
     */
    void goToStore() {
        getContext().startActivity(new Intent(getContext(), ShopPicGridStickerActivity.class));
    }

    public CollageStickerView(Context context) {
        this(context, null);
    }

    public CollageStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only inflation happens here; subscriptions wait for onAttachedToWindow.
        initView();
    }

    protected void initView() {
        Log.e("COllageStickerView", "initView");
        inflate(getContext(), R.layout.view_collage_sticker, this);
        // Fills stickerGroup, stickerIcon and rl_cancle and hooks the store button.
        ButterKnife.bind(this);
    }

    protected void initData() {
        Log.e("COllageStickerView", "initData");
        // Events on this named bus are handled by onEvent below.
        EventBus.getNamed("StickerStoreDetailActivityBack").register(this);
        this.busSubscriber = new EventBus.EventSubscriber() {
            @Override
            public void onEvent(Object event) {
                // Matches the group by name and asks its page to load its stickers if the files
                // are now present.
                if (event instanceof StickerGroup) {
                    StickerGroup stickerGroup = (StickerGroup) event;
                    for (int i = 0; i < groups.size(); i++) {
                        if (stickerGroup.getName().equals(((StickerGroup) groups.get(i)).getName())) {
                            // Index i works here only because loadData built itemViews in groups
                            // order.
                            final CollageStickerViewItem collageStickerViewItem = (CollageStickerViewItem) itemViews.get(i);
                            // Handed to the main thread because EventBus delivers on an io
                            // scheduler thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    collageStickerViewItem.loadIfAvailable();
                                }
                            });
                        }
                    }
                }
            }
        };
        EventBus.getDefault().register(this.busSubscriber);
    }

    public void loadData() {
        // Builds one page and one tab per sticker group on the main thread.
        Log.e("COllageStickerView", "loadData");
        // Posted so page and tab setup runs on the main thread whatever thread calls loadData.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // stickerGroup here is the TabLayout field, which is null before binding.
                if (stickerGroup != null) {
                    if (groups != null) {
                        itemViews = new ArrayList<>();
                        // The loop variable shadows the TabLayout field of the same name; after
                        // the loop, stickerGroup means the TabLayout again.
                        for (StickerGroup stickerGroup : groups) {
                            CollageStickerViewItem itemView = new CollageStickerViewItem(getContext(), stickerGroup);
                            itemView.setBarItemClickListener(barItemClickListener);
                            // Chooses between the sticker grid and the download banner for this
                            // group.
                            itemView.refresh();
                            itemViews.add(itemView);
                        }
                        stickerIcon.setAdapter(new StickerViewPagerAdapter(itemViews));
                        // Creates one tab per pager page, so getTabAt(i) below lines up with
                        // groups.get(i).
                        stickerGroup.setupWithViewPager(stickerIcon);
                        for (int i = 0; i < itemViews.size(); i++) {
                            bindTabView(i, groups.get(i), stickerGroup.getTabAt(i));
                        }
                    }
                }
            }
        });
    }

    private void bindTabView(final int num, StickerGroup sticker, TabLayout.Tab tab) {
        if (tab != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sticker_group_tab, null);
            ImageView icon = view.findViewById(R.id.stickerGroupIcon);
            tab.setCustomView(view);
            // Online groups load getIcon with a placeholder shown while loading; others load the
            // bitmap from getIconBitmap.
            if (sticker.isOnline()) {
                Glide.with(getContext().getApplicationContext()).load(sticker.getIcon()).apply(new RequestOptions().placeholder(R.drawable.collage_img_sticker_group)).into(icon);
            } else {
                Glide.with(getContext().getApplicationContext()).load(sticker.getIconBitmap()).into(icon);
            }
            // Only the tab at selectedPos is selected.
            if (this.selectedPos == num) {
                tab.select();
            }
        }
        // Installed again on every tab bind; each listener reads stickerClickListener at click
        // time, so a later setter still takes effect.
        this.rl_cancle.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (stickerClickListener != null) {
                    stickerClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the subscribers each time the view is attached, paired with the unregisters in
        // onDetachedFromWindow.
        initData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getNamed("StickerStoreDetailActivityBack").unregister(this);
        EventBus.getDefault().unregister(this.busSubscriber);
    }

    @Override
    public void onEvent(Object event) {
        Log.e("COllageStickerView", "onMessageEvent");
        if (event instanceof StickerGroup) {
            StickerGroup eventGroup = (StickerGroup) event;
            // Every group with the event's name moves the pager and tab; with duplicate names the
            // last posted run wins.
            for (int i = 0; i < this.groups.size(); i++) {
                if (eventGroup.getName().equals(((StickerGroup) this.groups.get(i)).getName())) {
                    final int num = i;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            stickerIcon.setCurrentItem(num);
                            TabLayout.Tab tab = stickerGroup.getTabAt(num);
                            if (tab != null) {
                                tab.select();
                            }
                        }
                    });
                }
            }
        }
    }

    public void setAdapterData(List<StickerGroup> mData) {
        // Copies the caller's list, so later changes to it do not reach the panel; the
        // copy-on-write list also lets bus-thread loops iterate over a fixed snapshot.
        this.groups = new CopyOnWriteArrayList(mData);
    }

    public void setOnBarViewItemClickListener(CollageBarStickerViewItemAdapter.OnItemClickListener listener) {
        this.barItemClickListener = listener;
    }

    public void setOnStickerItemClickListener(OnStickerItemClickListener listener) {
        this.stickerClickListener = listener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setStickerGroupSelected(final String groupName) {
        // Null or empty names, and calls before setAdapterData, are ignored.
        if (this.groups != null && !TextUtils.isEmpty(groupName)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    for (int i = 0; i < groups.size(); i++) {
                        if (groupName.equals(((StickerGroup) groups.get(i)).getName())) {
                            // Stores the index too, so a later loadData selects the same tab.
                            setSelectedPos(i);
                            TabLayout.Tab tab = stickerGroup.getTabAt(i);
                            if (tab != null) {
                                tab.select();
                            }
                        }
                    }
                }
            });
        }
    }
}
