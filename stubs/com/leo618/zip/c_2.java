// Stands in for leo618's com.leo618.zip.ZipManager (shrunk to c_2): a(zip, dir, callback) = unzip.
// Unzips with java.util.zip on a worker thread into destinationFolderPath; the callback gets
// onStart, the percent of entries done, and the result, on the main thread.
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class c_2 {

    public static void a(final String targetZipFilePath, final String destinationFolderPath, final a_2 callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(callback::onStart);
        new Thread(() -> {
            boolean success;
            try (ZipFile zipFile = new ZipFile(targetZipFilePath)) {
                List<? extends ZipEntry> entries = Collections.list(zipFile.entries());
                File destination = new File(destinationFolderPath);
                int done = 0;
                for (ZipEntry entry : entries) {
                    File out = new File(destination, entry.getName());
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        out.getParentFile().mkdirs();
                        try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                            copy(in, os);
                        }
                    }
                    // This stub counts progress in finished entries, not in bytes as the zip4j
                    // progress monitor behind the library's unzip does, so three entries of any
                    // size report 33, 66 and 100.
                    final int percent = ++done * 100 / entries.size();
                    mainHandler.post(() -> callback.a(percent));
                }
                success = true;
            } catch (IOException e) {
                success = false;
            }
            final boolean result = success;
            mainHandler.post(() -> callback.a(result));
        }, "unzip").start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
