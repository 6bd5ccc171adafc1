/*
 * Holds one JSON payload mapped by Gson, where a single class covers both a response level and
 * each of its entries. The type refers to itself: regimes and history are lists of RespoRegime, so
 * an outer object and every entry in those lists share one set of fields. Any field absent from a
 * given JSON level keeps its Java default: 0, false or null. Regime-entry fields are read-only,
 * while the customer and body fields also have setters, so the app can fill in an instance itself.
 */
package ir.pelravan.alma.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespoRegime {
    /**
     * The annotation fixes the JSON key, so renaming the Java field later would not change what
     * Gson reads or writes.
     */
    @SerializedName("regimes")
    private List<RespoRegime> regimes;
    /**
     * Each history entry is parsed with this same class, so it can carry any of the fields below.
     */
    @SerializedName("history")
    private List<RespoRegime> history;
    private long id;
    private long customer_id;
    private float weight;
    private float stature;
    private String sex;
    private String my_package;
    private String pay_number;
    private String date;
    private String activity;
    private int bmr_id;
    private int food_id;
    private int from;
    private int measure_id;
    private float size;
    private int to;
    private String day;
    private String description;
    private String meal;
    private int week;
    private String weeks;
    private boolean status;
    /**
     * A JSON array of strings maps to this array; if the key is missing it stays null rather than
     * empty.
     */
    private String[] error;
    private boolean login;
    private int bmr;

    public long getId() {
        return id;
    }

    public int getBmr_id() {
        return bmr_id;
    }

    public int getFood_id() {
        return food_id;
    }

    public int getFrom() {
        return from;
    }

    public int getMeasure_id() {
        return measure_id;
    }

    public float getSize() {
        return size;
    }

    public int getTo() {
        return to;
    }

    public String getDay() {
        return day;
    }

    public String getDescription() {
        return description;
    }

    public String getMeal() {
        return meal;
    }

    public int getWeek() {
        return week;
    }

    /**
     * Returns the stored list reference itself; it is null when the JSON had no regimes key, so
     * callers must check before iterating.
     */
    public List<RespoRegime> getRegimes() {
        return regimes;
    }

    /**
     * False both when the payload says false and when the key is absent, so the two cases can't be
     * told apart here.
     */
    public boolean isStatus() {
        return status;
    }

    public String[] getError() {
        return error;
    }

    /**
     * Like isStatus, a missing login key reads as false.
     */
    public boolean isLogin() {
        return login;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    /**
     * From here on, the body and customer fields get setters as well as getters, unlike the
     * regime-entry fields above.
     */
    public void setCustomer_id(long customer_id) {
        this.customer_id = customer_id;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getStature() {
        return stature;
    }

    public void setStature(float stature) {
        this.stature = stature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPay_number() {
        return pay_number;
    }

    public void setPay_number(String pay_number) {
        this.pay_number = pay_number;
    }

    public String getMy_package() {
        return my_package;
    }

    public void setMy_package(String my_package) {
        this.my_package = my_package;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public List<RespoRegime> getHistory() {
        return history;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }
}
