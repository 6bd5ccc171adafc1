/*
 * Three calendar system constants, holding no fields or behavior.
 */
package ir.pelravan.alma.enums;

public enum CalendarTypeEnum
{
    SHAMSI,
    ISLAMIC,
    GREGORIAN
}
