/*
 * Draws count dots centred across the view and highlights current. setViewPager hooks a page
 * listener that moves current, and a data observer that calls refresh when the adapter reports a
 * change. refresh reads the page count and current item from the pager. Nothing is drawn for zero
 * or one page.
 */
package com.ixrevo.myView.superindicatorlibray;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page, centred; the dot of the current page is white and
 * the others translucent. It follows the pager's page changes and adapter size.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius is 3dp and the centre-to-centre gap 8dp, both converted to px with the
     * display density.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int count;
    private int current;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    /**
     * Call this after the pager has its adapter: only the adapter present at this call is
     * observed. The page listener is moved from the old pager to the new one.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null) {
                try {
                    adapter.registerDataSetObserver(dataObserver);
                } catch (IllegalStateException ignored) {
                    // already registered
                }
            }
        }
        refresh();
    }

    private void refresh() {
        count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        current = viewPager == null ? 0 : viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for four radii plus vertical padding, e.g. 24px plus padding at density 2 (radius
        // 6px). resolveSize lets the parent's spec override this.
        int wanted = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        // Span from the first dot's left edge to the last dot's right edge, which equals 2r +
        // (count-1)·gap. With r 6, gap 16 and count 3 this is 36 + 8 = 44, so in a 100px view the
        // centres fall at 34, 50 and 66.
        float total = count * 2 * radius + (count - 1) * (gap - 2 * radius);
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x, y, radius, paint);
            x += gap;
        }
    }
}
