// Stand-in for NCalendar (com.necer): how clicks select dates.
package com.necer.enumeration;

public enum CheckModel {
    SINGLE_DEFAULT_UNCHECKED, SINGLE_DEFAULT_CHECKED, MULTIPLE
}
