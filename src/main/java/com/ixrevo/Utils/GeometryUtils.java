/*
 * Plane geometry helpers over double-valued points: rotating a point about a center, finding the
 * signed angle that turns one point onto another around a pivot, and testing whether a point lies
 * inside a polygon. The methods share no state. getRotationAngle gets an unsigned angle from the
 * law of cosines, then picks its sign with the private quadrant helper, where quadrant 1 means
 * larger x and smaller y than the pivot.
 */
package com.ixrevo.Utils;

import java.util.List;

public class GeometryUtils {
    /**
     * Mutable coordinate pair with public fields; the no-argument constructor leaves both at 0.
     */
    public static class Point2 {
        public Point2(double x, double y) {
            this.x = x;
            this.y = y;
        }
        public Point2() {
            super();
        }
        public double x;
        public double y;
    }

    /**
     * 返回点tarPoint绕点rp旋转特定角度后的新位置坐标
     *
     * @param tarPoint 待旋转的点
     * @param rp       旋转中心点
     * @param rota     旋转角度
     * @return 旋转后的位置
     */
    public static Point2 rotatePoint(Point2 tarPoint, Point2 rp, float rota) {
        float tx, ty;
        // Degrees to radians, passed through float. Example: turning (1,0) about (0,0) by 90 gives
        // co near 0 and si equal to 1, so the result is (0,1).
        double rotaRad = (float) (rota * Math.PI / 180);
        float co = (float) Math.cos(rotaRad), si = (float) Math.sin(rotaRad);
        tx = (float) ((tarPoint.x - rp.x) * co - (tarPoint.y - rp.y) * si + rp.x);
        ty = (float) ((tarPoint.x - rp.x) * si + (tarPoint.y - rp.y) * co + rp.y);
        // The int cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2; the returned
        // point always holds whole numbers.
        return new Point2((int) tx, (int) ty);
    }

    /**
     * 计算以A点为旋转点,B点绕A点转到C点应旋转的角度,范围在-180~180之间
     */
    public static float getRotationAngle(float ax,float ay,float bx,float by,float cx,float cy){
        float bc_x=bx-cx,bc_y=by-cy;
        double bc=Math.sqrt(bc_x*bc_x+bc_y*bc_y);
        float ac_x=ax-cx,ac_y=ay-cy;
        double ac=Math.sqrt(ac_x*ac_x+ac_y*ac_y);
        float ab_x=bx-ax,ab_y=by-ay;
        double ab=Math.sqrt(ab_x*ab_x+ab_y*ab_y);
        // The law of cosines gives the unsigned angle at A between AB and AC, from 0 to 180
        // degrees. If B or C equals A, a side is 0, the quotient is 0/0 and the angle is NaN.
        double cosa=(ac*ac+ab*ab-bc*bc)/(2*ac*ab);
        float angleA = (float) ((float) Math.acos(cosa) * 180.0F / Math.PI);
        float slope_ab=ab_y/ab_x;
        float slope_ac=(cy-ay)/(cx-ax);
        int quarter_b= getQuadrant(ax,ay,bx,by);
        // Example: A=(0,0), B=(2,-1), C=(1,-2) are both in quadrant 1 and cosa=(5+5-2)/10=0.8, so
        // angleA is about 36.87. slope_ac=-2 is not above slope_ab=-0.5, so -36.87 is returned.
        // Quadrant pairs not listed, and quadrant 0, leave the switch and return the unsigned
        // angle.
        switch (quarter_b){
            case 1:
                //若b点在第一象限时,判断c的位置
                int quarter_c=getQuadrant(ax,ay,cx,cy);
                switch (quarter_c){
                    case 1:
                        //若c点也在第一象限
                        if (slope_ac>slope_ab){
                            return angleA;
                        }else {
                            return -1*angleA;
                        }
                    case 2:
                        return -1*angleA;
                    case 3:
                        //若c点在第三象限
                        if (slope_ac>slope_ab){
                            return -1*angleA;
                        }else {
                            return angleA;
                        }
                }
                break;
            case 2:
                //若b点在第二象限时,判断c的位置
                quarter_c=getQuadrant(ax,ay,cx,cy);
                switch (quarter_c){
                    case 2:
                        //若c点也在第二象限
                        if (slope_ac>slope_ab){
                            return angleA;
                        }else {
                            return -1*angleA;
                        }
                    case 3:
                        return -1*angleA;
                    case 4:
                        //若c点在第四象限
                        if (slope_ac>slope_ab){
                            return -1*angleA;
                        }else {
                            return angleA;
                        }
                }
                break;
            case 3:
                //若b点在第三象限时,判断c的位置
                quarter_c=getQuadrant(ax,ay,cx,cy);
                switch (quarter_c){
                    case 1:
                        //若c点在第一象限
                        if (slope_ac>slope_ab){
                            return -1*angleA;
                        }else {
                            return angleA;
                        }
                    case 3:
                        if (slope_ac>slope_ab){
                            return angleA;
                        }else {
                            return -1*angleA;
                        }
                    case 4:
                        return -1*angleA;

                }
                break;
            case 4:
                //若b点在第四象限时,判断c的位置
                quarter_c=getQuadrant(ax,ay,cx,cy);
                switch (quarter_c){
                    case 1:
                        return -1*angleA;
                    case 2:
                        if (slope_ac>slope_ab){
                            return -1*angleA;
                        }else {
                            return angleA;
                        }
                    case 4:
                        //若c点也在第四象限
                        if (slope_ac>slope_ab){
                            return angleA;
                        }else {
                            return -1*angleA;
                        }

                }
                break;
        }
        return angleA;
    }

    /**
     * 返回点(cx,cy)相对于点(ax,ay)所在的象限, 0代表在坐标轴上
     */
    private static int getQuadrant(float ax, float ay, float cx, float cy) {
        // All comparisons are strict, so a point sharing x or y with the pivot matches no branch
        // and gets 0.
        if (cx > ax && cy < ay) {
            return 1;
        } else if (cx < ax && cy < ay) {
            return 2;
        } else if (cx < ax && cy > ay) {
            return 3;
        } else if (cx > ax && cy > ay) {
            return 4;
        }
        return 0;
    }

    /**
     * 射线法判断点是否在多边形内部
     * @param polygonPoints 多边形的顶点坐标
     * @param pt 待判断的点
     * @return true：点在多边形内部
     *      false：点在多边形外部
     */
    public static boolean isPointInPolygon(List<Point2> polygonPoints, Point2 pt) {
        // Even-odd rule: each edge crossing a ray from pt toward larger x flips inside. An empty
        // list, or a single vertex, never flips it and gives false.
        boolean inside = false;
        for (int i = 0; i < polygonPoints.size(); i++) {
            Point2 ptI = polygonPoints.get(i);
            Point2 ptJ = polygonPoints.get((i + 1) % polygonPoints.size());

            // A horizontal edge can't cross a horizontal ray, and the division below would be by
            // zero.
            if ((ptI.y == ptJ.y)) {
                // slope = Inf
                continue;
            }

            double pointY = pt.y;

            double ptIy = ptI.y;
            double ptJy = ptJ.y;
            if (pointY < Math.min(ptIy, ptJy)) {
                continue;
            }
            // In the half-open range [min, max), an edge's lower end counts and its upper end does
            // not. A vertex that is the top of one edge and the bottom of the next is therefore
            // counted once.
            if (pointY >= Math.max(ptIy, ptJy)) {
                continue;
            }
            // Example: for the square (0,0),(4,0),(4,4),(0,4) and pt (2,2), the edge at x=4
            // crosses right of pt and flips to true. The edge at x=0 does not, and both horizontal
            // edges are skipped, so the result is true.
            double x = (pointY - ptI.y) * (ptJ.x - ptI.x) / (ptJ.y - ptI.y) + ptI.x;
            if (x > pt.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    }
