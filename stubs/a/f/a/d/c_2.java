// Stands in for OkGo's com.lzy.okgo.callback.FileCallback (shrunk to a.f.a.d.c_2): saves the body
// as destFileDir/destFileName, reporting progress through b(progress) on the main thread.
package a.f.a.d;

import android.os.Handler;
import android.os.Looper;

import a.f.a.j.d_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class c_2 extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public c_2(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        long current = 0;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                final d_2 progress = new d_2();
                progress.currentSize = current;
                progress.fraction = total > 0 ? (float) current / total : 0f;
                // Reports progress after every buffer read; OkGo instead posts downloadProgress at
                // most once per refresh interval, plus once at the end.
                mainHandler.post(() -> b(progress));
            }
        }
        return file;
    }
}
