/*
 * Base for a calendar date stored as year, month and day; each subclass supplies its Julian Day
 * Number, so the day of the week is computed the same way for every calendar.
 */
package ir.pelravan.calendar;

public abstract class AbstractDate {
    int year;
    int month;
    int day;

    AbstractDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    abstract long toJdn();

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }

    // 1 = Sunday .. 7 = Saturday, as in java.util.Calendar; % 7 gives 0 = Saturday .. 6 = Friday
    public int getDayOfWeek() {
        // e.g. JDN 2460390, 2024/3/20, gives (2460391 % 7) + 1 = 4, a Wednesday.
        return (int) ((toJdn() + 1) % 7) + 1;
    }
}
