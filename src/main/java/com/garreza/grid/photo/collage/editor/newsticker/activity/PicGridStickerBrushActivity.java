/*
 * Shows a picker for brush packs. A ViewPager holds one BrushNewFragment per pack, supplied by
 * BrushStickerPagerAdapter, and a horizontal RecyclerView tab strip driven by StickerNewAdapter
 * follows the current page. Tapping a tab moves the pager, and a page change moves the strip;
 * isClickScrolling tells the two paths apart so the strip scrolls once. Picks live in
 * ImageStickerPicGridActivity's static selectedStickerPaths and selectedStickerMap and in the
 * static flag rows from getSelectionFlags. applySelectionAndFinish copies the picks into
 * StickerCache before clearSharedState wipes them.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity;

import app.debug.log.DebugLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.BrushStickerPagerAdapter;
import com.garreza.grid.photo.collage.editor.newsticker.activity.adapter.StickerNewAdapter;
import com.garreza.grid.photo.collage.editor.newsticker.layout.BrushNewFragment;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.BrushOrderStore;
import com.garreza.grid.photo.collage.editor.newsticker.setorder.StickerOrderStore;
import com.garreza.grid.photo.collage.editor.sticker.catalog.BrushPack;
import com.garreza.grid.photo.collage.editor.viewfx.StickerCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own OnBuyListener, and onBuy only logs the data it is given.
 */
public class PicGridStickerBrushActivity extends TemplatePicFragmentActivityUtils implements BrushNewFragment.OnBuyListener{
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    /**
     * Static, so a new instance reopens on the last page shown, until restartActivity resets it to
     * 0.
     */
    private static int currentPosition=0;
    LinearLayoutManager layoutManager;
    /**
     * Holds the middle visible tab index last computed by scrollToPosition.
     */
    int centerPosition=1;
    PopupWindow popupWindow;
    View tipView;
    private Bitmap bmp;
    private BrushStickerPagerAdapter adapter;
    StickerNewAdapter stickerAdapter;
    private List<Integer> stickerIds;
    private List<Integer> stickerOrder;
    /**
     * Set by a tab click just before it moves the pager, so onPageSelected leaves the strip alone;
     * scrollToPosition sets it back to false.
     */
    private boolean isClickScrolling = false;
    /**
     * restartActivity clears this so onDestroy keeps the static selection and adapters while the
     * activity relaunches itself.
     */
    private boolean shouldCleanup = true;
    /**
     * Read by getSelectionFlags, which is static, so it must be set before any adapter asks for
     * the flags. onCreate sets it to the application context.
     */
    public static Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the setup calls, because loadStickerIds and getSelectionFlags both read
        // appContext.
        appContext = getApplicationContext();
        setContentView(R.layout.activity_pic_sticker_brush);
        viewPager=findViewById(R.id.brush_view_pager);
        // The back icon throws away the picks by clearing the shared state before finishing.
        findViewById(R.id.brush_back_icon_iv).setOnClickListener(v -> {
            clearSharedState();
            finish();
            overridePendingTransition(0,R.anim.edit_out);
        });
        // The pager goes first but needs stickerAdapter only once a page is selected;
        // scheduleTipDisplay must follow setupRecyclerView because it posts on recyclerView.
        setupPagerAdapter();
        setupRecyclerView();
        scheduleTipDisplay();
        // By now stickerAdapter exists, so onPageSelected can update it safely.
        viewPager.setCurrentItem(currentPosition);
       
        // Decoded once per instance from assets and shown behind the picker.
        if(bmp==null)
        bmp=BitmapUtils2.decodeAssetBitmap(getResources(),"bg/brushbc2.jpg",2);
        ((ImageView)findViewById(R.id.sticker_bg)).setImageBitmap(bmp);
    }

    /**
     * Empties the shared pick collections and drops the flag rows, so the next getSelectionFlags
     * call rebuilds them all false.
     */
    private void clearSharedState() {
        ImageStickerPicGridActivity.selectedStickerPaths.clear();
        ImageStickerPicGridActivity.selectedStickerMap.clear();
        selectFlags =null;
    }
    
    private static ArrayList<boolean[]> selectFlags;

    /**
     * Lazily builds one boolean[30] per brush pack from BrushOrderStore, with all entries false.
     * Each row allows at most 30 item positions per page; a higher index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ArrayList<boolean[]> getSelectionFlags() {
        if (selectFlags == null) {
        	// Row i matches page i, the selectedPage that Brush2Adapter uses to index the rows.
        	selectFlags = new ArrayList<>(BrushOrderStore.getBrushes(appContext).size());
            for (int i = 0; i < BrushOrderStore.getBrushes(appContext).size(); i++) {
            	selectFlags.add(new boolean[30]);
            }
        }
        return selectFlags;
    }

    /**
     * Waits 500 ms after setup before showing the first-run tip, and skips it if the activity was
     * destroyed in the meantime.
     */
    private void scheduleTipDisplay() {
    	  /** 展示首次进来的提示信息*/
        recyclerView.postDelayed(new Runnable() {
            @Override public void run() {
                if (!isDestroyed()) showFirstLaunchTip();
            }
        }, 500);
    	
    }

    /**
     * Wires the pager callbacks: a selection change applies the picks and closes, onBuy only logs,
     * and a tap closes without clearing the shared state here.
     */
    private void setupPagerAdapter() {
        adapter = new BrushStickerPagerAdapter(getSupportFragmentManager(), this);
        adapter.setOnItemClickListener(new BrushNewFragment.OnSelectionListener() {
            @Override 
            public void onSelectionChanged() {
                applySelectionAndFinish();
            }
        });
        adapter.setStickerSelectListener(new BrushNewFragment.OnBuyListener() {
            @Override 
            public void onBuy(String data, BrushPack theme) {
                openStickerPath(data);
            }
        });
        adapter.setCloseListener(new BrushNewFragment.OnTapListener() {
            @Override 
            public void onTap() {
                finish();
                overridePendingTransition(0, R.anim.edit_out);
            }
        });
        adapter.setFragmentListener(new BrushNewFragment.Callback() {

		});

        viewPager.setAdapter(adapter);
        // Keeps the tab strip in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 切换页面时更新当前选中item
                stickerAdapter.setSelectedPosition(position);
                // Stored before scrolling so that scrollToPosition(-1) below resolves to this
                // page.
                currentPosition = position;
                // After a swipe the strip is scrolled here; after a tab click, onItemClick scrolls
                // it instead.
                if(!isClickScrolling)
                scrollToPosition(-1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * loadStickerIds must run first because stickerOrder is handed to the adapter.
     */
    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loadStickerIds();
        stickerAdapter = new StickerNewAdapter(this, stickerOrder);
        stickerAdapter.setOnItemClickListener(new StickerNewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the tab that is already selected does nothing.
                if(position != stickerAdapter.getSelectedPosition()){
                    // Raised before setCurrentItem so that onPageSelected skips its own scroll.
                    isClickScrolling = true;
                    viewPager.setCurrentItem(position);
                    scrollToPosition(position);

                }
            }
        });
        // Snaps the strip so that a tab settles in place after a fling.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(stickerAdapter);
    }
    
    
    /**
     * Returns true while the key is missing, so the tip keeps showing until a tap on it stores
     * false.
     */
    private boolean isFirstLaunch() {
        return getSharedPreferences(StickerOrderStore.prefsName, MODE_PRIVATE)
                .getBoolean("firstinstsicker", true);
    }
 

    /**
     * The saved order is a comma-separated list of indexes into stickerIds: for "2,0,1" and ids
     * [a,b,c] it gives [c,a,b]. An empty value keeps stickerIds as they are. A non-numeric entry
     * throws NumberFormatException, and an index out of range throws IndexOutOfBoundsException.
     */
    private void loadStickerOrder() {
        stickerOrder = null;
        stickerOrder = new ArrayList<>();
        int index;
        String savedOrder = BrushOrderStore.getSavedOrder(this);
        if(TextUtils.isEmpty(savedOrder)){
            stickerOrder.addAll(stickerIds);
        }else{
            String[] strArray = savedOrder.split(",");
            for (int i = 0; i < strArray.length; i++) {
                index = Integer.valueOf(strArray[i]);
                stickerOrder.add(stickerIds.get(index));
            }
        }
    }
    /**
     * Resets the page to 0 and keeps the shared state, then relaunches with the same intent.
     */
    private void restartActivity() {
        currentPosition = 0;
        shouldCleanup = false; // 避免清理
        finish();
        overridePendingTransition(0,R.anim.edit_out);
        // 重新启动
        startActivity(getIntent());
    }
  
    
    private void loadStickerIds() {
    	stickerIds = BrushOrderStore.getIndexes(appContext);
    	loadStickerOrder();
    }

          
    @Override protected void finalize() throws Throwable {
        super.finalize();
        Log.e("ImageStickerPicGridActivity", "StickerForbrush========finalize: ");
    }
    
    /**
     * The copies are made first, because clearSharedState empties the very collections being read.
     */
    public void applySelectionAndFinish() {
        StickerCache.stickerIds = new ArrayList<>(ImageStickerPicGridActivity.selectedStickerPaths);
        StickerCache.stickers = new HashMap<>(ImageStickerPicGridActivity.selectedStickerMap);
        clearSharedState();
        finish();
        overridePendingTransition(0, R.anim.edit_out);
    }
    
    /**
     * The popup is built once and shown again on each call for as long as the first-launch flag
     * stays true.
     */
    public void showFirstLaunchTip() {
        if (isFirstLaunch()) {
            if (popupWindow == null) {
                tipView = LayoutInflater.from(this).inflate(R.layout.popupwindow_brush_select, null);
                popupWindow = new PopupWindow(tipView);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // 设置点击外部可自动关闭
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);                  // 所有区域都可触摸

                // 加载图片
                final ImageView tipImage = tipView.findViewById(R.id.imageView);
                com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.brush_select_tip)).into(tipImage);

                // 点击任意区域关闭
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // 记录已显示
                        SharedPreferences prefs = getSharedPreferences(StickerOrderStore.prefsName, MODE_PRIVATE);
                        prefs.edit().putBoolean("firstinstsicker", false).commit();
                        BitmapUtils2.releaseImage(tipImage);
                    }
                });
            }
            // 显示为全屏覆盖
            popupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        }
    }

    
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result for request 9 is handled: a non-null URI is passed on as a string to
        // ConstructNewPicGridActivity, and a missing URI shows a toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 9) {
            Uri imageUri = intent.getData();
            if (imageUri != null) {
                Intent constructIntent = new Intent(this, ConstructNewPicGridActivity.class);
                constructIntent.putExtra("uri", imageUri.toString());
                startActivityForResult(constructIntent, 4098);
            } else {
                Toast.makeText(getApplicationContext(), R.string.invalid_image, Toast.LENGTH_LONG).show();
            }
        }
    }

    
    @Override protected void onDestroy() {
        super.onDestroy();
        // Skipped during restartActivity so that the relaunched instance keeps the static picks.
        if (shouldCleanup) { 
        clearSharedState();
        adapter.release();
        stickerAdapter =null;
        adapter = null;
        bmp = null;
        recyclerView = null;
        if (popupWindow != null) {
            if (tipView != null) {
                tipView.destroyDrawingCache();
            }
            tipView = null;
            popupWindow = null;
        }
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back closes the tip first if it is showing, or else finishes; both cases return
        	// false.
        	if (popupWindow != null && popupWindow.isShowing()) {
        		popupWindow.dismiss(); // 有弹窗先关弹窗
        	} else {
        		finish();  
                overridePendingTransition(0, R.anim.edit_out);
        	}
            return false;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStop() {
        super.onStop();
    }
    
   @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no "type" extra the activity restarts; with one, such as the brush key
        // ToloadUtilsActivity sends, only the current page is refreshed.
        if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
        	restartActivity();
        } else {
        	refreshBrushFragment(intent.getStringExtra("type"));
        }
       
    }
   
    /**
     * An argument of -1 means currentPosition. Index 0 or stickerOrder.size() is scrolled to
     * directly. Any other index scrolls one step past the target on its side of the middle, so the
     * target stays clear of the edge: with tabs 3..7 visible the middle is 5, so 6 scrolls to 7
     * and 4 scrolls to 3.
     */
    private void scrollToPosition(int i){
        if(i==-1) i=currentPosition;
        if (i == 0 || i == stickerOrder.size()) {
            // 移动到列表开头或结尾时不需要居中
            recyclerView.smoothScrollToPosition(i);
        } else {
            // 计算列表中间位置
            int middlePosition = (layoutManager.findLastVisibleItemPosition() +
                    layoutManager.findFirstVisibleItemPosition()) / 2;
            centerPosition = middlePosition;
            // 根据点击位置与中间位置的关系进行滚动
            if (i > middlePosition) {
                recyclerView.smoothScrollToPosition(i + 1);
            } else {
                recyclerView.smoothScrollToPosition(i - 1);
            }
        }
        isClickScrolling = false;
    }
   
    /**
     * The string argument is not read; a failure such as no current fragment yet is caught and
     * printed.
     */
    private void refreshBrushFragment(String string) {
        try{ 
        	adapter.getCurrentFragment().dismissFirstRun();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
   
    @Override
    public void onBuy(String data, BrushPack theme) {
         openStickerPath(data);
    }
    
    private void openStickerPath(String name) {
        DebugLog.log(name);
    }
    
    
}
