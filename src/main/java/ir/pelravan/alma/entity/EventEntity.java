/*
 * Holds one calendar event, namely a PersianDate, a title and a holiday flag, exposed through
 * getters only.
 */
package ir.pelravan.alma.entity;

import ir.pelravan.calendar.PersianDate;

public class EventEntity {
    private PersianDate date;
    private String title;
    private boolean holiday;

    public PersianDate getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHoliday() {
        return holiday;
    }
}
