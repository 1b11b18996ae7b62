/*
 * Mutable holder for one item's text fields (title, label, subtitle, description, tag), two JSON
 * arrays and a set of state flags. Most setters return this so calls can be chained, while
 * setDescription, setTag, setItems and setExtras return void and end a chain. Nothing in the class
 * validates or links fields; each getter returns the stored value.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib;

import org.json.JSONArray;

public class ItemConfig {
    private String title;
    private String label;
    private String subtitle;
    private String description;
    private String tag;
    /**
     * items and extras keep the JSONArray references passed in, so later changes made through the
     * caller's array are seen here.
     */
    private JSONArray items;
    private JSONArray extras;
    /**
     * All flags start false and order starts at -1 until their setters are called.
     */
    private boolean visible = false;
    private boolean clickable = false;
    private boolean selectable = false;
    private int order = -1;
    private boolean selected = false;
    private boolean locked = false;

    /**
     * Text fields and both arrays start null.
     */
    public ItemConfig() {

    }

    public ItemConfig setOrder(int order)
    {
        this.order = order;
        return this;
    }

    public ItemConfig setClickable(boolean clickable)
    {
        this.clickable = clickable;
        return this;
    }

    public ItemConfig setSelectable(boolean selectable)
    {
        this.selectable = selectable;
        return this;
    }

    public ItemConfig setSelected(boolean selected)
    {
        this.selected = selected;
        return this;
    }

    public ItemConfig setLocked(boolean locked)
    {
        this.locked = locked;
        return this;
    }

    public void onSourceChanged(String tag) {

    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @return the clickable
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * @return the selectable
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }

    public boolean isLocked() {
        return locked;
    }

    public ItemConfig setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public int getOrder() {
        return this.order;
    }

    public ItemConfig setLabel(String label) {
        this.label = label;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public ItemConfig setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the items
     */
    public JSONArray getItems() {
        return items;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public ItemConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * @return the extras
     */
    public JSONArray getExtras() {
        return extras;
    }

    /**
     * @param items the items to set
     */
    public void setItems(JSONArray items) {
        this.items = items;
    }

    /**
     * @param extras the extras to set
     */
    public void setExtras(JSONArray extras) {
        this.extras = extras;
    }
}
