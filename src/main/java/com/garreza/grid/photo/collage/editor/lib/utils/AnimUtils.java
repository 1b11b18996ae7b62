/*
 * Plays fade and hide animations on a view, then changes its visibility after a fixed delay. Each
 * method loads an animation resource, applies an accelerate-decelerate interpolator, replaces any
 * animation already on the view, and posts a runnable on the given handler that sets VISIBLE, GONE
 * or INVISIBLE 300 ms later. A null view is ignored and the handler is not touched, but the
 * handler must be non-null whenever the view is. Errors while loading or attaching the animation
 * are caught, and the visibility change is still scheduled.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.application.PicGridBaseApplication;

public class AnimUtils {

    /**
     * Uses fillAfter false, so the fade-out's final transformation is not held once the animation
     * ends.
     */
    public static void fadeOut(View view, Handler handler) {
        fadeOut(view, handler, false);
    }

    /**
     * With fillAfter true the animation's final transformation stays applied after it ends. The
     * view only becomes VISIBLE when the posted runnable runs, 300 ms after this call.
     */
    public static void fadeIn(final View view, Handler handler, boolean fillAfter) {
        if (view != null) {
            try {
                Animation anim = AnimationUtils.loadAnimation(PicGridBaseApplication.g, R.anim.view_fade_in);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setFillAfter(fillAfter);
                // Clears an animation still attached, such as a fade-out in progress, so the new
                // one replaces it instead of the two competing.
                view.clearAnimation();
                view.setAnimation(anim);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built outside the try, so the visibility change happens even when the resource fails
            // to load.
            Runnable gone = new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            };
            // The delay is fixed and does not follow the loaded animation's duration. Example:
            // fadeOut then fadeIn within 300 ms leaves both runnables queued, and they run in
            // posting order, so the later VISIBLE wins over GONE.
            handler.postDelayed(gone, 300);
        }
    }

    public static void fadeIn(View view, Handler handler) {
        fadeIn(view, handler, false);
    }

    /**
     * Loads a different resource and never calls setFillAfter, so fill behaviour comes from that
     * resource alone. A missing resource prints a stack trace; any other throwable is dropped
     * silently.
     */
    public static void fadeInNoFill(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation anim = AnimationUtils.loadAnimation(PicGridBaseApplication.g, R.anim.view_fade_in_nofill);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(anim);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }
            Runnable gone = new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            };
            handler.postDelayed(gone, 300);
        }
    }

    /**
     * GONE removes the view from layout, so neighbouring views reflow only when the runnable runs
     * 300 ms later, not when the animation starts.
     */
    public static void fadeOut(final View view, Handler handler, boolean fillAfter) {
        if (view != null) {
            try {
                Animation anim = AnimationUtils.loadAnimation(PicGridBaseApplication.g, R.anim.view_fade_out);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.setFillAfter(fillAfter);
                view.clearAnimation();
                view.setAnimation(anim);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }
            Runnable gone = new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            };
            handler.postDelayed(gone, 300);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike the GONE set by fadeOut, so surrounding
     * views do not move.
     */
    public static void hideInvisible(final View view, Handler handler) {
        if (view != null) {
            try {
                Animation anim = AnimationUtils.loadAnimation(PicGridBaseApplication.g, R.anim.view_hide);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                view.clearAnimation();
                view.setAnimation(anim);

                Runnable gone = new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                };

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable ignored) {
            }
            Runnable gone = new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
            };
            handler.postDelayed(gone, 300);
        }
    }
}
