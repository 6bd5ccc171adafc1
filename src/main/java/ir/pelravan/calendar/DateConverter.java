/*
 * Converts between Persian dates, Gregorian dates and Julian Day Numbers. The JDN serves as the
 * common pivot, so civilToPersian and persianToCivil each go through it. Persian to JDN is a
 * closed formula. The reverse estimates the year, corrects it by stepping, and then splits the
 * remaining days into month and day.
 */
package ir.pelravan.calendar;

// Jalali years follow the 33-year cycle: year y is leap when (25y + 11) mod 33 < 8.
public class DateConverter {
    // Day number before 1 Farvardin of year 1 under that rule (1 Farvardin 1403 = JDN 2460390)
    private static final long PERSIAN_EPOCH = 1948320;

    static boolean isPersianLeap(int year) {
        // floorMod keeps the remainder in 0 to 32 even for years below 1; e.g. 1403 gives 35086
        // mod 33 = 7, a leap year, while 1404 gives 32.
        return Math.floorMod(25 * year + 11, 33) < 8;
    }

    static int persianMonthLength(int year, int month) {
        if (month <= 6)
            return 31;
        if (month <= 11)
            return 30;
        return isPersianLeap(year) ? 30 : 29;
    }

    public static long persianToJdn(int year, int month, int day) {
        // floorDiv(8y + 21, 33) counts the leap days before year y; e.g. 1403 gives 340, and
        // 1948320 + 511730 + 340 = 2460390.
        long yearStart = PERSIAN_EPOCH + 365L * (year - 1) + Math.floorDiv(8L * year + 21, 33);
        // Months 1 to 6 have 31 days and 7 to 11 have 30, so month 7 starts at day 186 and month 8
        // at 216.
        int monthStart = month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6;
        return yearStart + monthStart + day - 1;
    }

    public static long persianToJdn(PersianDate date) {
        return persianToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth());
    }

    static PersianDate jdnToPersian(long jdn) {
        // 12053 days make 33 years (33 × 365 + 8), so the estimate is close; the loops then settle
        // on the year whose first day is on or before jdn.
        int year = (int) Math.floorDiv((jdn - PERSIAN_EPOCH) * 33, 12053) + 1;
        while (persianToJdn(year + 1, 1, 1) <= jdn)
            year++;
        while (persianToJdn(year, 1, 1) > jdn)
            year--;
        int dayOfYear = (int) (jdn - persianToJdn(year, 1, 1));
        // Counting from zero, day 185 is the 31st of month 6 and day 186 opens month 7.
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        return new PersianDate(year, month, (int) (jdn - persianToJdn(year, month, 1)) + 1);
    }

    static long civilToJdn(CivilDate date) {
        int a = (14 - date.getMonth()) / 12;
        long y = date.getYear() + 4800 - a;
        int m = date.getMonth() + 12 * a - 3;
        // Integer formula that counts March as month 0 so the leap day falls at the year's end;
        // e.g. 2024/3/20 gives 2460390.
        return date.getDayOfMonth() + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    static CivilDate jdnToCivil(long jdn) {
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        // Inverse of civilToJdn; e.g. 2460390 gives back 2024/3/20.
        return new CivilDate((int) (100 * b + d - 4800 + m / 10), (int) (m + 3 - 12 * (m / 10)),
                (int) (e - (153 * m + 2) / 5 + 1));
    }

    public static PersianDate civilToPersian(CivilDate date) {
        return jdnToPersian(civilToJdn(date));
    }

    public static CivilDate persianToCivil(PersianDate date) {
        return jdnToCivil(persianToJdn(date));
    }
}
