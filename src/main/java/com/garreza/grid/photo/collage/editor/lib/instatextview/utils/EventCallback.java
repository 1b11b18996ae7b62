/*
 * Callback for a named event that carries string key-value attributes.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.utils;

import java.util.Map;

public interface EventCallback {
    void onEvent(String name, Map<String, String> map);
}
