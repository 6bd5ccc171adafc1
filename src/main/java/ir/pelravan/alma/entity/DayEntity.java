/*
 * Mutable holder for one calendar day: the day number kept as text, a weekday index, holiday,
 * event and today flags, and the PersianDate it stands for, all filled through setters.
 */
package ir.pelravan.alma.entity;

import ir.pelravan.calendar.PersianDate;

public class DayEntity {
    /**
     * Kept as a String, so the day number is stored exactly as the caller formatted it.
     */
    private String num;
    private int dayOfWeek;
    private boolean holiday;
    private boolean event;
    private boolean today;
    private PersianDate persianDate;

    public void setNum(String num) {
        this.num = num;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setEvent(boolean event) {
        this.event = event;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setPersianDate(PersianDate persianDate) {
        this.persianDate = persianDate;
    }
}
