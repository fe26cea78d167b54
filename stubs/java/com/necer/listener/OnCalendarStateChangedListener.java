// Stand-in for NCalendar (com.necer): called when the calendar switches between month and week view.
package com.necer.listener;

import com.necer.enumeration.CalendarState;

public interface OnCalendarStateChangedListener {
    void onCalendarStateChange(CalendarState calendarState);
}
