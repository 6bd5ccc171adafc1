/*
 * Plain mutable holder with getters and setters and no logic; its fields mirror FoodLog's columns,
 * with meal for meal_id, an int is_gram, and extra measure_id, calorie and protein values.
 */
package ir.pelravan.alma.models;

/**
 * Carries one food pick from a screen to Utils. id is the food id for a new log, the log id for
 * an edit and the regime id for a replacement (food_id then holds the food).
 */
public class FoodGetter {
    private long id;
    /**
     * Not taken by the long constructor, so it stays 0 unless setFood_id is called.
     */
    private long food_id;
    private long user_id;
    private long date_jdn;
    private int size;
    private int decimal;
    private float amount;
    private int meal;
    /**
     * An int here, unlike the boolean is_gram of FoodLog, so converting between the two needs an
     * explicit mapping.
     */
    private int is_gram;
    /**
     * Like food_id, left at 0 by both constructors until setMeasure_id is called.
     */
    private int measure_id;
    private String date;
    private float calorie;
    private float protein;

    /**
     * Leaves every number at 0 and date null; callers fill fields through the setters.
     */
    public FoodGetter() {
    }

    /**
     * Takes every field except food_id and measure_id; amount, calorie and protein are floats, so
     * fractional values pass through unchanged.
     */
    public FoodGetter(long id, long user_id, long date_jdn, int size, int decimal, float amount,
            int meal, int is_gram, String date, float calorie, float protein) {
        this.id = id;
        this.user_id = user_id;
        this.date_jdn = date_jdn;
        this.size = size;
        this.decimal = decimal;
        this.amount = amount;
        this.meal = meal;
        this.is_gram = is_gram;
        this.date = date;
        this.calorie = calorie;
        this.protein = protein;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFood_id() {
        return food_id;
    }

    public void setFood_id(long food_id) {
        this.food_id = food_id;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDecimal() {
        return decimal;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getMeal() {
        return meal;
    }

    public void setMeal(int meal) {
        this.meal = meal;
    }

    public int getIs_gram() {
        return is_gram;
    }

    public void setIs_gram(int is_gram) {
        this.is_gram = is_gram;
    }

    public int getMeasure_id() {
        return measure_id;
    }

    public void setMeasure_id(int measure_id) {
        this.measure_id = measure_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }
}
