// Stand-in for FlowLayout (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout of the tags of a
// TagAdapter. A click selects or unselects the tag (at most max_select tags, -1 = no limit; the
// layout attribute max_select or setMaxSelectCount; in delete mode the selection is left alone),
// tells the adapter (onSelected / unSelected) and then the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unlike the library's TagFlowLayout, this stub saves no instance state, so tapped selections are
 * not brought back when the activity is recreated; only the positions given to the adapter's
 * setSelectedList are checked again when the tags are rebuilt.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;
    private int selectedMax;
    private boolean deleteMode;
    private final Set<Integer> selected = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedMax = attrs == null ? -1 : attrs.getAttributeIntValue(RES_AUTO, "max_select", -1);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        selected.clear();
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setMaxSelectCount(int count) {
        if (count >= 0 && selected.size() > count) {
            for (Integer position : new HashSet<>(selected)) {
                setChildChecked(position, false);
            }
        }
        this.selectedMax = count;
    }

    /** Positions of the selected tags. */
    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    /**
     * A flag the tags' views may read (e.g. to show delete marks); a click in it leaves the selection alone.
     * Rebuild with notifyDataChanged().
     */
    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public void onChanged() {
        selected.clear();
        changeAdapter();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changeAdapter() {
        removeAllViews();
        TagAdapter raw = adapter;
        Set<Integer> preChecked = raw.getPreCheckedList();
        for (int i = 0; i < raw.getCount(); i++) {
            View tag = raw.getView(this, i, raw.getItem(i));
            TagView frame = new TagView(getContext());
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            if (tagParams instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) tagParams;
                MarginLayoutParams frameParams = new MarginLayoutParams(m.width, m.height);
                frameParams.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
                frame.setLayoutParams(frameParams);
                tag.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                frame.setLayoutParams(new MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            frame.addView(tag);
            addView(frame);
            if (preChecked.contains(i)) {
                setChildChecked(i, true);
            }
            final int position = i;
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!deleteMode) {
                        doSelect(position);
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(((TagView) v).getTagView(), position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(int position) {
        TagView frame = (TagView) getChildAt(position);
        if (frame == null) {
            return;
        }
        if (frame.isChecked()) {
            setChildChecked(position, false);
            return;
        }
        if (selectedMax == 1 && selected.size() == 1) {
            setChildChecked(selected.iterator().next(), false);
            setChildChecked(position, true);
        } else if (selectedMax < 0 || selected.size() < selectedMax) {
            setChildChecked(position, true);
        }
    }

    private void setChildChecked(int position, boolean checked) {
        TagView frame = (TagView) getChildAt(position);
        if (frame == null) {
            return;
        }
        frame.setChecked(checked);
        if (checked) {
            selected.add(position);
            adapter.onSelected(position, frame.getTagView());
        } else {
            selected.remove(position);
            adapter.unSelected(position, frame.getTagView());
        }
    }
}
