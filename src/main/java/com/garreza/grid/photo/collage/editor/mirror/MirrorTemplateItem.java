/*
 * Image background type used for each entry that the mirror template data sources build and the
 * bars display.
 */
package com.garreza.grid.photo.collage.editor.mirror;

import com.garreza.grid.photo.collage.editor.view2.ImageBackground;

public class MirrorTemplateItem extends ImageBackground {

    public void setPadding(int padding) {
    }

    public void setIndex(int i) {
    }

    public void setGroup(int group) {
    }


}
