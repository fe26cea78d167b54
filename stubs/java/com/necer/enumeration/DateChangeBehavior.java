// Stand-in for NCalendar (com.necer): what made the shown date change.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, API, CLICK, PAGE
}
