/*
 * Computes new geometry for a rotated, selectable box while a handle is dragged, and writes
 * position, size and inner content offsets back into a SelfEditParma. resize first rotates the
 * handle points and the touch back by the box's rotation about center, so the drag is measured
 * along the box's own axes. It then chooses either proportional scaling or single-edge stretching.
 * Edge stretching rejects spans below minSize, keeps the rotated box no larger than the
 * ChoiceBorderView, and shifts left/top to compensate for rotation. Each path returns the
 * height/width ratio for the caller to use next.
 */
package com.ixrevo.myView.choiceborderview;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.config.Constants.BitMaskFlags;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.bean.SelfEditParma;

class ChoiceBorderResizer {
    private ChoiceBorderView borderView;
    /**
     * Smallest span an edge stretch may produce. It is package-private and writable, so it can
     * change after construction.
     */
    int minSize;
    final int defaultMinSize = 40;

    ChoiceBorderResizer(ChoiceBorderView view, int minSize) {
        this.borderView = view;
        this.minSize = minSize;
    }

    /**
     * Turns a percent string into a fraction, so "-25%" gives -0.25. Empty strings, strings
     * without a percent sign, a lone character, or text Float cannot parse all return -1. A parse
     * failure prints its stack trace and is not rethrown.
     */
    private float parsePercent(String percent) {
        if (StringUtils.isEmpty(percent) || !percent.contains("%") || percent.length() <= 1) {
            return -1F;
        }
        String r = percent.replaceAll("%", "");
        try {
            float percentValue = Float.valueOf(r);
            return percentValue * 0.01f;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Rotates the x,y pairs in place by the opposite of the box rotation about center and returns
     * the same array. This undoes the box's rotation before handle and touch coordinates are
     * compared.
     */
    private static float[] mapPoints(SelfEditParma parma, PointF center, float... points) {
        Matrix matrix = new Matrix();
        matrix.setRotate(-parma.rotate % 360, center.x, center.y);
        matrix.mapPoints(points);
        return points;
    }

    /**
     * Only the extent of the rotated outline is compared with the view's width and height; its
     * position is not checked.
     */
    private boolean fitsInView(float x, float y, float width, float height, float rotate) {
        RectF rectF = rotatedBounds(x, y, width, height, rotate);
        return rectF.width() <= borderView.getWidth() && rectF.height() <= borderView.getHeight();
    }

    /**
     * The new span is the unrotated distance from the touch to a handle point. A span below
     * minSize returns defaultRatio and leaves parma untouched. A span that would not fit the view
     * changes only the inner content settings.
     */
    private float resizeEdge(SelfEditParma parma, float originWidth, float originHeight, float[] points, float defaultRatio, ChoiceBorderView.OperateAction action) {
        // A zero or negative origin size would break the originHeight/originWidth division, so
        // parma is left as it is.
        if (originWidth <= 0 || originHeight <= 0) return defaultRatio;

        float x = parma.left, y = parma.top, width = parma.width, height = parma.height;
        // points holds the pairs [0,1] and [2,3] plus the touch at [4,5]. Left and right measure
        // touch x against [2] or [0], and top and bottom measure touch y against [3] or [1]. abs
        // keeps the span positive when the touch crosses over.
        switch (action) {
            case LEFT_EDGE_SCALE:
                width = Math.abs(points[4] - points[2]);
                break;
            case TOP_EDGE_SCALE:
                height = Math.abs(points[5] - points[3]);
                break;
            case RIGHT_EDGE_SCALE:
                width = Math.abs(points[4] - points[0]);
                break;
            case BOTTOM_EDGE_SCALE:
                height = Math.abs(points[5] - points[1]);
                break;
        }
        // At or above originRatio the box is relatively taller than the content, so the content
        // fills the height and is offset horizontally. Below it, the content fills the width and
        // is offset vertically.
        float originRatio = originHeight / originWidth;
        float currentRatio = height / width, deltaWidth = width - parma.width, deltaHeight = height - parma.height;//宽度缩放值、高度缩放值
        // Offsets are stored as negative percentages of the box size. innerLeft and innerTop are
        // their absolute pixel lengths for the current box.
        float innerLeftWeight = parsePercent(parma.innerLeft), innerLeft = Math.abs(innerLeftWeight * parma.width);
        float innerTopWeight = parsePercent(parma.innerTop), innerTop = Math.abs(innerTopWeight * parma.height);
        String innerWidth = "auto", innerHeight = "auto";
        if (currentRatio == originRatio || currentRatio > originRatio) {
            //------调整左右间距------
            innerHeight = 100 + "%";
            innerTopWeight = 0;
            innerWidth = "auto";
        } else {
            //-----调整上下间距-----
            innerWidth = 100 + "%";
            innerHeight = "auto";
            innerLeftWeight = 0;
        }

        // 只有新位置能放进视图时才采用新的宽高
        float resultWidth = parma.width, resultHeight = parma.height;
        // Java's % keeps the sign, so rotate lies in (-360, 360). Each quadrant test below pairs a
        // positive range with its negative equivalent. An exact 0 matches no branch, so no shift
        // is applied.
        float rotate = parma.rotate % 360;
        switch (action) {
            case LEFT_EDGE_SCALE:
                //---------左边缘拖动----------
                if (width >= minSize) {
                    // Growing the left edge moves left back by the width change. For example,
                    // width 200 to 250 moves x from 100 to 50, so the right edge stays put before
                    // rotation.
                    float newX = x - deltaWidth;
                    if (fitsInView(newX, y, width, height, parma.rotate)) {
                        if (currentRatio == originRatio || currentRatio > originRatio) {
                            innerLeftWeight = -(innerLeft - deltaWidth) / width;
                        } else {
                            innerTopWeight = -(innerTop + deltaWidth * ((innerTop + parma.height) / parma.width)) / parma.height;
                        }
                        RectF originRectF = rotatedBounds(parma.left, parma.top, parma.width, parma.height, parma.rotate);
                        RectF rectF = rotatedBounds(newX, y, width, parma.height, parma.rotate);
                        // Rotation is about the box centre, which moves when the size changes.
                        // Subtracting how far this quadrant's chosen bounding sides moved between
                        // the old and new rotated bounds keeps those sides where they were.
                        if ((rotate > 0 && rotate <= 90) || (rotate < -270 && rotate >= -360)) {
                            newX -= (rectF.right - originRectF.right);
                            y -= (rectF.bottom - originRectF.bottom);
                        } else if ((rotate > 90 && rotate <= 180) || (rotate < -180 && rotate >= -270)) {
                            newX -= (rectF.left - originRectF.left);
                            y -= (rectF.bottom - originRectF.bottom);
                        } else if ((rotate > 180 && rotate <= 270) || (rotate < -90 && rotate >= -180)) {
                            newX -= (rectF.left - originRectF.left);
                            y -= (rectF.top - originRectF.top);
                        } else if ((rotate > 270 && rotate <= 360) || (rotate < 0 && rotate >= -90)) {
                            newX -= (rectF.right - originRectF.right);
                            y -= (rectF.top - originRectF.top);
                        }
                        x = newX;
                        resultWidth = width;
                    }
                } else {
                    return defaultRatio;
                }
                break;
            case TOP_EDGE_SCALE:
                //---------上边缘拖动----------
                if (height >= minSize) {
                    float newY = y - deltaHeight;
                    if (fitsInView(x, newY, width, height, parma.rotate)) {
                        if (currentRatio < originRatio) {
                            innerTopWeight = -(innerTop - deltaHeight) / height;
                        } else {
                            innerLeftWeight = -(innerLeft + deltaHeight * ((innerLeft + parma.width) / parma.height)) / parma.width;
                        }
                        RectF originRectF = rotatedBounds(parma.left, parma.top, parma.width, parma.height, parma.rotate);
                        RectF rectF = rotatedBounds(x, newY, width, height, parma.rotate);
                        if ((rotate > 0 && rotate <= 90) || (rotate < -270 && rotate >= -360)) {
                            x -= (rectF.left - originRectF.left);
                            newY -= (rectF.bottom - originRectF.bottom);
                        } else if ((rotate > 90 && rotate <= 180) || (rotate < -180 && rotate >= -270)) {
                            x -= (rectF.left - originRectF.left);
                            newY -= (rectF.top - originRectF.top);
                        } else if ((rotate > 180 && rotate <= 270) || (rotate < -90 && rotate >= -180)) {
                            x -= (rectF.right - originRectF.right);
                            newY -= (rectF.top - originRectF.top);
                        } else if ((rotate > 270 && rotate <= 360) || (rotate < 0 && rotate >= -90)) {
                            x -= (rectF.right - originRectF.right);
                            newY -= (rectF.bottom - originRectF.bottom);
                        }
                        y = newY;
                        resultHeight = height;
                    }
                } else {
                    return defaultRatio;
                }
                break;
            case RIGHT_EDGE_SCALE:
                //---------右边缘拖动----------
                if (width >= minSize) {
                    // The right and bottom stretches keep left and top before rotation, so only
                    // the compensation below moves the box.
                    if (fitsInView(x, y, width, height, parma.rotate)) {
                        if (currentRatio == originRatio || currentRatio > originRatio) {
                            // The pixel offset is kept and re-expressed against the new width. For
                            // example, "-10%" on a 200-wide box is 20 px, and at width 150 the
                            // weight becomes -20/150, about -0.133.
                            innerLeftWeight = -innerLeft / width;
                        } else {
                            innerTopWeight = -(innerTop + deltaWidth * ((innerTop + parma.height) / parma.width)) / parma.height;
                        }
                        RectF originRectF = rotatedBounds(parma.left, parma.top, parma.width, parma.height, parma.rotate);
                        RectF rectF = rotatedBounds(x, y, width, parma.height, parma.rotate);
                        if ((rotate > 0.0f && rotate <= 90.0f) || (rotate < -270.0f && rotate >= -360.0f)) {
                            x -= (rectF.left - originRectF.left);
                            y -= (rectF.top - originRectF.top);
                        } else if ((rotate > 90.0f && rotate <= 180.0f) || (rotate < -180.0f && rotate >= -270.0f)) {
                            x -= (rectF.right - originRectF.right);
                            y -= (rectF.top - originRectF.top);
                        } else if ((rotate > 180.0f && rotate <= 270.0f) || (rotate < -90.0f && rotate >= -180.0f)) {
                            x -= (rectF.right - originRectF.right);
                            y -= (rectF.bottom - originRectF.bottom);
                        } else if ((rotate > 270.0f && rotate <= 360.0f) || (rotate < 0.0f && rotate >= -90.0f)) {
                            x -= (rectF.left - originRectF.left);
                            y -= (rectF.bottom - originRectF.bottom);
                        }
                        resultWidth = width;
                    }
                } else {
                    return defaultRatio;
                }
                break;
            case BOTTOM_EDGE_SCALE:
                //---------下边缘拖动----------
                if (height >= minSize) {
                    if (fitsInView(x, y, width, height, parma.rotate)) {
                        if (currentRatio < originRatio) {
                            innerTopWeight = -innerTop / height;
                        } else {
                            innerLeftWeight = -(innerLeft + deltaHeight * ((innerLeft + parma.width) / parma.height)) / parma.width;
                        }
                        RectF originRectF = rotatedBounds(parma.left, parma.top, parma.width, parma.height, parma.rotate);
                        RectF rectF = rotatedBounds(x, y, width, height, parma.rotate);
                        if ((rotate > 0.0f && rotate <= 90.0f) || (rotate < -270.0f && rotate >= -360.0f)) {
                            x -= (rectF.right - originRectF.right);
                            y -= (rectF.top - originRectF.top);
                        } else if ((rotate > 90.0f && rotate <= 180.0f) || (rotate < -180.0f && rotate >= -270.0f)) {
                            x -= (rectF.right - originRectF.right);
                            y -= (rectF.bottom - originRectF.bottom);
                        } else if ((rotate > 180.0f && rotate <= 270.0f) || (rotate < -90.0f && rotate >= -180.0f)) {
                            x -= (rectF.left - originRectF.left);
                            y -= (rectF.bottom - originRectF.bottom);
                        } else if ((rotate > 270.0f && rotate <= 360.0f) || (rotate < 0.0f && rotate >= -90.0f)) {
                            x -= (rectF.left - originRectF.left);
                            y -= (rectF.top - originRectF.top);
                        }
                        resultHeight = height;
                    }
                } else {
                    return defaultRatio;
                }
                break;
        }

        if (innerLeftWeight > 0) {
            innerLeftWeight = 0;
        }
        if (innerTopWeight > 0) {
            innerTopWeight = 0;
        }
        if (innerLeftWeight < 0) {
            //如果左侧间距权重<0 并且当前的比例>原比例，需要校验是否超出边界
            if (currentRatio > originRatio) {
                // The content width implied by the height is height/originRatio. With height 100
                // and originRatio 0.5 that is 200. Width 150 with weight -0.5 gives 75+150=225, so
                // the weight becomes -0.5+25/150, about -0.333, and 50+150 now meets 200 exactly.
                float innerLeftAddWidth = Math.abs(innerLeftWeight * width) + width;//左侧间距加上宽度
                //左侧间距加上宽度超过按原比例算出的宽度时，重新计算左侧间距
                if (innerLeftAddWidth > height / originRatio) {
                    innerLeftWeight = innerLeftWeight + (innerLeftAddWidth - height / originRatio) / width;
                }
            }
        }

        if (innerTopWeight < 0) {
            //如果上侧间距权重<0 并且当前的比例<原比例，需要校验是否超出边界
            if (currentRatio < originRatio) {
                // The same bound applies vertically: offset plus height may not exceed
                // width*originRatio, the content height when the content fills the width.
                float innerTopAddHeight = Math.abs(innerTopWeight * height) + height;//上侧间距加上高度
                //上侧间距加上高度超过按原比例算出的高度时，重新计算上侧间距
                if (innerTopAddHeight > width * originRatio) {
                    innerTopWeight = innerTopWeight + (innerTopAddHeight - width * originRatio) / height;
                }
            }
        }

        // Weights go back as percent strings, so -0.25 is written as "-25.0%". When fitsInView
        // rejected the new size, left, top, width and height are written back unchanged while the
        // inner settings still update.
        parma.innerLeft = innerLeftWeight * 100 + "%";
        parma.innerTop = innerTopWeight * 100 + "%";
        parma.innerWidth = innerWidth;
        parma.innerHeight = innerHeight;
        parma.left = x;
        parma.top = y;
        parma.width = resultWidth;
        parma.height = resultHeight;
        // The ratio comes from the committed size, so a rejected stretch returns the box's
        // previous ratio.
        return resultHeight * 1.0f / resultWidth;
    }

    float resize(SelfEditParma parma, float actW, float actH, float w, float h, float originWidth, float originHeight, MotionEvent event, PointF center, float defaultRatio, ChoiceBorderView.OperateAction action) {
        float[] points = ChoiceBorderResizer.mapPoints(parma, center, actW, actH, w, h, event.getX(), event.getY());
        if (action == ChoiceBorderView.OperateAction.HOLD_ORIGIN_RATIO_SCALE) {
            //------维持比例缩放------
            return scaleKeepingRatio(parma, points, defaultRatio);
        } else {
            //-----边缘拖动，不维持比例-----
            return resizeEdge(parma, originWidth, originHeight, points, defaultRatio, action);
        }
    }

    /**
     * Scales by the horizontal distance from the [2,3] pair to the touch. For example, width 100,
     * delta 20 and ratio 0.5 give width 120, and height 60 when flagBit16 is set. A result below
     * the minimum leaves parma unchanged, and the ratio passed in is returned as is.
     */
    private float scaleKeepingRatio(SelfEditParma parma, float[] points, float ratio) {
        //------------------维持原比例缩放------------------
        float deltaWidth = points[4] - points[2];
        // Block types 15 and 10 use a fixed minimum of 40 instead of minSize.
        int _minSize = parma.block_type == 15 || parma.block_type == 10 ? 40 : minSize;
        if (parma.width + deltaWidth >= _minSize) {
            parma.width = parma.width + deltaWidth;
            // Without flagBit16 only the width changes, so the box's real ratio can drift from the
            // returned one.
            if (BitMaskFlags.hasFlag(parma.permission, BitMaskFlags.flagBit16)) {
                parma.height = parma.width * ratio;
            }
        }
        return ratio;
    }

    /**
     * Gives the axis-aligned bounds after rotating the rectangle about its own centre. For
     * example, a 100x50 box at 0,0 rotated 90 degrees gives left 25, top -25, right 75 and bottom
     * 75.
     */
    private RectF rotatedBounds(float left, float top, float width, float height, float rotate) {
        RectF rotatedRect = new RectF(left, top, left + width, top + height);
        RectF sourceRect = new RectF(left, top, left + width, top + height);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate % 360, left + width / 2, top + height / 2);
        matrix.mapRect(rotatedRect, sourceRect);
        return rotatedRect;
    }
}
