/*
 * Fetches and decodes an image by URL on a background thread, then posts either the bitmap or the
 * error to a Handler created with the loader, so it must be built on a thread that has a Looper.
 * Nothing is written to disk. loadAsync always returns null, and results come only through the
 * callback.
 */
package com.garreza.grid.photo.collage.editor.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetImageLoader {
    /**
     * Static pool: all instances share these two threads, so at most two fetches run at once and
     * the rest wait in the queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler();

    public Bitmap loadAsync(Context context, final String url, final LoadCallback callback) {
        Log.w("AsyncImageLoader", "loadImageBitmap");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // fetchBitmap blocks this pool thread for the whole request and decode.
                    final Bitmap bitmap = fetchBitmap(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLoaded(bitmap);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // With a null callback the error is dropped.
                    if (callback != null) {
                        // Errors, like success, are posted to handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(e);
                            }
                        });
                    }
                }
            }
        });
        return null;
    }

    public Bitmap fetchBitmap(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        // Any status other than 200 throws, with the code as the message; a 200 response whose
        // data does not decode returns null instead.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            Log.w("AsyncImageLoader", "success " + url);
            InputStream is = conn.getInputStream();
            // Decodes straight from the connection stream; the result is null if the data is not
            // an image.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } else {
            Log.w("AsyncImageLoader", "failed");
            throw new RuntimeException(String.valueOf(conn.getResponseCode()));
        }
    }

    /**
     * Both methods run on the handler's thread; onLoaded can receive null.
     */
    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);

        void onError(Exception e);
    }
}
