/*
 * Declares one instance query, isActive, typed to return a boolean.
 */
package com.garreza.grid.photo.collage.editor.colorpicker;

public class StubChecker {
    public boolean isActive() {
        throw null;
    }
}
