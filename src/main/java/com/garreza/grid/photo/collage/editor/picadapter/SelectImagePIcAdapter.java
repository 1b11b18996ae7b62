/*
 * Base RecyclerView adapter holding the photo groups, the index of the group on show and a shared
 * list of selected photos; subclasses supply the views.
 */
package com.garreza.grid.photo.collage.editor.picadapter;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.grid.photo.collage.editor.model.IndexedPath;
import com.garreza.grid.photo.collage.editor.model.StickerGroup;
import com.garreza.grid.photo.collage.editor.picactivity.listener.PhotoSelectable;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectImagePIcAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements PhotoSelectable {
    public int selectedIndex = 0;


    protected List<StickerGroup> folders = new ArrayList<>();
    /**
     * Membership is tested with IndexedPath equals; toggleSelected adds a photo only when it is
     * absent, so no duplicates arise.
     */
    protected List<IndexedPath> selected = new ArrayList<>();


    public boolean isSelected(IndexedPath photo) {
        return getSelected().contains(photo);
    }

    public void toggleSelected(IndexedPath photo) {
        if (selected.contains(photo)) {
            selected.remove(photo);
        } else {
            selected.add(photo);
        }
    }


    public List<IndexedPath> getSelected() {
        // Returns the live list, so callers that change it change the selection.
        return selected;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public List<IndexedPath> getCurrentPhotos() {
        // Throws if selectedIndex is outside the folders list, including when that list is empty.
        return folders.get(selectedIndex).getItems();
    }

    public int getSelectedCount() {
        return selected.size();
    }


}
