/*
 * Starts the app the way a launcher would, under Robolectric with native graphics and a fixed
 * 360x800dp screen, against a local sample server that is open for the whole test. The launcher
 * activity comes from the package manager's launch intent and is built through its full lifecycle.
 * The main looper then runs for about a second while background results arrive. Afterwards the
 * decor view is walked to print what is visible and tappable, and the whole window is drawn into a
 * PNG. The try-with-resources closes the server only after the picture is written.
 */
package com.garreza.grid.photo.collage.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ServerUrls;
import com.garreza.grid.photo.collage.editor.testing.SampleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README, "Start"); its name keeps it out of the plain test run:
 * <pre>mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false</pre>
 * Starts the app as Android does, under Robolectric: the application class and the launcher
 * activity come from the manifest. Prints what the screen shows and writes target/start-screen.png.
 * The sticker server, pack CDN and ad config are the replacement server (stubs/example) on
 * 127.0.0.1:8080 over the sample data in stubs/example/sample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 8080 is fixed and the server must be listening before the activity is created,
        // since the app reaches it as soon as it starts.
        try (SampleServer server = new SampleServer(8080)) {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // getLaunchIntentForPackage returns null when the manifest declares no launcher
            // activity, and asSubclass throws if the named class is not an Activity, so a wrong
            // manifest ends the run here.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Each round sleeps for real so background threads can finish their network work, then
            // idles the main looper so the results they posted run; 100 rounds of 10 ms give about
            // a second.
            for (int i = 0; i < 100; i++) { // a second for the sticker list to arrive
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("application: " + app.getClass().getName());
            System.out.println("screen: " + activity.getClass().getName());
            System.out.println("sticker server: " + ServerUrls.stickersApi() + " (example.ReplacementServer over stubs/example/sample)");
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The decor view has its laid-out size by now; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window picture: " + png.getAbsolutePath());
        }
    }

    /** Shown texts, and the controls that take a tap (by id name). */
    private static void print(View view, String list) {
        // Hidden or zero-sized views are skipped together with their whole subtree, so only what
        // the screen really shows is printed.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A TextView with text is reported as a button when it is a Button or clickable,
            // otherwise as text; its children are still walked below.
            String kind = view instanceof Button || view.isClickable() ? "button" : "text";
            System.out.println("  " + kind + ": " + ((TextView) view).getText());
        } else if (view.isClickable()) {
            // A clickable view without an id is named after the nearest ancestor group that has
            // one, e.g. an unnamed row under a group with id "tools" prints "[tools item]".
            String name = view.getId() == View.NO_ID ? list + " item" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  button: [" + name + "]");
        }
        if (view instanceof ViewGroup) {
            if (view.getId() != View.NO_ID) {
                // Reassigning the parameter affects only this group's descendants; siblings keep
                // the caller's value because list is a local copy.
                list = view.getResources().getResourceEntryName(view.getId());
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }
}
