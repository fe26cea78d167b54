// Stand-in for NCalendar (com.necer) Miui9Calendar: the month/week calendar the app places in its layout; the
// behaviour is BaseCalendar's.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class Miui9Calendar extends BaseCalendar {

    public Miui9Calendar(Context context) {
        super(context);
    }

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Miui9Calendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
