// Stand-in for the unserved library com.mohamadamin.persianmaterialdatetimepicker: only the members
// this app calls, written from its callers.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

import ir.pelravan.calendar.CivilDate;
import ir.pelravan.calendar.DateConverter;
import ir.pelravan.calendar.PersianDate;

/** A GregorianCalendar read and set in the Persian (Jalali) calendar; months are 0-based. */
public class PersianCalendar extends GregorianCalendar {

    private PersianDate persian() {
        return DateConverter.civilToPersian(new CivilDate(this));
    }

    public int getPersianYear() {
        return persian().getYear();
    }

    public int getPersianMonth() {
        return persian().getMonth() - 1;
    }

    public int getPersianDay() {
        return persian().getDayOfMonth();
    }

    public void setPersianDate(int year, int month, int day) {
        PersianDate date = persian();
        date.setYear(year);
        date.setMonth(month + 1);
        date.setDayOfMonth(day);
        CivilDate civil = DateConverter.persianToCivil(date);
        set(civil.getYear(), civil.getMonth() - 1, civil.getDayOfMonth());
    }
}
