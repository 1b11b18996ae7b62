/*
 * A full-screen text editor that inflates a layout holding a TextFixedView and a tab bar with
 * keyboard, font, color, setting and delete tabs. Each tab click first calls hidePanels to close
 * every panel and the soft keyboard, then opens its own panel and swaps the tab icons.
 * showTextDrawer loads a TextSticker and opens the keyboard. removeTextDrawer, or the keyboard
 * closing on its own, hands control back to the InstaTextView. onSizeChanged keeps the first
 * height it sees as a baseline and compares later heights against it. It uses the difference to
 * size a spacer panel and to detect that the keyboard has closed.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.text.TextSticker;
import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.EditColorView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.InstaTextView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.textview.SettingView;
import com.garreza.grid.photo.collage.editor.lib.instatextview.utils.SelectorImageView;

import java.util.HashMap;
import java.util.Map;

public class EditTextView extends FrameLayout {
    private EditColorView colorView;
    /**
     * The inflated layout, added in initViews as this view's child that fills it.
     */
    View rootView;
    private String shadowName;
    private InstaTextView instaTextView;
    private View keyboardButton;
    private View fontButton;
    private View colorTab;
    private View settingButton;
    private FrameLayout rootLayout;
    private View deleteButton;
    private SelectorImageView keyboardIcon;
    private SelectorImageView fontIcon;
    private SelectorImageView colorIcon;
    private SelectorImageView settingIcon;
    private FrameLayout keyboardPanel;
    private ListView fontList;
    private RelativeLayout colorPanel;
    private RelativeLayout settingPanel;
    private InputMethodManager inputMethodManager;
    /**
     * The editing surface. The font adapter, color view and setting view all get this same
     * instance and write their changes to it.
     */
    private TextFixedView textView;
    private FontListAdapter fontAdapter;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this view.
     */
    private Handler handler = new Handler();
    /**
     * Stays false until the first posted size check runs while the keyboard is active. Until then,
     * a height equal to the baseline is not taken as the keyboard closing.
     */
    private boolean layoutReady = false;
    /**
     * Set true by showTextDrawer and by the keyboard tab, and cleared by hidePanels. While it is
     * false, the posted size check does nothing.
     */
    private boolean editing = true;
    /**
     * Baseline height, taken from the first call that reports a nonzero height. A zero height
     * leaves it at 0, so the next call sets it instead.
     */
    private int baseHeight = 0;
    private SettingView settingView;

    public EditTextView(Context context) {
        super(context);
        initViews();
    }

    public EditTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public EditTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    public InstaTextView getInstaTextView() {
        return this.instaTextView;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("Test", "onSizeChanged: w:" + w + " h:" + h);
        // The baseline is set once and never updated, so every later keyboard height is measured
        // against this first size.
        if (this.baseHeight == 0) {
            this.baseHeight = h;
        }
        // The resize work is posted to run after the current size-change callback returns, instead
        // of changing layout params inside it.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (EditTextView.this.inputMethodManager != null && EditTextView.this.editing && EditTextView.this.inputMethodManager.isActive()) {
                    EditTextView.this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                    // Height taken away from the initial height, i.e. by the soft keyboard
                    int i = EditTextView.this.baseHeight - h;
                    // For example, with a baseline of 1920 and the keyboard open at h=1200, i=720
                    // and the spacer gets 720. When the keyboard closes, h=1920 and i=0, and the
                    // edit is ended if the view is visible and layoutReady is set.
                    if (EditTextView.this.layoutReady && EditTextView.this.getVisibility() == View.VISIBLE && i == 0) {
                        EditTextView.this.updateInstaTextView();
                    }
                    // Only the first qualifying pass arms the flag. An initial layout at the
                    // baseline height therefore never ends the edit.
                    if (!EditTextView.this.layoutReady) {
                        EditTextView.this.layoutReady = true;
                    }
                    // The spacer panel takes the height the keyboard removed, so the tab bar sits
                    // above the keyboard. It is 0 once the keyboard has closed.
                    EditTextView.this.keyboardPanel.setLayoutParams(new LinearLayout.LayoutParams(w, i));
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Always returns true, so touches stop at this overlay and never reach views beneath it.
        super.onTouchEvent(motionEvent);
        return true;
    }

    public void setInstaTextView(InstaTextView instaTextView2) {
        this.instaTextView = instaTextView2;
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // GONE matches neither branch.
        if (i == View.VISIBLE) {
            // On show, the text view resumes and any setting seek bars are reset.
            this.textView.onVisible();
            hideSettings();
        } else if (i == View.INVISIBLE) {
            this.textView.onHidden();
            if (this.settingView != null) {
                this.settingView.resetSeekBar();
            }
            // When hidden, the tab icons release their loaded images. This method does not reload
            // them; loadImage in a tab click does.
            this.keyboardIcon.releaseImage();
            this.fontIcon.releaseImage();
            this.colorIcon.releaseImage();
            this.settingIcon.releaseImage();
        }
    }

    private void initColorPanel() {
        this.colorPanel = (RelativeLayout) this.rootView.findViewById(R.id.color_panel);
        this.colorView = (EditColorView) this.rootView.findViewById(R.id.color_view);
        // The text view is the color listener, so a picked color goes straight to it.
        this.colorView.setColorListener(this.textView);
    }

    /**
     * Pushes the current text drawer's state into whichever option controls exist. The font
     * adapter gets the drawer's getMaxWidth() value as its selected index. Each step is skipped if
     * its control was not built.
     */
    private void refreshSettings() {
        if (this.fontAdapter != null) {
            this.fontAdapter.setSelectedIndex(this.textView.getTextDrawer().getMaxWidth());
        }
        if (this.colorView != null) {
            this.colorView.syncWithTextDrawer();
        }
        if (this.settingView != null) {
            this.settingView.updateFromTextView();
        }
    }

    private void initFontList() {
        // The adapter receives textView, so it must run after initViews has found textView.
        this.fontAdapter = new FontListAdapter(getContext());
        this.fontAdapter.setTextView(this.textView);
        this.fontList.setAdapter(this.fontAdapter);
    }

    private void initSettingView() {
        this.settingPanel = (RelativeLayout) this.rootView.findViewById(R.id.setting_panel);
        this.settingView = (SettingView) this.rootView.findViewById(R.id.setting_view);
        this.settingView.setTextFixedView(this.textView);
    }

    private void initViews() {
        // Steps run in order. All views are found first, because the listeners and the three init
        // methods below dereference them.
        this.rootView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.text_edit_layout, null);
        this.rootLayout = (FrameLayout) this.rootView.findViewById(R.id.root_layout);
        this.keyboardPanel = (FrameLayout) this.rootView.findViewById(R.id.keyboard_layout);
        this.keyboardButton = this.rootView.findViewById(R.id.tab_keyboard);
        this.fontButton = this.rootView.findViewById(R.id.tab_font);
        this.colorTab = this.rootView.findViewById(R.id.tab_color);
        this.settingButton = this.rootView.findViewById(R.id.tab_setting);
        this.deleteButton = this.rootView.findViewById(R.id.tab_delete);
        this.fontList = (ListView) this.rootView.findViewById(R.id.list_font);
        this.textView = (TextFixedView) this.rootView.findViewById(R.id.text_view);
        this.keyboardIcon = (SelectorImageView) this.rootView.findViewById(R.id.tab_btn_keyboard);
        // Normal and pressed images use the same path. The keyboard icon starts with the image the
        // keyboard tab sets, matching the initial editing=true state.
        this.keyboardIcon.setImgPath("text/text_ui/img_keyboard_bai.png");
        this.keyboardIcon.setImgPressedPath("text/text_ui/img_keyboard_bai.png");
        this.keyboardIcon.loadImage();
        this.fontIcon = (SelectorImageView) this.rootView.findViewById(R.id.tab_btn_font);
        this.fontIcon.setImgPath("text/text_ui/img_text.png");
        this.fontIcon.setImgPressedPath("text/text_ui/img_text.png");
        this.fontIcon.loadImage();
        this.colorIcon = (SelectorImageView) this.rootView.findViewById(R.id.tab_btn_color);
        this.colorIcon.setImgPath("text/text_ui/img_text_color.png");
        this.colorIcon.setImgPressedPath("text/text_ui/img_text_color.png");
        this.colorIcon.loadImage();
        this.settingIcon = (SelectorImageView) this.rootView.findViewById(R.id.tab_btn_setting);
        this.settingIcon.setImgPath("text/text_ui/img_text_edit.png");
        this.settingIcon.setImgPressedPath("text/text_ui/img_text_edit.png");
        this.settingIcon.loadImage();
        // Keyboard show and hide calls all go through this manager, taken from the text view's
        // context.
        this.inputMethodManager = (InputMethodManager) this.textView.getContext().getSystemService("input_method");
        try {
            this.textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // An editor action with key code 66 is reported as handled. Any other action,
                    // or one without a key event, falls back to default handling.
                    if (keyEvent != null && keyEvent.getKeyCode() == 66) {
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        OnClickListener keyboardClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel switch runs only when this tab is not already selected. It reopens the
                // keyboard and sets editing, so onSizeChanged reacts to the resize again.
                if (!EditTextView.this.keyboardButton.isSelected()) {
                    EditTextView.this.hidePanels();
                    EditTextView.this.inputMethodManager.showSoftInput(EditTextView.this.textView, 0);
                    EditTextView.this.editing = true;
                    EditTextView.this.keyboardButton.setSelected(true);
                    if (!EditTextView.this.textView.isShowCaretFlag()) {
                        EditTextView.this.textView.setShowCaretFlag(true);
                    }
                    EditTextView.this.textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                            if (keyEvent != null && keyEvent.getKeyCode() == 66) {
                                return true;
                            }
                            return false;
                        }
                    });
                }
                // The icon swap runs on every click, even when the tab was already selected. This
                // tab's icon takes its highlighted image and the others return to their defaults.
                EditTextView.this.keyboardIcon.setImgPath("text/text_ui/img_keyboard_bai.png");
                EditTextView.this.keyboardIcon.setImgPressedPath("text/text_ui/img_keyboard_bai.png");
                EditTextView.this.keyboardIcon.loadImage();
                EditTextView.this.fontIcon.setImgPath("text/text_ui/img_text.png");
                EditTextView.this.fontIcon.setImgPressedPath("text/text_ui/img_text.png");
                EditTextView.this.fontIcon.loadImage();
                EditTextView.this.colorIcon.setImgPath("text/text_ui/img_text_color.png");
                EditTextView.this.colorIcon.setImgPressedPath("text/text_ui/img_text_color.png");
                EditTextView.this.colorIcon.loadImage();
                EditTextView.this.settingIcon.setImgPath("text/text_ui/img_text_edit.png");
                EditTextView.this.settingIcon.setImgPressedPath("text/text_ui/img_text_edit.png");
                EditTextView.this.settingIcon.loadImage();
                // The tab choice is reported to the static helper only when one has been set.
                if (InstaTextView.helper != null) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("editButton", "key");
                    InstaTextView.helper.onEvent("TextWidget", hashMap);
                }
            }
        };
        OnClickListener fontClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not already selected, this shows the font list, marks the font tab and
                // hides the caret. The keyboard was already closed by hidePanels.
                if (!EditTextView.this.fontButton.isSelected()) {
                    EditTextView.this.hidePanels();
                    if (EditTextView.this.fontList != null) {
                        EditTextView.this.fontList.setVisibility(View.VISIBLE);
                    }
                    EditTextView.this.fontButton.setSelected(true);
                    if (EditTextView.this.textView.isShowCaretFlag()) {
                        EditTextView.this.textView.setShowCaretFlag(false);
                    }
                }
                EditTextView.this.keyboardIcon.setImgPath("text/text_ui/img_text_keyboard.png");
                EditTextView.this.keyboardIcon.setImgPressedPath("text/text_ui/img_text_keyboard.png");
                EditTextView.this.keyboardIcon.loadImage();
                EditTextView.this.fontIcon.setImgPath("text/text_ui/img_text_bai.png");
                EditTextView.this.fontIcon.setImgPressedPath("text/text_ui/img_text_bai.png");
                EditTextView.this.fontIcon.loadImage();
                EditTextView.this.colorIcon.setImgPath("text/text_ui/img_text_color.png");
                EditTextView.this.colorIcon.setImgPressedPath("text/text_ui/img_text_color.png");
                EditTextView.this.colorIcon.loadImage();
                EditTextView.this.settingIcon.setImgPath("text/text_ui/img_text_edit.png");
                EditTextView.this.settingIcon.setImgPressedPath("text/text_ui/img_text_edit.png");
                EditTextView.this.settingIcon.loadImage();
                if (InstaTextView.helper != null) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("editButton", "Font");
                    InstaTextView.helper.onEvent("TextWidget", hashMap);
                }
            }
        };
        OnClickListener deleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is read from the text view before removeTextDrawer clears it, so the
                // sticker being edited is the one finished.
                EditTextView.this.removeTextDrawer(EditTextView.this.textView.getTextDrawer());
            }
        };
        OnClickListener settingClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not already selected, this shows the setting panel, marks the tab and hides
                // the caret.
                if (!EditTextView.this.settingButton.isSelected()) {
                    EditTextView.this.hidePanels();
                    if (EditTextView.this.settingPanel != null) {
                        EditTextView.this.settingPanel.setVisibility(View.VISIBLE);
                    }
                    EditTextView.this.settingButton.setSelected(true);
                    if (EditTextView.this.textView.isShowCaretFlag()) {
                        EditTextView.this.textView.setShowCaretFlag(false);
                    }
                }
                EditTextView.this.keyboardIcon.setImgPath("text/text_ui/img_text_keyboard.png");
                EditTextView.this.keyboardIcon.setImgPressedPath("text/text_ui/img_text_keyboard.png");
                EditTextView.this.keyboardIcon.loadImage();
                EditTextView.this.fontIcon.setImgPath("text/text_ui/img_text.png");
                EditTextView.this.fontIcon.setImgPressedPath("text/text_ui/img_text.png");
                EditTextView.this.fontIcon.loadImage();
                EditTextView.this.colorIcon.setImgPath("text/text_ui/img_text_color.png");
                EditTextView.this.colorIcon.setImgPressedPath("text/text_ui/img_text_color.png");
                EditTextView.this.colorIcon.loadImage();
                EditTextView.this.settingIcon.setImgPath("text/text_ui/img_edit_bai.png");
                EditTextView.this.settingIcon.setImgPressedPath("text/text_ui/img_edit_bai.png");
                EditTextView.this.settingIcon.loadImage();
                if (InstaTextView.helper != null) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("editButton", "pcp_setting");
                    InstaTextView.helper.onEvent("TextWidget", hashMap);
                }
            }
        };
        OnClickListener colorClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When not already selected, this shows the color panel, marks the tab and hides
                // the caret. Unlike the other panels, colorPanel is used here without a null
                // check.
                if (!EditTextView.this.colorTab.isSelected()) {
                    EditTextView.this.hidePanels();
                    EditTextView.this.colorPanel.setVisibility(View.VISIBLE);
                    EditTextView.this.colorTab.setSelected(true);
                    if (EditTextView.this.textView.isShowCaretFlag()) {
                        EditTextView.this.textView.setShowCaretFlag(false);
                    }
                }
                EditTextView.this.keyboardIcon.setImgPath("text/text_ui/img_text_keyboard.png");
                EditTextView.this.keyboardIcon.setImgPressedPath("text/text_ui/img_text_keyboard.png");
                EditTextView.this.keyboardIcon.loadImage();
                EditTextView.this.fontIcon.setImgPath("text/text_ui/img_text.png");
                EditTextView.this.fontIcon.setImgPressedPath("text/text_ui/img_text.png");
                EditTextView.this.fontIcon.loadImage();
                EditTextView.this.colorIcon.setImgPath("text/text_ui/img_color_bai.png");
                EditTextView.this.colorIcon.setImgPressedPath("text/text_ui/img_color_bai.png");
                EditTextView.this.colorIcon.loadImage();
                EditTextView.this.settingIcon.setImgPath("text/text_ui/img_text_edit.png");
                EditTextView.this.settingIcon.setImgPressedPath("text/text_ui/img_text_edit.png");
                EditTextView.this.settingIcon.loadImage();
                if (InstaTextView.helper != null) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("editButton", "color");
                    InstaTextView.helper.onEvent("TextWidget", hashMap);
                }
            }
        };
        // Each tab container and its icon share one listener, so a tap on either acts the same.
        // Delete has only its container wired.
        this.keyboardButton.setOnClickListener(keyboardClickListener);
        this.fontButton.setOnClickListener(fontClickListener);
        this.deleteButton.setOnClickListener(deleteClickListener);
        this.colorTab.setOnClickListener(colorClickListener);
        this.settingButton.setOnClickListener(settingClickListener);
        this.keyboardIcon.setOnClickListener(keyboardClickListener);
        this.fontIcon.setOnClickListener(fontClickListener);
        this.colorIcon.setOnClickListener(colorClickListener);
        this.settingIcon.setOnClickListener(settingClickListener);
        // The root starts at full screen size until the first posted size check resizes it to the
        // actual view size.
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext())));
        initColorPanel();
        initFontList();
        initSettingView();
        // Passing -1 for both sizes is MATCH_PARENT, so the inflated layout fills this
        // FrameLayout.
        addView(this.rootView, new LayoutParams(-1, -1));
        this.rootView.requestLayout();
    }

    /**
     * Shared reset for tab switches: the panels are gone, all tabs are deselected and the keyboard is
     * closed.
     */
    private void hidePanels() {
        if (this.fontList != null) {
            this.fontList.setVisibility(View.GONE);
        }
        if (this.colorPanel != null) {
            this.colorPanel.setVisibility(View.GONE);
        }
        if (this.settingPanel != null) {
            this.settingPanel.setVisibility(View.GONE);
        }
        this.keyboardButton.setSelected(false);
        this.fontButton.setSelected(false);
        this.colorTab.setSelected(false);
        this.settingButton.setSelected(false);
        // Because editing is cleared here, the posted size check ignores the resize from this
        // keyboard close. Switching tabs therefore does not end the edit.
        this.inputMethodManager.hideSoftInputFromWindow(this.textView.getWindowToken(), 0);
        this.editing = false;
    }

    public void showTextDrawer(TextSticker textSticker) {
        // A null sticker leaves the editor unchanged.
        if (textSticker != null) {
            this.textView.setTextDrawer(textSticker);
            this.textView.setFocusable(true);
            this.textView.setFocusableInTouchMode(true);
            // The text view must be focusable and hold focus before showSoftInput, so the keyboard
            // attaches to it.
            this.textView.requestFocus();
            this.inputMethodManager.showSoftInput(this.textView, 0);
            this.editing = true;
            this.keyboardButton.setSelected(true);
            // This runs after setTextDrawer, so the controls read the newly loaded sticker.
            refreshSettings();
            if (!this.textView.isShowCaretFlag()) {
                this.textView.setShowCaretFlag(true);
            }
            this.textView.setPaintShadowLayer(textSticker.getShadowDirection());
            // The sticker's shadow direction must be non-null, since its name() is read here. The
            // setting view is positioned by that name.
            this.shadowName = textSticker.getShadowDirection().name();
            if (this.settingView != null) {
                this.settingView.setpos(this.shadowName);
            }
            invalidate();
            // textView.refreshLayout runs 300 ms later on the handler.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditTextView.this.textView.refreshLayout();
                }
            }, 300);
        }
    }

    public void hideSettings() {
        if (this.settingView != null) {
            this.settingView.resetSeekBar();
        }
    }

    /**
     * Takes the sticker to finish as a parameter, because the text view's drawer is cleared first.
     * setInstaTextView must already have been called, since finishTextEdit is invoked on
     * instaTextView directly.
     */
    public void removeTextDrawer(TextSticker l) {
        this.textView.setTextDrawer(null);
        hidePanels();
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
