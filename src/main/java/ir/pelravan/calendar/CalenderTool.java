/*
 * Keeps a single day as a Julian Day Number, starting from today in Tehran, and derives every
 * Persian or Gregorian field from it on each call. Because of this, nextDay and previousDay are
 * plain counter steps that cross month and year ends without special cases.
 */
package ir.pelravan.calendar;

import java.util.Calendar;
import java.util.TimeZone;

public class CalenderTool {
    /**
     * Indexed by getDayOfWeek() % 7, so the entry for day 7 comes first.
     */
    private static final String[] WEEK_DAYS = {"شنبه", "یکشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    private long jdn;

    public CalenderTool() {
        // Today is read in Tehran time, so near midnight it can differ from the device's local
        // date.
        jdn = DateConverter.civilToJdn(new CivilDate(Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"))));
    }

    private PersianDate persian() {
        return DateConverter.jdnToPersian(jdn);
    }

    public int getIranianYear() {
        return persian().getYear();
    }

    public int getIranianMonth() {
        return persian().getMonth();
    }

    public int getIranianDay() {
        return persian().getDayOfMonth();
    }

    public void setIranianDate(int year, int month, int day) {
        jdn = DateConverter.persianToJdn(year, month, day);
    }

    public void nextDay() {
        jdn++;
    }

    public void previousDay() {
        jdn--;
    }

    public void previousDay(int days) {
        jdn -= days;
    }

    public String getIranianDate() {
        PersianDate p = persian();
        return p.getYear() + "/" + p.getMonth() + "/" + p.getDayOfMonth();
    }

    public String getGregorianDate() {
        CivilDate c = DateConverter.jdnToCivil(jdn);
        return c.getYear() + "/" + c.getMonth() + "/" + c.getDayOfMonth();
    }

    public String getWeekDayStr() {
        // e.g. a Wednesday has day of week 4, and 4 % 7 picks index 4.
        return WEEK_DAYS[persian().getDayOfWeek() % 7];
    }

    public String getIranianMonthStr() {
        // Months run from 1 to 12, so month 1 maps to index 0.
        return MONTHS[persian().getMonth() - 1];
    }
}
