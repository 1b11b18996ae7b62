/*
 * Enumerates four photo-count choices, from one to four.
 */
package com.garreza.grid.photo.collage.editor.model;

public enum PhotoCount {
    ONE_PHOTO,
    TWO_PHOTO,
    THREE_PHOTO,
    FOUR_PHOTO,
}
