/*
 * Frame layout that paints a rounded-rectangle drop shadow as its own background. Corner radius,
 * blur radius, x/y offsets and shadow color come from styled attributes at construction, falling
 * back to dimension and color resources. Once the view has a positive size, updateShadow builds an
 * ARGB bitmap of exactly that size through createShadowBitmap and installs it as a BitmapDrawable
 * background. onLayout rebuilds the same way when shadowDirty is set. FrameLayout lays out the
 * children as usual.
 */
package com.ixrevo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.ixrevo.android.R;

public class ShadowLayout extends FrameLayout {

    //圆角的半径
    private float cornerRadius;
    //阴影的模糊度
    private float shadowRadius;
    //x轴的偏移量
    private float shadowDx;
    //y轴的偏移量
    private float shadowDy;
    //阴影颜色
    private int shadowColor;

    /**
     * When true, every positive size change rebuilds the shadow. When false, only a missing
     * background or the dirty flag triggers a rebuild. It is changed through
     * setInvalidateShadowOnSizeChanged.
     */
    private boolean invalidateShadowOnSizeChanged = true;

    /**
     * Pending-rebuild flag read by onLayout and onSizeChanged. Each of them clears it before
     * redrawing, so one request gives one rebuild.
     */
    private boolean shadowDirty = false;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 创建阴影的Bitmap
     *
     * @param cornerRadius 圆角大小
     * @param shadowRadius 阴影模糊区域大小
     * @param dx           x轴的偏移量
     * @param dy           y轴的偏移量
     * @param shadowColor  阴影颜色
     * @param fillColor    填充颜色
     * @return 生成的阴影Bitmap
     */
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius,
                                      float shadowRadius, float dx,
                                      float dy, int shadowColor, int fillColor) {
        // 生成一张阴影Bitmap。支持透明通道的类型
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);

        // ARGB_8888 keeps both alpha and the shadow color's RGB in the bitmap.
        Canvas canvas = new Canvas(output);
        // The rect is inset by shadowRadius from each edge, so the shape and its blur stay inside
        // the bitmap. For 100x50 with radius 10 the rect is (10,10,90,40).
        RectF shadowRect = new RectF(
                shadowRadius,
                shadowRadius,
                shadowWidth - shadowRadius,
                shadowHeight - shadowRadius);

        // Debug logging only; it does not affect the bitmap.
        Log.i("viewtest", "141:shadowRadius"+(-shadowRadius)+":(shadowWidth + shadowRadius)"+ (shadowWidth + shadowRadius)+":(shadowHeight + shadowRadius)"+(shadowHeight + shadowRadius));

        // Either sign shrinks the rect by |dy| on both sides, so dy 5 turns top 10 into 15 and
        // bottom 40 into 35. The shift direction comes only from setShadowLayer.
        if (dy > 0) {
            //向下偏移
            shadowRect.top += dy;
            shadowRect.bottom -= dy;
        } else if (dy < 0) {
            //向上偏移
            shadowRect.top += Math.abs(dy);
            shadowRect.bottom -= Math.abs(dy);
        }

        // Same symmetric shrink by |dx| horizontally.
        if (dx > 0) {
            //向右偏移
            shadowRect.left += dx;
            shadowRect.right -= dx;
        } else if (dx < 0) {
            //向左偏移
            shadowRect.left += Math.abs(dx);
            shadowRect.right -= Math.abs(dx);
        }

        Log.i("viewtest", "rect:left:" + shadowRect.left + "top:" + shadowRect.top + "right:" + shadowRect.right + "bottom:" + shadowRect.bottom);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        // updateShadow passes Color.TRANSPARENT here, so the rounded rect adds no visible fill
        // color of its own.
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        if (!isInEditMode()) {
            //参数说明
            //radius：阴影的模糊范围
            //dx：阴影x轴的偏移量（正右偏移，负左偏移）
            //dy：阴影y轴的偏移量（正下偏移，负上偏移）
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        // The same radius is used for x and y, so the corners are circular arcs.
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        Log.i("viewtest", "cornerRadius:" + cornerRadius);
        return output;
    }

    private TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] attr) {
        // The default style attribute and style resource are both 0, so values come only from the
        // XML attribute set and the theme.
        return context.obtainStyledAttributes(attrs, attr, 0, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = obtainStyledAttributes(context, attrs, com.ixrevo.activity.R.styleable.ShadowLayout);
        if (arr == null) {
            return;
        }

        try {
            // The numeric indices are positions in the ShadowLayout styleable array, so they must
            // stay in step with that array's attribute order.
            cornerRadius = arr.getDimension(18,
                    getResources().getDimension(R.dimen.default_corner_radius));

            shadowRadius = arr.getDimension(22,
                    getResources().getDimension(R.dimen.default_shadow_radius));

            // Offsets default to 0, which leaves the rect unshrunk and the shadow centered under
            // it.
            shadowDx = arr.getDimension(19, 0);

            shadowDy = arr.getDimension(20, 0);

            shadowColor = arr.getColor(21,
                    getResources().getColor(R.color.default_shadow_color));
        } finally {
            // Recycling inside finally returns the TypedArray even if one of the getters throws.
            arr.recycle();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
    }

    /**
     * 绘制阴影到Drawable
     */
    private void updateShadow(int w, int h) {
        int shadowWidth = w;
        int shadowHeight = h;

        // The bitmap is as large as the view, so the background drawable covers it exactly with no
        // scaling.
        Bitmap bitmap = createShadowBitmap(shadowWidth, shadowHeight,
                cornerRadius, shadowRadius, shadowDx, shadowDy, shadowColor, Color.TRANSPARENT);

        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        // 设置背景
        setBackground(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (shadowDirty) {
            shadowDirty = false;
            // r - l and b - t are the view's current width and height in pixels.
            updateShadow(r - l, b - t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are skipped because Bitmap.createBitmap rejects a width or height of 0.
        if (w > 0 && h > 0) {
            // 阴影失效时，依赖背景进行更新
            if (getBackground() == null || invalidateShadowOnSizeChanged || shadowDirty) {
                shadowDirty = false;
                updateShadow(w, h);
            }
        }
    }

    /**
     * 设置调用{@link #updateShadow(int, int)}的时机
     *
     * @param invalidateShadowOnSizeChanged true：只要当onSizeChanged并且w,h大于0时，就调用{@link #updateShadow(int, int)}
     *                                      false：当onSizeChanged并且w,h大于0且{@link #getBackground()}==null时，调用{@link #updateShadow(int, int)}
     */
    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        // Takes effect on the next onSizeChanged; it does not rebuild the shadow immediately.
        this.invalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Returning 0 stops the shadow bitmap's intrinsic size, used as the background, from
        // becoming the view's minimum width. The same applies to height below.
        return 0;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return 0;
    }
}
