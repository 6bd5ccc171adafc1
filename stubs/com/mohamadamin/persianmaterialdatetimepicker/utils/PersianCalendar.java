// Stand-in for the unserved library com.mohamadamin.persianmaterialdatetimepicker: only the members
// this app calls, written from its callers.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

/** A GregorianCalendar read and set in the Persian (Jalali) calendar; months are 0-based. */
public class PersianCalendar extends GregorianCalendar {

    // Julian day number of the day before 1 Farvardin 1; leap years follow the 33-year rule.
    private static final long EPOCH = 1948319;

    private static long persianToJdn(int year, int month, int day) {
        return EPOCH + 365L * (year - 1) + Math.floorDiv(8L * year + 21, 33)
                + (month <= 6 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day;
    }

    private int[] persian() {
        int y = get(YEAR), m = get(MONTH) + 1, d = get(DAY_OF_MONTH);
        int a = (14 - m) / 12;
        long yy = y + 4800 - a;
        long mm = m + 12 * a - 3;
        long jdn = d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
        int py = (int) ((jdn - EPOCH) * 33 / 12053) + 1;
        while (persianToJdn(py, 1, 1) > jdn) py--;
        while (persianToJdn(py + 1, 1, 1) <= jdn) py++;
        int doy = (int) (jdn - persianToJdn(py, 1, 1));
        int pm = doy < 186 ? doy / 31 + 1 : (doy - 186) / 30 + 7;
        int pd = doy - (pm <= 6 ? (pm - 1) * 31 : 186 + (pm - 7) * 30) + 1;
        return new int[]{py, pm - 1, pd};
    }

    public int getPersianYear() {
        return persian()[0];
    }

    public int getPersianMonth() {
        return persian()[1];
    }

    public int getPersianDay() {
        return persian()[2];
    }

    public void setPersianDate(int year, int month, int day) {
        long a = persianToJdn(year, month + 1, day) + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        set((int) (100 * b + d - 4800 + m / 10), (int) (m + 3 - 12 * (m / 10)) - 1, (int) (e - (153 * m + 2) / 5 + 1));
    }
}
