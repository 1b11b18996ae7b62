/*
 * Groups sticker items under an id, name and path, keeping each item as an IndexedPath in
 * insertion order. Items are added through addItem and read back either as the live list or as a
 * new list of path strings. Equality and hashing use only the id and path, so the name and items
 * never affect them.
 */
package com.garreza.grid.photo.collage.editor.model;

import java.util.ArrayList;
import java.util.List;

public class StickerGroup {
    private String id;
    private String name;
    private String path;
    private List<IndexedPath> items = new ArrayList<>();

    public StickerGroup() {
        super();
    }

    public String getName() {
        return this.name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public List<IndexedPath> getItems() {
        return items;
    }

    public List<String> getPaths() {
        List<String> result = new ArrayList<>(items.size());
        for (IndexedPath iPath: items) {
            result.add(iPath.getPath());
        }
        return result;
    }

    public void addItem(int id, String path) {
        items.add(new IndexedPath(id, path));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StickerGroup)) {
            return false;
        }
        StickerGroup otherGroup = (StickerGroup) other;
        // Throws NullPointerException if this group's id or path was never set; hashCode has the
        // same precondition.
        if (!this.id.equals(otherGroup.id)) {
            return false;
        }
        if (!this.path.equals(otherGroup.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (int)((long)this.id.hashCode() * 31L + (long)this.path.hashCode());
    }

    public void onTimestamp(long timestamp) {
    }
}
