/*
 * Lets an outside callback swallow touch gestures before this LinearLayout or its children see
 * them. When a Touchable is set and a gesture starts, its answer decides whether the down event is
 * consumed here; every other event goes through normal dispatch.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchLinearLayout extends LinearLayout {

    private Touchable touchable;

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial ACTION_DOWN is checked, so move and up events of the same gesture are
        // still passed to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && touchable != null) {
            if (touchable.consumeTouch()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchable(Touchable touchable) {
        this.touchable = touchable;
    }

    /**
     * Return true to consume the starting down event here.
     */
    public interface Touchable {
        boolean consumeTouch();
    }
}
