/*
 * Builds small zip files in a temporary folder and checks ZipUtils.unzip in two cases. Directory
 * entries and the files below them are recreated under the target. An entry whose name climbs out
 * of the target with .. makes unzip throw IOException, and no file appears beside the target.
 */
package com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    /**
     * Each test gets a fresh folder that JUnit deletes afterwards, so both tests can use the name
     * "pack".
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments come in pairs of entry name and text; a null text writes an empty entry, used for
     * a directory name ending in /. An odd count reads past the end of the array.
     */
    private File zip(String... namesAndTexts) throws IOException {
        File f = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (namesAndTexts[i + 1] != null) out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return f;
    }

    @Test
    public void unzipWritesFoldersAndFilesUnderTheTarget() throws IOException {
        File target = tmp.newFolder("pack");
        // The folder entry comes first, as zip tools write it, and the file below it must still
        // land at pack/stickers/a.png with its bytes intact.
        ZipUtils.unzip(zip("stickers/", null, "stickers/a.png", "png-bytes").getPath(), target.getPath());
        assertEquals("png-bytes", new String(Files.readAllBytes(new File(target, "stickers/a.png").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void entryLeavingTheTargetIsRefused() throws IOException {
        File target = tmp.newFolder("pack");
        try {
            ZipUtils.unzip(zip("../evil.txt", "x").getPath(), target.getPath());
            fail("entry outside the target was written");
        } catch (IOException expected) {
            // ../evil.txt resolved against pack names the sibling evil.txt in the temporary root,
            // which must not exist after the refusal.
            assertFalse(new File(target.getParentFile(), "evil.txt").exists());
        }
    }
}
