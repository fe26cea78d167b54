package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Coupon-shaped background: a rounded card with a half-circle notch cut into the left and right
 * edges. Its colour tells whether the coupon can be combined with others: light orange when it
 * can (TYPE_SUPERIMPOSED), grey when it can no longer be combined (TYPE_SUPERIMPOSED_DISABLE) and
 * white when it is not combinable at all (TYPE_NOT_SUPERIMPOSED).
 */
public class CouponBackgroundView extends FrameLayout {

    public enum SuperimposedType {
        TYPE_SUPERIMPOSED,
        TYPE_SUPERIMPOSED_DISABLE,
        TYPE_NOT_SUPERIMPOSED
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private SuperimposedType type = SuperimposedType.TYPE_NOT_SUPERIMPOSED;

    public CouponBackgroundView(Context context) {
        this(context, null);
    }

    public CouponBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setSuperimposed(SuperimposedType type) {
        this.type = type == null ? SuperimposedType.TYPE_NOT_SUPERIMPOSED : type;
        invalidate();
    }

    public SuperimposedType getSuperimposed() {
        return type;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (type) {
            case TYPE_SUPERIMPOSED:
                paint.setColor(0xfffff3e8);
                break;
            case TYPE_SUPERIMPOSED_DISABLE:
                paint.setColor(0xffeeeeee);
                break;
            default:
                paint.setColor(0xffffffff);
                break;
        }
        float density = getResources().getDisplayMetrics().density;
        float corner = 6 * density;
        float notch = 8 * density;
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        rect.set(0, 0, w, h);
        path.addRoundRect(rect, corner, corner, Path.Direction.CW);
        path.addCircle(0, h / 2f, notch, Path.Direction.CW);
        path.addCircle(w, h / 2f, notch, Path.Direction.CW);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
