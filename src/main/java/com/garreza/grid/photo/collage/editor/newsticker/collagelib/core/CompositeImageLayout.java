/*
 * Keeps a layout cell's rectangle together with two lists of neighbouring items, and moves them as
 * a group when the cell is dragged sideways. extendRight and extendLeft shift this rect and each
 * composite neighbour's rect by the absolute amount, and pass the move on to any other neighbour.
 * containsPoint widens the hit area with a strip around the border of each shape-path neighbour.
 * The two neighbour lists are filled only through removeUpperChild and removeLowerChild, which
 * must be called before moves or hit tests can reach those items.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class CompositeImageLayout implements LayoutItem {
    private String name;
    /**
     * Owned by this object: fillLocationRect and setLocationRect copy values in and out, so
     * callers never hold this instance.
     */
    private RectF locationRect = new RectF();
    /**
     * rightLayouts is filled by removeUpperChild and leftLayouts by removeLowerChild; both start
     * empty and ignore null.
     */
    private List<LayoutItem> leftLayouts, rightLayouts;

    public CompositeImageLayout() {
        rightLayouts = new ArrayList<>();
        leftLayouts = new ArrayList<>();
    }

    @Override
    public void fillLocationRect(RectF rectF) {
        rectF.set(this.locationRect);
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addUpperChild(LayoutItem layouts) {

    }

    @Override
    public void addLowerChild(LayoutItem layouts) {

    }

    /**
     * The sign of extendValue is dropped, so this always moves right. For example, -5 and 5 both
     * add 5 to left and right.
     */
    @Override
    public void extendRight(float extendValue) {
        this.locationRect.left = this.locationRect.left + Math.abs(extendValue);
        this.locationRect.right = this.locationRect.right + Math.abs(extendValue);
        for (LayoutItem l : rightLayouts) {
            // A composite neighbour has its rect shifted directly, not through its own
            // extendRight, so its own neighbour lists are not moved again.
            if (l instanceof CompositeImageLayout) {
                ((CompositeImageLayout) l).locationRect.left += Math.abs(extendValue);
                ((CompositeImageLayout) l).locationRect.right += Math.abs(extendValue);
            } else {
                // A non-composite right neighbour gets extendRight, and a left neighbour below
                // gets extendLeft, with the same value; each applies its own abs and direction.
                l.extendRight(extendValue);
            }
        }
        for (LayoutItem l : leftLayouts) {
            if (l instanceof CompositeImageLayout) {
                ((CompositeImageLayout) l).locationRect.left += Math.abs(extendValue);
                ((CompositeImageLayout) l).locationRect.right += Math.abs(extendValue);
            } else {
                l.extendLeft(extendValue);
            }
        }
    }

    /**
     * Mirrors extendRight, subtracting the absolute amount. Non-composite neighbours are still
     * sent extendRight or extendLeft according to the list they sit in.
     */
    @Override
    public void extendLeft(float extendValue) {
        this.locationRect.left = this.locationRect.left - Math.abs(extendValue);
        this.locationRect.right = this.locationRect.right - Math.abs(extendValue);
        for (LayoutItem l : rightLayouts) {
            if (l instanceof CompositeImageLayout) {
                ((CompositeImageLayout) l).locationRect.left -= Math.abs(extendValue);
                ((CompositeImageLayout) l).locationRect.right -= Math.abs(extendValue);
            } else {
                l.extendRight(extendValue);
            }
        }
        for (LayoutItem l : leftLayouts) {
            if (l instanceof CompositeImageLayout) {
                ((CompositeImageLayout) l).locationRect.left -= Math.abs(extendValue);
                ((CompositeImageLayout) l).locationRect.right -= Math.abs(extendValue);
            } else {
                l.extendLeft(extendValue);
            }
        }
    }

    /**
     * Only top changes here and only bottom in moveDown, so the rect grows or shrinks instead of
     * shifting. A positive value moves top down on screen.
     */
    @Override
    public void moveUp(float sloveValue) {
        this.locationRect.top = this.locationRect.top + sloveValue;
    }

    @Override
    public void moveDown(float sloveValue) {
        this.locationRect.bottom = this.locationRect.bottom + sloveValue;
    }

    @Override
    public void removeUpperChild(LayoutItem adapter) {
        if (adapter != null) {
            rightLayouts.add(adapter);
        }
    }

    @Override
    public void removeLowerChild(LayoutItem adapter) {
        if (adapter != null) {
            leftLayouts.add(adapter);
        }
    }

    public List<LayoutItem> getLeftLayouts() {
        return leftLayouts;
    }

    public List<LayoutItem> getRightLayouts() {
        return rightLayouts;
    }

    /**
     * Any LayoutItem matches when getName() returns the very same String reference as name
     * (compared with !=), or when both are null; other objects match only by identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LayoutItem) {
            return !(name != ((LayoutItem) obj).getName());
        } else return !(this != obj);
    }

    @Override
    public void setLocationRect(RectF r) {
        this.locationRect.set(r);
    }

    /**
     * Hit test against this rect and against strips centred on the borders of adjacent shape layouts.
     */
    public boolean containsPoint(float x, float y) {
        // Starts with this cell's own rect; the loops below add one strip for each shape-path
        // neighbour.
        boolean isHit = false;
        List<RectF> rects = new ArrayList<>();
        rects.add(this.locationRect);
        for (LayoutItem l : rightLayouts) {
            if (l instanceof ShapePathImageLayout) {
                RectF r = new RectF();
                l.fillLocationRect(r);
                RectF newr = new RectF();
                // The strip is centred on the neighbour's right edge, is as wide as this rect, and
                // has this rect's top and bottom. For example, width 20 and border 300 give x
                // 290..310.
                float border = r.right;
                newr.left = border - this.locationRect.width() / 2;
                newr.right = border + this.locationRect.width() / 2;
                newr.top = this.locationRect.top;
                newr.bottom = this.locationRect.bottom;
                rects.add(newr);
            }
        }
        for (LayoutItem l : leftLayouts) {
            if (l instanceof ShapePathImageLayout) {
                RectF r = new RectF();
                l.fillLocationRect(r);
                RectF newr = new RectF();
                float border = r.left;
                newr.left = border - this.locationRect.width() / 2;
                newr.right = border + this.locationRect.width() / 2;
                newr.top = this.locationRect.top;
                newr.bottom = this.locationRect.bottom;
                rects.add(newr);
            }
        }
        // Stops at the first rect that contains the point. An empty neighbour list leaves only
        // this rect to test.
        for (RectF r : rects) {

            isHit = r.contains(x, y);
            if (isHit) {
                break;
            }
        }
        return isHit;
    }
}
