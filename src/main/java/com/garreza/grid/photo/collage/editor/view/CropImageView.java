/*
 * An image view with movable and resizable crop regions drawn over the image. Each region keeps
 * its own copy of the image matrix, which is refreshed on zoom, pan and layout so region outlines
 * follow the image. Touches either pick a region (editState.selecting) or drag or resize the
 * region under the finger, keeping it in view and zooming to it on lift. In state 1, drawing and
 * touches go to a separate move handler instead. setEditImage must be called before any touch
 * arrives.
 */
package com.garreza.grid.photo.collage.editor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewTouchBase {
    /**
     * Position of the previous touch event, used to turn each move into an incremental delta.
     */
    float lastX;
    float lastY;
    private BgTextureGalleryAdapter editState;
    /**
     * Hit code stored at ACTION_DOWN and passed to handleMotion on each move.
     */
    int activeHandle;

    /**
     * List order sets hit priority: the first region that reports a hit wins.
     */
    public ArrayList<CropRegion> regions = new ArrayList<>();

    /**
     * Region being dragged or resized; cleared on ACTION_UP.
     */
    CropRegion selectedRegion = null;
    public CropMoveHandler moveHandler;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);

        for (CropRegion region : regions) {
            // Zooming replaces each region's matrix with a copy of the new image matrix.
            region.matrix.set(getImageMatrix());
            region.invalidate();
        }
    }

    @Override
    protected void postTranslate(float deltaX, float deltaY) {
        super.postTranslate(deltaX, deltaY);
        for (int i = 0; i < regions.size(); ++i) {
            CropRegion cropRegion1 = regions.get(i);
            // Pans apply the same delta to each region matrix, so regions that matched the image
            // matrix keep matching it.
            cropRegion1.matrix.postTranslate(deltaX, deltaY);
            cropRegion1.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // State 0 draws every region and state 1 draws only the move handler. Any other value
        // draws nothing over the image. setMoveView must come before state 1.
        switch (this.state) {
            case 0:
                for (int i = 0; i < regions.size(); ++i) {
                    CropRegion region = regions.get(i);
                    region.draw(canvas);
                }
                break;
            case 1:
                moveHandler.draw(canvas);
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Regions are realigned only while an image is held. A focused region is zoomed to again
        // because the view size may have changed.
        if (ImageHolder.getImage() != null) {
            for (int i = 0; i < regions.size(); ++i) {
                CropRegion region = regions.get(i);
                region.matrix.set(getImageMatrix());
                region.invalidate();
                if (region.focused)
                    zoomToRegion(region);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isCropStyle = editState.cropStyle;
        // In crop-style mode the view returns false and consumes nothing.
        if (isCropStyle) {
            return false;
        }
        float x;
        float y;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                switch (this.state) {
                    case 0:
                        if (editState.selecting) {
                            selectRegionAt(event);
                        } else {
                            for (int i = 0; i < regions.size(); ++i) {
                                CropRegion region = regions.get(i);
                                // a hit code of 1 misses the region; 32 moves it, anything else resizes it
                                int direction = region.getHit(event.getX(), event.getY());
                                if (direction != 1) {
                                    activeHandle = direction;
                                    selectedRegion = region;
                                    lastX = event.getX();
                                    lastY = event.getY();
                                    selectedRegion
                                            .setMode(direction == 32 ? CropRegion.CropMode.Move
                                                    : CropRegion.CropMode.Grow);
                                    // Stops at the first hit, so overlapping earlier regions take
                                    // the gesture.
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                        moveHandler.touchDown(event.getX(), event.getY());
                }
                break;

            case MotionEvent.ACTION_UP:
                switch (this.state) {
                    case 0:
                        if (editState.selecting) {
                            for (int i = 0; i < regions.size(); ++i) {
                                CropRegion region = regions.get(i);
                                // The focused region set by selectRegionAt becomes the edit
                                // state's selection. All other regions are hidden, and selection
                                // mode ends.
                                if (region.hasFocus()) {
                                    editState.selectedRegion = region;
                                    for (int j = 0; j < regions.size(); ++j) {
                                        if (j != i)
                                            regions.get(j).setHidden(true);
                                    }
                                    zoomToRegion(region);
                                    editState.selecting = false;
                                    // The early return skips the recentring step below.
                                    return true;
                                }
                            }
                        } else if (selectedRegion != null) {
                            zoomToRegion(selectedRegion);
                            selectedRegion.setMode(CropRegion.CropMode.None);
                        }

                        selectedRegion = null;

                        break;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                switch (this.state) {
                    case 0:
                        if (editState.selecting) {
                            selectRegionAt(event);
                        } else if (selectedRegion != null) {
                            // Deltas are incremental: lastX 100 and a new X of 104 pass 4 to
                            // handleMotion, then lastX becomes 104.
                            x = event.getX() - lastX;
                            y = event.getY() - lastY;
                            selectedRegion.handleMotion(activeHandle, x, y);
                            lastX = event.getX();
                            lastY = event.getY();
                            scrollRegionIntoView(selectedRegion);
                        }
                        break;
                    case 1:
                        moveHandler.touchMove(event.getX(), event.getY());
                }
                break;
        }

        // After the gesture is handled, the image is recentred on every lift. During moves it is
        // recentred only when the scale is exactly 1.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                center(true, true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScale() == 1F) {
                    center(true, true);
                }
                break;
        }

        // Every gesture outside crop-style mode is consumed.
        return true;
    }

    public void setEditImage(BgTextureGalleryAdapter editImageState) {
        this.editState = editImageState;
    }

    public void setMoveView(CropMoveHandler moveView) {
        this.moveHandler = moveView;

        invalidate();
    }

    /**
     * State 0 selects region editing and state 1 the move handler. No redraw is requested here.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Clears focus on every region, then focuses the first region under the touch, so at most one
     * region is focused afterwards.
     */
    private void selectRegionAt(MotionEvent event) {
        int i;
        for (i = 0; i < regions.size(); ++i) {
            CropRegion region = regions.get(i);
            region.setFocus(false);
            region.invalidate();
        }
        for (i = 0; i < regions.size(); ++i) {
            CropRegion region = regions.get(i);
            int retval = region.getHit(event.getX(), event.getY());
            if (retval != 1) {
                if (!region.hasFocus()) {
                    region.setFocus(true);
                    region.invalidate();
                }
                break;
            }
        }

        invalidate();
    }

    /**
     * Left and top overhangs give positive shifts, and right and bottom overhangs give negative
     * ones. The left or top side wins when both apply. With getLeft 0 and rect.left -20, deltaX is
     * 20.
     */
    private void scrollRegionIntoView(CropRegion region) {
        Rect rect = region.drawRect;

        int deltaX1 = Math.max(0, getLeft() - rect.left);
        int deltaX2 = Math.min(0, getRight() - rect.right);
        int deltaY1 = Math.max(0, getTop() - rect.top);
        int deltaY2 = Math.min(0, getBottom() - rect.bottom);

        int deltaX = deltaX1 != 0 ? deltaX1 : deltaX2;
        int deltaY = deltaY1 != 0 ? deltaY1 : deltaY2;
        if (deltaX != 0 || deltaY != 0)
            panBy(deltaX, deltaY);
    }

    /**
     * Picks a scale at which the region fills 60% of the view on its tighter axis, relative to the
     * current scale and never below 1. For a 1000x800 view, a 200x400 region and scale 1: scaleX
     * is 3, scaleY is 1.2, so newScale is 1.2.
     */
    private void zoomToRegion(CropRegion r) {
        Rect bounds = r.drawRect;
        float width = bounds.width();
        float height = bounds.height();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float scaleX = 1F;
        float scaleY = 1F;
        float minScale = .6F;
        scaleX = viewWidth / width * minScale;
        scaleY = viewHeight / height * minScale;
        float minLimitedScale = 1F;
        float newScale = Math.min(scaleX, scaleY);
        newScale = Math.max(minLimitedScale, newScale * this.getScale());

        // Changes of 10% or less are skipped. In the example, |1.2-1|/1.2 is about 0.17, so it
        // animates.
        if (Math.abs(newScale - this.getScale()) / newScale > .1) {
            // The crop rectangle's centre is mapped through the image matrix to get the zoom pivot
            // in view coordinates.
            float[] coordinates = {r.cropRect.centerX(), r.cropRect.centerY()};
            Matrix mat = this.getImageMatrix();
            mat.mapPoints(coordinates);
            animateZoomTo(newScale, coordinates[0], coordinates[1], 300F);
        }

        // Runs whether or not a zoom was started.
        scrollRegionIntoView(r);
    }
}
