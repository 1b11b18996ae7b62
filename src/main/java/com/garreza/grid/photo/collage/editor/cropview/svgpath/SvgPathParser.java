package com.garreza.grid.photo.collage.editor.cropview.svgpath;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

import java.text.ParseException;

/**
 * Turns the "d" attribute of an SVG path into an android.graphics.Path; the path grammar is the
 * one vector drawables use, read by androidx's PathParser.
 */
public class SvgPathParser {

    public Path parsePath(String d) throws ParseException {
        try {
            Path path = PathParser.createPathFromPathData(d);
            if (path != null) {
                return path;
            }
        } catch (RuntimeException e) {
            throw new ParseException(e.getMessage(), 0);
        }
        throw new ParseException(d, 0);
    }
}
