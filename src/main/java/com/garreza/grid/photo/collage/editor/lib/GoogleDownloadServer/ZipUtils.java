/*
 * Extracts every entry of a zip file into a target folder and refuses any entry whose resolved
 * path leaves that folder. unzip reads entries in order, creating a directory or copying the
 * entry's bytes to a file; entryFile resolves each name and checks containment.
 */
package com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public ZipUtils() {
    }

    public static void unzip(String zipPath, String targetDir) throws IOException {
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipPath));

        while (true) {
            ZipEntry entry;
            // Reaching the end of the archive closes the stream. An exception from any entry stops
            // extraction, and files already written stay in place.
            if ((entry = zipStream.getNextEntry()) == null) {
                zipStream.close();
                return;
            }

            String name = entry.getName();
            if (entry.isDirectory()) {
                // Strip the trailing separator of the directory entry
                name = name.substring(0, name.length() - 1);
                // For "icons/" the name becomes "icons"; mkdirs also creates any missing parents.
                entryFile(targetDir, name).mkdirs();
            } else {
                Log.e("ZIP", targetDir + File.separator + name);

                File file;
                if (!(file = entryFile(targetDir, name)).exists()) {
                    Log.e("ZIP", "Create the file:" + targetDir + File.separator + name);
                    (file.getParentFile()).mkdirs();
                    file.createNewFile();
                }

                // Opening the stream truncates an existing file, so extracting again overwrites
                // earlier contents.
                FileOutputStream outputStream = new FileOutputStream(file);

                int read;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry, not of the whole archive, so
                // each file gets only its own bytes.
                while ((read = zipStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                    outputStream.flush();
                }

                outputStream.close();
            }
        }
    }

    private static File entryFile(String targetDir, String name) throws IOException {
        String basePath = new File(targetDir).getCanonicalPath();
        File file = new File(targetDir + File.separator + name);
        String path = file.getCanonicalPath();
        // Canonical paths resolve ".." and symbolic links. An entry such as "../x.png" resolves
        // outside targetDir and is rejected with an IOException, while the base folder itself is
        // allowed.
        if (!path.equals(basePath) && !path.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return file;
    }
}
