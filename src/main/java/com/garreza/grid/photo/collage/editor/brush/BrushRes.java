/*
 * Base resource type for brushes; getType reports the fixed tag "BrushRes".
 */
package com.garreza.grid.photo.collage.editor.brush;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class BrushRes extends ImageBackground {
    @Override
    public String getType() {
        return "BrushRes";
    }
}
