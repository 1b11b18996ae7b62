/*
 * Builds a sticker from one image. The image comes from an image share intent or a "uri" string
 * extra, and CropLauncher crops it into the cutout layout. The drawMode field is shared by
 * enableDrawMode, enableCutoutMode and the save click. The two enable methods switch the layout
 * between free drawing and preset shape cutouts. Saving runs on a background thread, which writes
 * the layout's result bitmap as a PNG into two sticker folders on external storage. It then sends
 * message 1 to the handler, which closes the dialogs and returns the saved path with result code
 * 4132.
 */
package com.garreza.grid.photo.collage.editor.stickers.diy_sticker;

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
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.TemplatePicFragmentActivityUtils;
import com.garreza.grid.photo.collage.editor.constants.AppNameMapper;
import com.garreza.grid.photo.collage.editor.crop.CropLauncher;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.storage.KeyValueStore;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.adapter.CutoutShapeAdapter;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view.CutoutShapeLayout;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view.CutoutView;
import com.garreza.grid.photo.collage.editor.stickers.diy_sticker.view.NewCutoutLayout;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PicCollageConstructGridStickerActivity extends TemplatePicFragmentActivityUtils {
  private NewCutoutLayout cutoutLayout;
  /**
   * Starts TRUE. Both enable methods check it first, so each one only acts when the mode really
   * changes and repeated calls do nothing.
   */
  private Boolean drawMode = Boolean.TRUE;

  private CutoutShapeLayout shapeLayout;
  private LinearLayout shapeContainer;
  /**
   * Created lazily the first time cutout mode opens, from shapeLayout's height at that moment, and
   * then reused for every later slide.
   */
  private TranslateAnimation slideAnimation;
  private ImageView toggleIcon;
  private ImageView confirmIcon;
  private FrameLayout drawModeLayout;
  private FrameLayout cutoutModeLayout;
  private FrameLayout actionLayout;
  private Uri imageUri;
  private Bitmap resultBitmap;
  /**
   * Set by the save thread before message 1 is sent, so returnResult reads the path of the file
   * just written.
   */
  private String outputPath;
  private FrameLayout overlayLayout;
  
  /**
   * Shows a centred guide image over a dimmed overlay. A tap only hides the overlay; the image
   * view stays attached to it.
   */
  private void showTipOverlay() {
    this.overlayLayout.setVisibility(View.VISIBLE);
    final ImageView tipImage = new ImageView(this);
    Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.guide)).override(600, 600).into(tipImage);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
    params.gravity = Gravity.CENTER;
    this.overlayLayout.addView(tipImage, params);
    this.overlayLayout.setBackgroundColor(Color.parseColor("#99000000"));
    this.overlayLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        overlayLayout.setVisibility(View.INVISIBLE);
      }
    });
  }
  
  /**
   * The intent is read before initViews, so imageUri is known before the views are built. Cropping
   * only starts when a URI was found.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_construct_grid_sticker);
    Intent intent = getIntent();
    String action = intent.getAction();
    String type = intent.getType();
    // A share intent needs both a type and an image/ MIME prefix before its stream extra is read.
    // Any other intent falls through to the "uri" extra.
    if ("android.intent.action.SEND".equals(action) && type != null) {
      if (type.startsWith("image/")) {
        this.imageUri = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
        // finish() does not stop this method. imageUri stays null, so the crop step below is
        // skipped.
        if (this.imageUri == null) {
          Toast.makeText(this, R.string.shared_image_invalid, 1).show();
          finish();
        }
      }
    } else if (intent != null) {
      String uriStr = intent.getStringExtra("uri");
      if (uriStr != null)
        this.imageUri = Uri.parse(uriStr); 
    } 
    initViews();
    if (this.imageUri != null) {
      showAllDialogsSafely();
      // Dialogs shown just before are closed in the callback. The bitmap is only handed over if
      // the cutout layout was found by initViews.
      CropLauncher.cropImage(this, this.imageUri, 1200, new OnBitmapCropListener() {
            public void onCropped(Bitmap bitmap) {
              PicCollageConstructGridStickerActivity.this.dismissDialogs();
              if (PicCollageConstructGridStickerActivity.this.cutoutLayout != null)
                PicCollageConstructGridStickerActivity.this.cutoutLayout.setEditBitmap(bitmap); 
            }
          });
    } 
  }
  
  /**
   * Frees the last saved sticker bitmap. The field is cleared so a second recycle cannot happen.
   */
  protected void onDestroy() {
    super.onDestroy();
    if (this.resultBitmap != null && !this.resultBitmap.isRecycled()) {
      this.resultBitmap.recycle();
      this.resultBitmap = null;
    } 
  }
  
  protected void onResume() {
    super.onResume();
    setImmersiveMode();
  }
  
  private void markFirstUse() {
    KeyValueStore.putValue(getApplicationContext(), "diy", "first", "1");
  }
  
  /**
   * Switches to drawing: updates both icons, puts the layout into DIY draw mode and shows the
   * clear button in actionLayout.
   */
  public void enableDrawMode() {
    if (!this.drawMode.booleanValue()) {
      this.drawMode = Boolean.TRUE;
      Glide.with(getBaseContext()).load(Integer.valueOf(R.drawable.collage_pic_selected0)).into(this.toggleIcon);
      Glide.with(getBaseContext()).load(Integer.valueOf(R.drawable.collage_pictemplate)).into(this.confirmIcon);
      this.cutoutLayout.setIsDiy(true);
      this.cutoutLayout.setDraw(true);
      this.actionLayout.setVisibility(View.VISIBLE);
    } 
  }

  /**
   * Switches to shape cutouts: shape 1 is preselected without the true flag, drawing is turned off
   * and the clear button is hidden. The shape strip is then slid up from below.
   */
  public void enableCutoutMode() {
    if (this.drawMode.booleanValue()) {
      this.drawMode = Boolean.FALSE;
      Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.picgrid_pic0)).into(this.toggleIcon);
      Glide.with(getApplicationContext()).load(Integer.valueOf(R.drawable.collage_pic_template_s)).into(this.confirmIcon);
      this.cutoutLayout.setIsDiy(false);
      this.cutoutLayout.setCutoutShape(1, Boolean.FALSE);
      this.cutoutLayout.setDraw(false);
      this.actionLayout.setVisibility(View.INVISIBLE);
      this.cutoutLayout.setCutoutShape(1, Boolean.FALSE);
      this.cutoutLayout.setDraw(false);
      this.actionLayout.setVisibility(View.INVISIBLE);

      // Posted with zero delay, so it runs on the next handler pass rather than inside the current
      // call.
      this.handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (PicCollageConstructGridStickerActivity.this.slideAnimation == null)
            slideAnimation = new TranslateAnimation(0.0F, 0.0F,
                    (float) shapeLayout.getHeight(), 0.0F);
          PicCollageConstructGridStickerActivity.this.slideAnimation.setDuration(200L);

          shapeContainer.startAnimation(slideAnimation);
          shapeContainer.setVisibility(View.VISIBLE);
        }
      }, 0L);

      // The item listener is registered again on every switch into cutout mode. Position 0 goes
      // back to draw mode. Any other position applies that shape with the true flag and then calls
      // enableCutoutMode, which does nothing unless draw mode is still on.
      this.shapeLayout.OnItemClickListner(new CutoutShapeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          if (position == 0) {
            PicCollageConstructGridStickerActivity.this.enableDrawMode();
            return;
          } 
          ImageBackground shapeObj = ((ImageBackground)view.getTag());
          PicCollageConstructGridStickerActivity.this.cutoutLayout.setCutoutShape(position, Boolean.valueOf(true));
          PicCollageConstructGridStickerActivity.this.enableCutoutMode();
        }
      });
    }
      }
  /**
   * Created in the constructor, so it is bound to the thread that builds the activity. It is used
   * for the posted runnables and for the save thread's message.
   */
  private Handler handler;
  
  /**
   * Reading also writes: the first call stores "1" and returns true, and every later call returns
   * false. This is why the tip overlay appears only once.
   */
  private boolean isFirstUse() {
    if ("1".equals(KeyValueStore.getValue(getApplicationContext(), "diy", "first")))
      return false; 
    markFirstUse();
    return true;
  }
  
  /**
   * 4132 is also the request code PicCollageDiyStickerActivity uses, and it reads the path back
   * from the "data" extra.
   */
  private void returnResult() {
    Intent intent = new Intent();
    intent.putExtra("data", this.outputPath);
    setResult(4132, intent);
    finish();
  }
  
  /**
   * Message 0 only closes the dialogs. Message 1 closes them and finishes with the saved path. Any
   * other message is ignored.
   */
  public PicCollageConstructGridStickerActivity() {
    new ArrayList<>();
    this.handler = new Handler() {
        public void handleMessage(Message msg) {
          switch (msg.what) {
            default:
              return;
            case 0:
              PicCollageConstructGridStickerActivity.this.dismissDialogs();
              return;
            case 1:
              PicCollageConstructGridStickerActivity.this.dismissDialogs();
              PicCollageConstructGridStickerActivity.this.returnResult();
              break;
        } 
      }
    };
    new HashMap<>();
      }
  
  /**
   * The views must be looked up before the listeners and the delayed setup below use them.
   */
  private void initViews() {
    this.overlayLayout = (FrameLayout)findViewById(R.id.diy_tip_overlay);
    this.shapeContainer = (LinearLayout)findViewById(R.id.diy_shape_container);
    // The tip overlay is shown only the first time
    if (isFirstUse())
      showTipOverlay(); 
    this.cutoutLayout = (NewCutoutLayout)findViewById(R.id.diy_cutout_view);
    FrameLayout closeLayout = (FrameLayout)findViewById(R.id.diy_close_layout);
    final FrameLayout toggleShapeLayout = (FrameLayout)findViewById(R.id.diy_save_layout);
    this.actionLayout = (FrameLayout)findViewById(R.id.diy_action_layout);
    this.drawModeLayout = (FrameLayout)findViewById(R.id.diy_draw_layout);
    this.cutoutModeLayout = (FrameLayout)findViewById(R.id.diy_cutout_layout);
    this.toggleIcon = (ImageView)findViewById(R.id.diy_mode_icon);
    this.confirmIcon = (ImageView)findViewById(R.id.diy_confirm_icon);
    // Ripple backgrounds are set only from API 21 upward. Older devices keep the layout's default
    // background.
    if (Build.VERSION.SDK_INT >= 21) {
      closeLayout.setBackgroundResource(R.drawable.ripple_bg);
      toggleShapeLayout.setBackgroundResource(R.drawable.ripple_bg);
    } 
    // The shape strip is built in code once and fills the whole shape container.
    if (this.shapeLayout == null) {
      this.shapeLayout = new CutoutShapeLayout(getApplicationContext());
      this.shapeContainer.addView(this.shapeLayout, new LinearLayout.LayoutParams(-1, -1));
    } 
    this.drawModeLayout.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            PicCollageConstructGridStickerActivity.this.enableDrawMode();
          }
        });
    this.cutoutModeLayout.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            PicCollageConstructGridStickerActivity.this.enableCutoutMode();
          }
        });
    closeLayout.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            PicCollageConstructGridStickerActivity.this.finish();
          }
        });
    toggleShapeLayout.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        if (PicCollageConstructGridStickerActivity.this.shapeLayout != null) {
          // Slides the shape strip down by its own height before the save check.
          TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(PicCollageConstructGridStickerActivity.this.shapeLayout.getHeight()));
          animation.setDuration(200L);
          PicCollageConstructGridStickerActivity.this.shapeLayout.startAnimation(animation);
        } 
        // A toast is shown instead of saving only when draw mode is on and isCutoutReady returns
        // true. Otherwise the save thread starts behind the dialogs.
        if (PicCollageConstructGridStickerActivity.this.drawMode && PicCollageConstructGridStickerActivity.this.cutoutLayout.isCutoutReady()){
          Toast.makeText(PicCollageConstructGridStickerActivity.this,
              PicCollageConstructGridStickerActivity.this.getText(R.string.diy_draw_first), Toast.LENGTH_SHORT).show();
        }else{
          PicCollageConstructGridStickerActivity.this.showAllDialogsSafely();
          (new Thread(new Runnable() {
                public void run() {
                  try {
                    // The thread waits 300 ms before reading the bitmap. An interrupt is only
                    // printed and the save goes on.
                    Thread.sleep(300L);
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  } 
                  // Any earlier result is recycled before it is replaced, so repeated saves keep
                  // only one bitmap.
                  if (PicCollageConstructGridStickerActivity.this.resultBitmap != null && !PicCollageConstructGridStickerActivity.this.resultBitmap.isRecycled()) {
                    PicCollageConstructGridStickerActivity.this.resultBitmap.recycle();
                    PicCollageConstructGridStickerActivity.this.resultBitmap = null;
                  } 
                  PicCollageConstructGridStickerActivity.this.resultBitmap = PicCollageConstructGridStickerActivity.this.cutoutLayout.getResultBitmap();
                  String appName = AppNameMapper.appNameFor(getApplicationContext().getPackageName());
                  // Example: if the app name is "X", this gives <external root>/X/.diysticker, and
                  // the small folder below gives <external root>/X/.diysticker_small. Both folders
                  // are created when missing.
                  String dirPath = (Environment.getExternalStorageDirectory()).getPath() + "/" + appName + PicCollageDiyStickerActivity.stickerDir;
                  File dir = new File(dirPath);
                  if (!dir.exists())
                    dir.mkdirs(); 
                  String screenDirPath = (Environment.getExternalStorageDirectory()).getPath() + "/" + appName + PicCollageDiyStickerActivity.smallStickerDir;
                  File screenDir = new File(screenDirPath);
                  if (!screenDir.exists())
                    screenDir.mkdirs(); 
                  // The millisecond timestamp names the file, and the same name is used in both
                  // folders, e.g. diy_1700000000000.png.
                  String fileName = "diy_" + System.currentTimeMillis() + ".png";
                  PicCollageConstructGridStickerActivity.this.outputPath = dirPath + "/" + fileName;
                  // Saves the sticker into both the full and the small sticker folders
                  BitmapStorage.saveScaledPair(screenDirPath + "/" + fileName, PicCollageConstructGridStickerActivity.this.outputPath, PicCollageConstructGridStickerActivity.this.resultBitmap);
                  // Hands control back to the handler's thread, which closes the dialogs and
                  // returns outputPath.
                  PicCollageConstructGridStickerActivity.this.handler.sendEmptyMessage(1);
                }
              })).start();
        } 
      }
    });
    // actionLayout is only visible in draw mode. Tapping it clears the current cutout.
    this.actionLayout.setOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            PicCollageConstructGridStickerActivity.this.cutoutLayout.clearCutout();
          }
        });
    this.cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {
          public void onPointerMove() {}
        });
    // After 350 ms the location parameters are passed to the layout. Because drawMode starts TRUE,
    // both calls take effect: the shape strip becomes visible with its listener set, and the
    // screen ends in draw mode.
    this.handler.postDelayed(new Runnable() {
          public void run() {
          	cutoutLayout.setLocationParam(PicCollageConstructGridStickerActivity.this);
        	
            PicCollageConstructGridStickerActivity.this.enableCutoutMode();
            PicCollageConstructGridStickerActivity.this.enableDrawMode();
          }
        },  350L);
  }
}
