package com.ixrevo.library.BaseRecyclerViewAdapterHelper.base;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of {@link BaseQuickAdapter}: finds a row's views once (cached by id) and sets them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Colour of the searched words in {@link #setHighlightedText}. */
    static final int HIGHLIGHT_COLOR = 0xFFF56C6C;

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Shows the view (visible) or hides it (gone). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Puts the drawable as the view's picture (asImage, on an ImageView) or as its background. */
    public BaseViewHolder setImageOrBackgroundResource(int viewId, int drawableRes, boolean asImage) {
        View view = getView(viewId);
        if (asImage && view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        } else {
            view.setBackgroundResource(drawableRes);
        }
        return this;
    }

    /**
     * Paints a colour swatch: the solid view takes the colour (hex, with or without '#') and the
     * selection border is tinted with it; the white-swatch border keeps its own colour. An unreadable
     * colour leaves the views as they are.
     */
    public BaseViewHolder setSwatchColor(int borderId, int whiteBorderId, int solidId, String color) {
        int value;
        try {
            value = Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (RuntimeException e) {
            return this;
        }
        View solid = getView(solidId);
        Drawable background = solid.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(value);
        } else if (solid instanceof ImageView && ((ImageView) solid).getDrawable() != null) {
            ((ImageView) solid).setColorFilter(value, PorterDuff.Mode.SRC_IN);
        } else {
            solid.setBackgroundColor(value);
        }
        View border = getView(borderId);
        if (border instanceof ImageView && ((ImageView) border).getDrawable() != null) {
            ((ImageView) border).setColorFilter(value, PorterDuff.Mode.SRC_IN);
        }
        return this;
    }

    /** Checks or unchecks a checkable view (radio button, check box...). */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /** Sets a text view's text. */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Sets a text view's text colour. */
    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * Sets a text view's text with every occurrence of highlight (ignoring case) coloured. An empty
     * highlight sets the plain text.
     */
    public BaseViewHolder setHighlightedText(int viewId, String text, String highlight) {
        TextView view = getView(viewId);
        if (text == null) {
            view.setText("");
            return this;
        }
        if (TextUtils.isEmpty(highlight)) {
            view.setText(text);
            return this;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKey = highlight.toLowerCase();
        int from = lowerText.indexOf(lowerKey);
        while (from >= 0) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), from, from + lowerKey.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = lowerText.indexOf(lowerKey, from + lowerKey.length());
        }
        view.setText(spannable);
        return this;
    }
}
