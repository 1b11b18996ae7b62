package com.garreza.grid.photo.collage.editor.testing;

import java.io.IOException;
import java.net.URL;

/**
 * The servers the home and settings screens ask, answered on this machine: the JVM's HTTP proxy
 * setting points at a local server that gives the sticker groups of home/groups.json ("cute" and
 * "fun") and 404 for anything else (so the ad config leaves ads off).
 */
public class HomeServers implements AutoCloseable {
    private final LocalHttpServer server;

    public HomeServers() throws IOException {
        byte[] groups = HomeServers.class.getResourceAsStream("/home/groups.json").readAllBytes();
        server = new LocalHttpServer().route("/V1/PicGrid/getGroupStickers", 200, groups);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(new URL(server.url("/")).getPort()));
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }
}
