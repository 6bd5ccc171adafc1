/*
 * Holds one regime item: a food id and name, an amount with size, decimal and measure values, a
 * meal id, a bmr id, a description and the owning user, each reached through a getter and setter
 * with no further logic.
 */
package ir.pelravan.alma.models;

public class RegimeGetter {
    /**
     * Unlike the other fields this one is package-private, so classes in ir.pelravan.alma.models
     * can read and write it directly, bypassing setAmount.
     */
    float amount;
    private long food_id;

    /**
     * No field is validated and each starts at 0 or null, so a zero id cannot be told apart from
     * one that was never set.
     */
    private int size;
    private int bmr_id;
    private int decimal;
    private int meal_id;
    private int measure_id;
    private String description;
    private long id;
    private long user_id;
    private String food_name;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public long getFood_id() {
        return food_id;
    }

    public int getSize() {
        return size;
    }

    public int getBmr_id() {
        return bmr_id;
    }

    public int getDecimal() {
        return decimal;
    }

    public int getMeal_id() {
        return meal_id;
    }

    public int getMeasure_id() {
        return measure_id;
    }

    public long getId() {
        return id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getFood_name() {
        return food_name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDecimal(int decimal) {
        this.decimal = decimal;
    }

    public void setBmr_id(int bmr_id) {
        this.bmr_id = bmr_id;
    }

    public void setFood_name(String food_name) {
        this.food_name = food_name;
    }

    public void setMeal_id(int meal_id) {
        this.meal_id = meal_id;
    }

    public void setMeasure_id(int measure_id) {
        this.measure_id = measure_id;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setFood_id(long food_id) {
        this.food_id = food_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
