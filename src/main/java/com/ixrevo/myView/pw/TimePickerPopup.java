package com.ixrevo.myView.pw;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and then a time: setTime opens a date picker preset to the given
 * "yyyy-MM-dd HH:mm:ss" (now when empty or unreadable), then a time picker; the listener gets the
 * picked date ("yyyy-MM-dd") and time ("HH:mm:ss", seconds 00). Cancelling either picker reports
 * nothing.
 */
public class TimePickerPopup {

    public interface TimeSelectListener {
        void onTimeSelected(String date, String time);
    }

    private final Context context;
    private TimeSelectListener listener;

    public TimePickerPopup(Context context) {
        this.context = context;
    }

    public void setOnTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the pickers starting at time. */
    public void setTime(String time) {
        final Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(time)) {
            try {
                c.setTime(new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd",
                        Locale.getDefault()).parse(time));
            } catch (ParseException ignored) {
            }
        }
        new DatePickerDialog(context, (view, year, month, day) -> {
            c.set(year, month, day);
            new TimePickerDialog(context, (tp, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
                if (listener != null) {
                    listener.onTimeSelected(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime()),
                            new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(c.getTime()));
                }
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
