/*
 * Builds one in-memory zip of two stickers and serves it, with a group listing in JSON, from a
 * ReplacementServer rooted at a test folder. It then points the "stickers.api.base" and
 * "adconfig.base" properties at that server. The zip field is shared: tests compare its size, and
 * downloaded plants the same bytes in the app's StickerCache as if a download had finished. load
 * blocks on the main looper until the manager reports done, and close stops the server and clears
 * both properties. The constructor must run before a StickerGroupManager reads those properties.
 */
package com.garreza.grid.photo.collage.editor.stickers;

import static com.garreza.grid.photo.collage.editor.testing.MainLooper.idleMainUntil;

import android.content.Context;

import com.garreza.grid.photo.collage.editor.stickers.base.StickerGroupManager;

import example.ReplacementServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The replacement server on 127.0.0.1 serving a catalogue of two groups, "cute" (sort 2) and
 * "fun" (sort 1), each a zip of two stickers; the app's sticker and ad-config bases point at it.
 */
class StickerCatalogue implements AutoCloseable {
    final byte[] zip;
    private final ReplacementServer server;
    private final Context context;

    StickerCatalogue(Context context, File root) throws IOException {
        this.context = context;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= 2; i++) {
                // The entries are named 1.data and 2.data, the same names downloaded writes for
                // the unzipped form.
                out.putNextEntry(new ZipEntry(i + ".data"));
                out.write(png());
            }
        }
        // zip must be set before group() runs, because group() reads zip.length for data_size.
        // Building the JSON earlier would throw a NullPointerException.
        zip = bytes.toByteArray();
        server = new ReplacementServer(root, 0);
        // The server serves a zip for "cute" only. Tests that need "fun" put it in the cache with
        // downloaded instead.
        write(new File(root, "zips/cute.zip"), zip);
        // The listing is served at V1/PicGrid/getGroupStickers under root. "cute" has sort_num 2
        // and "fun" has 1, so ordering by sort_num puts "fun" first.
        write(new File(root, "V1/PicGrid/getGroupStickers"), ("{\"data\":[{\"conf\":[" + group("cute", 2) + ","
                + group("fun", 1) + "]}]}").getBytes());
        System.setProperty("stickers.api.base", server.url());
        System.setProperty("adconfig.base", server.url());
    }

    private String group(String name, int sort) {
        String base = server.url();
        // sort_num is a quoted string, while data_size and data_number are plain numbers. Every
        // URL is built from server.url(), so the server must already exist when this runs.
        return "{\"sort_num\":\"" + sort + "\",\"is_h_banner\":\"0\",\"is_h_cell\":\"1\",\"material\":{\"name\":\"" + name
                + "\",\"image\":\"" + base + "/img/" + name + ".png\",\"icon\":\"" + base + "/icon/" + name
                + ".png\",\"banner\":\"" + base + "/banner/" + name + ".png\",\"thumbs\":\"" + base + "/thumbs/" + name
                + "/\",\"data_zip\":\"" + base + "//zips/" + name + ".zip\",\"data_size\":" + zip.length
                + ",\"data_number\":2}}";
    }

    private byte[] png() throws IOException {
        return context.getAssets().open("stickers/tag/1.png").readAllBytes();
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    /** Puts a group in the cache as a finished download, unzipped or not. */
    void downloaded(String name, boolean unzipped) throws IOException {
        // Files go under the app's files dir in StickerCache/<name>. data.zip is always written,
        // and data/1.data and data/2.data only when unzipped is true; with false the loop writes
        // nothing.
        File cache = new File(context.getFilesDir(), "StickerCache/" + name);
        write(new File(cache, "data.zip"), zip);
        for (int i = 1; unzipped && i <= 2; i++) {
            write(new File(cache, "data/" + i + ".data"), png());
        }
    }

    /** Loads the catalogue into the manager and waits for it. */
    static void load(StickerGroupManager manager) throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        manager.loadGroups(new StatusCallback() {
            public void onDone() { loaded.set(true); }
            // onError rethrows the reported Error so the failure reaches the test rather than only
            // leaving loaded false.
            public void onError(Error error) { throw error; }
            public void onProgress(int progress) { }
        });
        // Idles the main looper until onDone has set the flag.
        idleMainUntil(loaded::get);
    }

    @Override
    public void close() throws IOException {
        server.close();
        System.clearProperty("stickers.api.base");
        System.clearProperty("adconfig.base");
    }
}
