/*
 * Runs a sticker editor over the shared bitmap held in PicGridImageDrawActivity.adjustBitmap. On
 * the first resume it launches the brush picker. Every launch through openBrushEditor raises a
 * flag, so the next onResume takes the returned stickers out of StickerCache, adds them to the
 * StickerImageView and empties the cache. Three tabs switch between the sticker controls and two
 * brush panels, seek bars edit the selected DoodleSticker, and the undo and redo buttons follow
 * the sticker's history callbacks. Saving writes the composed bitmap to the shared file name and
 * returns RESULT_OK, or returns result code 0 when no sticker was added.
 */
package com.garreza.grid.photo.collage.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.viewfx.StickerCache;
import com.garreza.grid.photo.collage.editor.sticker.image.StickerBitmapLoader;
import com.garreza.grid.photo.collage.editor.newsticker.activity.ImageStickerPicGridActivity;
import com.garreza.grid.photo.collage.editor.newsticker.activity.PicGridStickerBrushActivity;
import com.garreza.grid.photo.collage.editor.stickers.view2.DoodleSticker;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;
import com.garreza.grid.photo.collage.editor.view.StickerImage.StickerImageView;
import com.garreza.grid.photo.collage.editor.view.TouchLinearLayout;
import com.garreza.grid.photo.collage.editor.widget.CircleView;
import com.bumptech.glide.Glide;

import java.util.List;

import app.debug.log.DebugLog;

/**
 * Sticker editor over the shared image in PicGridImageDrawActivity.adjustBitmap; it opens the
 * brush editor on first resume and adds the stickers it (or the sticker-pack picker) returns
 * through StickerCache.
 */
public class PicTZStickerActivity extends TemplatePicFragmentActivityUtils {
    /**
     * True until the first onResume has launched the brush picker; openBrushEditor also reads it
     * to decide whether to delay the launch.
     */
    private boolean firstOpen = true;
    private ImageView firstTabIcon;
    private TextView firstLabel;
    /**
     * Set by openBrushEditor once a picker has been started, so the next onResume collects that
     * picker's stickers instead of running the first-open logic; applyBrushResults clears it
     * again.
     */
    private boolean returningFromBrush = false;
    private StickerImageView stickerView;
    private TextView secondLabel;
    private ImageView thirdTabIcon;
    private TextView thirdLabel;
    private ImageView secondTabIcon;
    /**
     * Parallel arrays in the order selectTab indexes them: 0 is the first tab, 1 the second, 2 the
     * third.
     */
    private ImageView[] tabIcons;
    private TextView[] tabLabels;

    private View forwardBtn, backBtn;
    private View brushButton;
    private View mainPanel;
    private View brushPanel;
    private TouchLinearLayout touchLayout;

    private TextView rotationText;
    private SeekBar rotationSeekBar;
    private TextView scaleText;
    private SeekBar scaleSeekBar;
    private TextView opacityText;
    private SeekBar opacitySeekBar;
    private SeekBar brushSizeSeekBar;
    private CircleView brushPreview;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tz_sticker);
        initViews();
    }

    protected void onDestroy() {
        stickerView.release();
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // A return from a picker takes priority: its stickers are applied and the first-open
        // branch is skipped, so the picker is not launched again here.
        if (returningFromBrush) {
            applyBrushResults();
            return;
        }
        if (firstOpen) {
            // firstOpen is cleared only after this call because openBrushEditor must still see it
            // as true to show the dialogs and delay the launch by 500 ms.
            openBrushEditor(PicGridStickerBrushActivity.class);
            firstOpen = false;
        }
    }

    protected void onStart() {
        super.onStart();
        // The tab labels are set on every onStart, not only once in onCreate.
        this.secondLabel.setText(R.string.opacity);
        this.thirdLabel.setText(R.string.scale);
        this.firstLabel.setText(R.string.rotation);
    }

    protected void onStop() {
        super.onStop();
    }

    private void saveAndFinish() {

        // With no stickers on the surface nothing is written: the activity finishes with result
        // code 0, the value of RESULT_CANCELED, and the shared image file is left as it was.
        if (stickerView.getSurfaceView().getStickers() == null || stickerView.getSurfaceView().getStickers().size() == 0) {
            setResult(0, new Intent());
            finish();
        } else {
            // Otherwise the dialogs are shown and the composed bitmap from getreslutbitmap is
            // written under the shared file name. Only 500 ms later are the dialogs dismissed and
            // RESULT_OK returned.
            showAllDialogsSafely();
            BitmapStorage.saveRaw(PicGridImageDrawActivity.adjustImageFileName, stickerView.getreslutbitmap());
            stickerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialogs();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }, 500);
        }
    }

    private void applyBrushResults() {
        // The flag is cleared first, so a later resume with no new picker launch does not run this
        // again.
        returningFromBrush = false;
        List<String> list = StickerCache.stickerIds;
        if (list != null && list.size() > 0) {
            for (String name : list) {
                // Whatever this block does or throws, the lookup below still runs, so every listed
                // id is tried.
                try {
                    DebugLog.log("name:" + name);
                    Bundle params = new Bundle();
                    String brushParam = name.substring(name.lastIndexOf("brush_"), name.lastIndexOf("_"));
                    DebugLog.log(brushParam);
                    params.putString("onepic", brushParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An id that is not in the stickers map gives null, which applyLocalImage skips.
                applyLocalImage(StickerCache.stickers.get(name));
            }

        }
        // Both cache fields are cleared even when the list was null or empty, so the stickers from
        // this round can never be added twice.
        StickerCache.stickerIds = null;
        StickerCache.stickers = null;
    }

    private void initViews() {
        this.stickerView = (StickerImageView) findViewById(R.id.sticker_imgvew);
        this.brushButton = findViewById(R.id.btn_brush);
        this.mainPanel = findViewById(R.id.all_start);
        this.brushPreview = (CircleView) findViewById(R.id.brush_circle);
        this.brushPanel = findViewById(R.id.control_brush);
        this.firstTabIcon = (ImageView) findViewById(R.id.btn_first);
        this.secondTabIcon = (ImageView) findViewById(R.id.btn_second);
        this.thirdTabIcon = (ImageView) findViewById(R.id.btn_third);
        this.firstLabel = (TextView) findViewById(R.id.text_first);
        this.secondLabel = (TextView) findViewById(R.id.text_second);
        this.thirdLabel = (TextView) findViewById(R.id.text_third);
        this.firstLabel.setTypeface(PicGridBaseApplication.fontTypeface);
        this.thirdLabel.setTypeface(PicGridBaseApplication.fontTypeface);
        this.secondLabel.setTypeface(PicGridBaseApplication.fontTypeface);
        this.touchLayout = (TouchLinearLayout) findViewById(R.id.root_touch);
        this.scaleText = (TextView) findViewById(R.id.text_scale);
        this.brushSizeSeekBar = (SeekBar) findViewById(R.id.quality);
        this.rotationSeekBar = (SeekBar) findViewById(R.id.opacity1);
        this.opacitySeekBar = (SeekBar) findViewById(R.id.opacity2);
        this.opacityText = (TextView) findViewById(R.id.text_opacity);
        this.rotationText = (TextView) findViewById(R.id.text_rotation);
        this.scaleSeekBar = (SeekBar) findViewById(R.id.rotation);
        // These start values are set before setupStickerCanvas attaches the seek bar listeners, so
        // they move only the bars and never reach a sticker.
        this.brushSizeSeekBar.setProgress(50);
        this.opacitySeekBar.setProgress(0);
        this.rotationSeekBar.setProgress(100);

        this.brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrushEditor(PicGridStickerBrushActivity.class);
            }
        });
        findViewById(R.id.btn_sticker_packs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBrushEditor(ImageStickerPicGridActivity.class);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_save_menu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveAndFinish();
            }
        });


        this.forwardBtn = findViewById(R.id.btn_go);
        this.backBtn = findViewById(R.id.btn_back);

        this.forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.log("go");
                // Redo acts on the currently selected sticker, and the surface view is invalidated
                // so the change is drawn; the back button below does the same with undo.
                DoodleSticker sticker = PicTZStickerActivity.this.stickerView.getSeletedSticker();
                sticker.redo();

                PicTZStickerActivity.this.stickerView.getSurfaceView().invalidate();

            }
        });

        this.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DebugLog.log("back");
                DoodleSticker sticker = PicTZStickerActivity.this.stickerView.getSeletedSticker();

                sticker.undo();

                PicTZStickerActivity.this.stickerView.getSurfaceView().invalidate();
            }
        });


        // Both history buttons start disabled; the history listener in setupStickerCanvas enables
        // them.
        this.forwardBtn.setClickable(false);
        this.backBtn.setClickable(false);
        setupStickerCanvas();
    }

    private void setupStickerCanvas() {
        final Bitmap bitmap = PicGridImageDrawActivity.adjustBitmap;
        // Without a usable shared bitmap there is nothing to edit, so the activity finishes and
        // the rest of this setup is skipped.
        if (bitmap == null || bitmap.isRecycled()) {
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The canvas gets the full screen width and the screen height minus 160 dp for the bars.
        // For example, at density 3 on a screen 1920 pixels high it gets 1920 - 480 = 1440 pixels.
        this.stickerView.setupBitmap(bitmap, metrics.widthPixels, metrics.heightPixels - ((int) (PicGridBaseApplication.density * 160.0f)));
        this.stickerView.setBtShow(new DoodleSticker.HistoryListener() {
            @Override
            public void onHistoryChanged(boolean left, boolean right) {
                // left controls the forward (redo) button and right the back (undo) button. An
                // unavailable action is made unclickable and dimmed to 0.2 alpha, an available one
                // is clickable at full alpha.
                if (left) {
                    PicTZStickerActivity.this.forwardBtn.setClickable(true);
                    PicTZStickerActivity.this.forwardBtn.setAlpha(1f);
                } else {
                    PicTZStickerActivity.this.forwardBtn.setClickable(false);
                    PicTZStickerActivity.this.forwardBtn.setAlpha(0.2f);
                }
                if (right) {
                    PicTZStickerActivity.this.backBtn.setClickable(true);
                    PicTZStickerActivity.this.backBtn.setAlpha(1f);
                    return;
                }
                PicTZStickerActivity.this.backBtn.setClickable(false);
                PicTZStickerActivity.this.backBtn.setAlpha(0.2f);
            }
        });

        // Tab icons are loaded at 26 dp square, for example 52 x 52 pixels at density 2.
        int size = (int) (PicGridBaseApplication.density * 26);


        Glide.with(this).load(Integer.valueOf(R.drawable.st_not)).override(size, size).into(firstTabIcon);
        Glide.with(this).load(Integer.valueOf(R.drawable.not)).override(size, size).into(secondTabIcon);
        Glide.with(this).load(Integer.valueOf(R.drawable.sc_not)).override(size, size).into(thirdTabIcon);

        this.firstTabIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        this.secondTabIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        this.thirdTabIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });

        // selectTab indexes these arrays, so they must exist before the selectTab(0) call at the
        // end of this method; their order matches the indices the icon listeners pass.
        this.tabIcons = new ImageView[]{this.firstTabIcon, this.secondTabIcon, this.thirdTabIcon};
        this.tabLabels = new TextView[]{this.firstLabel, this.secondLabel, this.thirdLabel};
        this.stickerView.setOnstickerchange(new StickerImageView.OnStickerChangeListener() {
            @Override
            public void onStickerUnselected() {
                PicTZStickerActivity.this.touchLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStickerSelected() {
                // Selecting a sticker shows the controls and copies its values into the bars:
                // stroke alpha to opacitySeekBar, opacity to rotationSeekBar, stroke size to
                // brushSizeSeekBar. When a value changes, setProgress fires the listeners below,
                // which refresh the labels and write the value back to the sticker.
                PicTZStickerActivity.this.touchLayout.setVisibility(View.VISIBLE);
                DoodleSticker sticker = PicTZStickerActivity.this.stickerView.getSeletedSticker();
                PicTZStickerActivity.this.opacitySeekBar.setProgress(sticker.getStrokeAlpha());
                PicTZStickerActivity.this.rotationSeekBar.setProgress(sticker.getOpacity());
                PicTZStickerActivity.this.brushSizeSeekBar.setProgress(sticker.getStrokeSize());


            }
        });
        // The controls stay hidden and both history buttons stay dimmed until a sticker is
        // selected or a history change arrives.
        this.touchLayout.setVisibility(View.INVISIBLE);
        this.forwardBtn.setAlpha(0.2f);
        this.backBtn.setAlpha(0.2f);
        this.forwardBtn.setClickable(false);
        this.backBtn.setClickable(false);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                PicTZStickerActivity.this.opacityText.setText(String.valueOf(progress));
                PicTZStickerActivity.this.stickerView.getSeletedSticker().setStrokeAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                PicTZStickerActivity.this.stickerView.getSeletedSticker().setStrokeSize(progress, PicGridBaseApplication.density);
                // The preview circle is progress × density / 10 pixels; for example, progress 50
                // at density 3 gives 15.
                PicTZStickerActivity.this.brushPreview.setSize((progress * PicGridBaseApplication.density) / 10.0f);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.rotationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                PicTZStickerActivity.this.rotationText.setText(String.valueOf(progress));
                DoodleSticker sticker = PicTZStickerActivity.this.stickerView.getSeletedSticker();
                // This bar drives the sticker's opacity, and the surface must be invalidated for
                // the change to show.
                sticker.setOpacity(progress);
                PicTZStickerActivity.this.stickerView.getSurfaceView().invalidate();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                // Progress maps linearly to a scale factor starting at 1.0: progress 0 gives 1.0
                // and progress 50 gives (100 + 100) / 100 = 2.0.
                float size = ((float) ((progress * 2) + 100)) / 100.0f;
                PicTZStickerActivity.this.scaleText.setText(String.valueOf(size));
                PicTZStickerActivity.this.stickerView.setsize(size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.touchLayout.setTouchable(new TouchLinearLayout.Touchable() {
            @Override
            public boolean consumeTouch() {
                // The touch layout's consumeTouch answer comes straight from the sticker view's
                // canTouch.
                return PicTZStickerActivity.this.stickerView.canTouch();
            }
        });
        // Starts on tab 0, the sticker tab, with the brush panel hidden and brush mode off.
        selectTab(0);
    }

    /** Opens a picker (the brush editor or the sticker-pack picker) whose stickers come back in StickerCache. */
    private void openBrushEditor(Class<?> picker) {
        // The sticker view is prepared before the picker starts, on every launch.
        this.stickerView.prepareBrushEditor();
        final Intent intent = new Intent(this, picker);
        // On the first open the dialogs are shown and the launch is posted 500 ms later on the
        // sticker view; later opens start at once. Both paths use the same enter and exit
        // animation.
        if (this.firstOpen) {
            showAllDialogsSafely();
            this.stickerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    overridePendingTransition(R.anim.stati, R.anim.stati);
                    dismissDialogs();
                }
            }, 500);
        } else {
            startActivity(intent);
            this.overridePendingTransition(R.anim.stati, R.anim.stati);
        }

        // The flag is set at once, even when the launch is delayed, so it is already up by the
        // time the picker returns.
        this.returningFromBrush = true;
    }

    private void applyLocalImage(StickerBitmapLoader loader) {
        if (loader != null) {
            StickerImageView stickerImageView = this.stickerView;
            stickerImageView.addSticker(loader.getLocalImageBitmap());
        }
    }

    /**
     * Shows the chosen tab at full alpha and dims the rest to 0.2, then swaps panels. Index 0
     * shows the main panel and brush button with brush mode off; any other index shows the brush
     * panel with brush mode on. For example, selectTab(2) leaves the icon alphas at 0.2, 0.2 and
     * 1.0.
     */
    private void selectTab(int index) {
        int i = 0;
        while (i < this.tabIcons.length) {
            if (i == index) {
                this.tabIcons[i].setAlpha(1.0f);
                this.tabLabels[i].setAlpha(1.0f);
            } else {
                this.tabIcons[i].setAlpha(0.2f);
                this.tabLabels[i].setAlpha(0.2f);
            }
            i++;
        }
        if (index == 0) {
            this.brushPanel.setVisibility(View.GONE);
            this.mainPanel.setVisibility(View.VISIBLE);
            this.brushButton.setVisibility(View.VISIBLE);
            this.stickerView.setisbrush(false);
        } else if (index == 1) {
            this.brushPanel.setVisibility(View.VISIBLE);
            this.mainPanel.setVisibility(View.GONE);
            this.brushButton.setVisibility(View.GONE);
            this.stickerView.setisbrush(true);
            // The second tab sets the selected sticker's stroke alpha to 0, and any index above 1
            // sets it to 100; these writes do not move opacitySeekBar.
            this.stickerView.getSeletedSticker().setStrokeAlpha(0);
        } else {
            this.brushPanel.setVisibility(View.VISIBLE);
            this.mainPanel.setVisibility(View.GONE);
            this.brushButton.setVisibility(View.GONE);
            this.stickerView.setisbrush(true);
            this.stickerView.getSeletedSticker().setStrokeAlpha(100);
        }
    }

}
