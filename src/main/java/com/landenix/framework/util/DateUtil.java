package com.landenix.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the app's two standard forms, "yyyy-MM-dd" (date) and "yyyy-MM-dd HH:mm:ss"
 * (date-time), and conversions between patterns. All use the default time zone.
 */
public class DateUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat format(String pattern) {
        // A new formatter per call: SimpleDateFormat is not thread-safe. Locale.US keeps the digits
        // ASCII whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** @return now as "yyyy-MM-dd HH:mm:ss" */
    public static String currentDatetime() {
        return formatDatetime(new Date());
    }

    /** @return today as "yyyy-MM-dd" */
    public static String currentDate() {
        return formatDate(new Date());
    }

    /** @return the date as "yyyy-MM-dd" */
    public static String formatDate(Date date) {
        return format(DATE_PATTERN).format(date);
    }

    /** @return the date as "yyyy-MM-dd HH:mm:ss" */
    public static String formatDatetime(Date date) {
        return format(DATETIME_PATTERN).format(date);
    }

    /**
     * @return the date formatted with the pattern, e.g. ("yyyyMMdd", date) gives "20240305"
     */
    public static String formatDateByFormat(String pattern, Date date) {
        return format(pattern).format(date);
    }

    /**
     * Re-formats date text: parses {@code text} with {@code sourcePattern} and formats the result
     * with {@code targetPattern}. For example ("yyyy-MM-dd", "2024-03-05 10:20:30",
     * "yyyy-MM-dd HH:mm:ss") gives "2024-03-05", and ("yyyy-MM-dd", "2024-1-5", "yyyy-MM-dd")
     * gives "2024-01-05".
     *
     * @throws ParseException when the text does not start with the source pattern
     */
    public static String formatDateByFormat(String targetPattern, String text, String sourcePattern) throws ParseException {
        if (text == null) {
            throw new ParseException("null date text", 0);
        }
        Date date = format(sourcePattern).parse(text);
        return format(targetPattern).format(date);
    }

    /**
     * @param text "yyyy-MM-dd"
     * @throws ParseException when the text is not such a date
     */
    public static Date parseDate(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null date text", 0);
        }
        return format(DATE_PATTERN).parse(text);
    }

    /**
     * @param text "yyyy-MM-dd HH:mm:ss"
     * @throws ParseException when the text is not such a date-time
     */
    public static Date parseDatetime(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("null date-time text", 0);
        }
        return format(DATETIME_PATTERN).parse(text);
    }

    /**
     * @param datetime "yyyy-MM-dd HH:mm:ss"
     * @return the same time one day earlier, as "yyyy-MM-dd HH:mm:ss"
     * @throws ParseException when the text is not such a date-time
     */
    public static String getbeforeday(String datetime) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDatetime(datetime));
        c.add(Calendar.DAY_OF_MONTH, -1);
        return formatDatetime(c.getTime());
    }

    /**
     * Whole days from {@code date2} to {@code date1}, both "yyyy-MM-dd": positive when date1 is
     * later, e.g. ("2024-03-05", "2024-03-02") gives 3. Text that does not parse gives 0.
     */
    public static long getDays(String date1, String date2) {
        if (date1 == null || date2 == null) {
            return 0;
        }
        try {
            Calendar c1 = Calendar.getInstance();
            c1.setTime(parseDate(date1));
            Calendar c2 = Calendar.getInstance();
            c2.setTime(parseDate(date2));
            // Through UTC-free day numbers, so a daylight-saving change does not cost a day.
            long d1 = (c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
            long d2 = (c2.getTimeInMillis() + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET)) / DAY_MILLIS;
            return d1 - d2;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * @param year  e.g. "2024"
     * @param month 1 to 12
     * @return the number of days of that month, e.g. ("2024", "2") gives 29
     * @throws NumberFormatException when year or month is not a number
     */
    public static int calDayByYearAndMonth(String year, String month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, Integer.parseInt(year.trim()));
        c.set(Calendar.MONTH, Integer.parseInt(month.trim()) - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
