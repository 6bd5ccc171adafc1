/*
 * Four season constants, declared in spring-to-winter order, which ordinal() follows.
 */
package ir.pelravan.alma.enums;

public enum  SeasonEnum
{
    SPRING,
    SUMMER,
    FALL,
    WINTER;
}
