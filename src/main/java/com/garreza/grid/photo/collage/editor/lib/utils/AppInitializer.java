/*
 * Holds one process-wide active flag on a lazily created singleton: init switches it on, release
 * switches it off, and isActive reports it.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

/**
 * Lifecycle of the picker's thumbnail state: the gallery adapters start it, the picker screens
 * release it when they stop, and the picker fragments free their adapters once it is no longer
 * active.
 */
public class AppInitializer {
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls share one instance.
     */
    private static AppInitializer instance;

    /**
     * False until init runs, and false again after release.
     */
    private boolean active;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public static void init() {
        getInstance().active = true;
    }

    public boolean isActive() {
        return active;
    }

    public void release() {
        active = false;
    }
}
