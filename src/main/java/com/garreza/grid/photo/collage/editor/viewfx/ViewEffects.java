/*
 * Static helpers that attach touch or click listeners to views for press feedback: alpha dimming,
 * scale or fade animations, or listeners that do nothing. Each helper returns early on a null view
 * and replaces any listener of the same kind already set on it. Every touch listener returns
 * false, so the event is not consumed and the view's own click and long-click handling still runs.
 */
package com.garreza.grid.photo.collage.editor.viewfx;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.garreza.grid.photo.collage.editor.R;

public class ViewEffects {

    /**
     * Dims target to 60% opacity while trigger is pressed; target may be a different view from
     * trigger.
     */
    public static void bindAlphaTouch(final View trigger, final View target) {
        if (trigger == null || target == null)
            return;
        trigger.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        target.setAlpha(0.6f);
                        break;
                    }
                    // The empty CANCEL block falls through to UP, so a cancelled gesture, such as
                    // one a scrolling parent intercepts, also restores full opacity.
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    case MotionEvent.ACTION_UP: {
                        target.setAlpha(1f);
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Behaves like bindAlphaTouch with the trigger as its own target.
     */
    public static void bindSelfAlphaTouch(final View trigger) {
        if (trigger == null)
            return;
        trigger.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        trigger.setAlpha(0.6f);
                        break;
                    }
                    // Falls through to UP as in bindAlphaTouch.
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    case MotionEvent.ACTION_UP: {
                        trigger.setAlpha(1f);
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Installs a listener that changes nothing and returns false, replacing any earlier touch
     * listener so the view's default touch handling applies again.
     */
    public static void bindNoOpTouch(final View trigger) {
        if (trigger == null)
            return;
        trigger.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sets a click listener with an empty body. This also makes the view clickable, so taps are
     * taken by this view without any action.
     */
    public static void bindEmptyClick(final View trigger) {
        if (trigger == null)
            return;
        trigger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * Loads a fresh animation on press and on release. setFillAfter keeps the final frame applied
     * after the animation ends.
     */
    public static void bindAnimatedTouch(final View trigger, final Context context) {
        if (trigger == null)
            return;
        trigger.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Animation scale = AnimationUtils.loadAnimation(context, R.anim.touch_scale_down);
                        scale.setFillAfter(true);
                        trigger.startAnimation(scale);
                        break;
                    }
                    // The empty CANCEL case falls through to UP, so an interrupted press still
                    // plays the scale-up animation and the view does not stay shrunk.
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    case MotionEvent.ACTION_UP: {
                        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.touch_scale_up);
                        rotate.setFillAfter(true);
                        trigger.startAnimation(rotate);
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Works like bindAnimatedTouch but with the fade-down and fade-up animations. The release
     * animation replaces the press one, whose filled final frame would otherwise stay on the view.
     */
    public static void bindFadeTouch(final View trigger, final Context context) {
        if (trigger == null)
            return;
        trigger.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Animation scale = AnimationUtils.loadAnimation(context, R.anim.touch_fade_down);
                        scale.setFillAfter(true);
                        trigger.startAnimation(scale);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                    }
                    case MotionEvent.ACTION_UP: {
                        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.touch_fade_up);
                        rotate.setFillAfter(true);
                        trigger.startAnimation(rotate);
                        break;
                    }
                }
                return false;
            }
        });
    }

}
