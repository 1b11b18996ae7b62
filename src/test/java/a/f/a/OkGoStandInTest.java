package a.f.a;

import static com.garreza.grid.photo.collage.editor.testing.LocalHttpServer.idleMainUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garreza.grid.photo.collage.editor.testing.LocalHttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OkGo stand-in as StickerGroupManager (GET of a string) and StickerFileUtils (file download) call it. */
@RunWith(RobolectricTestRunner.class)
public class OkGoStandInTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void getDeliversTheBodyOnTheMainThread() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        try (LocalHttpServer server = new LocalHttpServer().route("/groups", 200, "{\"status\":1}".getBytes(StandardCharsets.UTF_8))) {
            a_2.<String>a(server.url("/groups")).cacheKey("getGroupStickers").execute(new a.f.a.d.d_2() {
                @Override
                public void b(a.f.a.j.e_2<String> response) {
                    onMain.set(Looper.myLooper() == Looper.getMainLooper());
                    body.set(response.a());
                }
            });
            idleMainUntil(() -> body.get() != null);
        }
        assertEquals("{\"status\":1}", body.get());
        assertTrue(onMain.get());
    }

    @Test
    public void downloadSavesTheFileAndReportsProgressUpToAll() throws Exception {
        byte[] zip = new byte[20_000];
        for (int i = 0; i < zip.length; i++) zip[i] = (byte) i;
        File dir = new File(tmp.getRoot(), "cache/group1");
        AtomicReference<File> saved = new AtomicReference<>();
        AtomicReference<a.f.a.j.d_2> last = new AtomicReference<>();
        try (LocalHttpServer server = new LocalHttpServer().route("/data.zip", 200, zip)) {
            a_2.<File>a(server.url("/data.zip")).cacheMode(a.f.a.c.b_2.NO_CACHE)
                    .execute(new a.f.a.d.c_2(dir.getPath(), "data.zip") {
                        @Override
                        public void b(a.f.a.j.e_2<File> response) {
                            saved.set(response.a());
                        }

                        @Override
                        public void b(a.f.a.j.d_2 progress) {
                            last.set(progress);
                        }
                    });
            idleMainUntil(() -> saved.get() != null);
        }
        assertEquals(new File(dir, "data.zip"), saved.get());
        assertArrayEquals(zip, Files.readAllBytes(saved.get().toPath()));
        assertEquals(1f, last.get().fraction, 0f);
        assertEquals(zip.length, last.get().currentSize);
    }

    @Test
    public void errorStatusGoesToOnErrorWithTheException() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        try (LocalHttpServer server = new LocalHttpServer().route("/groups", 500, "down".getBytes(StandardCharsets.UTF_8))) {
            a_2.<String>a(server.url("/groups")).execute(new a.f.a.d.d_2() {
                @Override
                public void a(a.f.a.j.e_2<String> response) {
                    error.set(response.f());
                }

                @Override
                public void b(a.f.a.j.e_2<String> response) {
                    throw new AssertionError("success reported for HTTP 500");
                }
            });
            idleMainUntil(() -> error.get() != null);
        }
        assertNotNull(error.get().getMessage());
        assertTrue(error.get().getMessage().contains("500"));
    }
}
