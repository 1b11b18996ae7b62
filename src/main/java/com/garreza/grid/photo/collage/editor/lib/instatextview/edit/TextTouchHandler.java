/*
 * Turns a touch-down on a TextFixedView into a text index and passes it to the view's
 * setSelection. Empty lines are hit-tested first against full-width row rects. Otherwise the touch
 * picks the glyph whose top centre is nearest, then selects the index before or after it. Indexes
 * follow the same scheme as TextCursor.moveToIndex, with one slot per line break.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class TextTouchHandler {
    private TextFixedView textView;

    public TextTouchHandler(TextFixedView textView) {
        this.textView = textView;
    }

    /**
     * Only ACTION_DOWN is handled, and every path returns true, including when an exception is
     * caught and printed.
     */
    private boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                Rect[] rightArea = this.computeLineRects();
                String[] texts = this.textView.getTextLines();
                List<Integer> indexes = new ArrayList<>();
                int currentIndex = 0;

                int index;
                // Records the index of each empty line as its line number plus all the characters
                // before it. For lines "ab", "", "cd", the empty line gets 1 + 2 = 3.
                for (index = 0; index < texts.length; ++index) {
                    if (texts[index].length() == 0) {
                        indexes.add(index + currentIndex);
                    }

                    currentIndex += texts[index].length();
                }

                // Both arrays are built in the order of the empty lines, so the i-th rect matches
                // the i-th recorded index.
                if (rightArea != null) {
                    for (index = 0; index < rightArea.length; ++index) {
                        if (rightArea[index].contains((int) event.getX(), (int) event.getY())) {
                            return this.selectLine((Integer) indexes.get(index));
                        }
                    }
                }

                RectF proper = this.textView.getProperRect();
                Rect[] bounds = this.textView.getBoundsTextRects();
                Rect[] textRects = this.textView.getDrawTextRects();
                // With no draw rects there are no glyphs, so the touch is consumed without
                // changing the selection.
                if (textRects == null) {
                    return true;
                }

                double tx = (double) event.getX();
                double ty = (double) event.getY();
                double[] diffs = new double[textRects.length];

                // Computes the squared distance from the touch to each glyph's top centre. The
                // centre is moved into view coordinates using the proper rect and the offset
                // between the draw and bounds rects.
                for (index = 0; index < textRects.length; ++index) {
                    double sx = (double) (proper.left + textRects[index].left - bounds[index].left + textRects[index].width() / 2);
                    double sy = (double) (proper.top + textRects[index].top - bounds[index].top);
                    double dx = tx - sx;
                    dx *= dx;
                    double dy = ty - sy;
                    dx += dy * dy;
                    diffs[index] = dx;
                }

                // Starts at the view's squared diagonal, so a glyph is chosen only if it is closer
                // than that; otherwise minimum stays 0.
                double nearest = Math.pow((double) this.textView.getWidth(), 2.0D) + Math.pow((double) this.textView.getHeight(), 2.0D);
                int minimum = 0;
                index = 0;

                for (double v : diffs) {
                    if (v < nearest) {
                        minimum = index;
                        nearest = v;
                    }

                    ++index;
                }

                if (minimum < textRects.length && minimum < bounds.length) {
                    index = 0;

                    for (int line = 0; line < texts.length; ++line) {
                        index += texts[line].length();
                        if (minimum < index) {
                            index = minimum + line;
                            break;
                        }
                    }

                    // Selects the position before or after the nearest glyph, depending on which
                    // side of the glyph's centre the touch falls.
                    if (event.getX() < (float) ((int) proper.left + textRects[minimum].left - bounds[minimum].left + textRects[minimum].width() / 2)) {
                        return this.selectLine(index);
                    } else {
                        return this.selectLine(index + 1);
                    }
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public boolean onTouch(MotionEvent event) {
        return this.handleTouch(event);
    }

    private boolean selectLine(int index) {
        this.textView.setSelection(index);
        return true;
    }

    // Rects covering the empty lines of the text
    private Rect[] computeLineRects() {
        List<Rect> rects = new ArrayList<>();

        try {
            String[] texts = this.textView.getTextLines();

            for (int i = 0; i < texts.length; ++i) {
                if (texts[i].length() == 0) {
                    Rect rect = new Rect();
                    // Row i starts at i times the font spacing plus the view's line space offset,
                    // cast to int. It is one font spacing plus the drawer's line spacing tall. The
                    // rects are then shifted down by the proper rect's top.
                    int top = (int) (this.textView.getTextPaint().getFontSpacing() + this.textView.getLineSpaceOffset()) * i;
                    rect.set(0, top, this.textView.getWidth() + 0, (int) this.textView.getTextPaint().getFontSpacing() + this.textView.getTextDrawer().getLineSpacing() + top);
                    rects.add(rect);
                }
            }

            int top = (int) this.textView.getProperRect().top;

            for (Rect r : rects) {
                r.top += top;
                r.bottom += top;
            }
        } catch (Exception e) {
            // On failure an empty rect is returned; it contains no point, so the glyph search runs
            // instead.
            rects.add(new Rect());
            e.printStackTrace();
        }

        return (Rect[]) rects.toArray(new Rect[rects.size()]);
    }
}
