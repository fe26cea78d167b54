// Stand-in for NCalendar (com.necer) CalendarAdapter, under the name the app extends: a(context) makes one day
// cell; the calendar binds each shown day through b (a day of the shown month), e (today), d (a day of the month
// before or after) or c (a day outside the allowed range). The list holds the checked dates.
package com.necer.d;

import android.content.Context;
import android.view.View;

import org.joda.time.LocalDate;

import java.util.List;

public abstract class a_2 {

    public abstract View a(Context context);

    public abstract void b(View view, LocalDate localDate, List<LocalDate> checkedDates);

    public void c(View view, LocalDate localDate) {
        view.setEnabled(false);
    }

    public abstract void d(View view, LocalDate localDate, List<LocalDate> checkedDates);

    public abstract void e(View view, LocalDate localDate, List<LocalDate> checkedDates);
}
