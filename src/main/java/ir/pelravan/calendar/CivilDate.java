/*
 * A Gregorian date whose JDN comes from DateConverter's Gregorian formula.
 */
package ir.pelravan.calendar;

import java.util.Calendar;

public class CivilDate extends AbstractDate {
    CivilDate(int year, int month, int day) {
        super(year, month, day);
    }

    public CivilDate(Calendar calendar) {
        // Calendar.MONTH counts from 0, so one is added to keep months 1 to 12.
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    long toJdn() {
        return DateConverter.civilToJdn(this);
    }
}
