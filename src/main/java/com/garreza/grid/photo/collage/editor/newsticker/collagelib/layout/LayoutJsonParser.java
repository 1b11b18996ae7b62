/*
 * Walks the "data" object of a layout JSON document section by section and reports each element to
 * a LayoutCallback. Each four-number "position" array becomes an android Rect, and optional keys
 * fill LayoutOptions or ItemConfig with fixed defaults. The sections arrive in a fixed order:
 * puzzle extras, public and private lines, rects, stickers, the three control kinds, then
 * horizontal and vertical bindings. Apart from "data" and "rect", a section is skipped when it is
 * absent or JSON null, but keys read with a plain get inside an entry are required. A
 * JSONException stops the walk where it occurs, so the callback may already hold part of the
 * layout.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout;

import android.graphics.Rect;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ItemConfig;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutJsonParser {
    /**
     * The class holds no fields, so one instance can parse any number of documents, and all output
     * goes through layoutCallback.
     */
    public void parse(JSONObject json, LayoutCallback layoutCallback) {
        // This index serves only the vertical-binding loop at the end; every other section uses j,
        // k or m.
        int i = 0;
        try {
            int j;
            int[] position;
            // "data" is required: if it is missing or is not an object, this line throws before
            // any callback and nothing is reported.
            JSONObject data = json.getJSONObject("data");
            // isNull is true both for an absent key and for JSON null, so either case yields
            // options with draggable off and every other value at the LayoutOptions constructor's
            // defaults.
            if (data.isNull("puzzle_extras")) {
                LayoutOptions defaultOptions = new LayoutOptions();
                defaultOptions.setDraggable(false);
                layoutCallback.onPuzzleExtras(defaultOptions);
            } else {
                JSONObject extras = data.getJSONObject("puzzle_extras");
                // Each optional key falls back to false, 0, an empty string or 1.0 when it is
                // absent or null. A present value that cannot be read as the requested type still
                // throws and ends the parse.
                boolean blurBackground = !extras.isNull("blur_background") ? extras.getBoolean("blur_background") : false;
                int blurImageNumber = !extras.isNull("blur_image_number") ? extras.getInt("blur_image_number") : 0;
                boolean circular = !extras.isNull("circular") ? extras.getBoolean("circular") : false;
                boolean imageBackground = !extras.isNull("isImageBackground") ? extras.getBoolean("isImageBackground") : false;
                String imageName = !extras.isNull("imageName") ? extras.getString("imageName") : "";
                boolean shadowSelected = !extras.isNull("shadowSelected") ? extras.getBoolean("shadowSelected") : false;
                boolean maskImage = !extras.isNull("isMaskImage") ? extras.getBoolean("isMaskImage") : false;
                // When isMaskImage is true, maskImagePath must be present, because getString
                // throws on a missing key. When it is false the path becomes an empty string and
                // is never read.
                String maskImagePath = (!maskImage || extras.isNull("isMaskImage")) ? "" : extras.getString("maskImagePath");
                boolean overlap = !extras.isNull("isoverlap") ? extras.getBoolean("isoverlap") : false;
                float scaleWH = !extras.isNull("scaleWH") ? (float) extras.getDouble("scaleWH") : 1.0f;
                LayoutOptions layoutOptions = new LayoutOptions();
                // The JSON keys reach setters with different names, for example blur_background
                // goes to setVisible, circular to setShadow, blur_image_number to setCount and
                // scaleWH to setSpacing.
                layoutOptions.setVisible(blurBackground);
                layoutOptions.setCount(blurImageNumber);
                layoutOptions.setShadow(circular);
                layoutOptions.setEnabled(imageBackground);
                layoutOptions.setMovable(maskImage);
                layoutOptions.setDraggable(shadowSelected);
                layoutOptions.setSelectable(overlap);
                layoutOptions.setSpacing(scaleWH);
                // The title and hint are set only when their flag is on, so an imageName given
                // with isImageBackground off is dropped and the LayoutOptions default stays.
                if (imageBackground) {
                    layoutOptions.setTitle(imageName);
                }
                if (maskImage) {
                    layoutOptions.setHint(maskImagePath);
                }
                layoutCallback.onPuzzleExtras(layoutOptions);
            }
            Rect rect;
            int k;
            // Public lines add optional border limits to the name and position pattern that every
            // other rectangle section repeats.
            if (!data.isNull("public_lines")) {
                JSONArray publicLines = data.getJSONArray("public_lines");
                for (j = 0; j < publicLines.length(); j++) {
                    JSONObject line = publicLines.getJSONObject(j);
                    String name = line.getString("name");
                    JSONArray positionArray = line.getJSONArray("position");
                    // position may hold at most four integers, in Rect order left, top, right,
                    // bottom. Fewer values leave the rest at 0, so [10, 20] gives Rect(10, 20, 0,
                    // 0). More than four overflow the array with an exception that is not a
                    // JSONException, so it leaves this method.
                    position = new int[4];
                    for (int m = 0; m < positionArray.length(); m++) {
                        position[m] = positionArray.getInt(m);
                    }
                    rect = new Rect(position[0], position[1], position[2], position[3]);
                    // border_from_y defaults to false.
                    boolean borderFromY = !line.isNull("border_from_y") ? line.getBoolean("border_from_y") : false;
                    // border_min and border_max are read as ints and widened to float, with -1
                    // when absent; a line with only border_max 300 is reported with -1.0f and
                    // 300.0f.
                    layoutCallback.onPublicLine(name, rect, borderFromY, (float) (!line.isNull("border_min") ? line.getInt("border_min") : -1), (float) (!line.isNull("border_max") ? line.getInt("border_max") : -1));
                }
            }
            if (!data.isNull("private_lines")) {
                JSONArray privateLines = data.getJSONArray("private_lines");
                for (j = 0; j < privateLines.length(); j++) {
                    JSONObject line = privateLines.getJSONObject(j);
                    String name = line.getString("name");
                    JSONArray positionArray = line.getJSONArray("position");
                    position = new int[4];
                    for (k = 0; k < positionArray.length(); k++) {
                        position[k] = positionArray.getInt(k);
                    }
                    layoutCallback.onPrivateLine(name, new Rect(position[0], position[1], position[2], position[3]));
                }
            }
            // Unlike the other sections, rect is required. If it is missing or null, getJSONArray
            // throws, and the callback keeps the extras and lines already reported but gets no
            // rects, stickers, controls or bindings.
            JSONArray rects = data.getJSONArray("rect");
            for (j = 0; j < rects.length(); j++) {
                String name;
                JSONObject item = rects.getJSONObject(j);
                name = item.getString("name");
                JSONArray positionArray = item.getJSONArray("position");
                position = new int[4];
                for (k = 0; k < positionArray.length(); k++) {
                    position[k] = positionArray.getInt(k);
                }
                rect = new Rect(position[0], position[1], position[2], position[3]);
                boolean flipHorizontal = !item.isNull("flip_horizontal") ? item.getBoolean("flip_horizontal") : false;
                boolean flipVertical = !item.isNull("flip_vertical") ? item.getBoolean("flip_vertical") : false;
                // image is -1 when absent, and that value reaches setOrder unchanged.
                int image = !item.isNull("image") ? item.getInt("image") : -1;
                boolean circular = false;
                String circularGravity = null;
                // circularGravity is read only when circular is present, even if circular is
                // false. A gravity given without circular is ignored, and onSourceChanged then
                // gets null.
                if (!item.isNull("circular")) {
                    circular = item.getBoolean("circular");
                    if (!item.isNull("circularGravity")) {
                        circularGravity = item.getString("circularGravity");
                    }
                }
                boolean maskLayout = !item.isNull("isMaskLayout") ? item.getBoolean("isMaskLayout") : false;
                boolean pathMask = !item.isNull("PathMaskFlag") ? item.getBoolean("PathMaskFlag") : false;
                String pathMaskType = !item.isNull("PathMaskType") ? item.getString("PathMaskType") : null;
                String pathMaskData = item.isNull("PathMaskData") ? null : item.getString("PathMaskData");
                ItemConfig itemConfig = new ItemConfig();
                // The mask path is stored only when isMaskLayout is true and maskImagePath is
                // present. A flagged item without a path keeps ItemConfig's default selected and
                // label values.
                if (maskLayout && !item.isNull("maskImagePath")) {
                    itemConfig.setSelected(maskLayout);
                    itemConfig.setLabel(item.getString("maskImagePath"));
                }
                // When PathMaskFlag is true, PathMaskType and PathMaskData are stored even if
                // either of them is null.
                if (pathMask) {
                    itemConfig.setLocked(pathMask);
                    itemConfig.setSubtitle(pathMaskType);
                    itemConfig.setTitle(pathMaskData);
                }
                String lineOrder = !item.isNull("line_order") ? item.getString("line_order") : null;
                if (!item.isNull("change_line")) {
                    // change_line and padding_orientation are handed over as raw JSONArray objects
                    // without being parsed.
                    itemConfig.setItems(item.getJSONArray("change_line"));
                }
                if (!item.isNull("positionType")) {
                    itemConfig.setDescription(item.getString("positionType"));
                }
                // line_order is stored only when present, and its text is not checked.
                if (lineOrder != null) {
                    itemConfig.setTag(lineOrder);
                }
                if (!item.isNull("padding_orientation")) {
                    itemConfig.setExtras(item.getJSONArray("padding_orientation"));
                }
                // These five calls run for every rect, so absent keys still reach ItemConfig as
                // false, -1 or null.
                itemConfig.setClickable(flipHorizontal);
                itemConfig.setSelectable(flipVertical);
                itemConfig.setOrder(image);
                itemConfig.setVisible(circular);
                itemConfig.onSourceChanged(circularGravity);
                layoutCallback.onRectLayout(name, rect, itemConfig);
            }
            // Each sticker needs a sticker_path string. Without one, getString throws and the
            // remaining stickers and all later sections are skipped.
            if (!data.isNull("stickers")) {
                JSONArray stickers = data.getJSONArray("stickers");
                for (j = 0; j < stickers.length(); j++) {
                    JSONObject sticker = stickers.getJSONObject(j);
                    String name = sticker.getString("name");
                    JSONArray positionArray = sticker.getJSONArray("position");
                    position = new int[4];
                    for (k = 0; k < positionArray.length(); k++) {
                        position[k] = positionArray.getInt(k);
                    }
                    layoutCallback.onStickerLayout(name, new Rect(position[0], position[1], position[2], position[3]), sticker.getString("sticker_path"));
                }
            }
            // Horizontal and vertical controls share the same shape, a name plus a rectangle, and
            // differ only in the callback they reach.
            if (!data.isNull("horizontal_control")) {
                JSONArray controls = data.getJSONArray("horizontal_control");
                for (j = 0; j < controls.length(); j++) {
                    JSONObject control = controls.getJSONObject(j);
                    String name = control.getString("name");
                    JSONArray positionArray = control.getJSONArray("position");
                    position = new int[4];
                    for (k = 0; k < positionArray.length(); k++) {
                        position[k] = positionArray.getInt(k);
                    }
                    layoutCallback.onHorizontalControl(name, new Rect(position[0], position[1], position[2], position[3]));
                }
            }
            if (!data.isNull("vertical_control")) {
                JSONArray controls = data.getJSONArray("vertical_control");
                for (j = 0; j < controls.length(); j++) {
                    JSONObject control = controls.getJSONObject(j);
                    String name = control.getString("name");
                    JSONArray positionArray = control.getJSONArray("position");
                    position = new int[4];
                    for (k = 0; k < positionArray.length(); k++) {
                        position[k] = positionArray.getInt(k);
                    }
                    layoutCallback.onVerticalControl(name, new Rect(position[0], position[1], position[2], position[3]));
                }
            }
            // A tilt control also needs line_name, which is passed on as text and not matched
            // against the lines reported above.
            if (!data.isNull("tilt_control")) {
                JSONArray controls = data.getJSONArray("tilt_control");
                for (j = 0; j < controls.length(); j++) {
                    JSONObject control = controls.getJSONObject(j);
                    String name = control.getString("name");
                    JSONArray positionArray = control.getJSONArray("position");
                    position = new int[4];
                    for (k = 0; k < positionArray.length(); k++) {
                        position[k] = positionArray.getInt(k);
                    }
                    Rect tiltRect = new Rect(position[0], position[1], position[2], position[3]);
                    layoutCallback.onTiltControl(name, tiltRect, control.getString("line_name"));
                }
            }
            // Both top_rect and bottom_rect are required. The rect names are copied as strings in
            // array order, duplicates included.
            if (!data.isNull("horizontal_binding")) {
                JSONArray horizontalBindings = data.getJSONArray("horizontal_binding");
                for (j = 0; j < horizontalBindings.length(); j++) {
                    JSONObject binding = horizontalBindings.getJSONObject(j);
                    String name = binding.getString("name");
                    List topRects = new ArrayList();
                    JSONArray rectNames = binding.getJSONArray("top_rect");
                    for (k = 0; k < rectNames.length(); k++) {
                        topRects.add(rectNames.getString(k));
                    }
                    List bottomRects = new ArrayList();
                    rectNames = binding.getJSONArray("bottom_rect");
                    for (k = 0; k < rectNames.length(); k++) {
                        bottomRects.add(rectNames.getString(k));
                    }
                    layoutCallback.onHorizontalBinding(name, topRects, bottomRects);
                }
            }
            if (!data.isNull("vertical_binding")) {
                JSONArray verticalBindings = data.getJSONArray("vertical_binding");
                // This loop uses i from the start of the method, still 0 here, and increments it
                // at the end of the body while the inner loops use j and m. The result is one
                // onVerticalBinding call per entry, as in the horizontal case.
                while (i < verticalBindings.length()) {
                    JSONObject binding = verticalBindings.getJSONObject(i);
                    String name = binding.getString("name");
                    List leftRects = new ArrayList();
                    JSONArray rectNames = binding.getJSONArray("left_rect");
                    for (j = 0; j < rectNames.length(); j++) {
                        leftRects.add(rectNames.getString(j));
                    }
                    List rightRects = new ArrayList();
                    rectNames = binding.getJSONArray("right_rect");
                    for (int m = 0; m < rectNames.length(); m++) {
                        rightRects.add(rectNames.getString(m));
                    }
                    layoutCallback.onVerticalBinding(name, leftRects, rightRects);
                    i++;
                }
            }
        } catch (JSONException e) {
            // The exception is only printed. The method returns normally, so the caller cannot
            // tell a full parse from a partial one.
            e.printStackTrace();
        }
    }
}
