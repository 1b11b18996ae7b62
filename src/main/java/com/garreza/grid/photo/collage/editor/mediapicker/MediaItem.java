/*
 * Value type for one picked medium, compared by type and Uri, so two picks of the same Uri and
 * type count as the same item in lists and sets. It travels between screens as a Parcelable,
 * written and read field by field in the same order.
 */
package com.garreza.grid.photo.collage.editor.mediapicker;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked photo or video: its type (1 photo, 2 video) and its content Uri.
 */
public class MediaItem implements Parcelable {
    private final int type;
    private final Uri uri;

    public MediaItem(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaItem)) {
            return false;
        }
        MediaItem other = (MediaItem) o;
        // A null Uri equals only another null Uri of the same type.
        return type == other.type && (uri == null ? other.uri == null : uri.equals(other.uri));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal type and Uri always give the same hash.
        return 31 * type + (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // Written after the type; createFromParcel reads in that same order.
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            // The Uri class loader is passed so the Uri can be rebuilt from the parcel.
            return new MediaItem(in.readInt(), in.<Uri>readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
