/*
 * Builds a LayoutState from a stream of layout callbacks, converting every design-unit rect to
 * screen units with the shared ScreenScaler and the stored density. onPublicLine and onPrivateLine
 * collect named CropRegions into two lists. onRectLayout then creates one ImageLayout per item,
 * choosing a subclass from the item's locked flag and subtitle, and attaches the listed regions to
 * line-bounded items. Shape items read SVG path data from asset files named in a JSON title and
 * wrap each path in a CropMoveHandler mask. Every layout shares the single LayoutState returned by
 * getPuzzle.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.CircleMaskRenderer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ItemConfig;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutOptions;
import com.garreza.grid.photo.collage.editor.cropview.svgpath.SvgPathParser;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.PathShapeDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LinePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropMoveHandler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.SpecialShapePathImageLayout;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Receives parser events and keeps the regions and layouts built so far, so one instance serves
 * one layout definition.
 */
public class LayoutLoader implements LayoutCallback {

    /**
     * The one LayoutState that every created layout points back to and is added to; the
     * constructor turns off its bordered and enabled flags.
     */
    private LayoutState puzzle = new LayoutState();
    private Context context;
    /**
     * Regions from onPrivateLine; a layout that names one of these gets its own clone.
     */
    private List<CropRegion> lineRects;
    /**
     * Regions from onPublicLine; a layout that names one of these gets the same object, so layouts
     * that name it share it.
     */
    private List<CropRegion> pieceRects;
    /**
     * Passed to every scaleByDesign call, so all coordinates held here use one conversion.
     */
    private int density;

    public LayoutLoader(Context context, int density) {
        this.context = context;
        this.puzzle.setBordered(false);
        this.puzzle.setEnabled(false);
        this.density = density;
    }

    @Override
    public void onRectLayout(String name, Rect rect, ItemConfig config) {
        ImageLayout layout;
        ScreenScaler scaler = ScreenScaler.getSharedInstance();
        // Scaling happens before any branch, so the CropRegion and RectF below hold screen units,
        // not design units.
        rect.left = (int) scaler.scaleByDesign(rect.left, density);
        rect.right = (int) scaler.scaleByDesign(rect.right, density);
        rect.top = (int) scaler.scaleByDesign(rect.top, density);
        rect.bottom = (int) scaler.scaleByDesign(rect.bottom, density);

        // Only locked items get path-bounded layouts; an unlocked item becomes a plain rectangular
        // ImageLayout and ignores subtitle and tag.
        if (config.isLocked()) {
            if ("special_shape".equals(config.getSubtitle())) {
                layout = new SpecialShapePathImageLayout(context, 0);
                applySpecialShapePaths(config, (SpecialShapePathImageLayout) layout, rect);
                layout.setName(name);
            } else if ("shape".equals(config.getSubtitle())) {
                layout = new ShapePathImageLayout(context, 0);
                applyShapePaths(config, (ShapePathImageLayout) layout, rect);
                layout.setName(name);
            } else {
                layout = new LinePathImageLayout(context);
                layout.setName(name);
                String tag = config.getTag();
                // The tag is a comma-separated list of region names, so "a,b" does two lookups;
                // the pieces are not trimmed, so a space becomes part of the name.
                String[] ids = tag.split(",");
                List<CropRegion> pieces = new ArrayList<>();
                for (String id : ids) {
                    // Lookup key only: its coordinates are zero, so matching relies on
                    // CropRegion.equals. Both line lists must already exist from earlier line
                    // callbacks.
                    CropRegion line = new CropRegion(id, 0, 0, 0, 0);
                    // Public regions are searched first, so a name found in both lists takes the
                    // public region and the private list is not consulted.
                    int pieceIndex = pieceRects.indexOf(line);
                    if (pieceIndex != -1) {
                        pieces.add(pieceRects.get(pieceIndex));
                        continue;
                    }
                    int lineIndex = lineRects.indexOf(line);
                    if (lineIndex != -1) {
                        try {
                            pieces.add((CropRegion) lineRects.get(lineIndex).clone());
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ((LinePathImageLayout) layout).setLineList(pieces);
                ((LinePathImageLayout) layout).setPaddingOrientation(parseOrientationMap(config));
            }
        } else {
            layout = new ImageLayout(context);
        }

        // Both flags can be true, and then setLayoutDraw is called twice with the PathShapeDrawer
        // last.
        if (config.isVisible()) {
            layout.setLayoutDraw(new CircleMaskRenderer(layout));
        }
        if (config.isSelected()) {
            layout.setLayoutDraw(new PathShapeDrawer(layout, config.getLabel()));
        }
        layout.setLocationRect(new RectF(rect));
        // Set again here so the unlocked branch gets a name as well.
        layout.setName(name);
        layout.setLayoutPuzzle(puzzle);
        layout.setImageExtras(config);
        // Layouts are added in callback order.
        puzzle.addImageLayout(layout);
    }

    @Override
    public void onPublicLine(String name, Rect rect, boolean hasGuideline, float centerV, float centerH) {
        // Created on first use, so the list stays null until a public line arrives.
        if (pieceRects == null) {
            pieceRects = new ArrayList<>();
        }
        ScreenScaler scaler = ScreenScaler.getSharedInstance();
        rect.left = (int) scaler.scaleByDesign(rect.left, density);
        rect.right = (int) scaler.scaleByDesign(rect.right, density);
        rect.top = (int) scaler.scaleByDesign(rect.top, density);
        rect.bottom = (int) scaler.scaleByDesign(rect.bottom, density);

        // Stored with coordinates that are already scaled, so onRectLayout clones or shares
        // screen-unit regions.
        CropRegion line = new CropRegion(name, rect.left, rect.top, rect.right, rect.bottom);
        pieceRects.add(line);
    }

    @Override
    public void onVerticalBinding(String name, List<String> left, List<String> right) {
    }

    @Override
    public void onHorizontalBinding(String name, List<String> top, List<String> bottom) {
    }

    @Override
    public void onPuzzleExtras(LayoutOptions extras) {
        puzzle.setPuzzleExtras(extras);
        // The returned instance is discarded; only the call is made.
        ScreenScaler.getInstance(context);
    }

    @Override
    public void onVerticalControl(String name, Rect rect) {
    }

    @Override
    public void onHorizontalControl(String name, Rect rect) {
    }

    @Override
    public void onStickerLayout(String name, Rect rect, String asset) {
    }

    public LayoutState getPuzzle() {
        return puzzle;
    }

    @Override
    public void onPrivateLine(String name, Rect rect) {
        // Created on first use, like the public list.
        if (lineRects == null) {
            lineRects = new ArrayList<>();
        }
        ScreenScaler scaler = ScreenScaler.getSharedInstance();
        rect.left = (int) scaler.scaleByDesign(rect.left, density);
        rect.right = (int) scaler.scaleByDesign(rect.right, density);
        rect.top = (int) scaler.scaleByDesign(rect.top, density);
        rect.bottom = (int) scaler.scaleByDesign(rect.bottom, density);

        CropRegion line = new CropRegion(name, rect.left, rect.top, rect.right, rect.bottom);
        lineRects.add(line);

    }

    @Override
    public void onTiltControl(String name, Rect rect, String asset) {

    }

    /**
     * The item title is a JSON array of mask entries; each entry adds one CropMoveHandler. A JSON error
     * stops the loop, and entries read before it stay added.
     */
    private void applySpecialShapePaths(ItemConfig config, SpecialShapePathImageLayout layout, Rect rect) {
        try {
            JSONArray shapes = new JSONArray(config.getTitle());
            for (int i = 0; i < shapes.length(); i++) {
                JSONObject jsonObject = shapes.getJSONObject(i);
                String data = null;
                try {
                    InputStream inputStream;
                    // An empty or missing small path means the full-size PathMaskPath asset is
                    // read; otherwise the small asset is read instead.
                    if (jsonObject.optString("PathMaskPathSmall") == null || jsonObject.optString("PathMaskPathSmall").equals("")) {
                        inputStream = context.getAssets().open(jsonObject.getString("PathMaskPath"));
                    } else {
                        inputStream = context.getAssets().open(jsonObject.optString("PathMaskPathSmall"));
                    }
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    Document document = documentBuilder.parse(inputStream);
                    Element rootElement = document.getDocumentElement();
                    // Only the first path element's d attribute is used, so an SVG with several
                    // paths gives only its first shape.
                    NodeList nodeList = rootElement.getElementsByTagName("path");
                    Node pathNode = nodeList.item(0);
                    NamedNodeMap pathInfo = pathNode.getAttributes();
                    data = pathInfo.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Path path = null;
                try {
                    SvgPathParser parser = new SvgPathParser();
                    path = parser.parsePath(data);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                ScreenScaler scaler = ScreenScaler.getSharedInstance();
                // Dividing the scaled value of 1000 by 1000 gives a plain ratio; if scaleX(1000f)
                // returns 1500, the path is scaled by 1.5.
                float scale = scaler.scaleX(1000f) / 1000f;
                CropMoveHandler style = new CropMoveHandler();
                // The same test that chose the asset decides the role: the full-size file becomes
                // the outer path and the small file the inner path.
                if (jsonObject.optString("PathMaskPathSmall") == null || jsonObject.optString("PathMaskPathSmall").equals("")) {
                    style.setOuterPath(path, scale);
                } else {
                    style.setInnerPath(path, scale);
                }

                if (!jsonObject.isNull("PathMaskGravity")) {
                    int padding = 0;
                    String name = jsonObject.getString("PathMaskGravity");
                    // Gravity names map to android Gravity constants; "no_gravity" and any name
                    // not listed leave 0.
                    if ("bottom".equals(name)) {
                        padding = Gravity.BOTTOM;
                    } else if ("top".equals(name)) {
                        padding = Gravity.TOP;
                    } else if ("right".equals(name)) {
                        padding = Gravity.RIGHT;
                    } else if ("left".equals(name)) {
                        padding = Gravity.LEFT;
                    } else if ("center".equals(name)) {
                        padding = Gravity.CENTER;
                    } else if ("no_gravity".equals(name)) {
                        // no gravity keeps 0
                    }
                    // The primary gravity is stored through setPaddingLeft.
                    style.setPaddingLeft(padding);
                }

                if (!jsonObject.isNull("PathMaskname")) {
                    String text = jsonObject.getString("PathMaskname");
                    style.setText(text);
                }

                // The secondary gravity follows the same mapping and is stored through
                // setPaddingTop.
                if (!jsonObject.isNull("PathMaskGravity2")) {
                    int padding = 0;
                    String name = jsonObject.getString("PathMaskGravity2");
                    if ("bottom".equals(name)) {
                        padding = Gravity.BOTTOM;
                    } else if ("top".equals(name)) {
                        padding = Gravity.TOP;
                    } else if ("right".equals(name)) {
                        padding = Gravity.RIGHT;
                    } else if ("left".equals(name)) {
                        padding = Gravity.LEFT;
                    } else if ("center".equals(name)) {
                        padding = Gravity.CENTER;
                    } else if ("no_gravity".equals(name)) {
                        // no gravity keeps 0
                    }
                    style.setPaddingTop(padding);
                }
                // Sets selected only when the key is present; otherwise the CropMoveHandler keeps its
                // own default.
                if (!jsonObject.isNull("PathMaskOnly")) {
                    boolean selected = jsonObject.getBoolean("PathMaskOnly");
                    style.setSelected(selected);
                }

                // A part index is set only when the key is present; otherwise the handler keeps
                // its own default.
                if (!jsonObject.isNull("PathMaskPart")) {
                    int index = jsonObject.getInt("PathMaskPart");
                    style.setIndex(index);
                }
                // Handlers are added in array order, so mask order follows the JSON order.
                layout.addMaskHolder(style);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A simpler variant for plain shapes: each entry always reads PathMaskPath, sets only an outer
     * path, and uses just the gravity and PathMaskOnly keys.
     */
    private void applyShapePaths(ItemConfig config, ShapePathImageLayout layout, Rect rect) {
        try {
            JSONArray shapes = new JSONArray(config.getTitle());
            for (int i = 0; i < shapes.length(); i++) {
                JSONObject jsonObject = shapes.getJSONObject(i);

                String data = null;
                try {
                    // Unlike the special-shape version, no small-asset alternative is checked.
                    InputStream inputStream = context.getAssets().open(jsonObject.getString("PathMaskPath"));
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    Document document = documentBuilder.parse(inputStream);
                    Element rootElement = document.getDocumentElement();
                    NodeList nodeList = rootElement.getElementsByTagName("path");
                    Node pathNode = nodeList.item(0);
                    NamedNodeMap pathInfo = pathNode.getAttributes();
                    data = pathInfo.getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Path path = null;
                try {
                    SvgPathParser parser = new SvgPathParser();
                    path = parser.parsePath(data);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Handle the scale
                ScreenScaler scaler = ScreenScaler.getSharedInstance();
                float scale = scaler.scaleX(1000f) / 1000f;
                CropMoveHandler style = new CropMoveHandler();
                // The scale ratio is worked out as in the special-shape variant.
                style.setOuterPath(path, scale);
                if (!jsonObject.isNull("PathMaskGravity")) {
                    int padding = 0;
                    String name = jsonObject.getString("PathMaskGravity");
                    if ("bottom".equals(name)) {
                        padding = Gravity.BOTTOM;
                    } else if ("top".equals(name)) {
                        padding = Gravity.TOP;
                    } else if ("right".equals(name)) {
                        padding = Gravity.RIGHT;
                    } else if ("left".equals(name)) {
                        padding = Gravity.LEFT;
                    } else if ("center".equals(name)) {
                        padding = Gravity.CENTER;
                    } else if ("no_gravity".equals(name)) {
                        // no gravity keeps 0
                    }
                    // Gravity is stored through setPaddingLeft, with the same name-to-constant
                    // mapping.
                    style.setPaddingLeft(padding);
                }

                if (!jsonObject.isNull("PathMaskOnly")) {
                    boolean selected = jsonObject.getBoolean("PathMaskOnly");
                    style.setSelected(selected);
                }

                // A JSON error in a later entry stops the loop; shapes added before it stay on the
                // layout.
                layout.addItem(style);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each extras entry is a "name-orientation" string, so "a-left" maps a to left; null extras
     * give an empty map.
     */
    private Map<String, String> parseOrientationMap(ItemConfig config) {
        JSONArray extras = config.getExtras();
        Map<String, String> gravityMap = new HashMap<>();
        if (extras != null) {
            int i = 0;
            while (i < extras.length()) {
                try {
                    String info = extras.getString(i);
                    // The split is on every hyphen, so "a-b-c" keeps only "b" as the value.
                    String[] pair = info.split("-");
                    // A repeated name keeps the value from its last entry.
                    gravityMap.put(pair[0], pair[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The index advances after a failed read too, so a bad entry is skipped.
                i++;
            }
        }
        return gravityMap;
    }
}
