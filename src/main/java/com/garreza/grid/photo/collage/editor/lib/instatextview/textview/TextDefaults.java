/*
 * Picks a new text's starting string from the host's TextFixedView.defaultText, falling back to a
 * name derived from the package.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.textview;

import com.garreza.grid.photo.collage.editor.lib.instatextview.edit.TextFixedView;

/**
 * The text a newly added text starts with.
 */
public class TextDefaults {

    /**
     * The host's default text when it set one, else the app's display name.
     */
    public static String getDefaultText(String packageName) {
        // Only null falls through. Any string the host set is returned as it is.
        if (TextFixedView.defaultText != null) {
            return TextFixedView.defaultText;
        }
        return AppNames.displayNameFor(packageName);
    }
}
