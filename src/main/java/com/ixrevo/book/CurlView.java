/*
 * State is the first index of the shown spread plus a horizontal drag offset. onDraw composes
 * spreads from these two values, touch events set the offset, and finishDrag animates it to ±width
 * or back to 0 before committing any index change. Page bitmaps come from the provider on demand
 * through page() and are cached by index; size, mode and provider changes empty that cache.
 */
package com.ixrevo.book;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;

/**
 * Book reader view: shows the pages of a CurlBitmapProvider, one page (view mode 1) or two pages
 * side by side (view mode 2). Dragging sideways lifts the current page off like a sheet, with a
 * shadow along its edge; released past a quarter of the width it turns to the next (drag left) or
 * previous (drag right) page, otherwise it falls back. Without setAllowLastPageCurl(true) the last
 * page can't be turned away. The CurlSizeObserver hears every size change (to pick the view
 * mode).
 */
public class CurlView extends View {

    /**
     * Told the new width and height on every size change, after the page cache has been emptied.
     */
    public interface CurlSizeObserver {
        void onSizeChanged(int width, int height);
    }

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint();
    /**
     * Holds up to six page bitmaps keyed by page index, each entry counting as one. A bitmap
     * dropped by eviction, evictAll or replacement is recycled unless the same bitmap is put back,
     * so it must not be drawn after it leaves the cache.
     */
    private final LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>(6) {
        @Override
        protected void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
            if (oldValue != null && oldValue != newValue && !oldValue.isRecycled()) {
                oldValue.recycle();
            }
        }
    };
    private CurlBitmapProvider bitmapProvider;
    private CurlSizeObserver sizeObserver;
    private int viewMode = SHOW_ONE_PAGE;
    private int currentIndex;
    private boolean allowLastPageCurl = false;
    private float downX;
    /**
     * Current offset of the lifted sheet in pixels: below 0 while turning forward, above 0 while
     * turning back, 0 when flat; always kept within ±view width.
     */
    private float dragX;
    private boolean dragging;
    /**
     * Settling animation started by finishDrag; touches are swallowed while it runs.
     */
    private ValueAnimator animator;

    public CurlView(Context context) {
        this(context, null);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapProvider(CurlBitmapProvider provider) {
        this.bitmapProvider = provider;
        // Cached bitmaps belong to the old provider's indices, so they are dropped.
        cache.evictAll();
        currentIndex = 0;
        invalidate();
    }

    public void setSizeChangedObserver(CurlSizeObserver observer) {
        this.sizeObserver = observer;
    }

    public void setAllowLastPageCurl(boolean allow) {
        this.allowLastPageCurl = allow;
    }

    /** 1 = one page, 2 = two pages side by side. */
    public void setViewMode(int mode) {
        int newMode = mode == SHOW_TWO_PAGES ? SHOW_TWO_PAGES : SHOW_ONE_PAGE;
        if (newMode != viewMode) {
            viewMode = newMode;
            if (viewMode == SHOW_TWO_PAGES) {
                // Two-page spreads start at even indices, so page 5 becomes the spread 4–5.
                currentIndex -= currentIndex % 2;
            }
            cache.evictAll();
            invalidate();
        }
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setCurrentIndex(int index) {
        int count = pageCount();
        // Clamps into 0..count-1; with no pages only the lower bound applies. For example, count
        // 10 and index 12 give 9, then 8 in two-page mode.
        int target = Math.max(0, count > 0 ? Math.min(index, count - 1) : index);
        if (viewMode == SHOW_TWO_PAGES) {
            target -= target % 2;
        }
        currentIndex = target;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private int pageCount() {
        return bitmapProvider == null ? 0 : bitmapProvider.getPageCount();
    }

    private int step() {
        return viewMode == SHOW_TWO_PAGES ? 2 : 1;
    }

    private boolean canTurnNext() {
        int next = currentIndex + step();
        // Turning forward needs a next spread. With allowLastPageCurl the last spread may also be
        // turned away onto an empty one, for example 5 pages in one-page mode at index 4.
        return next < pageCount() || (allowLastPageCurl && currentIndex < pageCount());
    }

    private boolean canTurnPrevious() {
        return currentIndex > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cache.evictAll();
        if (sizeObserver != null) {
            sizeObserver.onSizeChanged(w, h);
        }
    }

    /**
     * Reuses the cached bitmap only if it is live and of the requested size; otherwise it asks the
     * provider again. A null result (out of range or no provider) makes drawPage skip that slot,
     * so an odd last page in two-page mode has an empty right half.
     */
    private Bitmap page(int index, int width, int height) {
        if (bitmapProvider == null || index < 0 || index >= pageCount()) {
            return null;
        }
        Bitmap bitmap = cache.get(index);
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = bitmapProvider.getBitmap(width, height, index);
            if (bitmap != null) {
                cache.put(index, bitmap);
            }
        }
        return bitmap;
    }

    /** Draws the page spread starting at index, shifted by dx. */
    private void drawSpread(Canvas canvas, int index, float dx) {
        int w = getWidth();
        int h = getHeight();
        if (viewMode == SHOW_TWO_PAGES) {
            int half = w / 2;
            drawPage(canvas, page(index, half, h), dx, 0, half, h);
            drawPage(canvas, page(index + 1, half, h), dx + half, 0, half, h);
        } else {
            drawPage(canvas, page(index, w, h), dx, 0, w, h);
        }
    }

    private void drawPage(Canvas canvas, Bitmap bitmap, float left, int top, int w, int h) {
        if (bitmap == null) {
            return;
        }
        Rect dst = new Rect((int) left, top, (int) left + w, top + h);
        canvas.drawBitmap(bitmap, null, dst, bitmapPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapProvider == null) {
            return;
        }
        float offset = dragX;
        if (offset < 0) {
            // Turning forward: next spread below, current one lifted to the left.
            drawSpread(canvas, currentIndex + step(), 0);
            // The lifted spread's right edge is at width + offset; width 1000 and offset -300 put
            // both it and the shadow at 700.
            drawSpread(canvas, currentIndex, offset);
            drawShadow(canvas, getWidth() + offset);
        } else if (offset > 0) {
            // Turning back: current spread below, previous one laid back in from the left.
            drawSpread(canvas, currentIndex, 0);
            // The previous spread sits at offset - width, so its right edge follows the finger.
            drawSpread(canvas, currentIndex - step(), offset - getWidth());
            drawShadow(canvas, offset);
        } else {
            drawSpread(canvas, currentIndex, 0);
        }
    }

    private void drawShadow(Canvas canvas, float edge) {
        // The shadow strip is one twentieth of the view wide and fades from translucent black at
        // the edge to transparent.
        float width = getWidth() / 20f;
        shadowPaint.setShader(new LinearGradient(edge, 0, edge + width, 0, 0x66000000, 0x00000000, Shader.TileMode.CLAMP));
        canvas.drawRect(edge, 0, edge + width, getHeight(), shadowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmapProvider == null || (animator != null && animator.isRunning())) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragging = true;
                // Keeps a scrolling parent from taking over the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return true;
                }
                float dx = event.getX() - downX;
                // A drag toward a side with nothing to turn to is pinned at 0, so the page stays
                // flat.
                if ((dx < 0 && !canTurnNext()) || (dx > 0 && !canTurnPrevious())) {
                    dx = 0;
                }
                dragX = Math.max(-getWidth(), Math.min(getWidth(), dx));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                finishDrag(event.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void finishDrag(boolean released) {
        // Turns only when released past a quarter of the width; width 1000 needs |dragX| > 250.
        // Direction +1 means forward.
        final boolean turn = released && Math.abs(dragX) > getWidth() / 4f;
        final int direction = dragX < 0 ? 1 : -1;
        // On a turn it animates to the full width so the sheet leaves the view; otherwise it goes
        // back to 0.
        float end = turn ? (dragX < 0 ? -getWidth() : getWidth()) : 0;
        animator = ValueAnimator.ofFloat(dragX, end);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            dragX = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The offset is reset before the index moves so the next draw shows the new spread
                // flat; onAnimationEnd also runs when the animation is cancelled.
                dragX = 0;
                if (turn) {
                    // Moves one step, but only the low end is clamped, so a turn allowed by
                    // allowLastPageCurl leaves the index at or past the page count, where nothing
                    // is drawn.
                    currentIndex = Math.max(0, currentIndex + direction * step());
                }
                invalidate();
            }
        });
        animator.start();
    }
}
