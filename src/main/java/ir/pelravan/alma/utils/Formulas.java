/*
 * Computes body metrics: BMI and its category band, age from a date string, two ideal-weight
 * estimates, an activity multiplier and a daily energy figure. Callers obtain the object through
 * getInstance, which caches one instance behind a weak reference and builds it from the
 * application context. Only getAge touches instance state, through calendarTool; the other methods
 * are pure arithmetic. Results pass through fmt, which rounds to two decimals, and getBMR further
 * rounds to a whole number and applies a floor of 1100.
 */
package ir.pelravan.alma.utils;

import android.content.Context;

import ir.pelravan.calendar.CalenderTool;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;

public class Formulas {

    private final String TAG = Formulas.class.getName();
    /**
     * Created once per instance in the constructor and used only by getAge.
     */
    CalenderTool calendarTool;
    int BMR;
    private Context context;
    /**
     * The cached instance can be garbage collected once no caller holds it; getInstance then
     * builds a fresh one.
     */
    private static WeakReference<Formulas> myWeakInstance;

    protected Formulas(Context context) {
        this.context = context;
        calendarTool = new CalenderTool();
    }

    public static Formulas getInstance(Context context) {
        // Reading the referent once into a local keeps it from being cleared between the null
        // check and the return.
        Formulas instance = myWeakInstance == null ? null : myWeakInstance.get();
        if (instance == null) {
            // Keeps the application context rather than the one passed in, so a short-lived
            // Context is not held by the cache.
            myWeakInstance = new WeakReference<>(instance = new Formulas(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * Takes stature in centimetres, converted to metres. Example: 70 kg and 175 give 70 / 1.75² =
     * 22.857…, returned as 22.86.
     */
    public float getBMI(float weight, int stature) {
        double stature_meters = ((double) stature / 100);
        double bmi = (weight / Math.pow(stature_meters, 2));
        return fmt(bmi);
    }

    /**
     * Splits on "/" and needs at least three numeric parts, or it throws. Month*100+day orders
     * dates within a year. Example: reported date 1402/05/10 and input 1370/06/01 give 32, but 510
     * < 601, so 31.
     */
    public int getAge(String customer_date) {
        String[] customer_date_expand = customer_date.split("/");
        int customer_y = Integer.valueOf(customer_date_expand[0]);
        int age = calendarTool.getIranianYear() - customer_y;
        if (calendarTool.getIranianMonth() * 100 + calendarTool.getIranianDay() < Integer.valueOf(customer_date_expand[1]) * 100 + Integer.valueOf(customer_date_expand[2])) age--;
        return age;
    }

    /**
     * Boundaries belong to the lower band: 18.5 gives 1 and 25 gives 2. The default 7 survives
     * only for NaN, where every comparison is false.
     */
    public int status_bmi(float bmi) {
        int ret = 7;
        if (bmi < 16.5) {
            // Severely underweight
            ret = 0;
        } else if (bmi >= 16.5 && bmi <= 18.5) {
            // Underweight
            ret = 1;
        } else if (bmi > 18.5 && bmi <= 25) {
            // Normal (healthy weight)
            ret = 2;
        } else if (bmi > 25 && bmi <= 30) {
            // Overweight
            ret = 3;
        } else if (bmi > 30 && bmi <= 35) {
            // Moderately obese
            ret = 4;
        } else if (bmi > 35 && bmi <= 40) {
            // Severely obese
            ret = 5;
        } else if (bmi > 40) {
            // Very severely obese
            ret = 6;
        }
        return ret;
    }


    /**
     * Every int falls in one branch, so the initial 0 is never returned. The first test reduces to
     * age <= 19, which gives 21.
     */
    public int bmr_good(int age) {
        int ret = 0;
        if (age < 17
                || (age >= 17 && age <= 19)) {
            ret = 21;
        } else if (age > 19 && age <= 24) {
            ret = 22;
        } else if (age > 24 && age <= 34) {
            ret = 23;
        } else if (age > 34 && age <= 44) {
            ret = 24;
        } else if (age > 44 && age <= 54) {
            ret = 25;
        } else if (age > 54 && age <= 64) {
            ret = 26;
        } else if (age > 64) {
            ret = 27;
        }
        return ret;
    }

    /**
     * Takes (stature − 100) × 0.85 for exactly "female" and × 0.90 for anything else. Example:
     * female, 170 gives 59.5. A null sex throws NullPointerException.
     */
    public float weight_good_1(String sex, int stature) {
        double weight = 0;
        int mine = stature - 100;
        if (sex.equals("female")) {
            weight = (((double) mine * 85) / 100);
        } else {
            weight = (((double) mine * 90) / 100);
        }
        return fmt(weight);
    }

    /**
     * Female gets 45 plus 0.9 per cm over 150; others get 48 plus 1 per cm. Example: male, 170
     * gives 68. Statures under 150 drop below the base.
     */
    public float weight_good_2(String sex, int stature) {
        double weight = 0;
        int mine = stature - 150;
        if (sex.equals("female")) {
            weight = (((double) mine * 90) / 100) + 45;
        } else {
            weight = mine + 48;
        }
        return fmt(weight);
    }

    public double get_activity(int activity) {
        double a = 1.2;
        switch (activity) {
            case 0:
                a = 1.2;
                break;
            case 1:
                a = 1.375;
                break;
            case 2:
                a = 1.55;
                break;
            case 3:
                a = 1.725;
                break;
            case 4:
                a = 1.9;
                break;
            // Unknown codes fall back to 1.375, the same as code 1, not the initial 1.2.
            default:
                a = 1.375;
        }
        return a;
    }

    /**
     * Computes 10·weight + 6.25·stature − 5·age, plus 5 for "male" or minus 161 otherwise, then
     * times the activity factor. Example: male, 80 kg, 180, 30 years, code 2 gives 1780 × 1.55 =
     * 2759.
     */
    public int getBMR(String gender, float weight, int stature, int age, int activity) {
        int bmr = 0;
        // The pattern "##" prints no decimals and no grouping, so the rounded value parses back as
        // an int.
        DecimalFormat df = new DecimalFormat("##");
        double activity_factor = get_activity(activity);
        if (gender.equals("male"))
            bmr = Integer.valueOf(df.format(fmt(activity_factor * ((10 * weight) + (6.25 * stature) - (5 * age) + 5))));
        else
            bmr = Integer.valueOf(df.format(fmt(activity_factor * ((10 * weight) + (6.25 * stature) - (5 * age) - 161))));
        // Example: female, 40 kg, 150, 60 years, code 0 gives 876.5 × 1.2 = 1051.8, printed as
        // 1052 and raised to 1100.
        if (bmr <= 1100) bmr = 1100;
        return bmr;
    }

    public static float fmt(double d) {
        // Locale.ENGLISH forces a '.' decimal separator, so parseFloat works even where the
        // default locale uses ','.
        return Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", d));
    }
}
