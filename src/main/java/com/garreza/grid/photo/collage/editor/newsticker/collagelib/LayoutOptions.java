/*
 * Holds chainable option settings for a layout, of which only title, visible, enabled and count
 * are stored and readable; setTitle and setHint return void and so end a chain.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

public class LayoutOptions {

    private String title;
    private boolean visible;
    private boolean enabled;
    /**
     * Defaults when unset: count 0, visible and enabled false, title null.
     */
    private int count = 0;

    // The following setters only allow chaining; their values are not stored.
    public LayoutOptions setSelectable(boolean selectable) {
        return this;
    }

    public LayoutOptions setDraggable(boolean draggable) {
        return this;
    }

    public LayoutOptions setMovable(boolean isMovable) {
        return this;
    }

    /**
     * Discards hint and returns nothing, so it cannot be chained.
     */
    public void setHint(String hint) {
    }

    public LayoutOptions setShadow(boolean hasShadow) {
        return this;
    }


    public LayoutOptions setSpacing(float space) {
        return this;
    }

    public LayoutOptions setCount(int count) {
        this.count = count;
        return this;
    }

    public LayoutOptions setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public LayoutOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
