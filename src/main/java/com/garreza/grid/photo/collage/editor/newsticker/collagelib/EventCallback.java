package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import java.util.Map;

/**
 * Receives named events with string key-value parameters.
 */
public interface EventCallback {
    /**
     * On event.
     *
     * @param event
     *            事件名称
     * @param items
     *            事件参数
     */
    public void onEvent(String event, Map<String, String> items);
}
