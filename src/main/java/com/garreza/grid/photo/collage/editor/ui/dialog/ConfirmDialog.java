/*
 * A two-button confirmation dialog on a transparent theme, whose title, button text, typefaces and
 * click handlers are filled in by the caller. Its views are looked up in onCreate, so the setters
 * work only after the dialog has been created, for example after show(). Called earlier, they hit
 * null fields.
 */
package com.garreza.grid.photo.collage.editor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.R;

public class ConfirmDialog extends Dialog {

    private FrameLayout leftButtonContainer;
    private FrameLayout rightButtonContainer;
    private TextView leftButtonText;
    private TextView rightButtonText;

    private TextView titleView;


    public ConfirmDialog(Context context) {
        super(context, R.style.Theme_Transparent);
    }

    public void setTitle(int stringId, Typeface f) {
        titleView.setText(stringId);
        titleView.setTypeface(f);
    }

    public void setRightButton(int stringId, Typeface f, View.OnClickListener listener) {
        rightButtonText.setText(stringId);
        rightButtonText.setTypeface(f);
        // The listener goes on the whole button frame, not just its text, so a tap anywhere on the
        // button counts. The right button is the frame with the confirm id.
        rightButtonContainer.setOnClickListener(listener);
    }

    public void setLeftButton(int stringId, Typeface f, View.OnClickListener listener) {
        leftButtonText.setText(stringId);
        leftButtonText.setTypeface(f);
        leftButtonContainer.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_confirm_dialog);
        titleView = (TextView) findViewById(R.id.title);
        leftButtonText = (TextView) findViewById(R.id.button_left_text);
        rightButtonText = (TextView) findViewById(R.id.button_right_text);
        rightButtonContainer = (FrameLayout) findViewById(R.id.dialog_confirm_button);
        leftButtonContainer = (FrameLayout) findViewById(R.id.dialog_cancel_button);

        // The button background drawable is applied only on Lollipop and later. Older versions
        // keep whatever the layout sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leftButtonContainer.setBackgroundResource(R.drawable.confirm_dialog_button_bg);
            rightButtonContainer.setBackgroundResource(R.drawable.confirm_dialog_button_bg);
        }
    }

}
