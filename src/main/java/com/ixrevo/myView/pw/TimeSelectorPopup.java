/*
 * Builds a bottom sheet with three PickerViews that edit either a date and a time of day or a
 * start and end date, and reports the choice through TimeSelectListener. showWithMode picks the
 * mode from the number of times passed, seeds the selected and end fields, fills the pickers and
 * wires the listeners. setOnDismissListener has no effect until showWithMode has run. Picker
 * callbacks write into the start or end fields according to startSelected and redraw the summary
 * text. The OK button formats both strings, and in range mode compares them, before calling back;
 * every close runs the slide-down animation, which dismisses the window when it ends.
 */
package com.ixrevo.myView.pw;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zihao.city.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择弹窗
 */
@SuppressLint("InflateParams")
public class TimeSelectorPopup {
    private List<String> yearChoices;//年的选择项 由外部传入
    private List<String> yearItems;//年的集合
    private List<String> monthItems;//月的集合
    private List<String> dayItems;//日的集合
    private int selectedYear;//选中的年
    private int selectedMonth;//选中的月
    private int selectedDay;//选中的日
    /**
     * In single mode these three hold the hour, minute and second of the one chosen moment rather
     * than a second date, and the end tab's pickers then list hours, minutes and seconds.
     */
    private int endYear;//结束时间年
    private int endMonth;//结束时间月
    private int endDay;//结束时间日
    /**
     * True while the first tab is active; every update and pick method uses it to choose whether
     * the pickers show and write selectedYear/Month/Day or the end fields.
     */
    private boolean startSelected;
    /**
     * Set in showWithMode from the number of times passed: exactly one time gives single mode
     * (date plus time of day), any other count gives range mode (start and end date).
     */
    private boolean singleMode;//单时间模式

    private PopupWindow popupWindow;//主窗体
    private AutoRelativeLayout bottomLayout;//弹窗主体容器
    private TextViewClick startTab;
    private TextViewClick endTab;
    private TextViewClick okView;
    private PickerView yearPicker;
    private PickerView monthPicker;
    private PickerView dayPicker;
    private TextView timeText;//当前选择的时间
    private ImageView handleView;
    public int minYear;//最小日期（不写默认为1970年）
    /**
     * 0 means unset; updateYearItems then builds a 100-year list around the current year.
     */
    public int maxYear;//最大日期（不写默认为50年后）
    private String startTime, endTime;//应该传出去的时间
    private TimeSelectListener listener;//接口回调
    private Activity activity;

    public boolean skipWindowShow;//不要显示主界面
    public boolean dateOnly;//只要日期"2017年5月19日"
    public boolean hideDay;//只要年月

    public TimeSelectorPopup(Activity activity) {
        yearItems = new ArrayList<>();
        yearChoices = new ArrayList<>();
        monthItems = new ArrayList<>();
        dayItems = new ArrayList<>();
        startSelected = true;
        singleMode = true;
        this.skipWindowShow = false;
        this.dateOnly = false;
        this.hideDay = false;
        this.minYear = 1970;
        this.activity = activity;
    }


    /**
     * Fills the middle picker with months 1 to 12, except on the single-mode time tab, where it
     * lists minutes 0 to 59. The selection is then restored from selectedMonth or endMonth, and on
     * the time tab endMonth holds the minute.
     */
    private void updateMonthItems() {
        if (singleMode) {
            if (startSelected) {
                monthItems.clear();
                for (int i = 1; i < 13; i++) {
                    monthItems.add("" + i);

                }
                monthPicker.setData(monthItems);
            } else {
                List<String> minutsItems = new ArrayList<String>();
                for (int i = 0; i < 60; i++) {
                    minutsItems.add("" + i);
                }
                monthPicker.setData(minutsItems);
            }
        } else {
            monthItems.clear();
            for (int i = 1; i < 13; i++) {
                monthItems.add("" + i);

            }
            monthPicker.setData(monthItems);
        }
        if (startSelected) {
            monthPicker.setSelected("" + selectedMonth);
        } else {
            monthPicker.setSelected("" + endMonth);
        }
    }

    /**
     * Fills the first picker. A non-empty yearChoices list is copied as it is. Otherwise single
     * mode uses minYear..maxYear when maxYear is nonzero, and range mode always uses 100 entries,
     * so a current year Y gives Y-50 through Y+49. On the single-mode time tab it lists hours
     * instead.
     */
    private void updateYearItems() {
        if (singleMode) {
            if (startSelected) {
                int currentyear = Calendar.getInstance().get(Calendar.YEAR);
                if (yearChoices != null && yearChoices.size() > 0) {
                    yearItems = new ArrayList<>(yearChoices);
                } else {
                    yearItems.clear();
                    if (maxYear != 0) {
                        for (int i = minYear; i <= maxYear; i++) {
                            yearItems.add("" + i);
                        }
                    } else {
                        for (int i = 0; i < 100; i++) {
                            yearItems.add("" + (currentyear - 50 + i));
                        }
                    }
                }
                yearPicker.setData(yearItems);
            } else {
                // Hours are listed as 1 through 23 followed by "00", so "00" comes last.
                List<String> houerItems = new ArrayList<String>();
                for (int i = 0; i < 24; i++) {
                    if (i != 23) {
                        houerItems.add("" + (i + 1));
                    } else {
                        houerItems.add("00");
                    }

                }
                yearPicker.setData(houerItems);

            }
        } else {
            int currentyear = Calendar.getInstance().get(Calendar.YEAR);
            if (yearChoices != null && yearChoices.size() > 0) {
                yearItems = new ArrayList<>(yearChoices);
            } else {
                yearItems.clear();
                for (int i = 0; i < 100; i++) {
                    yearItems.add("" + (currentyear - 50 + i));
                }
            }
            yearPicker.setData(yearItems);
        }
        if (startSelected) {
            yearPicker.setSelected("" + selectedYear);
        } else {
            yearPicker.setSelected("" + endYear);
        }
    }

    /**
     * Builds startTime and endTime as display text, e.g. year 2017, month 5, day 19 gives
     * "2017年5月19日". Values are not zero-padded here, so onClick converts them before comparing or
     * returning them.
     */
    private void updateTimeText() {
        startTime = selectedYear + "年" + selectedMonth + "月" + selectedDay + "日";
        String text;
        if (singleMode) {
            endTime = endYear + "点" + endMonth + "分" + endDay + "秒";
            text = startTime + " " + endTime;
        } else {
            endTime = endYear + "年" + endMonth + "月" + endDay + "日";
            text = startTime + "--" + endTime;
        }
        String dateTime = startTime;
        // Cuts after the first 月 so only year and month remain, e.g. "2017年5月19日" becomes
        // "2017年5月".
        if (hideDay) {
            dateTime = startTime.substring(0, startTime.indexOf("月") + 1);//2015年5月
        }
        if (dateOnly) {
            timeText.setText(dateTime);
        } else {
            timeText.setText(text);
        }
    }


    /**
     * Rebuilds all three pickers after a tab switch; the day list is sized from the year and month
     * of whichever side is now active.
     */
    private void refreshPickers() {
        updateYearItems();
        updateMonthItems();
        if (startSelected) {
            updateDayItems(selectedYear, selectedMonth);
        } else {
            updateDayItems(endYear, endMonth);
        }


    }


    /**
     * 弹窗主体弹出动画
     *
     * @param show：true表示是弹出动画，之外隐藏动画
     */
    private void animatePopup(final boolean show) {
        // The X animator runs from 0 to 0 and moves nothing. The sheet slides vertically by its
        // own height: up from below on show, down off screen on hide.
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationX", 0.0F, 0.0F);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0.0F, bottomLayout.getHeight());
        if (show) {
            yAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getHeight(), 0.0F);

        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xAnimator, yAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Only the hide animation closes the window, so every close path slides the sheet down
            // before the popup disappears.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    popupWindow.dismiss();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Picker values arrive as strings and are parsed with Integer.valueOf, so picker items must be
     * plain integers. If a new year leaves the stored day past the month's end, clampDay pulls it
     * back before the day list is rebuilt.
     */
    private void onYearPicked(String value) {
        if (startSelected) {
            selectedYear = Integer.valueOf(value);
            selectedDay = clampDay(selectedYear, selectedMonth, selectedDay);
            updateDayItems(selectedYear, selectedMonth);
        } else {
            endYear = Integer.valueOf(value);
            if (!singleMode) {
                endDay = clampDay(endYear, endMonth, endDay);
                updateDayItems(endYear, endMonth);
            }
        }
        updateTimeText();
    }

    /**
     * Returns the smaller of day and the count from DateUtil.calDayByYearAndMonth, e.g. day 31
     * with a count of 30 gives 30; smaller days pass unchanged.
     */
    private int clampDay(int year, int month, int day) {
        int daysCount = DateUtil.calDayByYearAndMonth(year + "", month + "");
        return Math.min(day, daysCount);
    }

    /**
     * On the end side in single mode the value is a minute, and clamping is skipped because endDay
     * then holds seconds. updateDayItems still runs, and on the time tab it lists seconds.
     */
    private void onMonthPicked(String value) {
        if (startSelected) {
            selectedMonth = Integer.valueOf(value);
            selectedDay = clampDay(selectedYear, selectedMonth, selectedDay);
            updateDayItems(selectedYear, selectedMonth);
        } else {
            endMonth = Integer.valueOf(value);
            if (!singleMode) {
                endDay = clampDay(endYear, endMonth, endDay);
            }
            updateDayItems(endYear, endMonth);
        }
        updateTimeText();
    }

    /**
     * Days need no clamping because the day picker only offers the days of the current year and
     * month.
     */
    private void onDayPicked(String value) {
        if (startSelected) {
            selectedDay = Integer.valueOf(value);

        } else {
            endDay = Integer.valueOf(value);
        }
        updateTimeText();
    }


    /**
     * 根据年月更新日
     *
     * @param year
     * @param month
     */
    private void updateDayItems(int year, int month) {

        // On the single-mode time tab the third picker lists seconds 0 to 59; in every other case
        // it lists 1 through the day count for the given year and month.
        if (singleMode) {
            if (startSelected) {
                dayItems.clear();
                int daysCount = DateUtil.calDayByYearAndMonth(year + "", month + "");
                for (int i = 0; i < daysCount; i++) {
                    dayItems.add("" + (i + 1));
                }

                dayPicker.setData(dayItems);
            } else {
                List<String> secondItems = new ArrayList<String>();
                for (int i = 0; i < 60; i++) {
                    secondItems.add("" + i);
                }
                dayPicker.setData(secondItems);
            }
        } else {
            dayItems.clear();
            int daysCount = DateUtil.calDayByYearAndMonth(year + "", month + "");
            for (int i = 0; i < daysCount; i++) {
                dayItems.add("" + (i + 1));
            }
            dayPicker.setData(dayItems);
        }
        // setSelected runs after setData so the restored value is looked up in the new list; a
        // clamped day always falls inside it.
        if (startSelected) {
            dayPicker.setSelected("" + selectedDay);
        } else {
            dayPicker.setSelected("" + endDay);
        }
    }

    /**
     * 最大年份
     *
     * @param msxYear：为0表示使用默认范围（当前年前后50年）
     */
    public void setMaxYear(int msxYear) {
        this.maxYear = msxYear;
    }

    /**
     * 最小年份
     *
     * @param minYear:默认1970，仅在设置了最大年份时生效
     */
    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    /**
     * 消失监听事件
     *
     * @param listener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // Does nothing before the first showWithMode call, because the window is created there.
        // Each show creates a new window, so the listener must be set again after every show.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }

    }

    /**
     * 日期选择结束监听回调，只有结果正确才会回调
     *
     * @param listener：包括返回开始结束时间字符串
     */
    public void setTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 展现弹窗
     *
     * @param dateOnly    只要年月日
     * @param yearChoices 年的自定义选择项
     * @param times:时间范围, 不写表示自动获取当前时间，2个字符串支持精确到秒格式："yyyy-MM-dd HH:mm:ss"或天格式："yyyy-MM-dd"
     * @return 包含年月日时分秒编辑框窗口
     */
    public PopupWindow showWithData(boolean dateOnly, List<String> yearChoices, String... times) {
        // Keeps the current hideDay value and forwards to showWithMode.
        return showWithMode(dateOnly, this.hideDay, yearChoices, times);
    }

    /**
     * 展示弹窗
     *
     * @param dateOnly    只要年月日（dateOnly=true,hideDay=true仅年月，只要true，false，false表示哪有时分）
     * @param hideDay     隐藏天
     * @param yearChoices 年的自定义选择项
     * @param times:时间范围, 不写表示自动获取当前时间，2个字符串支持精确到秒格式："yyyy-MM-dd HH:mm:ss"或天格式："yyyy-MM-dd"
     * @return 包含年月日时分秒编辑框窗口
     */
    public PopupWindow showWithMode(boolean dateOnly, boolean hideDay, List<String> yearChoices, String... times) {
        // Each call inflates a new layout and creates a new PopupWindow, replacing the views held
        // in the fields.
        this.hideDay = hideDay;
        this.dateOnly = dateOnly;
        this.yearChoices = yearChoices;
        View view = LayoutInflater.from(activity).inflate(R.layout.article_editactivity_timeselector, null);
        final TextViewClick cancelView = (TextViewClick) view.findViewById(R.id.tv_cancle);
        cancelView.setOnClickListener(clickListener);
        bottomLayout = (AutoRelativeLayout) view.findViewById(R.id.all_bottom);
        handleView = (ImageView) view.findViewById(R.id.handle);

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.half_translation)));
        // With skipWindowShow set, the window is built and returned but not shown here.
        if (!skipWindowShow) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        }
        // Posted so the slide-in reads bottomLayout's height after layout; before layout getHeight
        // returns 0 and the sheet would not move.
        bottomLayout.post(() -> animatePopup(true));

        View contentLayout = view.findViewById(R.id.layout_content);
        timeText = (TextView) view.findViewById(R.id.tv_show_time);
        startTab = (TextViewClick) view.findViewById(R.id.tvc_start);
        endTab = (TextViewClick) view.findViewById(R.id.tvc_end);
        okView = (TextViewClick) view.findViewById(R.id.tvc_ok);
        View timeTab = view.findViewById(R.id.all_tab);
        if (dateOnly) {
            timeTab.setVisibility(View.GONE);
        } else {
            timeTab.setVisibility(View.VISIBLE);
        }
        // Varargs called with no arguments give an empty array, so showDefault() with no times
        // runs in range mode; only an explicit null array keeps the previous mode.
        if (times != null) {
            singleMode = times.length == 1;//2个时间的是非单窗
        }
        yearPicker = (PickerView) view.findViewById(R.id.pv_year);
        monthPicker = (PickerView) view.findViewById(R.id.pv_month);
        dayPicker = (PickerView) view.findViewById(R.id.pv_day);
        if (hideDay) {
            dayPicker.setVisibility(View.GONE);//隐藏日
        }
        //年月日时分秒
        Calendar caStart = Calendar.getInstance();
        Calendar caEnd = Calendar.getInstance();
        // Each string is tried first as a date-time and then as a date. If both parses fail, the
        // calendar keeps the current moment and the errors are only printed.
        if (times != null && times.length > 0) {
            String startS = times[0];
            if (!TextUtils.isEmpty(startS)) {
                try {
                    caStart.setTime(DateUtil.parseDatetime(startS));
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        caStart.setTime(DateUtil.parseDate(startS));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }

            }
            if (times.length > 1) {
                String endS = times[1];
                if (!TextUtils.isEmpty(endS)) {
                    try {
                        caEnd.setTime(DateUtil.parseDatetime(endS));
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            caEnd.setTime(DateUtil.parseDate(endS));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }

                }
            }
        }
        // Calendar months are 0-based, hence the +1, so the fields hold 1 to 12 as the month
        // picker shows them.
        selectedYear = caStart.get(Calendar.YEAR);
        selectedMonth = caStart.get(Calendar.MONTH) + 1;
        selectedDay = caStart.get(Calendar.DATE);

        endYear = caEnd.get(Calendar.YEAR);
        endMonth = caEnd.get(Calendar.MONTH) + 1;
        endDay = caEnd.get(Calendar.DATE);

        // Single mode has no second date, so the end fields are overwritten with the start
        // moment's hour, minute and second, and caEnd goes unused.
        if (singleMode) {
            endYear = caStart.get(Calendar.HOUR_OF_DAY);
            endMonth = caStart.get(Calendar.MINUTE);
            endDay = caStart.get(Calendar.SECOND);
        }
        updateYearItems();
        updateMonthItems();
        updateDayItems(selectedYear, selectedMonth);
        updateTimeText();
        monthPicker.setSelected("" + selectedMonth);
        dayPicker.setSelected("" + selectedDay);
        if (singleMode) {
            startTab.setText("日期");
            endTab.setText("时间");
        } else {
            startTab.setText("初始");
            endTab.setText("结束");
        }
        startTab.setOnClickListener(clickListener);
        endTab.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);
        handleView.setOnClickListener(clickListener);
        yearPicker.setOnSelectListener(value -> onYearPicked(value));
        monthPicker.setOnSelectListener(value -> onMonthPicked(value));
        dayPicker.setOnSelectListener(value -> onDayPicked(value));
        // The content view fills the whole screen, so a tap anywhere outside contentLayout hides
        // the sheet.
        popupWindow.getContentView().setOnClickListener(clicked -> onOutsideClick(clicked));
        contentLayout.setOnClickListener(clicked -> {
            //拦截点击，避免关闭弹窗
        });
        return popupWindow;
    }

    private void onOutsideClick(View view) {
        animatePopup(false);
    }

    /**
     * Handles cancel, the handle, both tabs and OK. A tab click swaps the two tabs' backgrounds
     * and text colours and refreshes the pickers for the chosen side.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancle:
                case R.id.handle:
                    //关闭
                    animatePopup(false);
                    break;
                case R.id.tvc_start:
                    startSelected = true;
                    startTab.setBackgroundResource(R.drawable.book_time_left_on);
                    endTab.setBackgroundResource(R.drawable.book_time_right_off);
                    startTab.setTextColor(activity.getResources().getColor(R.color.white));
                    endTab.setTextColor(activity.getResources().getColor(cn.udesk.R.color.title));
                    refreshPickers();
                    break;
                case R.id.tvc_end:
                    // In range mode, opening the end tab directly also labels OK "完成", so the next
                    // OK press validates instead of switching tabs.
                    if (!singleMode) {
                        okView.setText("完成");
                    }
                    startSelected = false;
                    startTab.setBackgroundResource(R.drawable.book_time_left_off);
                    endTab.setBackgroundResource(R.drawable.book_time_right_on);
                    startTab.setTextColor(activity.getResources().getColor(cn.udesk.R.color.title));
                    endTab.setTextColor(activity.getResources().getColor(R.color.white));
                    refreshPickers();
                    break;
                case R.id.tvc_ok:
                    // In range mode the first OK press on the start tab only moves to the end tab
                    // and relabels the button; the "完成" label then marks that the next press
                    // should finish.
                    if (!singleMode && startSelected && !"完成".equals(okView.getText().toString())) {//多时间模式
                        okView.setText("完成");
                        startSelected = false;
                        startTab.setBackgroundResource(R.drawable.book_time_left_off);
                        endTab.setBackgroundResource(R.drawable.book_time_right_on);
                        startTab.setTextColor(activity.getResources().getColor(cn.udesk.R.color.title));
                        endTab.setTextColor(activity.getResources().getColor(R.color.white));
                        refreshPickers();
                        break;

                    }
                    // Converts both values to zero-padded yyyy-MM-dd so the string comparison
                    // below follows date order, e.g. month 5 becomes "05" and sorts before "10".
                    // If the conversion throws, the strings keep their earlier form.
                    if (!singleMode) {//转成标准格式
                        try {
                            startTime = DateUtil.formatDateByFormat("yyyy-MM-dd", startTime, "yyyy年MM月dd日");
                            endTime = DateUtil.formatDateByFormat("yyyy-MM-dd", endTime, "yyyy年MM月dd日");
                        } catch (Exception e) {
                        }
                    }
                    // Equal dates pass, so a range within a single day is accepted.
                    boolean check = endTime.compareTo(startTime) >= 0;
                    if (singleMode) {//单时间模式的结束值是时分秒，不做比较
                        check = true;
                    }
                    // On failure the popup stays open so the end date can be changed.
                    if (!check) {
                        ToastUtils.showToast(activity, "结束时间必须大于初始时间！");
                        break;
                    } else {
                        if (listener != null) {
                            try {
                                // Single mode returns yyyy-MM-dd and HH:mm:ss; range mode adds a
                                // time to each date, giving yyyy-MM-dd HH:mm:ss. A failed
                                // conversion is only printed, and the last strings are passed on.
                                if (singleMode) {
                                    startTime = DateUtil.formatDateByFormat("yyyy-MM-dd", startTime, "yyyy年MM月dd日");
                                    endTime = DateUtil.formatDateByFormat("HH:mm:ss", endTime, "HH点mm分ss秒");
                                } else {
                                    startTime = DateUtil.formatDateByFormat("yyyy-MM-dd HH:mm:ss", startTime, "yyyy-MM-dd");
                                    endTime = DateUtil.formatDateByFormat("yyyy-MM-dd HH:mm:ss", endTime, "yyyy-MM-dd");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            listener.onTimeSelected(startTime, endTime);
                        }
                        // Closes through the slide-down even when no listener is set.
                        animatePopup(false);
                        break;
                    }


            }
        }
    };

    /**
     * Passes yearItems as the year choices. It is empty on first use, so the default ranges apply;
     * on later calls it holds the list built by the previous show.
     */
    public PopupWindow showDefault(String... times) {
        return showWithData(false, yearItems, times);
    }


    public interface TimeSelectListener {
        /**
         * @param startTime：可能是yyyy-MM-dd HH:mm:ss 或 yyyy年MM月dd日格式
         * @param endTime
         */
        void onTimeSelected(String startTime, String endTime);
    }

}
