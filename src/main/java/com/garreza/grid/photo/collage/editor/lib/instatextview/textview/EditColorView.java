/*
 * Builds the panel that edits a text sticker's colors: a palette and a texture gallery for the
 * text, another pair for the background, an alpha slider for each, and a button that toggles the
 * background. Each pick is written to the TextFixedView given to setColorListener and recorded on
 * its TextSticker. The text choice goes into angle and the background choice into index, each
 * holding a palette position or colorCount plus a texture position. syncWithTextDrawer reads those
 * codes back to place the pointers and sliders, then installs every listener, so it must follow
 * setColorListener.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.widget.bg.color.ColorPalette;
import com.garreza.grid.photo.collage.editor.colorpicker.ColorListener;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.text.resource.ImageResource;
import com.garreza.grid.photo.collage.editor.lib.text.resource.provider.BgTextureProvider;
import com.garreza.grid.photo.collage.editor.text.TextSticker;
import com.garreza.grid.photo.collage.editor.text.TextLayerGroup.RectLayer;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;
import com.garreza.grid.photo.collage.editor.lib.sysbackground.widget.colorgallery.ColorGalleryView;
import com.garreza.grid.photo.collage.editor.view.SeekBarView;

public class EditColorView extends FrameLayout {
    /**
     * Checked in onSizeChanged; the gallery sizing branch runs while it is false.
     */
    private boolean laidOut;
    private ColorGalleryView colorGallery, bgColorGallery;
    private SeekBarView alphaSlider;
    private SeekBar alphaSeekBar;
    private TextureGalleryView textureGallery, bgTextureGallery;
    private ImageView selectButton;

    private boolean hasBg = false;
    /**
     * Background code kept for the select button: below ColorPalette.colorCount it is a palette
     * position, otherwise colorCount plus a texture position.
     */
    private int bgIndex;
    /**
     * While true, the background texture listener skips its first two callbacks;
     * syncWithTextDrawer sets it false when the sticker's background is a texture.
     */
    private boolean bgColorSelected = true;
    /**
     * Background alpha from 0 to 255, stored as 255 minus the seek bar progress and reapplied
     * whenever a background layer is rebuilt.
     */
    private int bgAlpha = 128;

    /**
     * Same role as bgColorSelected, for the text texture listener.
     */
    private boolean textColorSelected = true;
    /**
     * Text alpha, 255 minus the slider progress; reapplied after each palette color pick.
     */
    private int textAlpha = 255;
    private TextFixedView textView;

    /**
     * Read only by initViews, so they must be assigned before the view is constructed; later
     * changes leave existing instances as they are.
     */
    public static String labelText, hintText;

    public EditColorView(Context context) {
        super(context);
        laidOut = false;
        bgIndex = 33;
        initViews();
    }

    public EditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        laidOut = false;
        bgIndex = 33;
        initViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (laidOut) {
            laidOut = true;
        } else {
            // The gallery height is converted to dp so it can be divided in whole units; for
            // example, a 50 dp height gives h2 = 50 / 5 * 4 = 40.
            int h3 = DensityUtils.toDp(getContext(), getResources().getDimension(R.dimen.gallerySmallHeight));
            // The third argument is the LinearLayout weight; one params object is shared by both
            // color galleries.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, DensityUtils.toPx(getContext(), h3), 48.0f);
            colorGallery.setLayoutParams(layoutParams);
            bgColorGallery.setLayoutParams(layoutParams);
            int h2 = (h3 / 5) * 4;
            colorGallery.setGalleryLayout(20, h2, 0, true);
            bgColorGallery.setGalleryLayout(20, h2, 0, true);
            // Both texture galleries share one params object with a fixed 40 dp height.
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(w, DensityUtils.toPx(getContext(), 40.0f), 48.0f);
            textureGallery.setLayoutParams(layoutParams2);
            textureGallery.applyLayout(30, 30, 0, true);
            bgTextureGallery.setLayoutParams(layoutParams2);
            bgTextureGallery.applyLayout(30, 30, 0, true);
        }
    }

    /**
     * Must be called before syncWithTextDrawer, since every listener installed there calls this
     * view without a null check.
     */
    public void setColorListener(TextFixedView textFixedView) {
        textView = textFixedView;
    }

    private void setupListeners() {
        colorGallery.setListener(new ColorListener() {
            private boolean showPtr = true;

            @Override
            public void onColorSelected(int c2) {
                // Looks up the chosen color in the palette and stores its position as the
                // sticker's angle; a color that is not in the palette changes nothing.
                int i2 = 0;
                while (showPtr && i2 < ColorPalette.colorCount) {
                    int c3 = ColorPalette.getColor(i2);
                    if (c2 == c3) {
                        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so only the gallery that
                        // made the choice shows its pointer.
                        colorGallery.setPointerVisibility(0);
                        textureGallery.setPointerVisibility(4);
                        textView.setTextColor(c2);
                        // Reapplying the stored alpha keeps the slider's transparency after the
                        // color changes.
                        textView.setTextAlpha(textAlpha);
                        TextSticker drawer = textView.getTextDrawer();
                        if (drawer != null) {
                            drawer.setAngle(i2);
                            return;
                        }
                        return;
                    }
                    i2++;
                }
                if (!showPtr) {
                    showPtr = true;
                }
            }
        });
        // The first callback is only counted, and the second only sets showPtr because the loop is
        // skipped while it is false, so palette picks take effect from the third callback on.
        bgColorGallery.setListener(new ColorListener() {
            private int counter = 0;
            private boolean showPtr = false;

            @Override
            public void onColorSelected(int c2) {
                this.counter++;
                if (this.counter >= 2) {
                    int i2 = 0;
                    while (showPtr && i2 < ColorPalette.colorCount) {
                        int c3 = ColorPalette.getColor(i2);
                        if (c2 == c3) {
                            bgColorGallery.setPointerVisibility(0);
                            bgTextureGallery.setPointerVisibility(4);
                            textView.clearBgLayers();
                            ColorDrawable cd = new ColorDrawable(c2);
                            // Replaces any earlier background with a single color layer; the same
                            // Rect is passed for every background layer built in this class.
                            textView.setBgLayers(new RectLayer(textView.getTextDrawer(), cd, new Rect(-15, -10, 15, 10)), null, null, null, null);
                            textView.setBgAlpha(bgAlpha);
                            TextSticker drawer = textView.getTextDrawer();
                            if (drawer != null) {
                                drawer.setIndex(i2);
                            }
                            textView.invalidate();
                            hasBg = true;
                            if (!selectButton.isSelected()) {
                                selectButton.setSelected(true);
                            }
                            // Remembered so the select button can restore this color after the
                            // background has been toggled off.
                            bgIndex = i2;
                            return;
                        }
                        i2++;
                    }
                    if (!showPtr) {
                        showPtr = true;
                    }
                }
            }
        });
        alphaSlider.setSeekBarListener(new SeekBarView.SeekBarListener() {
            @Override
            public void onProgressChanged(int progress) {
                // Progress is inverted: progress 0 gives alpha 255, fully opaque, and progress 55
                // gives 200.
                int textAlpha = 255 - progress;
                textView.setTextAlpha(textAlpha);
                EditColorView.this.textAlpha = textAlpha;
                textView.invalidate();
            }

            @Override
            public void onProgressEnd(int progress) {
            }
        });
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored even when there is no background, so the next background that is built
                // uses it.
                bgAlpha = 255 - progress;
                if (hasBg) {
                    textView.setBgAlpha(bgAlpha);
                    textView.invalidate();
                }
            }
        });
        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a background present, a click removes it and sets the sticker's index to
                // -1, which syncWithTextDrawer treats as no background.
                if (hasBg) {
                    selectButton.setSelected(false);
                    textView.clearBgLayers();
                    textView.invalidate();
                    hasBg = false;
                    textView.getTextDrawer().setIndex(-1);
                    return;
                }
                // Without a background, one is rebuilt from bgIndex; for example, bgIndex equal to
                // colorCount + 2 uses texture item 2.
                textView.clearBgLayers();
                if (bgIndex < ColorPalette.colorCount) {
                    RectLayer nbl = new RectLayer(textView.getTextDrawer(), new ColorDrawable(ColorPalette.getColor(bgIndex)), new Rect(-15, -10, 15, 10));
                    textView.getTextDrawer().setIndex(bgIndex);
                    textView.setBgLayers(nbl, null, null, null, null);
                } else {
                    // indices past the palette refer to background textures
                    ImageResource ir = (ImageResource) BgTextureProvider.getInstance(getContext()).getItem(bgIndex - ColorPalette.colorCount);
                    textView.getTextDrawer().setIndex(bgIndex);
                    BitmapDrawable bd = new BitmapDrawable(getResources(), ir.getLocalImageBitmap());
                    // Repeat tiling makes the texture tile across the layer's bounds.
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textView.setBgLayers(new RectLayer(textView.getTextDrawer(), bd, new Rect(-15, -10, 15, 10)), null, null, null, null);
                }
                textView.setBgAlpha(bgAlpha);
                textView.invalidate();
                selectButton.setSelected(true);
                hasBg = true;
                // Only the color gallery pointer is shown here; for a texture, the gallery
                // pointers are left as they were.
                if (bgIndex < ColorPalette.colorCount) {
                    bgColorGallery.setPointerVisibility(0);
                }
            }
        });
        textureGallery.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
            // Counts the callbacks skipped while textColorSelected holds; it is not reset after a
            // texture is applied.
            int counter = 0;

            @Override
            public void onChanged(ImageResource item, int position) {
                // Applies the texture when the text currently uses a texture, or once two
                // callbacks have been counted; the sticker's angle becomes colorCount plus the
                // item position.
                if (!textColorSelected || counter >= 2) {
                    textureGallery.setPointerVisibility(0);
                    colorGallery.setPointerVisibility(4);
                    textView.setShaderBitmap(item.getLocalImageBitmap());
                    TextSticker drawer = textView.getTextDrawer();
                    if (drawer != null) {
                        drawer.setAngle(ColorPalette.colorCount + position);
                        return;
                    }
                    return;
                }
                counter++;
            }
        });
        bgTextureGallery.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
            int counter = 0;

            @Override
            public void onChanged(ImageResource item, int position) {
                // Same gating as the text texture listener, using bgColorSelected.
                if (!bgColorSelected || counter >= 2) {
                    // Stored before the layer is built, so the select button and the sticker's
                    // index hold the same texture code.
                    bgIndex = ColorPalette.colorCount + position;
                    bgTextureGallery.setPointerVisibility(0);
                    bgColorGallery.setPointerVisibility(4);
                    textView.clearBgLayers();
                    BitmapDrawable bd = new BitmapDrawable(getResources(), item.getLocalImageBitmap());
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textView.setBgLayers(new RectLayer(textView.getTextDrawer(), bd, new Rect(-15, -10, 15, 10)), null, null, null, null);
                    textView.setBgAlpha(bgAlpha);
                    textView.invalidate();
                    textView.getTextDrawer().setIndex(bgIndex);
                    hasBg = true;
                    if (!selectButton.isSelected()) {
                        selectButton.setSelected(true);
                        return;
                    }
                    return;
                }
                counter++;
            }
        });
    }

    private void initViews() {
        // Inflates the layout into this frame and looks up each child by id; every later method
        // uses these fields directly.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        inflater.inflate(R.layout.view_edit_color, this, true);
        colorGallery = (ColorGalleryView) findViewById(R.id.id_color_gallery);
        bgColorGallery = (ColorGalleryView) findViewById(R.id.id_bg_color_gallery);
        colorGallery.setFocusable(true);
        colorGallery.setPointerColor(getResources().getColor(R.color.colorWhite));
        bgColorGallery.setFocusable(true);
        bgColorGallery.setPointerColor(getResources().getColor(R.color.colorWhite));
        alphaSlider = (SeekBarView) findViewById(R.id.id_alpha_slider);
        alphaSeekBar = (SeekBar) findViewById(R.id.id_alpha_seekbar);
        selectButton = (ImageView) findViewById(R.id.id_select_btn);
        textureGallery = (TextureGalleryView) findViewById(R.id.id_texture_gallery);
        // The text and background texture galleries use different adapters.
        textureGallery.setAdapter(new ThumbGalleryAdapter(getContext()));
        textureGallery.setPointerColor(getResources().getColor(R.color.colorWhite));
        bgTextureGallery = (TextureGalleryView) findViewById(R.id.id_bg_texture_gallery);
        bgTextureGallery.setAdapter(new IconGalleryAdapter(getContext()));
        bgTextureGallery.setPointerColor(getResources().getColor(R.color.colorWhite));
        TextView labelTv = (TextView) findViewById(R.id.id_group_label);
        labelTv.setText(labelText);
        TextView hintTv = (TextView) findViewById(R.id.id_select_label);
        hintTv.setText(hintText);
    }

    public void syncWithTextDrawer() {
        // Does nothing, including installing listeners, until a TextFixedView with a TextSticker
        // has been set.
        if (textView != null && textView.getTextDrawer() != null) {
            int angle = textView.getTextDrawer().getAngle();
            // An angle from 0 to colorCount - 1 is a palette color and one at or above colorCount
            // is a texture; a negative angle leaves the text pointers and slider untouched.
            if (angle >= 0 && angle < ColorPalette.colorCount) {
                textColorSelected = true;
                textureGallery.setPointTo(6);
                colorGallery.setPointTo(angle);
                colorGallery.setPointerVisibility(0);
                textureGallery.setPointerVisibility(4);
                colorGallery.invalidate();
                textAlpha = textView.getTextDrawer().getAlpha();
                // The slider shows the inverse of the alpha, matching the slider listener's 255 -
                // progress.
                alphaSlider.setValue(255 - textAlpha);
                textureGallery.invalidate();
            } else if (angle >= ColorPalette.colorCount) {
                textColorSelected = false;
                colorGallery.setPointTo(33);
                textureGallery.setPointTo(angle - ColorPalette.colorCount);
                textAlpha = textView.getTextDrawer().getAlpha();
                alphaSlider.setValue(255 - textAlpha);
                textureGallery.setPointerVisibility(0);
                colorGallery.setPointerVisibility(4);
                textureGallery.invalidate();
                colorGallery.invalidate();
            }
            // The background code is decoded the same way; a negative index, as set when the
            // select button removes the background, hides both background pointers.
            int index = textView.getTextDrawer().getIndex();
            if (index >= 0 && index < ColorPalette.colorCount) {
                bgColorSelected = true;
                bgIndex = index;
                bgTextureGallery.setPointTo(5);
                bgColorGallery.setPointTo(bgIndex);
                // The background alpha is read back from getIndex2, the layer alpha that setBgAlpha
                // keeps.
                bgAlpha = textView.getTextDrawer().getIndex2();
                alphaSeekBar.setProgress(255 - bgAlpha);
                bgColorGallery.setPointerVisibility(0);
                bgTextureGallery.setPointerVisibility(4);
            } else if (index >= ColorPalette.colorCount) {
                bgColorSelected = false;
                bgIndex = index;
                bgColorGallery.setPointTo(33);
                bgTextureGallery.setPointTo(bgIndex - ColorPalette.colorCount);
                bgAlpha = textView.getTextDrawer().getIndex2();
                alphaSeekBar.setProgress(255 - bgAlpha);
                bgColorGallery.setPointerVisibility(4);
                bgTextureGallery.setPointerVisibility(0);
            } else {
                bgColorGallery.setPointTo(33);
                bgTextureGallery.setPointTo(5);
                bgColorGallery.setPointerVisibility(4);
                bgTextureGallery.setPointerVisibility(4);
            }
            // Listeners are installed here, after the pointers are placed; each call installs new
            // ones whose counters start again at zero.
            setupListeners();
        }
    }
}
