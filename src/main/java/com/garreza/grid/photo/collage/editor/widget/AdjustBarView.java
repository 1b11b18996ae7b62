/*
 * Builds a three-tab adjustment panel from an inflated layout. Tapping a tab shows one of three
 * SeekBarView sliders and the indicator under that tab, and hides the other two of each. Slider
 * movement goes to a single AdjustProgressListener, routed by which slider moved. The latest value
 * is also stored in static fields shared by every instance. Views are looked up once in initViews
 * during construction, and the progress setters skip a slider whose id the layout lacks.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.view.SeekBarView;

public class AdjustBarView extends FrameLayout {
    /**
     * Last value from seekBar's sibling seekRoundBar, saved only while a listener is attached.
     * Because it is static, every AdjustBarView shares it and it outlives any one view.
     */
    public static int lastRoundProgress = 0;
    /**
     * Last value from seekBar or secondSeekBar, whichever moved most recently while a listener was
     * attached. It is shared across instances like lastRoundProgress.
     */
    public static int lastSeekProgress = 0;

    private SeekBarView seekBar;
    private SeekBarView seekRoundBar;
    private SeekBarView secondSeekBar;
    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private LinearLayout thirdTab;
    private View firstIndicator;
    private View secondIndicator;
    private View thirdIndicator;
    /**
     * One receiver for all three sliders. While it is null, slider moves are neither forwarded nor
     * stored in the static fields.
     */
    private AdjustProgressListener adjustBarProgressListener;

    public void setAdjustBarProgressListener(AdjustProgressListener listener) {
        this.adjustBarProgressListener = listener;
    }

    public void setSeekBarInProgress(int progress) {
        // Null when the inflated layout has no view with that id, in which case the call does
        // nothing.
        if (this.seekBar != null) {
            this.seekBar.setProgress(progress);
        }
    }

    public void setSeekRoundBarProgress(int progress) {
        if (this.seekRoundBar != null) {
            this.seekRoundBar.setProgress(progress);
        }
    }

    public AdjustBarView(Context context) {
        super(context);
        this.initViews();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout becomes this view's child and the findViewById calls
        // below search it.
        inflater.inflate(R.layout.layout_insta_adjust_tools_all_new, this, true);
        this.seekBar = this.findViewById(R.id.meniu_insta_brightness_seekbar);
        this.secondSeekBar = this.findViewById(R.id.meniu_insta_contrast_seekbar);
        this.seekRoundBar = this.findViewById(R.id.meniu_insta_saturation_seekbar);
        this.secondIndicator = this.findViewById(R.id.tab_top_brightness_indicator);
        this.thirdIndicator = this.findViewById(R.id.tab_top_contrast_indicator);
        this.firstIndicator = this.findViewById(R.id.tab_top_saturation_indicator);
        this.firstTab = findViewById(R.id.tab_insta_saturation_adjust);
        // Each tab handler sets all six visibilities, so the result does not depend on which tab
        // was showing before. Sliders use GONE, while indicators use INVISIBLE and keep their
        // space, so the tab row does not shift.
        firstTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tab pairs seekBar with secondIndicator. The pairing of slider and indicator
                // is fixed by these handlers, not by the field names.
                seekBar.setVisibility(VISIBLE);
                secondSeekBar.setVisibility(GONE);
                seekRoundBar.setVisibility(GONE);
                secondIndicator.setVisibility(View.VISIBLE);
                thirdIndicator.setVisibility(View.INVISIBLE);
                firstIndicator.setVisibility(View.INVISIBLE);
            }
        });

        this.secondTab = findViewById(R.id.tab_insta_brightness_adjust);
        secondTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(GONE);
                secondSeekBar.setVisibility(VISIBLE);
                seekRoundBar.setVisibility(GONE);
                secondIndicator.setVisibility(View.INVISIBLE);
                thirdIndicator.setVisibility(View.VISIBLE);
                firstIndicator.setVisibility(View.INVISIBLE);
            }
        });

        this.thirdTab = findViewById(R.id.tab_insta_contrast_adjust);
        thirdTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setVisibility(GONE);
                secondSeekBar.setVisibility(GONE);
                seekRoundBar.setVisibility(VISIBLE);
                secondIndicator.setVisibility(View.INVISIBLE);
                thirdIndicator.setVisibility(View.INVISIBLE);
                firstIndicator.setVisibility(View.VISIBLE);
            }
        });

        this.seekBar.setSeekBarListener((SeekBarView.OnSeekBarListener) new SeekBarView.SeekBarListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (adjustBarProgressListener != null) {
                    // The value is stored before the callback, so the listener can already read
                    // the new value from lastSeekProgress.
                    AdjustBarView.lastSeekProgress = progress;
                    adjustBarProgressListener.onFirstProgressChanged(progress);
                }
            }

            // onProgressFinished is empty in all three listeners, so only live changes are
            // reported.
            @Override
            public void onProgressFinished(int progress) {
            }
        });

        this.secondSeekBar.setSeekBarListener((SeekBarView.OnSeekBarListener) new SeekBarView.SeekBarListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (adjustBarProgressListener != null) {
                    // This writes the same static field as the first slider, so lastSeekProgress
                    // alone cannot tell which of the two moved.
                    AdjustBarView.lastSeekProgress = progress;
                    adjustBarProgressListener.onSecondProgressChanged(progress);
                }
            }

            @Override
            public void onProgressFinished(int progress) {
            }
        });

        this.seekRoundBar.setSeekBarListener((SeekBarView.OnSeekBarListener) new SeekBarView.SeekBarListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (adjustBarProgressListener != null) {
                    AdjustBarView.lastRoundProgress = progress;
                    adjustBarProgressListener.onRoundProgressChanged(progress);
                }
            }

            @Override
            public void onProgressFinished(int progress) {
            }
        });
    }

    public void setSwitchOnClcikListener(OnClickListener listener) {
    }

    /**
     * The callbacks mirror the sliders: first for seekBar, second for secondSeekBar, round for
     * seekRoundBar.
     */
    public interface AdjustProgressListener {
        void onFirstProgressChanged(int progress);

        void onSecondProgressChanged(int progress);

        void onRoundProgressChanged(int progress);
    }
}
