/*
 * Downloads collage resources (backgrounds, stickers, frames, fonts, banners) from the base
 * address given by ServerUrls.cdn(). Files go into folders under external storage or app files,
 * zip packages are unpacked with ZipUtils, and the outcome is reported through one
 * DownloadListener. Callers obtain an object through getInstance, set the listener, then call a
 * prepareAndDownload method; it creates the target folders and, when downloadEnabled is true,
 * starts an asynchronous FileDownloader task. Frame and font downloads also show a modal dialog
 * built from dialogContext. Static path helpers rebuild the same locations so other code can find
 * unpacked files.
 */
package com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.garreza.grid.photo.collage.editor.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import app.debug.log.DebugLog;

import java.io.File;
import java.util.List;

public class ResourceDownloader {
    /**
     * Static although set by the constructor, so constructing any new object replaces the context
     * every object uses for FileDownloader.setup and font paths.
     */
    public static Context context;
    private static ResourceDownloader instance;
    /**
     * Written by NetworkChange on each connectivity broadcast; wifiReady is true only when Wi-Fi
     * is the connected network.
     */
    public static boolean networkReady;
    /**
     * Only the most recently shown dialog is tracked, and dismissDialog and the close handlers act
     * on this reference.
     */
    private static Dialog progressDialog;
    public static boolean serverEnabled = true;
    public static boolean wifiReady;
    /**
     * Must be set before any download starts, because most task callbacks and the dialog's close
     * button call it without a null check.
     */
    public DownloadListener downloadListener;
    /**
     * When false, the prepareAndDownload methods still create folders but start no download and
     * call no listener method.
     */
    public static boolean downloadEnabled = true;
    /**
     * The progress dialog needs a context that can show windows, so this must be set before
     * downloadFramer or downloadFont run. Otherwise the dialog step fails with a printed exception
     * and the download goes on without it.
     */
    public static Context dialogContext;
    public static String rootPath;

    public ResourceDownloader(Context context) {
        this.context = context;
    }

    static {
        // Computed once at class load, so every static path helper shares this storage root.
        rootPath = Environment.getExternalStorageDirectory().getPath(); // 获取sdcard的路径。
    }

    /**
     * Sets the listener on this object but returns the object last created by getInstance when one
     * exists. In a chained call, the returned object can therefore lack the listener unless this
     * object came from getInstance.
     */
    public ResourceDownloader setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
        if (this.instance != null) {
            return this.instance;
        }
        return this;
    }

    private void createBackgroundDir(String name) {
        // mkdir creates only the last folder level, so the photocollage folder must already exist.
        // Here and in the other create methods the result is not checked, so a failed creation
        // goes unnoticed.
        File rootDir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.newbackgroud/");
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.newbackgroud/" + name);
        if (!dir.exists()) {
            dir.mkdir();
        }

    }

    private void createFramerDir(String name) {
        File rootDir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/");
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        // The name must contain a dot, and the part before the first dot names the folder:
        // "heart.png" gives "heart". Without a dot, indexOf returns -1 and substring throws.
        name = name.substring(0, name.indexOf("."));
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + name);
        if (!dir.exists()) {
            dir.mkdir();
        }

    }

    /**
     * The .shopping folder is created before its effect, sticker_bg and banner subfolders; this
     * order matters because mkdir does not create missing parents.
     */
    private void createShoppingDirs() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.shopping/");
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.shopping/effect");
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.shopping/sticker_bg");
        if (!dir.exists()) {
            dir.mkdir();
        }

        dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.shopping/banner");
        if (!dir.exists()) {
            dir.mkdir();
        }

    }

    private void createStickerDir(String name) {
        File rootDir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.stickers/");
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.stickers/" + name);
        if (!dir.exists()) {
            dir.mkdir();
        }

    }

    private void dismissDialog() {
        // Does nothing before the first dialog has been created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Saves one file from the given path on the server straight to the given file, with no unzip,
     * no dialog and no progress reporting.
     */
    private void downloadBanner(String path, final File file) {
        // FileDownloader needs setup before first use, so every download method calls it before
        // getImpl.
        FileDownloader.setup(this.context);
        FileDownloader downloader = FileDownloader.getImpl();
        String url = ServerUrls.cdn() + "/" + path;
        Log.e("Test", "startQiniuyunDownloadBanner:" + url);
        final BaseDownloadTask downloadTask = downloader.create(url);
        downloadTask.setPath(file.toString());
        // Forces a fresh download even when a file already sits at the target path, so each call
        // overwrites it.
        downloadTask.setForceReDownload(true);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                DebugLog.log(e.getMessage());
                ResourceDownloader.this.downloadListener.onError();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                ResourceDownloader.this.downloadListener.onSuccess();
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        downloadTask.start();
    }

    /**
     * Always constructs a new object and makes it the shared instance; earlier objects keep
     * working, but setDownloadListener no longer returns them.
     */
    public static ResourceDownloader getInstance(Context context) {
        instance = new ResourceDownloader(context);
        return instance;
    }

    /**
     * Matches the folder downloadBackground unpacks into: "spring" gives rootPath +
     * "/photocollage//.newbackgroud/spring".
     */
    public static String getBackgroundPath(String name) {
        return rootPath + "/photocollage//.newbackgroud/" + name;
    }

    public static String getStickerFilePath(String name, String fileName) {
        return rootPath + "/photocollage//.stickers/" + name + "/" + fileName;
    }

    public static String getStickerPath(String name) {
        return rootPath + "/photocollage//.stickers/" + name;
    }

    /**
     * Matches the zip path downloadSticker writes to.
     */
    public static String getStickerZipPath(String name) {
        return rootPath + "/photocollage//.stickers/" + name + "/" + name + ".zip";
    }

    /**
     * Unlike most helpers, this path is not prefixed with rootPath.
     */
    public static String getShoppingStickerBgPath(String name) {
        return "/photocollage//.shopping//sticker_bg/" + name;
    }

    /**
     * A relative path with no storage prefix.
     */
    public static String getBgStickerPath(String name) {
        return "shopping/bg_sticker_2/" + name;
    }

    public static void init() {

    }

    /**
     * Expects the folder name without extension, as produced by downloadFramer's substring:
     * "heart" gives .../.framer/heart/heart.json.
     */
    public static String getFramerJsonPath(String name) {
        return rootPath + "/photocollage//.framer/" + name + "/" + name + ".json";
    }

    public static String getPhotoCollagePath(String path) {
        return rootPath + "/photocollage/" + path;
    }

    public void downloadBackground(final String name) {
        DebugLog.log("七牛云 下载");
        FileDownloader.setup(this.context);
        // The zip is saved inside the folder it is unpacked into, so after success that folder
        // holds both the zip and its contents.
        String zipPath = Environment.getExternalStorageDirectory().getPath() + "/photocollage//.newbackgroud/" + name + "/" + name + ".zip";
        FileDownloader downloader = FileDownloader.getImpl();
        String url = ServerUrls.cdn() + "//background_2/" + name + ".zip";
        Log.e("Test", "startQiniuyunDownloadBackgroud:" + url);
        final BaseDownloadTask downloadTask = downloader.create(url);
        downloadTask.setPath(zipPath);
        downloadTask.setForceReDownload(true);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    (new StringBuilder()).append("down error ").append(e.getMessage());
                    // Errors are reported as onError, and an exception thrown by the listener call
                    // is caught and a stack trace printed.
                    ResourceDownloader.this.downloadListener.onError();
                } catch (Exception ex) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    // Unpacks into the background folder before reporting success. An unzip
                    // failure, including an entry that resolves outside that folder, becomes
                    // onError.
                    ZipUtils.unzip(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.newbackgroud/" + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + "/photocollage//.newbackgroud/" + name);
                    ResourceDownloader.this.downloadListener.onSuccess();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ResourceDownloader.this.downloadListener.onError();
                }

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Progress is forwarded only when the total size is known and positive, so
                // listeners can divide by totalBytes.
                if (totalBytes > 0) {
                    ResourceDownloader.this.downloadListener.onProgress(soFarBytes, totalBytes);
                }

            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        downloadTask.start();
    }

    public void downloadFont(final String fontPath, final List<Typeface> typefaces, final int index) {
        // The task callbacks close this dialog on success or error; the close button or back key
        // closes it earlier.
        this.showDownloadDialog();
        // fontPath must contain a "/" followed by a name, and only the second segment is used:
        // "fonts/title.ttf" gives "title.ttf". A path without "/" throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = fontPath.split("/");
        String filesDir = String.valueOf(this.context.getApplicationContext().getFilesDir());
        // Fonts go under the app's private files directory rather than external storage; a single
        // mkdir suffices because getFilesDir creates its folder.
        File fontDir = new File(filesDir + "/text_fonts/");
        if (!fontDir.exists()) {
            fontDir.mkdir();
        }

        filesDir = String.valueOf(this.context.getApplicationContext().getFilesDir());
        final File fontFile = new File(filesDir + "/text_fonts/", parts[1]);
        String targetPath = this.context.getApplicationContext().getFilesDir() + "/text_fonts/" + parts[1];
        (new StringBuilder()).append("Font - QiniuDown ").append(parts[1]);
        FileDownloader.setup(this.context);
        FileDownloader downloader = FileDownloader.getImpl();
        String url = ServerUrls.cdn() + "//text_fonts/" + parts[1];
        Log.e("Test", "startQiniuyunDownloadFonts:" + url);

        final BaseDownloadTask downloadTask = downloader.create(url);
        downloadTask.setPath(targetPath);
        downloadTask.setForceReDownload(true);
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    // A failed font download is reported as onCancel, not onError, and the dialog
                    // is closed.
                    ResourceDownloader.this.downloadListener.onCancel();
                    ResourceDownloader.this.dismissDialog();
                    (new StringBuilder()).append("down error ").append(e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Put the downloaded typeface in place of the entry at index
                typefaces.add(index, Typeface.createFromFile(fontFile));
                // With typefaces [A, P, C] and index 1, add gives [A, F, P, C], and removing index
                // 2 drops P, leaving [A, F, C]. index must point at an existing entry.
                typefaces.remove(index + 1);
                ResourceDownloader.this.downloadListener.onSuccess();
                ResourceDownloader.this.dismissDialog();
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        downloadTask.start();
    }

    public void downloadFramer(String name) {
        // Needs a dot in name, as in createFramerDir; the text before it names both the folder and
        // the zip: "heart.png" gives .../.framer/heart/heart.zip.
        final String frameName = name.substring(0, name.indexOf("."));
        String zipPath = Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + frameName + "/" + frameName + ".zip";
        FileDownloader.setup(this.context);
        // An existing zip counts as already installed: success is reported at once, with no
        // dialog, no download and no fresh unzip.
        if (new File(zipPath).exists()) {
            this.downloadListener.onSuccess();
        } else {
            this.showDownloadDialog();
            FileDownloader downloader = FileDownloader.getImpl();
            String url = ServerUrls.cdn() + "//newFramer_2/" + frameName + ".zip";
            Log.e("Test", "startQiniuyunDownloadFramer:" + url);
            Log.e("Test", "startQiniuyunDownloadFramer:" + zipPath);
            final BaseDownloadTask downloadTask = downloader.create(url);
            downloadTask.setPath(zipPath);
            downloadTask.setForceReDownload(true);
            downloadTask.setListener(new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    try {
                        (new StringBuilder()).append("down error ").append(e.getMessage());
                        // Download errors report onCancel and close the dialog, the same outcome
                        // as the user closing it.
                        ResourceDownloader.this.downloadListener.onCancel();
                        ResourceDownloader.this.dismissDialog();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    try {
                        DebugLog.log("下载成功");
                        // Unpacks next to the zip, and the dialog is closed before the listener
                        // hears of success. An unzip failure closes it and reports onCancel
                        // instead.
                        ZipUtils.unzip(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + frameName + "/" + frameName + ".zip", Environment.getExternalStorageDirectory().getPath() + "/photocollage//.framer/" + frameName);
                        ResourceDownloader.this.dismissDialog();
                        ResourceDownloader.this.downloadListener.onSuccess();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ResourceDownloader.this.dismissDialog();
                        ResourceDownloader.this.downloadListener.onCancel();
                    }

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }
            });
            downloadTask.start();
        }
    }

    public void downloadSticker(final String name) {
        FileDownloader.setup(this.context);
        // As with backgrounds, the zip is stored inside the sticker folder it unpacks into.
        String zipPath = Environment.getExternalStorageDirectory().getPath() + "/photocollage//.stickers/" + name + "/" + name + ".zip";
        FileDownloader downloader = FileDownloader.getImpl();
        String url = ServerUrls.cdn() + "//stickers/" + name + ".zip";
        Log.e("Test", "startQiniuyunDownloadSticker:" + url);
        final BaseDownloadTask downloadTask = downloader.create(url);
        downloadTask.setPath(zipPath);
        downloadTask.setForceReDownload(true);
        downloadTask.setListener(new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                try {
                    ResourceDownloader.this.downloadListener.onError();
                    (new StringBuilder()).append("down error ").append(e.getMessage());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                try {
                    ZipUtils.unzip(Environment.getExternalStorageDirectory().getPath() + "/photocollage//.stickers/" + name + "/" + name + ".zip", Environment.getExternalStorageDirectory().getPath() + "/photocollage//.stickers/" + name);
                    ResourceDownloader.this.downloadListener.onSuccess();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ResourceDownloader.this.downloadListener.onError();
                }

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // totalBytes is not checked here, unlike in downloadBackground, so listeners must
                // handle a total that is zero or negative.
                ResourceDownloader.this.downloadListener.onProgress(soFarBytes, totalBytes);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
        downloadTask.start();
    }

    public void prepareAndDownloadBackground(String name) {
        // Folders are created before the enable check, so they exist even when downloading is
        // switched off.
        this.createBackgroundDir(name);
        if (downloadEnabled) {
            (new StringBuilder()).append("Bg - QiniuDown ").append(name);
            this.downloadBackground(name);
        }

    }

    /**
     * Only the shopping folders are created here; the banner goes to the caller's file, whose
     * folder this method does not create.
     */
    public void prepareAndDownloadBanner(String path, String name, File file) {
        this.createShoppingDirs();
        if (downloadEnabled) {
            (new StringBuilder()).append("Sticker - QiniuDown ").append(path);
            this.downloadBanner(path, file);
        }

    }

    public void prepareAndDownloadFont(String fontPath, String name, List<Typeface> typefaces, int index) {
        if (downloadEnabled) {
            this.downloadFont(fontPath, typefaces, index);
        }

    }

    public void prepareAndDownloadFramer(String name) {
        this.createFramerDir(name);
        if (downloadEnabled) {
            (new StringBuilder()).append("Frame - QiniuDown ").append(name);
            this.downloadFramer(name);
        }

    }

    public void prepareAndDownloadSticker(String name) {
        this.createStickerDir(name);
        if (downloadEnabled) {
            (new StringBuilder()).append("Sticker - QiniuDown ").append(name);
            this.downloadSticker(name);
        }

    }

    /**
     * Builds a non-cancelable dialog from dialogContext with the translucentDialog style and the
     * download layout, and keeps it in progressDialog. Any exception, such as a null
     * dialogContext, is printed, and the method returns without a dialog.
     */
    public void showDownloadDialog() {
        try {
            final AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= 11) {
                builder = new AlertDialog.Builder(dialogContext, R.style.translucentDialog);
            } else {
                builder = null;
            }

            View view = LayoutInflater.from(dialogContext).inflate(R.layout.download_layout, null);
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports onCancel and hides the dialog but does not stop the running task,
                    // whose later callbacks still reach the listener.
                    ResourceDownloader.this.downloadListener.onCancel();
                    if (ResourceDownloader.progressDialog != null) {
                        ResourceDownloader.progressDialog.dismiss();
                    }
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts once per press by ignoring key repeats. Returning false passes the key
                    // on to default handling, which does not close the dialog because it is not
                    // cancelable.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                        DebugLog.log("event:" + event.getRepeatCount());
                        DownloadListener listener = ResourceDownloader.this.downloadListener;
                        if (listener != null) {
                            listener.onCancel();
                        }
                        ResourceDownloader.this.dismissDialog();
                    }
                    return false;
                }
            });
            builder.setCancelable(false);
            progressDialog = builder.create();
            progressDialog.show();
            // Done after show, because AlertDialog installs its own layout when first shown, and
            // that layout would replace a view set earlier.
            progressDialog.getWindow().setContentView(view);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
