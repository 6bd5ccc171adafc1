/*
 * Lets the user pick an amount of one food for one meal, shows the resulting calories and protein
 * as the pickers move, and saves the choice as a food log entry for the date returned by
 * Utils.getUser_date. The food id and meal number come in as intent extras. Three NumberPickers
 * (unit, whole amount, tenths) each have a listener that recomputes the shared calorie and protein
 * fields and then calls setupView to redraw them. The unit picker's listener also reconfigures the
 * other two pickers. On save, the entry is written through Utils.insert_food_log with the totals
 * the listeners last computed, and the screen closes on success.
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

public class AddFoodLogActivity extends AppCompatActivity {

    Toolbar toolbar ;
    String date ;
    /**
     * Julian day number of the user's date, stored with each saved log entry.
     */
    long date_jdn ;
    PersianDate persianDate ;
    Intent intent ;
    Context context ;
    Utils utils ;
    String food_id ;
    int meal_food ;
    /**
     * Running totals for the current selection; the listeners recompute them, setupView shows them
     * and the add button saves them as they are.
     */
    float calorie ;
    float protein ;
    TextView tv_calorie ;
    TextView tv_protein ;
    TextView tv_meal_food ;
    Button btn_add_food ;
    /**
     * 1 while the unit picker is on grams (index 0), 2 while it is on the food's own measure.
     */
    int unit_selected ;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        intent = getIntent();
        context = this ;
        utils = Utils.getInstance(context);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food);
        overridePendingTransition(R.anim.trans_left_in , R.anim.trans_left_out);

        toolbar=(Toolbar)findViewById(R.id.toolbar) ;
        LinearLayout close_activity = (LinearLayout)findViewById(R.id.action_close);
        persianDate = utils.getToday();
        // date is used only to build the toolbar text; the saved entry takes date_jdn and
        // getUser_date instead.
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

        // Everything that depends on a food, including every picker listener, is set up only when
        // both extras are present.
        if (intent.hasExtra("food_id") && intent.hasExtra("meal_food")) {
            food_id = intent.getStringExtra("food_id");
            meal_food = intent.getIntExtra("meal_food", 0);
            final Food food = utils.get_food(food_id);
            tv_meal_food.setText(utils.get_meal_name(meal_food) + " » " + Html.fromHtml(food.getName()));

            // Index 0 of np_unit is always grams, and index 1, when present, is the first measure
            // of the food's unit.
            List<Measure> measure = utils.get_measure_list(food.getUnit_id());
            unit_selected = 1 ;
            np_unit.setTypeface(Typeface.createFromAsset(getAssets() ,Constants.IRANS_SANS));
            np_unit.setMinValue(0);
            np_unit.setMaxValue(get_units_food(measure).length - 1);
            np_unit.setDisplayedValues(get_units_food(measure));
            np_unit.setValue(0);

            // In gram mode the decimal picker is limited to "0.0", because its range is 0..0 even
            // though all ten labels are set.
            np_value_decimal.setMinValue(0);
            np_value_decimal.setMaxValue(0);
            np_value_decimal.setDisplayedValues(get_decimal_food());
            np_value_decimal.setValue(0);

            // With min 1, picker value v shows label v-1, so the range 1..101 shows 0 to 1000
            // grams in steps of 10.
            np_unit_value.setMinValue(1);
            np_unit_value.setMaxValue(101);
            np_unit_value.setDisplayedValues(get_unitValues_food(0));
            np_unit_value.setValue(1);
            np_unit_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // selected_item is the label index, which is the count of 10 g steps in gram
                    // mode or the number of whole units in unit mode.
                    int selected_item = newVal - 1 ;
                   if (unit_selected == 1){
                       // The calorie multiplier is grams/100, so value 6 gives selected_item 5,
                       // which means 50 g, and calorie = gram_calorie * 0.5.
                       calorie = food.getGram_calorie() * ((selected_item * 10) / 100.0F);
                       protein = food.getGram_protein() * ((selected_item * 10) / 100.0F);
                       Log.i("aaa f0 " , calorie + "");
                   }else {
                       if (selected_item > 0) {
                           calorie = food.getUnit_calorie() * selected_item;
                           protein = food.getUnit_protein() * selected_item;
                           // One unit's worth per whole unit, plus the difference between
                           // utils.get_decimal of the tenths index and a single unit value.
                           calorie += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_calorie()) - food.getUnit_calorie();
                           protein += utils.get_decimal(np_value_decimal.getValue(), food.getUnit_protein()) - food.getUnit_protein();

                       } else {
                           calorie = food.getUnit_calorie() ;
                           protein = food.getUnit_protein() ;
                           // With zero whole units, only the tenths adjustment from get_decimal
                           // counts toward the total.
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
                    // The totals are cleared because each branch below puts the amount picker back
                    // on value 1, which shows "0".
                    calorie = 0 ;
                    protein = 0 ;
                    if (newVal == 0){
                        // select gram
                        np_value_decimal.setValue(0);
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(0);
                        np_value_decimal.setDisplayedValues(get_decimal_food());
                        np_unit_value.setMinValue(1);
                        np_unit_value.setDisplayedValues(get_unitValues_food(newVal));
                        np_unit_value.setValue(1);
                        unit_selected = 1 ;

                    }else {
                        // The food's own measure: ten tenths labels (0.0 to 0.9) are unlocked, and
                        // the amount labels become plain counts 0..100.
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(get_decimal_food().length - 1);
                        np_value_decimal.setDisplayedValues(get_decimal_food());
                        np_value_decimal.setValue(0);
                        np_unit_value.setMinValue(1);
                        np_unit_value.setDisplayedValues(get_unitValues_food(newVal));
                        np_unit_value.setValue(1);
                        unit_selected = 2 ;

                    }
                    setupView();
                }
            });

            np_value_decimal.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // A non-zero tenth uses the same formula as the amount picker's unit branch,
                    // but it reads the whole count from np_unit_value instead of from its own
                    // value.
                    if (newVal > 0) {
                        if ((np_unit_value.getValue() - 1) > 0) {

                            calorie = food.getUnit_calorie() * ((np_unit_value.getValue() - 1));
                            protein = food.getUnit_protein() * ((np_unit_value.getValue() - 1));
                            calorie += utils.get_decimal(newVal, food.getUnit_calorie()) - food.getUnit_calorie();
                            protein += utils.get_decimal(newVal, food.getUnit_protein()) - food.getUnit_protein();
                        } else {

                            calorie = food.getUnit_calorie();
                            protein = food.getUnit_protein();
                            Log.i("allll", calorie + "");
                            calorie = utils.get_decimal(newVal, calorie) - calorie;
                            protein = utils.get_decimal(newVal, protein) - protein;
                            Log.i("allll", (calorie) + "");
                        }

                    }else {
                            // Tenths back at 0.0 leave only the whole units, so value 4 (label
                            // "3") gives 3 * unit_calorie.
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
               // Instead of saving, a message is shown when the value picker is on "0" and the
               // decimal picker is on "0.0".
               if (((np_unit_value.getValue() - 1) <= 0) && (np_value_decimal.getValue() <= 0)){
                   LayoutInflater inflater = getLayoutInflater();
                   View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));
                   utils.showCustomAlert(context, custom_view_toast, "یک مقدار انتخاب کنید");
               }else {
                   int is_gram_int = 0  ;
                   int unit_value_main = 0 ;
                   int unit_value_dec = 0 ;
                   float unit_value = 0 ;
                   // For the measure, unit_value_main is the whole count, unit_value_dec is the
                   // tenths index, and unit_value combines them through the one-argument
                   // get_decimal.
                   if (np_unit.getValue() > 0){
                       is_gram_int = 0 ;
                       unit_value_main = np_unit_value.getValue() - 1 ;
                       unit_value_dec = np_value_decimal.getValue();
                       if ((np_unit_value.getValue() - 1) > 0){
                           unit_value = (np_unit_value.getValue() - 1) + utils.get_decimal(np_value_decimal.getValue()) - 1;
                       }else{
                           unit_value = utils.get_decimal(np_value_decimal.getValue()) - 1 ;
                       }
                   }else{
                       // For grams, the flag is 1 and both unit_value_main and unit_value hold the
                       // gram count, so value 6 stores 50.
                       is_gram_int = 1 ;
                       unit_value_main = (np_unit_value.getValue() - 1) * 10 ;
                       unit_value = (np_unit_value.getValue() - 1) * 10 ;
                       unit_value_dec = 0 ;
                   }
                   ArrayList<FoodGetter> foodGetters = new ArrayList<FoodGetter>() ;
                   // calorie and protein are saved from the fields as they stand, so they match
                   // whatever setupView last displayed.
                   foodGetters.add(new FoodGetter(Long.parseLong(food_id) , utils.get_user().getId() ,
                           date_jdn , unit_value_main , unit_value_dec ,
                           unit_value , meal_food , is_gram_int ,
                           utils.getUser_date() , calorie , protein
                   ));
                   // If the insert returns false, no message is shown and the screen stays open.
                   if (utils.insert_food_log(foodGetters)){
                       LayoutInflater inflater = getLayoutInflater();
                       View custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));
                       utils.showCustomAlert(context, custom_view_toast, "غذا به لیست گزارش افزوده شد");
                       finish();
                   }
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
     * Redraws both totals with the numbers in red via HTML; Formulas.fmt formats the floats.
     */
    public void setupView() {
        tv_calorie.setText(Html.fromHtml("کالری : <font color='red'>" + Formulas.fmt(calorie) + "</font>"));
        tv_protein.setText(Html.fromHtml("پروتئین : <font color='red'>" + Formulas.fmt(protein) + "</font>"));
    }

    /**
     * Reads the first element of the list, so the list must not be empty. A first measure with id
     * 0 leaves grams as the only choice; otherwise that measure's name becomes the second choice.
     */
    public String[] get_units_food(List<Measure> measure){
        String[] data;
        if (measure.get(0).getId() == 0){
            data = new String[]{"گرم"};
        }else{
            data = new String[]{ "گرم" , measure.get(0).getName() };
        }
        return data ;
    }

    /**
     * The picker's value is used as the index into these labels, and that index is what is passed
     * to utils.get_decimal.
     */
    public String[] get_decimal_food() {
        return new String[]{"0.0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9"};
    }

    /**
     * Builds 102 labels: position 0 gives 0, 10, ..., 1010 for grams, and any other position gives
     * 0..101 units. The picker's 1..101 range shows the first 101 of them.
     */
    public String[] get_unitValues_food(int position) {
        String[] unitValues = new String[102];
        if (position == 0) {
            for (int i = 0; i < unitValues.length; i++) {
                String number = Integer.toString(i * 10);
                unitValues[i] = number;
            }
        }else{
            for (int i = 0; i < unitValues.length; i++) {
                String number = Integer.toString(i);
                unitValues[i] = number;
            }
        }
        return unitValues;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the entry transition that onCreate set up.
        overridePendingTransition(R.anim.trans_right_in , R.anim.trans_right_out);
    }
}
