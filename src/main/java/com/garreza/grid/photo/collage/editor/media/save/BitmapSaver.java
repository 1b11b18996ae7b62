/*
 * Saves a bitmap to a file on a background thread and reports the result back on the thread that
 * first called init. The shared saver is created by init, which also starts a two-thread executor;
 * setSaveParams and setCallback then fill shared fields, and saveAsync submits a job that reads
 * those fields only when it runs. Calling setSaveParams again before a queued job starts changes
 * what that job writes. release shuts the executor down and clears the shared saver.
 */
package com.garreza.grid.photo.collage.editor.media.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapSaver {
    /**
     * Null until init runs and again after release; getInstance returns whatever is here, so
     * callers get null outside that window.
     */
    private static BitmapSaver instance;
    SaveCallback callback;
    private final Handler handler = new Handler();
    Bitmap bitmap;
    String filePath;
    Bitmap.CompressFormat format;
    private ExecutorService executor;
    
    public static BitmapSaver getInstance() {
        return instance;
    }
    
    /**
     * Stops the current saver first so its pool shuts down, then clears the reference so the next
     * init builds a fresh saver.
     */
    public static void release() {
        final BitmapSaver instance = BitmapSaver.instance;
        if (instance != null) {
            instance.stop();
        }
        BitmapSaver.instance = null;
    }
    
    /**
     * shutdown lets jobs already submitted finish; the old pool is then replaced by a new one with
     * two threads.
     */
    public void startExecutor() {
        if (this.executor != null) {
            this.stop();
        }
        this.executor = Executors.newFixedThreadPool(2);
    }
    
    /**
     * The executor field is kept after shutdown, so saveAsync throws RejectedExecutionException
     * until startExecutor runs again. A queued job that runs after this finds no bitmap and
     * reports the failure through onError.
     */
    public void stop() {
        if (this.executor != null) {
            this.executor.shutdown();
        }
        this.bitmap = null;
    }
    
    /**
     * The context is unused. A second call keeps the same saver but restarts its executor.
     */
    public static void init(final Context context) {
        if (BitmapSaver.instance == null) {
            BitmapSaver.instance = new BitmapSaver();
        }
        BitmapSaver.instance.startExecutor();
    }
    
    /**
     * The context is unused; the values are only stored and are read by the job when it runs.
     */
    public void setSaveParams(final Context context, final Bitmap bitmap, String filePath, final Bitmap.CompressFormat compressFormat) {
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.format = compressFormat;
    }
    
    public void setCallback(final SaveCallback callback) {
        this.callback = callback;
    }
    
    public void saveAsync() {
        // Writes the bitmap on the worker thread; the result is reported through the handler.
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fio = null;
                Exception e2 = null;
                try {
                    final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // Encodes at quality 100 into memory first, so the file is opened only after
                    // encoding has finished.
                    BitmapSaver.this.bitmap.compress(BitmapSaver.this.format, 100, outStream);
                    final byte[] buffer = outStream.toByteArray();
                    final int size = buffer.length;
                    fio = new FileOutputStream(BitmapSaver.this.filePath);
                    fio.write(buffer, 0, size);
                    fio.close();
                    outStream.close();
                    final Uri newUri = Uri.fromFile(new File(BitmapSaver.this.filePath));
                    if (BitmapSaver.this.callback != null) {
                        // Posting through the handler delivers onSaved on the handler's thread
                        // rather than on the worker thread.
                        BitmapSaver.this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                BitmapSaver.this.callback.onSaved(BitmapSaver.this.filePath, newUri);
                            }
                        });
                    }
                    // Returning here skips the cleanup and error path below.
                    return;
                }
                catch (Exception e) {
                    e2 = e;
                }
                // A failure after the stream was opened leaves it open, so it is closed here and
                // any error from closing is ignored.
                if (fio != null) {
                    try {
                        fio.close();
                    }
                    catch (IOException ex) {}
                }
                if (BitmapSaver.this.callback != null) {
                    // Copied into a final local so the posted Runnable can capture it.
                    final Exception fail = e2;
                    BitmapSaver.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BitmapSaver.this.callback.onError(fail);
                        }
                    });
                }
            }
        });
    }
}
