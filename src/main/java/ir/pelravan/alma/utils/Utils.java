/*
 * Central helper that connects the app's DAO session, its default SharedPreferences and the
 * Persian calendar classes. Server lists are written into reference tables (foods, categories,
 * measures, exercises, workouts, regime plans) by deleting each table and bulk-inserting the new
 * rows. Food and exercise entries go into log tables, and one DailyLog row per date is kept in
 * step with them. Those DailyLog totals come from get_use_calorie, get_use_protein and
 * get_use_exercise, which run SQL sums over the day stored under the "time_selected_jdn"
 * preference, so setUser_date_jdn must point at the day being edited before any log write. Another
 * group of methods formats Persian dates and builds month grids from month and week-day names
 * loaded lazily from a raw JSON resource. Instances are shared through getInstance and hold the
 * application context.
 */
package ir.pelravan.alma.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import ir.pelravan.alma.Constants;
import ir.pelravan.alma.App;
import ir.pelravan.alma.R;
import ir.pelravan.alma.entity.DayEntity;
import ir.pelravan.alma.entity.EventEntity;
import ir.pelravan.alma.models.DailyLog;
import ir.pelravan.alma.models.DailyLogDao;
import ir.pelravan.alma.models.DaoSession;
import ir.pelravan.alma.models.Exercise;
import ir.pelravan.alma.models.ExerciseCategory;
import ir.pelravan.alma.models.ExerciseCategoryDao;
import ir.pelravan.alma.models.ExerciseDao;
import ir.pelravan.alma.models.ExerciseGetter;
import ir.pelravan.alma.models.ExerciseLog;
import ir.pelravan.alma.models.ExerciseLogDao;
import ir.pelravan.alma.models.Food;
import ir.pelravan.alma.models.FoodCategory;
import ir.pelravan.alma.models.FoodCategoryDao;
import ir.pelravan.alma.models.FoodDao;
import ir.pelravan.alma.models.FoodGetter;
import ir.pelravan.alma.models.FoodLog;
import ir.pelravan.alma.models.FoodLogDao;
import ir.pelravan.alma.models.Measure;
import ir.pelravan.alma.models.MeasureDao;
import ir.pelravan.alma.models.Note;
import ir.pelravan.alma.models.NoteDao;
import ir.pelravan.alma.models.Regime;
import ir.pelravan.alma.models.RegimeDao;
import ir.pelravan.alma.models.RegimeGetter;
import ir.pelravan.alma.models.Respo;
import ir.pelravan.alma.models.RespoRegime;
import ir.pelravan.alma.models.UpdateLog;
import ir.pelravan.alma.models.UpdateLogDao;
import ir.pelravan.alma.models.User;
import ir.pelravan.alma.models.UserDao;
import ir.pelravan.alma.models.Workout;
import ir.pelravan.alma.models.WorkoutCategory;
import ir.pelravan.alma.models.WorkoutCategoryDao;
import ir.pelravan.alma.models.WorkoutDao;
import ir.pelravan.calendar.AbstractDate;
import ir.pelravan.calendar.CalenderTool;
import ir.pelravan.calendar.CivilDate;
import ir.pelravan.calendar.DateConverter;
import ir.pelravan.calendar.DayOutOfRangeException;
import ir.pelravan.calendar.PersianDate;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class Utils {
    /**
     * Holds the shared instance. The reference is weak, so once no caller keeps the instance it
     * can be collected, and the next getInstance call builds a fresh one.
     */
    private static WeakReference<Utils> myWeakInstance;
    public String user_date;
    private final String TAG=Utils.class.getName();
    /**
     * Preferred digits to use instead of latin ones
     */
    private char[] preferredDigits = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
    /**
     * Calendar months names
     */
    private String[] persianMonths;
    /**
     * Week day names
     */
    private String[] weekDays;
    /**
     * Entries searched by getEvents and getEventsTitle. The list starts empty and this class only
     * reads it, so both methods see only what other code adds.
     */
    private List<EventEntity> events = new ArrayList<>();
    private Context context;
    CalenderTool calendarTool;
    int BMR;
    /**
     * Default preferences store. They hold the selected date and its day number, the regime week
     * and day counters, the login fields, help, notify and ramezan flags, and the workout purchase
     * counters.
     */
    private SharedPreferences prefs;
    /**
     * Comes from the App object. Every DAO below and the raw SQL queries share this one session.
     */
    private DaoSession daoSession;
    private UserDao userDao;
    private FoodDao foodDao;
    private FoodLogDao foodLogDao;
    private FoodCategoryDao foodCategoryDao;
    private MeasureDao measureDao;
    private UpdateLogDao updateLogDao;
    private DailyLogDao dailyLogDao;
    private NoteDao noteDao;
    private ExerciseDao exerciseDao;
    private ExerciseCategoryDao exerciseCategoryDao;
    private ExerciseLogDao exerciseLogDao;
    private WorkoutDao workoutDao;
    private WorkoutCategoryDao workoutCategoryDao;
    private RegimeDao regimeDao;


    /**
     * The context must be the App application object, because it is cast to App to reach the DAO
     * session; any other Context type fails that cast with ClassCastException. This is why
     * getInstance passes getApplicationContext().
     */
    protected Utils(Context context) {
        this.context=context;
        calendarTool=new CalenderTool();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        daoSession = ((App) context).getDaoSession();
        userDao = daoSession.getUserDao();
        foodDao = daoSession.getFoodDao();
        foodLogDao = daoSession.getFoodLogDao();
        foodCategoryDao = daoSession.getFoodCategoryDao();
        measureDao = daoSession.getMeasureDao();
        updateLogDao = daoSession.getUpdateLogDao();
        dailyLogDao = daoSession.getDailyLogDao();
        noteDao = daoSession.getNoteDao();
        exerciseDao = daoSession.getExerciseDao();
        exerciseCategoryDao = daoSession.getExerciseCategoryDao();
        exerciseLogDao = daoSession.getExerciseLogDao();
        workoutDao = daoSession.getWorkoutDao();
        workoutCategoryDao = daoSession.getWorkoutCategoryDao();
        regimeDao = daoSession.getRegimeDao();
    }

    /**
     * Reuses the cached instance while it is still reachable and otherwise builds a new one.
     * Because the new instance is built from the application context, it never keeps a calling
     * Activity alive.
     */
    public static Utils getInstance(Context context){
        Utils instance = myWeakInstance == null ? null : myWeakInstance.get();
        if (instance == null)
            myWeakInstance = new WeakReference<Utils>(instance = new Utils(context.getApplicationContext()));
        return instance;
    }

    /**
     * Replaces the whole regime plan. Each incoming row is turned into a Regime, Persian day and
     * meal names are converted to numbers (any unmatched text becomes 0), and each row is stamped
     * with the first user's id. An empty input list leaves the regime table empty. get_user runs
     * one query per row.
     */
    public boolean insert_regimes(List<RespoRegime> list_regimes) {
        List<RespoRegime> regimes = new ArrayList<RespoRegime>();
        regimes.addAll(list_regimes);
        Regime[] regimes_array=new Regime[regimes.size()];

        for (int i=0;i<regimes.size();i++){
            Regime regime=new Regime();
            regime.setFood_id(regimes.get(i).getFood_id());
            regime.setBmr_id(regimes.get(i).getBmr_id());
            regime.setUser_id(get_user().getId());
            // Day text must match one of the names in convert_regime_day exactly, including
            // spaces, or the stored day is 0 and get_regime will never select the row.
            regime.setDay(convert_regime_day(regimes.get(i).getDay()));
            regime.setWeek(regimes.get(i).getWeek());
            regime.setDescription(regimes.get(i).getDescription());
            regime.setMeal_id(convert_regime_meal(regimes.get(i).getMeal()));
            regime.setMeasure_id(regimes.get(i).getMeasure_id());
            regime.setSize(regimes.get(i).getSize());

            regimes_array[i]=regime;
            // Logging only; rows with a null description are still inserted.
            if (regimes.get(i).getDescription() != null) {
                Log.i("aliii", regimes.get(i).getDescription());
            }

        }
        // The old plan is removed first, so after the insert only the rows just built remain.
        regimeDao.deleteAll();
        regimeDao.insertInTx(regimes_array);
        return true;
    }

    /**
     * Rebuilds seven reference tables from server lists. Each table is deleted and then refilled
     * in one bulk insert, and the server ids are kept as primary keys so existing logs that refer
     * to food or exercise ids still join. After that the UpdateLog table is rewritten with one
     * "app" row and one "db" row. Tables are replaced one after another, so an exception part way
     * through leaves the earlier tables already replaced and the later ones untouched.
     */
    public boolean insert_foods(List<Respo> list_food, List<Respo> list_category, List<Respo> list_measure, List<Respo> list_exercises, List<Respo> list_exerciseCategories, List<Respo> list_workouts, List<Respo> list_workoutCategories, float app_version, float db_version) {

        // Copies the caller's lists; the arrays below are sized from these copies.
        List<Respo> foods = new ArrayList<Respo>();
        List<Respo> categories = new ArrayList<Respo>();
        List<Respo> measures = new ArrayList<Respo>();
        List<Respo> exercises = new ArrayList<Respo>();
        List<Respo> exerciseCategories = new ArrayList<Respo>();
        List<Respo> workouts = new ArrayList<Respo>();
        List<Respo> workoutCategories = new ArrayList<Respo>();
        Date date=new Date();
        foods.addAll(list_food);
        categories.addAll(list_category);
        measures.addAll(list_measure);
        exercises.addAll(list_exercises);
        exerciseCategories.addAll(list_exerciseCategories);
        workouts.addAll(list_workouts);
        workoutCategories.addAll(list_workoutCategories);

        Measure[] measures_array=new Measure[measures.size()];
        FoodCategory[] category_array=new FoodCategory[categories.size()];
        Exercise[] exercises_array=new Exercise[exercises.size()];
        ExerciseCategory[] exerciseCategories_array=new ExerciseCategory[exerciseCategories.size()];
        Workout[] workouts_array=new Workout[workouts.size()];
        WorkoutCategory[] workoutCategories_array=new WorkoutCategory[workoutCategories.size()];
        Food[] food_array = new Food[foods.size()];

        for (int i = 0; i < foods.size(); i++) {
            Food myFood = new Food();
            myFood.setId(Long.valueOf(foods.get(i).getId()));
            myFood.setName(foods.get(i).getFoodName());
            myFood.setCategory_id(foods.get(i).getCategory_id());
            myFood.setGram_calorie(foods.get(i).getGram_calorie());
            myFood.setGram_protein(foods.get(i).getGram_protein());
            myFood.setUnit_id(foods.get(i).getUnit_id());
            myFood.setUnit_calorie(foods.get(i).getUnit_calorie());
            myFood.setUnit_protein(foods.get(i).getUnit_protein());
            food_array[i]=myFood;
        }
        foodDao.deleteAll();
        foodDao.insertInTx(food_array);

        for (int i = 0; i < categories.size(); i++) {
            FoodCategory myCategory = new FoodCategory();
            myCategory.setId(Long.valueOf(categories.get(i).getId()));
            myCategory.setName(categories.get(i).getName());
            category_array[i]=myCategory;
        }
        foodCategoryDao.deleteAll();
        foodCategoryDao.insertInTx(category_array);

        for (int i = 0; i < measures.size(); i++) {
            Measure myMeasure = new Measure();
            myMeasure.setId(Long.valueOf(measures.get(i).getId()));
            myMeasure.setName(measures.get(i).getUnitName());
            measures_array[i]=myMeasure;
        }
        measureDao.deleteAll();
        measureDao.insertInTx(measures_array);

        for (int i = 0; i < exercises.size(); i++) {
            Exercise myExercise = new Exercise();
            myExercise.setId(Long.valueOf(exercises.get(i).getExerciseId()));
            myExercise.setName(exercises.get(i).getTitle());
            myExercise.setMet(exercises.get(i).getMET());
            // The category arrives as text and is parsed to an int. Non-numeric text throws
            // NumberFormatException and ends the import at this table.
            myExercise.setCategory_id(Integer.parseInt(exercises.get(i).getCategory()));
            exercises_array[i]=myExercise;
        }
        exerciseDao.deleteAll();
        exerciseDao.insertInTx(exercises_array);

        for (int i = 0; i < exerciseCategories.size(); i++) {
            ExerciseCategory myExerciseCategory = new ExerciseCategory();
            myExerciseCategory.setId(Long.valueOf(exerciseCategories.get(i).getCategoryId()));
            myExerciseCategory.setName(exerciseCategories.get(i).getCategory());
            exerciseCategories_array[i]=myExerciseCategory;
        }
        exerciseCategoryDao.deleteAll();
        exerciseCategoryDao.insertInTx(exerciseCategories_array);

        for (int i = 0; i < workouts.size(); i++) {
            Workout myWorkout = new Workout();
            myWorkout.setId(Long.valueOf(workouts.get(i).getId()));
            myWorkout.setName(workouts.get(i).getName());
            myWorkout.setSrc(workouts.get(i).getSrc());
            // Same string-to-int parse as the exercise category, with the same failure on
            // non-numeric text.
            myWorkout.setCategory(Integer.parseInt(workouts.get(i).getCategory()));
            myWorkout.setType(workouts.get(i).getType());
            workouts_array[i]=myWorkout;
        }
        workoutDao.deleteAll();
        workoutDao.insertInTx(workouts_array);

        for (int i = 0; i < workoutCategories.size(); i++) {
            WorkoutCategory myWorkoutCategory = new WorkoutCategory();
            myWorkoutCategory.setId(Long.valueOf(workoutCategories.get(i).getId()));
            myWorkoutCategory.setName(workoutCategories.get(i).getName());
            workoutCategories_array[i]=(myWorkoutCategory);
        }
        workoutCategoryDao.deleteAll();
        workoutCategoryDao.insertInTx(workoutCategories_array);

        Log.i("aaa",""+date.getTime());

        // The installed package's versionName replaces the app_version argument when it can be
        // read, so a versionName of "2.5" is stored as 2.5. If the package is not found, the
        // passed value is kept.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app_version = Float.parseFloat(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared first so that get_app_version and get_db_version, which read the first row of
        // each type, see only the two values written here.
        updateLogDao.deleteAll();
        UpdateLog updateLog = new UpdateLog(null, app_version, "app");
        UpdateLog updateLog2 = new UpdateLog(null, db_version, "db");
        updateLogDao.insert(updateLog);
        updateLogDao.insert(updateLog2);

        return true;
    }

    public List<User> get_list_user() {
        return userDao.queryBuilder().list();
    }

    /**
     * Number of DailyLog rows, one per date that has any logged entry or weight.
     */
    public long get_count_logs() {
        return dailyLogDao.queryBuilder().count();
    }

    /**
     * Wipes everything the user entered (notes, food and exercise logs, daily totals) and the
     * regime plan, and resets the stored regime week count to 0. The user row and the reference
     * tables stay.
     */
    public boolean delete_history() {
        noteDao.deleteAll();
        foodLogDao.deleteAll();
        exerciseLogDao.deleteAll();
        regimeDao.deleteAll();
        dailyLogDao.deleteAll();
        setUser_week_regime_count(0);
        return true;
    }

    /**
     * Returns at most seven DailyLog rows whose Date_jdn lies between the two bounds inclusive,
     * oldest first, which is one chart week.
     */
    public List<DailyLog> get_list_logs_chart(String from_date, String today) {
        return dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date_jdn.between(from_date, today)).orderAsc(DailyLogDao.Properties.Date_jdn).limit(7).list();
    }

    /**
     * The result is the DailyLog rows whose text Date equals the argument.
     */
    public List<DailyLog> get_list_log(String date) {
        float calorie_sum = 111;
        Cursor cursor = daoSession.getDatabase().rawQuery("SELECT SUM(FOOD.GRAM_CALORIE * FOOD_LOG.SIZE) FROM FOOD_LOG JOIN FOOD ON FOOD._id = FOOD_LOG.FOOD_ID WHERE FOOD_LOG.DATE_JDN = " + getUser_date_jdn() + ";", null);
        if (cursor.moveToFirst()) {
            calorie_sum = cursor.getInt(0);
        }
        cursor.close();
        Log.i("aliii", calorie_sum + "sss");
        Log.i("aliii", "sss");
        return dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(date)).list();
    }

    /**
     * Calories logged on the selected day, taken from getUser_date_jdn rather than from any
     * argument, and summed in two parts. Gram entries count GRAM_CALORIE as per 100 g, so 150 g at
     * 200 gives 300. Unit entries multiply UNIT_CALORIE by AMOUNT, so 2 units at 90 gives 180. The
     * result here is 480.
     */
    public float get_use_calorie() {
        float unit = 0;
        float gram = 0;
        Cursor cu_gram = daoSession.getDatabase().rawQuery("SELECT SUM((FOOD.GRAM_CALORIE * FOOD_LOG.SIZE) / 100) FROM FOOD_LOG JOIN FOOD ON FOOD._id = FOOD_LOG.FOOD_ID WHERE FOOD_LOG.DATE_JDN = " + getUser_date_jdn() + " AND FOOD_LOG.IS_GRAM = 1;", null);
        Cursor cu_unit = daoSession.getDatabase().rawQuery("SELECT SUM(FOOD.UNIT_CALORIE * FOOD_LOG.AMOUNT) FROM FOOD_LOG JOIN FOOD ON FOOD._id = FOOD_LOG.FOOD_ID WHERE FOOD_LOG.DATE_JDN = " + getUser_date_jdn() + " AND FOOD_LOG.IS_GRAM = 0;", null);

        // SUM over no rows still yields one row holding NULL, so moveToFirst succeeds even on a
        // day with nothing logged.
        if (cu_unit.moveToFirst()) {
            unit = cu_unit.getFloat(0);
        }

        if (cu_gram.moveToFirst()) {
            gram = cu_gram.getFloat(0);
        }
        cu_unit.close();
        cu_gram.close();

        return unit + gram;
    }

    /**
     * Same two-part sum as get_use_calorie, over the protein columns and for the same selected
     * day.
     */
    public float get_use_protein() {
        float unit = 0;
        float gram = 0;
        Cursor cu_gram = daoSession.getDatabase().rawQuery("SELECT SUM((FOOD.GRAM_PROTEIN * FOOD_LOG.SIZE) / 100) FROM FOOD_LOG JOIN FOOD ON FOOD._id = FOOD_LOG.FOOD_ID WHERE FOOD_LOG.DATE_JDN = " + getUser_date_jdn() + " AND FOOD_LOG.IS_GRAM = 1;", null);
        Cursor cu_unit = daoSession.getDatabase().rawQuery("SELECT SUM(FOOD.UNIT_PROTEIN * FOOD_LOG.AMOUNT) FROM FOOD_LOG JOIN FOOD ON FOOD._id = FOOD_LOG.FOOD_ID WHERE FOOD_LOG.DATE_JDN = " + getUser_date_jdn() + " AND FOOD_LOG.IS_GRAM = 0;", null);

        if (cu_unit.moveToFirst()) {
            unit = cu_unit.getFloat(0);
        }

        if (cu_gram.moveToFirst()) {
            gram = cu_gram.getFloat(0);
        }
        cu_unit.close();
        cu_gram.close();

        return unit + gram;
    }

    /**
     * Calories burned on the selected day, counted as (MET + 3) times minutes per entry; MET 5 for
     * 30 minutes gives 240. Callers subtract this value from intake to store net calories.
     */
    public float get_use_exercise() {
        float ret = 0;
        Cursor cu_ex = daoSession.getDatabase().rawQuery("SELECT SUM(((EXERCISE.MET + 3) * EXERCISE_LOG.MIN)) FROM EXERCISE_LOG JOIN EXERCISE ON EXERCISE._id = EXERCISE_LOG.EXERCISE_ID WHERE EXERCISE_LOG.DATE_JDN = " + getUser_date_jdn() + ";", null);

        if (cu_ex.moveToFirst()) {
            ret = cu_ex.getFloat(0);
        }
        cu_ex.close();

        return ret;
    }

    /**
     * Version from the first "app" row, or 0 when insert_foods has never stored one.
     */
    public float get_app_version() {
        float app_version = 0;
        List<UpdateLog> list_updates = updateLogDao.queryBuilder().where(UpdateLogDao.Properties.Type.eq("app")).list();
        if (list_updates.size() > 0) {
            app_version = list_updates.get(0).getVersion();
        }
        return app_version;
    }

    /**
     * Version from the first "db" row, or 0 when none exists.
     */
    public float get_db_version() {
        float db_version = 0;
        List<UpdateLog> list_updates = updateLogDao.queryBuilder().where(UpdateLogDao.Properties.Type.eq("db")).list();
        if (list_updates.size() > 0) {
            db_version = list_updates.get(0).getVersion();
        }
        return db_version;
    }

    /**
     * Substring match through SQL LIKE with % on both sides, sorted by name. A % or _ inside the
     * query also acts as a wildcard.
     */
    public List<Food> get_foods(CharSequence query) {
        return foodDao.queryBuilder().where(FoodDao.Properties.Name.like("%" + query + "%")).orderAsc(FoodDao.Properties.Name).list();
    }

    public List<Food> get_foods() {
        return foodDao.queryBuilder().orderAsc(FoodDao.Properties.Name).list();
    }

    /**
     * Favorite flag and name match must both hold.
     */
    public List<Food> get_favorite_foods(CharSequence query) {
        return foodDao.queryBuilder().where(FoodDao.Properties.Favorite.eq(1), FoodDao.Properties.Name.like("%" + query + "%")).orderAsc(FoodDao.Properties.Name).list();
    }

    public List<Food> get_favorite_foods() {
        return foodDao.queryBuilder().where(FoodDao.Properties.Favorite.eq(1)).orderAsc(FoodDao.Properties.Name).list();
    }

    /**
     * Looks up a log by primary key given as text; the list has at most one element.
     */
    public List<FoodLog> get_food_log(String id) {
        return foodLogDao.queryBuilder().where(FoodLogDao.Properties.Id.eq(id)).list();
    }

    /**
     * Filters on the text date, not on Date_jdn.
     */
    public List<FoodLog> get_food_logs(String date) {
        return foodLogDao.queryBuilder().where(FoodLogDao.Properties.Date.eq(date)).list();
    }

    /**
     * Text date plus meal id, using the meal numbering of get_meal_name.
     */
    public List<FoodLog> get_food_logs(String date, int meal_id) {
        return foodLogDao.queryBuilder().where(FoodLogDao.Properties.Date.eq(date), FoodLogDao.Properties.Meal_id.eq(meal_id)).list();
    }

    public List<ExerciseLog> get_exercise_logs(String date) {
        return exerciseLogDao.queryBuilder().where(ExerciseLogDao.Properties.Date.eq(date)).list();
    }

    public List<Exercise> get_exercises(CharSequence query) {
        return exerciseDao.queryBuilder().where(ExerciseDao.Properties.Name.like("%" + query + "%")).orderAsc(ExerciseDao.Properties.Name).list();
    }

    /**
     * Builds display rows for one week, day and meal of the regime plan. The stored float size is
     * split into a whole part and a half flag: size 2.5 gives size 2, decimal 5 and amount 2.5,
     * while size 3.0 gives 3, 0 and 3.0. The food name comes from each Regime's related Food.
     * get_user runs once per row.
     */
    public List<RegimeGetter> get_regime(int week, int day, int meal) {
        List<RegimeGetter> listRegime = new ArrayList<RegimeGetter>();
        List<Regime> dayRegime = regimeDao.queryBuilder().where(RegimeDao.Properties.Week.eq(week), RegimeDao.Properties.Day.eq(day), RegimeDao.Properties.Meal_id.eq(meal)).list();
        for (int i = 0; i < dayRegime.size(); i++) {
            RegimeGetter regimeGetter = new RegimeGetter();
            Regime myDayRegime = dayRegime.get(i);
            regimeGetter.setId(myDayRegime.getId());
            regimeGetter.setUser_id(get_user().getId());
            regimeGetter.setBmr_id(myDayRegime.getBmr_id());
            regimeGetter.setSize(get_regime_size(myDayRegime.getSize()));
            regimeGetter.setAmount(myDayRegime.getSize());
            regimeGetter.setDecimal(get_regime_decimal(myDayRegime.getSize()));
            regimeGetter.setFood_name(myDayRegime.getFood().getName());
            regimeGetter.setMeal_id(myDayRegime.getMeal_id());
            regimeGetter.setMeasure_id(myDayRegime.getMeasure_id());
            regimeGetter.setFood_id(myDayRegime.getFood_id());
            regimeGetter.setDescription(myDayRegime.getDescription());
            listRegime.add(regimeGetter);
        }
        return listRegime;
    }

    public List<FoodCategory> get_categories_foods() {
        return foodCategoryDao.queryBuilder().list();
    }

    /**
     * Lookup by primary key, so the list holds zero or one Measure.
     */
    public List<Measure> get_measure_list(int unit_id) {
        return measureDao.queryBuilder().where(MeasureDao.Properties.Id.eq(unit_id)).list();
    }

    public List<ExerciseCategory> get_categories_exercises() {
        return exerciseCategoryDao.queryBuilder().list();
    }

    public List<Workout> get_workouts() {
        return workoutDao.queryBuilder().list();
    }

    public List<WorkoutCategory> get_categories_workout() {
        // Highest id first.
        return workoutCategoryDao.queryBuilder().orderDesc(WorkoutCategoryDao.Properties.Id).list();
    }

    /**
     * Deletes the log by primary key, then refreshes the DailyLog for the stored text date
     * (getUser_date) from sums over the stored day number (getUser_date_jdn). The stored calorie
     * is intake minus exercise and the stored protein is intake. A DailyLog must already exist for
     * that date, or get(0) throws IndexOutOfBoundsException.
     */
    public boolean delete_food_log(long food_id) {
        FoodLog foodLog = foodLogDao.load(food_id);
        foodLogDao.delete(foodLog);
        DailyLog dailyLog = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(getUser_date())).list().get(0);
        dailyLog.setCalorie(get_use_calorie() - get_use_exercise());
        dailyLog.setProtein(get_use_protein());
        dailyLogDao.update(dailyLog);
        return true;
    }

    /**
     * Only the first element of items is read. It inserts a FoodLog and then either updates the
     * DailyLog for the item's date or creates one. The item's date is used to find the row, but
     * the totals always come from the selected-day preference.
     */
    public boolean insert_food_log(ArrayList<FoodGetter> items) {
        boolean is_gram = false;
        // An Is_gram value of 1 means a gram entry; any other value is stored as a unit entry.
        if (items.get(0).getIs_gram() == 1) {
            is_gram = true;
        }
        Log.i("my info ", items.get(0).getId() + ", " + items.get(0).getUser_id() + ", " + items.get(0).getSize() + ", " + items.get(0).getDecimal() + ", " + is_gram + ", " + items.get(0).getMeal() + ", " + items.get(0).getDate() + ", " + items.get(0).getDate_jdn());
        FoodLog foodLog = new FoodLog(null, items.get(0).getId(), items.get(0).getUser_id(), items.get(0).getSize(), items.get(0).getDecimal(), items.get(0).getAmount(), is_gram, items.get(0).getMeal(), items.get(0).getDate(), items.get(0).getDate_jdn());
        foodLogDao.insert(foodLog);
        DailyLog dailyLog;
        List<DailyLog> myDailyLogs = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(items.get(0).getDate())).list();
        if (myDailyLogs.size() > 0) {
            dailyLog = dailyLogDao.load(myDailyLogs.get(0).getId());
            dailyLog.setCalorie(get_use_calorie() - get_use_exercise());
            dailyLog.setProtein(get_use_protein());
            dailyLog.setWeight(myDailyLogs.get(0).getWeight());
            dailyLogDao.update(dailyLog);
        } else {
            // No row exists for this date, so weight is carried from the DailyLog with the highest
            // Date_jdn, or from the user profile when there are no logs at all. A newly created
            // row stores get_use_calorie without subtracting exercise.
            List<DailyLog> dailyLogs = dailyLogDao.queryBuilder().orderDesc(DailyLogDao.Properties.Date_jdn).list();
            if (dailyLogs.size() > 0) {
                dailyLog = new DailyLog(null, items.get(0).getUser_id(), get_use_calorie(), get_use_protein(), dailyLogs.get(0).getWeight(), items.get(0).getDate(), items.get(0).getDate_jdn());
            } else {
                dailyLog = new DailyLog(null, items.get(0).getUser_id(), get_use_calorie(), get_use_protein(), get_user().getLast_weight(), items.get(0).getDate(), items.get(0).getDate_jdn());
            }
            dailyLogDao.insert(dailyLog);
        }

        return true;
    }

    /**
     * The item id is the Regime primary key. Measure, size (taken from getAmount) and food are
     * overwritten and the description is set to an empty string; week, day and meal stay as they
     * were.
     */
    public boolean update_regime(ArrayList<FoodGetter> items) {
        Log.i("aaaaaaa", items.get(0).getId() + "");
        Regime myRegime = regimeDao.load(items.get(0).getId());
        myRegime.setMeasure_id(items.get(0).getMeasure_id());
        myRegime.setSize(items.get(0).getAmount());
        myRegime.setFood_id(items.get(0).getFood_id());
        myRegime.setDescription("");
        regimeDao.update(myRegime);
        return true;
    }

    /**
     * Same flow as delete_food_log, but only the calorie total is refreshed because exercise does
     * not change protein.
     */
    public boolean delete_exercise_log(long exercise_id) {
        ExerciseLog exerciseLog = exerciseLogDao.load(exercise_id);
        exerciseLogDao.delete(exerciseLog);
        DailyLog dailyLog = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(getUser_date())).list().get(0);
        dailyLog.setCalorie(get_use_calorie() - get_use_exercise());
        dailyLogDao.update(dailyLog);
        return true;
    }

    /**
     * Only the first item is read, and its id is the exercise id. When the date has no DailyLog
     * yet, the new row starts at minus the burned calories: 240 burned gives -240.
     */
    public boolean insert_exercise_log(ArrayList<ExerciseGetter> items) {
        ExerciseLog exerciseLog = new ExerciseLog();
        exerciseLog.setUser_id(items.get(0).getUser_id());
        exerciseLog.setMin(items.get(0).getMin());
        exerciseLog.setDate_jdn(items.get(0).getDate_jdn());
        exerciseLog.setDate(items.get(0).getDate());
        exerciseLog.setExercise_id(items.get(0).getId());
        exerciseLogDao.insert(exerciseLog);
        DailyLog dailyLog;
        List<DailyLog> myDailyLogs = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(items.get(0).getDate())).list();
        if (myDailyLogs.size() > 0) {
            dailyLog = dailyLogDao.load(myDailyLogs.get(0).getId());
            dailyLog.setCalorie(get_use_calorie() - get_use_exercise());
            dailyLogDao.update(dailyLog);
        } else {
            List<DailyLog> dailyLogs = dailyLogDao.queryBuilder().orderDesc(DailyLogDao.Properties.Date_jdn).list();
            if (dailyLogs.size() > 0) {
                dailyLog = new DailyLog();
                dailyLog.setCalorie(0 - get_use_exercise());
                dailyLog.setDate_jdn(items.get(0).getDate_jdn());
                dailyLog.setDate(items.get(0).getDate());
                dailyLog.setWeight(dailyLogs.get(0).getWeight());
            } else {
                dailyLog = new DailyLog();
                dailyLog.setCalorie(0 - get_use_exercise());
                dailyLog.setDate_jdn(items.get(0).getDate_jdn());
                dailyLog.setDate(items.get(0).getDate());
                dailyLog.setWeight(get_user().getLast_weight());
            }
            dailyLogDao.insert(dailyLog);
        }
        return true;
    }

    /**
     * Changes the minutes through the entity's own update, then refreshes the one DailyLog whose
     * Date_jdn equals the selected day; the query expects exactly one such row.
     */
    public boolean update_exercise_log(long id, int min) {
        ExerciseLog myEx = exerciseLogDao.load(id);
        myEx.setMin(min);
        myEx.update();
        DailyLog myDailyLogs = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date_jdn.eq(getUser_date_jdn())).unique();
        myDailyLogs.setCalorie(get_use_calorie() - get_use_exercise());
        myDailyLogs.setProtein(get_use_protein());
        dailyLogDao.update(myDailyLogs);
        return true;
    }

    /**
     * Upsert keyed on the text date. The first note with that date gets the new text; otherwise a
     * new note is created for the first user.
     */
    public boolean insert_note(String text, String date) {
        List<Note> listNote = noteDao.queryBuilder().where(NoteDao.Properties.Date.eq(date)).list();
        if (listNote.size() > 0) {
            Note myNote = listNote.get(0);
            myNote.setText(text);
            noteDao.update(myNote);
        } else {
            Note note = new Note();
            note.setDate(date);
            note.setText(text);
            note.setUser_id(get_user().getId());
            noteDao.insert(note);
        }
        return true;
    }

    /**
     * Returns an empty string when the date has no note, so callers never receive null here.
     */
    public String get_note(String date) {
        List<Note> listNote = noteDao.queryBuilder().where(NoteDao.Properties.Date.eq(date)).list();
        if (listNote.size() > 0) {
            return listNote.get(0).getText();
        } else {
            return "";
        }
    }

    /**
     * The item id is the FoodLog primary key. Gram mode, size, decimal and amount are rewritten,
     * while food, meal and date stay. An existing DailyLog is recomputed from the SQL sums. A
     * newly created one takes the calorie and protein the item already carries.
     */
    public boolean update_food_log(ArrayList<FoodGetter> items) {
        long food_log_id = items.get(0).getId();
        boolean is_gram = false;
        DailyLog dailyLog;
        if (items.get(0).getIs_gram() == 1) {
            is_gram = true;
        }
        float calorie = items.get(0).getCalorie();
        float protein = items.get(0).getProtein();
        FoodLog foodLog = foodLogDao.load(food_log_id);
        foodLog.setIs_gram(is_gram);
        foodLog.setSize(items.get(0).getSize());
        foodLog.setDecimal(items.get(0).getDecimal());
        foodLog.setAmount(items.get(0).getAmount());
        foodLogDao.update(foodLog);
        List<DailyLog> myDailyLogs = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(items.get(0).getDate())).list();
        if (myDailyLogs.size() > 0) {
            dailyLog = dailyLogDao.load(myDailyLogs.get(0).getId());
            dailyLog.setCalorie(get_use_calorie() - get_use_exercise());
            dailyLog.setProtein(get_use_protein());
            dailyLog.setWeight(myDailyLogs.get(0).getWeight());
            dailyLogDao.update(dailyLog);
        } else {
            List<DailyLog> dailyLogs = dailyLogDao.queryBuilder().orderDesc(DailyLogDao.Properties.Date_jdn).list();
            if (dailyLogs.size() > 0) {
                dailyLog = new DailyLog(null, items.get(0).getUser_id(), calorie, protein, dailyLogs.get(0).getWeight(), items.get(0).getDate(), items.get(0).getDate_jdn());
            } else {
                dailyLog = new DailyLog(null, items.get(0).getUser_id(), calorie, protein, get_user().getLast_weight(), items.get(0).getDate(), items.get(0).getDate_jdn());
            }
            dailyLogDao.insert(dailyLog);
        }
        return true;
    }

    /**
     * First row of the user table, used as the single local user. With no user, get(0) throws
     * IndexOutOfBoundsException, and many methods here depend on this call.
     */
    public User get_user() {
        return userDao.queryBuilder().list().get(0);
    }

    /**
     * Throws IndexOutOfBoundsException when no food has that id.
     */
    public Food get_food(String id) {
        return foodDao.queryBuilder().where(FoodDao.Properties.Id.eq(id)).list().get(0);
    }

    public Exercise get_exercise(String id) {
        return exerciseDao.queryBuilder().where(ExerciseDao.Properties.Id.eq(id)).list().get(0);
    }

    /**
     * Throws IndexOutOfBoundsException when the date has no DailyLog; get_daily_log returns the
     * list instead.
     */
    public DailyLog get_log(String date) {
        return dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(date)).list().get(0);
    }

    /**
     * Weight from the day's DailyLog when one exists, otherwise the profile's last weight. A date
     * with no log returns the profile value.
     */
    public float get_current_weight(String date) {
        float weight;
        List<DailyLog> dailyLog = dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(date)).list();
        if (dailyLog.size() > 0) {
            weight = dailyLog.get(0).getWeight();
        } else {
            weight = get_list_user().get(0).getLast_weight();
        }
        return weight;
    }

    public List<DailyLog> get_daily_log(String date) {
        return dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Date.eq(date)).list();
    }

    /**
     * Excludes rows whose calorie total is 0, such as rows created only to hold a weight by
     * update_user_weight.
     */
    public List<DailyLog> get_daily_logs() {
        return dailyLogDao.queryBuilder().where(DailyLogDao.Properties.Calorie.notEq(0)).list();
    }

    /**
     * Writes the weight to the profile and to the selected day's DailyLog. When that day has no
     * row, one is created with calorie and protein at 0.
     */
    public boolean update_user_weight(float last_weight) {
        User user = userDao.load(get_user().getId());
        user.setLast_weight(last_weight);
        userDao.update(user);
        if (get_daily_log(getUser_date()).size() > 0) {
            DailyLog current_dailyLog = get_daily_log(getUser_date()).get(0);
            DailyLog dailyLog = dailyLogDao.load(current_dailyLog.getId());
            dailyLog.setWeight(last_weight);
            dailyLogDao.update(dailyLog);
        } else {
            DailyLog dailyLog = new DailyLog();
            dailyLog.setWeight(last_weight);
            dailyLog.setUser_id(get_user().getId());
            dailyLog.setDate(getUser_date());
            dailyLog.setDate_jdn((getUser_date_jdn()));
            dailyLog.setCalorie(0);
            dailyLog.setProtein(0);
            dailyLogDao.insert(dailyLog);
        }
        return true;
    }

    /**
     * Stores the goal option, which get_value_goal reads as 1 to 5.
     */
    public boolean update_user_goal_weight(int goal_weight) {
        User user = userDao.load(get_user().getId());
        user.setGoal_selected(goal_weight);
        userDao.update(user);
        return true;
    }

    /**
     * value × 500 × 2.2 / 1000 works out to value × 1.1. Option 3 gives 500 → 550, option 5 gives
     * 1000 → 1100, and option 1 gives 0. getBMR subtracts this from daily energy.
     */
    public float get_goal_bmr() {
        double goal_calorie = get_value_goal(get_user().getGoal_selected()) * 500 * 2.2;
        return (float) goal_calorie / 1000;
    }

    public int get_value_select_goal() {
        User user = userDao.load(get_user().getId());
        return user.getGoal_selected();
    }

    /**
     * Options 1 to 5 map to 0, 250, 500, 750 and 1000; any other value gives 0.
     */
    public int get_value_goal(int goal_weight) {
        int i = 0;
        switch (goal_weight) {
            case 1:
                i = 0;
                break;
            case 2:
                i = 250;
                break;
            case 3:
                i = 500;
                break;
            case 4:
                i = 750;
                break;
            case 5:
                i = 1000;
                break;
        }
        return i;
    }

    /**
     * Persian label for "male" or "female", with a fallback label for any other text. A null
     * argument makes the string switch throw NullPointerException.
     */
    public String get_sex(String sex) {
        String result;
        switch (sex) {
            case "male":
                result = "مرد";
                break;
            case "female":
                result = "زن";
                break;
            default:
                result = "نا مشخص";
                break;
        }
        return result;
    }

    /**
     * Levels 0 to 4 use the same numbering as get_activity_en and get_activity_factor.
     */
    public String get_activity(int activity) {

        String result;
        switch (activity) {
            case 0:
                result = "بی تحرک";
                break;
            case 1:
                result = "کم تحرک";
                break;
            case 2:
                result = "ورزش متوسط";
                break;
            case 3:
                result = "ورزش سنگین";
                break;
            case 4:
                result = "ورزشکار حرفه ای";
                break;
            default:
                result = "نا مشخص";
                break;
        }
        return result;
    }

    /**
     * Unknown levels map to "normal", unlike the label method, which returns its unknown label.
     */
    public String get_activity_en(int activity) {

        String result;
        switch (activity) {
            case 0:
                result = "very_low";
                break;
            case 1:
                result = "low";
                break;
            case 2:
                result = "normal";
                break;
            case 3:
                result = "high";
                break;
            case 4:
                result = "very_high";
                break;
            default:
                result = "normal";
                break;
        }
        return result;
    }

    /**
     * Dates here are "year/month/day" strings. A non-numeric part throws NumberFormatException,
     * and too few parts throw ArrayIndexOutOfBoundsException.
     */
    public int getUserYear(String date) {
        return Integer.valueOf(date.split("/")[0]);
    }

    public int getUserMonth(String date) {
        int res = Integer.valueOf(date.split("/")[1]);
        return res;
    }

    public int getUserDay(String date) {
        return Integer.valueOf(date.split("/")[2]);
    }

    /**
     * Converts the current moment in Tehran time to a Persian date. Each call returns a new
     * object, so getDays can change its copy freely.
     */
    public PersianDate getToday() {
        return DateConverter.civilToPersian(new CivilDate(makeCalendarFromDate(new Date())));
    }

    public Calendar makeCalendarFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        calendar.setTime(date);
        return calendar;
    }

    public String formatNumber(int number) {
        return formatNumber(Integer.toString(number));
    }

    /**
     * Replaces each digit with the matching Persian digit, so "12/5" becomes "۱۲/۵".
     * Character.isDigit and parseInt also accept digits from other scripts, so Persian digits in
     * the input map back to themselves. Non-digits are copied unchanged.
     */
    public String formatNumber(String number) {
        StringBuilder sb = new StringBuilder();
        for (char i : number.toCharArray())
            if (Character.isDigit(i))
                sb.append(preferredDigits[Integer.parseInt("" + i)]);
            else
                sb.append(i);
        return sb.toString();
    }

    /**
     * Day, month name and year separated by spaces, with the numbers in Persian digits.
     */
    public String dateToString(AbstractDate date) {
        return formatNumber(date.getDayOfMonth())
                + " " + getMonthName(date)
                + " " + formatNumber(date.getYear());
    }

    public String dayTitleSummary(PersianDate persianDate) {
        return getWeekDayName(persianDate) + " " + dateToString(persianDate);
    }

    /**
     * Loads the names on first use and returns a copy, so callers cannot change the cached array.
     */
    public String[] monthsNamesOfCalendar(AbstractDate date) {
        if (persianMonths == null)
            loadLanguageResource();
        return persianMonths.clone();
    }

    public String getMonthName(AbstractDate date) {
        // Months are 1-based, so month 1 reads index 0.
        return monthsNamesOfCalendar(date)[date.getMonth() - 1];
    }

    /**
     * The argument must be a PersianDate, or the cast throws ClassCastException. The civil day of
     * week is reduced % 7, so a value of 7 maps to index 0, and the WeekDays array order must
     * follow that numbering.
     */
    public String getWeekDayName(AbstractDate date) {
        date = DateConverter.persianToCivil((PersianDate) date);
        if (weekDays == null)
            loadLanguageResource();
        return weekDays[date.getDayOfWeek() % 7];
    }

    /**
     * No zero padding, so day 5 of month 3 gives "year/3/5"; get_date_char adds the padding.
     */
    public String getDate(int day, int month, int year) {
        return
                year + "/" +
                        month + "/" +
                        day;
    }

    /**
     * Matches on PersianDate.equals against each stored event.
     */
    public List<EventEntity> getEvents(PersianDate day) {
        List<EventEntity> result = new ArrayList<>();
        for (EventEntity eventEntity : events) {
            if (eventEntity.getDate().equals(day)) {
                result.add(eventEntity);
            }
        }
        return result;
    }

    /**
     * Joins with newlines the titles of events whose holiday flag equals the argument; returns ""
     * when none match.
     */
    public String getEventsTitle(PersianDate day, boolean holiday) {
        String titles = "";
        boolean first = true;
        List<EventEntity> dayEvents = getEvents(day);
        for (EventEntity event : dayEvents) {
            if (event.isHoliday() == holiday) {
                if (first) {
                    first = false;
                } else {
                    titles += "\n";
                }
                titles += event.getTitle();
            }
        }
        return titles;
    }

    /**
     * Builds the day cells of the month that lies offset months before the current one. A positive
     * offset goes back and a negative one goes forward. The month is made 0-based for the
     * arithmetic and then 1-based again. For example, current month 2 with offset 3 gives -2,
     * which wraps to index 10 of the previous year, that is, month 11.
     */
    public List<DayEntity> getDays(int offset) {
        List<DayEntity> days = new ArrayList<>();
        PersianDate persianDate = getToday();

        int month = persianDate.getMonth() - offset;
        month--;
        int year = persianDate.getYear();
        year += month / 12;
        month = month % 12;
        // Java % keeps the sign of the dividend, so a negative remainder must be moved up by 12
        // and borrowed from the year.
        if (month < 0) {
            year--;
            month += 12;
        }
        month++;

        persianDate.setMonth(month);
        persianDate.setYear(year);

        persianDate.setDayOfMonth(1);

        // Weekday of the 1st, reduced to 0 to 6. It advances and wraps with each following day.
        int dayOfWeek = DateConverter.persianToCivil(persianDate).getDayOfWeek() % 7;

        try {
            PersianDate today = getToday();
            // Tries days 1 to 31. setDayOfMonth throwing DayOutOfRangeException past the month's
            // last day is what ends the loop, so the list holds exactly the days of that month.
            for (int i = 1; i <= 31; i++) {
                persianDate.setDayOfMonth(i);
                DayEntity dayEntity = new DayEntity();
                dayEntity.setNum(formatNumber(i));
                dayEntity.setDayOfWeek(dayOfWeek);
                // Weekday 6 is always marked as a holiday, in addition to days that carry a
                // holiday event.
                if (dayOfWeek == 6 || !TextUtils.isEmpty(getEventsTitle(persianDate, true))) {
                    dayEntity.setHoliday(true);
                }
                if (getEvents(persianDate).size() > 0) {
                    dayEntity.setEvent(true);
                }
                // Cloned because persianDate is the same object changed on every iteration.
                dayEntity.setPersianDate(persianDate.clone());
                if (persianDate.equals(today)) {
                    dayEntity.setToday(true);
                }
                days.add(dayEntity);

                if (++dayOfWeek == 7) {
                    dayOfWeek = 0;
                }
            }
        } catch (DayOutOfRangeException ignored) {
        }

        return days;
    }

    /**
     * The "\A" delimiter makes the whole stream a single token; an empty stream gives "".
     */
    private String readStream(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public String readRawResource(@RawRes int res) {
        return readStream(context.getResources().openRawResource(res));
    }

    /**
     * Fills the month and week-day caches from messages_fa. It needs at least 12 and 7 entries
     * respectively. On a JSONException the error is logged and the arrays keep whatever was
     * filled, with the rest null. Because the arrays are then no longer null, the load is not
     * retried.
     */
    public void loadLanguageResource() {
        int messagesFile = R.raw.messages_fa;
        persianMonths = new String[12];
        weekDays = new String[7];

        try {
            JSONObject messages = new JSONObject(readRawResource(messagesFile));
            JSONArray persianMonthsArray = messages.getJSONArray("PersianCalendarMonths");
            int i;
            for (i = 0; i < 12; i++) {
                persianMonths[i] = persianMonthsArray.getString(i);
            }

            JSONArray weekDaysArray = messages.getJSONArray("WeekDays");
            for (i = 0; i < 7; i++) {
                weekDays[i] = weekDaysArray.getString(i);
            }

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Meal ids 1 to 6 to Persian labels, with the same numbering convert_regime_meal produces;
     * other ids get a fallback label.
     */
    public String get_meal_name(int meal_id) {
        String res;
        switch (meal_id) {
            case 1:
                res = "صبحانه";
                break;
            case 2:
                res = "ناهار";
                break;
            case 3:
                res = "شام";
                break;
            case 4:
                res = "میان وعده";
                break;
            case 5:
                res = "سحر";
                break;
            case 6:
                res = "افطار";
                break;
            default:
                res = "نامشخص";
                break;
        }
        return res;
    }

    /**
     * Scales cal by 1 + value/10 for value 0 to 9, so value 5 with cal 200 gives 300. Any other
     * value gives 0.
     */
    public float get_decimal(int value, float cal) {
        double ret;
        switch (value) {
            case 0:
                ret = cal;
                break;
            case 1:
                ret = cal * 1.1;
                break;
            case 2:
                ret = cal * 1.2;
                break;
            case 3:
                ret = cal * 1.3;
                break;
            case 4:
                ret = cal * 1.4;
                break;
            case 5:
                ret = cal * 1.5;
                break;
            case 6:
                ret = cal * 1.6;
                break;
            case 7:
                ret = cal * 1.7;
                break;
            case 8:
                ret = cal * 1.8;
                break;
            case 9:
                ret = cal * 1.9;
                break;
            default:
                ret = 0;
                break;
        }
        return (float) ret;
    }

    /**
     * The same factor without a base value; values outside 0 to 9 give 1.
     */
    public float get_decimal(int value) {
        double ret;
        switch (value) {
            case 0:
                ret = 1.0;
                break;
            case 1:
                ret = 1.1;
                break;
            case 2:
                ret = 1.2;
                break;
            case 3:
                ret = 1.3;
                break;
            case 4:
                ret = 1.4;
                break;
            case 5:
                ret = 1.5;
                break;
            case 6:
                ret = 1.6;
                break;
            case 7:
                ret = 1.7;
                break;
            case 8:
                ret = 1.8;
                break;
            case 9:
                ret = 1.9;
                break;
            default:
                ret = 1;
                break;
        }
        return (float) ret;
    }

    /**
     * Formats "year/month/day" as day, month name and year with Latin digits, re-reading the JSON
     * on every call instead of using the cache. A month outside 1 to 12 makes getString throw a
     * JSONException, which is caught, so the month part prints as "null".
     */
    public String getDateStr(String date) {
        String monthStr = null;
        String[] mDate = date.split("/");
        int day = Integer.valueOf(mDate[2]);
        int month = Integer.valueOf(mDate[1]);
        int year = Integer.valueOf(mDate[0]);

        int messagesFile = R.raw.messages_fa;


        try {
            JSONObject messages = new JSONObject(readRawResource(messagesFile));
            JSONArray persianMonthsArray = messages.getJSONArray("PersianCalendarMonths");
            monthStr = persianMonthsArray.getString(month - 1);

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return day + " " + monthStr + " " + year;
    }

    /**
     * Returns the stored favorite flag for the food with this primary key.
     */
    public boolean check_favorite_food(long food_id) {
        Food food = foodDao.load(food_id);
        return food.getFavorite();
    }

    public void update_favorite_food(long food_id, boolean checked) {
        Food food = foodDao.load(food_id);
        food.setFavorite(checked);
        foodDao.update(food);
    }

    /**
     * Day number of the selected date, or 0 when none has been saved. The SQL sums and daily
     * refreshes depend on this value.
     */
    public long getUser_date_jdn() {
        return prefs.getLong("time_selected_jdn", 0);
    }

    /**
     * Stores the login fields in preferences; apply writes them to disk in the background.
     */
    public void setUser_profile(int id, String pass, String mobile) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("user_id", id);
        editor.putString("mobile", mobile);
        editor.putString("pw", pass);
        editor.apply();
    }

    public int getUser_id() {
        return prefs.getInt("user_id", 0);
    }

    public String getUser_pass() {
        return prefs.getString("pw", null);
    }

    public String getUser_mobile() {
        return prefs.getString("mobile", null);
    }

    /**
     * Removes only the three login keys; the selected date, regime and help settings remain.
     */
    public boolean signOut_user() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("user_id");
        editor.remove("mobile");
        editor.remove("pw");
        editor.apply();
        return true;
    }

    public void setUser_date_jdn(long user_date) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("time_selected_jdn", user_date);
        editor.apply();
    }

    /**
     * Selected date as "year/month/day", or today's Persian date in that format when none is
     * saved. It is stored apart from the day number, so both setters must be called to keep them
     * in step.
     */
    public String getUser_date() {
        PersianDate persianDate = getToday();
        return prefs.getString("time_selected", getDate(persianDate.getDayOfMonth(), persianDate.getMonth(), persianDate.getYear()));
    }

    public void setUser_date(String user_date) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("time_selected", user_date);
        editor.apply();
    }

    /**
     * Year part of the same stored-or-today value that getUser_date returns.
     */
    public int getUser_date_year() {
        PersianDate persianDate = getToday();
        return Integer.valueOf(prefs.getString("time_selected", getDate(persianDate.getDayOfMonth(), persianDate.getMonth(), persianDate.getYear())).split("/")[0]);
    }

    /**
     * Month part, 1-based.
     */
    public int getUser_date_month() {
        PersianDate persianDate = getToday();
        return Integer.valueOf(prefs.getString("time_selected", getDate(persianDate.getDayOfMonth(), persianDate.getMonth(), persianDate.getYear())).split("/")[1]);
    }

    public int getUser_date_day() {
        PersianDate persianDate = getToday();
        return Integer.valueOf(prefs.getString("time_selected", getDate(persianDate.getDayOfMonth(), persianDate.getMonth(), persianDate.getYear())).split("/")[2]);
    }

    /**
     * Clears the four week keys, then writes week[0] to week[count-1] under keys 1 to count. Keys
     * above 4 are written but never read by getUser_week_regime. An array shorter than count
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean setUser_week_regime(int count, int[] week) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("time_regime_week1");
        editor.remove("time_regime_week2");
        editor.remove("time_regime_week3");
        editor.remove("time_regime_week4");
        editor.apply();
        for (int i = 0; i < count; i++) {
            int c = i + 1;
            editor.putInt("time_regime_week" + c, week[i]);
            editor.apply();
        }

        return true;
    }

    public boolean setUser_week_regime_selected(int week) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("time_regime_week_selected", week);
        editor.apply();
        return true;
    }

    /**
     * Number of weeks in the current plan; delete_history resets it to 0.
     */
    public boolean setUser_week_regime_count(int count_week) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("count_week", count_week);
        editor.apply();
        return true;
    }

    public int getUser_week_regime_count() {
        return prefs.getInt("count_week", 0);
    }

    /**
     * Week 1 when nothing has been selected.
     */
    public int getUser_week_regime_selected() {
        return prefs.getInt("time_regime_week_selected", 1);
    }

    /**
     * Weeks 1 to 4 each have their own key, and any other week reads week 1's key. Unset keys
     * return 1.
     */
    public int getUser_week_regime(int week) {
        int i;
        switch (week) {
            case 1:
                i = prefs.getInt("time_regime_week1", 1);
                break;
            case 2:
                i = prefs.getInt("time_regime_week2", 1);
                break;
            case 3:
                i = prefs.getInt("time_regime_week3", 1);
                break;
            case 4:
                i = prefs.getInt("time_regime_week4", 1);
                break;
            default:
                i = prefs.getInt("time_regime_week1", 1);
                break;
        }
        return i;
    }

    /**
     * Day 1 when nothing has been selected.
     */
    public int getUser_day_regime() {

        return prefs.getInt("time_regime_day_selected", 1);
    }

    /**
     * Moves through 7-day weeks with rollover. Day 8 or more jumps to day 1 of the next week, but
     * only when another week exists (count greater than selected); otherwise nothing changes. Day
     * 0 steps back to day 7 of the previous week when the selected week is above 1. Days 1 to 7
     * are stored directly, and negative days are ignored. For example, count 4, week 2 and day 8
     * give week 3, day 1.
     */
    public void setUser_day_regime(int day) {
        if (day > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            if (day > 7) {
                if (getUser_week_regime_count() > getUser_week_regime_selected()) {
                    editor.putInt("time_regime_day_selected", 1);
                    editor.apply();
                    setUser_week_regime_selected(getUser_week_regime_selected() + 1);
                }
            } else {
                editor.putInt("time_regime_day_selected", day);
                editor.apply();
            }
        } else if (day == 0) {
            if (getUser_week_regime_selected() > 1) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("time_regime_day_selected", 7);
                editor.apply();
                setUser_week_regime_selected(getUser_week_regime_selected() - 1);
            }
        }

    }

    /**
     * Daily calorie target from the user row with id 1, using the Mifflin–St Jeor form scaled by
     * the activity factor, minus the goal deficit when a goal above 1 is set. For example, a male
     * of 80 kg, 180 cm and age 30 gives 800 + 1125 − 150 + 5 = 1780. With activity 1 (1.375) that
     * is 2447.5, and goal 3 subtracts 550, giving 1897.5 before formatting. The result is raised
     * to 1100 when it comes out at 1100 or less.
     */
    public int getBMR() {
        String sex = userDao.load(1L).getSex();
        int activity = userDao.load(1L).getActivity();
        float weight = userDao.load(1L).getLast_weight();
        float stature = userDao.load(1L).getStature();
        int age = getAge(userDao.load(1L).getDate());

        // The "##" pattern has no fraction digits, so format returns a whole number that
        // Integer.valueOf can parse.
        DecimalFormat format = new DecimalFormat("##");
        int bmr;

        double activity_factor = get_activity_factor(activity);
        Log.i("ammm", get_goal_bmr() + "");
        if (sex.equals("male")) {
            if (get_user().getGoal_selected() > 1)
                bmr = Integer.valueOf(format.format(Formulas.fmt((10.0F * weight + 6.25 * stature - age * 5 + 5.0) * activity_factor - get_goal_bmr())));
            else
                bmr = Integer.valueOf(format.format(Formulas.fmt((10.0F * weight + 6.25 * stature - age * 5 + 5.0) * activity_factor)));
        } else {
            if (get_user().getGoal_selected() > 1)
                bmr = Integer.valueOf(format.format(Formulas.fmt((10.0F * weight + 6.25 * stature - age * 5 - 161.0) * activity_factor - get_goal_bmr())));
            else
                bmr = Integer.valueOf(format.format(Formulas.fmt((10.0F * weight + 6.25 * stature - age * 5 - 161.0) * activity_factor)));
        }

        // Lower bound on the target; anything at or below 1100 becomes 1100.
        if (bmr <= 1100)
            bmr = 1100;
        return bmr;
    }

    /**
     * Returns a fixed base address that ends in a slash.
     */
    public String getApiAddress() {
        return "https://api.nutrition.example/api/";
    }

    /**
     * Multipliers for activity levels 0 to 4; unknown levels get 1.375, the same as level 1.
     */
    public double get_activity_factor(int activity) {
        double ret;
        switch (activity) {
            case 0:
                ret = 1.2;
                break;
            case 1:
                ret = 1.375;
                break;
            case 2:
                ret = 1.550;
                break;
            case 3:
                ret = 1.725;
                break;
            case 4:
                ret = 1.9;
                break;
            default:
                ret = 1.375;
                break;
        }
        return ret;
    }

    /**
     * Zero-pads a single-digit month and day, so "year/3/5" becomes "year/03/05". Parts that are
     * already two digits, or any other text, pass through unchanged, and the year is never
     * touched.
     */
    public String get_date_char(String date) {
        int dayIndex = -1;
        String[] myDate = date.split("/");

        Log.i("ammm", myDate[2]);

        String month;
        switch (myDate[1]) {
            case "1":
                month = "01";
                break;
            case "2":
                month = "02";
                break;
            case "3":
                month = "03";
                break;
            case "4":
                month = "04";
                break;
            case "5":
                month = "05";
                break;
            case "6":
                month = "06";
                break;
            case "7":
                month = "07";
                break;
            case "8":
                month = "08";
                break;
            case "9":
                month = "09";
                break;
            default:
                month = myDate[1];
                break;
        }

        // Single-digit day text is mapped to an index here, and the next switch turns that index
        // into padded text; dayIndex stays -1 for any other input and falls to the default.
        switch (myDate[2]) {
            case "1":
                dayIndex = 0;
                break;
            case "2":
                dayIndex = 1;
                break;
            case "3":
                dayIndex = 2;
                break;
            case "4":
                dayIndex = 3;
                break;
            case "5":
                dayIndex = 4;
                break;
            case "6":
                dayIndex = 5;
                break;
            case "7":
                dayIndex = 6;
                break;
            case "8":
                dayIndex = 7;
                break;
            case "9":
                dayIndex = 8;
                break;
        }

        String day;
        switch (dayIndex) {
            case 0:
                day = "01";
                break;
            case 1:
                day = "02";
                break;
            case 2:
                day = "03";
                break;
            case 3:
                day = "04";
                break;
            case 4:
                day = "05";
                break;
            case 5:
                day = "06";
                break;
            case 6:
                day = "07";
                break;
            case 7:
                day = "08";
                break;
            case 8:
                day = "09";
                break;
            default:
                day = myDate[2];
                break;
        }
        Log.i("ammm", myDate[0] + "/" + month + "/" + day);
        return myDate[0] + "/" + month + "/" + day;
    }

    /**
     * Reverse of get_date_char: strips one leading zero from month and day, so "year/03/05"
     * becomes "year/3/5".
     */
    public String get_reverse_date_char(String date) {
        int dayIndex = -1;
        String[] myDate = date.split("/");

        Log.i("ammm", myDate[2]);

        String month;
        switch (myDate[1]) {
            case "01":
                month = "1";
                break;
            case "02":
                month = "2";
                break;
            case "03":
                month = "3";
                break;
            case "04":
                month = "4";
                break;
            case "05":
                month = "5";
                break;
            case "06":
                month = "6";
                break;
            case "07":
                month = "7";
                break;
            case "08":
                month = "8";
                break;
            case "09":
                month = "9";
                break;
            default:
                month = myDate[1];
                break;
        }

        switch (myDate[2]) {
            case "01":
                dayIndex = 0;
                break;
            case "02":
                dayIndex = 1;
                break;
            case "03":
                dayIndex = 2;
                break;
            case "04":
                dayIndex = 3;
                break;
            case "05":
                dayIndex = 4;
                break;
            case "06":
                dayIndex = 5;
                break;
            case "07":
                dayIndex = 6;
                break;
            case "08":
                dayIndex = 7;
                break;
            case "09":
                dayIndex = 8;
                break;
        }

        String day;
        switch (dayIndex) {
            case 0:
                day = "1";
                break;
            case 1:
                day = "2";
                break;
            case 2:
                day = "3";
                break;
            case 3:
                day = "4";
                break;
            case 4:
                day = "5";
                break;
            case 5:
                day = "6";
                break;
            case 6:
                day = "7";
                break;
            case 7:
                day = "8";
                break;
            case 8:
                day = "9";
                break;
            default:
                day = myDate[2];
                break;
        }
        Log.i("ammm", myDate[0] + "/" + month + "/" + day);
        return myDate[0] + "/" + month + "/" + day;
    }

    public boolean isRTL() {
        return isRTL(Locale.getDefault());
    }

    /**
     * Uses the directionality of the first character of the locale's display name. A locale whose
     * name is written in Persian or Arabic script counts as right-to-left.
     */
    private boolean isRTL(Locale locale) {
        final int directionality = Character.getDirectionality(locale.getDisplayName().charAt(0));
        return directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Converts a Persian week-day name to 1 to 7 in the calendar's week order. The text must match
     * exactly, and anything else returns 0.
     */
    private int convert_regime_day(String day) {
        int ret;
        switch (day) {
            case "شنبه":
                ret = 1;
                break;
            case "یکشنبه":
                ret = 2;
                break;
            case "دوشنبه":
                ret = 3;
                break;
            case "سه شنبه":
                ret = 4;
                break;
            case "چهار شنبه":
                ret = 5;
                break;
            case "پنج شنبه":
                ret = 6;
                break;
            case "جمعه":
                ret = 7;
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }

    /**
     * Inverse of the text-to-number mapping, with a fallback label for numbers outside 1 to 7.
     */
    public String convert_regime_day(int day) {
        String ret;
        switch (day) {
            case 1:
                ret = "شنبه";
                break;
            case 2:
                ret = "یکشنبه";
                break;
            case 3:
                ret = "دوشنبه";
                break;
            case 4:
                ret = "سه شنبه";
                break;
            case 5:
                ret = "چهار شنبه";
                break;
            case 6:
                ret = "پنج شنبه";
                break;
            case 7:
                ret = "جمعه";
                break;
            default:
                ret = "نا مشخص";
                break;
        }
        return ret;
    }

    /**
     * Converts a Persian meal name from the server to a meal id 1 to 6; unknown text gives 0.
     */
    private int convert_regime_meal(String meal) {
        int ret;
        switch (meal) {
            case "صبحانه":
                ret = 1;
                break;
            case "ناهار":
                ret = 2;
                break;
            case "شام":
                ret = 3;
                break;
            case "میان وعده":
                ret = 4;
                break;
            case "سحری":
                ret = 5;
                break;
            case "افطاری":
                ret = 6;
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }

    /**
     * Plan package codes to Persian labels; unknown codes get a fallback label.
     */
    public String conver_package_toFa(String packageName) {
        String result;
        switch (packageName) {
            case "2week":
                result = "2 هفته";
                break;
            case "3week":
                result = "3 هفته";
                break;
            case "4week":
                result = "4 هفته";
                break;
            case "gold_regime":
                result = "طلایی 4 هفته";
                break;
            case "ramezan_regime":
                result = "ماه رمضان 4 هفته";
                break;
            default:
                result = "نامشخص";
                break;
        }
        return result;
    }

    /**
     * The cast truncates toward zero, so 2.5 gives 2.
     */
    private int get_regime_size(float size) {
        return (int) size;
    }

    /**
     * Any fractional part gives 5, so 1.25 and 1.75 both count as a half; the pair can only
     * express whole and half amounts.
     */
    private int get_regime_decimal(float size) {
        Log.i("aliii decimal", "" + (size - (int) size));
        return (size - (int) size) > 0 ? 5 : 0;
    }

    /**
     * Iranian-calendar years since the birth date, minus one when this year's birthday has not yet
     * come. Month and day are compared as month × 100 + day: today month 3, day 10 gives 310, and
     * a birth on month 5, day 1 gives 501, so 310 < 501 subtracts 1.
     */
    public int getAge(String date) {
        int year = Integer.valueOf(date.split("/")[0]);
        return calendarTool.getIranianYear() - year - (calendarTool.getIranianMonth() * 100 + calendarTool.getIranianDay() < getUserMonth(date) * 100 + getUserDay(date) ? 1 : 0);
    }

    /**
     * Id 0 stands for grams and returns its label without a lookup; any other id must exist in the
     * measure table.
     */
    public String get_measure_name(long id) {
        return id == 0 ? "گرم" : measureDao.load(id).getName();
    }

    /**
     * The layout must contain a TextView with id text, which receives the message before the view
     * is shown as a short centered toast.
     */
    public void showCustomAlert(Context context, View layout, String customText) {
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(customText);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Year part of a "year/month/day" string.
     */
    public int get_year(String date) {
        return Integer.valueOf(date.split("/")[0]);
    }

    public int get_month(String date) {
        // Month is returned 0-based, which suits Calendar-style month fields; get_day stays
        // 1-based.
        return Integer.valueOf(date.split("/")[1]) - 1;
    }

    public int get_day(String date) {
        return Integer.valueOf(date.split("/")[2]);
    }

    /**
     * Dialog builder with the app font loaded from assets on each call. In a non-RTL locale,
     * content, titles, items and buttons are aligned to END and the neutral button is red; an RTL
     * locale keeps the default gravity.
     */
    public MaterialDialog.Builder show_dialog(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), Constants.IRANS_SANS);
        if (!isRTL()) {
            return new MaterialDialog.Builder(context)
                    .typeface(tf, tf)
                    .itemsColorRes(R.color.grayDark)
                    .contentColorRes(R.color.grayDark)
                    .neutralColorRes(R.color.colorRed)
                    .positiveColorRes(R.color.grayDark)
                    .negativeColorRes(R.color.grayDark)
                    .contentGravity(GravityEnum.END)
                    .titleGravity(GravityEnum.END)
                    .itemsGravity(GravityEnum.END)
                    .btnStackedGravity(GravityEnum.END)
                    .buttonsGravity(GravityEnum.END);
        } else {
            return new MaterialDialog.Builder(context)
                    .typeface(tf, tf)
                    .itemsColorRes(R.color.grayDark)
                    .contentColorRes(R.color.grayDark)
                    .neutralColorRes(R.color.grayDark)
                    .positiveColorRes(R.color.grayDark)
                    .negativeColorRes(R.color.grayDark);
        }
    }

    /**
     * Tap-target prompt builder with the app font. The font is loaded from this instance's
     * application context, not from the given activity. Touches both on and outside the focal area
     * are captured.
     */
    public MaterialTapTargetPrompt.Builder show_prompt(Activity activity) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), Constants.IRANS_SANS);
        return new MaterialTapTargetPrompt.Builder(activity)
                .setFocalColourFromRes(R.color.colorGreenMaterial)
                .setBackgroundColourFromRes(R.color.grayDark)
                .setPrimaryTextTypeface(tf)
                .setSecondaryTextTypeface(tf)
                .setCaptureTouchEventOutsidePrompt(true)
                .setCaptureTouchEventOnFocal(true);
    }

    /**
     * Per-screen flag stored under "show_help_" plus the type. The one-argument overload writes
     * the "home" key, which get_show_help reads.
     */
    public boolean set_show_help(String type, boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_help_" + type, show);
        editor.apply();
        return true;
    }

    public boolean set_show_help(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_help_home", show);
        editor.apply();
        return true;
    }

    public boolean get_show_help() {

        // Help on the home screen is shown until it is turned off.
        return prefs.getBoolean("show_help_home", true);
    }

    public boolean set_ramezan(boolean status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ramezan", status);
        editor.apply();
        return true;
    }

    public boolean get_ramezan() {

        // Ramezan mode is off until it is set.
        return prefs.getBoolean("ramezan", false);
    }

    public boolean set_show_notify(boolean status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("notify", status);
        editor.apply();
        return true;
    }

    public boolean get_show_notify() {

        // Notifications are on until turned off.
        return prefs.getBoolean("notify", true);
    }

    /**
     * Type 1 reads one counter and any other type reads the second; each returns 0 when unset.
     */
    public int get_pay_workout(int type) {
        if (type == 1) {
            return prefs.getInt("YHSDFGsDFGDFJHFGJDFGDFFG", 0);
        } else {
            return prefs.getInt("SDFASDDFGERYBRTSDFGFHDFH", 0);
        }
    }

    /**
     * Stores 3 under the counter for type 1 or type 2. Other types apply an empty edit and change
     * nothing.
     */
    public void set_pay_workout(int type) {
        SharedPreferences.Editor editor = prefs.edit();
        if (type == 1) {
            editor.putInt("YHSDFGsDFGDFJHFGJDFGDFFG", 3);
        }
        if (type == 2) {
            editor.putInt("SDFASDDFGERYBRTSDFGFHDFH", 3);
        }
        editor.apply();
    }
}
