// Stand-in for NCalendar (com.necer) WeekBar: a row of seven weekday labels, set with setWeek(String[]).
package com.necer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {

    private static final String[] DEFAULT_WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBar(Context context) {
        this(context, null);
    }

    public WeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWeek(DEFAULT_WEEK);
    }

    public void setWeek(String[] week) {
        removeAllViews();
        if (week == null) {
            return;
        }
        for (String day : week) {
            TextView label = new TextView(getContext());
            label.setText(day);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.parseColor("#666666"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
