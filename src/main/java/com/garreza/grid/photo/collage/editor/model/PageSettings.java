/*
 * Mutable holder for a page count, a name and a title, each read and written through plain getters
 * and setters.
 */
package com.garreza.grid.photo.collage.editor.model;

public class PageSettings {
    private int pages;
    private String name;
    private String title;
    public int getPages() {
        return pages;
    }
    /**
     * Has an empty body, so calling it leaves the stored page count unchanged.
     */
    public void onPagesChanged(int newPagesNumber) {
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getName() {
        return name;
    }

}
