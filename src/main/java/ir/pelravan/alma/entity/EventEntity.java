package ir.pelravan.alma.entity;

import ir.pelravan.calendar.PersianDate;

public class EventEntity {
    private final PersianDate date;
    private final String title;
    private final boolean holiday;

    public EventEntity(PersianDate date, String title, boolean holiday) {
        this.date = date;
        this.title = title;
        this.holiday = holiday;
    }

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
