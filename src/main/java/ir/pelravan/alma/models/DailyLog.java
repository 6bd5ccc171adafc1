/*
 * Holds the fields of one DAILY_LOG row: the owning user id, calorie, protein and weight figures,
 * a date string and a date_jdn long. DailyLogDao builds instances from rows through the
 * seven-argument constructor and writes them back through the getters, so the field set and
 * constructor order mirror the table's seven columns.
 */
package ir.pelravan.alma.models;

import android.support.annotation.Nullable;

public class DailyLog {
    /**
     * A boxed Long so it can be null before insert; DailyLogDao leaves a null id unbound so a row
     * id is generated, then stores that id here.
     */
    Long id;
    private long user_id;
    private float calorie;
    private float protein;
    @Nullable
    private float weight = 0;
    String date;
    private long date_jdn;

    public DailyLog(Long id, long user_id, float calorie, float protein,
            @Nullable float weight, String date, long date_jdn) {
        this.id = id;
        this.user_id = user_id;
        this.calorie = calorie;
        this.protein = protein;
        this.weight = weight;
        this.date = date;
        this.date_jdn = date_jdn;
    }

    /**
     * Leaves every field at its default: id and date null, the numbers zero.
     */
    public DailyLog() {
    }

    public DailyLog(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getProtein() {
        return protein;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getDate_jdn() {
        return date_jdn;
    }

    public void setDate_jdn(long date_jdn) {
        this.date_jdn = date_jdn;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }
}
