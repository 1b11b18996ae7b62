/*
 * Receives the parts of a collage layout as LayoutJsonParser reads them: onPuzzleExtras first,
 * then public lines, private lines, rects, stickers, horizontal, vertical and tilt controls, and
 * finally horizontal then vertical bindings, with one call per JSON entry. Bindings and tilt
 * controls refer to other elements only by name, and the parser does not check those names.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout;

import android.graphics.Rect;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ItemConfig;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutOptions;

import java.util.List;

public interface LayoutCallback {
    void onPuzzleExtras(LayoutOptions layoutOptions);

    void onVerticalControl(String name, Rect rect);

    void onRectLayout(String name, Rect rect, ItemConfig itemConfig);

    void onStickerLayout(String name, Rect rect, String stickerPath);

    void onPublicLine(String name, Rect rect, boolean borderFromY, float borderMin, float borderMax);

    void onVerticalBinding(String name, List<String> leftRects, List<String> rightRects);

    void onPrivateLine(String name, Rect rect);

    void onTiltControl(String name, Rect rect, String lineName);

    void onHorizontalBinding(String name, List<String> topRects, List<String> bottomRects);

    void onHorizontalControl(String name, Rect rect);
}
