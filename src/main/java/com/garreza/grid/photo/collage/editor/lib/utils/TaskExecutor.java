/*
 * Holds one executor, created with the class and shared by every caller.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executor for background work.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * A cached pool starts a new thread when all threads are busy and reuses idle ones, so tasks
     * never wait behind one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
