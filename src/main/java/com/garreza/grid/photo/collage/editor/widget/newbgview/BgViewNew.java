/*
 * Builds the background chooser panel: a ViewPager with one page per background category and,
 * below it, a horizontal strip of round category thumbnails that stays in step with the pager. The
 * constructor inflates the layout and must run initBotList before initViewPager, because the pager
 * adapter sizes itself from bgResIds and its page-change callback drives the strip's adapter.
 * Tapping a thumbnail switches pages without animation. A page change scrolls and highlights the
 * matching thumbnail and notifies the BgClickListener. Page 0 is the home page fed with user image
 * URIs through setLayoutList, and each later page shows one BackgroundType; pages are built lazily
 * and cached for reuse.
 */
package com.garreza.grid.photo.collage.editor.widget.newbgview;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.viewfx.ViewEffects;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.widget.bg.BgImageRes;

import java.util.ArrayList;

public class BgViewNew extends RelativeLayout {
    RecyclerView botList;
    BgbotAdapter botAdapter;

    View closeButton;

    Context context;

    BgPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ArrayList<Integer> bgResIds;
    /**
     * Last page index reported by onPageSelected.
     */
    private int currentPage ;
    public BgViewNew(Context context) {
        // Chains to the two-argument constructor, which inflates and wires everything.
        this(context, null);
    }


    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.bg_vp_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage=position;
                // Keeps the strip in step with the pager: the matching thumbnail is scrolled into
                // view and highlighted, then the listener, if any, is told.
                botList.smoothScrollToPosition(position);
                botAdapter.setSelectedPosition(position);
                if(clickListener != null) {
                    clickListener.onPageChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        pagerAdapter = new BgPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1); // 默认选中第二个
    }
    // thumbnail resources of the background categories, in page order
    public void loadBgResIds(){
        // 28 entries. The count fixes the number of pages and thumbnails, and index 0 is the home
        // page.
        bgResIds= new ArrayList<>();
        bgResIds.add(R.mipmap.bg_tab_home);
        bgResIds.add(R.mipmap.bg_tab_color);

        bgResIds.add(R.mipmap.bg_tab_gradient);
        bgResIds.add(R.mipmap.bg_tab_valentine);
        bgResIds.add(R.mipmap.bg_tab_valentine2);
        bgResIds.add(R.mipmap.bg_tab_scrub);

        bgResIds.add(R.mipmap.bg_tab_dark);
        bgResIds.add(R.mipmap.bg_tab_light);
        bgResIds.add(R.mipmap.bg_tab_golden);
        bgResIds.add(R.mipmap.bg_tab_golden2);

        bgResIds.add(R.mipmap.bg_tab_lovered);
        bgResIds.add(R.mipmap.bg_tab_mouth);

        bgResIds.add(R.mipmap.bg_tab_colorful);
        bgResIds.add(R.mipmap.bg_tab_line);
        bgResIds.add(R.mipmap.bg_tab_makeups);

        bgResIds.add(R.mipmap.bg_tab_ripple);

        bgResIds.add(R.mipmap.bg_tab_toy);
        bgResIds.add(R.mipmap.bg_tab_xmas);
        bgResIds.add(R.mipmap.bg_tab_halloween);
        bgResIds.add(R.mipmap.bg_tab_lovegreen);
        bgResIds.add(R.mipmap.bg_tab_yellow);
        bgResIds.add(R.mipmap.bg_tab_yellow2);
        bgResIds.add(R.mipmap.bg_tab_dessert);
        bgResIds.add(R.mipmap.bg_tab_autumn);
        bgResIds.add(R.mipmap.bg_tab_autumn2);
        bgResIds.add(R.mipmap.bg_tab_emoji);
        bgResIds.add(R.mipmap.bg_tab_triangle);
        bgResIds.add(R.mipmap.bg_tab_kimo);
    }

    public void initBotList() {
        // bgResIds must be loaded before the strip adapter and the pager adapter are built,
        // because both read its size.
        loadBgResIds();
        botList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        botAdapter = new BgbotAdapter(context,bgResIds);
        botAdapter.setSelectedPosition(2);

        botList.setAdapter(botAdapter);

        botAdapter.setItemClickListener(new BgItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                // Jumps without animation. The pager's onPageSelected then scrolls the strip and
                // notifies clickListener.
                viewPager.setCurrentItem(position, false);
            }
        });
        // Adds 7 dp before the first thumbnail and 8 dp after the last, so the strip's ends are
        // inset. Middle items get no extra offset.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if(pos == 0) outRect.left = DensityUtils.dpToPx(context, 7);
                else if(pos == parent.getAdapter().getItemCount()-1) outRect.right = DensityUtils.dpToPx(context, 8);
            }
        };
        botList.addItemDecoration(itemDecoration);
    }

    public BgViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // context is stored before initView because the adapters and the item decoration read this
        // field.
        initView();
    }

    public void initView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bglist_new, this, true);


        botList= findViewById(R.id.rv_layout_bot);
        closeButton = findViewById(R.id.bg_btn_close);

        initBotList();
        initViewPager();

        ViewEffects.bindSelfAlphaTouch(closeButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left entirely to the listener; nothing happens if none is set.
                if(clickListener != null) clickListener.close();
            }
        });
    }

    /**
     * Callbacks shared with every pager page. BgViewNew itself calls only close and onPageChanged,
     * and hands the same listener to each page it builds.
     */
    public interface BgClickListener {
        void close();
        void onPageChanged();
        void onImageChosen(Uri uri, int transType, String type);
        void onBgRequested();
        void onBgSelected(BgImageRes bg);
        void onBgTypeSelected(BackgroundType type);
        void onRefresh();
    }

    public interface BgBuyListener {
    }
    /**
     * Pages copy this listener when first built and are then cached, so a later setBgClick does
     * not reach pages that already exist. The close button and the page-change callback read the
     * field on each event.
     */
    BgClickListener clickListener;
    /**
     * Likewise copied into each page only when that page is first built.
     */
    private BgBuyListener adClickListener;

    public void setBgClick(BgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setClickByAd(BgBuyListener bl){
        this.adClickListener=bl;
    }

    public void setLayoutList(ArrayList<Uri> list) {
        // Relies on pagerAdapter, which the constructor always creates.
        pagerAdapter.setImageUris(list);
    }


    class BgPagerAdapter extends PagerAdapter {
        private BgpagerItem[] pagerItems;
        private ArrayList<Uri> userUris;
        private ArrayList<Uri> defaultUris;
        private ArrayList<Uri> latestUris;
        private ArrayList<Uri> mergedUris;  // 存默认defaultUris和用户uris加起来的合集uris

        public BgPagerAdapter(){
            super();
            // One slot per category, filled lazily by instantiateItem and never cleared, so a page
            // built once is reused.
            pagerItems= new BgpagerItem[bgResIds.size()];
        }
        public void setImageUris(ArrayList<Uri> layoutList) {
            // latestUris keeps the caller's own list for a home page built later. userUris is a
            // copy, so mergedUris does not change when the caller later edits its list.
            latestUris = layoutList;
            userUris = new ArrayList<>();
            if(layoutList != null) userUris.addAll(layoutList);
            // defaultUris is created empty on first use and is placed ahead of the user URIs in
            // the merged list.
            if(defaultUris == null) defaultUris = new ArrayList<>();

            // 把 默认图片 和 用户采集来的的merged到一起
            mergedUris = new ArrayList<>();
            mergedUris.addAll(defaultUris);
            mergedUris.addAll(userUris);
            // Pushes to the home page only if it already exists; otherwise instantiateItem applies
            // latestUris when it builds that page.
            refreshFirstPage(mergedUris);
        }

        public void refreshFirstPage(ArrayList<Uri> layoutList){
            if(pagerItems[0]!=null){
                pagerItems[0].setLayoutList(layoutList);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the instance stays in pagerItems for reuse.
            container.removeView(pagerItems[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return bgResIds.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A cached page is reattached as is, keeping the type, adapter and listeners from its
            // first build.
            if(pagerItems[position]!=null){
                container.addView(pagerItems[position]);
                currentPagerItem= pagerItems[position];
                return pagerItems[position];
            }
            BgpagerItem item = new BgpagerItem(context, null);
            if (position == 0) {
                item.setType(BackgroundType.home);
                if(latestUris != null)  item.setLayoutList(latestUris);
            } else item.setType(BackgroundType.getBgRes(position-1));
            item.setupAdapter();
            item.setBgClick(clickListener);   // 设置视图的点击事件
            item.setClickBuy(adClickListener);//设置视图的广告购买事件
            pagerItems[position]=item;
            currentPagerItem = pagerItems[position];
            container.addView(pagerItems[position]);
            return item;
        }
    }
    /**
     * Set on every instantiateItem, so it holds the page most recently built or reattached, which
     * can be a neighbour the ViewPager preloads rather than the visible page.
     */
    public static BgpagerItem currentPagerItem;
    public RecyclerView.ItemDecoration itemDecoration;
}
