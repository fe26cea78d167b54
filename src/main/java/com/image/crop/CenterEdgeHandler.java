package com.image.crop;

import android.graphics.Rect;

class CenterEdgeHandler extends HandleHelper {
    private Edge edge;

    CenterEdgeHandler(Edge edge) {
        super(null, edge);
        this.edge = edge;
    }

    /**
     * Moves the dragged edge, then resizes top and bottom by equal amounts so the rect keeps the
     * target ratio and its vertical center.
     */
    @Override
    void moveEdges(float touchX, float touchY, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // Adjust the coordinate based on the touch
        edge.adjustCoordinate(touchX, touchY, imageRect, snapRadius, targetAspectRatio);

        // Calculate how much each edge should be offset based on the adjustment
        float leftChange = Edge.LEFT.getCoordinate();
        float topChange = Edge.TOP.getCoordinate();
        float rightChange = Edge.RIGHT.getCoordinate();
        float bottomChange = Edge.BOTTOM.getCoordinate();
        float newHeight = AspectRatioUtil.calculateHeight(leftChange, rightChange, targetAspectRatio);
        // Half of the height change goes to each side. A new height of 120 from 100 moves top up
        // 10 and bottom down 10.
        float offset = (newHeight - (bottomChange - topChange)) / 2f;
        Edge.TOP.setCoordinate(topChange - offset);
        Edge.BOTTOM.setCoordinate(bottomChange + offset);


        // Check if these edges are now outside the margin. If so, offset them so that they just fit the margin.
        // Also offset the aspect-ratio edge on the other side so it follows but stays inside its margin.
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius) &&
                !edge.isNewRectangleOutOfBounds(Edge.TOP, imageRect, targetAspectRatio)) {
            // Snapping happens only when the rect, resized for the ratio, would still fit. The
            // opposite edge moves by the returned offset.
            float transitionOffset = Edge.TOP.snapToRect(imageRect);
            Edge.BOTTOM.offset(-transitionOffset);
            edge.adjustCoordinate(targetAspectRatio);
        }
        // Top is checked first, so this check sees the rect after any top snap.
        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius) &&
                !edge.isNewRectangleOutOfBounds(Edge.BOTTOM, imageRect, targetAspectRatio)) {
            float transitionOffset = Edge.BOTTOM.snapToRect(imageRect);
            Edge.TOP.offset(-transitionOffset);
            edge.adjustCoordinate(targetAspectRatio);
        }
    }
}
