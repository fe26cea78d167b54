// Stand-in for NCalendar (com.necer): the calendar's display state.
package com.necer.enumeration;

public enum CalendarState {
    MONTH, WEEK
}
