/*
 * Writes bitmaps to, and reads them from, a hidden folder at the root of external storage. Bitmaps
 * are stored either as raw pixel dumps with a width:height sidecar file, or as compressed JPEG and
 * PNG files. saveRaw and loadRaw form a pair: the raw file holds 4 bytes per pixel, and the
 * sidecar gives the dimensions needed to rebuild it as ARGB_8888. The PNG helpers also write a
 * copy shrunk to fit 500x500. Each writer locks the bitmap while it works and reports failure by
 * printing or swallowing the exception instead of throwing.
 */
package com.garreza.grid.photo.collage.editor.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class BitmapStorage {

    /* ** BITMAP STORAGE - RAW AND PNG/JPEG FORMATS ** */
    public static String getTempDir() {
        // Called for every path, so the folder is checked and created on demand. mkdir makes only
        // this one level under the storage root.
        final String rootpath = Environment.getExternalStorageDirectory().getPath();
        final File dir = new File(rootpath+"/.tmpb/");
        if (!dir.exists())
            dir.mkdir();
        return dir.getAbsolutePath();
    }

    public static String saveRaw(String filename, Bitmap bmp) {

        try {
            synchronized (bmp) {
                // Sized at 4 bytes per pixel, the ARGB_8888 layout that loadRaw rebuilds. For
                // example, 100x50 gives 20000 bytes.
                ByteBuffer bmpBuffer = ByteBuffer.allocate(bmp.getWidth() * bmp.getHeight() * 4);
                bmp.copyPixelsToBuffer(bmpBuffer);
                String rawUrl = getTempDir()+"/"+filename;
                FileOutputStream bw = new FileOutputStream(rawUrl);
                bw.write((byte[]) bmpBuffer.array());
                bw.close();

                /* And write bitmap size descriptor */
                File bmpSize = new File(getTempDir()+"/"+filename+".bmpsize");
                // The sidecar holds width and height as text, e.g. "100:50". loadRaw splits it on
                // the colon to size its buffer.
                String sizeString = bmp.getWidth()+":"+bmp.getHeight();
                FileOutputStream bwSize = new FileOutputStream(bmpSize);
                bwSize.write(sizeString.getBytes());
                bwSize.close();

                return rawUrl;
            }
        }
        catch (Exception e) {}
        // Reached only after an exception was swallowed, so null means nothing usable was written.
        return null;
    }

    public static void saveSmallSticker(String partUrl) {
        Bitmap bmp = BitmapFactory.decodeFile(partUrl);
        // Inserts _small after the .diysticker marker, e.g. /s/a.diysticker.png becomes
        // /s/a.diysticker_small.png. The path must contain the marker with text after it, because
        // indexing the second part runs outside the try.
        String splittedUrl[] = partUrl.split(".diysticker");
        partUrl = splittedUrl[0]+".diysticker_small"+splittedUrl[1];
        try {
            synchronized (bmp) {
                OutputStream out = new FileOutputStream(partUrl);
                Bitmap resizeBmp;
                float scaleWidth = 1;
                float scaleHeight = 1;
                if (bmp.getWidth() > 500) {
                    scaleWidth = 500f/bmp.getWidth();
                }
                if (bmp.getHeight() > 500) {
                    scaleHeight = 500f/bmp.getHeight();
                }
                // The smaller factor scales both sides, so the bitmap fits in 500x500, e.g.
                // 1000x800 gives factors 0.5 and 0.625, so 500x400.
                resizeBmp = Bitmap.createScaledBitmap(
                        bmp,
                        (int) (bmp.getWidth() * Math.min(scaleWidth, scaleHeight)),
                        (int) (bmp.getHeight() * Math.min(scaleWidth, scaleHeight)),
                        true
                );
                // PNG is lossless, so the quality argument 10 has no effect on the output.
                resizeBmp.compress(Bitmap.CompressFormat.PNG, 10, out);
                out.flush();
                out.close();
                // Both bitmaps were created inside this method, so recycling them here frees their
                // pixel memory with no caller still holding them.
                bmp.recycle();
                resizeBmp.recycle();
            }
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static String saveJpeg(String filename, Bitmap bmp) {

        try {
            synchronized (bmp) {
                String imgUrl = getTempDir()+"/"+filename;
                OutputStream out = new FileOutputStream(imgUrl);
                // Writes JPEG at quality 100, the highest. The bitmap is not recycled and stays
                // with the caller.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                return imgUrl;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmap(String url) {
        // url is a name relative to the temp folder. Setting inScaled to false keeps the decoded
        // size equal to the stored pixels. decodeFile returns null for a missing or undecodable
        // file.
        String imgUrl = getTempDir()+"/"+url;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inScaled = false;
        return BitmapFactory.decodeFile(imgUrl, opts);
    }

    public static Bitmap loadRaw(String filename) {
        Bitmap bmp = null;
        String rawUrl = getTempDir()+"/"+filename;
        String sizeUrl = getTempDir()+"/"+filename+".bmpsize";

        FileReader fr = null;
        BufferedReader br = null;
        FileInputStream fs = null;

        try {

            fr = new FileReader(sizeUrl);
            br = new BufferedReader(fr);
            String line = br.readLine();
            // Only the first line is read. Anything other than exactly two colon-separated parts
            // leaves bmp null.
            String indexStr[] = line.split(":");
            if (indexStr.length == 2) {

                int width = Integer.valueOf(indexStr[0]);
                int height = Integer.valueOf(indexStr[1]);
                byte[] bmpArray = new byte[width * height * 4];
                fs = new FileInputStream(rawUrl);
                fs.read(bmpArray);
                ByteBuffer bmpBuffer = ByteBuffer.wrap(bmpArray);
                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                try {
                    bmp.copyPixelsFromBuffer(bmpBuffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the pixel copy fails, the new, still blank bitmap is returned instead of
                    // null.
                    return bmp;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return bmp;
        }
        try {
            fr.close();
            if (fs != null) {
                fs.close();
            }
            br.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public static void saveScaledPair(String smallerPartUrl, String biggerPartUrl, Bitmap bmp) {
        try {
            synchronized (bmp) {
                OutputStream outBigger = new FileOutputStream(biggerPartUrl);
                OutputStream outSmaller = new FileOutputStream(smallerPartUrl);
                Bitmap resizeBmp;
                float scaleWidth = 1;
                float scaleHeight = 1;
                if (bmp.getWidth() > 500) {
                    scaleWidth = 500f/bmp.getWidth();
                }
                if (bmp.getHeight() > 500) {
                    scaleHeight = 500f/bmp.getHeight();
                }
                // Same scaling as saveSmallSticker.
                resizeBmp = Bitmap.createScaledBitmap(
                        bmp,
                        (int) (bmp.getWidth() * Math.min(scaleWidth, scaleHeight)),
                        (int) (bmp.getHeight() * Math.min(scaleWidth, scaleHeight)),
                        true
                );
                // The full-size bitmap goes to the bigger path and the resized one to the smaller
                // path.
                bmp.compress(Bitmap.CompressFormat.PNG, 10, outBigger);
                resizeBmp.compress(Bitmap.CompressFormat.PNG, 10, outSmaller);
                outBigger.flush();
                outBigger.close();
                outSmaller.flush();
                outSmaller.close();
                // Recycles the caller's bitmap, so the caller must not draw or reuse it after this
                // call.
                bmp.recycle();
                resizeBmp.recycle();
            }

        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

}
