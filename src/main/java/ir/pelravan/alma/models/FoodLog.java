/*
 * Holds one FOOD_LOG row for FoodLogDao, which binds and reads its fields in the declared order;
 * only id and date may be null.
 */
package ir.pelravan.alma.models;

/** Entity mapped to table "FOOD_LOG". */
public class FoodLog {

    /**
     * Null until the entity is inserted; FoodLogDao then sets it from the generated rowid.
     */
    private Long id;
    private long food_id;
    private long user_id;
    private int size;
    private int decimal;
    private float amount;
    /**
     * Stored in the table as INTEGER 1 or 0 and read back as true for any nonzero value.
     */
    private boolean is_gram;
    private int meal_id;
    private String date;
    /**
     * Kept alongside the date string as its own NOT NULL integer column.
     */
    private long date_jdn;

    public FoodLog() {
    }

    /**
     * Argument order matches the FOOD_LOG column order, which FoodLogDao's readEntity relies on
     * when it calls this constructor.
     */
    public FoodLog(Long id, long food_id, long user_id, int size, int decimal, float amount, boolean is_gram, int meal_id, String date, long date_jdn) {
        this.id = id;
        this.food_id = food_id;
        this.user_id = user_id;
        this.size = size;
        this.decimal = decimal;
        this.amount = amount;
        this.is_gram = is_gram;
        this.meal_id = meal_id;
        this.date = date;
        this.date_jdn = date_jdn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public boolean getIs_gram() {
        return is_gram;
    }

    public void setIs_gram(boolean is_gram) {
        this.is_gram = is_gram;
    }

    public int getMeal_id() {
        return meal_id;
    }

    public void setMeal_id(int meal_id) {
        this.meal_id = meal_id;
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

}
