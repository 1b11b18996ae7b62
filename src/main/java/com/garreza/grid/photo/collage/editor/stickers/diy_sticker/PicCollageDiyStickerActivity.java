/*
 * Lists saved DIY stickers in a three-column grid, where cell 0 opens the gallery picker. A picked
 * image is previewed with Glide, and once it loads the construct activity is started with request
 * 4132. Either the path that activity returns or a tapped sticker's file name goes into
 * selectedStickers. That list is then returned under "data" with result code 0. Close and back
 * return 1044 with no data. The static clickEnabled flag is switched by scroll events, and a swipe
 * only closes the screen while it is true.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker;

import app.debug.log.DebugLog;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.adapter.DiyStickerRecyAdapter;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res.OnVerticalScrollListener;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res.RecyclerItemClickListener;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.res.StickerItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class PicCollageDiyStickerActivity extends TemplatePicFragmentActivityUtils {
  /**
   * Static, so all instances share it. Scroll events set it false, and it is set true again 100 ms
   * after the list reaches the top.
   */
  public static boolean clickEnabled = true;
  
  /**
   * Appended to the external storage root and app name by the construct activity to build the
   * full-size sticker folder.
   */
  public static String stickerDir = "/.diysticker";
  
  private DiyStickerRecyAdapter adapter;
  
  private ImageView closeButton;
  
  public static String smallStickerDir = "/.diysticker_small";
  
  private ImageView emptyHint;
  
  private RecyclerView recyclerView;
  
  /**
   * Collects the paths or file names returned to the caller. Each finish adds at most one entry.
   */
  private ArrayList<String> selectedStickers = new ArrayList();
  
  private void setupRecyclerListeners() {
    this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemGestureListener() {
          public void onItemClick(View view, int position) {}
          
          public void onItemLongClick(View view, int position) {}
          
          // Swiping closes the screen only while clickEnabled is true, so a swipe during a scroll
          // is ignored.
          public void onItemSwipe(View view, int position) {
            if (PicCollageDiyStickerActivity.clickEnabled) {
              PicCollageDiyStickerActivity.this.finish();
              PicCollageDiyStickerActivity.this.overridePendingTransition(0, R.anim.diy_exit);
            } 
          }
        }));
    this.recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
          public void onReachBottom() {
            super.onReachBottom();
            DebugLog.logState(4);
            PicCollageDiyStickerActivity.clickEnabled = false;
          }
          
          public void onReachTop() {
            super.onReachTop();
            // Clicks are enabled again shortly after the scroll stops
            (new Thread(new Runnable() {
                  public void run() {
                    try {
                      Thread.sleep(100L);
                      PicCollageDiyStickerActivity.clickEnabled = true;
                    } catch (Exception e) {
                      e.printStackTrace();
                    } 
                  }
                })).start();
            DebugLog.logState(3);
          }
          
          public void onScrolledDown() {
            super.onScrolledDown();
            DebugLog.logState(2);
            PicCollageDiyStickerActivity.clickEnabled = false;
          }
          
          public void onScrolledUp() {
            super.onScrolledUp();
            DebugLog.logState(1);
            PicCollageDiyStickerActivity.clickEnabled = false;
          }
        });
  }
  
  /**
   * Cell positions are shifted by one because cell 0 is the picker. For example, position 3 reads
   * getStickers().get(2).
   */
  private void setupAdapter() {
    this.adapter = new DiyStickerRecyAdapter(this);
    this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    this.recyclerView.setAdapter(this.adapter);
    this.adapter.setOnItemMessageListener(new DiyStickerRecyAdapter.OnItemMessageListener() {
        });
    this.adapter.setOnItemClickListener(new DiyStickerRecyAdapter.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
              try {
                Intent photoPickerIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                PicCollageDiyStickerActivity.this.startActivityForResult(photoPickerIntent, 0);
              } catch (Exception e) {
                e.printStackTrace();
              } 
            } else if (!PicCollageDiyStickerActivity.this.adapter.isEditable()) {
              // If the index is out of range, nothing is added, but the screen still finishes with
              // the current list.
              if (position - 1 < PicCollageDiyStickerActivity.this.adapter.getStickers().size())
                PicCollageDiyStickerActivity.this.selectedStickers.add(((StickerItem) PicCollageDiyStickerActivity.this.adapter.getStickers().get(position - 1)).getImageFileName().replace("_small", "")); 
              PicCollageDiyStickerActivity.this.finishWithSelection();
            } 
          }
        });
    // A long press toggles edit mode. While it is on, taps on stickers select nothing.
    this.adapter.setOnItemLongClickListener(new DiyStickerRecyAdapter.OnItemLongClickListener() {
      public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        PicCollageDiyStickerActivity.this.adapter.setEditable(!PicCollageDiyStickerActivity.this.adapter.isEditable());
      }});
  }
  
  private void initViews() {
    FrameLayout wrapper = (FrameLayout)findViewById(com.garreza.grid.photo.collage.editor.R.id.contentPanel);
    this.closeButton = (ImageView)findViewById(R.id.diy_close_button);
    this.recyclerView = (RecyclerView)findViewById(R.id.diy_sticker_list);
    RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.diy_title_layout);
    this.emptyHint = (ImageView)findViewById(R.id.diy_empty_hint);
    Glide.with(getBaseContext()).load(Integer.valueOf(R.drawable.img_yingtao)).into(this.emptyHint);
    this.closeButton.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            PicCollageDiyStickerActivity.this.setResult(1044);
            PicCollageDiyStickerActivity.this.finish();
            PicCollageDiyStickerActivity.this.overridePendingTransition(0, R.anim.diy_exit);
          }
        });
  }
  
  public void finishWithSelection() {
    Intent intent = new Intent();
    intent.putStringArrayListExtra("data", this.selectedStickers);
    setResult(0, intent);
    finish();
    overridePendingTransition(0, R.anim.diy_exit);
  }
  
  /**
   * resultCode is never checked: only a non-null data intent and the request code decide. Request
   * 0 is the gallery pick and 4132 is the construct activity.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null && requestCode == 0) {
      final Uri selectedImage = data.getData();
      RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(selectedImage);
      // Both callbacks return false, so Glide still handles the result and sets the image into the
      // preview view.
      requestBuilder.listener(new RequestListener<Drawable>() {
            public boolean onResourceReady(Drawable resource, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              Intent intent = new Intent(PicCollageDiyStickerActivity.this.getApplicationContext(), PicCollageConstructGridStickerActivity.class);
              intent.putExtra("uri", selectedImage.toString());
              PicCollageDiyStickerActivity.this.startActivityForResult(intent, 4132);
              return false;
            }
            
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
              // The toast is shown only when the exception and its message are both present.
              if (e != null && e.getMessage() != null)
                Toast.makeText(PicCollageDiyStickerActivity.this.getApplicationContext(), PicCollageDiyStickerActivity.this.getText(R.string.image_load_failed), Toast.LENGTH_SHORT).show(); 
              return false;
            }
          });
      // Calling into() starts the load, and the listener fires once it succeeds or fails.
      requestBuilder.into((ImageView)findViewById(R.id.diy_picked_image));
    } else if (data != null && requestCode == 4132) {
      // The extra is added as it is; a missing "data" extra would add null to the list.
      String outputPath = data.getStringExtra("data");
      this.selectedStickers.add(outputPath);
      finishWithSelection();
    } 
  }
  
  public void onBackPressed() {
    setResult(1044);
    finish();
    overridePendingTransition(0, R.anim.diy_exit);
  }
  
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_diy_sticker);
    // Stores ISSHOWDIY as false every time this screen is created.
    PreferenceStore.putBoolean(this, PreferenceStore.PrefKey.ISSHOWDIY, false);
    // initViews must run first, because setupAdapter and setupRecyclerListeners both use the
    // recyclerView it finds.
    initViews();
    setupAdapter();
    setupRecyclerListeners();
  }
  
  protected void onResume() {
    super.onResume();
    // Checked on every resume, so the empty hint follows the adapter's current sticker count.
    if ((this.adapter.getStickers()).size() == 0) {
      this.emptyHint.setVisibility(View.VISIBLE);
    } else {
      this.emptyHint.setVisibility(View.INVISIBLE);
    } 
  }
}
