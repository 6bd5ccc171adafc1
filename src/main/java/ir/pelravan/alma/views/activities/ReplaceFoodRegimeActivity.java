/*
 * Lets the user pick an amount of one food, in grams or in the food's own measure, to replace an
 * entry in a meal regime, and saves it through utils.update_regime. onCreate reads the food_id,
 * meal_food, calorie and regime_id extras and fills three number pickers: unit, whole count and
 * decimal fraction. It also attaches listeners that recompute the calorie and protein fields and
 * redraw them through setupView. The unit listener rebuilds the other two pickers and sets
 * unit_selected, which the count listener reads to choose the gram or measure formula. On save, a
 * calorie above the calorie extra needs confirmation in a dialog before the update runs.
 */
package ir.pelravan.alma.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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

public class ReplaceFoodRegimeActivity extends AppCompatActivity
{

    /**
     * food_id arrives as a string extra and is parsed with Long.parseLong when the entry is saved.
     */
    String food_id,date;
    /**
     * unit_selected is 1 for grams and 2 for the food's measure; only the count listener branches
     * on it.
     */
    int meal_food , unit_selected;
    long date_jdn;

    TextView tv_calorie , tv_protein , tv_meal_food;
    Button btn_add_food;

    Context context;
    Utils utils;

    Food food;
    Intent intent;

    Toolbar toolbar;

    /**
     * Totals for the current picker state; each listener overwrites them and the save handler
     * stores them exactly as they stand.
     */
    float calorie, protein;
    PersianDate persianDate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        intent = getIntent();
        context = this;
        utils = Utils.getInstance(context);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food);

        // Slide-in animation on open; onBackPressed plays the matching slide-out pair.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        LinearLayout close_activity = findViewById(R.id.action_close);

        persianDate = utils.getToday();
        date  = utils.get_date_char(utils.getUser_date());
        // date_jdn and the user date are both written to the saved entry.
        date_jdn = utils.getUser_date_jdn();

        TextView tv_toolbar_date = (TextView) findViewById(R.id.tv_toolbar_date);

        tv_calorie = (TextView) findViewById(R.id.tv_calorie);
        tv_protein = (TextView) findViewById(R.id.tv_protein);
        tv_meal_food = (TextView) findViewById(R.id.tv_meal_food);
        btn_add_food = (Button) findViewById(R.id.add_food);

        final NumberPicker np_unit = (NumberPicker) findViewById(R.id.unit);
        final NumberPicker np_unit_value = (NumberPicker) findViewById(R.id.unit_value);
        final NumberPicker np_value_decimal = (NumberPicker) findViewById(R.id.unit_value_dec);

        // The pickers and their listeners are set up only when these three extras are all present;
        // regime_id is read later and becomes 0 when absent.
        if(intent.hasExtra("food_id") && intent.hasExtra("meal_food") && intent.hasExtra("calorie")) {
            tv_toolbar_date.setText("کالری مجاز برای جایگزینی : "+intent.getExtras().getFloat("calorie"));

            food_id = intent.getStringExtra("food_id");
            meal_food = intent.getIntExtra("meal_food",0);
            unit_selected = 1;

            //set food details
            food = utils.get_food(food_id);
            tv_meal_food.setText(utils.get_meal_name(meal_food) + " » " + Html.fromHtml(food.getName()));

            // get_units_food reads measure.get(0), so this list must hold at least one entry.
            List<Measure> measure = utils.get_measure_list(food.getUnit_id());
            Log.i("alii", food.getName());

            np_unit.setTypeface(Typeface.createFromAsset(getAssets(), Constants.IRANS_SANS));
            np_unit.setMinValue(0);
            // The unit picker has index 0 for grams and, when the food has a measure, index 1 for
            // that measure.
            np_unit.setMaxValue(get_units_food(measure).length - 1);
            np_unit.setDisplayedValues(get_units_food(measure));
            np_unit.setValue(0);

            // In gram mode the fraction picker is pinned to the single value 0.
            np_value_decimal.setMinValue(0);
            np_value_decimal.setMaxValue(0);

            // Picker values run 1..101 and show the label at index value-1, so value 1 shows "0"
            // and value 16 shows "150" grams here.
            np_unit_value.setMinValue(1);
            np_unit_value.setMaxValue(101);
            np_unit_value.setDisplayedValues(get_unitValues_food(unit_selected-1));
            np_unit_value.setValue(1);

            calorie=0;
            protein=0;

            np_unit_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    int pos = newVal - 1; // because on position 0 value is 0  right now position is equal to user selected value

                    if(unit_selected==1)
                    {
                        // Example: picker value 16 gives pos 15 and 150 grams, so calorie =
                        // gram_calorie * 1.5, since gram figures are per 100 g.
                        float grams = 10*pos;

                        calorie = (food.getGram_calorie()*((( grams))/100));
                        protein = (food.getGram_protein()*(((grams))/100));

                        Log.i("aaa f0 ", "" + calorie);
                    }
                    else
                    {

                        // Measure mode with a whole count: pos units, plus get_decimal for the
                        // fraction index minus one unit as the fractional part.
                        if(pos>0)
                        {
                            calorie = (food.getUnit_calorie() * (pos));
                            protein = (food.getUnit_protein() * (pos));

                            calorie += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_calorie()) - food.getUnit_calorie();
                            protein += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_protein()) - food.getUnit_protein();
                        }
                        else
                        {
                            // No whole count: only the fraction term remains, the get_decimal
                            // result minus one unit.
                            calorie = (food.getUnit_calorie() * (1));
                            protein = (food.getUnit_protein() * (1));

                            calorie = (utils.get_decimal(np_value_decimal.getValue(), calorie))-calorie;
                            protein = (utils.get_decimal(np_value_decimal.getValue(), protein))-protein;
                        }
                    }

                    setupView();
                }
            });

            np_unit.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    // Totals restart from 0 for the new unit, and setupView at the end shows them.
                    calorie=0;
                    protein=0;

                    if (newVal == 0)
                    {
                        // Gram mode: the fraction picker is fixed at 0 and the count labels become
                        // multiples of 10.
                        np_value_decimal.setValue(0);
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(0);
                        np_value_decimal.setDisplayedValues(get_decimal_food());


                        np_unit_value.setMinValue(1);
                        np_unit_value.setDisplayedValues(get_unitValues_food(newVal));
                        np_unit_value.setValue(1);

                        unit_selected = 1;
                    }
                    else
                    {
                        // Measure mode: the fraction picker spans the ten labels 0.0 to 0.9 and
                        // the counts become plain numbers.
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(get_decimal_food().length-1);
                        np_value_decimal.setDisplayedValues(get_decimal_food());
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
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    // The fraction picker can only move in measure mode, since gram mode pins it
                    // to 0, so this uses the unit figures without checking unit_selected.
                    if(newVal>0)
                    {

                        if((np_unit_value.getValue()-1)>0 ) {
                            calorie = (food.getUnit_calorie() * ((np_unit_value.getValue() - 1) ));
                            protein = (food.getUnit_protein() * ((np_unit_value.getValue() - 1) ));

                            calorie += utils.get_decimal(newVal, food.getUnit_calorie()) - food.getUnit_calorie();
                            protein += utils.get_decimal(newVal, food.getUnit_protein()) - food.getUnit_protein();
                        }
                        else {
                            calorie = (food.getUnit_calorie() * (1  ));
                            protein = (food.getUnit_protein() * (1  ));

                            Log.i("allll",""+calorie);

                            calorie = (utils.get_decimal(newVal,calorie))-calorie;
                            protein = (utils.get_decimal(newVal,protein))-protein;

                            Log.i("allll",""+calorie);
                        }
                    }
                    else
                    {
                        // Index 0 means no fraction: the plain count times the unit value, e.g.
                        // count picker value 4 gives 3 units.
                        calorie = (food.getUnit_calorie() * (np_unit_value.getValue()-1) );
                        protein = (food.getUnit_protein() * (np_unit_value.getValue()-1) );
                    }

                    setupView();
                }
            });

            setupView();
        }

        btn_add_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Saving needs a whole count above zero or a decimal picker value of at least 1.
                // Anything else only shows the "choose a value" message.
                if( (np_unit_value.getValue()-1) > 0 || np_value_decimal.getValue()>0)
                {
                    int is_gram_int;
                    int size;
                    float amount;
                    int decimal;

                    // A unit index above 0 means the food's measure is chosen.
                    if(np_unit.getValue()>0) {
                        is_gram_int = 0;

                        // size is the whole count and decimal the fraction picker index.
                        size = np_unit_value.getValue() - 1;
                        decimal = np_value_decimal.getValue();

                        // For a measure, amount is the whole count plus the fraction that
                        // get_decimal gives for the fraction index. With no whole count, the same
                        // subtract-one rule as the calorie step applies.
                        if ((np_unit_value.getValue()-1)>0)
                            amount = ((np_unit_value.getValue() - 1) + utils.get_decimal(np_value_decimal.getValue()) - 1);
                        else
                            amount = (utils.get_decimal(np_value_decimal.getValue()) - 1);
                    }
                    else
                    {
                        // Gram mode: size and amount both hold grams, e.g. picker value 16 gives
                        // 150, and decimal is always 0.
                        is_gram_int = 1;
                        size = ( (np_unit_value.getValue()-1)*10);
                        decimal = 0;

                        amount = ( (np_unit_value.getValue()-1)*10);
                    }

                    ArrayList<FoodGetter> foodGetters = new ArrayList<FoodGetter>();
                    FoodGetter foodGetter = new FoodGetter();

                    // SearchFoodActivity passes String.valueOf of a long here; Long.parseLong
                    // throws on any non-numeric string.
                    foodGetter.setFood_id(Long.parseLong(food_id));
                    // The regime_id extra becomes the entry's id and defaults to 0 when absent.
                    foodGetter.setId(intent.getLongExtra("regime_id",0));
                    foodGetter.setUser_id(utils.get_user().getId());
                    foodGetter.setDate_jdn(date_jdn);
                    foodGetter.setSize(size);
                    foodGetter.setDecimal(decimal);
                    foodGetter.setAmount(amount);
                    foodGetter.setMeal(meal_food);
                    foodGetter.setIs_gram(is_gram_int);
                    foodGetter.setDate(utils.getUser_date());
                    foodGetter.setCalorie(calorie);
                    foodGetter.setProtein(protein);

                    // Only measure entries carry the food's unit_id; gram entries use 0.
                    if(is_gram_int==0)
                        foodGetter.setMeasure_id(food.getUnit_id());
                    else
                        foodGetter.setMeasure_id(0);

                    foodGetters.add(foodGetter);

                    // A replacement above the allowed calorie extra asks first; an equal or lower
                    // one saves at once. Example: allowed 200 and computed 250 opens the dialog.
                    if(intent.getExtras().getFloat("calorie") < calorie)
                    {
                        utils.
                                show_dialog(context)
                                .content("غذای انتخاب شده کالری بالاتری نسبت به برنامه غذایی در نظر گرفته شده برای شما میباشد ، آیا مطمئن هستید برای جایگزین کردن این غذا ؟ ")
                                .positiveText("بله ، جایگزین شود")
                                .negativeText("خیر")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                    {
                                        // If update_regime returns false, nothing is shown and the
                                        // activity stays open.
                                        if(utils.update_regime(foodGetters))
                                        {
                                            LayoutInflater inflater = getLayoutInflater();
                                            View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));

                                            utils.showCustomAlert(context,custom_view_toast,"غذا جایگزین شد");

                                            finish();
                                        }
                                    }
                                }).show();
                    }
                    else
                    {
                        // Same save, toast and finish as the confirmed path, without the dialog.
                        if(utils.update_regime(foodGetters))
                        {
                            LayoutInflater inflater = getLayoutInflater();
                            View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));

                            utils.showCustomAlert(context,custom_view_toast,"غذا جایگزین شد");

                            finish();
                        }
                    }
                }
                else
                {
                    // Neither a whole count nor a fraction was picked, so only a prompt toast is
                    // shown.
                    LayoutInflater inflater = getLayoutInflater();
                    View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));

                    utils.showCustomAlert(context,custom_view_toast,"یک مقدار انتخاب کنید");
                }
            }
        });

        close_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Draws the current totals, formatted by Formulas.fmt, in red through Html markup; every
     * listener and the initial setup call it.
     */
    public void setupView()
    {
        tv_calorie.setText(Html.fromHtml("کالری : <font color='red'>"+ Formulas.fmt(calorie)+"</font>"));
        tv_protein.setText(Html.fromHtml("پروتئین : <font color='red'>"+ Formulas.fmt(protein)+"</font>"));
    }

    /**
     * Returns one label, grams, when the first measure's id is 0, otherwise grams plus that
     * measure's name; the unit picker's max index follows this length.
     */
    public String[] get_units_food(List<Measure> measure)
    {
        return (measure.get(0).getId()==0)? new String[]{"گرم"} :new String[]{"گرم", measure.get(0).getName()};
    }

    /**
     * Ten fraction labels where the picker index equals tenths, e.g. index 3 shows 0.3.
     */
    public String[] get_decimal_food()
    {
        return new String[]{"0.0","0.1","0.2","0.3","0.4","0.5","0.6","0.7","0.8","0.9"};
    }

    /**
     * Builds 102 labels: for position 0 (grams) i*10, so 0 to 1010, otherwise i, so 0 to 101. The
     * count picker shows label value-1.
     */
    public String[] get_unitValues_food(int position) {
        String [] unitValues;

        if (position == 0) {
            unitValues = new String[102];

            for (int i = 0; i < unitValues.length; i++) {
                String number;
                number = Integer.toString(i*10);
                unitValues[i] = number;
            }
        }
        else {
            unitValues = new String[102];

            for (int i = 0; i < unitValues.length; i++) {
                String number;
                number = Integer.toString(i);
                unitValues[i] = number;
            }
        }

        return unitValues;
    }

    /**
     * Maps a stored size back to a count picker value: position 1 divides by 10 first, then both
     * add 1 for the shifted picker range. Example: size 150 at position 1 gives 16; size 3 at any
     * other position gives 4.
     */
    public int get_unit_value(int position , int size) {

        if (position == 1) {
            return (size / 10) + 1;
        }
        else {
            return size + 1;
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after the default back handling so the slide-out pairs with the slide-in from
        // onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
