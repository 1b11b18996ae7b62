/*
 * Draws a TextSticker's text one character at a time, at positions taken from the sticker's
 * per-character line and glyph bounds. When the sticker is locked, each character is first drawn
 * with the outline paint. When the sticker's border style is not NONE, an underline in that style
 * is drawn as well. Multi-line text is flattened into one character sequence without its newlines,
 * and that flattened position indexes both bounds arrays. The dash sizes for dashed underlines are
 * read once from dimension resources in the constructor.
 */
package com.garreza.grid.photo.collage.editor.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.garreza.grid.photo.collage.editor.R;

import java.util.ArrayList;
import java.util.List;

public class TextDecorationRenderer {
    private TextSticker text;
    /**
     * Pixel sizes truncated to int from the dimension resources; only the DASHED underline style
     * uses them.
     */
    private int dashLength;
    private int dashGap;

    public TextDecorationRenderer(TextSticker text){
        this.text = text;
        this.dashLength = (int) text.getContext().getResources().getDimension(R.dimen.text_style_dash_length);
        this.dashGap = (int) text.getContext().getResources().getDimension(R.dimen.text_style_dash_gap);
    }

    public void drawDecorations(Canvas canvas, int offsetX, int offsetY){
        // Both arrays are indexed by character position in the text with newlines removed. Each
        // must have at least that many entries, or the drawing loops throw
        // ArrayIndexOutOfBoundsException.
        Rect[] lineBounds = text.getLineBounds();
        Rect[] charBounds = text.getCharBounds();
        String rawText = text.getRawText();
        // Empty or null text draws nothing, which also keeps lineBounds[0] and charBounds[0] from
        // being read.
        if(TextUtils.isEmpty(rawText))return;
        if(rawText.contains("\n")){
            // split drops trailing empty strings, and empty lines in between add no characters, so
            // a blank line never shifts the flattened index.
            String texts[] = rawText.split("\n");
            List<Character> charList = new ArrayList<>();
            // first and last character index of every non-empty line
            List<Integer> underLine = new ArrayList<>();
            int count = 0;
            for(String str : texts){
                for(char c :str.toCharArray()){
                    charList.add(c);
                }
                // Empty lines are skipped, or they would record an end index one below their
                // start. Example: "ab\n\ncde" gives charList a,b,c,d,e and underLine [0,1,2,4].
                if(str.length()!=0){
                    underLine.add(count);
                    count+=str.length();
                    underLine.add(count-1);
                }
            }
            // k steps through underLine two entries at a time and points at the first-character
            // index of the next line still to underline.
            int k = 0;
            for(int i = 0 ; i < charList.size();i++){
                // The origin is the line-bounds corner plus the offset, minus the glyph's own left
                // and top. For example, lineBounds left 40, offsetX 10 and charBounds left 2 give
                // x 48.
                int centerX = lineBounds[i].left + offsetX - charBounds[i].left;
                int centerY = lineBounds[i].top + offsetY - charBounds[i].top;
                String value = charList.get(i) + "";
                if(text.getBorderStyle()!= TextSticker.BorderStyle.NONE){
                    // An underline begins only at a line's first character. The bound on k stops
                    // once every recorded line has been underlined.
                    if(k < underLine.size()-1&& i == underLine.get(k)){
                        // Adding charBounds[i].left cancels the glyph offset, so the line starts
                        // at lineBounds[i].left plus offsetX. It sits a tenth of the text size
                        // below the baseline, 5 px at size 50, and reaches the right edge of the
                        // line's last character.
                        drawUnderline(canvas,charBounds[i].left+centerX,centerY+(int)text.getPaint().getTextSize()/10,lineBounds[underLine.get(k+1)].right - lineBounds[i].left);
                        k+=2;
                    }
                }
                // The outline goes down before the normal pass, so the fill is painted over it.
                if(text.getLocked()){
                    drawOutlineText(canvas,value,centerX,centerY);
                }
                canvas.drawText(value,centerX,centerY,text.getPaint());
            }
        }else {
            char chars[] = rawText.toCharArray();
            // The width passed is the last character's right edge, so the single-line underline
            // spans offsetX to offsetX plus that edge.
            if(lineBounds.length!=0&&text.getBorderStyle()!= TextSticker.BorderStyle.NONE) {
                drawUnderline(canvas,offsetX, offsetY+lineBounds[0].top-charBounds[0].top+(int)text.getPaint().getTextSize()/10, lineBounds[chars.length - 1].right);
            }

            for (int i = 0; i < chars.length; i++) {
                int centerX = lineBounds[i].left + offsetX - charBounds[i].left;
                int centerY = lineBounds[i].top + offsetY - charBounds[i].top;
                String value = chars[i] + "";
                if(text.getLocked()){
                    drawOutlineText(canvas,value,centerX,centerY);
                }

                canvas.drawText(value, centerX, centerY, text.getPaint());
            }
        }
    }

    private void drawOutlineText(Canvas canvas, String value, int centerX, int centerY) {
        canvas.drawText(value,centerX,centerY,text.getOutlinePaint());
    }

    /**
     * Each call builds a fresh stroke paint that copies the text paint's colour, shader and alpha,
     * so a gradient or texture on the text also fills the underline. The stroke is a sixteenth of
     * the text size, for example 3 px at size 48.
     */
    private void drawUnderline(Canvas canvas, int offsetX, int offsetY, int lineWidth) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(text.getTextSize()/16.0F);
        paint.setColor(text.getPaint().getColor());
        paint.setShader(text.getPaint().getShader());
        // Applied after setColor because setColor also replaces the alpha channel with the
        // colour's own.
        paint.setAlpha(text.getPaint().getAlpha());
        switch (text.getBorderStyle()){
            case SINGLE:
                canvas.drawLine(offsetX, offsetY, offsetX+lineWidth, offsetY, paint);
                break;
            case DOUBLE:
                // DOUBLE uses a thinner stroke, a 25th of the text size, and draws the second line
                // two stroke widths lower, leaving one stroke width of gap between them.
                paint.setStrokeWidth(text.getTextSize()/25.0F);
                canvas.drawLine(offsetX, offsetY, offsetX+lineWidth, offsetY, paint);
                canvas.drawLine(offsetX, offsetY+paint.getStrokeWidth()*2, offsetX+lineWidth, offsetY+paint.getStrokeWidth()*2, paint);
                break;
            case DASHED:
                // Dashes of dashLength are separated by dashGap, and the last one is cut to end
                // exactly at the line end. With width 22, length 10 and gap 5, the dashes run 0-10
                // and 15-22.
                int startX = offsetX;
                int len = dashLength;
                while (startX<offsetX+lineWidth){
                    if(startX+ len>offsetX + lineWidth){
                        len = (offsetX+lineWidth)-startX;
                    }
                    canvas.drawLine(startX, offsetY, startX+len, offsetY, paint);
                    startX+=len+dashGap;
                    len = dashLength;
                }
        }
    }
}
