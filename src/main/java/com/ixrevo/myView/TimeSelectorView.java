/*
 * Lays out two date buttons in one row and runs the pick cycle. A click calls pick, which opens a
 * DatePickerDialog on the button's current date and, when restricted, limits it to
 * minDate..maxDate. The dialog callback formats the chosen day and passes it to onPicked, which
 * clamps it, keeps start not after end and reports both texts. The button texts are the only
 * record of the current range. minDate and maxDate are fixed by the first setBtnStart and
 * setBtnEnd calls.
 */
package com.ixrevo.myView;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date range picker: a start button and an end button ("yyyy-MM-dd") with "至" between them. A
 * tap on a button opens a date picker; the picked date replaces the button's text and the
 * listener hears onTimeSelect(start, end). The start can't be after the end (and the end not
 * before the start): such a pick moves the other date along. With setIsRestrict(true) the picks
 * are kept inside the range set by the first setBtnStart/setBtnEnd calls.
 */
public class TimeSelectorView extends LinearLayout {

    public interface OnTimeSelectListener {
        void onTimeSelect(String startTime, String endTime);
    }

    private static final String FORMAT = "yyyy-MM-dd";

    private final TextView btnStart;
    private final TextView btnEnd;
    private OnTimeSelectListener listener;
    private boolean restrict;
    /**
     * Null until the first setBtnStart and never changed after. An empty value there means no
     * lower bound, because parse returns null for it and onPicked skips it.
     */
    private String minDate;
    private String maxDate;

    public TimeSelectorView(Context context) {
        this(context, null);
    }

    public TimeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnStart = makeButton(context);
        btnEnd = makeButton(context);
        TextView to = new TextView(context);
        to.setText("至");
        to.setTextColor(0xff666666);
        to.setPadding(dp(8), 0, dp(8), 0);
        // Zero width with weight 1 gives both buttons equal shares of the space the label leaves.
        addView(btnStart, new LayoutParams(0, dp(36), 1));
        addView(to, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnEnd, new LayoutParams(0, dp(36), 1));
        btnStart.setOnClickListener(v -> pick(true));
        btnEnd.setOnClickListener(v -> pick(false));
    }

    public void setBtnStart(CharSequence date) {
        // A null date shows as empty text, which every check here reads as no date.
        String text = date == null ? "" : date.toString();
        btnStart.setText(text);
        // Only the first call sets the bound; later calls just change the text.
        if (minDate == null) {
            minDate = text;
        }
    }

    public void setBtnEnd(CharSequence date) {
        String text = date == null ? "" : date.toString();
        btnEnd.setText(text);
        if (maxDate == null) {
            maxDate = text;
        }
    }

    public String getStartTime() {
        return btnStart.getText().toString();
    }

    public String getEndTime() {
        return btnEnd.getText().toString();
    }

    /** true: dates can only be picked inside the first start..end range given. */
    public void setIsRestrict(boolean restrict) {
        this.restrict = restrict;
    }

    public void setClickListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private void pick(final boolean start) {
        Calendar c = Calendar.getInstance();
        // Empty or unparsable text leaves the dialog opening on today.
        Date current = parse(start ? getStartTime() : getEndTime());
        if (current != null) {
            c.setTime(current);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Clears every field before setting the day, so no time of day from now stays in the
            // value; the dialog's month is 0-based, like Calendar's.
            picked.clear();
            picked.set(year, month, day);
            onPicked(start, format(picked.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (restrict) {
            Date min = parse(minDate);
            Date max = parse(maxDate);
            if (min != null) {
                dialog.getDatePicker().setMinDate(min.getTime());
            }
            if (max != null) {
                // The parsed bound falls at midnight, so adding 86,399,999 ms lets the whole last
                // day be chosen.
                dialog.getDatePicker().setMaxDate(max.getTime() + 24L * 3600 * 1000 - 1);
            }
        }
        dialog.show();
    }

    /** Applies a picked date (yyyy-MM-dd) to the start or end button and reports the range. */
    public void onPicked(boolean start, String date) {
        if (restrict) {
            // Plain string order works because zero-padded yyyy-MM-dd text sorts in date order; a
            // date outside the range is replaced by the bound itself.
            if (minDate != null && !minDate.isEmpty() && date.compareTo(minDate) < 0) {
                date = minDate;
            }
            if (maxDate != null && !maxDate.isEmpty() && date.compareTo(maxDate) > 0) {
                date = maxDate;
            }
        }
        if (start) {
            btnStart.setText(date);
            // An empty end gives nothing to compare against, so it stays empty.
            if (getEndTime().length() > 0 && date.compareTo(getEndTime()) > 0) {
                btnEnd.setText(date);
            }
        } else {
            btnEnd.setText(date);
            // A new end earlier than the start pulls the start back to the same day.
            if (getStartTime().length() > 0 && date.compareTo(getStartTime()) < 0) {
                btnStart.setText(date);
            }
        }
        if (listener != null) {
            // Both texts are sent even when one of them is still empty.
            listener.onTimeSelect(getStartTime(), getEndTime());
        }
    }

    private static Date parse(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        try {
            // Both parse and format build a new formatter each call instead of sharing one.
            return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(date);
    }

    private TextView makeButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTextColor(0xff333333);
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(dp(1), 0xffdddddd);
        bg.setCornerRadius(dp(4));
        button.setBackground(bg);
        return button;
    }

    private int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 1 dp at density 1.5 gives 2.0, so 2 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
