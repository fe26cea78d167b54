package com.image.crop;

import android.graphics.Rect;

/**
 * The four edges of the crop window, each holding its coordinate (x for LEFT/RIGHT, y for
 * TOP/BOTTOM, in the overlay's pixels). There is one crop window on screen at a time, so the edges
 * are shared state of the overlay that shows it.
 */
public enum Edge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** The smallest side the crop window may have, in pixels (set from the screen density). */
    public static float minCropLength = 40;

    private float coordinate;

    public float getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(float coordinate) {
        this.coordinate = coordinate;
    }

    public void offset(float distance) {
        coordinate += distance;
    }

    public static float getWidth() {
        return RIGHT.coordinate - LEFT.coordinate;
    }

    public static float getHeight() {
        return BOTTOM.coordinate - TOP.coordinate;
    }

    private boolean isVertical() {
        return this == LEFT || this == RIGHT;
    }

    private float bound(Rect imageRect) {
        switch (this) {
            case LEFT:
                return imageRect.left;
            case TOP:
                return imageRect.top;
            case RIGHT:
                return imageRect.right;
            default:
                return imageRect.bottom;
        }
    }

    /**
     * Moves the edge to the touch (x or y), snapping to the image's border when within snapRadius of
     * it, and keeping it inside the image and at least minCropLength from the opposite edge.
     */
    public void adjustCoordinate(float x, float y, Rect imageRect, float snapRadius, float aspectRatio) {
        float target = isVertical() ? x : y;
        float border = bound(imageRect);
        if (Math.abs(target - border) <= snapRadius) {
            target = border;
        }
        switch (this) {
            case LEFT:
                target = Math.max(imageRect.left, Math.min(target, RIGHT.coordinate - minCropLength));
                break;
            case TOP:
                target = Math.max(imageRect.top, Math.min(target, BOTTOM.coordinate - minCropLength));
                break;
            case RIGHT:
                target = Math.min(imageRect.right, Math.max(target, LEFT.coordinate + minCropLength));
                break;
            default:
                target = Math.min(imageRect.bottom, Math.max(target, TOP.coordinate + minCropLength));
                break;
        }
        coordinate = target;
    }

    /** Sets this edge from the others so that width / height equals aspectRatio. */
    public void adjustCoordinate(float aspectRatio) {
        switch (this) {
            case LEFT:
                coordinate = AspectRatioUtil.calculateLeft(TOP.coordinate, RIGHT.coordinate, BOTTOM.coordinate, aspectRatio);
                break;
            case RIGHT:
                coordinate = AspectRatioUtil.calculateRight(LEFT.coordinate, TOP.coordinate, BOTTOM.coordinate, aspectRatio);
                break;
            case TOP:
                coordinate = TOP.coordinate + (getHeight() - AspectRatioUtil.calculateHeight(LEFT.coordinate, RIGHT.coordinate, aspectRatio));
                break;
            default:
                coordinate = TOP.coordinate + AspectRatioUtil.calculateHeight(LEFT.coordinate, RIGHT.coordinate, aspectRatio);
                break;
        }
    }

    /** True when the edge is closer than margin to (or past) the image's border on its side. */
    public boolean isOutsideMargin(Rect imageRect, float margin) {
        switch (this) {
            case LEFT:
                return coordinate - imageRect.left < margin;
            case TOP:
                return coordinate - imageRect.top < margin;
            case RIGHT:
                return imageRect.right - coordinate < margin;
            default:
                return imageRect.bottom - coordinate < margin;
        }
    }

    /**
     * Puts the edge on the image's border on its side; returns how far it moved (new minus old).
     */
    public float snapToRect(Rect imageRect) {
        float old = coordinate;
        coordinate = bound(imageRect);
        return coordinate - old;
    }

    /**
     * Whether, if the given edge were snapped to the image's border and its opposite edge moved back
     * by the same distance (keeping the middle), setting this edge for the aspect ratio would put the
     * window outside the image.
     */
    public boolean isNewRectangleOutOfBounds(Edge edge, Rect imageRect, float aspectRatio) {
        float left = LEFT.coordinate;
        float top = TOP.coordinate;
        float right = RIGHT.coordinate;
        float bottom = BOTTOM.coordinate;
        float moved = edge.bound(imageRect) - edge.coordinate;
        switch (edge) {
            case LEFT:
                left += moved;
                right -= moved;
                break;
            case TOP:
                top += moved;
                bottom -= moved;
                break;
            case RIGHT:
                right += moved;
                left -= moved;
                break;
            default:
                bottom += moved;
                top -= moved;
                break;
        }
        if (right - left <= 0 || bottom - top <= 0) {
            return true;
        }
        switch (this) {
            case LEFT:
                left = AspectRatioUtil.calculateLeft(top, right, bottom, aspectRatio);
                break;
            case RIGHT:
                right = AspectRatioUtil.calculateRight(left, top, bottom, aspectRatio);
                break;
            case TOP:
                top = bottom - AspectRatioUtil.calculateHeight(left, right, aspectRatio);
                break;
            default:
                bottom = top + AspectRatioUtil.calculateHeight(left, right, aspectRatio);
                break;
        }
        return left < imageRect.left || top < imageRect.top || right > imageRect.right || bottom > imageRect.bottom;
    }
}
