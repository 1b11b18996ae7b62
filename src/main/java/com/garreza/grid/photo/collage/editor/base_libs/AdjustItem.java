/*
 * Holds one adjustment tile's state: a fixed name, icons, max and default, plus a live value moved
 * by the slider and a saved value to return to. The many getters and setters are aliases over just
 * three mutable fields (changed, progress, savedProgress), so a write through any alias is seen
 * through all the others.
 */
package com.garreza.grid.photo.collage.editor.base_libs;

/**
 * One adjust tile: its name, icons, slider range and values. The screens name the same fields in
 * several ways: changed = modified = enabled = selected; progress = value; saved progress =
 * committed / previous value; max value = max; default value = original value; name = title.
 */
public class AdjustItem {
    private boolean changed;
    private final int selectedIcon;
    private final String name;
    private final int maxValue;
    private final int defaultValue;
    private int progress;
    /**
     * Snapshot of progress that moves only when setSavedProgress or setCommittedValue is called.
     */
    private int savedProgress;
    private final int icon;

    /**
     * A value of -1 marks an item never touched; the saved value starts equal to it.
     */
    public AdjustItem(boolean changed, int selectedIcon, String name, int maxValue, int defaultValue, int progress, int icon) {
        this.changed = changed;
        this.selectedIcon = selectedIcon;
        this.name = name;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        this.progress = progress;
        this.savedProgress = progress;
        this.icon = icon;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isModified() {
        return changed;
    }

    public void setModified(boolean modified) {
        this.changed = modified;
    }

    /**
     * A read-only alias; there is no setEnabled or setSelected, so the flag is written through
     * setChanged or setModified.
     */
    public boolean isEnabled() {
        return changed;
    }

    public boolean isSelected() {
        return changed;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Updates only the live value; savedProgress keeps its old value until it is committed.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getValue() {
        return progress;
    }

    public void setValue(int value) {
        this.progress = value;
    }

    public int getSavedProgress() {
        return savedProgress;
    }

    public void setSavedProgress(int savedProgress) {
        this.savedProgress = savedProgress;
    }

    public int getPreviousValue() {
        return savedProgress;
    }

    public void setCommittedValue(int value) {
        this.savedProgress = value;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMax() {
        return maxValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getOriginalValue() {
        return defaultValue;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getIcon() {
        return icon;
    }
}
