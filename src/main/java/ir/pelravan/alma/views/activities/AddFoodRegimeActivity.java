/*
 * Lets the user set how much of one planned food to log for a meal, shows the calories and protein
 * for that amount as it changes, and saves it as a food log entry for the user's chosen date.
 * onCreate reads the food, meal and preset amount from the intent extras, sets up three pickers
 * (measure, whole amount, tenths) and computes the starting totals. Each picker's listener
 * recomputes the shared calorie and protein fields and calls setupView to redraw them. The add
 * button builds a FoodGetter from the picker positions and those same fields and inserts it.
 */
package ir.pelravan.alma.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.Food;
import ir.pelravan.alma.models.FoodGetter;
import ir.pelravan.alma.models.Measure;
import ir.pelravan.alma.utils.Formulas;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.calendar.PersianDate;

import java.util.ArrayList;
import java.util.List;

public class AddFoodRegimeActivity extends AppCompatActivity {

    TextView tv_calorie, tv_protein, tv_meal_food;
    /**
     * Running totals for the current amount. The initial calculation and every picker listener
     * write them. setupView and the add button read them, so the saved values are the ones on
     * screen.
     */
    float calorie, protein;
    Button btn_add_food;
    Toolbar toolbar;
    PersianDate persianDate;
    String date, food_id;
    long date_jdn;
    /**
     * unit_selected is 1 for grams and 2 for the food's own unit. is_gram, size and decimal hold
     * the preset amount parsed from the intent.
     */
    int meal_food, is_gram, size, decimal, unit_selected;

    Utils utils;
    Context context;
    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent, context and Utils instance are set before super.onCreate, and everything
        // below reads them.
        intent = getIntent();
        context = this;
        utils = Utils.getInstance(context);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food);
        // Slide-in transition; onBackPressed plays the matching slide-out.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout close_activity = (LinearLayout) findViewById(R.id.action_close);
        // The date comes from the user's selected date, not today. date_jdn is the day number
        // stored with the log entry.
        persianDate = utils.getToday();
        date = utils.get_date_char(utils.getUser_date());
        date_jdn = utils.getUser_date_jdn();

        TextView tv_toolbar_date = (TextView) findViewById(R.id.tv_toolbar_date);
        tv_toolbar_date.setText("تاریخ : " + utils.getDateStr(date));

        tv_calorie = (TextView) findViewById(R.id.tv_calorie);
        tv_protein = (TextView) findViewById(R.id.tv_protein);
        tv_meal_food = (TextView) findViewById(R.id.tv_meal_food);

        btn_add_food = (Button) findViewById(R.id.add_food);
        final NumberPicker np_unit = (NumberPicker) findViewById(R.id.unit);
        final NumberPicker np_unit_value = (NumberPicker) findViewById(R.id.unit_value);
        final NumberPicker np_value_decimal = (NumberPicker) findViewById(R.id.unit_value_dec);

        // Pickers are configured and listeners attached only when these extras are present.
        if (intent.hasExtra("food_id") && intent.hasExtra("meal_food") && intent.hasExtra("size")) {

            food_id = intent.getStringExtra("food_id");
            meal_food = Integer.parseInt(intent.getStringExtra("meal_food"));
            is_gram = Integer.parseInt(intent.getStringExtra("is_gram"));
            size = Integer.parseInt(intent.getStringExtra("size"));
            decimal = Integer.parseInt(intent.getStringExtra("decimal"));

            // The "is_gram" extra holds the plan's measure id, and 0 means grams. unit_selected is 1
            // for grams and 2 for the unit, one above the np_unit index.
            if (is_gram == 0)
                unit_selected = 1;
            else
                unit_selected = 2;

            final Food food = utils.get_food(food_id);

            tv_meal_food.setText(utils.get_meal_name(meal_food) + " \u00bb " + Html.fromHtml(food.getName()));
            // Only the first measure of this list is used, by get_units_food.
            List<Measure> measure = utils.get_measure_list(food.getUnit_id());

            Log.i("alii",food.getName());
            np_unit.setTypeface(Typeface.createFromAsset(getAssets(), Constants.IRANS_SANS));
            np_unit.setMinValue(0);
            // The picker holds one entry (grams) or two (grams and the measure's name), and its
            // value is an index into that array.
            np_unit.setMaxValue(get_units_food(measure).length - 1);
            np_unit.setDisplayedValues(get_units_food(measure));
            np_unit.setValue(unit_selected - 1);

            np_value_decimal.setMinValue(0);

            // Grams take no tenths, so the tenths picker is pinned to its single "0.0" entry.
            if (unit_selected == 1)
                np_value_decimal.setMaxValue(0);
            else
                np_value_decimal.setMaxValue(get_decimal_food().length - 1);

            np_value_decimal.setDisplayedValues(get_decimal_food());
            np_value_decimal.setValue(decimal);

            // Value v shows entry v-1 of the labels, so the amount is always the value minus one.
            // In gram mode value 6 shows "50"; in unit mode it shows 5.
            np_unit_value.setMinValue(1);
            np_unit_value.setMaxValue(101);
            np_unit_value.setDisplayedValues(get_unitValues_food(unit_selected - 1));
            // Preset from the stored size, e.g. 150 g gives value 16, which shows "150".
            np_unit_value.setValue(get_unit_value(unit_selected, size));

            if (unit_selected == 1) {
                // Gram nutrients are per 100 g, so a size of 150 gives 1.5 times the gram values.
                calorie = food.getGram_calorie() * (size / 100f);
                protein = food.getGram_protein() * (size / 100f);
                Log.i("aaa f0 " , "" + size);
            } else {
                // Whole units times the per-unit values. A chosen tenth adds utils.get_decimal of
                // that tenth and the per-unit value, minus one per-unit value.
                if (size > 0) {
                    calorie = food.getUnit_calorie() * size;
                    protein = food.getUnit_protein() * size;

                    if (np_value_decimal.getValue() > 0) {
                        calorie += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_calorie()) - food.getUnit_calorie();
                        protein += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_protein()) - food.getUnit_protein();
                    }
                } else {
                    // With no whole units, the totals start from one unit's values. A chosen tenth
                    // replaces them with the fraction term alone, while tenths 0 leaves one full
                    // unit shown.
                    calorie = food.getUnit_calorie() ;
                    protein =  food.getUnit_protein() ;

                    if (np_value_decimal.getValue() > 0) {
                        calorie = utils.get_decimal(np_value_decimal.getValue(),calorie) - calorie;
                        protein = utils.get_decimal(np_value_decimal.getValue(),protein) - protein;
                    }
                }

            }


            np_unit_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // i is the amount shown. In gram mode it is in tens of grams, so i*10/100
                    // gives hundreds of grams: value 21 gives i 20, 200 g, and twice the gram
                    // values.
                    int i = newVal - 1;

                    if (unit_selected == 1) {
                        calorie = food.getGram_calorie() * (i * 10 / 100f);
                        protein = food.getGram_protein() * (i * 10 / 100f);
                        Log.i("aaa f0 " , "" + calorie);
                    } else {
                        // Same formula as the initial unit case, except that the fraction term is
                        // added even when the tenths value is 0.
                        if (i > 0) {
                            calorie = food.getUnit_calorie() * (i);
                            protein = food.getUnit_protein() * (i);

                            calorie += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_calorie()) - food.getUnit_calorie();
                            protein += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_protein()) - food.getUnit_protein();
                        } else {
                            calorie = food.getUnit_calorie() ;
                            protein =  food.getUnit_protein() ;

                            calorie = utils.get_decimal(np_value_decimal.getValue(),calorie) - calorie;
                            protein = utils.get_decimal(np_value_decimal.getValue(),protein) - protein;
                        }

                    }

                    setupView();
                }
            });

            np_unit.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Switching the measure zeroes the totals and resets the whole picker to value
                    // 1 (showing 0), so 0 is shown until an amount is picked.
                    calorie = protein = 0;
                    if (newVal == 0) {
                        // The tenths value is set to 0 before the range shrinks to 0..0.
                        np_value_decimal.setValue(0);
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(0);
                        np_value_decimal.setDisplayedValues(AddFoodRegimeActivity.this.get_decimal_food());
                        np_unit_value.setMinValue(1);
                        // Relabels the whole picker: tens of grams for index 0, plain counts for
                        // index 1.
                        np_unit_value.setDisplayedValues(get_unitValues_food(newVal));
                        np_unit_value.setValue(1);
                        unit_selected = 1;
                    } else {
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(get_decimal_food().length - 1);
                        np_value_decimal.setDisplayedValues(AddFoodRegimeActivity.this.get_decimal_food());
                        np_value_decimal.setValue(0);
                        np_unit_value.setMinValue(1);
                        np_unit_value.setDisplayedValues(get_unitValues_food(newVal));
                        np_unit_value.setValue(1);
                        unit_selected = 2;
                    }

                    setupView();
                }
            });

            np_value_decimal.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    // Recomputes from the whole picker (its value minus one) together with the new
                    // tenth. newVal 0 leaves just whole units times the per-unit values.
                    if (newVal > 0) {
                        if (np_unit_value.getValue() - 1 > 0) {
                            calorie = food.getUnit_calorie() * (np_unit_value.getValue() - 1);
                            protein = food.getUnit_protein() * (np_unit_value.getValue() - 1);

                            calorie += utils.get_decimal(newVal, food.getUnit_calorie()) - food.getUnit_calorie();
                            protein += utils.get_decimal(newVal, food.getUnit_protein()) - food.getUnit_protein();

                        } else {
                            calorie = food.getUnit_calorie() ;
                            protein =  food.getUnit_protein() ;
                            Log.i("allll","" + calorie);

                            calorie = utils.get_decimal(newVal,calorie) - calorie;
                            protein = utils.get_decimal(newVal,protein) - protein;

                            Log.i("allll","" + calorie);
                        }
                    } else {
                        calorie = food.getUnit_calorie() * (np_unit_value.getValue() - 1);
                        protein = food.getUnit_protein() * (np_unit_value.getValue() - 1);
                    }
                    setupView();
                }
            });

            setupView();
        }

        btn_add_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs a non-zero amount from either picker. Otherwise a toast asks the
                // user to choose a value.
                if (np_unit_value.getValue() -1 > 0 || np_value_decimal.getValue() > 0) {
                    int is_gram_int;
                    int size_int;
                    int decimal_int;
                    float size;
                    // Index above 0 is the food's unit. It stores flag 0 with the whole count and
                    // the tenths index. The float size is whole + get_decimal(tenths) - 1, so the
                    // tenth contributes get_decimal's result minus one.
                    if (np_unit.getValue() > 0) {
                        is_gram_int = 0;
                        size_int = (np_unit_value.getValue() - 1);
                        decimal_int = np_value_decimal.getValue();

                        if (np_unit_value.getValue() - 1 > 0)
                            size = (np_unit_value.getValue() - 1) + utils.get_decimal(np_value_decimal.getValue()) - 1;
                        else
                            size = utils.get_decimal(np_value_decimal.getValue()) - 1;

                    } else {
                        // Grams store flag 1 and both sizes in grams, e.g. value 16 gives 150.
                        is_gram_int = 1;
                        size_int = (np_unit_value.getValue() - 1) * 10;
                        decimal_int = 0;

                        size = (np_unit_value.getValue() - 1) * 10;
                    }

                    ArrayList<FoodGetter> foodGetters = new ArrayList<FoodGetter>();
                    // The entry carries food id, user id, day number, the three size forms, meal,
                    // flag, user date and the totals as displayed.
                    foodGetters.add(new FoodGetter(Long.parseLong(food_id), utils.get_user().getId().longValue(), date_jdn, size_int, decimal_int, size, meal_food, is_gram_int, utils.getUser_date(), calorie, protein));

                    // On success a toast is shown and the activity closes. On false it stays open
                    // with no message.
                    if (utils.insert_food_log(foodGetters)) {

                        LayoutInflater inflater = getLayoutInflater();
                        View custom_view_toast = inflater.inflate(R.layout.toast_message,
                                (ViewGroup) findViewById(R.id.root_toast));
                        utils.showCustomAlert(context, custom_view_toast, "غذا به لیست گزارش افزوده شد");

                        AddFoodRegimeActivity.this.finish();


                    }
                } else {
                    LayoutInflater inflater = getLayoutInflater();
                    View custom_view_toast = inflater.inflate(R.layout.toast_message,
                            (ViewGroup) findViewById(R.id.root_toast));
                    utils.showCustomAlert(context, custom_view_toast, "یک مقدار انتخاب کنید");
                }
            }
        });

        // The close button finishes without the slide-out transition that onBackPressed applies.
        close_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFoodRegimeActivity.this.finish();
            }
        });
    }

    /**
     * Redraws both totals through Formulas.fmt, with the number in red via Html.fromHtml. It must
     * follow every change to calorie or protein.
     */
    public void setupView() {
        tv_calorie.setText(Html.fromHtml("کالری : <font color='red'>" + Formulas.fmt(calorie) + "</font>"));
        tv_protein.setText(Html.fromHtml("پروتئین : <font color='red'>" + Formulas.fmt(protein) + "</font>"));
    }

    /**
     * A first measure with id 0 means the food has no unit, so only grams is offered.
     */
    public String[] get_units_food(List<Measure> measure) {
        if (measure.get(0).getId() == 0)
            return new String[]{"گرم"};
        else
            return new String[]{"گرم", measure.get(0).getName()};
    }

    /**
     * Ten labels, 0.0 to 0.9. The picker value is the index, which is passed to get_decimal and
     * stored as decimal_int.
     */
    public String[] get_decimal_food() {
        return new String[]{"0.0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9"};
    }

    /**
     * 102 labels. Position 0 gives tens of grams (0, 10, … 1010); any other position gives counts
     * 0 to 101.
     */
    public String[] get_unitValues_food(int position) {
        String[] unitValues = new String[102];
        if (position == 0) {
            for (int i = 0; i < unitValues.length; i++) {
                String number = Integer.toString(i * 10);
                unitValues[i] = number;
            }
        } else {
            for (int i = 0; i < unitValues.length; i++) {
                String number = Integer.toString(i);
                unitValues[i] = number;
            }
        }
        return unitValues;
    }

    /**
     * Inverse of the label mapping. For grams, integer division drops the remainder, so 155 gives
     * 16, which shows 150. For units, size 3 gives 4, which shows 3.
     */
    public int get_unit_value(int position, int size) {
        if (position == 1) {
            return (size / 10) + 1;
        } else {
            return size + 1;
        }
    }


    /**
     * Plays the slide-out that mirrors the slide-in from onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

}
