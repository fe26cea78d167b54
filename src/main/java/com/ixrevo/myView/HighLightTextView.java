/*
 * Shows text with every occurrence of a keyword coloured, by wrapping it in an HTML font tag and
 * rendering the result with Html.fromHtml. highlight stores the text and keyword, then setHtmlText
 * builds the markup and sets it.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HighLightTextView extends AppCompatTextView {
    private String originalText;
    private String highlightKeyword;

    public HighLightTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HighLightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Rewrites originalText in place, so it holds the markup afterwards; exceptions from the
     * replacement or from HTML parsing are printed and swallowed.
     */
    private void setHtmlText(String color) {
        try {
            if (!TextUtils.isEmpty(originalText)){
                originalText = originalText.replace(highlightKeyword,wrapInFontColor(highlightKeyword,color));
            }

            if (!TextUtils.isEmpty(originalText)){
                setText(Html.fromHtml(originalText));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * With empty text nothing is set and the view keeps what it showed before; with an empty
     * keyword the text is shown as given, without HTML parsing.
     */
    public void highlight(CharSequence text,String highlightKeyword,String highlightColor) {
        originalText = text.toString();
        if (!TextUtils.isEmpty(originalText)){
        if (!TextUtils.isEmpty(highlightKeyword)){
            this.highlightKeyword = highlightKeyword;
            setHtmlText(highlightColor);
        }else {
            setText(text);
        }

        }
    }
    /**
     * For example, text "cat" with color "#FF0000" gives <font color="#FF0000">cat</font>; the
     * colour is inserted exactly as passed.
     */
    public String wrapInFontColor(String text, String color) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
