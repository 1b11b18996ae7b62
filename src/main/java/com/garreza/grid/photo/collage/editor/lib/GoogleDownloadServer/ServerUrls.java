/*
 * Each getter reads its system property on every call, so setting a property before the first
 * request redirects all later requests. When the property is unset, the built-in default is
 * returned. Callers append their own paths after a slash.
 */
package com.garreza.grid.photo.collage.editor.lib.GoogleDownloadServer;

/**
 * Base addresses of the sticker server, the pack CDN and the ad configuration, without a trailing
 * slash. The names in the code are the defaults; the system properties "stickers.api.base",
 * "cdn.base" and "adconfig.base" point them elsewhere, e.g. at the replacement server
 * (stubs/example) on this machine for runs and tests.
 */
public class ServerUrls {

    public static String stickersApi() {
        return System.getProperty("stickers.api.base", "http://www.stickers-api.example");
    }

    public static String cdn() {
        return System.getProperty("cdn.base", "http://cdn.example");
    }

    public static String adConfig() {
        return System.getProperty("adconfig.base", "http://api.adconfig.example");
    }
}
