package com.garreza.grid.photo.collage.editor.cropview.svgpath;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Turns the "d" attribute of an SVG path element (the outlines under assets shape/path/) into a
 * Path, through androidx's path-data parser.
 */
public class SvgPathParser {

    public Path parsePath(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}
