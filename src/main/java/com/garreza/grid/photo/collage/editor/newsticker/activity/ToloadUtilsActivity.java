/*
 * Shows a titled loading screen and, when back is pressed, routes on the intent extras. onCreate
 * picks one mode by priority: "stickerkey" gives sticker mode, "brush_stickerkey" gives brush
 * mode, and otherwise background mode reads "bgkey". navigateAndFinish then either sets a result
 * or starts ImageStickerPicGridActivity or PicGridStickerBrushActivity with the key as "type", and
 * finishes with a fade.
 */
package com.garreza.grid.photo.collage.editor.newsticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.R;

public class ToloadUtilsActivity extends  Activity  {
	private TextView titleView;
	PopupWindow popupWindow;
	String stickerKey;
	String brushKey;
	/**
	 * onCreate sets exactly one of these three flags to true.
	 */
	boolean isBrushMode =false;
	boolean isStickerMode =false;
	boolean isBackgroundMode =false;
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.new_template_category_item); 
		findViewById(R.id.loading_progress_view);
	    stickerKey = getIntent().getStringExtra("stickerkey");
	    titleView = findViewById(R.id.item_category_title);
	    titleView.setText(R.string.sticker);
	    brushKey = getIntent().getStringExtra("brush_stickerkey");
	    getIntent().getStringExtra("shop");
	 	// A non-empty sticker key wins even when a brush key is also present.
	 	if (!TextUtils.isEmpty(stickerKey)) {
	 		isStickerMode = true;
	 	} else {
		    // 2. 检测笔刷模式
		    if (!TextUtils.isEmpty(brushKey)) {
		    	isBrushMode = true;
		    } else {
		        // 3. 默认背景模式
		        stickerKey = getIntent().getStringExtra("bgkey");
		        isBackgroundMode = true;
		    }
	    }
	}  
 
	

	

	
	 
	  
    /**
     * Back is consumed and sends the user on through navigateAndFinish.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		navigateAndFinish();  
            return true;
    	}
        return super.onKeyDown(keyCode, event);
    } 
    
    private void navigateAndFinish() {
        if(isBackgroundMode) {
            /* 背景模式 */
        	setResult(RESULT_OK); 
        } else if(isStickerMode){
            /* 贴纸路由 */
            Intent bgIntent = new Intent(this , ImageStickerPicGridActivity.class);
            bgIntent.putExtra("type", stickerKey);
            startActivity(bgIntent);
        } else if(isBrushMode){
            /* 画笔路由 */
            Intent brushIntent = new Intent(this, PicGridStickerBrushActivity.class);
            // When this reaches PicGridStickerBrushActivity through onNewIntent, the non-empty
            // "type" makes it refresh its current page instead of restarting.
            brushIntent.putExtra("type", brushKey);
            startActivity(brushIntent);
        } else {
        	setResult(1002, new Intent());
        }
        finish(); 
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
	@Override protected void onResume() { 
		super.onResume(); 
	}

	
	@Override protected void onPause() { 
		super.onPause(); 
	}
	
	@Override protected void onDestroy() { 
		super.onDestroy();
	}
}
