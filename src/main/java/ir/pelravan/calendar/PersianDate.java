/*
 * Mutable Persian-calendar date. The day setter checks the month length through DateConverter, and
 * the conversion to a Julian day number is also left to DateConverter. Two dates are equal when
 * year, month and day all match, and the hash code packs those same three fields.
 */
package ir.pelravan.calendar;

public class PersianDate extends AbstractDate {
    PersianDate(int year, int month, int day) {
        super(year, month, day);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * The check uses the year and month the object already holds, so when changing all three
     * fields, set year and month before the day.
     */
    public void setDayOfMonth(int day) {
        if (day > DateConverter.persianMonthLength(year, month))
            throw new DayOutOfRangeException("day " + day + " is out of range");
        this.day = day;
    }

    @Override
    long toJdn() {
        return DateConverter.persianToJdn(this);
    }

    @Override
    public PersianDate clone() {
        return new PersianDate(year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PersianDate))
            return false;
        PersianDate p = (PersianDate) o;
        return year == p.year && month == p.month && day == p.day;
    }

    @Override
    public int hashCode() {
        // Packs the fields as decimal digits, so 1370/6/12 hashes to 13700612.
        return (year * 100 + month) * 100 + day;
    }
}
