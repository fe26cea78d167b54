/*
 * Draws the day cells of a month calendar built on the a_2 base class. a() inflates one cell. b(),
 * d() and e() bind a date through bindDayView with a flag that picks black or gray text. c()
 * blanks a cell by making its text and background transparent. Per-month data comes from
 * createDates. Days listed in that month's date_list show a point. Unlisted days that fall after
 * the record's creation day and 1 to 3 days from today by DateUtil.getDays get a repair
 * background. setCreateDates must run before binding for any marks to appear.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.StringUtils;
import com.necer.d.a_2;
import com.necer.utils.c_2;
import com.ixrevo.android.R;
import com.ixrevo.bean.ArticleCreateDate;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class CalendarAdapter extends a_2 {

    private static final int GRAY_TEXT_COLOR = Color.parseColor("#898A8F");
    /**
     * Month records keyed as getYear() + "_" + getMonthOfYear(), so a March key ends in "_3",
     * never "_03". setCreateDates replaces the whole map and may set it to null, which every
     * lookup here checks.
     */
    Map<String,ArticleCreateDate> createDates = new HashMap<>();

    @Override
    public View a(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
    }

    @Override
    public void b(View view, LocalDate localDate, List<LocalDate> list) {

        // bindDayView runs first because it resets text color and background. The checked styling
        // below then overrides both, including any repair background, for dates in list.
        bindDayView(localDate, view, true);
        if (list.contains(localDate)) {
            TextView textView = view.findViewById(R.id.tv_item);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.bg_calendar_item_checked_ding);
        }

    }

    @Override
    public void c(View view, LocalDate localDate) {
        super.c(view, localDate);
        TextView textView = view.findViewById(R.id.tv_item);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.TRANSPARENT);
    }

    @Override
    public void d(View view, LocalDate localDate, List<LocalDate> list) {
        bindDayView(localDate, view, false);
    }

    @Override
    public void e(View view, LocalDate localDate, List<LocalDate> list) {
        bindDayView(localDate, view, true);
    }

    private void bindDayView(LocalDate localDate, View view, boolean thisMon) {
        TextView textView = view.findViewById(R.id.tv_item);

        int day = localDate.getDayOfMonth();
        if (thisMon) {
            textView.setTextColor(Color.BLACK);
        } else {
            textView.setTextColor(GRAY_TEXT_COLOR);
        }

        // Cleared on every bind so a recycled cell does not keep the checked or repair drawable
        // from its earlier date.
        textView.setBackgroundColor(Color.TRANSPARENT);
        String dayText;
        // Days are zero-padded to two digits: day 7 gives "07", day 12 gives "12".
        if (day < 10) {
            dayText = "0" + day;
        } else {
            dayText = day + "";
        }
        textView.setText(dayText);

        if (c_2.m(localDate)) {
            view.findViewById(R.id.item_calendar_border).setVisibility(View.VISIBLE);
        }

        updatePointVisibility(view, localDate);

        // Applied last so the repair drawable replaces the transparent background set above.
        applyRepairBackground(view, localDate);
    }

    private void applyRepairBackground(View view, LocalDate localDate) {
        if (isRepairDay(localDate)) {
            view.findViewById(R.id.tv_item).setBackgroundResource(R.drawable.bg_calendar_item_repair);
        }
    }

    private void updatePointVisibility(View view, LocalDate localDate) {
        ImageView imageView = view.findViewById(R.id.iv_point);
        imageView.setVisibility(hasPoint(localDate) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the date_list for the month of localDate. Returns null when the date or map is null
     * or the month has no record, and hasPoint treats null as no point.
     */
    public List<String> getDateListForMonth(LocalDate localDate) {
        if(localDate!=null && createDates!=null && createDates.containsKey(localDate.getYear() + "_" +localDate.getMonthOfYear())){
            ArticleCreateDate createDate = createDates.get(localDate.getYear() + "_" +localDate.getMonthOfYear());
            if(createDate != null){
                return createDate.date_list;
            }
        }
        return null;
    }

    /**
     * True only when all of these hold: the month has a record with a date_list and a non-empty
     * created_at, the date is not in date_list, it sorts strictly after the creation day, and the
     * offset from today is 1, 2 or 3.
     */
    public boolean isRepairDay(LocalDate localDate){
        if(localDate!=null && createDates!=null && createDates.containsKey(localDate.getYear() + "_" +localDate.getMonthOfYear())){
            ArticleCreateDate createDate = createDates.get(localDate.getYear() + "_" +localDate.getMonthOfYear());
            if(createDate != null && createDate.date_list != null && !StringUtils.isEmpty(createDate.created_at)){
                // LocalDate.toString() gives ISO yyyy-MM-dd. Reformatting created_at from
                // yyyy-MM-dd HH:mm:ss to yyyy-MM-dd therefore makes the string compareTo a date
                // comparison. The creation day itself compares as 0 and is excluded.
                String date = localDate.toString();
                String today = DateUtil.currentDate();
                long offset = DateUtil.getDays(today,date);
                try {
                    boolean isAfterCreation = date.compareTo(DateUtil.formatDateByFormat("yyyy-MM-dd",createDate.created_at,"yyyy-MM-dd HH:mm:ss"))>0;
                    if(!createDate.date_list.contains(date) && isAfterCreation && offset < 4 && offset >0  ){
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public boolean hasPoint(LocalDate localDate) {
        List<String> list = getDateListForMonth(localDate);
        // Points are matched on the ISO string of the date, so date_list entries must be in
        // yyyy-MM-dd form.
        if(list != null && list.contains(localDate.toString())){
            return true;
        }
        return false;
    }

    public void setCreateDates(Map<String, ArticleCreateDate> createDates) {
        this.createDates = createDates;
    }
}
