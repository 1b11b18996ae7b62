/*
 * Downloads images over HTTP into files and records each URL's file path in a key-value store, so
 * later requests decode the file instead of downloading again. Work runs on a five-thread pool
 * owned by each instance. Results are posted back through a Handler created with the loader, so
 * the loader must be built on a thread that has a Looper. loadBitmap returns a cached bitmap at
 * once, or returns null and delivers the bitmap later through the callback; downloadToFile is the
 * transfer step used by both the cache path and downloadAsync.
 */
package com.garreza.grid.photo.collage.editor.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import com.garreza.grid.photo.collage.editor.storage.KeyValueStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedImageLoader {
    /**
     * The pool belongs to the instance, so every loader object has its own five threads.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, and success
     * callbacks run there.
     */
    final Handler handler = new Handler();
    /**
     * Store name and key prefix: the cache key for a URL is "cache_" followed by the full URL.
     */
    static String cacheName = "AsyncImageLoader";
    static String cachePrefix = "cache_";

    public CachedImageLoader() {

    }

    public static String getTempDir() {
        // Only the final .tmp directory is created; its parent must already exist.
        File localFile = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmp/");
        if (!localFile.exists()) {
            localFile.mkdir();
        }
        return localFile.getAbsolutePath();
    }

    class DownloadTask implements Runnable {

        final String url;
        final String path;
        final DownloadListener listener;

        DownloadTask(String url, String path, DownloadListener listener) {
            this.url = url;
            this.path = path;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                downloadToFile(url, path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(path);
                        }
                    }
                });
            } catch (Exception e) {
                // Unlike success, errors are reported directly on the pool thread, not through
                // handler.
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }
    }

    public void downloadAsync(Context context, String url, String path, DownloadListener listener) {
        DownloadTask task = new DownloadTask(url, path, listener);
        // The returned Future is dropped; failures reach only the listener, because run catches
        // them.
        executor.submit(task);

    }

    public Bitmap loadBitmap(final Context context, final String url, final BitmapCallback callback) {
        final String cacheKey = cachePrefix + url;
        // In this code the key is written only after a completed download, so null means this URL
        // has not yet been fetched.
        final String path = KeyValueStore.getValue(context, cacheName, cacheKey);
        // A hit is decoded synchronously on the caller's thread and the callback is not used.
        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap;
        } else {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // A random file name per download keeps concurrent misses for the same URL
                    // from writing the same file; the last one to finish owns the store entry.
                    String key = UUID.randomUUID().toString();
                    final String pathTemp = CachedImageLoader.getTempDir() + "/" + key;
                    try {
                        downloadToFile(url, pathTemp);
                        // The path is recorded only after the file is fully written, so a failed
                        // download leaves no entry and the next call tries again.
                        KeyValueStore.setValue(context, cacheName, cacheKey, pathTemp);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    Bitmap bitmap = null;
                                    try {
                                        // Decoding runs on the handler thread; the callback is
                                        // still called, with null, if the file does not decode.
                                        bitmap = BitmapFactory.decodeFile(pathTemp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    callback.onBitmapLoaded(bitmap);
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (callback != null) {
                            // Download errors reach the callback on the pool thread.
                            callback.onError(e);
                        }
                    }
                }
            });
            // On a miss the caller gets null now and the bitmap later through the callback.
            return null;
        }
    }

    public void downloadToFile(String url, String path) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        // Only the connect timeout is set; reads use the connection's default.
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        try {
            // Only HTTP 200 is accepted; any other status, e.g. 404, throws with the code as the
            // message.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                conn.getContentLength();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(path);
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buf = new byte[4096];
                int count;

                while ((count = is.read(buf)) != -1) {
                    fos.write(buf, 0, count);
                }

                is.close();
                fos.close();
            } else {
                throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing an Exception compiles under throws IOException because the try block can
            // only throw IOException or unchecked exceptions (precise rethrow).
            throw e;
        }

    }

    /**
     * Listener for downloadAsync; onSuccess receives the destination path that was passed in.
     */
    public interface DownloadListener {
        void onError(Exception e);

        void onSuccess(String path);
    }

    /**
     * onBitmapLoaded may receive null when the downloaded file does not decode.
     */
    public interface BitmapCallback {
        void onError(Exception e);

        void onBitmapLoaded(Bitmap bitmap);
    }

}
