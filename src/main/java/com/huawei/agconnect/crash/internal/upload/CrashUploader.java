/*
 * Uploads stored crash reports on its own background thread. scheduleUpload posts an UploadTask to
 * run after five seconds. The task reads each pending file, parses it into an EventBody and builds
 * a CrashRequest; it then fetches a client token and sends the request through CrashBackend,
 * deleting the file in the final completion handler when task.e() holds. Files that cannot be read
 * or parsed are skipped and left on disk, and after queueing the uploads the task trims the list
 * that listFiles returns for true down to its last ten entries.
 */
package com.huawei.agconnect.crash.internal.upload;

import a.e.c.a.b_2;
import a.e.c.a.e_2;
import a.e.c.a.h;
import a.e.c.a.i;
import a.e.c.a.j;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.crash.internal.CropRegion;

import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CrashUploader {
    private static final CrashUploader INSTANCE = new CrashUploader();
    private final Handler uploadHandler;
    /**
     * The thread is started in the constructor and never quit in this code, so its one looper
     * serves every scheduled upload.
     */
    private final HandlerThread uploadThread = new HandlerThread("upload-crash-thread");

    private static final class UploadTask implements Runnable {
        private Context context;

        UploadTask(Context context) {
            this.context = context;
        }

        // Keeps only the newest ten files of the given kind.
        private void deleteOldFiles(Context context) {
            List<File> files = CropRegion.fileManager.listFiles(context, true);
            // Example: 13 files give a length of 3, so indices 0 to 2 are deleted; with ten files
            // or fewer the length is zero or negative and nothing is deleted.
            int length = files.size() - 10;
            for (int i = 0; i < length; i++) {
                if (!files.get(i).delete()) {
                    Logger.e("UploadFile", "delete file failed");
                }
            }
        }

        /**
         * Chains two steps on j.b(). The first stores the token and returns CrashBackend's send
         * when the token task passes e(); otherwise it returns a completion that carries the token
         * error, so the second step sees a failure in both cases.
         */
        private void uploadFile(final CrashRequest request, final File file) {
            ((CredentialsProvider) AGConnectInstance.getInstance().getService(CredentialsProvider.class)).getTokens().a(j.b(), new b_2<Token, h<Void>>() {
                @Override
                public h<Void> then(h<Token> task) {
                    Logger.i("UploadFile", "getClientToken");
                    if (task.e()) {
                        request.setToken(task.b().getTokenString());
                        return CrashBackend.getInstance().send(UploadTask.this.context, request);
                    }
                    Logger.e("UploadFile", "getClientToken failed", task.a());
                    i<Void> completion = new i<>();
                    completion.a(task.a());
                    return completion.a();
                }
            }).a(j.b(), new e_2<Void>() {
                @Override
                public void onComplete(h<Void> task) {
                    if (task.e()) {
                        // The file is removed only on this path, so a file whose upload failed
                        // stays on disk for a later run.
                        if (!file.delete()) {
                            Logger.i("UploadFile", "delete file failed");
                        }
                    } else {
                        Logger.e("UploadFile", "upload failed:");
                    }
                }
            });
        }

        @Override
        public void run() {
            Logger.i("UploadFile", "upload crash files");
            for (File file : CropRegion.fileManager.listFiles(this.context, false)) {
                String json;
                try {
                    // A file that cannot be read is skipped and left on disk.
                    json = Okio.buffer(Okio.source(file)).readUtf8();
                    if (json == null) {
                        continue;
                    }
                } catch (IOException ex) {
                    continue;
                }
                // A file whose JSON does not parse into an EventBody is skipped and also stays on
                // disk.
                EventBody body = EventBody.creatByJson(json);
                if (body == null) {
                    continue;
                }
                // Uploads run asynchronously, so each file gets its own request.
                CrashRequest request = new CrashRequest(this.context);
                request.fillFromEvent(body);
                uploadFile(request, file);
            }
            // Runs as soon as the uploads are queued, not after they finish, because the sends
            // complete asynchronously.
            deleteOldFiles(this.context);
        }
    }

    public static CrashUploader getInstance() {
        return INSTANCE;
    }

    /**
     * getLooper returns null for a thread that has not started, so start must come before the
     * Handler is built.
     */
    private CrashUploader() {
        this.uploadThread.start();
        this.uploadHandler = new Handler(this.uploadThread.getLooper());
    }

    public void scheduleUpload(Context context) {
        // Each call posts a separate task after 5000 ms; calls made close together are not merged.
        this.uploadHandler.postDelayed(new UploadTask(context), 5000);
    }
}
