/*
 * Lets the user crop the shared bitmap from PicGridImageDrawActivity.adjustBitmap and write the
 * result back to the shared file. Two CropRec lists offer crop shapes, and the two toggle icons
 * show one list and hide the other. Each list's selection sets the mode of the single
 * CropImageView. Save shows the dialogs, writes getCroppedBitmap under adjustImageFileName and
 * returns RESULT_OK after 500 ms, while cancel finishes without setting a result.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.callback.CropSettingListener;
import com.garreza.grid.photo.collage.editor.cropview.CropImageView;
import com.garreza.grid.photo.collage.editor.cropview.CropRatioItem;
import com.garreza.grid.photo.collage.editor.cropview.CropRec;
import com.garreza.grid.photo.collage.editor.crop.BitmapUtils2;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.bumptech.glide.Glide;

public class SelectImagePicGridActivity extends TemplatePicFragmentActivityUtils {

    private CropImageView cropImageView;

    private RelativeLayout cropContainer;
    private CropRec primaryCropRec;
    private CropRec secondaryCropRec;
    private ImageView rightToggleIcon;
    private ImageView leftToggleIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        // The crop view starts in free mode over the whole image (frame scale 1.0), with a touch
        // padding of 10 dp and guides shown only while touching.
        cropImageView.setTouchPaddingInDp(10);
        cropImageView.setInitialFrameScale(1.0f);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        cropImageView.setGuideShowMode(CropImageView.GuideShowMode.SHOW_ON_TOUCH);
        cropImageView.setImageBitmap(PicGridImageDrawActivity.adjustBitmap);


        findViewById(R.id.cancel_btn_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.save_btn_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAllDialogsSafely();
                // The cropped bitmap is written before the delay; the posted runnable dismisses
                // the dialogs, sets RESULT_OK and finishes 500 ms later.
                BitmapStorage.saveRaw(PicGridImageDrawActivity.adjustImageFileName, cropImageView.getCroppedBitmap());
                cropImageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialogs();
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, 500);
            }
        });
        cropContainer = (RelativeLayout) findViewById(R.id.crop_rec_layout);
        rightToggleIcon = (ImageView) findViewById(R.id.btn_right_ic2);
        leftToggleIcon = (ImageView) findViewById(R.id.btn_right_ic1);

        rightToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateModeButtons(true);
            }
        });
        leftToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateModeButtons(false);
            }
        });


        // The two lists differ here only in the boolean passed to CropRec; the listeners below are
        // identical.
        primaryCropRec = new CropRec(this, false);
        secondaryCropRec = new CropRec(this, true);

        primaryCropRec.setSettingItem(new CropSettingListener() {
            @Override
            public void onItemSelected(CropRatioItem cropRatioItem) {
                // The ratio is stored as height:margin (CropRatioManager); a zero part means free
                // cropping. Otherwise position -1 gives a custom ratio, 1 gives a circle, and any
                // other position gives a DIY shape named by the item text.
                if (cropRatioItem.getHeight() == 0 || cropRatioItem.getMargin() == 0) {
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);

                } else if (cropRatioItem.getPosition() == -1) {
                    // For example, an item with height 16, margin 9 and position -1 selects CUSTOM
                    // with ratio 16:9, while height 0 goes to FREE whatever the position.
                    cropImageView.setCropMode(CropImageView.CropMode.CUSTOM);
                    cropImageView.setCustomRatio(cropRatioItem.getHeight(), cropRatioItem.getMargin());
                } else if (cropRatioItem.getPosition() == 1) {
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                } else {
                    cropImageView.setpathname(cropRatioItem.getText());
                    cropImageView.setCropModeWithRatio(CropImageView.CropMode.DIY, cropRatioItem.getHeight(), cropRatioItem.getMargin());


                }
            }
        });


        secondaryCropRec.setSettingItem(new CropSettingListener() {
            @Override
            public void onItemSelected(CropRatioItem cropRatioItem) {
                // Same mapping as the primary list, so both lists drive the one crop view
                // identically.
                if (cropRatioItem.getHeight() == 0 || cropRatioItem.getMargin() == 0) {
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);

                } else if (cropRatioItem.getPosition() == -1) {
                    cropImageView.setCropMode(CropImageView.CropMode.CUSTOM);
                    cropImageView.setCustomRatio(cropRatioItem.getHeight(), cropRatioItem.getMargin());
                } else if (cropRatioItem.getPosition() == 1) {
                    cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                } else {
                    cropImageView.setpathname(cropRatioItem.getText());
                    cropImageView.setCropModeWithRatio(CropImageView.CropMode.DIY, cropRatioItem.getHeight(), cropRatioItem.getMargin());


                }
            }
        });

        // The secondary list is hidden before both are added, and updateModeButtons(false) then
        // makes the primary list the visible one.
        secondaryCropRec.setVisibility(View.GONE);
        cropContainer.addView(primaryCropRec);
        cropContainer.addView(secondaryCropRec);
        updateModeButtons(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The crop view is recycled after the superclass's onDestroy and the field is then
        // dropped.
        BitmapUtils2.recycleImageView(cropImageView);

        cropImageView = null;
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
     * Reloads both toggle icons, shows the chosen one at full alpha and the other at 0.3, then
     * shows the matching list. true selects the right icon and the secondary list; false selects
     * the left icon and the primary list.
     */
    private void updateModeButtons(boolean isSelected) {
        Glide.with(this).load(Integer.valueOf(R.drawable.free_ic)).into(leftToggleIcon);
        Glide.with(this).load(Integer.valueOf(R.drawable.polygon_btn)).into(rightToggleIcon);
        if (isSelected) {
            leftToggleIcon.setAlpha(0.3f);
            rightToggleIcon.setAlpha(1f);
        } else {
            leftToggleIcon.setAlpha(1f);
            rightToggleIcon.setAlpha(0.3f);
        }
        showCropRec(isSelected);
    }

    /**
     * After each call exactly one of the two lists is visible.
     */
    private void showCropRec(boolean type) {
        if (type) {
            primaryCropRec.setVisibility(View.GONE);
            secondaryCropRec.setVisibility(View.VISIBLE);
        } else {
            secondaryCropRec.setVisibility(View.GONE);
            primaryCropRec.setVisibility(View.VISIBLE);
        }
    }
}
