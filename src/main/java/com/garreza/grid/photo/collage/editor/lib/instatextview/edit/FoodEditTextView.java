/*
 * A compact text editor overlay with left, right and close controls. Left and right each reset the
 * text view's current sticker and reconfigure it with a single side layer, then hand it back to
 * the text view. Close hides the keyboard and finishes the edit through the InstaTextView. Like
 * EditTextView, it keeps the first height as a baseline. When a later height returns to the
 * baseline while editing, it cancels and resets the InstaTextView edit, but it sizes no keyboard
 * spacer.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.text.TextLayerGroup;
import com.garreza.grid.photo.collage.editor.text.TextSticker;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.utils.SelectorImageView;

public class FoodEditTextView extends FrameLayout {
    private View centerButton;
    private View leftButton;
    private ImageView leftIcon;
    private View rightButton;
    private ImageView rightIcon;
    /**
     * The sticker most recently reconfigured by the left or right button. It is the same object
     * the text view holds.
     */
    private TextSticker textDrawer;
    View rootView;
    private InstaTextView instaTextView;
    private FrameLayout contentLayout;
    private InputMethodManager inputMethodManager;
    private SelectorImageView okIcon;
    private TextFixedView textView;
    private Handler handler = new Handler();
    /**
     * Stays false until the first posted size check runs while the keyboard is active. Until then,
     * a height at the baseline is not taken as the keyboard closing.
     */
    private boolean initialized = false;
    /**
     * Starts true and is cleared by closeEditor. While it is false, the posted size check does
     * nothing.
     */
    private boolean editing = true;
    /**
     * Baseline height, taken from the first call that reports a nonzero height.
     */
    private int baseHeight = 0;

    public FoodEditTextView(Context context) {
        super(context);
        initViews();
    }

    public FoodEditTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public FoodEditTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    public InstaTextView getInstaTextView() {
        return this.instaTextView;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        if (this.baseHeight == 0) {
            this.baseHeight = h;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (FoodEditTextView.this.inputMethodManager != null && FoodEditTextView.this.editing && FoodEditTextView.this.inputMethodManager.isActive()) {
                    // contentLayout is resized to the new size before the baseline comparison.
                    FoodEditTextView.this.contentLayout.setLayoutParams(new LayoutParams(w, h));
                    // Height taken away from the initial height, i.e. by the soft keyboard
                    int diff = FoodEditTextView.this.baseHeight - h;
                    // For example, with a baseline of 1920, a keyboard at h=1200 gives diff=720
                    // and nothing happens. Back at h=1920, diff=0 and the edit is ended if the
                    // view is visible and initialized.
                    if (FoodEditTextView.this.initialized && FoodEditTextView.this.getVisibility() == View.VISIBLE && diff == 0) {
                        FoodEditTextView.this.updateInstaTextView();
                    }
                    // The first qualifying pass only arms the flag, so the initial layout never
                    // ends the edit.
                    if (!FoodEditTextView.this.initialized) {
                        FoodEditTextView.this.initialized = true;
                    }
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Always returns true, so touches stop at this overlay.
        super.onTouchEvent(motionEvent);
        return true;
    }

    public void setInstaTextView(InstaTextView instaTextView2) {
        this.instaTextView = instaTextView2;
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // GONE falls through unchanged.
        if (i == View.VISIBLE) {
            this.textView.onVisible();
        } else if (i == View.INVISIBLE) {
            this.textView.onHidden();
            // Only the ok icon loads an image here, so it is the only one released when hidden.
            this.okIcon.releaseImage();
        }
    }

    private void initViews() {
        this.rootView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.text_food_layout, null);
        this.contentLayout = (FrameLayout) this.rootView.findViewById(R.id.root_layout);
        this.leftButton = this.rootView.findViewById(R.id.tab_left);
        this.rightButton = this.rootView.findViewById(R.id.tab_right);
        this.centerButton = this.rootView.findViewById(R.id.tab_delete);
        this.textView = (TextFixedView) this.rootView.findViewById(R.id.text_view);
        this.leftIcon = (ImageView) this.rootView.findViewById(R.id.tab_btn_left);
        this.rightIcon = (ImageView) this.rootView.findViewById(R.id.tab_btn_right);
        this.okIcon = (SelectorImageView) this.rootView.findViewById(R.id.tab_btn_ok);
        // The ok icon uses different images for its normal and pressed states.
        this.okIcon.setImgPath("text/text_ui/text_xz_ok.png");
        this.okIcon.setImgPressedPath("text/text_ui/text_ok_pd.png");
        this.okIcon.loadImage();
        this.okIcon.setTouchFlag(false);
        this.inputMethodManager = (InputMethodManager) this.textView.getContext().getSystemService("input_method");
        OnClickListener leftClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This acts only when the left icon is not already selected. The text view must
                // hold a drawer, since reset is called on it directly. The drawer is configured
                // with only a LeftLayer in the second slot, enabled, and set back so the text view
                // picks up the change.
                if (!FoodEditTextView.this.leftIcon.isSelected()) {
                    FoodEditTextView.this.selectLeft();
                    FoodEditTextView.this.textDrawer = FoodEditTextView.this.textView.getTextDrawer();
                    FoodEditTextView.this.textDrawer.reset();
                    FoodEditTextView.this.textDrawer.configure(null, new TextLayerGroup.LeftLayer(FoodEditTextView.this.textDrawer, FoodEditTextView.this.getResources().getDrawable(R.drawable.front_sticker), new RectF(-10.0f, -0.5f, 0.4f, 1.0f)), null, null, null);
                    FoodEditTextView.this.textDrawer.setEnabled(true);
                    FoodEditTextView.this.textView.setTextDrawer(FoodEditTextView.this.textDrawer);
                }
            }
        };
        OnClickListener rightClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the left button. It acts only when the right icon is unselected,
                // puts a RightLayer in the fourth slot and disables the drawer instead of enabling
                // it.
                if (!FoodEditTextView.this.rightIcon.isSelected()) {
                    FoodEditTextView.this.selectRight();
                    FoodEditTextView.this.textDrawer = FoodEditTextView.this.textView.getTextDrawer();
                    FoodEditTextView.this.textDrawer.reset();
                    FoodEditTextView.this.textDrawer.configure(null, null, null, new TextLayerGroup.RightLayer(FoodEditTextView.this.textDrawer, FoodEditTextView.this.getResources().getDrawable(R.drawable.front_sticker), new RectF(10.0f, -0.5f, 0.4f, 1.0f)), null);
                    FoodEditTextView.this.textDrawer.setEnabled(false);
                    FoodEditTextView.this.textView.setTextDrawer(FoodEditTextView.this.textDrawer);
                }
            }
        };
        OnClickListener closeClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is read before closeEditor clears the text view, so the sticker being
                // edited is the one finished.
                FoodEditTextView.this.closeEditor(FoodEditTextView.this.textView.getTextDrawer());
            }
        };
        this.leftButton.setOnClickListener(leftClickListener);
        this.rightButton.setOnClickListener(rightClickListener);
        // The tab_delete container and the ok icon both close the editor.
        this.centerButton.setOnClickListener(closeClickListener);
        this.leftIcon.setOnClickListener(leftClickListener);
        this.rightIcon.setOnClickListener(rightClickListener);
        this.okIcon.setOnClickListener(closeClickListener);
        // The content starts at full screen size until the first posted size check resizes it.
        this.contentLayout.setLayoutParams(new LayoutParams(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext())));
        addView(this.rootView);
    }

    /**
     * Left and right selection are exclusive. These flags drive the isSelected guards in the two
     * click listeners.
     */
    private void selectLeft() {
        this.leftIcon.setSelected(true);
        this.rightIcon.setSelected(false);
    }

    private void selectRight() {
        this.leftIcon.setSelected(false);
        this.rightIcon.setSelected(true);
    }

    /**
     * Clears the text view, hides the keyboard and clears editing, so the resize from the closing
     * keyboard is ignored. It then finishes the given sticker. setInstaTextView must already have
     * been called, because finishTextEdit is invoked on instaTextView directly.
     */
    public void closeEditor(TextSticker l) {
        this.textView.setTextDrawer(null);
        this.inputMethodManager.hideSoftInputFromWindow(this.textView.getWindowToken(), 0);
        this.editing = false;
        this.instaTextView.finishTextEdit(l);
        if (this.instaTextView != null) {
            this.instaTextView.cancelEditText();
        }
    }

    /**
     * Cancels and then resets the InstaTextView edit. It does nothing when no InstaTextView is
     * set.
     */
    public void updateInstaTextView() {
        if (this.instaTextView != null) {
            this.instaTextView.cancelEditText();
            this.instaTextView.resetTextEdit();
        }
    }
}
