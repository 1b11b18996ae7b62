/*
 * Builds the twin picker through PickerTestBase's helpers, taps two cells on the first gallery
 * page in reverse grid order, position 2 before position 1, and presses confirm. It then checks
 * that the next started activity is the editor and that its "uris" extra is a string list in the
 * order of the taps.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.garreza.grid.photo.collage.editor.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The twin picker: its gallery pages hand picks to it, and confirm opens the editor with them. */
public class SinglePicGridImageActivityTest extends PickerTestBase {

    @Test
    public void twoPicksOpenTheEditorWithBothUrisAsStrings() throws Exception {
        SinglePicGridImageActivity picker = Robolectric.buildActivity(SinglePicGridImageActivity.class,
                picker(SinglePicGridImageActivity.class, 1)).setup().get();
        GridView grid = grid(picker, R.id.viewpager, 0, 3);
        tap(grid, 2);
        tap(grid, 1);
        picker.findViewById(R.id.picgrid_topeffect_enter).performClick();
        // The test idles before reading the next started activity, so any work posted by the
        // confirm tap has run.
        idle(250);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicGridImageDrawActivity.class.getName(), editor.getComponent().getClassName());
        // The extra is compared as a list of strings, so both the order and the string form of
        // each entry must match.
        assertEquals(Arrays.asList(c.toString(), b.toString()), editor.getStringArrayListExtra("uris"));
    }
}
