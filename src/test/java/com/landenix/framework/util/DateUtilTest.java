/*
 * Tests DateUtil's parsing, reformatting, current-date text and day arithmetic; some tests change
 * the JVM-wide default time zone or locale. The defaults in force when the test object is created
 * are kept in fields and set back after each test, so later tests see the usual ones.
 */
package com.landenix.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import java.text.ParseException;
import java.util.Locale;
import java.util.TimeZone;

/** The date rules the time pickers, calendar and request log rely on. */
public class DateUtilTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void reformatsPickerAndServerTextAndRejectsOtherText() throws Exception {
        assertEquals("2024-03-05", DateUtil.formatDateByFormat("yyyy-MM-dd", "2024年03月05日", "yyyy年MM月dd日"));
        assertEquals("2024-03-05", DateUtil.formatDateByFormat("yyyy-MM-dd", "2024-03-05 10:20:30", "yyyy-MM-dd HH:mm:ss"));
        // A single-digit month and day still parse with the two-letter pattern and come out
        // padded.
        assertEquals("2024-01-05", DateUtil.formatDateByFormat("yyyy-MM-dd", "2024-1-5", "yyyy-MM-dd"));
        for (String bad : new String[]{null, "", "2024/03/05"}) {
            try {
                DateUtil.formatDateByFormat("yyyy-MM-dd", bad, "yyyy-MM-dd HH:mm:ss");
                fail("parsed " + bad);
            } catch (ParseException expected) {
            }
        }
        // The pickers try the date-time form first and fall back to the date form.
        try {
            DateUtil.parseDatetime("2024-03-05");
            fail("a date is not a date-time");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void currentTextKeepsAsciiDigitsWhateverTheLanguage() {
        Locale.setDefault(new Locale("ar", "EG"));
        // Java's \d and [0-9] match only ASCII digits, so any locale-specific digits in the text
        // fail both checks.
        assertTrue(DateUtil.currentDate(), DateUtil.currentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(DateUtil.currentDatetime(),
                DateUtil.currentDatetime().matches("[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}"));
    }

    @Test
    public void dayArithmeticCountsCalendarDaysAcrossDaylightSaving() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // 2024-03-10 has 23 hours
        // At midnight, 2024-03-11 minus 2024-03-10 is 23 hours here, which whole-day division of
        // milliseconds would make 0; the expected 1 shows calendar days are counted.
        assertEquals(1, DateUtil.getDays("2024-03-11", "2024-03-10"));
        // The result is the first date minus the second: 2 March minus 5 March is -3.
        assertEquals(-3, DateUtil.getDays("2024-03-02", "2024-03-05"));
        assertEquals("2024-03-10 12:00:00", DateUtil.getbeforeday("2024-03-11 12:00:00"));
        // 2024 is a leap year, so the day before 1 March is 29 February; the time of day is kept.
        assertEquals("2024-02-29 08:00:00", DateUtil.getbeforeday("2024-03-01 08:00:00"));
    }

    @Test
    public void getDaysGivesZeroForTextThatIsNoDate() {
        // Unparseable text or null gives 0 instead of an exception.
        assertEquals(0, DateUtil.getDays("today", "2024-03-02"));
        assertEquals(0, DateUtil.getDays("2024-03-05", null));
    }

    @Test
    public void monthLengthTakesOneBasedMonths() {
        // Month 2 is February and 12 is December; the year decides whether February has 29 days.
        assertEquals(29, DateUtil.calDayByYearAndMonth("2024", "2"));
        assertEquals(28, DateUtil.calDayByYearAndMonth("2023", "2"));
        assertEquals(31, DateUtil.calDayByYearAndMonth("2024", "12"));
    }
}
