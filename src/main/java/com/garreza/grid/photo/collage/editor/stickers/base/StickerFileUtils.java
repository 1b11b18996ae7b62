/*
 * Tracks and drives the on-disk state of a downloadable sticker group under its cache folder.
 * downloadGroup starts a request for getData_zip whose file callback targets cache/data.zip.
 * isZipComplete accepts that file only when its length equals data_size, unzipGroup expands it
 * into cache/data, and isUnzipped checks for that folder. The order is download, then unzip.
 * Results reach the caller through StatusCallback onProgress, onDone and onError.
 */
package com.garreza.grid.photo.collage.editor.stickers.base;

import android.util.Log;

import com.garreza.grid.photo.collage.editor.stickers.StatusCallback;
import com.garreza.grid.photo.collage.editor.stickers.model.StickerGroup;

import java.io.File;

/**
 * 文件相关的操作
 */
public class StickerFileUtils {


    /**
     * 资源文件是否下载完成
     *
     * @return 资源压缩文件 是否存在
     */
    public static boolean isZipComplete(StickerGroup starStickerGroupRes) {
        // A partly written zip has the wrong length, so only a size match counts as finished. For
        // example, data_size 2048 with a 1024-byte file gives false, and a null group also gives
        // false.
        return starStickerGroupRes != null && new File(starStickerGroupRes.getCache(), "data.zip").exists() && new File(starStickerGroupRes.getCache(), "data.zip").length() == starStickerGroupRes.getData_size();
    }

    /**
     * 资源文件是否解压缩
     */
    public static boolean isUnzipped(StickerGroup starStickerGroupRes) {
        // Only the existence of cache/data is checked, not what it holds.
        return starStickerGroupRes != null && new File(starStickerGroupRes.getCache(), "data").exists();
    }


    /**
     * @param file 路径
     * @desc 遍历文件并打印到控制台
     */
    public static void logFiles(File file) {
        // Walks depth-first. A folder logs each child under downloadProgress and recurses into it,
        // and a plain file logs under listFile, so each nested file is logged twice and each
        // nested folder once.
        if (file.isDirectory()) {
            //获取文件夹下所有文件
            File[] files = file.listFiles();
            for (File f : files) {
                Log.i("downloadProgress", "downloadRes: " + f);
                logFiles(f);
                //递归调用，在递归中不再做判断就行
            }
        } else {
            Log.i("listFile", "listFile: " + file);

        }
    }


    /**
     * 解压指定的文件包
     */
    public static void unzipGroup(StickerGroup starStickerGroupRes, StatusCallback callback) {
        // A null group returns without touching the callback, whereas downloadGroup reports it
        // through onError.
        if (starStickerGroupRes == null) {
            return;
        }

        final File zipFile = new File(starStickerGroupRes.getCache(), "data.zip");
        final File dataFile = new File(starStickerGroupRes.getCache(), "data");
        // With no zip on disk, nothing is unzipped and only onError is called.
        if (zipFile.exists()) {
            // The listener's int and onStart hooks are empty, so the callback gets no progress
            // from this step, only the boolean result.
            com.leo618.zip.c_2.a(zipFile.getAbsolutePath(), dataFile.getAbsolutePath(), new com.leo618.zip.a_2() {
                @Override
                public void a(int i) {

                }

                @Override
                public void onStart() {
                }

                @Override
                public void a(boolean isSucceed) {
                    if (!isSucceed) {
                        // The partial folder is cleared whether or not a callback was given.
                        deleteAll(dataFile);
                    }

                    if (callback != null) {
                        if (isSucceed) {
                            callback.onDone();
                        } else {
                            callback.onError(new Error(zipFile + "unzip failed"));
                            // The zip is removed only on this path, after onError. From then on
                            // isZipComplete reports false and the group must be downloaded again.
                            zipFile.delete();
                        }
                    }

                }
            });
        } else if (callback != null) {
            callback.onError(new Error(zipFile + "don`t exit"));
        }
    }


    /**
     * Removes a folder with what it holds, so a half-unzipped data/ does not count as unzipped.
     */
    private static void deleteAll(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so the recursion stops
        // there and only the delete runs.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteAll(f);
            }
        }
        file.delete();
    }

    public static void downloadGroup(StickerGroup starStickerGroupRes, StatusCallback callback) {
        if (starStickerGroupRes == null) {
            if (callback != null) {
                callback.onError(new Error("starStickerGroupRes == null"));
            }
            return;
        }

        File zipOut = new File(starStickerGroupRes.getCache());
        // The cache folder and any missing parents are created before the request starts, so the
        // zip has a folder to be written into.
        if (!zipOut.exists()) {
            zipOut.mkdirs();
        }

        logFiles(zipOut.getParentFile());

            a.f.a.a_2.<File>a(starStickerGroupRes.getData_zip())
                    .cacheMode(a.f.a.c.b_2.NO_CACHE)
                    .execute(new a.f.a.d.c_2(starStickerGroupRes.getCache(), "data.zip") {
                        // a passes response.f() to onError after the superclass handling, b and c
                        // both report onDone, and the b(progress) overload reports a percentage.
                        @Override
                        public void a(a.f.a.j.e_2<File> response) {
                            super.a(response);
                            if (callback != null) {
                                callback.onError(new Error(response.f()));
                            }
                        }

                        @Override
                        public void b(a.f.a.j.e_2<File> response) {
                            if (callback != null) {
                                callback.onDone();
                            }
                        }

                        @Override
                        public void c(a.f.a.j.e_2<File> response) {
                            super.c(response);
                            if (callback != null) {
                                callback.onDone();
                            }
                        }

                        @Override
                        public void b(a.f.a.j.d_2 progress) {
                            super.b(progress);
                            if (callback != null) {
                                // The fraction is scaled and truncated to a whole percent; for
                                // example, 0.456 becomes 45.
                                callback.onProgress((int) (progress.fraction * 100));
                            }
                            Log.i("downloadProgress", "downloadProgress: " + progress.currentSize);

                        }
                    }
                    );


    }

}
