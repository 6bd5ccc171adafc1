/*
 * Unchecked exception that PersianDate.setDayOfMonth throws when a day runs past its month's
 * length.
 */
package ir.pelravan.calendar;

public class DayOutOfRangeException extends RuntimeException {
    public DayOutOfRangeException(String message) {
        super(message);
    }
}
