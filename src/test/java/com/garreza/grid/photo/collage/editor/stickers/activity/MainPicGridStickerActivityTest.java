package com.garreza.grid.photo.collage.editor.stickers.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The preset sticker picker returns the tapped sticker's name and type code. */
@RunWith(RobolectricTestRunner.class)
public class MainPicGridStickerActivityTest {

    @Test
    public void tappedEmojiIsReturnedWithItsNameAndType() {
        Activity picker = Robolectric.buildActivity(MainPicGridStickerActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.tab_strip)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick();          // "Emoji"
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = picker.findViewById(R.id.main_view_pager);
        GridView grid = pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.sticker_grid_view);
        assertEquals(20, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("emoji_0002", shadowOf(picker).getResultIntent().getStringExtra("stickerResName"));
        assertEquals("1", shadowOf(picker).getResultIntent().getStringExtra("stickerType"));
    }
}
