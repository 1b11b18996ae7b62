/*
 * Pairs an int id with a String path. Equality and hashing use only the id, so two instances with
 * the same id but different paths count as equal in sets and maps.
 */
package com.garreza.grid.photo.collage.editor.model;

public class IndexedPath {
    private int id;
    private String path;

    public IndexedPath(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof  IndexedPath)) {
            return false;
        }
        return this.id == ((IndexedPath)other).id;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    public IndexedPath() {
    }
}
