/*
 * Wraps an inflated filter-strength panel: a SeekBar that starts at 100 and a confirm area made of
 * three views. Every constructor reaches the three-argument one, which inflates the layout and
 * looks up the views. As a result, the setters below can be called right after construction.
 * Callers attach a progress listener and one click listener, and get values back through those
 * callbacks.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.R;

public class AdjustFilterLayout extends FrameLayout {

    private SeekBar progressSeekBar;
    private LinearLayout confirmLayout;
    private FrameLayout confirmFrame;

    private RelativeLayout confirmRelativeLayout;

    public AdjustFilterLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_adjust_filter, this, true);
        progressSeekBar = findViewById(R.id.progress_seek_bar);
        confirmFrame = findViewById(R.id.confirm_frame_layout);
        // Default position when no starting value is given. The int constructor overwrites it
        // afterwards.
        progressSeekBar.setProgress(100);
        confirmLayout = findViewById(R.id.adjust_filter_confirm_button);
        confirmRelativeLayout = findViewById(R.id.adjust_filter_root_relative_layout);
    }

    public void btnConfirmClickListener(OnClickListener clickListener) {
        // The same listener goes on the frame, the button and the root layout, so a tap on any of
        // them runs it, including root taps that no child consumes.
        confirmFrame.setOnClickListener(clickListener);
        confirmLayout.setOnClickListener(clickListener);
        confirmRelativeLayout.setOnClickListener(clickListener);
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener progressChangeListener) {
        // SeekBar keeps only one change listener, so calling this again replaces the previous one.
        progressSeekBar.setOnSeekBarChangeListener(progressChangeListener);
    }

    public AdjustFilterLayout(@NonNull Context context, int progress) {
        this(context, null);
        // This runs after this(context, null) has inflated the layout and set 100, so the caller's
        // value wins. For example, 40 leaves the bar at 40.
        progressSeekBar.setProgress(progress);
    }

    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
