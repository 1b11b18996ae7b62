/*
 * Turns layout-description callbacks into a populated LayoutState: each callback scales a
 * design-space Rect into screen coordinates through the shared ScreenScaler, wraps it in a line,
 * image, control, shape-group or sticker object, and registers it with the one LayoutState this
 * builder owns. Lines are kept in two lists: public lines, which are shared by reference, and
 * private templates, which are cloned wherever they are used. Image rects, tilt controls and
 * handlers look lines up by name, so the line callbacks must run before them. Bindings look layers
 * up by name, so the layers must be added first. getPuzzle finishes the build by applying the
 * smallest unscaled item dimension seen as the scale.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.layout;

import android.content.Context;
import android.content.res.AssetManager;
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
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CompositeImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LayoutItem;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropRegion;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LineImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LineVisibilityController;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LineVisibilityController.ScaleAction;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.LinePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.CropMoveHandler;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapeGroup;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.ShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.core.StickerImageLayout;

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
import org.w3c.dom.NodeList;

public class LayoutBuilder implements LayoutCallback {
	/**
	 * The single state object that every callback adds to and getPuzzle returns.
	 */
	private LayoutState puzzle;
	/**
	 * Public lines from onPublicLine; image layouts and handlers receive these same instances, so
	 * they share one line. The list stays null until the first public line arrives.
	 */
	private List<CropRegion> addedLines;
	private Context context;
	/**
	 * Smallest unscaled width or height of any rect layout. It starts at the design width, so that
	 * value is the result when no smaller rect arrives.
	 */
	private float minSize = ScreenScaler.designWidth;
	/**
	 * Private lines from onPrivateLine, used as templates and cloned before each use. The list
	 * stays null until the first private line arrives.
	 */
	private List<CropRegion> lineTemplates;

	public LayoutBuilder(Context context) {
		super();
		this.context = context;
		puzzle = new LayoutState();
	}
	
	@Override
	public void onPuzzleExtras(LayoutOptions extras) {
		puzzle.setPuzzleExtras(extras);
		// Fetching the scaler with the context here precedes the getSharedInstance calls that
		// every other callback makes, so this callback is expected to run first.
		ScreenScaler.getInstance(context);
	}

	@Override
	public void onTiltControl(String name, Rect rect, String path) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		rect.left = (int) scaler.scaleToWidth(rect.left);
		rect.right = (int) scaler.scaleToWidth(rect.right);
		rect.top = (int) scaler.scaleY(rect.top);
		rect.bottom = (int) scaler.scaleY(rect.bottom);
		LineImageLayout layout = new LineImageLayout(context);
		layout.setName(name);
		layout.setLocationRect(new RectF(rect));
		// The line is found by an equality probe: a CropRegion with only the name and zero
		// coordinates, so the match rests on CropRegion.equals. If no public line matches, indexOf
		// gives -1 and get throws.
		layout.setLine(addedLines.get(addedLines.indexOf(new CropRegion(path, 0, 0, 0, 0))));
		puzzle.addRectLayout(layout);
	}

	@Override
	public void onHorizontalControl(String name, Rect rect) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		rect.left = (int) scaler.scaleToWidth(rect.left);
		rect.right = (int) scaler.scaleToWidth(rect.right);
		// The band is widened by 36 design units above and below before scaling. For example, top
		// 100 and bottom 200 become scaleY(64) and scaleY(236).
		rect.top = (int) scaler.scaleY(rect.top - 36);
		rect.bottom = (int) scaler.scaleY(rect.bottom + 36);

		ShapeGroup group = new ShapeGroup();
		group.setName(name);
		group.setLocationRect(new RectF(rect));
		puzzle.addShapeLayout(group);
	}

	@Override
	public void onRectLayout(String name, Rect rect, ItemConfig itemConfig) {
		ImageLayout layout = null;
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		// Tracked on the unscaled design rect, before the edges below are overwritten, so the
		// scale set in getPuzzle stays in design units.
		minSize = Math.min(rect.width(), minSize);
		minSize = Math.min(rect.height(), minSize);
		if (itemConfig.getDescription() != null && itemConfig.getDescription().equals("center")) {
			// With "center", all four edges use the width scale, so the shape keeps its
			// proportions, and the rect is shifted down by half the spare height. For example, a
			// 1080 by 1920 layout gives yoffset 420.
			float yoffset = (scaler.getLayoutHeight() - scaler.getLayoutWidth()) / 2;
			rect.left = (int) scaler.scaleToWidth(rect.left);
			rect.right = (int) scaler.scaleToWidth(rect.right);
			rect.top = (int) scaler.scaleToWidth(rect.top) + (int) yoffset;
			rect.bottom = (int) scaler.scaleToWidth(rect.bottom) + (int) yoffset;
		} else {
			rect.left = (int) scaler.scaleToWidth(rect.left);
			rect.right = (int) scaler.scaleToWidth(rect.right);
			rect.top = (int) scaler.scaleY(rect.top);
			rect.bottom = (int) scaler.scaleY(rect.bottom);
		}

		if (itemConfig.isLocked()) {
			if ("special_shape".equals(itemConfig.getSubtitle())) {
				SpecialShapePathImageLayout pathLayout = new SpecialShapePathImageLayout(context, 1);
				layout = pathLayout;
				loadSpecialShapeMasks(itemConfig, pathLayout, rect);
				pathLayout.setName(name);
				CropMoveHandler pathStyle = pathLayout.getMaskHolders().get(0);
				// CenterLenth (stored as the index) of the first mask holder extends the rect when
				// nonzero. If the title JSON yielded no holders, get(0) throws.
				if (pathStyle.getIndex() != 0) {
					float width = 0.0f;
					float height = 0.0f;
					// The two scaled lengths are taken in opposite order for landscape and
					// portrait. For example, in landscape with scaleToWidth(100)=150 and
					// scaleY(100)=120, the offset is 30 and the bottom grows by 15. The compound
					// assignment to the int field truncates the result.
					if ((int) scaler.getLayoutWidth() > (int) scaler
							.getLayoutHeight()) {
						width = scaler.scaleToWidth(pathStyle.getIndex());
						height = scaler.scaleY(pathStyle.getIndex());
					} else {
						width = scaler.scaleY(pathStyle.getIndex());
						height = scaler.scaleToWidth(pathStyle.getIndex());
					}
					float offset = (width - height);
					// The paddingTop value comes from PathMaskGravity2 and decides which edge
					// absorbs the offset. Any other gravity leaves the rect unchanged.
					if (pathStyle.getPaddingTop() == Gravity.BOTTOM) {
						rect.bottom += offset / 2.0f;
					} else if (pathStyle.getPaddingTop() == Gravity.TOP) {
						rect.top -= offset / 2.0f;
					}
				}
			} else if ("shape".equals(itemConfig.getSubtitle())) {
				ShapePathImageLayout pathLayout = new ShapePathImageLayout(context, 1);
				layout = pathLayout;
				layout.setName(name);
				loadShapeMasks(itemConfig, pathLayout, rect);
			} else {
				LinePathImageLayout pathLayout = new LinePathImageLayout(context);
				layout = pathLayout;
				layout.setName(name);
				// The tag is a comma-separated list of line names. A public line is used as-is and
				// so is shared, a private template is cloned so this layout gets its own copy, and
				// a name found in neither list is skipped.
				String[] tagLines = itemConfig.getTag().split(",");
				List<CropRegion> lines = new ArrayList<CropRegion>();
				for (String line : tagLines) {
					CropRegion templateLine = new CropRegion(line, 0, 0, 0, 0);
					int index;
					if ((index = addedLines.indexOf(templateLine)) != -1) {
						lines.add(addedLines.get(index));
					} else if ((index = lineTemplates.indexOf(templateLine)) != -1) {
						try {
							lines.add(lineTemplates.get(index).clone());
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
				// Handlers and padding orientation are parsed after the line list, and the handler
				// parsing uses the same public line instances.
				List<LineVisibilityController> visibilityControllers = parseHandlers(pathLayout, itemConfig);
				pathLayout.setLineList(lines);
				pathLayout.setHandlers(visibilityControllers);
				pathLayout.setPaddingOrientation(parsePaddingOrientation(itemConfig));
			}
		} else {
			layout = new ImageLayout(context);
		}
		// The circle renderer is set first, so when both flags are true, PathShapeDrawer is the
		// drawer set last.
		if (itemConfig.isVisible()) {
			layout.setLayoutDraw(new CircleMaskRenderer(layout));
		}
		if (itemConfig.isSelected()) {
			layout.setLayoutDraw(new PathShapeDrawer(layout, itemConfig.getLabel()));
		}
		// The rect is applied only now, after the special-shape branch may have changed its top or
		// bottom.
		layout.setLocationRect(new RectF(rect));
		layout.setName(name);
		layout.setLayoutPuzzle(puzzle);
		layout.setImageExtras(itemConfig);
        puzzle.addImageLayout(layout);
	}

	@Override
	public void onPrivateLine(String name, Rect rect) {
		// Each private line is stored as a template for later cloning and also added to the
		// puzzle's line layouts.
		if (lineTemplates == null) lineTemplates = new ArrayList<CropRegion>();
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		rect.left = (int) scaler.scaleToWidth(rect.left);
		rect.right = (int) scaler.scaleToWidth(rect.right);
		rect.top = (int) scaler.scaleY(rect.top);
		rect.bottom = (int) scaler.scaleY(rect.bottom);
		CropRegion line = new CropRegion(name, rect.left, rect.top, rect.right, rect.bottom);
		lineTemplates.add(line);
		puzzle.addLineLayout(line);
	}
	
	@Override
	public void onPublicLine(String name, Rect rect,
			boolean borderFromTop, float minBorder, float maxBorder) {
		if (addedLines == null) addedLines = new ArrayList<CropRegion>();
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		rect.left = (int) scaler.scaleToWidth(rect.left);
		rect.right = (int) scaler.scaleToWidth(rect.right);
		rect.top = (int) scaler.scaleY(rect.top);
		rect.bottom = (int) scaler.scaleY(rect.bottom);
		CropRegion line = new CropRegion(name, rect.left, rect.top, rect.right, rect.bottom);
		line.setPublic(true);
		line.setBorderFromY(borderFromTop);
		// Both borders bound the same intercept, so both are scaled along its axis; -1 (absent)
		// stays -1.
		float axisScale = borderFromTop ? scaler.scaleY(1) : scaler.scaleToWidth(1);
		// For example, with borderFromTop true and scaleY(1)=1.5, a minBorder of 50 becomes 75.
		line.setMinBorder(minBorder == -1 ? -1 : minBorder * axisScale);
		line.setMaxBorder(maxBorder == -1 ? -1 : maxBorder * axisScale);
		addedLines.add(line);
		puzzle.addLineLayout(line);
	}
	
	@Override
	public void onVerticalBinding(String largeOverlay, List<String> upperLayers, List<String> lowerLayers) {
		// For each control layout named largeOverlay, every image, shape or control layer whose
		// name matches is passed to removeUpperChild or removeLowerChild. Layers that share a name
		// are all passed, and names that match nothing are ignored.
		for (LayoutItem largeLayer : puzzle.getControlLayouts()) {
			if (largeLayer.getName().equals(largeOverlay)) {
				for (String up : upperLayers) {
					for (LayoutItem layer : puzzle.getImageLayouts()) {
						if (layer.getName().equals(up)) {
							largeLayer.removeUpperChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getShapeLayouts()) {
						if (layer.getName().equals(up)) {
							largeLayer.removeUpperChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getControlLayouts()) {
						if (layer.getName().equals(up)) {
							largeLayer.removeUpperChild(layer);
						}
					}
				}
				for (String down : lowerLayers) {
					for (LayoutItem layer : puzzle.getImageLayouts()) {
						if (layer.getName().equals(down)) {
							largeLayer.removeLowerChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getShapeLayouts()) {
						if (layer.getName().equals(down)) {
							largeLayer.removeLowerChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getControlLayouts()) {
						if (layer.getName().equals(down)) {
							largeLayer.removeLowerChild(layer);
						}
					}
				}
			}
		}
	}

	@Override
	public void onVerticalControl(String name, Rect rect) {
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		// This mirrors onHorizontalControl: the band is widened by 36 design units left and right
		// before scaling.
		rect.left = (int) scaler.scaleToWidth(rect.left - 36);
		rect.right = (int) scaler.scaleToWidth(rect.right + 36);
		rect.top = (int) scaler.scaleY(rect.top);
		rect.bottom = (int) scaler.scaleY(rect.bottom);
		
		CompositeImageLayout compositeLayout = new CompositeImageLayout();
		compositeLayout.setName(name);
		compositeLayout.setLocationRect(new RectF(rect));
		puzzle.addControlLayout(compositeLayout);
	}
	
	@Override
	public void onHorizontalBinding(String shapeLayer, List<String> lowerLayers, List<String> upperLayers) {
		for (LayoutItem shapeGroup : puzzle.getShapeLayouts()) {
			if (shapeGroup.getName().equals(shapeLayer)) {
				for (String leftLower : lowerLayers) {
					for (LayoutItem layer : puzzle.getImageLayouts()) {
						if (layer.getName().equals(leftLower)) {
							shapeGroup.addLowerChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getControlLayouts()) {
						if (layer.getName().equals(leftLower)) {
							shapeGroup.addLowerChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getShapeLayouts()) {
						if (layer.getName().equals(leftLower)) {
							shapeGroup.addLowerChild(layer);
						}
					}
				}
				for (String rightUpper : upperLayers) {
					for (LayoutItem layer : puzzle.getImageLayouts()) {
						if (layer.getName().equals(rightUpper)) {
							shapeGroup.addUpperChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getControlLayouts()) {
						if (layer.getName().equals(rightUpper)) {
							shapeGroup.addUpperChild(layer);
						}
					}
					for (LayoutItem layer : puzzle.getShapeLayouts()) {
						if (layer.getName().equals(rightUpper)) {
							shapeGroup.addUpperChild(layer);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onStickerLayout(String name, Rect rect, String path) {
		// Scales the sticker rect like the other rects and registers the layout with the sticker
		// path it draws from.
		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		rect.left = (int) scaler.scaleToWidth(rect.left);
		rect.right = (int) scaler.scaleToWidth(rect.right);
		rect.top = (int) scaler.scaleY(rect.top);
		rect.bottom = (int) scaler.scaleY(rect.bottom);
		StickerImageLayout layout = new StickerImageLayout(context);
		layout.setName(name);
		layout.setImagePathFile(path);
		layout.setLocationRect(new RectF(rect));
		puzzle.addStickerLayout(layout);
	}
	
	/** Applies the smallest item size seen as scale and returns the layout state. */ 
	public LayoutState getPuzzle() {
		// This is recomputed on every call, so calling it before all rect layouts have arrived
		// sets a larger scale that a later call will replace.
		puzzle.setScale(minSize);
		return puzzle;
	}

	/*------------------------------------------------------------------------
	 *  Private functions
	 *------------------------------------------------------------------------
	 */
	
	/** Read special path masks used for this layout */
	private void loadSpecialShapeMasks(ItemConfig photoExtra,
			SpecialShapePathImageLayout layout, Rect rect) {
		
		// The item title holds a JSON array with one object per mask. A JSON error aborts the
		// remaining entries, because the catch sits outside the loop.
		try {
			JSONArray jsonArray = new JSONArray(photoExtra.getTitle());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject pathSet = jsonArray.getJSONObject(i);

				// load path mask
				String stringPath = null;
				try {
					// The SVG asset named by PathMaskPath is parsed, and the d attribute of its
					// first path element becomes the outline. A failure here is only printed,
					// which leaves stringPath null.
					DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					AssetManager manager = context.getAssets();
					Document doc = parser.parse(manager.open(pathSet.getString("PathMaskPath")));
					Element rootElement = doc.getDocumentElement();
					NodeList pathElements = rootElement.getElementsByTagName("path");
					stringPath = pathElements.item(0).getAttributes().getNamedItem("d").getNodeValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Path path = null;
				try {
					path = new SvgPathParser().parsePath(stringPath);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The factor is scaleX of 1000 divided by 1000, which gives the horizontal scale
				// per design unit applied to the path.
				float scaleSsvg = ScreenScaler.getSharedInstance().scaleX(1000f) / 1000f;
				CropMoveHandler pathStyle = new CropMoveHandler();
				pathStyle.setOuterPath(path, scaleSsvg); 

				if (!pathSet.isNull("PathMaskGravity")) {
					// Unknown strings leave 0, which equals Gravity.NO_GRAVITY, so both gravity
					// blocks default the same way.
					int gravity = 0;
					String str = pathSet.getString("PathMaskGravity");
					if ("bottom".equals(str)) {
						gravity = Gravity.BOTTOM;
					} else if ("top".equals(str)) {
						gravity = Gravity.TOP;
					} else if ("right".equals(str)) {
						gravity = Gravity.RIGHT;
					} else if ("left".equals(str)) {
						gravity = Gravity.LEFT;
					} else if ("center".equals(str)) {
						gravity = Gravity.CENTER;
					} else if ("no_gravity".equals(str)) {
						gravity = Gravity.NO_GRAVITY;
					}
					pathStyle.setPaddingLeft(gravity);
				}
				if (!pathSet.isNull("PathMaskGravity2")) {
					int gravity = Gravity.NO_GRAVITY;
					String str = pathSet.getString("PathMaskGravity2");
					if ("bottom".equals(str)) {
						gravity = Gravity.BOTTOM;
					} else if ("top".equals(str)) {
						gravity = Gravity.TOP;
					} else if ("right".equals(str)) {
						gravity = Gravity.RIGHT;
					} else if ("left".equals(str)) {
						gravity = Gravity.LEFT;
					} else if ("center".equals(str)) {
						gravity = Gravity.CENTER;
					} else if ("no_gravity".equals(str)) {
						gravity = Gravity.NO_GRAVITY;
					}
					// onRectLayout reads this value through getPaddingTop to pick the edge that
					// grows.
					pathStyle.setPaddingTop(gravity);
				}
				if (!pathSet.isNull("PathMaskOnly")) {
					pathStyle.setSelected(pathSet.getBoolean("PathMaskOnly"));
				}
				if (!pathSet.isNull("CenterLenth")) {
					// onRectLayout reads this value through getIndex as the length that drives the
					// rect offset.
					pathStyle.setIndex(pathSet.getInt("CenterLenth"));
				}
				
				layout.addMaskHolder(pathStyle);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Read path masks used for this layout */
	private void loadShapeMasks(ItemConfig photoExtra, ShapePathImageLayout layout, Rect rect) {
		// Parsing matches loadSpecialShapeMasks, except that PathMaskname sets the text,
		// PathMaskPart sets the index, and holders go through addItem.
		try {
			JSONArray jsonArray = new JSONArray(photoExtra.getTitle());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject pathSet = jsonArray.getJSONObject(i);

				// load path mask
				String stringPath = null;
				try {
					DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					AssetManager manager = context.getAssets();
					Document doc = parser.parse(manager.open(pathSet.getString("PathMaskPath")));
					Element rootElement = doc.getDocumentElement();
					NodeList pathElements = rootElement.getElementsByTagName("path");
					stringPath = pathElements.item(0).getAttributes().getNamedItem("d").getNodeValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Path path = null;
				try {
					path = new SvgPathParser().parsePath(stringPath);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				float scaleSsvg = ScreenScaler.getSharedInstance().scaleX(1000f) / 1000f;
				CropMoveHandler pathStyle = new CropMoveHandler();
				pathStyle.setOuterPath(path, scaleSsvg); 

				if (!pathSet.isNull("PathMaskGravity")) {
					int gravity = Gravity.NO_GRAVITY;
					String str = pathSet.getString("PathMaskGravity");
					if ("bottom".equals(str)) {
						gravity = Gravity.BOTTOM;
					} else if ("top".equals(str)) {
						gravity = Gravity.TOP;
					} else if ("right".equals(str)) {
						gravity = Gravity.RIGHT;
					} else if ("left".equals(str)) {
						gravity = Gravity.LEFT;
					} else if ("center".equals(str)) {
						gravity = Gravity.CENTER;
					} else if ("no_gravity".equals(str)) {
						gravity = Gravity.NO_GRAVITY;
					}
					pathStyle.setPaddingLeft(gravity);
				}
				if (!pathSet.isNull("PathMaskname")) {
					pathStyle.setText(pathSet.getString("PathMaskname"));
				}
				if (!pathSet.isNull("PathMaskGravity2")) {
					int gravity = Gravity.NO_GRAVITY;
					String str = pathSet.getString("PathMaskGravity2");
					if ("bottom".equals(str)) {
						gravity = Gravity.BOTTOM;
					} else if ("top".equals(str)) {
						gravity = Gravity.TOP;
					} else if ("right".equals(str)) {
						gravity = Gravity.RIGHT;
					} else if ("left".equals(str)) {
						gravity = Gravity.LEFT;
					} else if ("center".equals(str)) {
						gravity = Gravity.CENTER;
					} else if ("no_gravity".equals(str)) {
						gravity = Gravity.NO_GRAVITY;
					}
					pathStyle.setPaddingTop(gravity);
				}
				if (!pathSet.isNull("PathMaskOnly")) {
					pathStyle.setSelected(pathSet.getBoolean("PathMaskOnly"));
				}
				if (!pathSet.isNull("PathMaskPart")) {
					pathStyle.setIndex(pathSet.getInt("PathMaskPart"));
				}
				
				layout.addItem(pathStyle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/** Parses handlers from photo extras json object. */
	private List<LineVisibilityController> parseHandlers(LinePathImageLayout layout, ItemConfig photoExtra) {
		// The item array holds one JSON object per handler. A JSONException skips only that entry,
		// because the catch sits inside the loop.
		JSONArray array = photoExtra.getItems();
		List<LineVisibilityController> handlers = new ArrayList<LineVisibilityController>();
		
		if (array == null) return handlers;  // nothing to parse

		ScreenScaler scaler = ScreenScaler.getSharedInstance();
		for (int i = 0; i < array.length(); i++) {
			try {
				LineVisibilityController handler = new LineVisibilityController();
				handler.setLayout(layout);
				JSONObject object = array.getJSONObject(i);
				String name = object.getString("name");
				// The handler's line must be an existing public line; otherwise get(-1) throws.
				handler.setLine(addedLines.get(addedLines.indexOf(new CropRegion(name, 0, 0, 0, 0))));
				if (!object.isNull("limit")) {
					String limitString = object.getString("limit");
					// The limit values are strings parsed with Integer.valueOf. A non-numeric
					// value throws NumberFormatException, which the JSONException catch does not
					// handle.
					int value = (int) scaler.scaleToWidth(Integer.valueOf(limitString));
					handler.setThreshold(value);
				}
				// When both limit and limit_y are present, limit_y is applied second, so its
				// Y-scaled value wins and the alternate metric is switched on.
				if (!object.isNull("limit_y")) {
					String limitString = object.getString("limit_y");
					int value = (int) scaler.scaleY(Integer.valueOf(limitString));
					handler.setThreshold(value);
					handler.setUseAltMetric(true);
				}
				if (!object.isNull("greater_than")) {
					String greaterAction = object.getString("greater_than");
					// Only "picgrid_img_add" and "del" set an action; any other string leaves the
					// action unset. padding_change matches "add" instead.
					if ("picgrid_img_add".equals(greaterAction)) {
						handler.setAboveAction(ScaleAction.ADD);
					} else if ("del".equals(greaterAction)) {
						handler.setAboveAction(ScaleAction.DEL);
					}
				}
				if (!object.isNull("less_than")) {
					String lesserAction = object.getString("less_than");
					if ("picgrid_img_add".equals(lesserAction)) {
						handler.setBelowAction(ScaleAction.ADD);
					} else if ("del".equals(lesserAction)) {
						handler.setBelowAction(ScaleAction.DEL);
					}
				}
				if (!object.isNull("padding_change")) {
					String thresholdAction = object.getString("padding_change");
					if ("add".equals(thresholdAction)) {
						handler.setThresholdAction(ScaleAction.ADD);
					} else if ("del".equals(thresholdAction)) {
						handler.setThresholdAction(ScaleAction.DEL);
					}
				}
				if (!object.isNull("add_lines")) {
					JSONArray addLines = object.getJSONArray("add_lines");
					List<CropRegion> extraLines = new ArrayList<CropRegion>();
					for (int j=0; j<addLines.length(); j++) {
						JSONObject json = addLines.getJSONObject(j);
						String lineName = json.getString("name");
						// Each added line must name a private template and is cloned, so the
						// handler owns it.
						CropRegion extraLine = lineTemplates.get(lineTemplates.indexOf(new CropRegion(lineName, 0, 0, 0, 0)));
						try {
							extraLine = extraLine.clone();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						CropRegion previous = null;
						String previous_name = json.getString("previous");
						int index;
						// The previous line is resolved like the tag lines in onRectLayout: public
						// first, then a cloned template. It stays null when neither list has the
						// name.
						if ((index = addedLines.indexOf(new CropRegion(previous_name, 0, 0, 0, 0))) != -1) {
							previous = addedLines.get(index);
						} else if ((index = lineTemplates.indexOf(new CropRegion(previous_name, 0, 0, 0, 0))) != -1) {
							try {
								previous = lineTemplates.get(index).clone();
							} catch (RuntimeException e) {
								e.printStackTrace();
							}
						}
						extraLine.setPreviousLine(previous);
						extraLines.add(extraLine);
					}
					handler.setLines(extraLines);
				}
				handlers.add(handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return handlers;
	}

	/** Parses padding orientation from photo extras json object. */
	private Map<String, String> parsePaddingOrientation(ItemConfig photoExtra) {
		JSONArray array = photoExtra.getExtras();
		Map<String, String> paddingOrientation = new HashMap<String, String>();
	
		if (array == null) return paddingOrientation;  // nothing to parse

		for (int i = 0; i < array.length(); i++) {
			try {
				// Each entry has the form "key-value". For example, "left-top" maps left to top,
				// and "a-b-c" maps a to b, dropping c. An entry without a hyphen makes parts[1]
				// throw. A repeated key keeps its last value.
				String[] parts = array.getString(i).split("-");
				paddingOrientation.put(parts[0], parts[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return paddingOrientation;
	}

}
