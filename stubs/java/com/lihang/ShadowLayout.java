// Stand-in for ShadowLayout (com.lihang): a FrameLayout container (the app only finds it and toggles visibility
// and clicks); it draws a soft shadow beneath its children.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shadowRect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The shadow radius, colour and corner are fixed here and the XML attributes are ignored;
        // the library's ShadowLayout reads them from its own attributes.
        float radius = 4 * getResources().getDisplayMetrics().density;
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setShadowLayer(radius, 0, 0, 0x22000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = 4 * getResources().getDisplayMetrics().density;
        shadowRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (shadowRect.width() > 0 && shadowRect.height() > 0) {
            canvas.drawRoundRect(shadowRect, inset, inset, shadowPaint);
        }
        super.onDraw(canvas);
    }
}
