/*
 * Bottom-sheet dialog with three wheel pickers and two tabs, used to choose either a start and end
 * date or a date plus a time of day. show picks the mode from how many time strings it receives,
 * seeds the selected fields, fills the pickers and wires their listeners. Each picker change
 * updates the active tab's field, refills dependent pickers and rebuilds the shown text. Switching
 * tabs refills all three pickers from the other tab's fields. Pressing OK reformats the texts
 * through DateUtil, checks their order in range mode and passes both strings to the callback.
 */
package com.ixrevo.Utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.TimeSelectorPopup;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zihao.city.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeSelectorDialog {
    private Context context;
    private AutoRelativeLayout bottomLayout;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * These hold the second set of values. In date-only mode they store hour, minute and second
     * instead of year, month and day, and the pickers are refilled to match.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private String startTimeText;
    private String endTimeText;
    private List<String> yearOptions = new ArrayList<>();
    /**
     * Records which tab the three pickers currently show and edit. Every populate and selection
     * handler branches on it.
     */
    private boolean isStartSelected = true;
    private TextView timeView;
    private PickerView yearPicker;
    private PickerView monthPicker;
    private PickerView dayPicker;
    private TextViewClick startView;
    private TextViewClick endView;
    private Dialog dialog;
    /**
     * True when show receives exactly one time string and false for zero or two or more. A null
     * array leaves the previous value, which starts as true. In date-only mode the end tab edits
     * the time of day of the same moment instead of a second date.
     */
    private boolean isDateOnly = true;
    private ImageView handleView;
    private TextViewClick okView;
    private List<String> yearItems = new ArrayList<>();
    private List<String> monthItems = new ArrayList<>();
    private List<String> dayItems = new ArrayList<>();
    public boolean autoDismiss = false;
    /**
     * Set by show. When true the tab row is hidden and only the start text is displayed.
     */
    public boolean hideTabs = false;

    /**
     * Handles both tabs, OK, the handle and cancel. Tapping a tab restyles the tab pair and
     * refills the pickers from that tab's fields.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvc_start:
                    isStartSelected = true;
                    startView.setBackgroundResource(R.drawable.book_time_left_on);
                    endView.setBackgroundResource(R.drawable.book_time_right_off);
                    startView.setTextColor(context.getResources().getColor(R.color.white));
                    endView.setTextColor(context.getResources().getColor(cn.udesk.R.color.title));
                    refreshPickers();
                    break;
                case R.id.tvc_end:
                    // In range mode, opening the end tab directly also relabels OK, so the next OK
                    // press confirms instead of just advancing to the end tab.
                    if (!isDateOnly) {
                        okView.setText("完成");
                    }
                    isStartSelected = false;
                    startView.setBackgroundResource(R.drawable.book_time_left_off);
                    endView.setBackgroundResource(R.drawable.book_time_right_on);
                    startView.setTextColor(context.getResources().getColor(cn.udesk.R.color.title));
                    endView.setTextColor(context.getResources().getColor(R.color.white));
                    refreshPickers();
                    break;
                case R.id.tvc_ok:
                    // In range mode, the first OK press on the start tab only moves to the end
                    // tab. The label check stops this from repeating once OK has been relabeled.
                    if (!isDateOnly && isStartSelected && !"完成".equals(okView.getText().toString())) {
                        okView.setText("完成");
                        isStartSelected = false;
                        startView.setBackgroundResource(R.drawable.book_time_left_off);
                        endView.setBackgroundResource(R.drawable.book_time_right_on);
                        startView.setTextColor(context.getResources().getColor(cn.udesk.R.color.title));
                        endView.setTextColor(context.getResources().getColor(R.color.white));
                        refreshPickers();
                        return;
                    }
                    boolean inOrder = false;
                    if (!isDateOnly) {
                        try {
                            // Both texts are reformatted before the string comparison below. If
                            // DateUtil throws, the display texts are compared as they are.
                            startTimeText = DateUtil.formatDateByFormat("yyyy-MM-dd", startTimeText, "yyyy年MM月dd日");
                            endTimeText = DateUtil.formatDateByFormat("yyyy-MM-dd ", endTimeText, "yyyy年MM月dd日");

                        } catch (Exception e) {

                        }
                    }
                    // String comparison follows date order only when the fields have equal width,
                    // as in "2024-03-05" sorting before "2024-03-10". Equal dates pass. The result
                    // is used only in range mode, and date-only mode always proceeds.
                    inOrder = endTimeText.compareTo(startTimeText) >= 0;
                    if (!isDateOnly ? inOrder : true) {
                        // Without a callback nothing is reported and the dialog stays open. The
                        // return still skips the error toast.
                        if (callback != null) {
                            try {
                                if (isDateOnly) {
                                    startTimeText = DateUtil.formatDateByFormat("yyyy-MM-dd", startTimeText, "yyyy年MM月dd日");
                                    endTimeText = DateUtil.formatDateByFormat("HH:mm:ss", endTimeText, "HH点mm分ss秒");
                                } else {
                                    startTimeText = DateUtil.formatDateByFormat("yyyy-MM-dd HH:mm:ss", startTimeText, "yyyy年MM月dd日");
                                    endTimeText = DateUtil.formatDateByFormat("yyyy-MM-dd HH:mm:ss", endTimeText, "yyyy年MM月dd日");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            callback.onTimeSelected(startTimeText, endTimeText);
                            dialog.dismiss();
                        }
                        return;
                    } else {
                        ToastUtils.showToast(context, "结束时间必须大于初始时间！");
                    }
                    break;
                // The handle and the cancel text both close the dialog without reporting a
                // selection.
                case R.id.handle:
                case R.id.tv_cancle:
                    dialog.dismiss();
                    break;
            }
        }
    };


    /**
     * Receives the start and end strings when the user confirms.
     */
    private TimeSelectorPopup.TimeSelectListener callback;

    public TimeSelectorDialog(Context context) {
        this.context = context;
    }

    /**
     * Refills all three pickers for the active tab. Days are built from that tab's own year and
     * month, so the day count matches the right month.
     */
    private void refreshPickers() {
        populateYears();
        populateMonths();
        if (isStartSelected) {
            populateDays(selectedYear, selectedMonth);

        } else {
            populateDays(endYear, endMonth);
        }
    }

    /**
     * Picker values are numeric strings, so Integer.valueOf parses them directly, including "00"
     * as 0 on the hour wheel. Days are refilled because the month length can change with the year,
     * for example February in a leap year.
     */
    private void onYearSelected(String year) {
        if (isStartSelected) {
            selectedYear = Integer.valueOf(year);
            populateDays(selectedYear, selectedMonth);
        } else {
            endYear = Integer.valueOf(year);
            populateDays(endYear, endMonth);
        }
        updateTimeText();
    }

    private void onMonthSelected(String month) {
        if (isStartSelected) {
            selectedMonth = Integer.valueOf(month);
            populateDays(selectedYear, selectedMonth);
        } else {
            endMonth = Integer.valueOf(month);
            populateDays(endYear, endMonth);
        }
        updateTimeText();
    }

    /**
     * The day does not affect the other pickers, so only the field and the text change.
     */
    private void onDaySelected(String day) {
        if (isStartSelected) {
            selectedDay = Integer.valueOf(day);
        } else {
            endDay = Integer.valueOf(day);
        }
        updateTimeText();
    }

    /**
     * Fills the third wheel with the days of the given month, or with seconds 0 to 59 on the time
     * tab in date-only mode. The stored day is clamped to the month length, for example a selected
     * 31 becomes 30 after switching to April, so setSelected names an existing entry.
     */
    private void populateDays(int year, int month) {

        if (isDateOnly) {
            if (isStartSelected) {
                dayItems.clear();
                int days = DateUtil.calDayByYearAndMonth(year + "", month + "");
                selectedDay = Math.min(selectedDay, days);
                for (int i = 0; i < days; i++) {
                    dayItems.add((i + 1) + "");
                }
                dayPicker.setData(dayItems);
            } else {
                // Seconds go into a separate list, and dayItems is left untouched.
                ArrayList items = new ArrayList<>();
                for (int i = 0; i < 60; i++) {
                    items.add(i + "");
                }
                dayPicker.setData(items);
            }
        } else {
            dayItems.clear();
            int days = DateUtil.calDayByYearAndMonth(year + "", month + "");
            if (isStartSelected) {
                selectedDay = Math.min(selectedDay, days);
            } else {
                endDay = Math.min(endDay, days);
            }
            for (int i = 0; i < days; i++) {
                dayItems.add((i + 1) + "");
            }
            dayPicker.setData(dayItems);
        }

        if (isStartSelected) {
            dayPicker.setSelected(selectedDay + "");
        } else {
            dayPicker.setSelected(endDay + "");
        }
    }

    /**
     * Fills the middle wheel with months 1 to 12, or with minutes 0 to 59 on the time tab in
     * date-only mode, then selects the active tab's value.
     */
    private void populateMonths() {
        if (isDateOnly) {
            if (isStartSelected) {
                monthItems.clear();
                for (int i = 1; i < 13; i++) {
                    monthItems.add(i + "");
                }
                monthPicker.setData(monthItems);
            } else {
                ArrayList items = new ArrayList<>();
                for (int i = 0; i < 60; i++) {
                    items.add(i + "");
                }
                monthPicker.setData(items);
            }
        } else {
            monthItems.clear();
            for (int i = 1; i < 13; i++) {
                monthItems.add(i + "");
            }
            monthPicker.setData(monthItems);
        }

        if (isStartSelected) {
            monthPicker.setSelected(selectedMonth + "");
        } else {
            monthPicker.setSelected(endMonth + "");
        }
    }

    /**
     * Fills the first wheel with years, or with hours on the time tab in date-only mode. Years
     * come from yearOptions when that list is non-null and non-empty. Otherwise 100 years around
     * now are generated, for example 1975 to 2074 when the current year is 2025.
     */
    private void populateYears() {

        if (isDateOnly) {
            if (isStartSelected) {

                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                if (yearOptions != null && yearOptions.size() > 0) {
                    yearItems = yearOptions;
                } else {
                    yearItems.clear();
                    for (int i = 0; i < 100; i++) {
                        yearItems.add((currentYear - 50 + i) + "");
                    }
                }
                yearPicker.setData(yearItems);
            } else {
                ArrayList items = new ArrayList<>();
                // Hours run from 1 to 23, then "00" last, 24 entries in all, so midnight is listed
                // as "00" rather than "0".
                for (int i = 0; i < 24; i++) {
                    if (i != 23) {
                        items.add((i + 1) + "");
                    } else {
                        items.add(("00"));
                    }
                }
                yearPicker.setData(items);
            }
        } else {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            if (yearOptions != null && yearOptions.size() > 0) {
                yearItems = yearOptions;
            } else {
                yearItems.clear();
                for (int i = 0; i < 100; i++) {
                    yearItems.add((currentYear - 50 + i) + "");
                }
            }
            yearPicker.setData(yearItems);
        }

        if (isStartSelected) {
            yearPicker.setSelected(selectedYear + "");
        } else {
            // Since midnight is listed as "00", an hour of 0 must be selected by that label. Other
            // hours match their plain number.
            yearPicker.setSelected(isDateOnly && endYear == 0 ? "00" : endYear + "");
        }
    }

    /**
     * Rebuilds the display strings from the fields without zero padding, for example 2024年3月5日,
     * and 9点5分0秒 for the time part in date-only mode. OK later reformats and compares these same
     * strings.
     */
    private void updateTimeText() {
        startTimeText = selectedYear + "年" + selectedMonth + "月" + selectedDay + "日";

        if (isDateOnly) {
            endTimeText = endYear + "点" + endMonth + "分" + endDay + "秒";

            timeView.setText(hideTabs ? startTimeText : (startTimeText + " " + endTimeText));
        } else {
            endTimeText = endYear + "年" + endMonth + "月" + endDay + "日";

            timeView.setText(hideTabs ? startTimeText : (startTimeText + "--" + endTimeText));
        }
    }


    public void setCallback(TimeSelectorPopup.TimeSelectListener callback) {
        this.callback = callback;
    }

    /**
     * Builds, configures and shows the dialog, then returns it so the caller can dismiss it. time
     * holds one string for date-only mode, or start and end strings for a range. Each string is
     * parsed first as a date-time and then as a date. If it is empty or cannot be parsed, the
     * current moment is used.
     */
    public Dialog show(boolean hideTabs, List<String> yearOptions, String... time) {
        this.hideTabs = hideTabs;
        this.yearOptions = yearOptions;
        View contentView = LayoutInflater.from(context).inflate(R.layout.article_editactivity_timeselector, null);
        TextView cancelView = contentView.findViewById(R.id.tv_cancle);
        bottomLayout = contentView.findViewById(R.id.all_bottom);
        handleView = contentView.findViewById(R.id.handle);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        View layout_content = contentView.findViewById(R.id.layout_content);

        timeView = contentView.findViewById(R.id.tv_show_time);
        startView = contentView.findViewById(R.id.tvc_start);
        endView = contentView.findViewById(R.id.tvc_end);
        okView = contentView.findViewById(R.id.tvc_ok);

        View view = contentView.findViewById(R.id.all_tab);
        view.setVisibility(hideTabs ? View.GONE : View.VISIBLE);

        // A null array leaves isDateOnly unchanged, and a zero-length array selects range mode.
        if (time != null) {
            if (time.length == 1) {
                isDateOnly = true;
            } else {
                isDateOnly = false;
            }
        }

        yearPicker = contentView.findViewById(R.id.pv_year);
        monthPicker = contentView.findViewById(R.id.pv_month);
        dayPicker = contentView.findViewById(R.id.pv_day);
        String startText = "";
        String endText = "";

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        if (time != null && time.length > 0) {
            startText = time[0];
            if (!TextUtils.isEmpty(startText)) {
                try {
                    Date date = DateUtil.parseDatetime(startText);
                    startTime.setTime(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Date date = DateUtil.parseDate(startText);
                        startTime.setTime(date);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            if (time.length > 1) {
                endText = time[1];
                if (!TextUtils.isEmpty(endText)) {
                    try {
                        Date date = DateUtil.parseDatetime(endText);
                        endTime.setTime(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Date date = DateUtil.parseDate(endText);
                            endTime.setTime(date);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }

        selectedYear = startTime.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January's 0 becomes 1 to match the 1 to 12 picker
        // labels.
        selectedMonth = startTime.get(Calendar.MONTH) + 1;
        selectedDay = startTime.get(Calendar.DAY_OF_MONTH);
        endYear = endTime.get(Calendar.YEAR);
        endMonth = endTime.get(Calendar.MONTH) + 1;
        endDay = endTime.get(Calendar.DAY_OF_MONTH);

        // In date-only mode the end fields take the hour, minute and second of the start moment,
        // so both tabs describe one moment.
        if (isDateOnly) {
            endYear = startTime.get(Calendar.HOUR_OF_DAY);
            endMonth = startTime.get(Calendar.MINUTE);
            endDay = startTime.get(Calendar.SECOND);
        }

        // The start tab is always active on opening, even if the last showing ended on the end
        // tab.
        isStartSelected = true;
        populateYears();
        populateMonths();
        populateDays(selectedYear, selectedMonth);
        updateTimeText();
        monthPicker.setSelected(selectedMonth + "");
        dayPicker.setSelected(selectedDay + "");

        if (isDateOnly) {
            startView.setText("日期");
            endView.setText("时间");
        } else {
            startView.setText("初始");
            endView.setText("结束");
        }
        startView.setOnClickListener(clickListener);
        endView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);
        handleView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

        yearPicker.setOnSelectListener(text -> onYearSelected(text));
        monthPicker.setOnSelectListener(text -> onMonthSelected(text));
        dayPicker.setOnSelectListener(text -> onDaySelected(text));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // set dialog bottom and width
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // setLayout below then replaces the height with WRAP_CONTENT, so the sheet spans the full
        // width at the bottom and sizes to its content.
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
        return dialog;
    }

}
