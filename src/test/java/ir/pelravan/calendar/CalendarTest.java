/*
 * Tests for the Persian calendar code, checking conversions between Persian dates, Gregorian
 * (civil) dates and Julian Day Numbers against fixed reference days. They also cover leap years,
 * month lengths, weekday and name lookup, and day stepping in CalenderTool. The last test walks
 * every day of Persian years 1300 to 1500 in order. The two helpers build a PersianDate or a
 * CalenderTool set to the given Iranian year, month and day.
 */
package ir.pelravan.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class CalendarTest {

    private static PersianDate persian(int y, int m, int d) {
        return new PersianDate(y, m, d);
    }

    private static CalenderTool tool(int y, int m, int d) {
        CalenderTool t = new CalenderTool();
        t.setIranianDate(y, m, d);
        return t;
    }

    @Test
    public void referenceDays() {
        CivilDate c = DateConverter.persianToCivil(persian(1403, 1, 1));
        assertEquals("2024/3/20", c.getYear() + "/" + c.getMonth() + "/" + c.getDayOfMonth());
        assertEquals("2025/3/21", tool(1404, 1, 1).getGregorianDate());
        assertEquals(persian(1403, 1, 1), DateConverter.civilToPersian(new CivilDate(2024, 3, 20)));
        // 2451545 is the standard Julian Day Number of 1 January 2000, which ties civilToJdn to
        // the usual JDN count.
        assertEquals(2451545, DateConverter.civilToJdn(new CivilDate(2000, 1, 1)));

        // Setting day 30 of Esfand must pass for 1403, which the test treats as a leap year, and
        // must throw DayOutOfRangeException for 1402. The AssertionError is reached only if no
        // exception was thrown.
        persian(1403, 12, 1).setDayOfMonth(30);
        try {
            persian(1402, 12, 1).setDayOfMonth(30);
            throw new AssertionError("30 Esfand 1402 accepted");
        } catch (DayOutOfRangeException expected) {
        }
        assertTrue(DateConverter.isPersianLeap(1399));
        assertTrue(DateConverter.isPersianLeap(1408));
        assertFalse(DateConverter.isPersianLeap(1404));
        // persianToJdn lets an oversized day carry into the next month. 1402/6/32 lands on
        // 1402/7/1 because month 6 has 31 days, and 1402/12/30 lands on 1403/1/1 because Esfand
        // 1402 has 29 days.
        assertEquals(DateConverter.persianToJdn(1402, 7, 1), DateConverter.persianToJdn(1402, 6, 32));
        assertEquals(DateConverter.persianToJdn(1403, 1, 1), DateConverter.persianToJdn(1402, 12, 30));
    }

    @Test
    public void weekDay() {
        // 1 Farvardin 1403 was a Wednesday, 1 January 2000 a Saturday
        assertEquals(Calendar.WEDNESDAY, persian(1403, 1, 1).getDayOfWeek());
        // The % 7 lets CivilDate number Saturday as either 0 or 7, unlike the Calendar constant
        // compared just above.
        assertEquals(0, new CivilDate(2000, 1, 1).getDayOfWeek() % 7);
        assertEquals("چهارشنبه", tool(1403, 1, 1).getWeekDayStr());
        // 1403/1/3 is two days after the Wednesday above, so the Persian name for Friday is
        // expected.
        assertEquals("جمعه", tool(1403, 1, 3).getWeekDayStr());
        assertEquals("فروردین", tool(1403, 1, 3).getIranianMonthStr());
        assertEquals("اسفند", tool(1402, 12, 29).getIranianMonthStr());
    }

    @Test
    public void nextAndPreviousDay() {
        // This crosses the end of month 6, which has 31 days, into month 7 and back again.
        CalenderTool t = tool(1403, 6, 31);
        t.nextDay();
        assertEquals("1403/7/1", t.getIranianDate());
        t.previousDay();
        assertEquals("1403/6/31", t.getIranianDate());
        // 29 Esfand 1402 is the last day of a non-leap year, so the next day begins year 1403.
        t = tool(1402, 12, 29);
        t.nextDay();
        assertEquals("1403/1/1", t.getIranianDate());
        t = tool(1403, 12, 30);
        t.nextDay();
        assertEquals(1404, t.getIranianYear());
        assertEquals(1, t.getIranianMonth());
        assertEquals(1, t.getIranianDay());
        // Stepping back 8 days from 1404/1/1 reaches 1403/12/30 after one step and 1403/12/23
        // after all eight.
        t.previousDay(8);
        assertEquals("1403/12/23", t.getIranianDate());
    }

    @Test
    public void todayAndJdnRoundTrip() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        PersianDate today = DateConverter.civilToPersian(new CivilDate(c));
        // A CalenderTool built with no date is expected to hold today's date as seen in Tehran.
        assertEquals(today.getYear() + "/" + today.getMonth() + "/" + today.getDayOfMonth(), new CalenderTool().getIranianDate());

        // jdn goes up by one for each day the loop visits. So persianMonthLength and persianToJdn
        // must agree on every month length, or the counts drift apart.
        long jdn = DateConverter.persianToJdn(1300, 1, 1);
        for (int y = 1300; y <= 1500; y++) {
            for (int m = 1; m <= 12; m++) {
                for (int d = 1; d <= DateConverter.persianMonthLength(y, m); d++, jdn++) {
                    assertEquals(jdn, DateConverter.persianToJdn(y, m, d));
                    assertEquals(persian(y, m, d), DateConverter.jdnToPersian(jdn));
                    CivilDate g = DateConverter.jdnToCivil(jdn);
                    // 2440588 is the Julian Day Number of 1970-01-01, epoch day 0. That lets
                    // java.time's proleptic Gregorian LocalDate check jdnToCivil independently.
                    assertEquals(LocalDate.ofEpochDay(jdn - 2440588),
                            LocalDate.of(g.getYear(), g.getMonth(), g.getDayOfMonth()));
                    assertEquals(jdn, DateConverter.civilToJdn(g));
                }
            }
        }
    }
}
