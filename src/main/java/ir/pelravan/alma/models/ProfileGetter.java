/*
 * Carries a profile record as plain read-only data: ids, a bmr figure, weight, stature and text
 * fields for activity, date, package, payment number and sex. No constructor or setter assigns the
 * fields, so they keep 0 or null unless something fills them by reflection.
 */
package ir.pelravan.alma.models;

public class ProfileGetter {
    private long id;
    private long customer_id;
    private int bmr;
    private float weight;
    private float stature;
    private String activity;
    private String date;
    private String my_package;
    private String pay_number;
    private String sex;

    public long getId() {
        return id;
    }

    public long getCustomer_id() {
        return customer_id;
    }

    public int getBmr() {
        return bmr;
    }

    public float getWeight() {
        return weight;
    }

    public float getStature() {
        return stature;
    }

    public String getActivity() {
        return activity;
    }

    public String getDate() {
        return date;
    }

    public String getMy_package() {
        return my_package;
    }

    public String getPay_number() {
        return pay_number;
    }

    public String getSex() {
        return sex;
    }
}
