/*
 * Sets up a local pack server and FileDownloader inside one Robolectric JVM, and tears both down
 * on close. The constructor must run before the activity under test asks for a download. It
 * publishes the server URL in "cdn.base", binds FileDownloader to an in-process service, restores
 * the app's message receiver, and points ResourceDownloader at this test's storage. pack writes
 * zips under the root the server serves. await pumps the main looper until a condition holds.
 * close pauses and unbinds the downloader, clears the property and stops the server.
 */
package com.garreza.grid.photo.collage.editor.newsticker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer.ResourceDownloader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import example.ReplacementServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The replacement pack CDN on 127.0.0.1 (the app reaches it through "cdn.base"), and
 * FileDownloader's download service, which Robolectric binds to when the app asks for it.
 */
public class PackServer implements AutoCloseable {
    private final File root;
    private final ReplacementServer server;

    public PackServer(File root) throws IOException {
        this.root = root;
        // Port 0 lets the server choose a free port, and url() reports the one chosen.
        server = new ReplacementServer(root, 0);
        System.setProperty("cdn.base", server.url());
        Application app = RuntimeEnvironment.getApplication();
        // a fresh service and database for this test's application
        if (FileDownloadHelper.getAppContext() != null) {
            FileDownloader.getImpl().unBindService();
        }
        FileDownloader.setupOnApplicationOnCreate(app);
        // The binder from a locally set-up SeparateProcessService is registered under its
        // component name. A bindService call for that component then receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent()));
        // The service and the app share one JVM here, so the service just took over the message
        // flow that hands download events to the app; give it back to the app's receiver.
        try {
            // MessageSnapshotGate is looked up by name and its no-argument constructor made
            // accessible, since the class is not public. Any reflective failure becomes an
            // AssertionError, so the test stops at once rather than waiting for download events
            // that never arrive.
            Constructor<?> gate = Class.forName("com.liulishuo.filedownloader.MessageSnapshotGate").getDeclaredConstructor();
            gate.setAccessible(true);
            MessageSnapshotFlow.getImpl().setReceiver((MessageSnapshotFlow.MessageReceiver) gate.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // this test's external storage (the class keeps the one it first saw)
        ResourceDownloader.rootPath = Environment.getExternalStorageDirectory().getPath();
    }

    /** Serves stickers/<name>.zip holding the given files, each a small PNG. */
    PackServer pack(String name, String... files) throws IOException {
        // Every entry holds the same bytes, read from the asset stickers/foto/1.png, so each file
        // is a real decodable image.
        byte[] png = RuntimeEnvironment.getApplication().getAssets().open("stickers/foto/1.png").readAllBytes();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String file : files) {
                out.putNextEntry(new ZipEntry(file));
                out.write(png);
            }
        }
        // For example, pack("love2", "01.png", "02.png") writes stickers/love2.zip under root with
        // two entries. Returning this lets pack calls be chained onto the constructor.
        File zip = new File(root, "stickers/" + name + ".zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), bytes.toByteArray());
        return this;
    }

    /** Runs the main looper, its clock kept in step (FileDownloader's callbacks come delayed), until the condition holds. */
    void await(BooleanSupplier condition) throws InterruptedException {
        // Each round moves both the wall clock and the looper clock forward about 10 ms. The
        // 10-second wall deadline ends the test with an assertion rather than hanging. A condition
        // that already holds returns without idling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for the download", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Override
    public void close() throws IOException {
        // no download of this test may outlive it
        FileDownloader.getImpl().pauseAll();
        // The 100 ms of looper time lets pause callbacks that were posted with a delay run before
        // the service is unbound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        FileDownloader.getImpl().unBindService();
        System.clearProperty("cdn.base");
        // The server closes last, once no download can still be reaching it.
        server.close();
    }
}
