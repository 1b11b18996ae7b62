/*
 * Checks that the crop screen, with the square ratio chosen, saves the square middle of a wide
 * cell and returns RESULT_OK. The cell reaches the screen through the static
 * PicGridImageDrawActivity.adjustBitmap, so it must be set before the activity is built. The saved
 * picture is read back through BitmapStorage under adjustImageFileName.
 */
package com.garreza.grid.photo.collage.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.R;
import com.garreza.grid.photo.collage.editor.storage.BitmapStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImagePicGridActivityTest {

    @Test
    public void squareRatioSavesTheSquareMiddleOfTheCell() {
        // The cell is 200 by 100, so a centred square keeps columns 50 to 149; the blue marker at
        // (50, 50) then lands on column 0, row 50 of the saved picture, which the last assertion
        // checks.
        Bitmap cell = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        cell.eraseColor(Color.RED);
        cell.setPixel(50, 50, Color.BLUE);
        PicGridImageDrawActivity.adjustBitmap = cell;
        SelectImagePicGridActivity activity = Robolectric.buildActivity(SelectImagePicGridActivity.class).setup().get();
        AdjustPicGridActivityTest.idle(50);
        // The ratio list is the RecyclerView inside the first child of crop_rec_layout; the test
        // takes its position 1 as the square ratio.
        RecyclerView ratios = ((ViewGroup) activity.findViewById(R.id.crop_rec_layout)).getChildAt(0).findViewById(R.id.id_recyclerview);
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.save_btn_img).performClick();
        // A longer wait than after setup, so the save has finished before the result code and the
        // stored file are read.
        AdjustPicGridActivityTest.idle(600);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap saved = BitmapStorage.loadRaw(PicGridImageDrawActivity.adjustImageFileName);
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.BLUE, saved.getPixel(0, 50));
    }
}
