package com.image.crop;

import android.graphics.Rect;

/**
 * Moves the crop window's edges for one handle (a corner has both edges, a side one of them, the
 * middle none). With a fixed aspect ratio the handle's edges move and the others follow to keep the
 * ratio.
 */
class HandleHelper {

    private final Edge horizontalEdge;
    private final Edge verticalEdge;

    HandleHelper(Edge horizontalEdge, Edge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
    }

    /** Free movement: the handle's edges follow the finger. */
    void updateCropWindow(float touchX, float touchY, Rect imageRect, float snapRadius) {
        if (horizontalEdge != null) {
            horizontalEdge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, 0);
        }
        if (verticalEdge != null) {
            verticalEdge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, 0);
        }
    }

    /**
     * Movement at a fixed aspect ratio. A corner moves its side edge with the finger and sets its
     * top/bottom edge from the ratio; a top/bottom side moves and the window's width follows around
     * its middle. If that would leave the image, the window is shrunk back inside.
     */
    void moveEdges(float touchX, float touchY, float targetAspectRatio, Rect imageRect, float snapRadius) {
        if (verticalEdge != null) {
            verticalEdge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, targetAspectRatio);
            if (horizontalEdge != null) {
                horizontalEdge.adjustCoordinate(targetAspectRatio);
                if (horizontalEdge.isOutsideMargin(imageRect, 0)) {
                    horizontalEdge.snapToRect(imageRect);
                    verticalEdge.adjustCoordinate(targetAspectRatio);
                }
            }
        } else if (horizontalEdge != null) {
            horizontalEdge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, targetAspectRatio);
            float middle = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2f;
            float halfWidth = Edge.getHeight() * targetAspectRatio / 2f;
            halfWidth = Math.min(halfWidth, Math.min(middle - imageRect.left, imageRect.right - middle));
            Edge.LEFT.setCoordinate(middle - halfWidth);
            Edge.RIGHT.setCoordinate(middle + halfWidth);
            horizontalEdge.adjustCoordinate(targetAspectRatio);
        }
    }
}
