package com.ixrevo.myView.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixrevo.activity.R;

import java.util.ArrayList;

/**
 * Class that exposes attributes and methods used to auto-size the text of a TextView
 */
@SuppressWarnings("UnusedDeclaration")
public class AutofitHelper {
    private TextView textView;

    private TextPaint paint;
    private TextWatcher textWatcher;
    private View.OnLayoutChangeListener layoutListener;
    private ArrayList<OnTextSizeChangeListener> listeners;

    private boolean enabled;
    private float precision;
    private float minTextSize;
    private float maxTextSize;
    private float baseTextSize;
    /**
     * This is true only while applyAutofit runs. setBaseTextSize ignores calls during that window,
     * so sizes set by autofit are never stored as the base size.
     */
    private boolean resizing;
    private int maxLines;

    /**
     * Interface definition for callback invoked after the text size is changed by autofit
     */
    public interface OnTextSizeChangeListener {

        /**
         * Called after the text size is changed
         *
         * @param newSize <code>float</code> the new text view text size
         * @param oldSize <code>float</code> the old text view text size
         */
        void onTextSizeChanged(float newSize, float oldSize);
    }

    /**
     * OnLayoutChangeListener to monitor layout width and height changes
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            autofit();
        }
    }

    /**
     * TextWatcher to monitor text changes
     */
    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignore
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            autofit();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignore
        }
    }

    /**
     * Constructs a new AutofitHelper with the given TextView.
     *
     * @param view <code>TextView</code> to wrap
     */
    private AutofitHelper(TextView view) {
        textWatcher = new TextChangeWatcher();
        layoutListener = new LayoutChangeListener();

        Context context = view.getContext();
        // scaledDensity converts sp to px. For example, at scaledDensity 3 the default minimum of
        // 8 sp becomes 24 px.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        this.textView = view;
        this.paint = new TextPaint();
        // The view's starting size becomes both the base size restored on disable and the initial
        // upper bound.
        this.applyBaseTextSizePx(view.getTextSize());

        this.maxLines = computeMaxLines(view);
        this.minTextSize = scaledDensity * 8;
        this.maxTextSize = baseTextSize;
        this.precision = 0.5f;
    }

    /**
     * Re-sizes the textView and notifies the listeners if the size changed
     */
    private void autofit() {
        float oldTextSize = textView.getTextSize();

        // The flag spans only the resize call, so setBaseTextSize is ignored exactly while autofit
        // changes the size.
        this.resizing = true;
        applyAutofit(textView, paint, minTextSize, maxTextSize, maxLines, precision);
        this.resizing = false;

        float newTextSize = textView.getTextSize();

        // Listeners are notified only when the size actually changed.
        if (newTextSize != oldTextSize) {
            notifyListeners(newTextSize, oldTextSize);
        }
    }

    /**
     * Re-sizes a given textView.
     *
     * @param textView <code>TextView</code> to resize
     * @param paint    <code>TextPaint</code> used to measure text
     * @param minTextSize Desired minimum text size
     * @param maxTextSize <code>float</code> upper bounds of text size
     * @param maxLines <code>int</code> the maximum number of lines text can span
     * @param precision <code>float</code> auto size precision
     */
    private static void applyAutofit(TextView textView, TextPaint paint, float minTextSize, float maxTextSize, int maxLines,
                                     float precision) {
        // Zero, negative or Integer.MAX_VALUE lines means there is no line limit to fit against,
        // so the size is left untouched.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE)
            return;

        // The width is zero before the first layout. The layout listener calls autofit again once
        // a real width exists.
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        if (targetWidth <= 0)
            return;

        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();

        // Measurement uses the text as displayed; for example, a single-line transformation turns
        // newlines into spaces.
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();

        // The scratch paint copies the view's typeface and flags, so measurements match what the
        // view draws.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);

        // If the text already fits at maxTextSize, the search is skipped and the maximum size is
        // applied. The single-line case checks width, and the multi-line case checks line count.
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth)
                || countLines(text, paint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
            // Binary search for a fitting size between 0 and maxTextSize.
            maxTextSize = findFittingSize(text,
                    paint,
                    targetWidth,
                    maxLines,
                    0,
                    maxTextSize,
                    precision,
                    displayMetrics);
        }

        // The minimum wins even if the text then overflows the width or line limit.
        if (maxTextSize < minTextSize) {
            maxTextSize = minTextSize;
        }

        // All sizes here are pixels, so the unit must be COMPLEX_UNIT_PX.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * Counts the number of lines that will render from a TextView
     *
     * @param text <code>CharSequence</code> to be drawn
     * @param paint <code>TextPaint</code> to use to measure
     * @param size <code>float</code> text size to apply
     * @param width <code>float</code> width of container
     *
     * @return <code>int</code> Lines that will be drawn
     */
    private static int countLines(CharSequence text, TextPaint paint, float size, float width, DisplayMetrics displayMetrics) {
        // Setup the paint for accuracy
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));

        // The width is truncated to int. Spacing multiplier 1, extra spacing 0 and includePad true
        // match a default TextView.
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        return layout.getLineCount();
    }

    /**
     * Retrieves the max number of lines of a given text view.
     *
     * @param textView <code>TextView</code> to evaluate
     *
     * @return <code>int</code> maximum number of lines that will be rendered
     */
    private static int computeMaxLines(TextView textView) {
        boolean isSingleLine;
        TransformationMethod method = textView.getTransformationMethod();

        // The single-line transformation takes priority over the view's maxLines value.
        isSingleLine = method instanceof SingleLineTransformationMethod;

        return isSingleLine ? 1 : textView.getMaxLines();
    }

    /**
     * Resize text for a set width.
     *
     * @param text <code>CharSequence</code> text to be measured
     * @param paint <code>TextPaint</code> used to measure
     * @param targetWidth <code>float</code> width of container
     * @param maxlines <code>int</code> maximum number of lines that should exist
     * @param low <code>float</code> lower bounds of the text size
     * @param high <code>float</code> upper bounds of the text size
     * @param precision <code>float</code> text size precision measurement
     *
     * @return <code>float</code> size that can be applied to fit the target
     *         view
     */
    private static float findFittingSize(CharSequence text, TextPaint paint, float targetWidth, int maxlines, float low, float high,
                                         float precision, DisplayMetrics displayMetrics) {
        // Each call halves the range [low, high]. For example, with 0..40 and precision 0.5 the
        // range goes 40, 20, 10, 5, 2.5, 1.25, 0.625, 0.3125, so the search stops after about
        // seven halvings.
        float mid = (low + high) / 2.0f;
        int lineCount = 1;
        StaticLayout layout = null;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        // With one line the count stays 1, so only the width check further down decides.
        if (maxlines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxlines)  // out of bounds
        {
            // too many lines, search the lower half
            if (high - low < precision) {
                // The range is narrower than precision, so the search stops at the lower bound,
                // the smaller candidate.
                return low;
            }
            return findFittingSize(text, paint, targetWidth, maxlines, low, mid, precision, displayMetrics);
        }

        // Fewer lines than allowed means the text can still grow.
        if (lineCount < maxlines)  // too few lines, search the upper half
        {
            return findFittingSize(text, paint, targetWidth, maxlines, mid, high, precision, displayMetrics);
        }

        // lineCount == maxLines
        // this is a potential candidate, let's check its bounds
        float maxLineWidth = 0;

        // The widest line must fit the target width.
        if (maxlines == 1) {
            maxLineWidth = paint.measureText(text, 0, text.length());
        } else {
            for (int i = 0; i < lineCount; i++) {
                if (layout.getLineWidth(i) > maxLineWidth) {
                    maxLineWidth = layout.getLineWidth(i);
                }
            }
        }

        // We're borderline case, won't find better, let's stick with this
        if (high - low < precision) {
            return low;
        } else {
            // Exact equality is rare, so the search usually ends through the precision check
            // instead.
            if (maxLineWidth > targetWidth) {
                // Not good enough - too wide
                return findFittingSize(text, paint, targetWidth, maxlines, low, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                // too narrow, search the upper half
                return findFittingSize(text, paint, targetWidth, maxlines, mid, high, precision, displayMetrics);
            } else {
                // it's a match!
                return mid;
            }
        }
    }

    private void notifyListeners(float newSize, float oldSize) {
        if (listeners == null)
            return;

        // Listeners are called in the order they were added.
        for (OnTextSizeChangeListener listener : listeners) {
            listener.onTextSizeChanged(newSize, oldSize);
        }
    }

    /**
     * Sets the pixel size of the minimum text size
     *
     * @param size <code>float</code> text size to apply
     */
    private void applyMinTextSizePx(float size) {
        // Refits only when the value actually changes, and so does every other setter below.
        if (size != minTextSize) {
            minTextSize = size;
            autofit();
        }
    }

    /**
     * Set's the pixel size of the maximum text size
     *
     * @param size <code>float</code> text size to apply
     */
    private void applyMaxTextSizePx(float size) {
        if (size != maxTextSize) {
            maxTextSize = size;
            autofit();
        }
    }

    /**
     * Sets the pixel size of the base text size
     *
     * @param size <code>float</code> text size to apply
     */
    private void applyBaseTextSizePx(float size) {
        // This stores the value without refitting. It is applied only when autofit is disabled.
        if (baseTextSize != size) {
            baseTextSize = size;
        }
    }

    /**
     * Adds a listener that will be called when the text size changes.
     *
     * @param listener
     *            OnTextSizeChangeListener: listener to add
     *
     * @return AutofitHelper for chaining
     */
    AutofitHelper addListener(OnTextSizeChangeListener listener) {
        // The list is created lazily. The same listener added twice is called twice.
        if (listeners == null) {
            listeners = new ArrayList<OnTextSizeChangeListener>();
        }

        listeners.add(listener);
        return this;
    }

    /**
     * Returns the textView text size upper bounds in pixels.
     *
     * @return <code>float</code> that represents max text size
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Returns the textView text size lower bounds in pixels.
     *
     * @return minTextSize
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Returns the precision measurement for determining text size
     *
     * @return precision
     */
    public float getPrecision() {
        return precision;
    }

    /**
     * Sets the enabled state of autofit functions.
     *
     * @param enabled
     *            boolean: If true autofit logic will be performed.
     *
     * @return AutofitHelper for chaining
     */
    public AutofitHelper setEnabled(boolean enabled) {
        // Enabling attaches the text and layout listeners and fits immediately. Disabling detaches
        // them and restores baseTextSize. Repeating the current state does nothing.
        if (this.enabled != enabled) {
            this.enabled = enabled;

            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            }
        }

        return this;
    }

    /**
     * Sets the textView maximum lines value.
     *
     * @param lines
     *            int: maximum number of lines
     *
     * @return AutofitHelper for chaining
     */
    public AutofitHelper setMaxLines(int lines) {
        if (maxLines != lines) {
            maxLines = lines;
            autofit();
        }

        return this;
    }

    /**
     * Sets the maximum text size of autofit in SP.
     *
     * @param maxTextSize
     *            float: text size in sp
     *
     * @return AutofitHelper for chaining
     */
    public AutofitHelper setMaxTextSizeSp(float maxTextSize) {
        // The value is converted from sp to px using the display metrics.
        return setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    /**
     * Sets the maximum text size of autofit
     *
     * @param unit
     *            A unit to interpret the maxTextSize value
     * @param maxTextSize
     *            float: upper bounds value of autofit
     *
     * @return AutofitHelper for chaining
     */
    public AutofitHelper setMaxTextSize(int unit, float maxTextSize) {
        Context context = textView.getContext();
        // Falls back to system display metrics when the view has no context.
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        applyMaxTextSizePx(TypedValue.applyDimension(unit, maxTextSize,
                r.getDisplayMetrics()));

        return this;
    }

    /**
     * Sets the minimum text size of autofit
     *
     * @param unit
     *            A unit to interpret the minTextSize value
     * @param minTextSize
     *            float: underbounds value of autofit
     *
     * @return AutofitHelper for chaining
     */
    public AutofitHelper setMinTextSize(int unit, float minTextSize) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        applyMinTextSizePx(TypedValue.applyDimension(unit, minTextSize, r.getDisplayMetrics()));

        return this;
    }

    /**
     * Set's the minimum resolution precision.
     *
     * @param precision
     *            float: internal auto size precision
     *
     * @return AutofitHelper for chaining
     */
    @SuppressWarnings("UnusedReturnValue")
    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            autofit();
        }

        return this;
    }

    /**
     * Stores the text size that is restored when autofit is disabled.
     * Ignored while a resize is in progress.
     *
     * @param unit
     *            A unit to interpret the size value
     * @param size
     *            float: text size to apply
     */
    public void setBaseTextSize(int unit, float size) {
        if (resizing) {
            return;
        }

        Context context = textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }

        applyBaseTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }

    /**
     * Creates an AutofitHelper. Reads minTextSize and precision from the attributes and enables
     * autofit unless the attributes disable it.
     *
     * @param view <code>TextView</code> View to modify
     * @param attrs <code>AttributeSet</code> Attributes to modify properties of AutofitTextView
     * @param defStyle <code>int</code> Style value
     *
     * @return AutofitHelper helper that manages resizing behavior
     */
    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(view);
        boolean resize = true;

        if (attrs != null) {
            Context context = view.getContext();

            // Get the min text size default from the helper
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);

            // Get the enabled value
            resize = a.getBoolean(R.styleable.AutofitTextView_sizeToFit, true);

            // Get the min text size from the attributes
            minTextSize = a.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);

            // Get the precision from the attributes
            precision = a.getFloat(R.styleable.AutofitTextView_precision, precision);

            a.recycle();

            // autofit itself does not check enabled, so these setters refit at once if the values
            // differ. Until the view has a width they return early.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                  .setPrecision(precision);

        }

        // enabled starts false, so true attaches the listeners. False leaves everything detached
        // and does not reapply baseTextSize.
        return helper.setEnabled(resize);
    }
}
