/*
 * Checks that Robolectric starts PicGridBaseApplication from the manifest and that startup fills
 * its static globals. appContext, context and g must all be the one application context,
 * versionName must be "1.0", and density must equal the display density.
 */
package com.garreza.grid.photo.collage.editor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PicGridBaseApplicationTest {
    @Test
    public void manifestStartsTheApplicationClassAndItSetsTheGlobals() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PicGridBaseApplication);
        assertSame(app.getApplicationContext(), PicGridBaseApplication.appContext);
        assertSame(PicGridBaseApplication.appContext, PicGridBaseApplication.context);
        assertSame(PicGridBaseApplication.appContext, PicGridBaseApplication.g);
        assertEquals("1.0", PicGridBaseApplication.versionName);
        // A delta of 0 demands an exact float match, since both sides come from the same display
        // metrics.
        assertEquals(app.getResources().getDisplayMetrics().density, PicGridBaseApplication.density, 0f);
    }
}
