/*
 * An immutable set of picker flags plus a copied list of preselected items. It is built through
 * MediaOptionsBuilder and passed between screens as a Parcelable. build copies the builder's list,
 * so later changes to the caller's list do not reach the options.
 */
package com.garreza.grid.photo.collage.editor.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a picker grid may select: single photos, several photos, several videos, and the items
 * already selected when it opens.
 */
public class MediaOptions implements Parcelable {
    private final boolean photo;
    private final boolean multiPhoto;
    private final boolean multiVideo;
    /**
     * Null when no items were given; otherwise a copy of the list passed to the constructor.
     */
    private final ArrayList<MediaItem> selectedItems;

    private MediaOptions(boolean photo, boolean multiPhoto, boolean multiVideo, List<MediaItem> selectedItems) {
        this.photo = photo;
        this.multiPhoto = multiPhoto;
        this.multiVideo = multiVideo;
        this.selectedItems = selectedItems == null ? null : new ArrayList<>(selectedItems);
    }

    public boolean canSelectPhoto() {
        return photo;
    }

    public boolean canSelectMultiPhoto() {
        return multiPhoto;
    }

    public boolean canSelectMultiVideo() {
        return multiVideo;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<MediaItem> getSelectedMediaItems() {
        return selectedItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three flags travel as one array in the fixed order photo, multiPhoto, multiVideo;
        // the reader unpacks them by index in that order.
        dest.writeBooleanArray(new boolean[]{photo, multiPhoto, multiVideo});
        // A null list is written as null, and createTypedArrayList reads it back as null.
        dest.writeTypedList(selectedItems);
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            boolean[] flags = new boolean[3];
            // The array must have the written length of three, or readBooleanArray throws.
            in.readBooleanArray(flags);
            return new MediaOptions(flags[0], flags[1], flags[2], in.createTypedArrayList(MediaItem.CREATOR));
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };

    public static class MediaOptionsBuilder {
        private boolean photo;
        private boolean multiPhoto;
        private boolean multiVideo;
        /**
         * Kept as given; build makes the copy.
         */
        private List<MediaItem> selectedItems;

        /** Several photos may be selected. */
        public MediaOptionsBuilder setPhotoEnabled(boolean enabled) {
            multiPhoto = enabled;
            return this;
        }

        /** Several videos may be selected. */
        public MediaOptionsBuilder setVideoEnabled(boolean enabled) {
            multiVideo = enabled;
            return this;
        }

        /** The grid shows photos. */
        public MediaOptionsBuilder selectPhoto() {
            // There is no way to clear this flag, so a builder that has called selectPhoto always
            // builds with photo true.
            photo = true;
            return this;
        }

        public MediaOptionsBuilder setSelectedItems(List<MediaItem> items) {
            selectedItems = items;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(photo, multiPhoto, multiVideo, selectedItems);
        }
    }
}
