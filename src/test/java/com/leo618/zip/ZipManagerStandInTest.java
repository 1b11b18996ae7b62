package com.leo618.zip;

import static com.garreza.grid.photo.collage.editor.testing.LocalHttpServer.idleMainUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The zip stand-in as StickerFileUtils.unzipGroup calls it: c_2.a(zip, dir, callback). */
@RunWith(RobolectricTestRunner.class)
public class ZipManagerStandInTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    private a_2 recorder() {
        return new a_2() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void a(int percentDone) {
                events.add(percentDone + "%");
            }

            @Override
            public void a(boolean success) {
                events.add("finish " + success);
            }
        };
    }

    @Test
    public void unzipsEveryEntryReportingStartProgressAndSuccess() throws Exception {
        File zip = tmp.newFile("data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("icon.png"));
            out.write("icon".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("stickers/1.png"));
            out.write("one".getBytes(StandardCharsets.UTF_8));
        }
        File data = new File(tmp.getRoot(), "data");
        c_2.a(zip.getPath(), data.getPath(), recorder());
        idleMainUntil(() -> events.stream().anyMatch(e -> e.startsWith("finish")));

        assertEquals(List.of("start", "50%", "100%", "finish true"), events);
        assertEquals("one", new String(Files.readAllBytes(new File(data, "stickers/1.png").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(data, "icon.png").isFile());
    }

    @Test
    public void aFileThatIsNoZipFinishesWithFailure() throws Exception {
        File notZip = tmp.newFile("data.zip");
        Files.write(notZip.toPath(), "<html>not found</html>".getBytes(StandardCharsets.UTF_8));
        c_2.a(notZip.getPath(), new File(tmp.getRoot(), "data").getPath(), recorder());
        idleMainUntil(() -> events.stream().anyMatch(e -> e.startsWith("finish")));

        assertEquals(List.of("start", "finish false"), events);
        assertFalse(new File(tmp.getRoot(), "data").exists());
    }
}
