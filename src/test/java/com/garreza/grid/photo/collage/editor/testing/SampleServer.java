/*
 * Starts a ReplacementServer on the sample folder and sets three system properties to its URL,
 * then clears them on close. Using it in try-with-resources keeps later tests from seeing the
 * properties.
 */
package com.garreza.grid.photo.collage.editor.testing;

import example.ReplacementServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The replacement server (stubs/example) over the sample data in stubs/example/sample: the sticker
 * groups "cute" and "fun" and an ad config that leaves ads off. The ServerUrls system properties
 * point the app's sticker server, pack CDN and ad config at it while it runs.
 */
public class SampleServer implements AutoCloseable {
    /**
     * Names of the system properties the server URL is written to and later cleared from.
     */
    private static final String[] BASES = {"stickers.api.base", "cdn.base", "adconfig.base"};
    private final ReplacementServer server;

    /** Port 0 takes a free port; the sample's pictures are named on 8080 (ReplacementServer's own default). */
    public SampleServer(int port) throws IOException {
        // The folder path is relative, so tests must run with the project folder as the working
        // directory.
        server = new ReplacementServer(new File("stubs/example/sample"), port);
        for (String base : BASES) {
            System.setProperty(base, server.url());
        }
    }

    @Override
    public void close() {
        // The properties are cleared before the server closes, so they are gone even if closing
        // throws, which then surfaces as UncheckedIOException.
        for (String base : BASES) {
            System.clearProperty(base);
        }
        try {
            server.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
