// Stand-in for NCalendar (com.necer) date utilities, under the name the app calls: m(LocalDate) tells whether the
// date is today.
package com.necer.utils;

import org.joda.time.LocalDate;

public class c_2 {

    private c_2() {
    }

    public static boolean m(LocalDate localDate) {
        return localDate != null && localDate.equals(new LocalDate());
    }
}
