/*
 * Inflates a group of six radio buttons for choosing the output size and keeps them in step with
 * the OUTSIZE preference. On construction it reads the stored mode string, checks the matching
 * button and sets the static CanvasConfig.smallSize from it. On each later check change it writes
 * a mode string and an int size back to PreferenceStore. The buttons act in pairs, rb_2/rb_3,
 * rb_1/rb_4 and rb_default/rb_zidong, and each pair writes the same values. All constructors chain
 * into initView, so the buttons exist before any caller can reach setOnClickListener.
 */
package com.garreza.grid.photo.collage.editor.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.CanvasConfig;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;
import com.garreza.grid.photo.collage.editor.base_libs.util.PreferenceStore;

/**
 * Lets the user choose the output size stored in the preferences.
 */

public class QualityLayout extends FrameLayout  {

    /**
     * Looked up once in initView. firstRadio, secondRadio and defaultRadio are the buttons whose
     * checked state matches the stored mode; the other three fold into one of them.
     */
    private RadioButton firstRadio, secondRadio, defaultRadio, thirdRadio, fourthRadio, fallbackRadio;

    public QualityLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The same listener is attached to the container and to all six buttons, so a tap on any
     * option reaches the caller with the tapped button as the view.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        this.findViewById(R.id.rb_1).setOnClickListener(l);
        this.findViewById(R.id.rb_2).setOnClickListener(l);
        this.findViewById(R.id.rb_3).setOnClickListener(l);
        this.findViewById(R.id.rb_4).setOnClickListener(l);
        this.findViewById(R.id.rb_default).setOnClickListener(l);
        this.findViewById(R.id.rb_zidong).setOnClickListener(l);
    }

    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here. initView runs after super, so getContext and getResources
     * are ready when the layout is inflated.
     */
    public QualityLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater in = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById calls below can find them.
        in.inflate(R.layout.item_quality_layout, this, true);

        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.rg_rt_yb);
        firstRadio = (RadioButton) this.findViewById(R.id.rb_1);
        secondRadio = (RadioButton) this.findViewById(R.id.rb_2);
        defaultRadio = (RadioButton) this.findViewById(R.id.rb_default);

        thirdRadio = (RadioButton) this.findViewById(R.id.rb_3);
        fourthRadio = (RadioButton) this.findViewById(R.id.rb_4);
        fallbackRadio = (RadioButton) this.findViewById(R.id.rb_zidong);

        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with the bounds
        // already on the Drawable. Without setBounds the icon would have zero size. Bounds belong
        // to each Drawable object, so each button gets its own.
        Drawable leftDrawble = getResources().getDrawable(R.drawable.ps_rb_img2);
        leftDrawble.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_24), (int) getResources().getDimension(R.dimen.size_24));
        Drawable rightDrawble = getResources().getDrawable(R.drawable.ps_rb_img2);
        rightDrawble.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_24), (int) getResources().getDimension(R.dimen.size_24));
        secondRadio.setCompoundDrawables(leftDrawble, null, null, null);
        firstRadio.setCompoundDrawables(rightDrawble, null, null, null);

        Drawable defaultDrawable = getResources().getDrawable(R.drawable.ps_rb_img2);
        defaultDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.size_24), (int) getResources().getDimension(R.dimen.size_24));
        defaultRadio.setCompoundDrawables(defaultDrawable, null, null, null);

        // An unset preference reads as "" and, like any unknown string, falls through to the else
        // branch: defaultRadio and largeSize. smallSize is static, so building this view changes
        // it for all code that reads CanvasConfig.
        if (PreferenceStore.getString2(getContext(), PreferenceStore.PrefKey.OUTSIZE, "").equals(CanvasConfig.mixSizeMode)) {
            firstRadio.setChecked(true);
            CanvasConfig.smallSize = CanvasConfig.mediumSize;
        } else if (PreferenceStore.getString2(getContext(), PreferenceStore.PrefKey.OUTSIZE, "").equals(CanvasConfig.maxSizeMode)) {
            secondRadio.setChecked(true);
            CanvasConfig.smallSize = CanvasConfig.baseSize;
        } else {
            defaultRadio.setChecked(true);
            CanvasConfig.smallSize = CanvasConfig.largeSize;
        }

        TextView title = (TextView) findViewById(R.id.title);
        title.setTypeface(PicGridBaseApplication.fontTypeface);
        title.getPaint().setFakeBoldText(true);
        firstRadio.setTypeface(PicGridBaseApplication.fontTypeface);
        secondRadio.setTypeface(PicGridBaseApplication.fontTypeface);
        thirdRadio.setTypeface(PicGridBaseApplication.fontTypeface);
        fourthRadio.setTypeface(PicGridBaseApplication.fontTypeface);
        defaultRadio.setTypeface(PicGridBaseApplication.fontTypeface);
        fallbackRadio.setTypeface(PicGridBaseApplication.fontTypeface);

        // Checking a pair's first button from inside this listener can fire the listener again
        // with that button's id. The second pass writes the same values, so the stored result does
        // not change.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Round trip: this branch stores maxSizeMode, and the next initView maps that back
                // to secondRadio. rb_3 therefore shows as rb_2 after a rebuild. smallSize is not
                // updated here. It is set only in initView.
                if (checkedId == secondRadio.getId() || checkedId == thirdRadio.getId()) {
                    secondRadio.setChecked(true);
                    PreferenceStore.putString(getContext(), PreferenceStore.PrefKey.OUTSIZE, CanvasConfig.maxSizeMode);
                    PreferenceStore.putInt(getContext(), PreferenceStore.PrefKey.OUTSIZE_INT, CanvasConfig.maxSize);
                } else if (checkedId == firstRadio.getId() || checkedId == fourthRadio.getId()) {
                    firstRadio.setChecked(true);
                    PreferenceStore.putString(getContext(), PreferenceStore.PrefKey.OUTSIZE, CanvasConfig.mixSizeMode);
                    PreferenceStore.putInt(getContext(), PreferenceStore.PrefKey.OUTSIZE_INT, CanvasConfig.previewSize);
                } else if (checkedId == defaultRadio.getId() || checkedId == fallbackRadio.getId()) {
                    defaultRadio.setChecked(true);
                    PreferenceStore.putString(getContext(), PreferenceStore.PrefKey.OUTSIZE, CanvasConfig.autoSizeMode);
                    PreferenceStore.putInt(getContext(), PreferenceStore.PrefKey.OUTSIZE_INT, CanvasConfig.defaultSize);
                }

            }
        });
        LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.content);
        FrameLayout.LayoutParams lp = (LayoutParams) linearLayout.getLayoutParams();
    }

    private int getSize() {
        return 0;
    }

}
