/*
 * Collects a user's profile (sex, name, stature, weight, a year/month/day date and an activity
 * level) and stores it as the only User row through the DAO. When started with an "edit" extra, it
 * fills the form from the first stored User; otherwise the form starts from the pickers' own
 * values. The sex tiles and picker listeners write into fields that the save handler later reads,
 * so those fields are seeded from the pickers right after the optional prefill. Saving checks the
 * inputs in a fixed order, replaces every stored user with one new User and opens WelcomeActivity.
 * Back navigation goes to ConfigActivity or SplashActivity, depending on the same extra.
 */
package ir.pelravan.alma.views.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.shawnlin.numberpicker.NumberPicker;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.App;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.DaoSession;
import ir.pelravan.alma.models.User;
import ir.pelravan.alma.models.UserDao;
import ir.pelravan.alma.utils.Utils;

public class RegisterActivity extends AppCompatActivity {
    EditText name, stature, weight;
    Intent intent;
    Context context;
    UserDao userDao;
    /**
     * An empty string means no sex has been chosen yet; the save handler rejects the form until a
     * tile sets it.
     */
    String sex = "";
    int activity;
    int year;
    /**
     * Holds the month picker's zero-based index, not the calendar month; the save handler adds one
     * when building the date.
     */
    int month;
    int day;
    String date;
    Utils utils;
    /**
     * Recomputed on every save click, so an earlier failed check never carries over.
     */
    boolean validate;
    String message_validate;
    View custom_view_toast;
    LinearLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        validate = false;
        intent = getIntent();
        utils = Utils.getInstance(context);
        setContentView(R.layout.activity_register);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated once here, so every validation message reuses the same toast view.
        custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) findViewById(R.id.root_toast));

        Button save = (Button) findViewById(R.id.register);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);



        name = (EditText) findViewById(R.id.input_name);
        stature = (EditText) findViewById(R.id.input_stature);
        weight = (EditText) findViewById(R.id.input_weight);
        LinearLayout male = (LinearLayout) findViewById(R.id.ll_male);
        LinearLayout female = (LinearLayout) findViewById(R.id.ll_female);


        DaoSession daoSession = ((App) getApplication()).getDaoSession();
        userDao = daoSession.getUserDao();

        final NumberPicker np_year = (NumberPicker) findViewById(R.id.year);
        final NumberPicker np_month = (NumberPicker) findViewById(R.id.month);
        final NumberPicker np_day = (NumberPicker) findViewById(R.id.day);
        final NumberPicker np_activity = (NumberPicker) findViewById(R.id.np_activity);
        final String[] month_names = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
        String[] activity_values = {"بی تحرک", "کم تحرک", "ورزش متوسط", "ورزش سنگین", "ورزشکار حرفه ای"};
        np_year.setTypeface(Typeface.createFromAsset(getAssets(), Constants.IRANS_SANS));
        np_month.setTypeface(Typeface.createFromAsset(getAssets(), Constants.IRANS_SANS));
        np_day.setTypeface(Typeface.createFromAsset(getAssets(), Constants.IRANS_SANS));
        np_activity.setTypeface(Typeface.createFromAsset(getAssets(), Constants.IRANS_SANS));

        np_month.setMinValue(0);
        // The picker ranges over indices 0 to 11, and each index shows the month label at that
        // position.
        np_month.setMaxValue(month_names.length - 1);
        np_month.setDisplayedValues(month_names);
        np_activity.setMinValue(0);
        np_activity.setMaxValue(activity_values.length - 1);
        np_activity.setDisplayedValues(activity_values);

        if (intent.hasExtra("edit")) {
            // Reads the first row only; the save path deletes all users before inserting, so at
            // most one row is expected.
            User user = userDao.queryBuilder().list().get(0);
            if (user.getSex().equals("female")) {
                male.setBackgroundResource(R.drawable.circle);
                female.setBackgroundResource(R.drawable.circle_active);
                sex = "female";
            } else {
                female.setBackgroundResource(R.drawable.circle);
                male.setBackgroundResource(R.drawable.circle_active);
                sex = "male";
            }
            name.setText(user.getName());
            weight.setText(String.valueOf(user.getFirst_weight()));
            stature.setText(String.valueOf(user.getStature()));
            // The stored date is in the "year/month/day" form built on save, with a one-based
            // month, and utils splits it back into its parts.
            np_day.setValue(utils.getUserDay(user.getDate()));
            // the month picker is zero-based
            np_month.setValue(utils.getUserMonth(user.getDate()) - 1);
            np_year.setValue(utils.getUserYear(user.getDate()));
            np_activity.setValue(user.getActivity());
        }
        // Seeds the fields from the pickers so a save without touching any picker still uses the
        // values on screen, including the prefilled ones in edit mode.
        year = np_year.getValue();
        month = np_month.getValue();
        day = np_day.getValue();
        activity = np_activity.getValue();


        // Tapping a tile highlights it, clears the other tile and records the choice, so exactly
        // one tile looks active after a tap.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female.setBackgroundResource(R.drawable.circle);
                male.setBackgroundResource(R.drawable.circle_active);
                sex = "male";
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male.setBackgroundResource(R.drawable.circle);
                female.setBackgroundResource(R.drawable.circle_active);
                sex = "female";
            }
        });

        // These listeners keep the fields in step with the pickers, because the save handler reads
        // the fields, not the pickers.
        np_activity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                activity = newVal;
            }
        });
        np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = newVal;
            }
        });
        np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = newVal;
            }
        });
        np_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                day = newVal;
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the zero-based month back to a calendar month; for example, year 1370,
                // month index 6 and day 15 give "1370/7/15".
                date = year + "/" + (month + 1) + "/" + day;
                // Only the first failing check sets the message, in this order: sex, name, empty
                // stature, stature range, empty weight, weight range.
                if (sex.isEmpty()) {
                    validate = false;
                    message_validate = "جنسیت انتخاب نشده";
                } else if (name.getText().toString().isEmpty()) {
                    validate = false;
                    message_validate = "نام وارد نشده";
                } else if (stature.getText().toString().isEmpty()) {
                    validate = false;
                    message_validate = "قد وارد نشده";
                } else if (!stature.getText().toString().isEmpty() && Integer.parseInt(stature.getText().toString()) < 140 || Integer.parseInt(stature.getText().toString()) > 240) {
                    validate = false;
                    message_validate = "قد وارد شده در محدوده مجاز نیست";
                } else if (weight.getText().toString().isEmpty()) {
                    validate = false;
                    message_validate = "وزن وارد نشده";
                } else if (Float.parseFloat(weight.getText().toString()) > 140 || Float.parseFloat(weight.getText().toString()) < 40) {
                    validate = false;
                    message_validate = "وزن وارد شده در محدوده مجاز نیست";
                } else {
                    validate = true;
                }
                if (validate) {
                    // Clearing the table first means an edit replaces the stored user instead of
                    // adding a second row, which keeps the get(0) read in edit mode pointing at
                    // this entry.
                    userDao.deleteAll();
                    // The entered weight is passed in two argument positions, and the picked
                    // activity index and the built date string are stored as they are.
                    User user = new User(null, name.getText().toString(), sex, Integer.valueOf(stature.getText().toString()), Float.parseFloat(weight.getText().toString()), activity, 0, date, Float.parseFloat(weight.getText().toString()), false);
                    userDao.insert(user);
                    startActivity(new Intent(RegisterActivity.this, WelcomeActivity.class));
                    // Finishing removes the form from the back stack, so Back from the welcome
                    // screen does not return here.
                    finish();
                } else {
                    // Shows the message from the first failed check in the toast view inflated at
                    // startup.
                    utils.showCustomAlert(context, custom_view_toast, message_validate);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Edit mode returns to ConfigActivity, and a first registration returns to SplashActivity;
        // both use the right-hand transition and finish this screen.
        if (intent.hasExtra("edit")) {
            startActivity(new Intent(RegisterActivity.this, ConfigActivity.class));
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finish();
        } else {
            startActivity(new Intent(RegisterActivity.this, SplashActivity.class));
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finish();
        }

    }

}
