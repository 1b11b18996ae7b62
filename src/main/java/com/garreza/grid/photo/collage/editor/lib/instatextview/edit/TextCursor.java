/*
 * Draws and blinks a 2-pixel-wide caret for a TextFixedView. A Timer thread flips a visibility
 * flag every 700 ms and posts an invalidate to the view's handler. drawCursor paints the stored
 * rect only while blinking is enabled, the cursor is shown and the flag is on. moveToIndex maps a
 * text index, which counts one extra slot after each line for its break, onto the view's glyph
 * rects and stores the caret rect.
 */
package com.garreza.grid.photo.collage.editor.lib.instatextview.edit;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TextCursor {
    private Timer timer;
    private TextFixedView view;
    private Paint paint;
    private Rect rect;
    private int color;
    /**
     * Given in dp until the constructor converts it to pixels; centerRect uses it when the rect
     * has no height.
     */
    private int defaultHeight = 50;
    private boolean visible;
    private boolean blinkEnabled;
    private long blinkInterval;
    /**
     * Prevents scheduling the blink task twice on the same timer.
     */
    private boolean running;
    /**
     * Set by setShown; while false, nothing is drawn and blink ticks skip the invalidate, but
     * visible keeps toggling.
     */
    private boolean shown;

    public TextCursor(TextFixedView view) {
        this.blinkInterval = 700L;
        this.blinkEnabled = true;
        this.visible = true;
        this.shown = true;
        this.view = view;
        this.rect = new Rect();
        this.color = -1;
        this.paint = new Paint();
        this.paint.setColor(this.color);
        this.timer = new Timer();
        this.defaultHeight = DensityUtils.dpToPx(view.getContext(), this.defaultHeight);
    }

    public void startBlinking() {
        if (this.blinkEnabled && !this.running) {
            Timer blinkTimer = this.timer;
            // Runs on the timer thread, so the redraw is posted to the view's handler instead of
            // being called directly.
            TimerTask blinkTask = new TimerTask() {
                public void run() {
                    TextCursor.this.visible = !TextCursor.this.visible;
                    if (TextCursor.this.shown) {
                        TextCursor.this.view.getHandler().post(new Runnable() {
                            public void run() {
                                TextCursor.this.view.invalidate();
                            }
                        });
                    }

                }
            };
            long interval = this.blinkInterval;
            // The first toggle happens one interval after the call, and then every interval.
            blinkTimer.schedule(blinkTask, interval, interval);
            this.running = true;
        }
    }

    public void stopBlinking() {
        if (this.running) {
            this.timer.cancel();
            // A cancelled timer cannot schedule again
            this.timer = new Timer();
            this.running = false;
        }
    }

    public void drawCursor(Canvas canvas) {
        if (this.blinkEnabled && this.shown && this.visible) {
            canvas.drawRect(this.rect, this.paint);
        }
    }

    public void moveToIndex(int index) {
        String[] texts = this.view.getTextLines();
        // Each line takes its length plus one slot for the break; an empty line takes only that
        // one slot.
        int[] progresses = new int[texts.length];

        for (int i = 0; i < texts.length; ++i) {
            if (texts[i].length() == 0) {
                progresses[i] = 1;
            } else {
                progresses[i] = texts[i].length() + 1;
            }
        }

        // Find the line holding the index and the offset within that line
        int line = 0;
        int progress = 0;
        int offset;
        while (true) {
            if (line >= progresses.length) {
                offset = 0;
                line = 0;
                break;
            }
            progress += progresses[line];
            if (index < progress) {
                progress -= progresses[line];
                offset = index - progress;
                break;
            }
            ++line;
        }

        // The glyph rects are relative to the text area, so they are shifted by the proper rect's
        // left and top to get view coordinates.
        int paddingX = (int) this.view.getProperRect().left;
        int paddingY = (int) this.view.getProperRect().top;
        Rect[] bounds = this.view.getDrawTextRects();
        Rect[] newBounds = new Rect[bounds.length];

        for (int i = 0; i < newBounds.length; ++i) {
            newBounds[i] = new Rect(bounds[i].left + paddingX, bounds[i].top + paddingY, bounds[i].right + paddingX, bounds[i].bottom + paddingY);
        }

        int empties = 0;
        for (int i = 0; i < line; ++i) {
            if (texts[line].length() == 0) {
                ++empties;
            }
        }

        // Turns the slot count into a glyph index by dropping one break slot per earlier line; in
        // the example, 4 - 2 = 2, which is the rect of "c".
        int firstChar = progress - empties - line;
        int rectHeight = 0;
        Paint paint = this.view.getTextPaint();
        if (paint != null) {
            rectHeight = (int) paint.getFontSpacing();
        }

        // An empty line has no glyph rect, so its caret x comes from the text alignment instead.
        if (line < texts.length && firstChar < newBounds.length) {
            if (texts[line].length() == 0) {
                int textWidth = this.view.getContentRects().width();
                switch (this.view.getTextAlign()) {
                    // CENTER halves the width and falls through to RIGHT, so centred text adds
                    // half the content width and right-aligned text adds all of it.
                    case CENTER:
                        textWidth /= 2;
                    case RIGHT:
                        paddingX += textWidth;
                        break;
                    default:
                        break;
                }
                // Each row sits one font spacing plus the drawer's line spacing below the one
                // before it.
                int top = paddingY + (int) (this.view.getTextPaint().getFontSpacing() + this.view.getTextDrawer().getLineSpacing()) * line;
                this.rect.set(paddingX, top, paddingX + 2, top + rectHeight);
            } else {
                int top = paddingY + (int) (this.view.getTextPaint().getFontSpacing() + this.view.getTextDrawer().getLineSpacing()) * line;
                // Offset 0 puts the caret at the left edge of the line's first glyph; otherwise it
                // sits at the right edge of the glyph just before the index.
                if (offset == 0) {
                    this.rect.set(newBounds[firstChar].left, top, newBounds[firstChar].left + 2, top + rectHeight);
                    this.view.invalidate();
                } else {
                    int charIndex = firstChar + offset - 1;
                    this.rect.set(newBounds[charIndex].right, top, newBounds[charIndex].right + 2, top + rectHeight);
                }
            }
        }

        this.view.invalidate();
    }

    /**
     * Puts the caret's left edge at the horizontal centre and centres it vertically by its current
     * height. A zero width becomes 2 pixels and a zero height becomes defaultHeight. For a 400×300
     * view and an empty rect this gives left 200, top 150 and right 202.
     */
    public void centerRect(int viewWidth, int viewHeight) {
        int x = viewWidth / 2;
        int y = (viewHeight - this.rect.height()) / 2;
        this.rect.set(x, y, this.rect.width() != 0 ? x + this.rect.width() : x + 2, this.rect.height() == 0 ? y + this.defaultHeight : y + this.rect.height());
    }

    public boolean isShown() {
        return this.shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        this.view.invalidate();
    }
}
