/*
 * Abstract base for custom views that gives subclasses ready-made anti-aliased fill, stroke and
 * text paints, plus a reusable path and rectangle. All of them are created once in the
 * constructor, so drawing code need not allocate them.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class BaseView extends View {
    private Paint markerPaint;
    public Paint fillPaint;
    public Paint strokePaint;
    public TextPaint textPaint;

    private Path linePath;
    public Path path;
    public RectF rect;

    private float sizeMin = 10;
    private float sizeMax = 50;

    public BaseView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so initPaints runs exactly once whichever constructor is
        // used.
        this(context, attrs, 0);
    }

    private void initPaints(){
        fillPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint=new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint=new TextPaint();
        textPaint.setAntiAlias(true);

        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        // The marker paint is a fixed solid red fill, and it stays private to this class.
        markerPaint.setColor(Color.parseColor("#ff4444"));
        markerPaint.setStyle(Paint.Style.FILL);

        linePath = new Path();
        path = new Path();
        rect = new RectF();
    }

    public BaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
