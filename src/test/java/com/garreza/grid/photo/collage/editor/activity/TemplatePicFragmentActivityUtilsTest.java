/*
 * Exercises TemplatePicFragmentActivityUtils through a small subclass in two ways. The first test
 * checks that a screen which sets its layout and then calls ButterKnife.bind gets its field bound.
 * The second checks that showAllDialogsSafely shows a dialog reading text_loading and that
 * dismissDialogs hides it. BoundScreen_ViewBinding is the class ButterKnife.bind finds by name for
 * BoundScreen, so no annotation processor has to run.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The editor screens' base activity: screens with ButterKnife bindings open, and its loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePicFragmentActivityUtilsTest {

    /** A screen built like the mirror screen: layout first, then its own bind. */
    public static class BoundScreen extends TemplatePicFragmentActivityUtils {
        /**
         * Package-private and not final, so the binding class in this file can assign it directly.
         */
        TextView title;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView view = new TextView(this);
            view.setId(android.R.id.title);
            setContentView(view);
            // bind must come after setContentView because the binding looks up android.R.id.title
            // in the window's decor view; called earlier, findRequiredViewAsType finds nothing and
            // throws.
            ButterKnife.bind(this);
        }
    }

    /** What the ButterKnife compiler writes for BoundScreen (as the first commit's _ViewBinding classes). */
    public static class BoundScreen_ViewBinding implements Unbinder {
        /**
         * ButterKnife.bind(Activity) looks up a class named after the target's binary name plus
         * _ViewBinding, here the nested BoundScreen_ViewBinding, and calls this (target, View)
         * constructor reflectively. It must stay public and keep this signature.
         */
        public BoundScreen_ViewBinding(BoundScreen target, View source) {
            target.title = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'title'", TextView.class);
        }

        /**
         * Nothing is released here; the title field stays set after unbind.
         */
        @Override
        public void unbind() {
        }
    }

    @Test
    public void screenWithBindingsOpens() {
        BoundScreen screen = Robolectric.buildActivity(BoundScreen.class).setup().get();
        assertEquals(android.R.id.title, screen.title.getId());
    }

    @Test
    public void loadingDialogShowsAndGoes() {
        BoundScreen screen = Robolectric.buildActivity(BoundScreen.class).setup().get();
        screen.showAllDialogsSafely();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Walks the dialog's own layout: the first child of the content frame, whose child at
        // index 1 must be the text view holding text_loading. Reordering that layout breaks this
        // lookup.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(com.garreza.grid.photo.collage.editor.R.string.text_loading),
                ((TextView) content.getChildAt(1)).getText().toString());
        screen.dismissDialogs();
        assertFalse(dialog.isShowing());
    }
}
