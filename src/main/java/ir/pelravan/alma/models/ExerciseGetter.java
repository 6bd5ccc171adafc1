/*
 * Mutable holder whose user, minute, date and date_jdn fields line up with ExerciseLog's columns,
 * plus a calorie value.
 */
package ir.pelravan.alma.models;

/**
 * Carries one exercise pick from a screen to Utils.insert_exercise_log; id is the exercise id.
 */
public class ExerciseGetter {
    private long id;
    private long user_id;
    private int min;
    private String date;
    private long date_jdn;
    /**
     * Has no counterpart among ExerciseLog's columns, so that table does not keep it.
     */
    private float calorie;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
}
