/*
 * Gives the ImageBackground behaviour a separate text-style type and adds nothing to it.
 */
package com.garreza.grid.photo.collage.editor.lib.style.model;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class TextStyle extends ImageBackground {
}
