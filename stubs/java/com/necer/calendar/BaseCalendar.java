// Stand-in for NCalendar (com.necer) BaseCalendar: a Sunday-first grid of day cells showing one month (six rows)
// or one week (one row). Cells come from the app's adapter (com.necer.d.a_2); a click checks the day and calls the
// changed listener with CLICK, a horizontal swipe pages (PAGE), and s(year, month) jumps (API).
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.necer.d.a_2;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.listener.OnCalendarStateChangedListener;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, where the calendar pages as a ViewPager and Miui9Calendar stacks a month and
 * a week calendar that fold into each other under an animated drag, this stub is a single grid. It
 * pages only on a fling, rebuilds its cells at once with no animation, and switches between month
 * and week view only through B() and C().
 */
public class BaseCalendar extends ViewGroup {

    private static final int COLUMNS = 7;
    private static final int MONTH_ROWS = 6;

    private final List<View> cells = new ArrayList<>();
    private final List<LocalDate> cellDates = new ArrayList<>();
    private final List<LocalDate> checkedDates = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private float downY;

    private a_2 calendarAdapter;
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_UNCHECKED;
    private CalendarState calendarState = CalendarState.MONTH;
    private OnCalendarChangedListener onCalendarChangedListener;
    private OnCalendarStateChangedListener onCalendarStateChangedListener;
    private boolean weekHoldEnable;
    private boolean initialized;
    /** First day of the shown month. */
    private LocalDate shownMonth = new LocalDate().withDayOfMonth(1);
    /** First day (Sunday) of the shown week. */
    private LocalDate shownWeek = sundayOf(new LocalDate());

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    page(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
        rebuildCells();
    }

    private static LocalDate sundayOf(LocalDate date) {
        int dayOfWeek = date.getDayOfWeek(); // Monday = 1 ... Sunday = 7
        return dayOfWeek == DateTimeConstants.SUNDAY ? date : date.minusDays(dayOfWeek);
    }

    public CalendarState getCalendarState() {
        return calendarState;
    }

    public void setCheckMode(CheckModel checkModel) {
        this.checkModel = checkModel;
    }

    public void setCalendarAdapter(a_2 adapter) {
        this.calendarAdapter = adapter;
        rebuildCells();
    }

    /** Checks the given "yyyy-MM-dd" dates (replacing the checked set); an empty list clears it. */
    public void setCheckedDates(List<String> dates) {
        checkedDates.clear();
        if (dates != null) {
            for (String date : dates) {
                try {
                    checkedDates.add(LocalDate.parse(date));
                } catch (IllegalArgumentException ignored) {
                    // not a date: skipped
                }
            }
        }
        bindCells();
    }

    /**
     * The flag is only stored and never read here. In the library it holds the calendar in week
     * view so that a drag cannot open month view.
     */
    public void setWeekHoldEnable(boolean weekHoldEnable) {
        this.weekHoldEnable = weekHoldEnable;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.onCalendarChangedListener = listener;
    }

    public void setOnCalendarStateChangedListener(OnCalendarStateChangedListener listener) {
        this.onCalendarStateChangedListener = listener;
    }

    /** Switches to month view. */
    public void B() {
        setState(CalendarState.MONTH);
    }

    /** Switches to week view, showing the week of the checked date, or of today in the shown month, or the month's first week. */
    public void C() {
        setState(CalendarState.WEEK);
    }

    /** Jumps to the given year and month (1-based). */
    public void s(int year, int month) {
        LocalDate target = new LocalDate(year, month, 1);
        showMonth(target);
        notifyChanged(target, DateChangeBehavior.API);
    }

    /** Rebinds every cell (after the adapter's data changed). */
    public void z() {
        bindCells();
    }

    private void setState(CalendarState state) {
        if (calendarState == state) {
            return;
        }
        calendarState = state;
        if (state == CalendarState.WEEK) {
            LocalDate anchor = firstCheckedIn(shownMonth);
            if (anchor == null) {
                LocalDate today = new LocalDate();
                anchor = sameMonth(today, shownMonth) ? today : shownMonth;
            }
            shownWeek = sundayOf(anchor);
        } else {
            // Back to month view: the month of the checked day in the shown week, else the shown month if the
            // week touches it, else the month the week starts in.
            LocalDate checked = firstCheckedIn(null);
            if (checked != null && sameWeek(checked, shownWeek)) {
                shownMonth = checked.withDayOfMonth(1);
            } else if (!sameMonth(shownWeek, shownMonth) && !sameMonth(shownWeek.plusDays(6), shownMonth)) {
                shownMonth = shownWeek.withDayOfMonth(1);
            }
        }
        rebuildCells();
        if (onCalendarStateChangedListener != null) {
            onCalendarStateChangedListener.onCalendarStateChange(state);
        }
    }

    private LocalDate firstCheckedIn(LocalDate month) {
        for (LocalDate date : checkedDates) {
            if (month == null || sameMonth(date, month)) {
                return date;
            }
        }
        return null;
    }

    private static boolean sameMonth(LocalDate a, LocalDate b) {
        return a.getYear() == b.getYear() && a.getMonthOfYear() == b.getMonthOfYear();
    }

    private static boolean sameWeek(LocalDate date, LocalDate sunday) {
        return !date.isBefore(sunday) && date.isBefore(sunday.plusDays(7));
    }

    private void showMonth(LocalDate firstOfMonth) {
        shownMonth = firstOfMonth.withDayOfMonth(1);
        if (calendarState == CalendarState.WEEK) {
            shownWeek = sundayOf(shownMonth);
        }
        rebuildCells();
    }

    /** Moves one month (month view) or one week (week view) forward or back, as a swipe does. */
    private void page(int direction) {
        LocalDate changed;
        if (calendarState == CalendarState.WEEK) {
            shownWeek = shownWeek.plusWeeks(direction);
            LocalDate checked = firstCheckedIn(null);
            changed = checked != null && sameWeek(checked, shownWeek) ? checked : shownWeek;
            shownMonth = changed.withDayOfMonth(1);
        } else {
            shownMonth = shownMonth.plusMonths(direction);
            LocalDate checked = firstCheckedIn(shownMonth);
            changed = checked != null ? checked : shownMonth;
        }
        if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED) {
            checkedDates.clear();
            checkedDates.add(changed);
        }
        rebuildCells();
        notifyChanged(changed, DateChangeBehavior.PAGE);
    }

    private void onDateClicked(LocalDate date) {
        if (checkModel == CheckModel.MULTIPLE) {
            if (!checkedDates.remove(date)) {
                checkedDates.add(date);
            }
        } else {
            checkedDates.clear();
            checkedDates.add(date);
        }
        if (calendarState == CalendarState.MONTH && !sameMonth(date, shownMonth)) {
            shownMonth = date.withDayOfMonth(1);
            rebuildCells();
        } else {
            shownMonth = date.withDayOfMonth(1);
            bindCells();
        }
        notifyChanged(date, DateChangeBehavior.CLICK);
    }

    private void notifyChanged(LocalDate date, DateChangeBehavior behavior) {
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onCalendarChange(this, date.getYear(), date.getMonthOfYear(), date, behavior);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            initialized = true;
            LocalDate today = new LocalDate();
            if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED && checkedDates.isEmpty()) {
                checkedDates.add(today);
                bindCells();
            }
            notifyChanged(sameMonth(today, shownMonth) ? today : shownMonth, DateChangeBehavior.INITIALIZE);
        }
    }

    /** Makes the cells for the shown page and binds them. */
    private void rebuildCells() {
        removeAllViews();
        cells.clear();
        cellDates.clear();
        LocalDate first = calendarState == CalendarState.WEEK ? shownWeek : sundayOf(shownMonth);
        int count = calendarState == CalendarState.WEEK ? COLUMNS : COLUMNS * MONTH_ROWS;
        for (int i = 0; i < count; i++) {
            final LocalDate date = first.plusDays(i);
            View cell = calendarAdapter != null ? calendarAdapter.a(getContext()) : new TextView(getContext());
            cell.setOnClickListener(v -> onDateClicked(date));
            cells.add(cell);
            cellDates.add(date);
            addView(cell);
        }
        bindCells();
    }

    private void bindCells() {
        LocalDate today = new LocalDate();
        LocalDate refMonth = calendarState == CalendarState.WEEK ? null : shownMonth;
        List<LocalDate> checked = new ArrayList<>(checkedDates);
        for (int i = 0; i < cells.size(); i++) {
            View cell = cells.get(i);
            LocalDate date = cellDates.get(i);
            // This stub never calls the adapter's c() for a day outside an allowed date range.
            // Every shown day is bound through e, b or d. The library binds days outside its start
            // and end dates as disabled.
            if (calendarAdapter == null) {
                ((TextView) cell).setText(String.valueOf(date.getDayOfMonth()));
            } else if (date.equals(today)) {
                calendarAdapter.e(cell, date, checked);
            } else if (refMonth == null || sameMonth(date, refMonth)) {
                calendarAdapter.b(cell, date, checked);
            } else {
                calendarAdapter.d(cell, date, checked);
            }
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = Math.max(1, cells.size() / COLUMNS);
        int cellWidth = width / COLUMNS;
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = cellWidth * rows;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        int cellHeight = height / rows;
        for (View cell : cells) {
            cell.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rows = Math.max(1, cells.size() / COLUMNS);
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / rows;
        for (int i = 0; i < cells.size(); i++) {
            int left = (i % COLUMNS) * cellWidth;
            int top = (i / COLUMNS) * cellHeight;
            cells.get(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
