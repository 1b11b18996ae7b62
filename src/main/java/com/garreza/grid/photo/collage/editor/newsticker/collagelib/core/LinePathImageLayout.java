/*
 * Builds the clip outline of a polygonal collage cell from a ring of lines, and hit-tests touches
 * against it. updateLayoutMargins does the work in stages. It intersects each line with the next
 * to get vertices, then scales copies of the lines and shifts them by the padding. It intersects
 * those copies to get the padded vertices and takes their bounding box as the cell's location.
 * Last, it rewrites the shared Path relative to that box, with quadratic corners when the round
 * factor is nonzero. The Path object is the one given to the LayoutClipDrawer, so rebuilding it
 * changes what is drawn. setLineList and setLayoutRound only store values, so updateLayoutMargins
 * must run after them.
 */
package com.garreza.grid.photo.collage.editor.newsticker.collagelib.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.garreza.grid.photo.collage.editor.newsticker.collagelib.LayoutClipDrawer;
import com.garreza.grid.photo.collage.editor.newsticker.collagelib.ScreenScaler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Cell whose outline is a closed polygon built from the CropRegion list. Consecutive lines,
 * wrapping from the last to the first, meet at the vertices. The clip path is stored relative to
 * the top-left of locationRect2.
 */
public class LinePathImageLayout extends ImageLayout {
    protected List<CropRegion> lineList;
    private List<LineVisibilityController> handlers;
    /**
     * Padded, scaled vertices in parent coordinates after a rebuild; the path holds the same
     * points shifted by the top-left of locationRect2.
     */
    private List<PointF> vertexPointList;
    /**
     * Filled only when layoutRound is nonzero: three points per corner (curve start, the vertex
     * used as control point, curve end), stored in parent coordinates.
     */
    private List<PointF> bezierPointList;
    /**
     * These points are also multiplied by scaleX and scaleY.
     */
    private List<PointF> oriVertexPointList;//未加填边的顶点
    private Path path;
    private LayoutClipDrawer pathDrawer;
    /**
     * Bounding box of the padded vertices. It is the origin of the path's coordinates, and
     * containsPoint uses it to screen and translate touches.
     */
    private RectF locationRect2 = new RectF();
    /**
     * Rounding factor, multiplied by a scaled 500 to give the corner radius; 0 gives sharp
     * corners.
     */
    private float layoutRound;
    /**
     * Cumulative factors: each scaleWidth or scaleHeight call multiplies into them, so 2 then 1.5
     * gives 3. Nothing in this class resets them.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Maps a line's name to "top", "bottom", "left" or "right" to pick the side its padding shift
     * uses; when null, no copied line is shifted.
     */
    private Map<String, String> paddingOrientation;
    /**
     * Padding distance; at 0 the shift step is skipped and the copies keep their scaled positions.
     */
    private float paddingLayout2 = 0;

    /**
     * Every later rebuild resets and refills this same Path, which the LayoutClipDrawer created
     * here also holds.
     */
    public LinePathImageLayout(Context context) {
        super(context);
        this.lineList = new ArrayList<>();
        this.path = new Path();
        this.pathDrawer = new LayoutClipDrawer(this, path);
        this.setLayoutDraw(pathDrawer);
        this.vertexPointList = new ArrayList<>();
        this.bezierPointList = new ArrayList<>();
        this.oriVertexPointList = new ArrayList<>();
    }

    public LinePathImageLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.lineList = new ArrayList<>();
        this.path = new Path();
        this.pathDrawer = new LayoutClipDrawer(this, path);
        this.setLayoutDraw(pathDrawer);
        this.vertexPointList = new ArrayList<>();
        this.bezierPointList = new ArrayList<>();
        this.oriVertexPointList = new ArrayList<>();
    }

    //切换为软件绘制层
    private void enableHardwareLayer(View view) {
        // setLayerType does not exist below API 11, so the call is skipped there.
        if (Build.VERSION.SDK_INT >= 11)
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void copyPaddedRect(RectF out) {
        // Gives the padded bounding box from the last rebuild, not the raw line extent.
        out.set(locationRect2);
    }

    /**
     * No-op for this cell type, like the three overrides that follow; its bounds change only when
     * updateLayoutMargins rebuilds the outline.
     */
    @Override
    public void extendLeft(float rightMoveTo) {
    }

    @Override
    public void extendRight(float rightMoveTo) {
    }

    @Override
    public void moveUp(float topMoveBy) {
    }

    @Override
    public void moveDown(float bottomMoveTo) {
    }

    /**
     * The point is in parent coordinates. It is first screened by locationRect2, then moved into
     * path-local coordinates and tested against a Region made from the path clipped to the path's
     * own bounds. Example: box (100,50,300,250) and touch (150,80) give the local point (50,30).
     * Both coordinates are truncated to int before the test.
     */
    @Override
    public boolean containsPoint(float pointX, float pointY) {
        Region region = new Region();
        if (path != null) {
            RectF rectF = new RectF();
            float pointXInView;
            float pointYInView;
            if (locationRect2.contains(pointX, pointY)) {
                pointXInView = pointX - locationRect2.left;
                pointYInView = pointY - locationRect2.top;
                path.computeBounds(rectF, true);
                region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                return region.contains((int) pointXInView, (int) pointYInView);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    public List<LineVisibilityController> getHandlers() {
        return handlers;
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public List<CropRegion> getLineList() {
        return lineList;
    }

    public List<PointF> getOriVertexPointList() {
        return oriVertexPointList;
    }

    @Override
    public float getPaddingLayout() {
        return paddingLayout2;
    }

    public Path getPath() {
        return path;
    }

    public List<PointF> getVertexPointList() {
        return vertexPointList;
    }

    /**
     * Scales all x coordinates on the next rebuild, which runs at once, followed by a redraw.
     */
    public void scaleWidth(float scale) {
        scaleX *= scale;
        updateLayoutMargins();
        invalidate();
    }

    public void scaleHeight(float scale) {
        scaleY *= scale;
        updateLayoutMargins();
        invalidate();
    }

    /**
     * 更新布局线
     */
    public void updateLayoutMargins() {
        //重新计算顶点坐标与贝塞尔点,同时通过bounds计算layout的大小
        vertexPointList.clear();
        bezierPointList.clear();
        oriVertexPointList.clear();
        path.reset();
        //计算边与边的交点，得到顶点
        CropRegion line1;
        CropRegion line2;
        // Pairs each line with the next, and the last with the first. For three lines the pairs
        // are (0,1), (1,2) and (2,0), giving one vertex per line.
        for (int i = 0; i < lineList.size(); i++) {
            line1 = lineList.get(i);
            if (i == lineList.size() - 1) {
                line2 = lineList.get(0);
            } else {
                line2 = lineList.get(i + 1);
            }
            PointF vertex = intersect(line1, line2);
            // Each line gets its own PointF copy, so no line shares a point object with the vertex
            // lists.
            line1.addCrossover(new PointF(vertex.x, vertex.y));
            line2.addCrossover(new PointF(vertex.x, vertex.y));
            if (vertex != null) {
                vertexPointList.add(vertex);
                // A separate copy, so the scaling in the next loop leaves vertexPointList as it
                // is.
                oriVertexPointList.add(new PointF(vertex.x, vertex.y));
            }
        }
        //按宽高缩放原始顶点
        for (PointF pointF : oriVertexPointList) {
            pointF.x = pointF.x * scaleX;
            pointF.y = pointF.y * scaleY;
        }
        //复制layoutLines
        List<CropRegion> copyLayoutLines = new ArrayList<>();
        // If clone throws, the exception is printed and copying stops; every later step uses only
        // the lines copied so far.
        try {
            if (lineList != null) {
                for (CropRegion layoutLine : lineList) {
                    CropRegion clone = (CropRegion) layoutLine.clone();
                    copyLayoutLines.add(clone);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //复制layoutLines 完成
        //计算复制直线的中点区别只做收窄即可
        //修改直线开始坐标和结束坐标
        for (int i = 0; i < copyLayoutLines.size(); i++) {
            CropRegion copyLayout = copyLayoutLines.get(i);
            // Scales both endpoints of the copy. The padding shift below starts from these scaled
            // endpoints.
            copyLayout.setPoints(copyLayout.getPointStart().x * scaleX, copyLayout.getPointStart().y * scaleY, copyLayout.getPointEnd().x * scaleX, copyLayout.getPointEnd().y * scaleY);
            if (paddingLayout2 != 0){
                // Midpoint of the scaled copy. leftPoint and rightPoint are this midpoint moved by
                // the padding to either side. A vertical line moves along x and a horizontal line
                // along y. Example: a vertical line x=100 from y=0 to 200 with padding 10 gives
                // (90,100) and (110,100).
                PointF centPoint = new PointF(copyLayout.getPointStart().x + (copyLayout.getPointEnd().x - copyLayout.getPointStart().x) / 2,
                        copyLayout.getPointStart().y + (copyLayout.getPointEnd().y - copyLayout.getPointStart().y) / 2);
                PointF leftPoint = new PointF();
                PointF rightPoint = new PointF();
                if (copyLayout.getPointStart().x == copyLayout.getPointEnd().x) {
                    leftPoint = new PointF(centPoint.x - paddingLayout2, centPoint.y);
                    rightPoint = new PointF(centPoint.x + paddingLayout2, centPoint.y);
                } else if (copyLayout.getPointStart().y == copyLayout.getPointEnd().y) {
                    leftPoint = new PointF(centPoint.x, centPoint.y - paddingLayout2);
                    rightPoint = new PointF(centPoint.x, centPoint.y + paddingLayout2);
                }else{
                    float pointXOffSet;
                    float pointYOffSet;
                    // sin(90°) is 1, so the x offset is |cos(angle)|·padding and the y offset is
                    // |sin(angle)|·padding. With angle 30 and padding 10 they are about 8.66 and
                    // 5. Note that the y offset is applied to x and the x offset to y, with the
                    // signs chosen by k.
                    pointXOffSet = (float) Math.abs(Math.sin(Math.toRadians(90.0 - copyLayout.angle)) * (paddingLayout2 / Math.sin(Math.toRadians(90))));
                    pointYOffSet = (float) Math.abs(Math.sin(Math.toRadians(copyLayout.angle)) * (paddingLayout2 / Math.sin(Math.toRadians(90))));
                    if (copyLayout.k < 0) {
                        leftPoint = new PointF(centPoint.x - pointYOffSet, centPoint.y - pointXOffSet);
                        rightPoint = new PointF(centPoint.x + pointYOffSet, centPoint.y + pointXOffSet);
                    } else {
                        leftPoint = new PointF(centPoint.x + pointYOffSet, centPoint.y - pointXOffSet);
                        rightPoint = new PointF(centPoint.x - pointYOffSet, centPoint.y + pointXOffSet);
                    }
                }
                // top and left take leftPoint, bottom and right take rightPoint, and any other or
                // missing name passes null to updateWithPoint.
                if (paddingOrientation != null) {
                    String priority = paddingOrientation.get(copyLayout.getName());
                    if ("top".equals(priority)) {
                        copyLayout.updateWithPoint(leftPoint);
                    } else if ("bottom".equals(priority)) {
                        copyLayout.updateWithPoint(rightPoint);
                    } else if ("left".equals(priority)) {
                        copyLayout.updateWithPoint(leftPoint);
                    } else if ("right".equals(priority)) {
                        copyLayout.updateWithPoint(rightPoint);
                    } else {
                        copyLayout.updateWithPoint(null);
                    }
                }
            }
        }
        //计算的是复制过后的直线
        boolean isFirst = true;
        //计算边与边的交点，得到顶点
        vertexPointList.clear();
        path.reset();
        for (int i = 0; i < copyLayoutLines.size(); i++) {
            line1 = copyLayoutLines.get(i);
            if (i == copyLayoutLines.size() - 1) {
                line2 = copyLayoutLines.get(0);
            } else {
                line2 = copyLayoutLines.get(i + 1);
            }
            PointF vertex = intersect(line1, line2);
            if (vertex != null) {
                vertexPointList.add(vertex);
                if (isFirst) {
                    path.moveTo(vertex.x, vertex.y);
                    isFirst = false;
                } else {
                    path.lineTo(vertex.x, vertex.y);
                }
            }
        }
        path.close();
        // With only straight segments, control-point bounds equal the vertex extents, so the box
        // is exact even with exact set to false.
        locationRect2.set(0, 0, 0, 0);
        path.computeBounds(locationRect2, false);//根据所有顶点计算布局区域
        setLocationRect(locationRect2);
        // Sharp corners: each vertex is re-emitted shifted by the box's top-left. Example: vertex
        // (120,80) with box left 100 and top 50 becomes (20,30). The shared close call after the
        // branch joins the last vertex to the first.
        if (layoutRound == 0) {
            //当为0时不处理圆角直接从顶点画线
            isFirst = true;
            path.reset();
            for (PointF vertexPoint : vertexPointList) {
                if (isFirst) {
                    path.moveTo(vertexPoint.x - locationRect2.left, vertexPoint.y - locationRect2.top);
                    isFirst = false;
                } else {
                    path.lineTo(vertexPoint.x - locationRect2.left, vertexPoint.y - locationRect2.top);
                }
            }
        } else {
            isFirst = true;

            //当大于0时,对边与边的连接部份进行圆角处理

            path.reset();
            PointF P1;
            PointF P2;
            PointF P3;
            float effectR;
            //最大圆角为缩放后的500
            float round = ScreenScaler.getSharedInstance().scaleX(500);
            //圆角系数乘以最大圆角
            effectR = layoutRound * round;
            double bzd;
            double quan;
            // At corner i, X and P1 are vertex i, P3 is the previous vertex, and P2 is the next.
            // line1 runs from P3 to X and line2 from X to P2. r_p1 is placed on line1 and r_p2 on
            // line2, and the curve goes from r_p1 through control point X to r_p2.
            for (int i = 0; i < copyLayoutLines.size(); i++) {
                line1 = copyLayoutLines.get(i);
                P1 = vertexPointList.get(i);
                P1 = new PointF(P1.x - locationRect2.left, P1.y - locationRect2.top);
                if (i == copyLayoutLines.size() - 1) {
                    line2 = copyLayoutLines.get(0);

                    P2 = new PointF(vertexPointList.get(0).x - locationRect2.left, vertexPointList.get(0).y - locationRect2.top);
                } else {
                    line2 = copyLayoutLines.get(i + 1);
                    P2 = new PointF(vertexPointList.get(i + 1).x - locationRect2.left, vertexPointList.get(i + 1).y - locationRect2.top);
                }
                if (i == 0) {
                    P3 = new PointF(vertexPointList.get(vertexPointList.size() - 1).x - locationRect2.left, vertexPointList.get(vertexPointList.size() - 1).y - locationRect2.top);
                } else {
                    P3 = new PointF(vertexPointList.get(i - 1).x - locationRect2.left, vertexPointList.get(i - 1).y - locationRect2.top);
                }
                PointF r_p1 = new PointF(-1, -1);
                PointF X = new PointF(vertexPointList.get(i).x - locationRect2.left, vertexPointList.get(i).y - locationRect2.top);
                PointF r_p2 = new PointF(-1, -1);
                //计算在P1点处的圆角参考点坐标
                float _radiusP1 = effectR;
                quan = Math.pow(P1.x - P3.x, 2) + Math.pow(P1.y - P3.y, 2);
                bzd = Math.sqrt(quan);//求出边的长度
                //获取半径与边长/2之间的小值
                _radiusP1 = bzd / 2 < _radiusP1 ? (float) bzd / 2 : _radiusP1;
                // Vertical edge: step up by the radius, then step down instead if that point
                // leaves the edge's y range. Example: X=(0,0), P3=(0,100) and radius 20 first give
                // (0,-20). Since -20 is below min y 0, the point becomes (0,20).
                if (Math.floor(line1.getPointStart().x) == Math.floor(line1.getPointEnd().x)) {//当两顶点的X轴相同时,
                    r_p1.x = X.x;
                    r_p1.y = X.y - _radiusP1;
                    float YMIDDLE = Math.min(P1.y, P3.y);
                    if (YMIDDLE <= r_p1.y) {
                        if (r_p1.y >= Math.max(P1.y, P3.y)) {
                            r_p1.y = X.y + _radiusP1;
                        }
                    } else {
                        r_p1.y = X.y + _radiusP1;
                    }
                } else {
                    // Horizontal edge: the same test on x, stepping left first and switching to
                    // right if outside.
                    if (line1.getPointStart().y == line1.getPointEnd().y) {//当两顶点的Y轴相同时,
                        r_p1.y = X.y;
                        r_p1.x = X.x - _radiusP1;
                        float XMIDDLE = Math.min(P1.x, P3.x);
                        if (XMIDDLE <= r_p1.x) {
                            if (r_p1.x >= Math.max(P1.x, P3.x)) {
                                r_p1.x = X.x + _radiusP1;
                            }
                        } else {
                            r_p1.x = X.x + _radiusP1;
                        }
                    } else {
                        // Sloped edge: the offsets use the radius as the padding offsets did, and
                        // the first guess moves left with the y direction set by the sign of k. If
                        // the guess falls outside the box spanned by P1 and P3, each axis is
                        // instead moved toward P3.
                        double pointXOffSet;
                        double pointYOffSet;
                        pointXOffSet = Math.abs(Math.sin(Math.toRadians(90.0 - line1.angle)) * (_radiusP1 / Math.sin(Math.toRadians(90))));
                        pointYOffSet = Math.abs(_radiusP1 / Math.sin(Math.toRadians(90)) * Math.sin(Math.toRadians(line1.angle)));
                        if (line1.k < 0) {
                            r_p1.x = (float) (X.x - pointXOffSet);
                            r_p1.y = (float) (X.y + pointYOffSet);
                        } else {
                            r_p1.x = (float) (X.x - pointXOffSet);
                            r_p1.y = (float) (X.y - pointYOffSet);
                        }
                        if (!isInBounds(P1, P3, r_p1)) {
                            if (P3.x < X.x) {
                                r_p1.x = (float) (X.x - pointXOffSet);
                            } else {
                                r_p1.x = (float) (X.x + pointXOffSet);
                            }
                            if (P3.y < X.y) {
                                r_p1.y = (float) (X.y - pointYOffSet);
                            } else {
                                r_p1.y = (float) (X.y + pointYOffSet);
                            }
                        }
                    }
                }
                //计算在P2点处的圆角参考点坐标
                float _radiusP2 = effectR;
                quan = Math.pow(P1.x - P2.x, 2) + Math.pow(P1.y - P2.y, 2);
                // bzd here is already half the edge length, so the comparison below needs no
                // further halving.
                bzd = Math.sqrt(quan) / 2;
                //获取半径与边长/2之间的小值
                _radiusP2 = bzd < _radiusP2 ? (float) bzd : _radiusP2;
                // Finds r_p2 on line2 toward P2 with the same vertical and horizontal tests as
                // r_p1.
                if (line2.getPointStart().x == line2.getPointEnd().x) {//当两顶点的X轴相同时,
                    r_p2.x = X.x;//P1:(X.X   X点的y坐标-半径)
                    r_p2.y = X.y - _radiusP2;
                    float YMIDDLE = Math.min(P1.y, P2.y);
                    if (YMIDDLE <= r_p2.y) {
                        if (r_p2.y >= Math.max(P1.y, P2.y)) {
                            r_p2.y = X.y + _radiusP2;
                        }
                    } else {
                        r_p2.y = X.y + _radiusP2;
                    }
                } else {
                    if (line2.getPointStart().y == line2.getPointEnd().y) {//当两顶点的Y轴相同时,
                        r_p2.y = X.y;
                        r_p2.x = X.x - _radiusP2;
                        float XMIDDLE = Math.min(P1.x, P2.x);
                        if (XMIDDLE <= r_p2.x) {
                            if (r_p2.x >= Math.max(P1.x, P2.x)) {
                                r_p2.x = X.x + _radiusP2;
                            }
                        } else {
                            r_p2.x = X.x + _radiusP2;
                        }
                    } else {
                        double pointXOffSet;
                        double pointYOffSet;
                        double rIADIUS = _radiusP2 / Math.sin(Math.toRadians(90));
                        pointXOffSet = Math.abs(Math.sin(Math.toRadians(90 - line2.angle)) * rIADIUS);
                        pointYOffSet = Math.abs(Math.sin(Math.toRadians(line2.angle)) * rIADIUS);
                        // For a sloped line2 the first guess always moves right, with the y
                        // direction set by k, then each axis is corrected toward P2 if the guess
                        // leaves the edge's box.
                        if (line2.k < 0) {
                            r_p2.x = (float) (X.x + pointXOffSet);
                            r_p2.y = (float) (X.y - pointYOffSet);
                        } else {
                            r_p2.x = (float) (X.x + pointXOffSet);
                            r_p2.y = (float) (X.y + pointYOffSet);
                        }
                        if (!isInBounds(P1, P2, r_p2)) {//计算出来的点不在线段的取值范围内时,重新计算坐标
                            if (P2.x < X.x) {
                                r_p2.x = (float) (X.x - pointXOffSet);
                            } else {
                                r_p2.x = (float) (X.x + pointXOffSet);
                            }
                            if (P2.y < X.y) {
                                r_p2.y = (float) (X.y - pointYOffSet);
                            } else {
                                r_p2.y = (float) (X.y + pointYOffSet);
                            }
                        }
                    }
                }
                //绘制所产生的两点与顶点之前的圆角参考点(贝塞尔点)
                if (isFirst) {
                    path.moveTo(r_p1.x, r_p1.y);
                    isFirst = false;
                } else {
                    path.lineTo(r_p1.x, r_p1.y);
                }
                path.quadTo(X.x, X.y, r_p2.x, r_p2.y);
                // Bezier points are stored back in parent coordinates by adding the box's
                // top-left.
                bezierPointList.add(new PointF(r_p1.x + locationRect2.left, r_p1.y + locationRect2.top));
                bezierPointList.add(new PointF(X.x + locationRect2.left, X.y + locationRect2.top));
                bezierPointList.add(new PointF(r_p2.x + locationRect2.left, r_p2.y + locationRect2.top));
            }
        }
        path.close();//在这里调用路的闭合操作，结束绘制
        // Runs the layer-type helper on every rebuild.
        enableHardwareLayer(this);
    }

    /**
     * 让各处理器应用当前参数
     */
    public void applyLayoutParams() {
        // Calls apply on each handler in list order; does nothing when no handlers are set.
        if (null != handlers) {
            for (LineVisibilityController handler : handlers) {
                handler.apply();
            }
        }
    }

    public void setHandlers(List<LineVisibilityController> handlers) {
        this.handlers = handlers;
    }

    public void setLayoutRound(float layoutRound) {
        // Only stores the factor; the outline changes on the next updateLayoutMargins.
        this.layoutRound = layoutRound;

    }

    public void setLineList(List<CropRegion> lineList) {
        // Keeps the caller's list object, so later changes to it show up on the next rebuild.
        this.lineList = lineList;
    }

    @Override
    public void setPaddingLayout(float paddingLayout) {
        // Stored before the rebuild, which reads paddingLayout2. The handlers get the margin and
        // apply it, then the outline is rebuilt and redrawn.
        this.paddingLayout2 = paddingLayout;
        if (null != handlers) {
            for (LineVisibilityController handler : handlers) {
                handler.setMargin(paddingLayout);
            }
        }
        applyLayoutParams();
        updateLayoutMargins();
        invalidate();
    }

    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation;
    }

    public void setPath(Path path) {
        // Keeps this field and the drawer's mask on the same Path, so the next rebuild refills the
        // path that is drawn.
        this.path = path;
        pathDrawer.setMaskPath(path);
    }

    /**
     * 用两条直线的一般式系数计算交点
     */
    private PointF intersect(CropRegion line1, CropRegion line2) {
        // Each line is stored as A*x + B*y + C = 0. The denominator is the
        // determinant, which is zero for parallel lines, so float division then yields infinite or
        // NaN coordinates. Example: x = 2 (1, 0, -2) and y = 3 (0, 1, -3) give a determinant of 1
        // and the point (2, 3).
        PointF vertex = new PointF(
                (line1.B * line2.C - line2.B * line1.C) / (line1.A * line2.B - line2.A * line1.B),
                (line1.C * line2.A - line2.C * line1.A) / (line1.A * line2.B - line2.A * line1.B));
        return vertex;
    }

    /**
     * 判断点是否在两点构成的矩形范围内
     */
    private boolean isInBounds(PointF start, PointF end, PointF vertex) {
        // Bounds are inclusive on all sides. Example: with start (0,0) and end (10,10), the point
        // (10,5) is inside and (11,5) is not.
        if (Math.min(start.x, end.x) <= vertex.x && vertex.x <= Math.max(start.x, end.x))
            if (Math.min(start.y, end.y) <= vertex.y && vertex.y <= Math.max(start.y, end.y))
                return true;
        return false;
    }
}
