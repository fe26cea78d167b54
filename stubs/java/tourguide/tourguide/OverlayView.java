// Stand-in for TourGuide (tourguide.tourguide): the full-screen view that draws an Overlay, cutting its hole
// around the target's rectangle.
package tourguide.tourguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fills the view with the overlay's colour and clears a hole, padded by holePadding, around the
 * target in the overlay's style; touches inside a drawn hole fall through to the target unless
 * click-through is disabled.
 */
class OverlayView extends View {

    private final Overlay overlay;
    private final RectF hole = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    OverlayView(Context context, Overlay overlay) {
        super(context);
        this.overlay = overlay;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setClickable(true);
        if (overlay.onClickListener != null) {
            setOnClickListener(overlay.onClickListener);
        }
    }

    /** The target's rectangle, in this view's coordinates. */
    void setHole(float left, float top, float right, float bottom) {
        int pad = overlay.holePadding;
        hole.set(left - pad, top - pad, right + pad, bottom + pad);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(overlay.backgroundColor);
        if (hole.isEmpty()) {
            return;
        }
        switch (overlay.style) {
            case CIRCLE:
                float radius = (float) Math.hypot(hole.width(), hole.height()) / 2f;
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, clearPaint);
                break;
            case RECTANGLE:
                canvas.drawRect(hole, clearPaint);
                break;
            case ROUNDED_RECTANGLE:
                float corner = Math.min(hole.width(), hole.height()) / 5f;
                canvas.drawRoundRect(hole, corner, corner, clearPaint);
                break;
            case NO_HOLE:
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps in the hole go on to the target beneath unless the overlay keeps them.
        if (!overlay.disableClickThroughHole && overlay.style != Overlay.Style.NO_HOLE
                && hole.contains(event.getX(), event.getY())) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
