/*
 * Bottom bar for choosing a mirror view's background: it inflates a layout with cancel and confirm
 * buttons and a container, shows a BgSquareBar of colour and image items, and can stack a
 * BgEffectBar for blur strength and pattern. Each pick is forwarded as a BackgroundRes to the
 * BgBarListener, and the blur choice is built from a picture that setblurUri crops into
 * blurBitmap. The single-argument addView and removeView are redirected into the container, so
 * every panel it adds lives there.
 */
package com.garreza.grid.photo.collage.editor.widget.bg;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.crop.ImageCropper;
import com.garreza.grid.photo.collage.editor.crop.OnBitmapCropListener;
import com.garreza.grid.photo.collage.editor.view2.BackgroundRes;
import com.garreza.grid.photo.collage.editor.view2.ColorSelector;
import com.garreza.grid.photo.collage.editor.view2.ImageBackground;
import com.garreza.grid.photo.collage.editor.mirror.view.MirrorView;

public class MirrorBackgroundBar extends FrameLayout implements
        BgEffectBar.BgEffectListener {
    private Context context;
    private View cancelButton;
    private View confirmButton;
    private BgSquareBar squareBar;
    private FrameLayout container;
    BgBarListener listener;
    /**
     * Set only by the crop callback from setblurUri; createBlurRes reads it, so that crop should
     * have finished before the effect bar opens for a view without a blur background.
     */
    Bitmap blurBitmap;
    MirrorView mirrorView;
    BgEffectBar effectBar;
    /**
     * The blur resource the effect bar edits; reset on each createEffectBar and checked for null
     * before seek or pattern events touch it.
     */
    BlurBgRes blurRes;
    BackgroundRes bgRes;
    /**
     * Shared by every instance and passed unchanged to each new BgEffectBar.
     */
    public static int effectMode = 1;

    public MirrorBackgroundBar(@NonNull Context context) {
        this(context, null);

    }

    public MirrorBackgroundBar(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorBackgroundBar(@NonNull Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Goes through the overridden removeView, so it detaches the bar from the container, and
     * clears the field so the buttons stop treating an effect bar as open.
     */
    private void removeEffectBar() {
        removeView(effectBar);
        effectBar = null;
    }

    @Override
    public void addView(View child) {
        // Redirects into the container, which is why init assigns container before its first
        // addView call; earlier, container would still be null.
        container.addView(child);
    }

    @Override
    public void removeView(View view) {
        container.removeView(view);

    }

    public void setCollageBgBarClickListener(BgBarListener listener) {
        this.listener = listener;
    }


    public void setMirrorView(MirrorView mirrorView) {
        this.mirrorView = mirrorView;
    }

    public void setblurUri(Uri uri) {

        ImageCropper imageCropper = new ImageCropper();
        // blurBitmap changes only when onCropped fires, replacing any earlier picture.
        imageCropper.setSource(getContext(), uri, 300);
        imageCropper.setOnBitmapCropListener(new OnBitmapCropListener() {
            @Override
            public void onCropped(Bitmap bitmap) {
                blurBitmap = bitmap;

            }
        });
        imageCropper.start2();


    }

    public void init(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_collage_bg_bar, this, true);
        cancelButton = findViewById(R.id.cancel_collage_bg_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel backs out one level at a time: a hidden panel is restored first, then an
                // open effect bar is closed, and only when neither applies is the listener told to
                // cancel.
                if (squareBar != null && squareBar.isPanelHidden()) {
                    squareBar.restorePanel();
                } else {
                    if (effectBar != null) {
                        removeEffectBar();
                    } else {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }
            }
        });
        confirmButton = findViewById(R.id.confirm_collage_bg_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike cancel, confirm unwinds both the hidden panel and the effect bar in one
                // press and then still reports onConfirm.
                if (squareBar != null && squareBar.isPanelHidden()) {
                    squareBar.restorePanel();
                }
                if (effectBar != null) {
                    removeEffectBar();
                }
                BgBarListener listener = MirrorBackgroundBar.this.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        container = findViewById(R.id.collage_bg_container);

        // The square bar holds the colour, image, blur and pick items.
        squareBar = new BgSquareBar(context);
        addView(squareBar);
        squareBar.setOnBgBarItemClickListener(new BgSquareBar.OnBgBarItemClickListener() {
            @Override
            public void onEffectClick() {
                createEffectBar();
            }

            @Override
            public void onNoneSelected() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onColorSelected(ColorSelector color) {
                if (listener != null) {
                    listener.onBgResSelected(color);
                }
            }

            @Override
            public void onImageSelected(ImageBackground image) {
                if (listener != null) {
                    listener.onBgResSelected(image);
                }
            }
        });
    }

    public interface BgBarListener {
        void onDismiss();
        void onBgResSelected(BackgroundRes bgRes);
        void onCancel();
        void onConfirm();
    }


    private void createEffectBar() {
        blurRes = null;

        // mirrorView must be set through setMirrorView before the effect item is used, since its
        // current background decides whether an existing blur is reused.
        bgRes = mirrorView.getBackGroundRes();

        float level;
        // An existing blur background is edited in place and keeps its level; otherwise a new one
        // is made from blurBitmap at level 0.6.
        if (bgRes != null && bgRes instanceof BlurBgRes) {
            blurRes = (BlurBgRes) bgRes;
            level = blurRes.getBlurLevel();
        } else {
            createBlurRes();
            level = blurRes.getBlurLevel();
        }

        effectBar = new BgEffectBar(context, effectMode);
        // The level becomes seek progress out of 100, so 0.6 opens the bar at 60.
        effectBar.selectEffect((int) (level * 100), 0);
        effectBar.setBgEffectClickListner(this);

        // The stored int is the pattern index saved by onEffectSelected, so a resource with a
        // pattern reopens with that item highlighted.
        if (blurRes.getPattern() != null) {
            int pos = blurRes.getColor();
            effectBar.setSelectedPosition(pos);
        }

        addView(effectBar);

    }

    /**
     * Requires blurBitmap from a finished setblurUri crop; the new resource is left in blurRes for
     * createEffectBar to read.
     */
    public void createBlurRes() {
        blurRes = new BlurBgRes();
        blurRes.saveBlurredBitmap(blurBitmap);
        blurRes.setBlurLevel(0.6f);
    }

    @Override
    public void onSeekProgress(SeekBar seekBar) {
        if (blurRes != null) {
            // Progress 0 to 100 becomes a level of 0 to 1, so 45 gives 0.45; the same object is
            // sent to the listener again on every change.
            blurRes.setBlurLevel(seekBar.getProgress()
                    / 100f);

            if (listener != null) {
                listener.onBgResSelected(blurRes);
            }
        }
    }

    @Override
    public void onSeekStop(SeekBar seekBar) {

    }

    @Override
    public void onEffectSelected(ColorSelector pattern,
                                 int patternIndex) {
        if (blurRes != null) {
            // The pattern index is kept in the color field, which createEffectBar later reads back
            // as the selected position.
            blurRes.setColor(patternIndex);
            blurRes.setPattern(pattern);

            if (listener != null) {
                listener.onBgResSelected(blurRes);
            }
        }
    }

    @Override
    public void onNoneClicked() {
        // Choosing none in the effect bar dismisses just as the none item in the square bar does,
        // and leaves the effect bar open.
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
