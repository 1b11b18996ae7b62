/*
 * Provides a settings panel that acts on a TextFixedView: alignment buttons, six shadow-direction
 * buttons, a shadow seek bar and a color gallery for side traces. The constructors call initViews,
 * which inflates the layout and wires the listeners. setTextFixedView must then supply the target
 * view before any control is used, and updateFromTextView copies that view's current state back
 * into the controls. Alignment clicks change the text at once and shadow clicks change it inside a
 * posted task; in both cases the button selection changes in a task posted 100 ms later.
 * onSizeChanged shrinks the rows on small screens and sizes the gallery to the new width.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.widget.bg.color.ColorPalette;
import com.garreza.grid.photo.collage.editor.colorpicker.ColorListener;
import com.garreza.grid.photo.collage.editor.text.TextSticker;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.utils.SelectorImageView;
import com.garreza.grid.photo.collage.editor.lib.sysbackground.widget.colorgallery.ColorGalleryView;

public class SettingView extends FrameLayout {
    /**
     * Shared by every instance; onSizeChanged writes whatever is set here into the title and
     * subtitle views.
     */
    public static String subtitleText;
    public static String titleText;
    ImageView sideTracesButton;
    ColorGalleryView colorGalleryView;
    private SelectorImageView centerAlignButton;
    private FrameLayout centerLayout;
    /**
     * Index into shadowButtons and shadowLayers of the selected shadow button, or -1 after a
     * second tap has turned the shadow off. Starts at 1, so the right-bottom button is selected at
     * first.
     */
    private int currentShadowIndex;
    private Handler handler;
    private SelectorImageView leftAlignButton;
    private FrameLayout leftLayout;
    private SelectorImageView rightAlignButton;
    private View.OnClickListener rightAlignListener;
    private FrameLayout rightLayout;
    private SelectorImageView shadowBottomButton;
    /**
     * Parallel to shadowLayers: index i pairs a button with its direction, 0 right, 1
     * right-bottom, 2 bottom, 3 left-bottom, 4 top, 5 left-top.
     */
    private SelectorImageView[] shadowButtons;
    private SelectorImageView shadowLeftBottomButton;
    private SelectorImageView shadowLeftTopButton;
    private TextSticker.ShadowDirection[] shadowLayers;
    private SelectorImageView shadowRightBottomButton;
    private SelectorImageView shadowRightButton;
    private ShadowSeekBar shadowSeekBar;
    private SelectorImageView shadowTopButton;
    private TextFixedView textFixedView;

    /**
     * Sets CENTER on the text at once; the three align buttons switch selection 100 ms later,
     * leaving exactly one selected.
     */
    private View.OnClickListener centerAlignListener = new View.OnClickListener() {

        public void onClick(View view) {
            textFixedView.setTextAlign( TextSticker.Alignment.CENTER );
            handler.postDelayed(new Runnable() {

                public void run() {
                    leftAlignButton.setSelected( false );
                    centerAlignButton.setSelected( true );
                    rightAlignButton.setSelected( false );
                }
            }, 100);
        }
    };
    /**
     * Same as the center listener, but for LEFT.
     */
    private View.OnClickListener leftAlignListener = new View.OnClickListener() {

        public void onClick(View view) {
            textFixedView.setTextAlign( TextSticker.Alignment.LEFT );
            handler.postDelayed(new Runnable() {

                public void run() {
                    leftAlignButton.setSelected( true );
                    centerAlignButton.setSelected( false );
                    rightAlignButton.setSelected( false );
                }
            }, 100);
        }
    };

    /**
     * currentShadowIndex and rightAlignListener are set before initViews, because initViews
     * selects shadowButtons[currentShadowIndex] and attaches rightAlignListener. The left and
     * center listeners are field initialisers, so they already exist here.
     */
    public SettingView(Context context) {
        super( context );
        this.currentShadowIndex = 1;
        this.rightAlignListener = new View.OnClickListener() {

            public void onClick(View view) {
                textFixedView.setTextAlign( TextSticker.Alignment.RIGHT );
                handler.postDelayed(new Runnable() {

                    public void run() {
                        leftAlignButton.setSelected( false );
                        centerAlignButton.setSelected( false );
                        rightAlignButton.setSelected( true );
                    }
                }, 100);
            }
        };
        this.handler = new Handler();
        initViews();
    }

    /**
     * Tapping the selected button again turns the shadow off, but only if the text's layer still
     * matches that button, and it clears the index so that no button counts as selected.
     */
    private void selectShadow(final int i) {
        if (i == this.currentShadowIndex) {
            this.handler.postDelayed(new Runnable() {

                public void run() {
                    // The direction check lets the task skip the reset if the text's layer was
                    // changed elsewhere during the 100 ms gap.
                    if (textFixedView.getPaintShadowLayer() == shadowLayers[i]) {
                        textFixedView.setPaintShadowLayer(TextSticker.ShadowDirection.NONE);
                        shadowButtons[i].setSelected( false );
                    }
                }
            }, 100);
            // The index is cleared at once, not in the task, so the next tap on any button takes
            // the select path below.
            this.currentShadowIndex = -1;
            return;
        }
        // Example: with index 1 and a tap on button 2, after 100 ms button 1 is deselected, button
        // 2 is selected, the text gets BOTTOM and the index becomes 2.
        this.handler.postDelayed(new Runnable() {

            public void run() {
                // The index is read when the task runs, so after a toggle-off (-1) there is no
                // previous button to deselect.
                if (currentShadowIndex >= 0) {
                    shadowButtons[currentShadowIndex].setSelected( false );
                }
                shadowButtons[i].setSelected( true );
                textFixedView.setPaintShadowLayer(shadowLayers[i]);
                currentShadowIndex = i;
            }
        }, 100);
    }

    /**
     * Any exception in the block is printed and skips every remaining step, including setting the
     * texts and sizing the gallery.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        TextView textView = (TextView) findViewById( R.id.setting_title_text );
        TextView textView2 = (TextView) findViewById( R.id.setting_subtitle_text );
        try {
            // Screens whose width, as DensityUtils reports it, is 480 or less get 70 dp and 40 dp
            // rows, 30 dp title and subtitle heights and the shared typeface at index 20. tfList
            // therefore needs at least 21 entries on those screens.
            if (DensityUtils.getScreenWidth( getContext() ) <= 480) {
                View firstRow = findViewById( R.id.setting_first_row );
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstRow.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(getContext(), 70.0f);
                firstRow.setLayoutParams( layoutParams );
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) textView.getLayoutParams();
                layoutParams2.height = DensityUtils.dp2px(getContext(), 30.0f);
                textView.setLayoutParams( layoutParams2 );
                textView.setTypeface( InstaTextView.getTfList().get( 20 ) );
                View secondRow = findViewById( R.id.setting_second_row );
                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) secondRow.getLayoutParams();
                layoutParams3.height = DensityUtils.dp2px(getContext(), 40.0f);
                secondRow.setLayoutParams( layoutParams3 );
                FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) textView2.getLayoutParams();
                layoutParams4.height = DensityUtils.dp2px(getContext(), 30.0f);
                textView2.setLayoutParams( layoutParams4 );
                textView2.setTypeface( InstaTextView.getTfList().get( 20 ) );
            }
            textView.setText( titleText );
            textView2.setText( subtitleText );
            int galleryHeightDp = DensityUtils.px2dp( getContext(), getResources().getDimension( R.dimen.text_setting_gallery_height ) );
            // The gallery takes the new width w, and a height rounded through dp; 48 is its layout
            // weight.
            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams( w, DensityUtils.dp2px(getContext(), (float) galleryHeightDp), 48.0f );
            this.colorGalleryView.setLayoutParams( layoutParams5 );
            // galleryHeightDp / 5 * 4 divides as integers first: 52 dp gives 10 * 4 = 40, the same
            // as 50 dp.
            this.colorGalleryView.setGalleryLayout(20, galleryHeightDp / 5 * 4, 0, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the target view and replaces the gallery's color listener. Call it before any control
     * is used, because the listeners use textFixedView directly.
     */
    public void setTextFixedView(TextFixedView view) {
        this.textFixedView = view;
        this.colorGalleryView.setListener( new ColorListener() {
            private boolean enabled = true;

            @Override
            public void onColorSelected(int color) {
                int i = 0;
                // Looks up the chosen color in ColorPalette by exact match and stores the first
                // matching index through setMaxLength. updateFromTextView later reads that index
                // back to place the gallery pointer. A color not in the palette, or a missing
                // drawer, changes nothing. Example: a color equal to ColorPalette.getColor(3)
                // becomes the side-traces color, and 3 is stored.
                while (textFixedView.getTextDrawer() != null && this.enabled && i < ColorPalette.colorCount) {
                    if (color == ColorPalette.getColor(i)) {
                        textFixedView.setSideTracesColor(color);
                        textFixedView.getTextDrawer().setMaxLength(i);
                        textFixedView.invalidate();
                        break;
                    }
                    i++;
                }
                if (!this.enabled) {
                    this.enabled = true;
                }
            }
        } );
    }

    /**
     * Selects the shadow whose direction name equals pos, through selectShadow, so naming the
     * already selected direction turns the shadow off instead. Example: "BOTTOM" leads to
     * selectShadow(2); a name that matches no entry, such as NONE, does nothing.
     */
    public void setpos(String pos) {
        int i = 0;
        while (i < this.shadowLayers.length) {
            if (this.shadowLayers[i].name().equals( pos )) {
                selectShadow( i );
            }
            i++;
        }
    }

    /**
     * Inflates the layout into this view and wires every control; each button gets its image path
     * or drawable id before initImage is called. It starts with left alignment and the shadow
     * button at currentShadowIndex selected. initColorGallery runs last and is where
     * colorGalleryView is found, which onSizeChanged and setTextFixedView rely on.
     */
    private void initViews() {
        ((LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE )).inflate(R.layout.view_text_setting, this, true);
        this.shadowSeekBar = (ShadowSeekBar) findViewById( R.id.shadow_seek_bar );
        this.leftLayout = (FrameLayout) findViewById( R.id.align_left_layout );
        this.centerLayout = (FrameLayout) findViewById( R.id.align_center_layout );
        this.rightLayout = (FrameLayout) findViewById( R.id.align_right_layout );
        this.leftAlignButton = (SelectorImageView) findViewById( R.id.align_left_button );
        this.centerAlignButton = (SelectorImageView) findViewById( R.id.align_center_button );
        this.rightAlignButton = (SelectorImageView) findViewById( R.id.align_right_button );
        this.shadowRightButton = (SelectorImageView) findViewById( R.id.shadow_right_button );
        this.shadowRightBottomButton = (SelectorImageView) findViewById( R.id.shadow_right_bottom_button );
        this.shadowBottomButton = (SelectorImageView) findViewById( R.id.shadow_bottom_button );
        this.shadowLeftBottomButton = (SelectorImageView) findViewById( R.id.shadow_left_bottom_button );
        this.shadowTopButton = (SelectorImageView) findViewById( R.id.shadow_top_button );
        this.shadowLeftTopButton = (SelectorImageView) findViewById( R.id.shadow_left_top_button );
        // Listeners go on both the layout cell and its button, so a tap on either one aligns the
        // text.
        this.leftLayout.setOnClickListener( this.leftAlignListener );
        this.leftAlignButton.setOnClickListener( this.leftAlignListener );
        this.centerLayout.setOnClickListener( this.centerAlignListener );
        this.centerAlignButton.setOnClickListener( this.centerAlignListener );
        this.rightLayout.setOnClickListener( this.rightAlignListener );
        this.rightAlignButton.setOnClickListener( this.rightAlignListener );
        this.leftAlignButton.setImgPath( "text/text_ui/img_text_left.png" );
        this.leftAlignButton.setImgPressedPath( "text/text_ui/img_text_left_bai.png" );
        this.centerAlignButton.setImgPath( "text/text_ui/img_text_center.png" );
        this.centerAlignButton.setImgPressedPath( "text/text_ui/img_text_center_bai.png" );
        this.rightAlignButton.setImgPath( "text/text_ui/img_text_right.png" );
        this.rightAlignButton.setImgPressedPath( "text/text_ui/img_text_right_bai.png" );
        this.shadowRightButton.setImgID( R.drawable.imgr1 );
        this.shadowRightButton.setImgPressedID( R.drawable.imgr );
        this.shadowRightBottomButton.setImgID( R.drawable.imgrb1 );
        this.shadowRightBottomButton.setImgPressedID( R.drawable.imgrb );
        this.shadowBottomButton.setImgID( R.drawable.imgb1 );
        this.shadowBottomButton.setImgPressedID( R.drawable.imgb );
        this.shadowLeftBottomButton.setImgID( R.drawable.imglb1 );
        this.shadowLeftBottomButton.setImgPressedID( R.drawable.imglb );
        this.shadowTopButton.setImgPressedID( R.drawable.imgt );
        this.shadowTopButton.setImgID( R.drawable.imgt1 );
        this.shadowLeftTopButton.setImgPressedID( R.drawable.imglt );
        this.shadowLeftTopButton.setImgID( R.drawable.imglt1 );
        this.shadowButtons = new SelectorImageView[]{this.shadowRightButton, this.shadowRightBottomButton, this.shadowBottomButton, this.shadowLeftBottomButton, this.shadowTopButton, this.shadowLeftTopButton};
        this.shadowLayers = new TextSticker.ShadowDirection[]{TextSticker.ShadowDirection.RIGHT, TextSticker.ShadowDirection.RIGHT_BOTTOM, TextSticker.ShadowDirection.BOTTOM, TextSticker.ShadowDirection.LEFT_BOTTOM, TextSticker.ShadowDirection.TOP, TextSticker.ShadowDirection.LEFT_TOP};
        this.leftAlignButton.initImage();
        this.centerAlignButton.initImage();
        this.rightAlignButton.initImage();
        this.shadowRightButton.initImage();
        this.shadowRightBottomButton.initImage();
        this.shadowBottomButton.initImage();
        this.shadowLeftBottomButton.initImage();
        this.shadowTopButton.initImage();
        this.shadowLeftTopButton.initImage();
        // With the constructors' value of 1, this selects the right-bottom button; the text itself
        // is not changed.
        this.shadowButtons[this.currentShadowIndex].setSelected( true );
        this.leftAlignButton.setSelected( true );
        // Each listener passes its button's position in shadowButtons; the top and left-top
        // listeners are registered in swapped order but still pass 4 and 5.
        this.shadowRightButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectShadow(0);
            }
        });
        this.shadowRightBottomButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                selectShadow(1);
            }
        });
        this.shadowBottomButton.setOnClickListener( new View.OnClickListener() {

            public void onClick(View view) {
                selectShadow( 2 );
            }
        } );
        this.shadowLeftBottomButton.setOnClickListener( new View.OnClickListener() {

            public void onClick(View view) {
                selectShadow( 3 );
            }
        } );
        this.shadowLeftTopButton.setOnClickListener( new View.OnClickListener() {

            public void onClick(View view) {
                selectShadow( 5 );
            }
        } );
        this.shadowTopButton.setOnClickListener( new View.OnClickListener() {

            public void onClick(View view) {
                selectShadow( 4 );
            }
        } );
        this.shadowSeekBar.setListener( new ShadowSeekBar.ShadowListener() {
        });
        initColorGallery();
    }

    public void resetSeekBar() {
        this.shadowSeekBar.reset();
    }

    /**
     * Copies the drawer's state back into the controls. The stored palette index moves the gallery
     * pointer, the shadow direction sets the seek bar position, and the alignment sets the align
     * buttons at once, with no delay. The shadow buttons and currentShadowIndex are left as they
     * are.
     */
    public void updateFromTextView() {
        // Nothing is updated unless textFixedView and its drawer exist.
        if (this.textFixedView == null || this.textFixedView.getTextDrawer() == null) {
            return;
        }
        int maxLength = this.textFixedView.getTextDrawer().getMaxLength();
        // Negative values leave the gallery pointer where it is.
        if (maxLength >= 0) {
            this.colorGalleryView.setPointTo( maxLength );
        }
        TextSticker.ShadowDirection shadowDirection = this.textFixedView.getTextDrawer().getShadowDirection();
        // The loop finds the direction's position in values(), which is its ordinal; for example,
        // the third constant gives position 2. A null direction matches nothing and leaves the
        // seek bar unchanged.
        TextSticker.ShadowDirection[] values = TextSticker.ShadowDirection.values();
        int i = 0;
        while (true) {
            if (i >= values.length) {
                break;
            } else if (shadowDirection == values[i]) {
                this.shadowSeekBar.setNowPosition(i);
                break;
            } else {
                i++;
            }
        }
        switch (this.textFixedView.getTextDrawer().getAlignment()) {
            case LEFT:
                this.leftAlignButton.setSelected( true );
                this.centerAlignButton.setSelected( false );
                this.rightAlignButton.setSelected( false );
                return;
            case CENTER:
                this.leftAlignButton.setSelected( false );
                this.centerAlignButton.setSelected( true );
                this.rightAlignButton.setSelected( false );
                return;
            case RIGHT:
                this.leftAlignButton.setSelected( false );
                this.centerAlignButton.setSelected( false );
                this.rightAlignButton.setSelected( true );
                return;
            // Any other alignment leaves the buttons as they are.
            default:
                return;
        }
    }

    /**
     * Finds the gallery and the side-traces button and gives the gallery focus and a white
     * pointer. A click toggles side traces on the text and mirrors that state in the button's
     * selection and the gallery's focusability. setTextFixedView must have run before the first
     * click.
     */
    void initColorGallery() {
        this.colorGalleryView = (ColorGalleryView) findViewById( R.id.color_gallery_view );
        this.sideTracesButton = (ImageView) findViewById( R.id.side_traces_button );
        this.colorGalleryView.setFocusable( true );
        this.colorGalleryView.setPointerColor( getResources().getColor( R.color.white ) );
        this.sideTracesButton.setOnClickListener( new View.OnClickListener() {

            public void onClick(View view) {
                if (textFixedView.isShowSideTraces()) {
                    textFixedView.setShowSideTraces( false );
                    sideTracesButton.setSelected( false );
                    colorGalleryView.setFocusable( false );
                } else {
                    textFixedView.setShowSideTraces( true );
                    sideTracesButton.setSelected( true );
                    colorGalleryView.setFocusable( true );
                }
                if (textFixedView != null) {
                    textFixedView.invalidate();
                }
            }
        } );
    }

    /**
     * Same setup as the one-argument constructor, used when inflating from XML; the right-align
     * listener is built the same way.
     */
    public SettingView(Context context, AttributeSet attrset) {
        super( context, attrset );
        this.currentShadowIndex = 1;
        this.rightAlignListener = new View.OnClickListener() {

            public void onClick(View view) {
                textFixedView.setTextAlign( TextSticker.Alignment.RIGHT );
                handler.postDelayed(new Runnable() {

                    public void run() {
                        leftAlignButton.setSelected( false );
                        centerAlignButton.setSelected( false );
                        rightAlignButton.setSelected( true );
                    }
                }, 100);
            }
        };
        this.handler = new Handler();
        initViews();
    }
}
