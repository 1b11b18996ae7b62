/*
 * Holds the text of a collage text sticker and its styling: fill and outline paints, spacing,
 * alignment, shadow and texture. It turns that text into rectangles for drawing. Setters that
 * change geometry call update(), which splits the text into lines and rebuilds the line, text and
 * char bounds, then lets the TextLayerGroup refresh its own bounds. Drawing is delegated to that
 * layer group and then to the TextDecorationRenderer, both built around this sticker. Text is laid
 * out over several lines only when it contains a newline and singleLine is false.
 */
package com.garreza.grid.photo.collage.editor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import com.garreza.grid.photo.collage.editor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rectangles built here share one space where x grows right and y grows down. layoutChars shifts
 * the glyphs so the measured bounds of the whole text start at the origin.
 */
public class TextSticker {
    private BorderStyle borderStyle;
    private Alignment alignment;
    /**
     * Shadow radius and offsets come from dimension resources in the constructor, and reach the
     * paint only when setShadowDirection is called.
     */
    private int shadowRadius;
    private int padding = 0;
    private int shadowDy;
    private int shadowDx;
    /**
     * Starts at -1; this class stores the value and never checks the text against it.
     */
    private int maxLength;
    private TextLayerGroup controller;
    private int index;
    /**
     * Cached result of splitLines, which keeps trailing empty lines, so computeTextBounds can give
     * those lines height.
     */
    private String[] lines;
    /**
     * Kept apart from the paint, so getColor returns it unchanged after setAlpha alters the
     * paint's alpha.
     */
    private int color;
    private boolean visible;
    private TextDecorationRenderer renderer;
    private boolean locked;
    private int angle;
    private Context context;
    private Typeface typeface;
    private int lineSpacing;
    private int charSpacing;
    private int maxWidth;
    private Bitmap texture;
    private String text;
    private TextPaint outlinePaint;

    private int outlineWidth;
    private Paint paint;
    private Rect textBounds;
    /**
     * Boxes of each character measured alone, with no position along the line.
     */
    private Rect[] charBounds;
    /**
     * Boxes of every character across all lines, placed and aligned.
     */
    private Rect[] lineBounds;
    /**
     * When true, newline characters get no special handling: the whole text is measured and laid
     * out as one line.
     */
    private boolean singleLine;
    private ShadowDirection shadowDirection;
    private boolean defaultText;

    public void setEnabled(boolean enabled) {


    }


    /**
     * Any non-negative type enables multi-line layout; a negative one keeps single-line mode. The
     * shadow direction field starts as RIGHT_BOTTOM, but no shadow layer is put on the paint here.
     */
    public TextSticker(Context textContext, String text, int type) {


        alignment = Alignment.LEFT;
        shadowDirection = ShadowDirection.RIGHT_BOTTOM;
        borderStyle = BorderStyle.NONE;
        this.text = text;
        paint = new Paint();
        color = 0xFFFFFFFF; // White color by default
        texture = null;
        textBounds = new Rect();
        singleLine = true;
        locked = false;
        outlinePaint = new TextPaint();
        lineSpacing = 0;
        charSpacing = 0;
        padding = 0;
        visible = false;
        maxLength = -1;
        angle = -1;
        index = -1;

        context = textContext;

        paint.setAntiAlias(true);
        paint.setDither(true);

        typeface = Typeface.DEFAULT;
        paint.setColor(0xFFFFFFFF); // White color
        paint.setTypeface(typeface);

        if (type >= 0)
            singleLine = false;

        // The outline is a stroke drawn around the glyphs. Fake bold thickens that stroke, and its
        // width comes from a dimension resource.
        outlineWidth = (int) textContext.getResources().getDimension(R.dimen.text_outline_width);
        outlinePaint.setFakeBoldText(true);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0xFF000000); // Black by default
        outlinePaint.setStrokeWidth(this.outlineWidth);

        // Decorations initialization
        renderer = new TextDecorationRenderer(this);

        // Layers Controller
        controller = new TextLayerGroup(this);

        // Shadow properties
        shadowRadius = (int) textContext.getResources().getDimension(R.dimen.text_shadow_radius);
        shadowDx = (int) textContext.getResources().getDimension(R.dimen.text_shadow_dx);
        shadowDy = (int) textContext.getResources().getDimension(R.dimen.text_shadow_dy);

        // Runs last because update() ends by calling the layer group and reads the paint, so both
        // must already exist.
        update();
    }

    public TextSticker(Context textContext, String text) {
        // Passes type 2, so stickers made this way allow multi-line layout.
        this(textContext, text, 2);
    }

    /**
     * Recalculates the lines and all the bounds the sticker needs to draw.
     */
    public void update() {
        // splitLines must run before computeTextBounds, which reads the lines field. The layer
        // group refresh runs last so it sees the new bounds.
        lines = splitLines();
        lineBounds = computeLineBounds();
        textBounds = computeTextBounds();
        charBounds = computeCharBounds();
        controller.updateBounds();
    }

    /**
     * @return The bounding boxes of every character, measured one by one
     */
    private Rect[] computeCharBounds() {
        List<Rect> res = new ArrayList<>();

        // Splitting removes the newline characters, so they get no boxes. Each line's boxes are
        // appended after the previous line's boxes.
        if (text.contains("\n") && singleLine == false) {
            String[] lines = text.split("\n");
            Rect[] lineLayout;

            for (String line : lines) {
                lineLayout = measureCharBounds(line);
                for (Rect lineRect : lineLayout)
                    res.add(lineRect);

            }
        } else {
            // In single-line mode any newline characters stay in the string and get a box each.
            Rect[] lineLayout = measureCharBounds(text);
            for (Rect lineRect : lineLayout)
                res.add(lineRect);
        }

        return res.toArray(new Rect[res.size()]);
    }

    /**
     * @return The bounding boxes for the current line alignment of this sticker
     */
    private Rect[] computeLineBounds() {
        List<Rect> res = new ArrayList<>();

        int maxLineWidth;
        int[] lineWidth;

        // Multiline text
        if (text.contains("\n") && singleLine == false) {
            // Layout the lines
            String[] lines = text.split("\n");
            Rect[][] lineLayout;

            // All three alignments lay out each line with layoutChars and then move it down by one
            // line step; they differ only in the horizontal shift.
            switch (alignment) {
                // Left alignment
                case LEFT:
                    lineLayout = new Rect[lines.length][];
                    for (int i = 0; i < lines.length; i++) {
                        lineLayout[i] = layoutChars(lines[i]);
                    }
                    int y = 0;
                    for (int i = 0; i < lineLayout.length; i++) {
                        // A failure on one line is printed and skipped, so the boxes of the
                        // remaining lines are still collected.
                        try {
                            Rect[] lineLayout_ = lineLayout[i];
                            for (Rect lineRect : lineLayout_) {
                                //Offset this Rect to place underneath
                                lineRect.top += y;
                                lineRect.bottom += y;
                                res.add(lineRect);
                            }
                            // Line step is the font spacing truncated to int plus lineSpacing.
                            // With spacing 40.7 and lineSpacing 5, lines start at y = 0, 45 and
                            // 90.
                            y += (((int) paint.getFontSpacing()) + this.getLineSpacing());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                //Center alignment
                case CENTER:
                    // Widths are measured first to find the widest line, and each line is then
                    // shifted right by half its shortfall. With widths 100 and 60, the second line
                    // moves 20 to the right.
                    maxLineWidth = 0;
                    lineWidth = new int[lines.length];
                    lineLayout = new Rect[lines.length][];
                    int index = 0;

                    for (String line : lines) {
                        Rect R = new Rect();
                        paint.getTextBounds(line, 0, line.length(), R);
                        int textWidth = R.right - R.left;
                        // Because of operator precedence, this adds charSpacing times the length
                        // and then subtracts a single 1.
                        textWidth += getCharSpacingValue() * line.length() - 1;
                        lineWidth[index++] = textWidth;

                        if (maxLineWidth < textWidth)
                            maxLineWidth = textWidth;
                    }
                    for (int i = 0; i < lines.length; i++) {
                        lineLayout[i] = layoutChars(lines[i]);
                    }

                    y = 0;
                    int row = 0;
                    int typeIndex = 0;
                    // row and typeIndex advance together, so lineWidth[row] and
                    // lineLayout[typeIndex] always refer to the same line.
                    for (Rect[] rects : lineLayout) {
                        int w = maxLineWidth - lineWidth[row++];

                        for (Rect rect : lineLayout[typeIndex++]) {
                            // Integer division: a shortfall of 41 shifts the line by 20.
                            rect.left += (w / 2);
                            rect.right += (w / 2);
                            rect.top += y;
                            rect.bottom += y;
                            res.add(rect);
                        }

                        y += (((int) paint.getFontSpacing()) + this.getLineSpacing());
                    }
                    break;

                //Right alignment
                case RIGHT:
                    // Same measurement as CENTER, but each line moves by its full shortfall. With
                    // widths 100 and 60, the second line moves 40, so right edges line up.
                    maxLineWidth = 0;
                    lineWidth = new int[lines.length];
                    lineLayout = new Rect[lines.length][];
                    int index2 = 0;

                    for (String line : lines) {
                        Rect R = new Rect();
                        paint.getTextBounds(line, 0, line.length(), R);
                        int textWidth = R.right - R.left;
                        textWidth += getCharSpacingValue() * line.length() - 1;
                        lineWidth[index2++] = textWidth;

                        if (maxLineWidth < textWidth)
                            maxLineWidth = textWidth;
                    }
                    for (int i = 0; i < lines.length; i++) {
                        lineLayout[i] = layoutChars(lines[i]);
                    }

                    y = 0;
                    int k = 0;
                    int index3 = 0;
                    for (Rect[] rects : lineLayout) {
                        int w = maxLineWidth - lineWidth[k++];
                        for (Rect rect : lineLayout[index3++]) {
                            rect.left += w;
                            rect.right += w;
                            rect.top += y;
                            rect.bottom += y;

                            res.add(rect);
                        }
                        y += (((int) paint.getFontSpacing()) + this.getLineSpacing());
                    }
                    break;
            }
        } else {
            // Single-line text: the whole raw string is laid out as one line.
            Rect[] lineLayout = layoutChars(text);
            for (Rect rect : lineLayout)
                res.add(rect);
        }
        return res.toArray(new Rect[res.size()]);
    }

    /**
     * Draw adequate segments of the layers in the correct order.
     *
     * @param canvas    The canvas to draw to.
     * @param drawAreaX The X coordinate of the sticker drawing area.
     * @param drawAreaY The Y coordinate of the sticker drawing area.
     */
    public void draw(final Canvas canvas, final int drawAreaX, final int drawAreaY) {
        // Decorations are drawn after the layers, so they appear on top of them.
        controller.drawLayers(canvas, drawAreaX, drawAreaY);
        renderer.drawDecorations(canvas, drawAreaX, drawAreaY);
    }

    // Getters & Setters --------------------------------------------

    /**
     * @return The edited text.
     */
    public String getText() {
        return text;
    }

    /**
     * @return The edited text split into lines, keeping trailing empty lines.
     */
    private String[] splitLines() {
        // String.split drops trailing empty strings, so the loop below counts the trailing
        // newlines and adds that many empty lines back. For example "ab\n\n" becomes ["ab", "",
        // ""], and empty text gives [""].
        String[] lines = getRawText().split("\n");
        char[] chars = getRawText().toCharArray();
        int k;
        int emptyLines = 0;
        for (k = chars.length - 1; k >= 0 && chars[k] == '\n'; k--) {
            emptyLines++;
        }
        // copyOf pads the new slots with null; the next loop turns them into empty strings.
        lines = Arrays.copyOf(lines, lines.length + emptyLines);

        for (k = 0; k < lines.length; k++) {
            if (lines[k] == null)
                lines[k] = "";
        }

        return lines;
    }

    /**
     * @return The edited text split into lines if necessary.
     */
    public String[] getLines() {
        // Returns the array cached by the last update(). It is refreshed by setters that call
        // update, but not by setSingleLine.
        return lines;
    }

    /**
     * Set the sticker text.
     *
     * @param value The string to show.
     */
    public void setText(final String value) {
        text = value;
        update();
    }

    /**
     * @return Paint class associated to this sticker (do not use it unless you
     * know what you are doing).
     */
    public Paint getPaint() {
        // This is the live paint. Changing its size or typeface here does not call update(), so
        // the cached bounds stay as they were.
        return paint;
    }

    /**
     * @return Alpha of the text paint.
     */
    public int getAlpha() {
        return paint.getAlpha();
    }

    /**
     * @param value Alpha of the text paint.
     */
    public void setAlpha(final int value) {
        // Only the paint changes, not the color field. A later setColor replaces this alpha with
        // the color's own alpha channel.
        paint.setAlpha(value);
    }

    /**
     * @return Color used to render the text
     */
    public int getColor() {
        // Returns the stored color, which does not reflect any alpha set through setAlpha.
        if (paint != null)
            return this.color;
        else
            return 0xFFFFFFFF;
    }

    /**
     * @param value Color used to render the text
     */
    public void setColor(final int value) {
        this.color = value;
        // No update() call, since color does not change any bounds.
        paint.setColor(this.color);
    }

    /**
     * @param Value size of text
     */
    public void setTextSize(final float Value) {
        // Both paints get the same size so the outline stroke follows the glyphs. update() follows
        // because every bound scales with text size.
        paint.setTextSize(Value);
        outlinePaint.setTextSize(Value);
        update();
    }

    /**
     * @return size of text
     */
    public float getTextSize() {
        return paint.getTextSize();
    }

    /**
     * @return Shadow layer direction
     */
    public ShadowDirection getShadowDirection() {
        return this.shadowDirection;
    }

    /**
     * @return Shadow layer direction
     */
    public ShadowDirection getShadowDirectionCopy() {
        // Enum constants are single shared instances, so this returns the same value as
        // getShadowDirection.
        return this.shadowDirection;
    }

    /**
     * @param direction Shadow layer direction
     */
    public void setShadowDirection(ShadowDirection direction) {
        this.shadowDirection = direction;

        // Offsets keep the resource magnitudes and only flip their signs. Because y grows
        // downward, TOP uses -shadowDy. Only the fill paint gets a shadow, and no bounds are
        // recomputed.
        switch (this.shadowDirection) {
            case NONE:
                // A radius of zero removes the paint's shadow layer.
                paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                break;
            case BOTTOM:
                paint.setShadowLayer(shadowRadius, 0, shadowDy,
                        Color.BLACK);
                break;
            case CENTER:
                paint.setShadowLayer(shadowRadius, 0, 0, Color.BLACK);
                break;
            case LEFT:
                paint.setShadowLayer(shadowRadius, -shadowDx, 0,
                        Color.BLACK);
                break;
            case LEFT_BOTTOM:
                paint.setShadowLayer(shadowRadius, -shadowDx, shadowDy,
                        Color.BLACK);
                break;
            case LEFT_TOP:
                paint.setShadowLayer(shadowRadius, -shadowDx, -shadowDy,
                        Color.BLACK);
                break;
            case RIGHT:
                paint.setShadowLayer(shadowRadius, shadowDx, 0,
                        Color.BLACK);
                break;
            case RIGHT_BOTTOM:
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                        Color.BLACK);
                break;
            case RIGHT_TOP:
                paint.setShadowLayer(shadowRadius, shadowDx, -shadowDy,
                        Color.BLACK);
                break;
            case TOP:
                paint.setShadowLayer(shadowRadius, 0, -shadowDy,
                        Color.BLACK);
                break;

            // Same offsets as RIGHT_BOTTOM, but the shadow is dark grey instead of black.
            case FOODTEXT:
                paint.setShadowLayer(shadowRadius, (shadowDx), shadowDy,
                        Color.parseColor("#424242"));
                break;
        }
    }

    public BorderStyle getBorderStyle() {
        return this.borderStyle;
    }

    public void setBorderStyle(BorderStyle border) {
        // Only stored; no bounds are recomputed.
        this.borderStyle = border;
    }


    /**
     * @param alignment Horizontal alignment of the lines
     */
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        // Line bounds depend on alignment, so they are rebuilt.
        update();
    }

    /**
     * @return Horizontal alignment of the lines
     */
    public Alignment getAlignment() {
        return alignment;
    }

    /**
     * @return Stroke color to outline the text with.
     */
    public Paint getOutlinePaint() {
        return outlinePaint;
    }

    /**
     * @param color Stroke color to outline the text with.
     */
    public void setOutlineColor(final int color) {
        // Changes only the stroke paint; the text fill keeps its color.
        outlinePaint.setColor(color);
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public boolean getLocked() {
        return this.locked;
    }

    public void setLocked(final boolean value) {
        this.locked = value;
    }

    public Context getContext() {
        return context;
    }

    public String getRawText() {
        return text;
    }

    public Rect[] getCharBounds() {
        return this.charBounds;
    }

    public Rect[] getLineBounds() {
        return this.lineBounds;
    }

    /**
     * @return Rect containing all the text taking alignment into account
     */
    public Rect getTextBounds2() {
        return this.textBounds;
    }

    /**
     * @return Size needed to draw the text, grown on both sides where the
     * layer bounds reach outside of the text bounds.
     */
    public Rect getDrawBounds() {
        // Measures how far the layer group's bounds reach past the text on each side and grows the
        // size symmetrically by the larger overhang. For text 0..200 wide and layers from -10 to
        // 215, the overhangs are -10 and -15, so the width becomes 200 + 30 = 230.
        int innerLeft = this.controller.getBounds().left;
        int innerTop = this.controller.getBounds().top;

        int innerRight = this.textBounds.right - this.controller.getBounds().right;
        int innerBottom = this.textBounds.bottom - this.controller.getBounds().bottom;

        // Keeps the more negative side, so the larger overhang sets the growth for both sides.
        innerLeft = (innerLeft < innerRight) ? innerLeft : innerRight;
        innerTop = (innerTop < innerBottom) ? innerTop : innerBottom;

        int width = this.textBounds.width();
        int height = this.textBounds.height();

        if (innerLeft < 0) {
            // Doubled so the text can stay centred, with the same margin on both sides.
            width += (innerLeft * -2);
        }

        if (innerTop < 0) {
            height += (innerTop * -2);
        }

        return new Rect(0, 0, width, height);
    }

    public int getPadding() {
        return this.padding;
    }

    public void setPadding(final int padding) {
        // Stored without update(); none of the bounds computed in this class use padding.
        this.padding = padding;
    }

    /**
     * @param typeface Font type used to render the text
     */
    public void setTypeface(final Typeface typeface) {
        // Both paints share the typeface so the outline matches the fill, and the bounds are
        // rebuilt for the new glyph shapes.
        this.typeface = typeface;
        paint.setTypeface(this.typeface);
        outlinePaint.setTypeface(this.typeface);
        update();
    }

    /**
     * @return Font type used to render the text
     */
    public Typeface getTypeface() {
        return typeface;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(final int distance) {
        // Line spacing moves each line down, so the line and text bounds are rebuilt.
        this.lineSpacing = distance;
        update();
    }

    public int getCharSpacingValue() {
        return this.charSpacing;
    }

    public void setCharSpacing(final int spacing) {
        // Char spacing widens lines and shifts characters, so all bounds are rebuilt.
        this.charSpacing = spacing;
        this.update();
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(final int value) {
        // Stored only; setText does not check text length against it.
        this.maxLength = value;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(final int maxWidth) {
        // Stored only; no line wrapping in this class reads it.
        this.maxWidth = maxWidth;
    }

    /**
     * Build a list of segments the same length than the text string and
     * containing the bounding boxes of all the chars
     */
    private Rect[] measureCharBounds(String string) {
        List<Rect> resultList = new ArrayList<>();

        // Each character is measured from its own origin, so the boxes carry no position and no
        // kerning with neighbouring characters.
        for (char letter : string.toCharArray()) {
            Rect bound = new Rect();
            paint.getTextBounds(letter + "", 0, 1, bound);
            resultList.add(bound);
        }

        return resultList.toArray(new Rect[resultList.size()]);
    }

    /**
     * @return The smallest Rectangle in which the whole text fits
     */
    private Rect computeTextBounds() {
        Rect ret = new Rect();

        // Uses the cached lines, so trailing empty lines add height. This is why splitLines must
        // have run earlier in update().
        if (this.text.contains("\n") && singleLine == false) {
            String[] lines = getLines();
            int width = 0;
            int height = 0;
            for (String line : lines) {
                Rect bound = new Rect();
                paint.getTextBounds(line, 0, line.length(), bound);

                // With charSpacing 2, a 10-character line whose glyphs span 120 is 120 + 18 = 138
                // wide.
                int tempWidth = (bound.right - bound.left) + (getCharSpacingValue() * (line.length() - 1));

                if (width < tempWidth) {
                    width = tempWidth;
                }

                // The compound assignment truncates the running sum each time. Two lines of 40.7
                // spacing plus 5 give 45, then 90.
                height += (paint.getFontSpacing() + this.getLineSpacing());
            }

            ret.set(0, 0, width, height);
        } else {
            Rect bound = new Rect();
            paint.getTextBounds(text, 0, text.length(), bound);

            // Single-line height comes from the glyph bounds of the whole string, not from the
            // font spacing.
            int widthnew = (bound.right - bound.left) + (getCharSpacingValue() * (text.length() - 1));
            ret.set(0, 0, widthnew, bound.height());
        }

        return ret;
    }

    /**
     * @return The bounding boxes of the characters of one line, placed along
     * the line and spread by the char spacing
     */
    private Rect[] layoutChars(String line) {
        Rect ignore = new Rect();
        Rect widest = new Rect();
        // The whole text is measured, not just this line, so every line gets the same left and top
        // shift.
        getPaint().getTextBounds(getRawText(), 0, getRawText().length(), widest);
        // Negating the bounds moves the text box to the origin. If the whole text has top -30,
        // startY is 30, and a glyph whose top is -28 lands at y = 2.
        float startX = -widest.left;
        float startY = -widest.top;

        int paddings = (int) startX;
        int pos = paddings;

        char[] chars = line.toCharArray();
        Rect[] boxes = new Rect[chars.length];
        for (int i = 0; i < chars.length; i++) {
            paint.getTextBounds(chars[i] + "", 0, 1, ignore);
            // The glyph's own bounds are moved to the current pen position and shifted down by
            // startY.
            boxes[i] = new Rect(ignore.left + pos, ignore.top + (int) startY, ignore.left + pos + ignore.width(), (int) startY + ignore.bottom);

            // Next character starts where the text before it ends
            if (i + 1 < chars.length)
                pos = (int) paint.measureText(line, 0, i + 2) + paddings - (int) paint.measureText(line, i + 1, i + 2);
        }

        int offset = 0;

        // The k-th character moves right by k times charSpacing. With spacing 3, the first three
        // characters move 0, 3 and 6.
        for (Rect ret : boxes) {
            ret.left += offset;
            ret.right += offset;
            offset += getCharSpacingValue();
        }

        return boxes;
    }

    public int getAngle() {
        return this.angle;
    }

    public void setAngle(final int angle) {
        this.angle = angle;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public int getIndex2() {
        // Reads the layer group's getAlpha, which applyMode sets through setAlpha.
        return this.controller.getAlpha();
    }

    public void configure(final TextLayerGroup.RectLayer rectLayer, final TextLayerGroup.LeftLayer segmentLayer,
                          final TextLayerGroup.CenterLayer centerLayer, final TextLayerGroup.RightLayer rightLayer,
                          final TextLayerGroup.BottomLayer bottomLayer) {
        // update() runs after the layers are added, so the layer group's bounds refresh includes
        // them.
        this.controller.addLayers(rectLayer, segmentLayer, centerLayer, rightLayer, bottomLayer);
        update();
    }

    public void setTexture(Bitmap texture) {

        // The shader is cleared first so the paint never holds a shader over a bitmap that is
        // about to be recycled.
        paint.setShader(null);

        if (this.texture != null) {
            // The sticker owns the bitmaps it is given: the previous one is recycled here and
            // cannot be drawn again.
            this.texture.recycle();
            this.texture = null;
        }

        this.texture = texture;

        // Mirror tiling repeats the bitmap across text of any size. A null texture leaves a plain
        // color fill and skips update().
        if (this.texture != null) {
            paint.setShader(new BitmapShader(this.texture, Shader.TileMode.MIRROR,
                    Shader.TileMode.MIRROR));
            update();
        }
    }

    public void reset() {
        // Only clears the layer group; the text bounds stay as they are.
        this.controller.clearLayers();
    }

    public void applyMode(int type) {
        // Forwards the value to the layer group's setAlpha; getIndex2 reads it back.
        this.controller.setAlpha(type);
    }

    public void setSingleLine(boolean is_line) {
        // Does not call update(), so the bounds keep the old mode until the next call that
        // triggers update, such as setText.
        singleLine = is_line;
    }

    /**
     * @param value True while the text is still the placeholder given at creation, which the
     *              first typing replaces.
     */
    public void setDefaultText(boolean value) {
        defaultText = value;
    }

    public boolean isDefaultText() {
        return defaultText;
    }

    public enum BorderStyle {
        /**
         * Only stored by this class; nothing here draws borders from it.
         */
        NONE, SINGLE, DOUBLE, DASHED, POINT_DASHED
    }

    public enum Alignment {
        LEFT, RIGHT, CENTER
    }

    public enum ShadowDirection {
         /**
          * Every constant has its own case in setShadowDirection, where it sets the shadow offsets
          * and color.
          */
         NONE, CENTER, TOP, RIGHT_TOP, RIGHT, RIGHT_BOTTOM, BOTTOM, LEFT_BOTTOM, LEFT, LEFT_TOP,FOODTEXT
    }

}
