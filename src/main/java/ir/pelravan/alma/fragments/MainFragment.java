/*
 * Builds one of several screens of a diet tracker, chosen by the integer index argument: a meal
 * plan screen with a sign-in flow, three tabbed pagers for logs, exercise and foods, or a home
 * dashboard. The dashboard keeps the selected date in Utils as both a date string and a day
 * number. Every change of date or data re-reads the calorie, exercise and weight values and
 * redraws through setupView, which rebuilds the calorie arc, the status text and a seven-day line
 * chart. The host calls willBeDisplayed to refresh whichever screen this instance built. Sign-in
 * runs check_mobile, then login or register, as Retrofit calls.
 */
package ir.pelravan.alma.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.hookedonplay.decoviewlib.DecoView;
import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.dranonix.widget.RulerView;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.App;
import ir.pelravan.alma.R;
import ir.pelravan.alma.adapter.HistoryAdapter;
import ir.pelravan.alma.adapter.RegimeAdapter;
import ir.pelravan.alma.adapter.TabAdapterExercise;
import ir.pelravan.alma.adapter.TabAdapterFood;
import ir.pelravan.alma.adapter.TabAdapterLog;
import ir.pelravan.alma.models.DailyLog;
import ir.pelravan.alma.models.DailyLogDao;
import ir.pelravan.alma.models.DaoSession;
import ir.pelravan.alma.models.RegimeGetter;
import ir.pelravan.alma.models.RespoRegime;
import ir.pelravan.alma.models.User;
import ir.pelravan.alma.models.UserDao;
import ir.pelravan.alma.network.ServiceGenerator;
import ir.pelravan.alma.utils.Formulas;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.ConfigActivity;
import ir.pelravan.alma.views.activities.MainActivity;
import ir.pelravan.alma.views.activities.ProfileActivity;
import ir.pelravan.alma.views.activities.RegisterActivity;
import ir.pelravan.alma.views.activities.SearchFoodActivity;
import ir.pelravan.calendar.CalenderTool;
import ir.pelravan.calendar.DateConverter;
import ir.pelravan.calendar.PersianDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.henrytao.smoothappbarlayout.widget.NestedScrollView;

import org.hogel.android.linechartview.DateLineChartView;
import org.hogel.android.linechartview.LineChartStyle;
import org.hogel.android.linechartview.LineChartView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Registers itself as the date picker's listener, so a day chosen from the home calendar arrives
 * in onDateSet. Many fields are assigned only by the init method of one screen and stay null in
 * instances built for another screen.
 */
public class MainFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The red arc shows calories eaten and the white back arc shows the full budget; setupView
     * uses both.
     */
    final int COLOR_RED = Color.parseColor("#e74c3c");
    final int COLOR_WHITE = Color.parseColor("#ffffff");
    /**
     * Holds the dates that have a daily log. It is rebuilt each time the calendar opens and passed
     * to the picker for highlighting.
     */
    PersianCalendar[] days;
    LineChartStyle lineChartStyle;
    DateLineChartView chartView;
    CalenderTool calenderTool;
    PersianDate persianDate;
    Context context;
    Context ctx;
    View view;
    View custom_view_toast;
    Utils utils;
    /**
     * Home figures for the selected date, always reassigned together. REMAIN_CALORIE is
     * MAX_CALORIE minus calories eaten net of exercise: with 2000, 1500 eaten and 300 burned it is
     * 2000 - (1500 - 300) = 800. weight holds the value being edited in the weight sheet.
     */
    float MAX_CALORIE, USER_CALORIE, REMAIN_CALORIE, USER_WEIGHT, weight;
    DecoView decoView;
    /**
     * Index returned by decoView.addSeries for the red series; DecoEvents reach the series through
     * it.
     */
    int mSeries1Index;
    SeriesItem series1Item;
    /**
     * Index of the white back series, which the color-change event targets.
     */
    int mBack1Index;
    SeriesItem seriesBack1Item;
    TextView tv_calorie,tv_date,tv_date_regime, status_user,tv_title_calorie;
    IconicsImageView ic_next, ic_prev,ic_next_regime, ic_prev_regime;
    ImageView iv_today;
    LinearLayout ll_next, ll_prev,ll_next_regime, ll_prev_regime;
    CollapsingToolbarLayout collapsingToolbar;
    Toolbar toolbar, pageToolbar;
    CalenderTool chartCalendar, todayCalendar;
    /**
     * Julian day numbers from DateConverter. today_jdn is fixed when the home screen is built, and
     * shown_jdn is recomputed from calenderTool. Comparing the two decides whether moving forward
     * or jumping to today is allowed.
     */
    long today_jdn, shown_jdn;
    FrameLayout chart_container;
    LinearLayout ll_today, ll_goal, ll_setting;
    BottomSheetLayout bottomSheet;
    private FloatingActionMenu floatingActionMenu;
    /**
     * The selected date as shown in a pager toolbar, set by each pager init and by initDate.
     */
    String date;
    Formulas formulas;
    Typeface tf;
    /**
     * Last state passed to setToday_icon: true while a day earlier than today is shown.
     */
    boolean today_icon;
    User user;
    TabAdapterLog adapter_food_logs;
    TabAdapterFood adapter_foods;
    TabAdapterExercise adapter_exercise;
    LinearLayout regimes, buy;
    /**
     * One adapter per meal card, in the order of the meal numbers 1 to 6 passed to get_regime.
     */
    RegimeAdapter adapter_sobhane,adapter_nahar,adapter_sham,adapter_mianvade,adapter_sahar,adapter_eftar;
    HistoryAdapter adapter_history;
    TextView tv_toolbar_date;
 
    /**
     * Plan day and week read by initRegimes when the screen is built; the arrow handlers read and
     * write the values stored in Utils instead.
     */
    int regimeDay = 1;
    int regimeWeek = 1; // 1 => first week
    ViewPager pager_logs;

    /**
     * Parses yyyy/MM/dd strings into chart X values. Locale.ENGLISH keeps parsing the same
     * whatever the device locale is. SimpleDateFormat is not thread safe; here only date() uses
     * it.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    /**
     * Stores the screen index in the arguments. onCreateView and willBeDisplayed read it back with
     * 0 as the default, and fragment arguments survive the system recreating the fragment.
     */
    public static MainFragment newInstance(int index) {
        MainFragment fragment = new MainFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Sets up the shared helpers before any view exists. context is the application context, so it
     * outlives the activity; activity-bound work such as dialogs uses ctx from onAttach.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        utils = Utils.getInstance(context);
        formulas = Formulas.getInstance(context);
        // This typeface is applied to the tab strips of the pager screens.
        tf = Typeface.createFromAsset(context.getAssets(), Constants.IRANS_SANS);

        // today date
        persianDate = utils.getToday();

        // check user today date
        if (utils.getUser_date_jdn() == 0) {
            // A stored day number of 0 means none has been saved yet, so today's number is stored.
            // An existing value is left unchanged.
            utils.setUser_date_jdn(DateConverter.persianToJdn(persianDate.getYear(), persianDate.getMonth(), persianDate.getDayOfMonth()));
        }
    }

    /**
     * Uses the index to pick the layout and init method. Indexes 0 to 3 give the meal plan, logs,
     * exercise and food screens; 4 and any other value give the home screen. The view field is
     * assigned before the init call because the tour prompts look up their targets through it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        switch (getArguments().getInt("index", 0)) {
            case 0:
                view = inflater.inflate(R.layout.fragment_regimes, container, false);
                initRegimes(view);
                return view;
            case 1:
                view = inflater.inflate(R.layout.page_slider_log, container, false);
                initPageLogs(view);
                return view;
            case 2:
                view = inflater.inflate(R.layout.page_slider_exercise, container, false);
                initPagerExercise(view);
                return view;
            case 3:
                view = inflater.inflate(R.layout.page_slider_food, container, false);
                initPageFoodSetting(view);
                return view;
            case 4:
                view = inflater.inflate(R.layout.fragment_home, container, false);
                initHomeSetting(view);
                return view;
            default:
                view = inflater.inflate(R.layout.fragment_home, container, false);
                initHomeSetting(view);
                return view;
        }
    }

    /**
     * Wires up the home dashboard. It reads the selected date from Utils, computes the calorie
     * figures, styles the chart, binds the widgets and listeners, then draws through setupView.
     * Utils must return at least one user, since element 0 is read, and ctx must already be set by
     * onAttach.
     */
    public void initHomeSetting(View view) {

        // The tour starts before the widgets are bound when the help flag is set; its last step
        // turns the home flag off.
        if (utils.get_show_help()) {
            show_tour_goal();
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // This inflated layout is the view that showCustomAlert uses for every alert on this
        // screen.
        custom_view_toast = inflater.inflate(R.layout.toast_message, (ViewGroup) view.findViewById(R.id.root_toast));

        // Three separate calendars: calenderTool tracks the shown day, chartCalendar is scratch
        // space for chart dates, and todayCalendar anchors the chart's upper bound.
        calenderTool = new CalenderTool();
        chartCalendar = new CalenderTool();
        todayCalendar = new CalenderTool();
        // Stays fixed for the life of this view; prev_day, next_day, today and onDateSet compare
        // against it.
        today_jdn = DateConverter.persianToJdn(persianDate);
        // Throws if Utils returns an empty user list.
        user = utils.get_list_user().get(0);

        // When no date string is stored, both the string and the day number are set to today so
        // that they agree.
        if (utils.getUser_date() == null) {
            utils.setUser_date(utils.getDate(persianDate.getDayOfMonth(), persianDate.getMonth(), persianDate.getYear()));
            utils.setUser_date_jdn(DateConverter.persianToJdn(persianDate.getYear(), persianDate.getMonth(), persianDate.getDayOfMonth()));
        }

        // These getters take no date argument. Every date change in this class stores the new date
        // before calling them again.
        MAX_CALORIE = utils.getBMR();
        USER_CALORIE = utils.get_use_calorie();
        USER_WEIGHT = utils.get_current_weight(utils.getUser_date());

        // The stored string is split on slashes in year, month, day order. calenderTool therefore
        // starts at the last selected date, not necessarily today.
        String user_date = utils.getUser_date();
        String[] parse_date = user_date.split("/");
        calenderTool.setIranianDate(Integer.parseInt(parse_date[0]), Integer.parseInt(parse_date[1]), Integer.parseInt(parse_date[2]));
        REMAIN_CALORIE = MAX_CALORIE - (USER_CALORIE - utils.get_use_exercise());

        lineChartStyle = new LineChartStyle();
        lineChartStyle.setDrawPointCenter(true);
        lineChartStyle.setLineWidth(2);

        // Screen width in pixels picks the axis label size: under 720 pixels the labels use size
        // 10, otherwise size 18.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // label text size for responsive
        if (displayMetrics.widthPixels < 720) {
            lineChartStyle.setLabelTextSize(10);
        } else {
            lineChartStyle.setLabelTextSize(18);
        }

        // Adds an axis border of width 4 in the primary color; the grid and line colors are set
        // next.
        LineChartStyle.Border leftBottomBorder = new LineChartStyle.Border(1, 8);
        leftBottomBorder.setWidth(4);
        leftBottomBorder.setColor(getResources().getColor(R.color.colorPrimary));
        lineChartStyle.addBorder(leftBottomBorder);
        lineChartStyle.setGridColor(getResources().getColor(R.color.lightGray));
        lineChartStyle.setLineColor(getResources().getColor(R.color.colorAccent));

        // X values are epoch milliseconds from date(), which reads each log's year/month/day
        // string as a Gregorian date. M/d therefore prints back the month and day numbers of that
        // string.
        lineChartStyle.setXLabelFormatter(new LineChartStyle.LabelFormatter() {
            @Override
            public String format(long epoch) {
                return DateFormat.format("M/d", epoch).toString();

            }
        });


        lineChartStyle.setYLabelWidth(80);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        iv_today = (ImageView) view.findViewById(R.id.iv_today);
        tv_calorie = (TextView) view.findViewById(R.id.tv_status_calorie);
        tv_title_calorie = (TextView) view.findViewById(R.id.tv_title_calorie);
        status_user = (TextView) view.findViewById(R.id.status_user);
        ic_next = (IconicsImageView) view.findViewById(R.id.ic_next);
        ic_prev = (IconicsImageView) view.findViewById(R.id.ic_prev);
        ll_next = (LinearLayout) view.findViewById(R.id.ll_next);
        ll_prev = (LinearLayout) view.findViewById(R.id.ll_prev);
        decoView = (DecoView) view.findViewById(R.id.dynamicArcView);
        ll_today = (LinearLayout) view.findViewById(R.id.action_today);
        ll_goal = (LinearLayout) view.findViewById(R.id.action_goal_weight);
        ll_setting = (LinearLayout) view.findViewById(R.id.action_setting);
        chart_container = (FrameLayout) view.findViewById(R.id.chart_container);
        bottomSheet = (BottomSheetLayout) view.findViewById(R.id.bottomsheet);

        floatingActionMenu = (FloatingActionMenu) view.findViewById(R.id.menu);
        FloatingActionButton fb_add_weight = (FloatingActionButton) view.findViewById(R.id.fb_add_weight);
        FloatingActionButton fb_add_note = (FloatingActionButton) view.findViewById(R.id.fb_add_note);

        // The menu is made visible but transparent and scaled to 0, then grows to full size over
        // 300 ms with an overshoot.
        floatingActionMenu.setVisibility(View.VISIBLE);
        floatingActionMenu.setAlpha(0.f);
        floatingActionMenu.setScaleX(0.f);
        floatingActionMenu.setScaleY(0.f);
        floatingActionMenu.animate().alpha(1.f).scaleX(1.f).scaleY(1.f).setDuration(300).setInterpolator(new OvershootInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the entrance, later animate() calls reuse this view's animator, so they
                // use the linear-out-slow-in curve instead of the overshoot.
                floatingActionMenu.animate().setInterpolator(new LinearOutSlowInInterpolator());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();

        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.scroll);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_main);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);

        int color = Color.parseColor("#FFFFFF");
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.logo_splash_color);
        mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The first draw passes false, so the remaining figure shows even when nothing is logged.
        // The day-change methods pass true when USER_CALORIE is 0.
        setupView(false);

        // Scrolling down hides the action menu. Scrolling up, or a change with no vertical
        // movement, shows it again.
        nestedScrollView.setOnScrollChangeListener(new android.support.v4.widget.NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(android.support.v4.widget.NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    floatingActionMenu.hideMenu(true);
                } else {
                    floatingActionMenu.showMenu(true);
                }
            }
        });


        // Opens a bottom sheet with a ruler for the selected date's weight.
        fb_add_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheet.showWithSheetView(LayoutInflater.from(ctx).inflate(R.layout.select_weight, bottomSheet, false));
                // The sheet view is fetched only after showWithSheetView has inflated and attached
                // it, so its widgets can be found.
                final View view = bottomSheet.getSheetView();

                // Seeds the shared weight field with the stored weight, so saving without moving
                // the ruler stores the same value.
                weight = utils.get_current_weight(utils.getUser_date());

                ImageView save = (ImageView) view.findViewById(R.id.save_weight);
                ImageView close = (ImageView) view.findViewById(R.id.close);
                final TextView current_weight = (TextView) view.findViewById(R.id.tv_current_weight);
                current_weight.setText(weight + " کیلوگرم");

                RulerView mRulerViewWeight = (RulerView) view.findViewById(R.id.rulerView_weight);
                // The ruler runs from 0 to 150 in steps of 0.1 and starts at the current weight.
                mRulerViewWeight.setValue(weight, 0, 150, .1f);

                // Each ruler move overwrites weight and the label; only the save button stores the
                // value.
                mRulerViewWeight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(float value) {
                        weight = value;
                        current_weight.setText(value + " کیلوگرم");
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheet.dismissSheet();
                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The sheet closes and the dashboard recalculates only when the update
                        // reports success. On false the sheet stays open with the chosen value.
                        if (utils.update_user_weight(weight)) {
                            bottomSheet.dismissSheet();
                            refresh_view();
                        }
                    }
                });
            }
        });


        // Opens a note dialog for the selected date, showing its date and any note already saved
        // for it.
        fb_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_add_note, true).positiveText("ثبت").build();
                // The positive button's click listener is replaced below, so the dialog closes
                // only when saving succeeds.
                View positive = materialDialog.getActionButton(DialogAction.POSITIVE);
                View view = materialDialog.getCustomView();

                weight = utils.get_current_weight(utils.getUser_date());

                TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
                final EditText et_note = (EditText) view.findViewById(R.id.et_note);

                tv_date.setText(utils.getDateStr(utils.getUser_date()));
                et_note.setText(utils.get_note(utils.getUser_date()));

                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses only when insert_note returns true; otherwise the dialog stays
                        // open and keeps the typed text.
                        if (utils.insert_note(et_note.getText().toString(), utils.getUser_date())) {
                            materialDialog.dismiss();
                        }
                    }
                });

                materialDialog.show();
            }
        });

        ll_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today();
            }
        });

        // Starts the config screen and finishes the host activity, so pressing back does not
        // return to it.
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity().getApplicationContext(), ConfigActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        // Opens a Persian date picker on the selected date, with logged dates highlighted and
        // today as the latest date that can be picked.
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The array is sized to the number of daily logs. Each entry becomes a calendar
                // set to that log's year, month and day.
                days = new PersianCalendar[utils.get_daily_logs().size()];

                for (int i = 0; i < utils.get_daily_logs().size(); i++) {
                    PersianCalendar day = new PersianCalendar();
                    day.setPersianDate(utils.get_year(utils.get_daily_logs().get(i).getDate()), utils.get_month(utils.get_daily_logs().get(i).getDate()), utils.get_day(utils.get_daily_logs().get(i).getDate()));
                    days[i] = day;
                }

                PersianCalendar now = new PersianCalendar();

                // The picker's month is zero-based, so the stored month is passed minus one and
                // onDateSet adds one back. For example, stored month 7 opens the picker on month
                // 6.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        MainFragment.this,
                        utils.getUser_date_year(),
                        utils.getUser_date_month()-1,
                        utils.getUser_date_day()
                );


                dpd.setHighlightedDays(days);
                // Later days are blocked in the picker, and onDateSet also rejects any day after
                // today_jdn.
                dpd.setMaxDate(now);
                Log.i("alllll", now.getPersianDay() + "");
                // This picker is shown with the activity's framework FragmentManager, not the
                // support manager used by the child fragments here.
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");

            }
        });

        // Five weekly goal options. The stored goal is 1-based, so position 0 maps to goal 1 and
        // position 4 to goal 5.
        CharSequence[] gram_values = new CharSequence[]{"ثابت ماندن وزن فعلی", "کاهش 250 گرم در هفته", "کاهش 500 گرم در هفته", "کاهش 750 گرم در هفته", "کاهش 1 کیلوگرم در هفته"};

        ll_goal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Preselects the stored goal minus one: stored goal 3 selects position 2.
                utils.show_dialog(getActivity()).title("یک میزان برای وزن خود انتخاب کنید").items(gram_values).negativeText("انصراف").positiveText("تایید").itemsCallbackSingleChoice(utils.get_value_select_goal() - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        boolean allowSelection = false;

                        // which is below 0 when no item is chosen, and then only an alert is
                        // shown.
                        if (which >= 0) {

                            // Stores position + 1. For example, position 1 stores goal 2. On
                            // success the dialog closes, the dashboard recalculates and an alert
                            // confirms the change.
                            if (utils.update_user_goal_weight(which + 1)) {
                                dialog.dismiss();
                                refresh_view();
                                utils.showCustomAlert(context, custom_view_toast, "محدوده میزان مصرف کالری برای شما تغییر کرد");
                                allowSelection = true;
                            }

                        } else {
                            utils.showCustomAlert(context, custom_view_toast, "یک مقدار انتخاب کنید");

                        }

                        return allowSelection; // allow user to pick radio buttons without dismissing
                    }
                }).show();
            }
        });
    }

    /**
     * Redraws the dashboard from the current fields. empty true blanks the calorie number and
     * shows a not-recorded label, but only for days before today. It also rebinds the day arrows
     * and replaces the chart.
     */
    public void setupView(boolean empty) {


        // Clears earlier series and events so that repeated calls do not stack arcs.
        decoView.deleteAll();

        if (empty) {
            tv_calorie.setText("");
            tv_title_calorie.setText("ثبت نشده");
        } else {
            tv_calorie.setText(String.valueOf(REMAIN_CALORIE));
            tv_title_calorie.setText("کالری مانده");
        }

        // Both arcs span 0 to MAX_CALORIE plus calories burned, so exercise widens the budget. For
        // example, 2000 and 300 give a span of 2300, and the white back arc starts full at 2300.
        seriesBack1Item = new SeriesItem.Builder(COLOR_WHITE)
                .setRange(0, MAX_CALORIE + utils.get_use_exercise(), MAX_CALORIE + utils.get_use_exercise()).setLineWidth(9).build();
        mBack1Index = decoView.addSeries(seriesBack1Item);

        // The red arc starts at 0 with rounded caps; the event below moves it.
        series1Item = new SeriesItem.Builder(COLOR_RED)
                .setRange(0, MAX_CALORIE + utils.get_use_exercise(), 0).setLineWidth(9f).setCapRounded(true).build();

        mSeries1Index = decoView.addSeries(series1Item);

        // Zero delay and zero duration jump the red arc straight to the calories eaten. With 1500
        // eaten on a 2300 span, it covers 1500/2300 of the sweep.
        decoView.addEvent(new DecoEvent.Builder(USER_CALORIE).setIndex(mSeries1Index).setDelay(0).setDuration(0).build());
        // Applies white to the back arc at once through its index.
        decoView.addEvent(new DecoEvent.Builder(DecoEvent.EventType.EVENT_COLOR_CHANGE, COLOR_WHITE).setIndex(mBack1Index).setDelay(0).setDuration(0).build());

        // set today date
        shown_jdn = DateConverter.persianToJdn(calenderTool.getIranianYear(), calenderTool.getIranianMonth(), calenderTool.getIranianDay());
        // shown_jdn is computed just above from calenderTool. The label shows the same day as
        // weekday, day number and month name.
        tv_date.setText(String.valueOf(calenderTool.getWeekDayStr() + " " + calenderTool.getIranianDay() + " " + calenderTool.getIranianMonthStr()));


        // today_jdn is today's day number and shown_jdn is the displayed day's. Only a strictly
        // earlier displayed day lights the forward arrow and the today icon. For today, the else
        // branch overrides the empty flag and always shows the remaining value.
        if (today_jdn > shown_jdn) {
            ic_next.setColorRes(R.color.white);
            setToday_icon(true);
        } else {
            setToday_icon(false);
            ic_next.setColorRes(R.color.colorAccentLight);

            tv_calorie.setText(String.valueOf(REMAIN_CALORIE));
            tv_title_calorie.setText("کالری مانده");
        }

        float use_cal = utils.get_use_calorie();

        // Detailed figures appear only when at least one daily log exists for the stored date;
        // otherwise every line shows a dash. Values are wrapped in red font tags, which
        // Html.fromHtml renders.
        if (utils.get_daily_log(utils.getUser_date()).size() > 0) {
            status_user.setText(Html.fromHtml
                    ("وزن شما در این روز : <font color=red>" + USER_WEIGHT + "</font> کیلوگرم" +
                            "<br/>کالری مورد نیاز : <font color=red>" + MAX_CALORIE + "</font>" +
                            "<br/>کالری مصرفی : <font color=red>" + use_cal + "</font>" +
                            "<br/>پروتئین مصرفی : <font color=red>" + utils.get_use_protein() + "</font>" +
                            "<br/>کالری سوزانده : <font color=red>" + utils.get_use_exercise()));
        } else {
            status_user.setText(Html.fromHtml("وزن شما در این روز :  -" +
                    "<br/>کالری مورد نیاز : -" +
                    "<br/>کالری مصرفی : -" +
                    "<br/>پروتئین مصرفی : -" +
                    "<br/>کالری سوزانده : -"));
        }


        // The arrow listeners are set on every redraw. setOnClickListener replaces the previous
        // listener, so a click never fires twice.
        ll_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prev_day();
            }
        });


        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_day();
            }
        });

        decoView.configureAngles(220, 360);

        // view chart

        chart_container.removeAllViews();
        // The old chart was removed just above, so the container holds exactly one new chart built
        // with the shared style.
        chartView = new DateLineChartView(ctx, lineChartStyle);
        // One X grid unit per day: 24 * 60 * 60 * 1000 = 86,400,000 ms, which matches the midnight
        // timestamps that date() returns.
        chartView.setManualXGridUnit(24 * 60 * 60 * 1000);
        chartView.setPoints(generatePoints());

        // Drops the first and last automatic Y labels and keeps the rest as fixed labels. The list
        // needs at least two labels, or remove throws.
        List<Long> yLabels = chartView.getYLabels();
        yLabels.remove(0);
        yLabels.remove(yLabels.size() - 1);
        chartView.setManualYLabels(yLabels);

        chart_container.addView(chartView);
    }

    /**
     * Collects one point for each logged day with positive calories, in a window ending the day
     * after todayCalendar's date. For example, if the scratch calendar starts on day 20 of a
     * month, previousDay(7) lands on day 13 and from is the number for day 14.
     */
    private List<LineChartView.Point> generatePoints() {
        List<LineChartView.Point> points = new ArrayList<>();

        try {
            chartCalendar = new CalenderTool();
            // The upper bound of the chart window is todayCalendar's date with one day added to
            // the day before conversion. todayCalendar is only created in initHomeSetting, so this
            // method relies on that having run.
            String today = String.valueOf(DateConverter.persianToJdn(todayCalendar.getIranianYear(), todayCalendar.getIranianMonth(), todayCalendar.getIranianDay() + 1));

            // Moves the new scratch calendar back 7 days. The lower bound then adds one day, as
            // the upper bound does.
            chartCalendar.previousDay(7);

            // Both bounds go to Utils as day numbers in string form.
            String from_date = String.valueOf(DateConverter.persianToJdn(chartCalendar.getIranianYear(), chartCalendar.getIranianMonth(), chartCalendar.getIranianDay() + 1));

            Log.i("aaa from ", from_date);
            Log.i("aaa today ", today);

            List<DailyLog> logs = utils.get_list_logs_chart(from_date, today);

            // With no logs in the window, the chart gets an empty point list.
            if (logs.size() > 0) {

                for (int i = 0; i < logs.size(); i++) {
                    int year = utils.getUserYear(logs.get(i).getDate());
                    int month = utils.getUserMonth(logs.get(i).getDate());
                    int day = utils.getUserDay(logs.get(i).getDate());

                    // Each log's stored date is split into year, month and day by Utils and loaded
                    // into the scratch calendar.
                    chartCalendar.setIranianDate(year, month, day);
                    Log.i("aaa", chartCalendar.getGregorianDate());

                    // The cast drops any fraction, so 1520.7 plots as 1520. Days with 0 or fewer
                    // calories are left off the chart.
                    long calorie = (long) logs.get(i).getCalorie();
                    if (calorie > 0) {
                        // chartCalendar is reused as a scratch calendar for each log date. Its
                        // date string is converted into the form dateFormat parses, then into
                        // epoch milliseconds for the X axis.
                        points.add(new LineChartView.Point(date(utils.get_date_char(chartCalendar.getIranianDate())), calorie));
                    }
                }

            }
        } catch (ParseException e) {
            // A date that fails to parse stops with an unchecked exception instead of silently
            // dropping a point.
            throw new RuntimeException(e);
        }

        return points;
    }

    /**
     * Parses in the default time zone and returns midnight of that day in epoch milliseconds. Text
     * that does not match yyyy/MM/dd throws ParseException.
     */
    private long date(String date) throws ParseException {
        return dateFormat.parse(date).getTime();
    }

    /**
     * Moves the shown day back by one, with no lower limit. The new day is stored as a string and
     * a day number before the calorie getters run, then the view is redrawn as blank when nothing
     * was eaten.
     */
    public void prev_day() {

        calenderTool.previousDay();
        utils.setUser_date(utils.getDate(calenderTool.getIranianDay(), calenderTool.getIranianMonth(), calenderTool.getIranianYear()));
        utils.setUser_date_jdn(DateConverter.persianToJdn(calenderTool.getIranianYear(), calenderTool.getIranianMonth(), calenderTool.getIranianDay()));
        MAX_CALORIE = utils.getBMR();
        USER_CALORIE = utils.get_use_calorie();
        REMAIN_CALORIE = MAX_CALORIE - (USER_CALORIE - utils.get_use_exercise());
        USER_WEIGHT = utils.get_current_weight(utils.getUser_date());

        if(USER_CALORIE == 0){
            setupView(true);
        }else{
            setupView(false);
        }

        // get_user_weight is called only for this log line, but it queries the database. When the
        // date has no weighed log and no user exists, it finishes the activity.
        Log.i("aaa ", USER_CALORIE + "_" + get_user_weight(utils.getUser_date()));
    }

    /**
     * Advances one day only while the shown day is before today, so the dashboard never moves past
     * today. For example, today_jdn N and shown_jdn N-1 move to N; equal values do nothing.
     */
    public void next_day() {

        // Recomputed here from calenderTool rather than relying on the value setupView left.
        shown_jdn = DateConverter.persianToJdn(calenderTool.getIranianYear(), calenderTool.getIranianMonth(), calenderTool.getIranianDay());

        if (today_jdn > shown_jdn) {

            calenderTool.nextDay();

            utils.setUser_date(utils.getDate(calenderTool.getIranianDay(), calenderTool.getIranianMonth(), calenderTool.getIranianYear()));
            utils.setUser_date_jdn(DateConverter.persianToJdn(calenderTool.getIranianYear(), calenderTool.getIranianMonth(), calenderTool.getIranianDay()));
            MAX_CALORIE = utils.getBMR();
            USER_CALORIE = utils.get_use_calorie();
            REMAIN_CALORIE = MAX_CALORIE - (USER_CALORIE - utils.get_use_exercise());
            USER_WEIGHT = utils.get_current_weight(utils.getUser_date());

            if(USER_CALORIE == 0){
                setupView(true);
            }else{
                setupView(false);
            }

            Log.i("aaa ", USER_CALORIE + "_" + get_user_weight(utils.getUser_date()));
        }

    }

    /**
     * Jumps to the day captured in onCreate, but only when an earlier day is shown; on that day it
     * does nothing.
     */
    public void today() {

        shown_jdn = DateConverter.persianToJdn(calenderTool.getIranianYear(), calenderTool.getIranianMonth(), calenderTool.getIranianDay());

        if (today_jdn > shown_jdn) {

            // persianDate is fixed when onCreate runs, so this is that day, not the current clock
            // date.
            calenderTool.setIranianDate(persianDate.getYear(), persianDate.getMonth(), persianDate.getDayOfMonth());

            utils.setUser_date(utils.getDate(calenderTool.getIranianDay(), calenderTool.getIranianMonth(), calenderTool.getIranianYear()));
            utils.setUser_date_jdn(DateConverter.persianToJdn(calenderTool.getIranianYear(), calenderTool.getIranianMonth(), calenderTool.getIranianDay()));
            MAX_CALORIE = utils.getBMR();
            USER_CALORIE = utils.get_use_calorie();
            REMAIN_CALORIE = MAX_CALORIE - (USER_CALORIE - utils.get_use_exercise());
            USER_WEIGHT = utils.get_current_weight(utils.getUser_date());

            if(USER_CALORIE == 0){
                setupView(true);
            }else{
                setupView(false);
            }

            Log.i("aaa ", USER_CALORIE + "_" + get_user_weight(utils.getUser_date()));
        }

    }

    /**
     * Recalculates the figures for the date already stored and redraws; it does not change the
     * date.
     */
    public void refresh_view() {

        MAX_CALORIE = utils.getBMR();
        USER_CALORIE = utils.get_use_calorie();
        REMAIN_CALORIE = MAX_CALORIE - (USER_CALORIE - utils.get_use_exercise());
        USER_WEIGHT = utils.get_current_weight(utils.getUser_date());

        if(USER_CALORIE == 0){
            setupView(true);
        }else{
            setupView(false);
        }

        Log.i("aaa refresh", USER_CALORIE + "_" + get_user_weight(utils.getUser_date())+"__"+USER_WEIGHT);

    }

    /**
     * Finds the date's weight. It uses the first log by id for that date with a weight above 0,
     * otherwise the first user's last weight. With no users it returns 80 and finishes the host
     * activity. Dates are matched by exact string equality.
     */
    public float get_user_weight(String date) {

        float weight;
        // The cast requires context to be the App application object, which holds the DAO session.
        DaoSession daoSession = ((App) context).getDaoSession();
        UserDao userDao = daoSession.getUserDao();
        DailyLogDao dailyLogDao = daoSession.getDailyLogDao();
        List<User> user = userDao.queryBuilder().list();
        List<DailyLog> dailyLog = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Weight.gt(0), DailyLogDao.Properties.Date.eq(date)).orderAsc(DailyLogDao.Properties.Id).list();

        if (dailyLog.size() > 0) {
            weight = dailyLog.get(0).getWeight();
        } else if (user.size() > 0) {
            weight = user.get(0).getLast_weight();
        } else {
            weight = 80;
            getActivity().finish();
        }

        return weight;

    }

    /**
     * Stores the flag and tints the undo icon: white while an earlier day is shown and jumping to
     * today is possible, green otherwise.
     */
    public void setToday_icon(boolean today_icon) {

        this.today_icon = today_icon;

        if (today_icon) {
            int color = Color.parseColor("#FFFFFF");
            Drawable mDrawable = context.getResources().getDrawable(R.drawable.ic_undo_white);
            mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            iv_today.setImageDrawable(mDrawable);

        } else {

            int color = Color.parseColor("#66BB6A");
            Drawable mDrawable = context.getResources().getDrawable(R.drawable.ic_undo_white);
            mDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            iv_today.setImageDrawable(mDrawable);
        }
    }

    /**
     * Runs before onCreate, so ctx, the activity itself, is ready for the dialogs, inflation and
     * chart created later.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ctx = getActivity();
    }

    /**
     * Shows the exercise tabs with the selected date in both the toolbar title and the toolbar's
     * date view, opening on page 3.
     */
    public void initPagerExercise(View view) {

        pageToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        date = utils.get_date_char(utils.getUser_date());
        tv_toolbar_date = (TextView) view.findViewById(R.id.tv_toolbar_date);
        tv_toolbar_date.setText("تاریخ : " + utils.getDateStr(date));
        pageToolbar.setTitle("تاریخ : " + utils.getDateStr(date));

        ViewPager pager_exercise = (ViewPager) view.findViewById(R.id.view_pager);
        PagerSlidingTabStrip tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        // The child fragment manager makes this fragment the owner of the tab fragments.
        adapter_exercise = new TabAdapterExercise(getChildFragmentManager());

        pager_exercise.setAdapter(adapter_exercise);
        tab.setViewPager(pager_exercise);
        tab.setTypeface(tf, Typeface.NORMAL);
        pager_exercise.setCurrentItem(3);
    }

    /**
     * Same setup for the food tabs, opening on page 2; here only the date view gets the date text.
     */
    public void initPageFoodSetting(View view) {

        pageToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        date = utils.get_date_char(utils.getUser_date());
        tv_toolbar_date = (TextView) view.findViewById(R.id.tv_toolbar_date);
        tv_toolbar_date.setText("تاریخ : " + utils.getDateStr(date));

        ViewPager pager_foods = (ViewPager) view.findViewById(R.id.view_pager);
        PagerSlidingTabStrip tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        adapter_foods = new TabAdapterFood(getChildFragmentManager());

        pager_foods.setAdapter(adapter_foods);
        tab.setViewPager(pager_foods);
        tab.setTypeface(tf, Typeface.NORMAL);
        pager_foods.setCurrentItem(2);

    }

    /**
     * Refreshes the toolbar date on a pager screen. It needs tv_toolbar_date from one of the pager
     * init methods, and it formats the stored date without the get_date_char step those methods
     * use.
     */
    public void initDate() {

        date = utils.getUser_date();
        tv_toolbar_date.setText("تاریخ : " + utils.getDateStr(date));

    }


    /**
     * Same setup for the log tabs, opening on page 1. The adapter is kept in a field because
     * willBeDisplayed reloads its tabs.
     */
    public void initPageLogs(View view) {

        pageToolbar = (Toolbar) view.findViewById(R.id.toolbar);

        date = utils.get_date_char(utils.getUser_date());

        tv_toolbar_date = (TextView) view.findViewById(R.id.tv_toolbar_date);
        tv_toolbar_date.setText("تاریخ : " + utils.getDateStr(date));

        pager_logs = (ViewPager) view.findViewById(R.id.view_pager);
        PagerSlidingTabStrip tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        adapter_food_logs = new TabAdapterLog(getChildFragmentManager());

        pager_logs.setAdapter(adapter_food_logs);
        tab.setViewPager(pager_logs);
        tab.setTypeface(tf, Typeface.NORMAL);
        pager_logs.setCurrentItem(1);
    }

    /**
     * Builds the meal plan screen: the plan lists when Utils reports at least one plan week,
     * otherwise the purchase panel. Each of six cards lists one meal number for the stored week
     * and day. A card with no items is hidden here, and the arrow handlers only swap adapter data.
     */
    public void initRegimes(View view) {

        LinearLayout ll_tips = (LinearLayout) view.findViewById(R.id.ll_tips);
        LinearLayout ll_profile = (LinearLayout) view.findViewById(R.id.ll_account);
        regimes = (LinearLayout) view.findViewById(R.id.regimes);
        buy = (LinearLayout) view.findViewById(R.id.buy);

        // Defaults to the plan view; the week-count check just after decides the final visibility.
        regimes.setVisibility(View.VISIBLE);
        buy.setVisibility(View.GONE);

        regimeDay = utils.getUser_day_regime();
        // The selected week goes through getUser_week_regime to get the week value used in
        // get_regime queries.
        regimeWeek = utils.getUser_week_regime(utils.getUser_week_regime_selected());

        if (utils.getUser_week_regime_count() > 0) {
            buy.setVisibility(View.GONE);
            regimes.setVisibility(View.VISIBLE);
        } else {
            regimes.setVisibility(View.GONE);
            buy.setVisibility(View.VISIBLE);
        }

        ic_next_regime = (IconicsImageView) view.findViewById(R.id.ic_next);
        ic_prev_regime = (IconicsImageView) view.findViewById(R.id.ic_prev);
        ll_next_regime = (LinearLayout) view.findViewById(R.id.ll_next);
        ll_prev_regime = (LinearLayout) view.findViewById(R.id.ll_prev);
        tv_date_regime = (TextView) view.findViewById(R.id.tv_date);

        // Needs the arrow and label fields assigned just above.
        check_prev_next_regime();

        CardView cv_sobhane = (CardView) view.findViewById(R.id.cv_sobhane);
        CardView cv_nahar = (CardView) view.findViewById(R.id.cv_nahar);
        CardView cv_sham = (CardView) view.findViewById(R.id.cv_sham);
        CardView cv_mianvade = (CardView) view.findViewById(R.id.cv_mianvade);
        CardView cv_sahar = (CardView) view.findViewById(R.id.cv_sahar);
        CardView cv_eftar = (CardView) view.findViewById(R.id.cv_eftar);

        List<RegimeGetter> regime_sobhane = new ArrayList<>();
        List<RegimeGetter> regime_nahar = new ArrayList<>();
        List<RegimeGetter> regime_sham = new ArrayList<>();
        List<RegimeGetter> regime_mianvade = new ArrayList<>();
        List<RegimeGetter> regime_sahar = new ArrayList<>();
        List<RegimeGetter> regime_eftar = new ArrayList<>();

        RecyclerView rv_sobhane = (RecyclerView) view.findViewById(R.id.rv_sobhane);
        RecyclerView rv_nahar = (RecyclerView) view.findViewById(R.id.rv_nahar);
        RecyclerView rv_sham = (RecyclerView) view.findViewById(R.id.rv_sham);
        RecyclerView rv_mianvade = (RecyclerView) view.findViewById(R.id.rv_mianvade);
        RecyclerView rv_sahar = (RecyclerView) view.findViewById(R.id.rv_sahar);
        RecyclerView rv_eftar = (RecyclerView) view.findViewById(R.id.rv_eftar);

        // Nested scrolling is turned off so that each list does not handle nested scrolls of its
        // own inside the page.
        rv_sobhane.setNestedScrollingEnabled(false);
        rv_nahar.setNestedScrollingEnabled(false);
        rv_sham.setNestedScrollingEnabled(false);
        rv_mianvade.setNestedScrollingEnabled(false);
        rv_sahar.setNestedScrollingEnabled(false);
        rv_eftar.setNestedScrollingEnabled(false);

        // Meal numbers 1 to 6 select the six meals for the stored week and day.
        regime_sobhane.addAll(utils.get_regime(regimeWeek, regimeDay, 1));
        regime_nahar.addAll(utils.get_regime(regimeWeek, regimeDay, 2));
        regime_sham.addAll(utils.get_regime(regimeWeek, regimeDay, 3));

        regime_mianvade.addAll(utils.get_regime(regimeWeek, regimeDay, 4));
        regime_sahar.addAll(utils.get_regime(regimeWeek, regimeDay, 5));
        regime_eftar.addAll(utils.get_regime(regimeWeek, regimeDay, 6));



        if (regime_sobhane.size() == 0) {
            cv_sobhane.setVisibility(View.GONE);
        }
        if (regime_nahar.size() == 0) {
            cv_nahar.setVisibility(View.GONE);
        }
        if (regime_sham.size() == 0) {
            cv_sham.setVisibility(View.GONE);
        }

        if (regime_mianvade.size() == 0) {
            cv_mianvade.setVisibility(View.GONE);
        }

        if (regime_sahar.size() == 0) {
            cv_sahar.setVisibility(View.GONE);
        }

        if (regime_eftar.size() == 0) {
            cv_eftar.setVisibility(View.GONE);
        }


        adapter_sobhane = new RegimeAdapter(getContext(), regime_sobhane);
        adapter_nahar = new RegimeAdapter(getContext(), regime_nahar);
        adapter_sham = new RegimeAdapter(getContext(), regime_sham);
        adapter_mianvade = new RegimeAdapter(getContext(), regime_mianvade);
        adapter_sahar = new RegimeAdapter(getContext(), regime_sahar);
        adapter_eftar = new RegimeAdapter(getContext(), regime_eftar);

        rv_sobhane.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_sobhane.setAdapter(adapter_sobhane);

        rv_nahar.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_nahar.setAdapter(adapter_nahar);

        rv_sham.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_sham.setAdapter(adapter_sham);

        rv_mianvade.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_mianvade.setAdapter(adapter_mianvade);

        rv_sahar.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_sahar.setAdapter(adapter_sahar);

        rv_eftar.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rv_eftar.setAdapter(adapter_eftar);


        // Stores the previous plan day first, then updates the arrows and label, then reloads all
        // six lists from the week and day stored in Utils.
        ll_prev_regime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utils.setUser_day_regime(utils.getUser_day_regime() - 1);
                check_prev_next_regime();
                adapter_sobhane.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 1));
                adapter_nahar.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 2));
                adapter_sham.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 3));
                adapter_mianvade.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 4));
                adapter_sahar.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 5));
                adapter_eftar.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 6));



            }
        });

        // Same as the previous-day handler, but moves one day forward.
        ll_next_regime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utils.setUser_day_regime(utils.getUser_day_regime() + 1);
                check_prev_next_regime();
                adapter_sobhane.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 1));
                adapter_nahar.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 2));
                adapter_sham.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 3));
                adapter_mianvade.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 4));
                adapter_sahar.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 5));
                adapter_eftar.swap(utils.get_regime(utils.getUser_week_regime(utils.getUser_week_regime_selected()), utils.getUser_day_regime(), 6));



            }
        });

        TextView tips = (TextView) view.findViewById(R.id.tips);
        Button receive_regime = (Button) view.findViewById(R.id.receive_regimes);

        // Fixed help text; Html.fromHtml turns the br tags into line breaks.
        tips.setText(Html.fromHtml("- هر برنامه غذایی منحصر با اطلاعات وارد شده ( قد ، وزن ، جنسیت و میزان فعالیت ) شما میباشد<br/>" +
                "- برنامه های غذایی به مدت 2 ، 3 و 4 هفته برنامه ریزی شده اند<br/>" +
                "- در وارد کردن اطلاعات کاربری هنگام ثبت نام برای خرید برنامه هفتگی دقت کنید<br/>" +
                "- در صورت حذف نرم افزار برنامه های هفتگی قابل بازیابی هستند و نیازی به خرید مجدد نیست"));

        // Shows the user's profile data for confirmation before a plan is requested. The negative
        // button reopens registration with the edit extra and finishes the host; the positive
        // button starts the mobile sign-in flow.
        receive_regime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utils.show_dialog(ctx)
                        .content("مشخصات شما : \r\n " +
                                "نام : " + utils.get_user().getName() + "\r\n " +
                                "جنسیت : " + utils.get_sex(utils.get_user().getSex()) + "\r\n " +
                                "وزن : " + utils.get_user().getLast_weight() + " کیلوگرم\r\n " +
                                "قد : " + utils.get_user().getStature() + " سانتی متر\r\n " +
                                "سن : " + utils.getAge(utils.get_user().getDate()) + " سال\r\n " +
                                "فعالیت : " + utils.get_activity(utils.get_user().getActivity()))
                        .positiveText("تایید و دریافت برنامه غذایی")
                        .negativeText("اصلاح اطلاعات")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                Intent intent = new Intent(getActivity().getApplicationContext(), RegisterActivity.class);
                                intent.putExtra("edit", true);
                                startActivity(intent);
                                getActivity().finish();

                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        show_enterMobile();

                    }
                }).build().show();

            }
        });

        // Shows a fixed list of plan tips in a dialog with a single close button.
        ll_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utils.show_dialog(ctx)
                        .title("نکات مهم و ضروری")
                        .content   ("- نوشیدن چای و قهوه بدون قند به هر میزان آزاد است . \n- نوشیدنی همراه غذا ترجیحاً آب باشد و حداقل در روز 8 لیوان آب را میل کنید . \n- در هفته میتوانید 3 یا 4 وعده همراه غذا از نوشیدنی های بدون قند نظیر نوشابه زیرو و مکس و یا دوغ استفاده کنید \n- سالاد الویه را با سس کم چرب و کم سس میل کنید \n- از نوشیدنی هایی نظیر هایپ ، ردبول ، ویتیین سی ، بومبا و . . . .  به هیچ عنوان استفاده نکنید . \n- منظور از بیسکوییت ساده ، بیسکوییت هایی نظیر مادر و پتی بور میباشد . \n- خرما ، توت ، انجیر و عسل را با چای ، قهوه ، دمنوش و یا شیرتان میل کنید . \n- شیر جوشیده یا سرد فرقی نمیکند .\n- شیر موز و اب هویج بستنی و ... را ترجیحاً خودتان  و بدون شکر درست کنید .\n- مقدار عسل بر اساس سردی گرمی غذا ها تعیین شده است .\n-  از بستنی های رژیمی استفاده کنید .\n- نوتلا جزو شکلات صبحانه نمیباشد و از شکلات صبحانه پاستوریزه استفاده کنید .\n- شکلات ساده به شکلات های حداقل 50% کاکائو و یا تلخ بدون پسته و بادام و . . . میباشد .\n- تمامی مقادیر در برنامه غذایی قابل تغییر است .\n- کتلت  ، کوکو ، پیراشکی گوشت ، دلمه  ، کوفته و  غذا های نظیر آن هر عدد بین 60 تا 80 گرم تهیه شود \n- نوشیدن آب 30 دقیقه قبل از غذا بسیار مفید مباشد . \n- حداقل روزانه 30 دقیقه فعالیت بدنی داشته باشید .\n- هر سیخ جگر بین 25 تا 50 گرم باشد \n- هر سیخ جوجه  و کباب کوبیده یا برگ  200 گرم باشد \n- در صورت دسترسی به گوشت شتر مرغ  میتوانید بجای گوشت قرمز مصرف کنید .\n- از پنیر کم چرب یا پنیر لاکتیکی استفاده کنید .\n- کره گیاهی مصرف شود .\n- مربا را ترجیحاً خودتان کم شکر تهیه کنید .\n")
                        .contentColorRes(R.color.grayDark)
                        .positiveText("بستن")
                        .build().show();
            }
        });

        // Opens the profile screen and asks the host to destroy its regime screen; the cast
        // requires the host to be MainActivity.
        ll_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(context, ProfileActivity.class));
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.destroy_regimes();

            }
        });

        // Turns a tapped plan item into calories and opens food search with them. With measure_id
        // 0, size scales gram_calorie divided by 100, so 150 with 200 gives 300. Otherwise amount
        // times unit_calorie is used, so 2 at 80 gives 160.
        adapter_sobhane.setOnItemClickListener(new RegimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RegimeGetter foodItem) {

                float sum_calorie;
                if(foodItem.getMeasure_id() == 0){

                    Log.i("alii", "food size: " + foodItem.getSize()+"measure size : "+foodItem.getMeasure_id());
                    sum_calorie = foodItem.getSize() * (utils.get_food(String.valueOf(foodItem.getFood_id())).getGram_calorie() / 100f);

                }else{

                    sum_calorie = foodItem.getAmount() * utils.get_food(String.valueOf(foodItem.getFood_id())).getUnit_calorie();

                }

                // Passes the meal id, the computed calories and the plan item id to
                // SearchFoodActivity, then has the host destroy its regime screen.
                Intent intent = new Intent(context, SearchFoodActivity.class);

                intent.putExtra("meal_food", foodItem.getMeal_id());
                intent.putExtra("calorie", sum_calorie);
                intent.putExtra("regime_id", foodItem.getId());

                startActivity(intent);
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.destroy_regimes();

            }
        });

        // Same calorie rule and hand-off as the first meal's handler.
        adapter_nahar.setOnItemClickListener(new RegimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RegimeGetter foodItem) {

                float sum_calorie;
                if(foodItem.getMeasure_id() == 0){
                    Log.i("alii", "food size: " + foodItem.getSize()+"measure size : "+foodItem.getMeasure_id());
                    sum_calorie = foodItem.getSize() * (utils.get_food(String.valueOf(foodItem.getFood_id())).getGram_calorie() / 100f);

                }else{

                    sum_calorie = foodItem.getAmount() * utils.get_food(String.valueOf(foodItem.getFood_id())).getUnit_calorie();
                }

                Intent intent = new Intent(context, SearchFoodActivity.class);

                intent.putExtra("meal_food", foodItem.getMeal_id());
                intent.putExtra("calorie", sum_calorie);
                intent.putExtra("regime_id", foodItem.getId());

                startActivity(intent);
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.destroy_regimes();
            }
        });

        // Same calorie rule and hand-off as the first meal's handler.
        adapter_sham.setOnItemClickListener(new RegimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RegimeGetter foodItem) {

                float sum_calorie;
                if(foodItem.getMeasure_id() == 0){
                    Log.i("alii", "food size: " + foodItem.getSize()+"measure size : "+foodItem.getMeasure_id());
                    sum_calorie = foodItem.getSize() * (utils.get_food(String.valueOf(foodItem.getFood_id())).getGram_calorie() / 100f);

                }else{

                    sum_calorie = foodItem.getAmount() * utils.get_food(String.valueOf(foodItem.getFood_id())).getUnit_calorie();
                }

                Intent intent = new Intent(context, SearchFoodActivity.class);

                intent.putExtra("meal_food", foodItem.getMeal_id());
                intent.putExtra("calorie", sum_calorie);
                intent.putExtra("regime_id", foodItem.getId());

                startActivity(intent);
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.destroy_regimes();
            }
        });

        // Same calorie rule and hand-off as the first meal's handler.
        adapter_mianvade.setOnItemClickListener(new RegimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RegimeGetter foodItem) {

                float sum_calorie;
                if(foodItem.getMeasure_id() == 0){
                    Log.i("alii", "food size: " + foodItem.getSize()+"measure size : "+foodItem.getMeasure_id());
                    sum_calorie = foodItem.getSize() * (utils.get_food(String.valueOf(foodItem.getFood_id())).getGram_calorie() / 100f);

                }else{

                    sum_calorie = foodItem.getAmount() * utils.get_food(String.valueOf(foodItem.getFood_id())).getUnit_calorie();
                }

                Intent intent = new Intent(context, SearchFoodActivity.class);

                intent.putExtra("meal_food", foodItem.getMeal_id());
                intent.putExtra("calorie", sum_calorie);
                intent.putExtra("regime_id", foodItem.getId());

                startActivity(intent);
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.destroy_regimes();
            }
        });

        // Same calorie rule and hand-off as the first meal's handler.
        adapter_sahar.setOnItemClickListener(new RegimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RegimeGetter foodItem) {

                float sum_calorie;
                if(foodItem.getMeasure_id() == 0){
                    Log.i("alii", "food size: " + foodItem.getSize()+"measure size : "+foodItem.getMeasure_id());
                    sum_calorie = foodItem.getSize() * (utils.get_food(String.valueOf(foodItem.getFood_id())).getGram_calorie() / 100f);

                }else{

                    sum_calorie = foodItem.getAmount() * utils.get_food(String.valueOf(foodItem.getFood_id())).getUnit_calorie();
                }

                Intent intent = new Intent(context, SearchFoodActivity.class);

                intent.putExtra("meal_food", foodItem.getMeal_id());
                intent.putExtra("calorie", sum_calorie);
                intent.putExtra("regime_id", foodItem.getId());

                startActivity(intent);
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.destroy_regimes();
            }
        });

        // Same calorie rule and hand-off as the first meal's handler.
        adapter_eftar.setOnItemClickListener(new RegimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RegimeGetter foodItem) {

                float sum_calorie;
                if(foodItem.getMeasure_id() == 0){
                    Log.i("alii", "food size: " + foodItem.getSize()+"measure size : "+foodItem.getMeasure_id());
                    sum_calorie = foodItem.getSize() * (utils.get_food(String.valueOf(foodItem.getFood_id())).getGram_calorie() / 100f);

                }else{

                    sum_calorie = foodItem.getAmount() * utils.get_food(String.valueOf(foodItem.getFood_id())).getUnit_calorie();
                }

                Intent intent = new Intent(context, SearchFoodActivity.class);

                intent.putExtra("meal_food", foodItem.getMeal_id());
                intent.putExtra("calorie", sum_calorie);
                intent.putExtra("regime_id", foodItem.getId());

                startActivity(intent);
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.destroy_regimes();
            }
        });

    }

    /**
     * Sets the stored selected week to 3 and loads day 1 of it into all six lists, then updates
     * the arrows and label.
     */
    public void load_db_regimes(){

        // Reads element 0 of week 3, day 1, meal 1, so it throws if that list is empty.
        Toast.makeText(context,"aa" + utils.get_regime(3,1,1).get(0).getFood_name(),Toast.LENGTH_SHORT).show();

        utils.setUser_week_regime_selected(3);

        adapter_sobhane.swap(utils.get_regime(utils.getUser_week_regime(3), 1, 1));
        adapter_nahar.swap(utils.get_regime(utils.getUser_week_regime(3), 1, 2));
        adapter_sham.swap(utils.get_regime(utils.getUser_week_regime(3), 1, 3));
        adapter_mianvade.swap(utils.get_regime(utils.getUser_week_regime(3), 1, 4));
        adapter_sahar.swap(utils.get_regime(utils.getUser_week_regime(3), 1, 5));
        adapter_eftar.swap(utils.get_regime(utils.getUser_week_regime(3), 1, 6));

        check_prev_next_regime();
    }

    /**
     * Dims the back arrow on day 1 of week 1 and the forward arrow on day 7 of the last week; any
     * other position makes both arrows white. The label shows the day name from convert_regime_day
     * followed by the week number.
     */
    private void check_prev_next_regime() {

        if (utils.getUser_day_regime() == 1 && utils.getUser_week_regime_selected() == 1) {

            ic_prev_regime.setColorRes(R.color.colorPrimaryLight);
        } else if (utils.getUser_day_regime() == 7 && utils.getUser_week_regime_selected() == utils.getUser_week_regime_count()) {

            ic_next_regime.setColorRes(R.color.colorPrimaryLight);

        } else {
            ic_prev_regime.setColorRes(R.color.white);
            ic_next_regime.setColorRes(R.color.white);
        }

        tv_date_regime.setText(utils.convert_regime_day(utils.getUser_day_regime()) + " هفته " + utils.getUser_week_regime_selected());

    }

    /**
     * Refreshes the screen this instance built when it becomes visible. Home recalculates, the
     * pagers update their date, the log pager reloads its first two tabs, and the plan screen
     * checks again whether plan weeks exist. Each branch uses fields that only the matching init
     * method assigns, so that method must have run.
     */
    public void willBeDisplayed() {
        if (getArguments().getInt("index", 0) == 4) {
            refresh_view();
        }

        if (getArguments().getInt("index", 0) == 1 || getArguments().getInt("index", 0) == 2 || getArguments().getInt("index", 0) == 3) {
            initDate();
        }
        if (getArguments().getInt("index", 0) == 1) {
            // Both log tabs reload their data through load_db so they reflect the stored date.
            adapter_food_logs.getItem(0).load_db();
            adapter_food_logs.getItem(1).load_db();
        }
        if (getArguments().getInt("index", 0) == 0) {

            if (utils.getUser_week_regime_count() > 0) {
                buy.setVisibility(View.GONE);
                regimes.setVisibility(View.VISIBLE);
            } else {
                regimes.setVisibility(View.GONE);
                buy.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies a date from the picker and rejects any day after today with an alert.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The picker month is zero-based, so adding 1 gives the calendar month.
        long selected_date = DateConverter.persianToJdn(year, monthOfYear + 1, dayOfMonth);
        if (selected_date <= today_jdn) {
            calenderTool.setIranianDate(year, monthOfYear + 1, dayOfMonth);

            // Built without zero padding, for example year/7/5, then converted by
            // get_reverse_date_char into the stored form.
            String date = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
            utils.setUser_date(utils.get_reverse_date_char(date));
            utils.setUser_date_jdn(DateConverter.persianToJdn(calenderTool.getIranianYear(), calenderTool.getIranianMonth(), calenderTool.getIranianDay()));

            MAX_CALORIE = utils.getBMR();
            USER_CALORIE = utils.get_use_calorie();
            REMAIN_CALORIE = MAX_CALORIE - (USER_CALORIE - utils.get_use_exercise());
            USER_WEIGHT = utils.get_current_weight(utils.getUser_date());

            if(USER_CALORIE == 0){
                setupView(true);
            }else{
                setupView(false);
            }

        } else {
            utils.showCustomAlert(context, custom_view_toast, "محدوده تاریخ انتخاب شده مجاز نیست");
        }

    }

    /**
     * Asks for a mobile number in a dialog that neither closes on its own nor on an outside tap;
     * each button dismisses it explicitly. The listeners can be attached after show because the
     * buttons already exist once the dialog is built.
     */
    public void show_enterMobile() {

        MaterialDialog materialDialog = utils.show_dialog(ctx)
                .autoDismiss(false).cancelable(false)
                .customView(R.layout.dialog_enter_mobile, true)
                .title("ورود / ثبت نام").positiveText("تایید").negativeText("انصراف").build();

        final View positive = materialDialog.getActionButton(DialogAction.POSITIVE);
        View negative = materialDialog.getActionButton(DialogAction.NEGATIVE);
        View view = materialDialog.getCustomView();
        final EditText et_mobile = (EditText) view.findViewById(R.id.et_mobile);

        materialDialog.show();

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                // Dismisses first, then starts the server check, which shows its own progress
                // dialog.
                check_mobile(et_mobile.getText().toString());
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });

    }

    /**
     * Posts the mobile number to Users/check_user asynchronously behind a non-cancelable progress
     * dialog. The return value is always false and says nothing about the check. The result
     * arrives in the callback, which opens login for known numbers, registration for others, or
     * shows the server's errors.
     */
    public boolean check_mobile(final String mobile) {

        final MaterialDialog dialog = utils.show_dialog(ctx)
                .progress(true, 100)
                .content("درحال بررسی...").cancelable(false).build();
        dialog.show();

        CheckUser checkUser_api = ServiceGenerator.createService(CheckUser.class, context);
        RequestToCheck task = new RequestToCheck(mobile);
        Call<RespoRegime> call = checkUser_api.check(task);

        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                // A non-2xx reply is routed to onFailure with the HTTP message, so both failure
                // paths share the retry dialog.
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }

                dialog.dismiss();

                // Assumes that a successful reply always carries a body.
                if(response.body().isStatus()) {

                    // isLogin true sends the user to the password dialog; otherwise registration
                    // starts for the same number.
                    if (response.body().isLogin()) {
                        show_enter_login(mobile);
                    } else {
                        show_register(mobile);
                    }

                }else{
                    // Errors are joined one per line, and the back button reopens the mobile
                    // dialog.
                    utils.show_dialog(ctx)
                            .autoDismiss(false).cancelable(false)
                            .content(TextUtils.join("\r\n ", response.body().getError())).title("خطا در اطلاعات وارد شده").positiveText("بازگشت").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            show_enterMobile();
                        }
                    }).show();

                }




            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {
                // Retry calls check_mobile again with the same number; the negative button only
                // closes the dialog.
                dialog.dismiss();
                utils.show_dialog(ctx).title("خطا در اتصال به سرور").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        check_mobile(mobile);

                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
            }
        });

        return false;
    }

    /**
     * Collects a password and its confirmation for the given mobile. Unlike the other sign-in
     * dialogs it keeps the default auto-dismiss, but its buttons still dismiss it explicitly.
     */
    public void show_register(final String mobile) {
        MaterialDialog materialDialog = utils.show_dialog(ctx).customView(R.layout.dialog_enter_register_pass, true).title("ثبت نام").positiveText("تکمیل").negativeText("انصراف").build();
        View positive = materialDialog.getActionButton(DialogAction.POSITIVE);
        View negative = materialDialog.getActionButton(DialogAction.NEGATIVE);
        View v = materialDialog.getCustomView();
        final EditText et_password = (EditText) v.findViewById(R.id.et_pass);
        final EditText et_password_cf = (EditText) v.findViewById(R.id.et_cf_pass);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                check_register(mobile, et_password.getText().toString(), et_password_cf.getText().toString());
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });

        materialDialog.show();

    }

    /**
     * Collects the password for a known mobile in a non-cancelable dialog, then calls check_login.
     */
    public void show_enter_login(final String mobile) {

        MaterialDialog materialDialog = utils.show_dialog(ctx)
                .autoDismiss(false).cancelable(false)
                .customView(R.layout.dialog_enter_login_pass, true)
                .title("ورود به حساب").positiveText("ورود").negativeText("انصراف").build();

        View positive = materialDialog.getActionButton(DialogAction.POSITIVE);
        View negative = materialDialog.getActionButton(DialogAction.NEGATIVE);
        View view = materialDialog.getCustomView();
        final EditText et_password = (EditText) view.findViewById(R.id.et_pass);

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                check_login(mobile, et_password.getText().toString());
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });

        materialDialog.show();

    }

    /**
     * Registers through Users/register with the mobile, both passwords and the stored user's name,
     * sex, date, activity, stature and last weight. It always returns false; the callback handles
     * the result.
     */
    public boolean check_register(final String mobile, final String password, final String pass_cf) {

        final MaterialDialog dialog = utils.show_dialog(ctx)
                .progress(true, 100)
                .content("درحال بررسی...").cancelable(false).build();
        dialog.show();

        RegisterUser registerUser_api = ServiceGenerator.createService(RegisterUser.class, context);
        RequestToRegister task = new RequestToRegister(utils.get_user().getName(), mobile, password, pass_cf, utils.get_user().getSex(), utils.get_user().getDate(), utils.get_activity_en(utils.get_user().getActivity()), utils.get_user().getStature(), utils.get_user().getLast_weight());
        Call<RespoRegime> call = registerUser_api.register(task);

        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                // Non-2xx replies share the retry dialog through onFailure, as in check_mobile.
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }

                dialog.dismiss();

                if(response.body().isStatus()) {

                    // On success the returned id, the password and the mobile are stored through
                    // setUser_profile. Then the profile screen opens and the host destroys its
                    // regime screen.
                    utils.setUser_profile((int) response.body().getId(),password,mobile);
                    startActivity(new Intent(context, ProfileActivity.class));
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.destroy_regimes();

                }else{
                    utils.show_dialog(ctx)
                            .autoDismiss(false).cancelable(false)
                            .content(TextUtils.join("\r\n ", response.body().getError())).title("خطا در اطلاعات وارد شده").positiveText("بازگشت").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // Server errors lead back to the register dialog for the same mobile.
                            show_register(mobile);
                        }
                    }).show();

                }

            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {
                dialog.dismiss();
                utils.show_dialog(ctx).title("خطا در اتصال به سرور").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Retry restarts at the mobile check, which routes to login or
                        // registration again.
                        check_mobile(mobile);

                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
            }
        });


        return false;
    }

    /**
     * Shared step after login: opens the profile screen and has the host destroy its regime
     * screen. The host must be MainActivity.
     */
    public void show_profile() {

        startActivity(new Intent(context, ProfileActivity.class));
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.destroy_regimes();

    }

    /**
     * Logs in through Users/login with the mobile and password and returns false at once. The
     * callback stores the profile and opens it on success, or reopens the login dialog when the
     * server reports errors.
     */
    public boolean check_login(final String mobile,final String password) {

        final MaterialDialog dialog = utils.show_dialog(ctx)
                .progress(true, 100)
                .content("درحال بررسی...").cancelable(false).build();
        dialog.show();

        LoginUser loginUser_api = ServiceGenerator.createService(LoginUser.class, context);
        RequestToLogin task = new RequestToLogin(mobile,password);
        Call<RespoRegime> call = loginUser_api.login(task);

        call.enqueue(new Callback<RespoRegime>() {
            @Override
            public void onResponse(Call<RespoRegime> call, Response<RespoRegime> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception(response.message()));
                    return;
                }

                dialog.dismiss();

                if(response.body().isStatus()) {

                    utils.setUser_profile((int) response.body().getId(),password,mobile);
                    show_profile();

                }else{
                    utils.show_dialog(ctx)
                            .autoDismiss(false).cancelable(false)
                            .content(TextUtils.join("\r\n ", response.body().getError())).title("خطا در اطلاعات وارد شده").positiveText("بازگشت").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // Server errors lead back to the login dialog for the same mobile.
                            show_enter_login(mobile);
                        }
                    }).show();

                }

            }

            @Override
            public void onFailure(Call<RespoRegime> call, Throwable t) {
                dialog.dismiss();
                utils.show_dialog(ctx).title("خطا در اتصال به سرور").positiveText("سعی مجدد").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // As in check_register, retry restarts at the mobile check.
                        check_mobile(mobile);

                    }
                }).negativeText("بعدا !").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
            }
        });


        return false;

    }

    /**
     * Retrofit endpoint for the mobile lookup; the RequestToCheck object is sent as the request
     * body.
     */
    interface CheckUser {
        @POST("Users/check_user")
        Call<RespoRegime> check(@Body RequestToCheck task);
    }

    /**
     * Request body holding the mobile number to look up.
     */
    public class RequestToCheck {
        final String mobile;

        RequestToCheck(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Retrofit endpoint for registration, with RequestToRegister as the body.
     */
    interface RegisterUser {
        @POST("Users/register")
        Call<RespoRegime> register(@Body RequestToRegister task);
    }

    /**
     * Registration body. The confirmation is sent alongside the password, and active holds the
     * text from get_activity_en.
     */
    public class RequestToRegister{
        final String name;
        final String mobile;
        final String password;
        final String password_confirmation;
        final String sex;
        final String date;
        final String active;
        float stature,weight;

        RequestToRegister(String name, String mobile,String password, String password_confirmation, String sex,String date,String active,float stature,float weight) {
            this.name = name;
            this.mobile = mobile;
            this.password = password;
            this.password_confirmation = password_confirmation;
            this.sex = sex;
            this.date = date;
            this.active = active;
            this.stature = stature;
            this.weight = weight;
        }
    }

    /**
     * Retrofit endpoint for login, with RequestToLogin as the body.
     */
    interface LoginUser {
        @POST("Users/login")
        Call<RespoRegime> login(@Body RequestToLogin task);
    }

    /**
     * Login body with the mobile number and the password.
     */
    public class RequestToLogin {
        final String mobile;
        final String password;

        RequestToLogin(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }

    /**
     * First step of the home tour. Each step's hide listener starts the next one whether or not
     * the target was tapped: goal, settings, today, calorie, date, previous day, next day, weight,
     * note. Targets are looked up in the view field, so the home layout must be the one inflated.
     */
    public void show_tour_goal(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.action_goal_weight))
                .setPrimaryText("میزان کاهش وزن")
                .setSecondaryText("از اینجا شما میتوانید میزان کاهش وزن خود را در هفته مشخص کنید")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        show_tour_setting();
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

    /**
     * Second step, on the settings action; hiding it moves on to the today step.
     */
    public void show_tour_setting(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.action_setting))
                .setPrimaryText("تنظیمات برنامه")
                .setSecondaryText("با لمس این قسمت شما به تنظیمات و شخصی سازی برنامه وارد میشوید")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        show_tour_today();
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

    /**
     * Third step, on the today action; leads to the calorie step.
     */
    public void show_tour_today(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.action_today))
                .setPrimaryText("رفتن به امروز")
                .setSecondaryText("با لمس این قسمت شما به تاریخ امروز باز میگردید")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        show_tour_calorie();
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

    /**
     * Points at the calorie area; leads to the date step.
     */
    public void show_tour_calorie(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.calorie_tour))
                .setPrimaryText("کالری شمار برنامه")
                .setSecondaryText("این عدد نشان دهنده میزان مجاز برای مصرف کالری در روز مختص شما میباشد و با اضافه کردن غذا و یا افزودن ورزش این عدد تغییر میکند")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        show_tour_date();
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

 /**
  * Points at the date label that opens the calendar; leads to the previous-day step.
  */
 public void show_tour_date(){
     utils.show_prompt(getActivity())
             .setTarget(view.findViewById(R.id.tv_date))
             .setPrimaryText("تقویم برنامه")
             .setSecondaryText("با لمس این قسمت شما به تقویم برنامه و مشاهده گزارشات رجوع داده خواهید شد ")
             .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                 @Override
                 public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                     show_tour_prev_cal();
                 }

                 @Override
                 public void onHidePromptComplete() {

                 }
             }).show();
 }

    /**
     * A single prompt on the account entry of the meal plan screen. Hiding it turns the regime
     * help flag off, and it is not part of the home chain.
     */
    public void show_tour_account(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.ll_account))
                .setPrimaryText("لیست خرید برنامه های غذایی")
                .setSecondaryText("در این بخش شما میتوانید برنامه های غذایی جدید خریداری کنید و یا برنامه غذایی هایی که قبلا خرید کردید را مشاهده و حتی بازیابی کنید.")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        utils.set_show_help("regime",false);
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

    /**
     * Points at the back arrow; leads to the forward-arrow step.
     */
    public void show_tour_prev_cal(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.ll_prev))
                .setPrimaryText("یک روز به قبل")
                .setSecondaryText("با لمس این قسمت شما یک روز به قبل خواهید رفت و تمامی گزارشات و غذاها در این تاریخ ثبت و گزارش میشوند")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        show_tour_next_cal();
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

    /**
     * Points at the forward arrow. When it hides, it opens the action menu so the weight button
     * targeted next is on screen.
     */
    public void show_tour_next_cal(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.ll_next))
                .setPrimaryText("یک روز به جلو")
                .setSecondaryText("با لمس این قسمت شما یک روز به جلو خواهید رفت و تمامی گزارشات و غذاها در این تاریخ ثبت و گزارش میشوند و در صورتی که این آیکون خاموش باشد به معنی اینکه شما در تاریخ امروز هستید")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {

                        floatingActionMenu.open(true);
                        show_tour_weight();
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

    /**
     * Points at the add-weight button; leads to the note step.
     */
    public void show_tour_weight(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.fb_add_weight))
                .setPrimaryText("افزودن وزن")
                .setSecondaryText("با لمس این قسمت شما برای هرروز میتوانید وزن جدید خود را وارد کنید")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        show_tour_note();
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

    /**
     * Last home step, on the add-note button; hiding it turns the home help flag off.
     */
    public void show_tour_note(){
        utils.show_prompt(getActivity())
                .setTarget(view.findViewById(R.id.fb_add_note))
                .setPrimaryText("افزودن و نمایش یادداشت")
                .setSecondaryText("با لمس این قسمت شما برای هرروز میتوانید یادداشت های خود را وارد و مشاهده کنید")
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        utils.set_show_help("home",false);
                    }

                    @Override
                    public void onHidePromptComplete() {

                    }
                }).show();
    }

}
