/*
 * Shows a summary screen for the first stored user. It reads that user through the app's DAO
 * session, fills a detail text from the user's fields, and computes BMI, an ideal weight range, a
 * target BMI and a calorie figure through the Formulas helper. A DecoView gauge is built on a 0–50
 * scale from a faint full-length background series, seven colored bands and a thin white marker.
 * Queued events grow the bands, then move the marker to the BMI, and the marker's end callback
 * writes the status text, icon and advice. Edit opens the registration screen in edit mode; save
 * and back lead to the main screen, and save first asks whether to keep logged history when any
 * exists.
 */
package ir.pelravan.alma.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.mikepenz.iconics.view.IconicsImageView;

import ir.pelravan.alma.App;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.DaoSession;
import ir.pelravan.alma.models.User;
import ir.pelravan.alma.models.UserDao;
import ir.pelravan.alma.utils.Formulas;
import ir.pelravan.alma.utils.Utils;

public class WelcomeActivity extends AppCompatActivity {
    Context context;
    IconicsImageView ic_status;
    Button edit, save;
    TextView tv_bmi, tv_status_weight, tv_title_bmi, tv_user_detail, tv_user_bmi_detail;
    UserDao userDao;
    Formulas formulas;
    /**
     * Indices returned by arcView.addSeries, in the order the series are added; every DecoEvent
     * uses one of them to pick the series it animates.
     */
    private int mSeries1Index, mSeries2Index, mSeries3Index, mSeries4Index, mSeries5Index, mSeries6Index, mSeries7Index, mBack1Index, mMarkerIndex;
    /**
     * Stored as fields because the marker's end callback reads them after onCreate has returned.
     */
    float bmi, weight, good_weight_max, good_weight_min;
    int bmr;
    String bmi_good, sex;
    Utils utils;

    private final int COLOR_BLUE_DARK = Color.parseColor("#064CE8");
    private final int COLOR_BLUE = Color.parseColor("#2980b9");
    private final int COLOR_BLUE_LIGHT = Color.parseColor("#3498db");
    private final int COLOR_PINK = Color.parseColor("#FF4081");
    private final int COLOR_GREEN = Color.parseColor("#2ecc71");
    private final int COLOR_YELLOW = Color.parseColor("#f1c40f");
    private final int COLOR_ORANGE = Color.parseColor("#e67e22");
    private final int COLOR_ORANGE_DARK = Color.parseColor("#d35400");
    private final int COLOR_RED = Color.parseColor("#e74c3c");
    private final int COLOR_EDGE = Color.parseColor("#22000000");
    private final int COLOR_SELECTED = Color.parseColor("#2c3e50");
    /**
     * The leading 01 is the alpha byte in Android's #AARRGGBB form, so the background arc is
     * almost fully transparent.
     */
    private final int COLOR_BACK = Color.parseColor("#0166BB66");
    private final int COLOR_BLACK = Color.parseColor("#000000");
    private final int COLOR_WHITE = Color.parseColor("#FFFFFF");


    /**
     * Shared upper bound of every series range, so a BMI value is plotted directly on a 0–50 arc
     * with no scaling.
     */
    final float mSeriesMax = 50f;
    /**
     * Band thickness; the white marker uses 15 instead, so it shows as a thin line across the
     * bands.
     */
    final float sizeStroke = 70f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // Both helpers are fetched before setContentView and are used for every derived value and
        // label below.
        formulas = Formulas.getInstance(context);
        utils = Utils.getInstance(context);
        setContentView(R.layout.activity_welcome_user);

        DaoSession daoSession = ((App) getApplication()).getDaoSession();
        userDao = daoSession.getUserDao();
        tv_status_weight = (TextView) findViewById(R.id.tv_status_weight);
        tv_bmi = (TextView) findViewById(R.id.tv_status_bmi);
        tv_title_bmi = (TextView) findViewById(R.id.tv_title_bmi);
        tv_user_detail = (TextView) findViewById(R.id.tv_user_detail);
        tv_user_bmi_detail = (TextView) findViewById(R.id.tv_user_bmi_detail);

        // Takes the first row of the user table; with no stored user, get(0) throws
        // IndexOutOfBoundsException and the screen fails to open.
        User user = userDao.queryBuilder().list().get(0);
        tv_user_detail.setText(Html.fromHtml("نام : " + user.getName() + "<br/>جنسیت : " + utils.get_sex(user.getSex()) + "<br/>وزن : " + user.getFirst_weight() + " کیلوگرم<br/> قد : " + user.getStature() + " سانتی متر <br/> سن : " + user.getDate() + " - " + formulas.getAge(user.getDate()) + " سال <br/> میزان تحرک : " + utils.get_activity(user.getActivity())));

        final Resources resources = getResources();

        ic_status = (IconicsImageView) findViewById(R.id.status_face);
        DecoView arcView = (DecoView) findViewById(R.id.dynamicArcView);
        // Limits the gauge to a 240-degree arc instead of a full circle.
        arcView.configureAngles(240, 360);

        edit = (Button) findViewById(R.id.btn_edit);
        save = (Button) findViewById(R.id.save);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The "edit" extra set to true opens the registration screen in edit mode.
                // finish() removes this screen from the back stack, so leaving the editor does not
                // return here.
                Intent intent=new Intent(WelcomeActivity.this, RegisterActivity.class);
                intent.putExtra("edit",true);
                startActivity(intent);
                finish();

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The question is only asked when logged history exists; with a zero count the
                // user goes straight to MainActivity.
                if (utils.get_count_logs()>0) {

                    utils.show_dialog(context)
                            .content("آیا سوابق و گزارشات ثبت شده حفظ شود ؟")
                            .positiveText("بله")
                            .negativeText("خیر ، حذف شود")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Positive answer keeps the history and simply moves on.
                                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                                    finish();
                                }
                            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Navigation happens only when delete_history reports success; if it
                            // returns false, this activity stays open.
                            if (utils.delete_history()) {
                                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                                finish();


                            }

                        }
                    }).show();
                }else{
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }



            }
        });


        weight = user.getFirst_weight();
        Log.i("hhh2", "2");
        Log.i("hhh", "" + user.getName());

        // weight_good_2 gives the upper bound and weight_good_1 the lower one. The text at the end
        // shows them as "between good_weight_min and good_weight_max".
        good_weight_max = formulas.weight_good_2(user.getSex(), user.getStature());
        // Both bounds depend only on sex and height, so the suggested range does not change with
        // the current weight.
        good_weight_min = formulas.weight_good_1(user.getSex(), user.getStature());
        bmi = formulas.getBMI(user.getFirst_weight(), user.getStature());

        // The target BMI depends on age alone and is kept as a string to be joined into the advice
        // text.
        bmi_good = String.valueOf(formulas.bmr_good(formulas.getAge(user.getDate())));
        // Calorie figure from sex, first weight, height, age and activity level; it is shown as
        // the amount needed to keep the weight steady.
        bmr = formulas.getBMR(user.getSex(), user.getFirst_weight(), user.getStature(), formulas.getAge(user.getDate()), user.getActivity());
        sex = user.getSex();


        // Debug output only; each value is recomputed here and none of these results feed the
        // screen.
        Log.i("dev - bmi", "" + formulas.getBMI(weight, user.getStature()));
        Log.i("dev - age", "" + formulas.getAge(user.getDate()));
        Log.i("dev - status", "" + formulas.status_bmi(formulas.getBMI(user.getFirst_weight(), user.getStature())));
        Log.i("dev - bmrGood", "" + formulas.bmr_good(formulas.getAge(user.getDate())));
        Log.i("dev - weightGood", "" + formulas.weight_good_2(user.getSex(), user.getStature()));


        // Background series starts full (initial value mSeriesMax), and addAnimation's listeners
        // later snap it to each band's target.
        final SeriesItem seriesBack1Item = new SeriesItem.Builder(COLOR_BACK)
                .setRange(0, mSeriesMax, mSeriesMax)
                .build();

        mBack1Index = arcView.addSeries(seriesBack1Item);

        // Every band starts at 0 and hidden, with square caps, so growing arcs meet edge to edge
        // without rounded overlap.
        final SeriesItem series1Item = new SeriesItem.Builder(COLOR_RED)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(sizeStroke)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mSeries1Index = arcView.addSeries(series1Item);

        final SeriesItem series2Item = new SeriesItem.Builder(COLOR_ORANGE_DARK)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(sizeStroke)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mSeries2Index = arcView.addSeries(series2Item);

        final SeriesItem series3Item = new SeriesItem.Builder(COLOR_ORANGE)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(sizeStroke)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mSeries3Index = arcView.addSeries(series3Item);

        final SeriesItem series4Item = new SeriesItem.Builder(COLOR_YELLOW)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(sizeStroke)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mSeries4Index = arcView.addSeries(series4Item);

        final SeriesItem series5Item = new SeriesItem.Builder(COLOR_GREEN)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(sizeStroke)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mSeries5Index = arcView.addSeries(series5Item);

        final SeriesItem series6Item = new SeriesItem.Builder(COLOR_BLUE_LIGHT)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(sizeStroke)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mSeries6Index = arcView.addSeries(series6Item);

        final SeriesItem series7Item = new SeriesItem.Builder(COLOR_BLUE)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(sizeStroke)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mSeries7Index = arcView.addSeries(series7Item);

        // White marker on the same 0–50 range; it stays at 0 until the delayed event moves it to
        // the BMI.
        final SeriesItem value = new SeriesItem.Builder(COLOR_WHITE)
                .setRange(0, mSeriesMax, 0)
                .setInitialVisibility(false)
                .setLineWidth(15f)
                .setCapRounded(false)
                .setShowPointWhenEmpty(false)
                .build();

        mMarkerIndex = arcView.addSeries(value);

        // Each call queues a one-second move for one series and hooks listeners that jump the
        // background series to the same value. Every call passes a delay of 0.
        addAnimation(arcView, mSeries1Index, 10f, 0);
        addAnimation(arcView, mSeries2Index, 5f, 0);
        addAnimation(arcView, mSeries3Index, 5f, 0);
        addAnimation(arcView, mSeries4Index, 5f, 0);
        addAnimation(arcView, mSeries5Index, 5f, 0);
        addAnimation(arcView, mSeries6Index, 4f, 0);
        addAnimation(arcView, mSeries7Index, 16f, 0);
        addAnimation(arcView, mMarkerIndex, 0f, 0);

        // Final band lengths 16, 18, 25, 30, 35, 40 and 50 go to series 7 down to 1. Series added
        // later are shorter, so where they lie over longer ones the visible segments run 0–16
        // blue, 16–18 light blue, 18–25 green, 25–30 yellow, 30–35 orange, 35–40 dark orange and
        // 40–50 red. These roughly track the BMI thresholds in the end callback.
        arcView.addEvent(new DecoEvent.Builder(16f).setIndex(mSeries7Index).setDelay(0).setDuration(1000).build());
        arcView.addEvent(new DecoEvent.Builder(18f).setIndex(mSeries6Index).setDelay(0).setDuration(1000).build());
        arcView.addEvent(new DecoEvent.Builder(25f).setIndex(mSeries5Index).setDelay(0).setDuration(1000).build());
        arcView.addEvent(new DecoEvent.Builder(30f).setIndex(mSeries4Index).setDelay(0).setDuration(1000).build());
        arcView.addEvent(new DecoEvent.Builder(35f).setIndex(mSeries3Index).setDelay(0).setDuration(1000).build());
        arcView.addEvent(new DecoEvent.Builder(40f).setIndex(mSeries2Index).setDelay(0).setDuration(1000).build());
        arcView.addEvent(new DecoEvent.Builder(50f).setIndex(mSeries1Index).setDelay(0).setDuration(1000).build());

        // Re-applies the background series' own color over one second, with no delay, alongside
        // the band events.
        arcView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_COLOR_CHANGE, COLOR_BACK)
                .setIndex(mBack1Index)
                .setDelay(0)
                .setDuration(1000)
                .build());


        // Moves the white marker to the user's BMI, then shows the status text and icon
        arcView.addEvent(new DecoEvent.Builder(bmi)
                .setIndex(mMarkerIndex)
                .setDelay(1000)
                .setDuration(1500)
                .setListener(new DecoEvent.ExecuteEventListener() {
                    @Override
                    public void onEventStart(DecoEvent decoEvent) {
                        // Both texts show a loading message while the marker moves and are
                        // overwritten in onEventEnd.
                        tv_status_weight.setText(R.string.loading_weight);
                        tv_user_bmi_detail.setText(R.string.loading_weight);

                    }

                    @Override
                    public void onEventEnd(DecoEvent decoEvent) {
                        // The BMI title becomes visible only once the marker has reached its
                        // value.
                        tv_title_bmi.setVisibility(View.VISIBLE);
                        // Boundaries are checked in ascending order, with each upper limit
                        // inclusive: 18.5 is underweight and 25.0 is normal, while 25.1 is
                        // overweight. A NaN BMI fails every comparison, so the status keeps the
                        // loading text and the icon is left unchanged.
                        if (bmi < 16.5) {
                            tv_status_weight.setText(R.string.very_underweight);
                            ic_status.setIcon(resources.getString(R.string.gmd_sentiment_very_dissatisfied));
                        } else if (bmi >= 16.5 && bmi <= 18.5) {
                            tv_status_weight.setText(R.string.underweight);
                            ic_status.setIcon(resources.getString(R.string.gmd_sentiment_dissatisfied));
                        } else if (bmi > 18.5 && bmi <= 25) {
                            tv_status_weight.setText(R.string.normal);
                            ic_status.setIcon(resources.getString(R.string.gmd_sentiment_very_satisfied));
                        } else if (bmi > 25 && bmi <= 30) {
                            tv_status_weight.setText(R.string.overweight);
                            ic_status.setIcon(resources.getString(R.string.gmd_sentiment_neutral));
                        } else if (bmi > 30 && bmi <= 35) {
                            tv_status_weight.setText(R.string.obese1);
                            ic_status.setIcon(resources.getString(R.string.gmd_sentiment_dissatisfied));
                        } else if (bmi > 35 && bmi <= 40) {
                            tv_status_weight.setText(R.string.obese2);
                            ic_status.setIcon(resources.getString(R.string.gmd_sentiment_very_dissatisfied));
                        } else if (bmi > 40) {
                            tv_status_weight.setText(R.string.obese3);
                            ic_status.setIcon(resources.getString(R.string.gmd_sentiment_very_dissatisfied));
                        }

                        // Prints the raw float, so a BMI such as 70 kg at 175 cm appears with all
                        // its decimals rather than rounded.
                        tv_bmi.setText(String.valueOf(bmi));


                        // Builds the advice text from the BMI, the age, bmi_good, the weight range
                        // in min-to-max order and bmr. Html.fromHtml turns the br tags into line
                        // breaks.
                        tv_user_bmi_detail.setText(Html.fromHtml("میزان شاخص توده بدنی :" + bmi + "<br/> با توجه به سن شما در " + formulas.getAge(user.getDate()) + " سالگی ، این میزان باید عدد " + bmi_good + " باشد و پیشنهاد میکنیم برای سلامت خود وزنتان را بین " + good_weight_min + " تا " + good_weight_max + " نگه دارید" +
                                "<br/>میزان کالری مورد نیاز برای ثابت ماندن وزن شما " + bmr + " کالری میباشد"));


                    }
                })
                .build());
    }

    // Animates a series to moveTo and mirrors that value on the background series
    private void addAnimation(final DecoView arcView, final int series, final float moveTo, int delayMs) {
        // The same action runs at both start and end: a zero-duration event sets the background
        // series to moveTo. That keeps the faint arc at the length of whichever band is currently
        // animating.
        final DecoEvent.ExecuteEventListener listener = new DecoEvent.ExecuteEventListener() {
            @Override
            public void onEventStart(DecoEvent decoEvent) {
                arcView.addEvent(new DecoEvent.Builder(moveTo)
                        .setIndex(mBack1Index)
                        .setDuration(0)
                        .build());
            }

            @Override
            public void onEventEnd(DecoEvent decoEvent) {
                arcView.addEvent(new DecoEvent.Builder(moveTo)
                        .setIndex(mBack1Index)
                        .setDuration(0)
                        .build());
            }
        };

        // Queues the band's own one-second animation to moveTo after delayMs, with the listener
        // above attached.
        arcView.addEvent(new DecoEvent.Builder(moveTo)
                .setIndex(series)
                .setDelay(delayMs)
                .setDuration(1000)
                .setListener(listener)
                .build());
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of the previous screen. Unlike save, it skips
        // the history question and leaves any logs as they are.
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        finish();

    }


}
