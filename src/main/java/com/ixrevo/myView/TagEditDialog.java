/*
 * Keeps the tags and creation time in its own fields, so they can be read and changed before,
 * during or after the dialog is shown. show() builds the whole view tree in code and a new Dialog
 * each time it is called while no dialog is showing. addTag and removeTag rebuild the chip row
 * once it exists. pickTime chains a date picker into a time picker and writes the result back to
 * createTime and the time line. Confirming adds any text still in the input, dismisses the dialog,
 * then passes copies to the Listener.
 */
package com.ixrevo.myView;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dialog to edit an article's tags and creation time before saving. The tags show as chips (a
 * tap on a chip removes it); a new tag is typed into the input line and added with "添加" (empty
 * and duplicate tags are ignored). The time ("yyyy-MM-dd HH:mm:ss") is changed through a date
 * and a time picker, unless the article already exists on the server (setHasArticleId(true)),
 * whose time stays fixed. "确定" closes the dialog and hands the tags and time to the Listener.
 */
public class TagEditDialog {

    /**
     * Receives a copy of the tag list and the time as a TIME_FORMAT string.
     */
    public interface Listener {
        void onConfirm(List<String> tags, String ctime);
    }

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Context context;
    private final String articleId;
    private final String type;
    private String createTime;
    private final List<String> tags = new ArrayList<>();
    private boolean hasArticleId;
    private Listener listener;
    private Dialog dialog;
    private LinearLayout chipRow;
    private TextView timeView;

    public TagEditDialog(Context context, String articleId, String type, String createTime, List<String> tags) {
        this.context = context;
        this.articleId = articleId;
        this.type = type;
        // A null or empty time falls back to the current moment, formatted with TIME_FORMAT in the
        // default locale.
        this.createTime = TextUtils.isEmpty(createTime)
                ? new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(new java.util.Date()) : createTime;
        // The given tags are copied into this list, so later changes to the caller's list do not
        // reach the dialog; null starts it empty.
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** true: the article exists already, so its creation time can't be changed. */
    public void setHasArticleId(boolean hasArticleId) {
        this.hasArticleId = hasArticleId;
        // Before show() there is no timeView, so only the flag is stored; show() applies it once
        // the time line exists.
        if (timeView != null) {
            timeView.setEnabled(!hasArticleId);
            // The locked time is greyed as well as disabled.
            timeView.setTextColor(hasArticleId ? 0xff999999 : 0xff333333);
        }
    }

    public List<String> getTags() {
        // Returns a copy, so callers cannot change the dialog's list.
        return new ArrayList<>(tags);
    }

    public String getCreateTime() {
        return createTime;
    }

    /** Adds a trimmed, non-empty tag that is not in the list yet; true when added. */
    public boolean addTag(String tag) {
        if (tag == null) {
            return false;
        }
        String t = tag.trim();
        // Duplicates are compared after trimming and case-sensitively: " a " matches "a", but "A"
        // does not.
        if (t.isEmpty() || tags.contains(t)) {
            return false;
        }
        tags.add(t);
        refreshChips();
        return true;
    }

    public void removeTag(String tag) {
        // Removes the first equal entry; an absent tag changes nothing but still rebuilds the
        // chips.
        tags.remove(tag);
        refreshChips();
    }

    public void show() {
        // Blocks a second dialog while one is up. After a dismissal, a new tree replaces chipRow
        // and timeView, and the kept tags and time fill it.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("标签与时间");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title, matchWrap());

        timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeView.setPadding(0, dp(12), 0, dp(8));
        timeView.setText(createTime);
        timeView.setOnClickListener(v -> pickTime());
        root.addView(timeView, matchWrap());
        // Applies a flag that may have been set before the time line existed.
        setHasArticleId(hasArticleId);

        HorizontalScrollView chipScroll = new HorizontalScrollView(context);
        chipRow = new LinearLayout(context);
        chipRow.setOrientation(LinearLayout.HORIZONTAL);
        chipScroll.addView(chipRow);
        root.addView(chipScroll, matchWrap());
        // Needed here because tags added before show() had no row to draw into.
        refreshChips();

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("输入标签");
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView add = new TextView(context);
        add.setText("添加");
        add.setTextColor(0xffff6a4d);
        add.setPadding(dp(12), dp(8), 0, dp(8));
        // The input clears only when the tag is accepted, so empty or duplicate text stays in the
        // box.
        add.setOnClickListener(v -> {
            if (addTag(input.getText().toString())) {
                input.setText("");
            }
        });
        inputRow.addView(add);
        root.addView(inputRow, matchWrap());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消", 0xff999999);
        cancel.setOnClickListener(v -> dismiss());
        TextView ok = button("确定", 0xffff6a4d);
        ok.setOnClickListener(v -> {
            // Text typed but not yet added is still kept on confirm; empty or duplicate text is
            // silently dropped.
            addTag(input.getText().toString());
            dismiss();
            if (listener != null) {
                // Passes a copy, so the listener does not share the dialog's list.
                listener.onConfirm(new ArrayList<>(tags), createTime);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, dp(44), 1));
        root.addView(buttons, matchWrap());

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Five sixths of the screen width, for example 900 px on a 1080 px screen, with the
            // height following the content.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 5 / 6,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void refreshChips() {
        // Before show() there is no row yet; the tag list itself is already updated.
        if (chipRow == null) {
            return;
        }
        chipRow.removeAllViews();
        for (final String tag : tags) {
            TextView chip = new TextView(context);
            chip.setText(tag + " ×");
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setTextColor(0xff666666);
            GradientDrawable chipBg = new GradientDrawable();
            chipBg.setColor(0xfff2f2f2);
            chipBg.setCornerRadius(dp(12));
            chip.setBackground(chipBg);
            chip.setPadding(dp(10), dp(4), dp(10), dp(4));
            // Each chip captures its own tag, and removal is by value, not by position.
            chip.setOnClickListener(v -> removeTag(tag));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(6);
            chipRow.addView(chip, lp);
        }
    }

    private void pickTime() {
        // Checked here as well as through the disabled view, so an existing article's time cannot
        // change.
        if (hasArticleId) {
            return;
        }
        final Calendar c = Calendar.getInstance();
        // The pickers open at the current createTime; if it fails to parse, they open at the
        // present moment.
        try {
            c.setTime(new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(createTime));
        } catch (ParseException | NullPointerException ignored) {
        }
        new DatePickerDialog(context, (view, year, month, day) -> {
            // The picker's month is zero-based, as Calendar expects, so it is passed through
            // unchanged.
            c.set(year, month, day);
            new TimePickerDialog(context, (tp, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                // Seconds are zeroed, so choosing 14:05 stores a time ending in "14:05:00".
                c.set(Calendar.SECOND, 0);
                createTime = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(c.getTime());
                if (timeView != null) {
                    timeView.setText(createTime);
                }
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private TextView button(String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(color);
        return b;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 6dp is 16.5 + 0.5, which becomes 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
