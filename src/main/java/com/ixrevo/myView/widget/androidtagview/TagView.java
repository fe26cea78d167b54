package com.ixrevo.myView.widget.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tag of a TagContainerLayout: its text on a rounded grey chip. A tap reports onTagClick, a
 * long press onTagLongClick; both with the tag's position and text.
 */
public class TagView extends AppCompatTextView {

    /** Callbacks of the tags. */
    public interface OnTagClickListener {
        /** The tag was tapped. */
        void onTagClick(int position, String text);

        /** The tag was long-pressed. */
        default void onTagLongClick(int position, String text) {
        }

        /** A selected tag is being dragged (not produced by these views). */
        default void onSelectedTagDrag(int position, String text) {
        }

        /** The tag's cross (remove) mark was tapped (not produced by these views). */
        default void onTagCrossClick(int position) {
        }
    }

    private final String tagText;
    private int position;
    private OnTagClickListener listener;

    public TagView(Context context, String text) {
        super(context);
        this.tagText = text == null ? "" : text;
        setText(tagText);
        setSingleLine(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setTextColor(0xff666666);
        int h = DpUtils.dip2px(context, 12);
        int v = DpUtils.dip2px(context, 6);
        setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xfff2f2f2);
        bg.setCornerRadius(DpUtils.dp2px(context, 15));
        setBackground(bg);
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onTagClick(position, tagText);
            }
        });
        setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onTagLongClick(position, tagText);
                return true;
            }
            return false;
        });
    }

    public String getTagText() {
        return tagText;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }
}
