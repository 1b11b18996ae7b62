/*
 * An image background that carries an opacity flag starting as OPAQUE, readable but with no
 * setter.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class MirrorBackgroundTemplate extends ImageBackground {

    public enum Background {
        TRANSPARENT,
        OPAQUE
    }

    public Background getBackground() {
        return background;
    }

    Background background = Background.OPAQUE;

}
