/*
 * Collects dialog settings in fields through chained setters and turns them into views only in
 * show(). show() builds a white rounded card holding a title, a message and a button row, and puts
 * it in a plain Dialog four fifths of the screen wide. That Dialog sits in one field that
 * isShowing, dismiss and every button read. A show while already showing does nothing; a show
 * after a close builds a new Dialog from the current fields.
 */
package com.ixrevo.myView.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder of a simple alert: title, message and up to two buttons. build(), builder() and
 * create() start the chain; a button click closes the dialog and then runs its listener. Lines
 * and buttons that were not set stay hidden; without any button the dialog gets a "确定" one.
 */
public class DialogBuilder {

    protected final Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Passed to Dialog.setCancelable, which decides whether the back key may close the dialog.
     */
    private boolean cancelable = true;
    /**
     * Null until the first show; each show that builds replaces it.
     */
    private Dialog dialog;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * build, builder and create reset nothing, so a reused builder keeps its earlier settings.
     */
    public DialogBuilder build() {
        return this;
    }

    public DialogBuilder builder() {
        return this;
    }

    public DialogBuilder create() {
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Same as setMessage.
     */
    public DialogBuilder setMsg(String message) {
        return setMessage(message);
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder show() {
        // Stops a second window from stacking on one that is open.
        if (dialog != null && dialog.isShowing()) {
            return this;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        card.setBackground(bg);
        int pad = (int) (20 * density);
        // The bottom padding is only 8 dp because the 44 dp button row supplies the space below
        // the text.
        card.setPadding(pad, pad, pad, (int) (8 * density));

        // TextUtils.isEmpty treats null and "" alike, so an unset title adds no view and leaves no
        // gap.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(0xff333333);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(0xff666666);
            messageView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (10 * density);
            card.addView(messageView, lp);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (44 * density));
        buttonsLp.topMargin = (int) (12 * density);
        card.addView(buttons, buttonsLp);
        // Added first, so the negative button sits on the left.
        if (!TextUtils.isEmpty(negativeText)) {
            buttons.addView(button(negativeText, 0xff999999, negativeListener),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Both texts set gives two buttons; only negative gives one on the left; neither gives a
        // single "确定" that runs positiveListener if one was set.
        if (!TextUtils.isEmpty(positiveText) || TextUtils.isEmpty(negativeText)) {
            buttons.addView(button(TextUtils.isEmpty(positiveText) ? "确定" : positiveText, 0xffff6a4d, positiveListener),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        dialog = new Dialog(context);
        // Must come before setContentView, since window features can't be requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(card);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window shows the card's rounded corners instead of the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // On a 1080 px wide screen the dialog is 864 px wide; its height follows the content.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(cancelable);
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView button(String text, int color, final View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setOnClickListener(v -> {
            // Closes before the listener runs, so a listener that calls show() again sees the
            // dialog closed and gets a new one.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return button;
    }
}
