// Stand-in for TagView (com.niceapp.lib.tagview.widget) TagListView: lays its tags out left to right, wrapping into
// lines. A tap on a checkable tag (when checking is enabled) toggles it and tells the checked-changed listener; every
// tap tells the click listener. The app calls it under two sets of member names: a/q(normalBg, checkedBg),
// b/r(normalTextColor, checkedTextColor), a/k(tag) to add a tag.
package com.niceapp.lib.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, Tag tag);
    }

    private final List<Tag> tags = new ArrayList<>();
    private final int spacing;
    private int normalBackground;
    private int checkedBackground;
    private int normalTextColor = 0xff333333;
    private int checkedTextColor = 0xffffffff;
    private boolean checkedEnable;
    private OnTagClickListener onTagClickListener;
    private OnTagCheckedChangedListener onTagCheckedChangedListener;

    public TagListView(Context context) {
        this(context, null);
    }

    public TagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /** Backgrounds of an unchecked and a checked tag. */
    public void a(int normalBackground, int checkedBackground) {
        this.normalBackground = normalBackground;
        this.checkedBackground = checkedBackground;
        restyle();
    }

    public void q(int normalBackground, int checkedBackground) {
        a(normalBackground, checkedBackground);
    }

    /** Text colours of an unchecked and a checked tag. */
    public void b(int normalTextColor, int checkedTextColor) {
        this.normalTextColor = normalTextColor;
        this.checkedTextColor = checkedTextColor;
        restyle();
    }

    public void r(int normalTextColor, int checkedTextColor) {
        b(normalTextColor, checkedTextColor);
    }

    public void setCheckedEnable(boolean checkedEnable) {
        this.checkedEnable = checkedEnable;
    }

    /** Shows these tags in place of the current ones. */
    public void setTags(List<? extends Tag> newTags) {
        removeAllViews();
        tags.clear();
        if (newTags != null) {
            for (Tag tag : newTags) {
                a(tag);
            }
        }
    }

    /** Adds one tag at the end. */
    public void a(Tag tag) {
        tags.add(tag);
        final TagView tagView = new TagView(getContext());
        tagView.setText(tag.title);
        int padH = spacing * 3 / 2;
        int padV = spacing / 2;
        tagView.setPadding(padH, padV, padH, padV);
        style(tagView, tag);
        tagView.setOnClickListener(v -> onTagTapped(tagView, tag));
        addView(tagView);
    }

    public void k(Tag tag) {
        a(tag);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        this.onTagCheckedChangedListener = listener;
    }

    private void onTagTapped(TagView tagView, Tag tag) {
        if (checkedEnable && tag.checkable && !tag.more) {
            tag.checked = !tag.checked;
            tagView.setChoosed(tag.checked);
            if (onTagCheckedChangedListener != null) {
                onTagCheckedChangedListener.onTagCheckedChanged(tagView, tag);
            }
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, tag);
        }
    }

    private void style(TagView tagView, Tag tag) {
        tagView.normalBackground = normalBackground;
        tagView.checkedBackground = checkedBackground;
        tagView.normalTextColor = normalTextColor;
        tagView.checkedTextColor = checkedTextColor;
        tagView.setChoosed(tag.checked);
    }

    private void restyle() {
        for (int i = 0; i < getChildCount() && i < tags.size(); i++) {
            style((TagView) getChildAt(i), tags.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int lineLimit = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(lineLimit, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > lineLimit) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineLimit = r - l - getPaddingRight();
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
            if (x > getPaddingLeft() && x + w > lineLimit) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
