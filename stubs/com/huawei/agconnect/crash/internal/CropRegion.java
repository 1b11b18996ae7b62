package com.huawei.agconnect.crash.internal;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the crash SDK's holder of its file store (agconnect-crash, not on Maven Central;
 * the files call it CropRegion). The crash collector is not rebuilt: crash files are the JSON
 * events it would have written into files/agconnect-crash/.
 */
public final class CropRegion {
    public static final FileManager fileManager = new FileManager();

    private CropRegion() {
    }

    public static final class FileManager {
        /** The crash files, oldest first when sorted is true. */
        public List<File> listFiles(Context context, boolean sorted) {
            File[] files = new File(context.getFilesDir(), "agconnect-crash").listFiles();
            List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
            if (sorted) {
                Collections.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        return Long.compare(a.lastModified(), b.lastModified());
                    }
                });
            }
            return list;
        }
    }
}
