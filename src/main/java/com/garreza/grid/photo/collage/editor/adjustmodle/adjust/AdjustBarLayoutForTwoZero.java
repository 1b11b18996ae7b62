/*
 * Bottom adjustment bar that inflates its own layout into itself and lets a host wire a seek bar
 * listener, confirm and cancel clicks, a centre label and a numeric progress readout. initViews
 * runs in the constructor, so every setter can rely on the child views being found.
 */
package com.garreza.grid.photo.collage.editor.adjustmodle.adjust;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.font.FontHolder;
import com.garreza.grid.photo.collage.editor.view.SeekBarView;

public class AdjustBarLayoutForTwoZero extends FrameLayout {
private SeekBarView seekBar;
private FrameLayout enterButton;
private FrameLayout cancelButton;
private TextView centerText;
private TextView progressText;
    public AdjustBarLayoutForTwoZero(Context context) {
        super(context);
        initViews();
    }
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated views directly under this FrameLayout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.item_adjust_bottom_bar_for_208, this, true);
        progressText = findViewById(R.id.adjust_progress);
        //typeFace
        progressText.setTypeface(FontHolder.defaultTypeface);
        centerText = findViewById(R.id.btn_center);
        //typeFace
        centerText.setTypeface(FontHolder.defaultTypeface);
        // Looked up but not kept or used anywhere else in this class.
        LinearLayout layout = findViewById(R.id.panel_layout);
        seekBar = findViewById(R.id.adjust_seek_bar);
        cancelButton = findViewById(R.id.btn_adjust_cancel);
        enterButton = findViewById(R.id.btn_adjust_enter);
        // The textured background is set only from API 21 up; older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= 21) {
            enterButton.setBackgroundResource(R.drawable.texture_edit_bg);
            cancelButton.setBackgroundResource(R.drawable.texture_edit_bg);
        }
    }

    public void setAdjust_seek_bar(SeekBarView.SeekBarListener seekBarListener) {
        this.seekBar.setSeekBarListener(seekBarListener);
    }

    /**
     * Passes the value straight through, unlike setProgress, which checks it against the maximum
     * first.
     */
    public void setAdjust_seek_barProgress(int progress) {
        this.seekBar.setProgressValue(progress);
    }

    public void setBtn_adjust_cancel(OnClickListener cancelButton) {
        this.cancelButton.setOnClickListener(cancelButton);
    }


    public void setBtn_adjust_enter(OnClickListener enterButton) {
        this.enterButton.setOnClickListener(enterButton);
    }

    public void setCentertv(String text){this.centerText.setText(text);}

    public void setProgress(int progress){
        // A value above the bar's maximum is dropped and the bar keeps its old position; no lower
        // bound is checked.
        if (progress <= seekBar.getmax()) {
            seekBar.setProgressValue(progress);
        }
    }
    public void setRightdian(boolean flag){
        if(flag){
            seekBar.setRightDot(true);
        }else {
            seekBar.setRightDot(false);
        }
    }

    public void setProgressText(int num){
        // Concatenation turns the int into its decimal text, e.g. 42 shows as "42".
        progressText.setText(""+num);
    }
}
