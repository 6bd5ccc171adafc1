/*
 * Lets the user change the amount and unit of one logged food entry, shows the calories and
 * protein that result, and saves the change. onCreate loads the entry and its food through Utils.
 * It fills three pickers (unit, whole amount, tenths) from the stored values and computes the
 * starting totals. Each picker listener then recomputes the shared calorie and protein fields and
 * calls setupView to refresh the labels. The whole-amount picker's value is one more than the
 * amount it shows, and in gram mode each step is ten grams. Saving packs the picker state into a
 * FoodGetter and passes it to utils.update_food_log, and the screen closes when that call reports
 * success.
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

public class EditFoodLogActivity extends AppCompatActivity {
    Toolbar toolbar;
    Context context;
    TextView tv_calorie,tv_protein,tv_meal_food;
    Utils utils;
    PersianDate persianDate;
    /**
     * date is the user's selected day as returned by utils.get_date_char, and date_jdn is that
     * day's number, which is stored with the saved entry. food_id and food_log_id come from the
     * launching intent.
     */
    String date,food_id,food_log_id;
    long date_jdn;
    Intent intent;
    Button btn_add_food;
    /**
     * unit_selected is 0 in gram mode and 1 in the food's own measure, matching the unit picker's
     * index. meal_food is the meal id read from the stored entry and written back unchanged.
     */
    int unit_selected,meal_food;
    /**
     * These are running totals shared by the listeners, setupView and the save step. Each
     * recomputation overwrites them instead of adjusting them.
     */
    float calorie=0;
    float protein=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        intent=getIntent();
        context = this;
        utils = Utils.getInstance(context);
        super.onCreate(savedInstanceState);
        // Reuses the add-food layout; the editing behaviour comes from the setup and listeners
        // below.
        setContentView(R.layout.activity_add_food);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        toolbar=(Toolbar)findViewById(R.id.toolbar) ;
        LinearLayout close_activity=(LinearLayout)findViewById(R.id.action_close);
        persianDate = utils.getToday();
        date = utils.get_date_char(utils.getUser_date());
        date_jdn = utils.getUser_date_jdn();
        TextView tv_toolbar_date = (TextView) findViewById(R.id.tv_toolbar_date);
        tv_toolbar_date.setText("تاریخ : " + utils.getDateStr(date));
        tv_calorie=(TextView)findViewById(R.id.tv_calorie);
        tv_protein=(TextView)findViewById(R.id.tv_protein);
        tv_meal_food=(TextView)findViewById(R.id.tv_meal_food);
        btn_add_food=(Button)findViewById(R.id.add_food);
        final NumberPicker np_unit = (NumberPicker) findViewById(R.id.unit);
        final NumberPicker np_unit_value = (NumberPicker) findViewById(R.id.unit_value);
        final NumberPicker np_value_decimal = (NumberPicker) findViewById(R.id.unit_value_dec);
        // Picker setup and the three picker listeners are installed only when both extras are
        // present.
        if (intent.hasExtra("food_id") && intent.hasExtra("food_log_id")) {
            Log.i("ali",  "" + food_log_id);
            food_id =intent.getStringExtra("food_id");
            food_log_id =intent.getStringExtra("food_log_id");
            // Takes the first row returned for this log id; the same lookup is repeated for each
            // stored field.
            meal_food=utils.get_food_log(food_log_id).get(0).getMeal_id();
            boolean unit=utils.get_food_log(food_log_id).get(0).getIs_gram();
            int int_unit;
            // A gram entry maps to unit picker index 0, and any other entry maps to index 1, the
            // food's own measure.
            if(unit){
                int_unit=0;
            }else{
                int_unit=1;
            }
            int int_unit_value=utils.get_food_log(food_log_id).get(0).getSize();
            int int_decimal=utils.get_food_log(food_log_id).get(0).getDecimal();
            final Food food=utils.get_food(food_id);
            tv_meal_food.setText(utils.get_meal_name(meal_food)+" » "+ Html.fromHtml(food.getName()));
            List<Measure> measure=utils.get_measure_list(food.getUnit_id());
            unit_selected=int_unit;
            Typeface tf= Typeface.createFromAsset(getAssets(),Constants.IRANS_SANS);
            np_unit.setTypeface(tf);
            np_unit.setMinValue(0);
            // The range follows get_units_food, so a food whose first measure has id 0 offers only
            // the gram index.
            np_unit.setMaxValue(get_units_food(measure).length - 1);
            np_unit.setDisplayedValues(get_units_food(measure));
            np_unit.setValue(int_unit);
            np_unit_value.setMinValue(1);
            // Values 1 to 101 map to labels 0 to 100 from get_unitValues_food, or 0 to 1000 in
            // gram mode, so the picker value is the shown amount plus one.
            np_unit_value.setMaxValue(101);
            np_unit_value.setDisplayedValues(get_unitValues_food(int_unit));
            // get_unit_value converts the stored size back; for example, a stored 150 grams
            // becomes 150/10+1 = 16, which shows "150".
            np_unit_value.setValue(get_unit_value(int_unit,int_unit_value));
            np_value_decimal.setMinValue(0);
            np_value_decimal.setMaxValue(get_decimal_food().length - 1);
            np_value_decimal.setDisplayedValues(get_decimal_food());
            np_value_decimal.setValue(int_decimal);
            // Gram values on Food are per 100 grams: 150 g of a food with a gram calorie of 250
            // gives 250*1.5 = 375. Gram mode also pins the tenths picker to its single 0.0 entry.
            if(unit_selected==0){
                calorie=food.getGram_calorie()*(int_unit_value/100f);
                protein=food.getGram_protein()*(int_unit_value/100f);
                np_value_decimal.setValue(0);
                np_value_decimal.setMinValue(0);
                np_value_decimal.setMaxValue(0);
                np_value_decimal.setDisplayedValues(get_decimal_food());
                Log.i("aaa f0 ", "" + (int_unit_value));

            }else {
                // The whole units are multiplied out, then a tenths adjustment is added:
                // utils.get_decimal(tenths, per-unit value) minus one unit's value. With no whole
                // units, that adjustment alone is the total.
                if(int_unit_value>0) {
                    calorie=food.getUnit_calorie()*int_unit_value;
                    protein=food.getUnit_protein()*int_unit_value;
                    if(np_value_decimal.getValue()>0) {
                        calorie+=utils.get_decimal(np_value_decimal.getValue(),food.getUnit_calorie())-food.getUnit_calorie();
                        protein+=utils.get_decimal(np_value_decimal.getValue(),food.getUnit_protein())-food.getUnit_protein();
                    }
                }else {
                    calorie=food.getUnit_calorie();
                    protein=food.getUnit_protein();
                    if(np_value_decimal.getValue()>0) {
                        calorie=utils.get_decimal(np_value_decimal.getValue(),calorie)-calorie;
                        protein=utils.get_decimal(np_value_decimal.getValue(),protein)-protein;
                    }
                }
            }
            np_unit_value.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // picker values start at 1 while the displayed values start at 0
                    newVal=newVal-1;
                    if (unit_selected == 0) {
                        // Gram steps are ten grams, so picker value 16 becomes 15 and then 150
                        // grams, giving gram_calorie * 1.5.
                        newVal=newVal*10;
                        calorie = food.getGram_calorie()*(newVal/ 100f);
                        protein = food.getGram_protein()*(newVal/ 100f);
                        Log.i("aaa f0 ", "" + calorie);
                    }else {
                        if(newVal>0) {
                            calorie = food.getUnit_calorie()*newVal;
                            protein = food.getUnit_protein()*newVal;
                            // The tenths adjustment is taken from the current tenths picker and
                            // added on top of the whole units.
                            calorie+=utils.get_decimal(np_value_decimal.getValue(),food.getUnit_calorie())-food.getUnit_calorie();
                            protein+=utils.get_decimal(np_value_decimal.getValue(),food.getUnit_protein())-food.getUnit_protein();
                        }else {
                            calorie = food.getUnit_calorie();
                            protein = food.getUnit_protein();
                            calorie=utils.get_decimal(np_value_decimal.getValue(),calorie)-calorie;
                            protein=utils.get_decimal(np_value_decimal.getValue(),protein)-protein;
                        }
                    }
                    setupView();
                }
            });
            np_unit.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Switching units discards the old totals and resets the amount to label 0 and
                    // the tenths to 0.0, so the labels show zero until a new amount is picked.
                    calorie=0;
                    protein=0;
                    if(newVal==0) {
                        // The value is set to 0 before the maximum drops to 0, so it already lies
                        // inside the one-value range; gram mode has no tenths.
                        np_value_decimal.setValue(0);
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(0);
                        np_value_decimal.setDisplayedValues(get_decimal_food());
                        np_unit_value.setMinValue(1);
                        np_unit_value.setDisplayedValues(get_unitValues_food(newVal));
                        np_unit_value.setValue(1);
                        unit_selected=0;
                    }else {
                        np_value_decimal.setMinValue(0);
                        np_value_decimal.setMaxValue(get_decimal_food().length - 1);
                        np_value_decimal.setDisplayedValues(get_decimal_food());
                        np_value_decimal.setValue(0);
                        np_unit_value.setMinValue(1);
                        np_unit_value.setDisplayedValues(get_unitValues_food(newVal));
                        np_unit_value.setValue(1);
                        unit_selected=1;
                    }
                    setupView();
                }
            });
            np_value_decimal.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Recomputes from the current whole amount, which is the picker value minus
                    // one. This listener does not check unit_selected, because in gram mode the
                    // tenths picker is held at its single value.
                    if(newVal>0) {
                        if (np_unit_value.getValue()-1>0) {

                            calorie = food.getUnit_calorie()*(np_unit_value.getValue()-1);
                            protein = food.getUnit_protein()*(np_unit_value.getValue()-1);
                            calorie+=utils.get_decimal(newVal,food.getUnit_calorie())-food.getUnit_calorie();
                            protein+=utils.get_decimal(newVal,food.getUnit_protein())-food.getUnit_protein();

                        }else {
                            calorie = food.getUnit_calorie();
                            protein = food.getUnit_protein();
                            calorie=utils.get_decimal(newVal,calorie)-calorie;
                            protein=utils.get_decimal(newVal,protein)-protein;
                        }

                    }else {
                        // At 0.0 only the whole units count, so a whole amount of 0 gives a total
                        // of 0.
                        calorie = food.getUnit_calorie()*(np_unit_value.getValue()-1);
                        protein = food.getUnit_protein()*(np_unit_value.getValue()-1);
                    }
                    setupView();
                }
            });
            setupView();
        }
        btn_add_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is refused when the whole amount shows 0 and the tenths picker is at
                // index 0.
                if(np_unit_value.getValue()-1<=0 && np_value_decimal.getValue()<=0){
                    LayoutInflater inflater = getLayoutInflater();
                    View custom_view_toast = inflater.inflate(R.layout.toast_message,
                            (ViewGroup) findViewById(R.id.root_toast));
                    utils.showCustomAlert(context, custom_view_toast, "یک مقدار انتخاب کنید");
                }else {
                    int is_gram_int;
                    int size_txt;
                    int size_dec;
                    float size;
                    // A unit index above 0 saves in the food's measure with is_gram 0. The shown
                    // count and the tenths index are kept for reloading, and size adds
                    // utils.get_decimal(tenths) minus one to the count.
                    if (np_unit.getValue() > 0) {
                        is_gram_int=0;
                        size_txt=np_unit_value.getValue()-1;
                        size_dec=np_value_decimal.getValue();
                        if(np_unit_value.getValue()-1>0) {
                            size = (np_unit_value.getValue() - 1) + utils.get_decimal(np_value_decimal.getValue()) - 1;
                        }else {
                            size = utils.get_decimal(np_value_decimal.getValue())-1;
                        }
                    }else {
                        // Gram mode saves the shown grams; for example, picker value 16 stores
                        // 150, which get_unit_value turns back into 16 on the next load.
                        is_gram_int=1;
                        size_txt=(np_unit_value.getValue()-1)*10;
                        size_dec=0;
                        size = (np_unit_value.getValue() - 1) * 10;
                    }
                    ArrayList<FoodGetter> foodGetters = new ArrayList<FoodGetter>();
                    // Keeps the existing log id, parsed as a long, so a non-numeric id throws
                    // NumberFormatException. It also carries the current user, date and meal, plus
                    // the totals last computed by the listeners.
                    foodGetters.add(new FoodGetter(
                            Long.parseLong(food_log_id),
                            utils.get_user().getId(),
                            date_jdn,
                            size_txt,
                            size_dec,
                            size,
                            meal_food,
                            is_gram_int,
                            utils.getUser_date(),
                            calorie,
                            protein
                    ));
                    // The screen closes only when the update reports success; on failure it stays
                    // open and shows no message.
                    if (utils.update_food_log(foodGetters)) {
                        LayoutInflater inflater = getLayoutInflater();
                        View custom_view_toast = inflater.inflate(R.layout.toast_message,
                                (ViewGroup) findViewById(R.id.root_toast));
                        utils.showCustomAlert(context, custom_view_toast, "غذا با موفقیت ویرایش شد");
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
     * Renders both totals through Formulas.fmt with the number in red; it is called after every
     * recomputation so the labels follow the pickers.
     */
    public void setupView(){
        tv_calorie.setText(Html.fromHtml("کالری : <font color='red'>"+Formulas.fmt(calorie)+"</font>"));
        tv_protein.setText(Html.fromHtml("پروتئین : <font color='red'>"+Formulas.fmt(protein)+"</font>"));
    }
    /**
     * Index 0 is always grams, and the food's first measure is added as index 1 unless its id is
     * 0. Only the first measure is used, and an empty list throws IndexOutOfBoundsException.
     */
    public String[] get_units_food(List<Measure> measure) {
        String[] units;

        if(measure.get(0).getId()==0){
            units=new String[]{"گرم"};
        }else {
            units=new String[]{"گرم",measure.get(0).getName()};
        }
        return units;
    }
    /**
     * Ten labels, where each label's index is the tenths value saved as size_dec and restored on
     * load.
     */
    public String[] get_decimal_food() {
        return new String[]{"0.0","0.1","0.2","0.3","0.4","0.5","0.6","0.7","0.8","0.9"};
    }
    /**
     * Builds 102 labels: multiples of ten from 0 to 1010 for position 0, plain counts from 0 to
     * 101 otherwise. The picker range of 1 to 101 shows only the first 101.
     */
    public String[] get_unitValues_food(int position) {
        String[] unitValues = new String[102];
        if(position==0) {
            for (int i = 0; i < unitValues.length; i++) {
                String number = Integer.toString(i*10);
                unitValues[i] = number;
            }
        }else {
            for (int i = 0; i < unitValues.length; i++) {
                String number = Integer.toString(i);
                unitValues[i] = number;
            }
        }
        return unitValues;
    }
    /**
     * Reverses the amount picker's labels. Gram sizes are divided by ten with integer division, so
     * 155 grams becomes 16 and shows 150, while unit counts just add one.
     */
    public int get_unit_value(int position,int size) {
        int value;
        if(position==0) {
            value=size/10+1;
        }else {
            value=size+1;
        }
        return value;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide is applied after super so the closing transition uses it, mirroring
        // the entry animation set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
