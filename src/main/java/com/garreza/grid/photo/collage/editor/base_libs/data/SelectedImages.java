/*
 * Keeps chosen image URIs and their integer indexes in two static, mutable lists that any class
 * can change.
 */
package com.garreza.grid.photo.collage.editor.base_libs.data;

import android.net.Uri;

import java.util.ArrayList;

public final class SelectedImages {
    public static ArrayList<Uri> uris = new ArrayList<>();
    public static ArrayList<Integer> indexes = new ArrayList<>();
}
