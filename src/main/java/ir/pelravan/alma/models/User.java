/*
 * Holds one user's profile values: name, sex, stature, starting and latest weight, weekly goal,
 * activity and goal choice, status flag and date string. Four constructors fill different subsets,
 * and every field not passed keeps its Java default. Fields are package-private, so classes in the
 * same package can read them without the accessors.
 */
package ir.pelravan.alma.models;

public class User {

    /**
     * Boxed Long, so it can be null, as it is after the no-argument constructor.
     */
    Long id;
    String name;
    String sex;
    int stature;
    float first_weight;
    float last_weight;
    float goal_week;
    /**
     * An int code; Formulas.get_activity maps 0 to 4 to multipliers and any other value to 1.375.
     */
    int activity;
    int goal_selected;
    boolean status;
    /**
     * If handed to Formulas.getAge it must be a slash-separated year/month/day string, or parsing
     * throws.
     */
    String date;

    /**
     * Parameters run in a different order from the fields (date before last_weight, status last),
     * and goal_week isn't taken, so it stays 0.
     */
    public User(Long id, String name, String sex, int stature, float first_weight, int activity, int goal_selected, String date, float last_weight, boolean status) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.stature = stature;
        this.first_weight = first_weight;
        this.activity = activity;
        this.date = date;
        this.last_weight = last_weight;
        this.goal_selected = goal_selected;
        this.status = status;
    }
    /**
     * Sets every field, in declaration order.
     */
    public User(Long id, String name, String sex, int stature, float first_weight, float last_weight, float goal_week, int activity, int goal_selected, boolean status, String date) {
        this.id = id;
        this.name = name;
        this.sex = sex;
        this.stature = stature;
        this.first_weight = first_weight;
        this.last_weight = last_weight;
        this.goal_week = goal_week;
        this.activity = activity;
        this.goal_selected = goal_selected;
        this.status = status;
        this.date = date;
    }

    /**
     * Only id is set; numbers stay 0, strings null and status false.
     */
    public User(Long id) {
        this.id = id;
    }

    public User() {
    }

    public int getGoal_selected() {
        return goal_selected;
    }

    public void setGoal_selected(int goal_selected) {
        this.goal_selected = goal_selected;
    }

    /**
     * Returns the boxed value; assigning it to a primitive long throws NullPointerException when
     * id was never set.
     */
    public Long getId() {
        return id;
    }

    public float getFirst_weight() {
        return first_weight;
    }

    public void setFirst_weight(float first_weight) {
        this.first_weight = first_weight;
    }

    public float getLast_weight() {
        return last_weight;
    }

    public void setLast_weight(float last_weight) {
        this.last_weight = last_weight;
    }

    public int getStature() {
        return stature;
    }

    public void setStature(int stature) {
        this.stature = stature;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Named get rather than is, so tools that expect the is prefix for booleans won't pair it with
     * setStatus.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public float getGoal_week() {
        return goal_week;
    }

    public void setGoal_week(float goal_week) {
        this.goal_week = goal_week;
    }
}
