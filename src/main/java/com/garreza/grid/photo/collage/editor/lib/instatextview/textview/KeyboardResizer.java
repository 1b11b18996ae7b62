/*
 * Shrinks an activity's content view to the window's visible height while the soft keyboard covers
 * part of the screen, and restores full height when it goes away. attachTo builds an instance that
 * listens for layout passes on the first child of android.R.id.content. On each pass adjustLayout
 * compares the visible display frame height with the last one seen, and resizes only when it
 * changed.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 控制太虚拟键盘
 */
public class KeyboardResizer {
    private View contentView;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private KeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayout();
            }
        });

        frameLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

    }

    private void adjustLayout() {
        //计算上下距离
        int newUsableHeightMinusKeyboardHeight = getVisibleHeight();
        if (newUsableHeightMinusKeyboardHeight != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - newUsableHeightMinusKeyboardHeight;
            // A gap of more than a quarter of the root height counts as the keyboard: root 2000
            // and visible 1200 give 800 > 500, so the height becomes 1200; visible 1900 gives 100,
            // so the height goes back to the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            // Storing the height makes the layout pass caused by requestLayout a no-op when the
            // frame has not changed again.
            usableHeightPrevious = newUsableHeightMinusKeyboardHeight;
            Log.e("Test", "usableHeightPrevious:" + usableHeightPrevious);
        }
    }

    public static void attachTo(Activity activity) {
        // The instance is not kept here; the anonymous listener registered on the view tree holds
        // the reference that keeps it alive.
        new KeyboardResizer(activity);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
