/*
 * Drives the editor's preset sticker menu item from start to finish under Robolectric. The click
 * must start MainPicGridStickerActivity for a result, and the picker is then built from that same
 * intent. The test chooses the picker's middle tab and taps the third grid item. The picker's
 * result is then handed back to the editor, and the centre of the saved collage must match the
 * centre of the asset emoji/3.png.
 */
package com.garreza.grid.photo.collage.editor.stickers.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.activity.EditorTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The preset sticker picker, opened from the collage editor's menu: the tapped sticker goes on the collage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPicGridStickerActivityTest extends EditorTestBase {

    @Test
    public void tappedEmojiIsDrawnIntoThePicture() throws Exception {
        activity.findViewById(R.id.menu_preset_sticker).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainPicGridStickerActivity.class.getName(), open.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MainPicGridStickerActivity.class, open).setup().get();
        // The tab strip's first child holds the tab views, and exactly three are expected, so
        // index 1 is the middle tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.tab_strip)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();          // "Emoji"
        // Runs whatever the tab click posted to the main looper, so the pager's current item
        // reflects the chosen tab before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = picker.findViewById(R.id.main_view_pager);
        GridView grid = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.sticker_grid_view);
        // Position 2 with id 2 is the third sticker, which the final assertion pairs with
        // emoji/3.png.
        grid.performItemClick(null, 2, 2);

        // The picker's recorded result code and intent are delivered to the editor by hand, under
        // the intent that opened the picker.
        shadowOf(activity).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertNear(centre(BitmapFactory.decodeStream(activity.getAssets().open("emoji/3.png"))), centre(save()));
    }
}
