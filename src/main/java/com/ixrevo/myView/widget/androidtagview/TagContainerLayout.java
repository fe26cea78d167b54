/*
 * onMeasure and onLayout walk the children in order with the same wrap rule: a new line starts
 * when a tag would pass the right edge and the current line already holds a tag. Because of this
 * the lines that get placed match the height that was measured. setTags recreates one TagView per
 * string, and the listener from setOnTagClickListener goes to the existing tags and is kept for
 * later ones, so the two calls can come in either order. GONE children take no space.
 */
package com.ixrevo.myView.widget.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out TagViews left to right, wrapping into new lines when a tag does not fit. setTags
 * replaces all tags; the click listener is passed to every tag.
 */
public class TagContainerLayout extends ViewGroup {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    /**
     * The container's own copy; getTags hands out a further copy, so callers cannot change it
     * behind the views.
     */
    private final List<String> tags = new ArrayList<>();
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = DpUtils.dip2px(context, 10);
        verticalSpacing = DpUtils.dip2px(context, 10);
    }

    public void setTags(List<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        removeAllViews();
        // Each tag's position is its index in tags and is reported back on click.
        for (int i = 0; i < tags.size(); i++) {
            TagView tagView = new TagView(getContext(), tags.get(i));
            tagView.setPosition(i);
            tagView.setOnTagClickListener(listener);
            addView(tagView);
        }
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                ((TagView) child).setOnTagClickListener(listener);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit nothing wraps, so all tags go on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A tag is measured at most one line wide, so a tag longer than the line is narrowed
            // rather than overflowing.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x > 0 keeps a tag on the first line even when it is too wide, so no empty line is
            // made. E.g. with a 300px line, 20px spacing and widths 120, 120, 100, x goes 140 then
            // 280; 280 + 100 > 300 wraps the third tag, and x becomes 120.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + verticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + horizontalSpacing;
            // x carries a trailing spacing after each tag; subtracting it gives the real line
            // extent (260 in the example).
            widest = Math.max(widest, x - horizontalSpacing);
            lineHeight = Math.max(lineHeight, h);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // Unless the parent fixes the width, the container shrinks to its widest line plus
        // padding, capped by an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same test as in onMeasure (x > paddingLeft means the line already holds a tag),
            // checked against the laid-out width.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
