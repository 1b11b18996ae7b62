/*
 * Runs single filters and a filter group on small solid bitmaps and checks the exact output
 * colours, then checks that StackBlur spreads one white pixel. solid builds a 4 by 4 bitmap of one
 * colour, so outside the blur test any pixel stands for all of them.
 */
package com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.garreza.grid.photo.collage.editor.blur.stack.StackBlur;
import com.garreza.grid.photo.collage.editor.blur.task.FilterFactory;
import com.garreza.grid.photo.collage.editor.blur.task.FilterType;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.base.EffectGroup;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters.LookupFilter;
import com.garreza.grid.photo.collage.editor.effects.gpu.image.blur.task.filters.ToneCurveFilter;
import com.garreza.grid.photo.collage.editor.gpufilters.BrightnessFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEngineTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void intensityBlendsTheEffectWithTheInput() {
        BrightnessFilter filter = new BrightnessFilter(0.5f);
        filter.setIntensity(0.5f);
        // 164 is halfway between the input 100 and 228, so at intensity 0.5 the result is an even
        // mix of the input and a brightness output of about 228 on this grey.
        assertEquals(Color.rgb(164, 164, 164), filter.filter(solid(Color.rgb(100, 100, 100))).getPixel(1, 1));
    }

    @Test
    public void lookupImageMapsColoursBetweenItsLevels() {
        Bitmap table = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Blue level b picks one of 16 tiles of 16 by 16, laid four to a row at column b % 4 and
        // row b / 4; inside a tile x is the red level and y the green level.
        for (int b = 0; b < 16; b++) {
            for (int g = 0; g < 16; g++) {
                for (int r = 0; r < 16; r++) {
                    // Every entry inverts its levels: 255 minus 17 per step, and 17 × 15 = 255
                    // covers the full range.
                    table.setPixel(b % 4 * 16 + r, b / 4 * 16 + g, Color.rgb(255 - r * 17, 255 - g * 17, 255 - b * 17));
                }
            }
        }
        LookupFilter filter = new LookupFilter();
        filter.setBitmap(table);
        // Input values fall between table levels (100 / 17 is about 5.9), so only interpolation
        // between neighbouring levels gives an exact inversion: (100, 50, 200) becomes (155, 205,
        // 55).
        assertEquals(Color.rgb(155, 205, 55), filter.filter(solid(Color.rgb(100, 50, 200))).getPixel(0, 0));
    }

    @Test
    public void toneCurveMapsEachChannelThroughItsCurve() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream acv = new DataOutputStream(bytes);
        short[] curves = {1, 2, // version, count; then points as (output, input)
                3, 0, 0, 150, 128, 255, 255, // composite: 128 -> 150
                2, 255, 0, 0, 255}; // red: inverted
        // DataOutputStream writes each short big-endian, two bytes apiece, which is how loadCurve
        // must read them back.
        for (short s : curves) acv.writeShort(s);
        ToneCurveFilter filter = new ToneCurveFilter();
        filter.loadCurve(new ByteArrayInputStream(bytes.toByteArray()));
        // Red is inverted first (127 becomes 128) and then passed through the composite curve (128
        // becomes 150); green 128 goes straight to 150; blue 0 stays 0. A red of 150 therefore
        // shows the channel curve runs before the composite.
        int pixel = filter.filter(solid(Color.rgb(127, 128, 0))).getPixel(0, 0);
        assertEquals(150, Color.red(pixel));
        assertEquals(150, Color.green(pixel));
        assertEquals(0, Color.blue(pixel));
    }

    @Test
    public void noFilterIsAGroupThatKeepsThePicture() {
        // The factory's no-filter entry must be an EffectGroup, and running it must leave the
        // colour untouched.
        EffectGroup group = (EffectGroup) FilterFactory.createFilter(RuntimeEnvironment.getApplication(), FilterType.NOFILTER);
        assertEquals(Color.rgb(10, 20, 30), group.filter(solid(Color.rgb(10, 20, 30))).getPixel(2, 2));
    }

    @Test
    public void stackBlurSpreadsAPointOverTheRadius() {
        Bitmap bitmap = solid(Color.BLACK);
        bitmap.setPixel(0, 0, Color.WHITE);
        // With radius 2 on a 4 by 4 bitmap, the white corner spreads but stays brightest and below
        // 255, and its diagonal neighbour gets some of it.
        Bitmap blurred = StackBlur.stackBlur(bitmap, 2, false);
        int corner = Color.red(blurred.getPixel(0, 0));
        int near = Color.red(blurred.getPixel(1, 1));
        assertTrue(corner > near && near > 0 && corner < 255);
        // With false as the third argument stackBlur must leave the input bitmap unchanged, so the
        // corner is still white.
        assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
    }
}
