/*
 * Draws a horizontal row of grey circles, one per page, centred at mid-height, with a larger
 * highlight circle over the current page. The page count comes from setPageNum or setViewPager.
 * The highlight follows updateScrollPosition, which callers invoke from their own scroll
 * callbacks. Only setPageNum and updateScrollPosition redraw; the other setters take effect on the
 * next draw.
 */
package com.garreza.grid.photo.collage.editor.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garreza.grid.photo.collage.editor.core.util.DensityUtils;

public class SimpleLineIndicator extends View
{
    public SimpleLineIndicator(Context context)
    {
        super(context);
        init();
    }

    public SimpleLineIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SimpleLineIndicator(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int pageNum;
    Paint paint;
    private float itemWidth;
    private int intervalSize;
    private int selectedPosition;
    private int selectLineColor;
    private int unSelectLineColor;

    /**
     * Fraction of the way from selectedPosition toward the next page, used to slide the highlight
     * between circles.
     */
    private float positionOffset = 0;

    public int getPageNum()
    {
        return pageNum;
    }

    private void init(){
        // The circle radius and the centre-to-centre spacing default to DensityUtils.dpToPx of 3.5
        // and 7.
        this.itemWidth = DensityUtils.dpToPx(getContext(),3.5f);


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        selectLineColor = Color.WHITE;
        unSelectLineColor = Color.parseColor("#888888");

        this.intervalSize = DensityUtils.dpToPx(getContext(), 7f);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // With zero or negative pages nothing is drawn, not even the highlight.
        if (pageNum <= 0)
            return;
        int width = getWidth();

        // Left x that centres the row. For example, width 300, 3 pages, interval 20 and itemWidth
        // 10 give (300 - 40 - 30) / 2 = 115, so the circles sit at x 115, 135 and 155.
        float xDraw = (width - (pageNum - 1) * intervalSize - pageNum * itemWidth) / 2;
        float yDraw = getHeight();

        paint.setColor(unSelectLineColor);
        for (int i = 0; i < pageNum; i++){

            canvas.drawCircle(i * intervalSize + xDraw, yDraw / 2, this.itemWidth,paint);
        }

        paint.setColor(selectLineColor);
        // The highlight is 5 px wider in radius. With position 1 and offset 0.5 at interval 20, x
        // is xDraw + 30, midway between circles 1 and 2.
        canvas.drawCircle(xDraw + selectedPosition * intervalSize + intervalSize * positionOffset ,yDraw / 2 , this.itemWidth + 5, paint);
    }

    public void setIntervalSize(float size){
        // The cast truncates the fraction, so 7.9 becomes 7.
        intervalSize = (int) size;
    }

    public void setItemWidth(float size){
        itemWidth = size;
    }

    public void setPageNum(int num){
        pageNum = num;
        invalidate();
    }

    public void setSelectLineColor(int color){
        selectLineColor = color;
    }

    public void setUnSelectLineColor(int color) {
        unSelectLineColor = color;
    }

    public void setViewPager(ViewPager viewPager)
    {
        if(viewPager != null){
            // This needs the pager to already have an adapter, and it does not redraw.
            pageNum = viewPager.getAdapter().getCount();
        }
    }

    public void updateScrollPosition(int position, float positionOffset, int positionOffsetPixels)
    {
        this.positionOffset = positionOffset;
        this.selectedPosition = position;
        invalidate();
    }
}
