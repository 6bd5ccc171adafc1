/*
 * Checks Utils' storage rules directly against the app database with no screen built: each test
 * starts from reset statics, one registered female user of 165 cm and 70 kg, the four-food
 * catalogue parsed from CATALOGUE and today selected as the user date. Helpers build food and
 * exercise log rows with the same arguments the screens use, so tests can trace how inserting,
 * updating and deleting logs keeps each day's DailyLog totals of calories, protein and weight in
 * step. Further tests cover catalogue and regime replacement, notes, favourites, history deletion,
 * BMR with a weekly goal, age and Persian date text.
 */
package ir.pelravan.alma.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.pelravan.alma.Backend;
import ir.pelravan.alma.App;
import ir.pelravan.alma.models.DailyLog;
import ir.pelravan.alma.models.ExerciseGetter;
import ir.pelravan.alma.models.Food;
import ir.pelravan.alma.models.FoodGetter;
import ir.pelravan.alma.models.RegimeGetter;
import ir.pelravan.alma.models.Respo;
import ir.pelravan.alma.models.RespoRegime;
import ir.pelravan.alma.models.User;
import ir.pelravan.alma.models.UserDao;
import ir.pelravan.calendar.CalenderTool;
import ir.pelravan.calendar.DateConverter;
import ir.pelravan.calendar.PersianDate;

/** Utils' data rules over the app's DaoSession, set up as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    // As the server's "foods" answer sends it.
    private static final String CATALOGUE = "{\"app_version\":1.0,\"db_version\":2.0,"
            + "\"categories\":[{\"id\":1,\"name\":\"لبنیات\"},{\"id\":2,\"name\":\"نان\"}],"
            + "\"measures\":[{\"id\":1,\"UnitName\":\"لیوان\"},{\"id\":2,\"UnitName\":\"عدد\"}],\"foods\":["
            + "{\"id\":1,\"FoodName\":\"شیر کم چرب\",\"category_id\":1,\"gram_calorie\":42,\"gram_protein\":3,"
            + "\"unit_id\":1,\"unit_calorie\":100,\"unit_protein\":8},"
            + "{\"id\":2,\"FoodName\":\"پنیر سفید\",\"category_id\":1,\"gram_calorie\":264,\"gram_protein\":18,"
            + "\"unit_id\":2,\"unit_calorie\":80,\"unit_protein\":5},"
            + "{\"id\":3,\"FoodName\":\"نان سنگک\",\"category_id\":2,\"gram_calorie\":260,\"gram_protein\":9,"
            + "\"unit_id\":2,\"unit_calorie\":80,\"unit_protein\":3},"
            + "{\"id\":4,\"FoodName\":\"سیب\",\"category_id\":2,\"gram_calorie\":52,\"gram_protein\":0,"
            + "\"unit_id\":2,\"unit_calorie\":95,\"unit_protein\":0}],"
            + "\"exerciseCategories\":[{\"categoryId\":1,\"category\":\"دویدن\"}],\"exercises\":["
            + "{\"exerciseId\":2,\"title\":\"دویدن\",\"MET\":8.0,\"category\":\"1\"},"
            + "{\"exerciseId\":4,\"title\":\"والیبال\",\"MET\":4.0,\"category\":\"1\"}],"
            + "\"workoutCategories\":[{\"id\":2,\"name\":\"رایگان\"}],"
            + "\"workouts\":[{\"id\":1,\"name\":\"کشش\",\"src\":\"workouts/stretch.mp4\",\"type\":1,\"category\":\"2\"}]}";
    /**
     * The Utils singleton for the test application, fetched after Backend.resetStatics().
     */
    private Utils u;

    @Before
    public void setUp() throws Exception {
        Backend.resetStatics();
        u = Utils.getInstance(RuntimeEnvironment.getApplication());
        // Activity level 0; the catalogue goes in before any log, since log totals and exercise()
        // read calories and MET values from it.
        register("female", 165, 70, 0, "1370/5/12");
        catalogue(new Gson().fromJson(CATALOGUE, Respo.class));
        // day(0) sets both the date string and its JDN, which every log helper copies into its
        // rows.
        day(0);
    }

    // As RegisterActivity stores the one user.
    private void register(String sex, int stature, float weight, int activity, String birth) {
        UserDao d = ((App) RuntimeEnvironment.getApplication()).getDaoSession().getUserDao();
        // Deleting all users first leaves exactly one row, so a test that registers again replaces
        // the setUp user.
        d.deleteAll();
        d.insert(new User(null, "n", sex, stature, weight, activity, 0, birth, weight, false));
    }

    private void catalogue(Respo r) {
        // insert_foods must report success; a false return fails the test here.
        assertTrue(u.insert_foods(r.getFoods(), r.getCategories(), r.getMeasures(), r.getExercises(),
                r.getExerciseCategories(), r.getWorkouts(), r.getWorkoutCategories(), r.getApp_version(), r.getDb_version()));
    }

    // As MainFragment selects a day: today less `back` days.
    private String day(int back) {
        // Walks back from today, then turns the Iranian day, month and year into Utils' date
        // string and its JDN.
        CalenderTool c = new CalenderTool();
        c.previousDay(back);
        u.setUser_date(u.getDate(c.getIranianDay(), c.getIranianMonth(), c.getIranianYear()));
        u.setUser_date_jdn(DateConverter.persianToJdn(c.getIranianYear(), c.getIranianMonth(), c.getIranianDay()));
        return u.getUser_date();
    }

    // As Add/EditFoodLogActivity build it: n grams, or n units plus dec tenths; id is food or log id.
    private ArrayList<FoodGetter> food(long id, int meal, boolean gram, int n, int dec) {
        // Gram rows store n as the amount; unit rows multiply n by get_decimal(dec), and n = 0
        // means only the fraction, get_decimal(dec) - 1. The 150 and 50 kcal milk totals below
        // show get_decimal(5) is 1.5: 1 glass plus tenths 5 is 1.5 glasses, 0 plus 5 is 0.5.
        float amount = gram ? n : n > 0 ? n * u.get_decimal(dec) : u.get_decimal(dec) - 1;
        // Gram rows get 0 tenths and gram flag 1, unit rows flag 0; every row carries the selected
        // date and JDN.
        return new ArrayList<>(Arrays.asList(new FoodGetter(id, u.get_user().getId(), u.getUser_date_jdn(), n,
                gram ? 0 : dec, amount, meal, gram ? 1 : 0, u.getUser_date(), 0, 0)));
    }

    // As ExerciseList's minutes sheet builds it.
    private void exercise(long id, int min) {
        ExerciseGetter g = new ExerciseGetter();
        g.setDate(u.getUser_date());
        g.setDate_jdn(u.getUser_date_jdn());
        g.setMin(min);
        g.setUser_id(u.get_user().getId());
        g.setId(id);
        // Burned calories are (MET + 3) * minutes from the stored exercise: volleyball, MET 4, for
        // 10 minutes gives 70 kcal.
        g.setCalorie((u.get_exercise("" + id).getMet() + 3) * min);
        assertTrue(u.insert_exercise_log(new ArrayList<>(Arrays.asList(g))));
    }

    private void log(String date, float calorie, float protein) {
        // Reads the day's DailyLog and compares its totals within 0.01.
        DailyLog l = u.get_log(date);
        assertEquals(calorie, l.getCalorie(), 0.01);
        assertEquals(protein, l.getProtein(), 0.01);
    }

    private long foodLog(String date, int meal) {
        // Takes the id of the first log for that date and meal; the tests keep one row per meal.
        return u.get_food_logs(date, meal).get(0).getId();
    }

    @Test
    public void foodLogsKeepDailyLog() {
        String d1 = u.getUser_date();
        // 1.5 glasses of milk (100 kcal, 8 g a glass) and 50 g of cheese (264 kcal, 18 g per 100 g)
        assertTrue(u.insert_food_log(food(1, 1, false, 1, 5)));
        // 1.5 glasses * 100 kcal = 150 and 1.5 * 8 g = 12 g protein; the new daily log also copies
        // the user's 70 kg.
        log(d1, 150, 12);
        assertEquals(70, u.get_log(d1).getWeight(), 0.01);
        exercise(4, 10); // 70 kcal burned
        assertTrue(u.insert_food_log(food(2, 2, true, 50, 0)));
        // Cheese at 50 g is half of 264 kcal and 18 g, 132 kcal and 9 g, added to the milk: 282
        // kcal less the 70 burned, 21 g protein, still in one DailyLog.
        log(d1, 282 - 70, 21);
        assertEquals(1, u.get_daily_log(d1).size());

        // Updating the cheese to 100 g replaces its share: 150 + 264 = 414 kcal and 12 + 18 = 30
        // g.
        assertTrue(u.update_food_log(food(foodLog(d1, 2), 2, true, 100, 0)));
        log(d1, 414 - 70, 30);
        assertTrue(u.update_food_log(food(foodLog(d1, 1), 1, true, 200, 0))); // milk now 200 g: 84 kcal, 6 g
        // With cheese still 100 g: 84 + 264 = 348 kcal and 6 + 18 = 24 g.
        log(d1, 348 - 70, 24);
        // Deleting the cheese row takes its 264 kcal and 18 g back out, leaving milk and the
        // exercise.
        assertTrue(u.delete_food_log(foodLog(d1, 2)));
        log(d1, 84 - 70, 6);

        String d2 = day(1);
        // Half a glass (n 0, tenths 5) on the day before puts 50 kcal and 4 g in that day's log,
        // while the first day's totals stay put.
        assertTrue(u.insert_food_log(food(1, 3, false, 0, 5)));
        log(d2, 50, 4);
        log(d1, 84 - 70, 6);
    }

    @Test
    public void exerciseLogsKeepDailyLog() {
        String d = u.getUser_date();
        exercise(2, 30); // running, MET 8: (8 + 3) * 30 = 330
        // An exercise alone creates a log with negative calories and the user's weight filled in.
        log(d, -330, 0);
        assertEquals(70, u.get_log(d).getWeight(), 0.01);
        assertTrue(u.insert_food_log(food(1, 1, false, 1, 5)));
        log(d, 150 - 330, 12);
        exercise(4, 20); // volleyball, MET 4: 140
        log(d, 150 - 470, 12);
        assertEquals(2, u.get_exercise_logs(d).size());
        // The logs come back in insertion order here, running first, volleyball second.
        long run = u.get_exercise_logs(d).get(0).getId(), ball = u.get_exercise_logs(d).get(1).getId();
        // Changing the minutes recomputes the burn: running for 10 minutes is (8 + 3) * 10 = 110,
        // replacing 330.
        assertTrue(u.update_exercise_log(run, 10));
        log(d, 150 - 110 - 140, 12);
        // Deleting volleyball removes its 140 kcal and its row.
        assertTrue(u.delete_exercise_log(ball));
        log(d, 150 - 110, 12);
        assertEquals(1, u.get_exercise_logs(d).size());
    }

    @Test
    public void insertFoodsReplacesCatalogue() {
        assertEquals(4, u.get_foods().size());
        assertEquals("workouts/stretch.mp4", u.get_workouts().get(0).getSrc());
        assertEquals(2f, u.get_db_version(), 0);
        // The second catalogue replaces every table rather than merging: one food, one category,
        // one measure, one exercise with its category, and no workouts.
        catalogue(new Gson().fromJson("{\"foods\":[{\"id\":7,\"FoodName\":\"عدس\",\"category_id\":5,"
                + "\"gram_calorie\":116,\"gram_protein\":9,\"unit_id\":6,\"unit_calorie\":230,\"unit_protein\":18}],"
                + "\"categories\":[{\"id\":5,\"name\":\"حبوبات\"}],\"measures\":[{\"id\":6,\"UnitName\":\"کاسه\"}],"
                + "\"exercises\":[{\"exerciseId\":9,\"title\":\"یوگا\",\"MET\":3.0,\"category\":\"4\"}],"
                + "\"exerciseCategories\":[{\"categoryId\":4,\"category\":\"آرام\"}],\"workouts\":[],"
                + "\"workoutCategories\":[],\"app_version\":9.0,\"db_version\":3.0}", Respo.class));
        List<Food> foods = u.get_foods();
        assertEquals(1, foods.size());
        assertEquals("عدس", foods.get(0).getName());
        assertEquals(230, u.get_food("7").getUnit_calorie());
        assertEquals(1, u.get_categories_foods().size());
        // No measures remain for the old unit id 1, so old measures are dropped too.
        assertTrue(u.get_measure_list(1).isEmpty());
        assertEquals("کاسه", u.get_measure_name(6));
        // An empty search string returns every exercise.
        assertEquals(1, u.get_exercises("").size());
        assertEquals(3f, u.get_exercise("9").getMet(), 0);
        assertEquals(4, u.get_categories_exercises().get(0).getId().longValue());
        assertTrue(u.get_workouts().isEmpty());
        assertTrue(u.get_categories_workout().isEmpty());
        assertEquals(3f, u.get_db_version(), 0);
        assertEquals(1f, u.get_app_version(), 0); // the installed versionName, not the server's
    }

    @Test
    public void insertRegimesNumbersDaysAndMeals() {
        // Days and meals arrive as Persian names; the checks below show their numbers: Saturday 1,
        // Sunday 2, Tuesday 4, Friday 7; breakfast 1, dinner 3, snack 4, iftar 6.
        String json = "{\"regimes\":[{\"week\":1,\"day\":\"شنبه\",\"meal\":\"صبحانه\",\"food_id\":1,\"measure_id\":1,"
                + "\"size\":1.5,\"description\":\"گرم\"},{\"week\":2,\"day\":\"سه شنبه\",\"meal\":\"میان وعده\","
                + "\"food_id\":2,\"measure_id\":0,\"size\":100},{\"week\":2,\"day\":\"جمعه\",\"meal\":\"افطاری\","
                + "\"food_id\":4,\"measure_id\":2,\"size\":2}]}";
        assertTrue(u.insert_regimes(new Gson().fromJson(json, RespoRegime.class).getRegimes()));
        // get_regime takes week, day number and meal number.
        List<RegimeGetter> l = u.get_regime(1, 1, 1);
        assertEquals(1, l.size());
        RegimeGetter g = l.get(0);
        assertEquals("شیر کم چرب", g.getFood_name());
        // Size 1.5 is split into whole part 1 and tenths 5, the same pair food() passes to
        // get_decimal; size 100 gives tenths 0.
        assertEquals(1, g.getSize());
        assertEquals(5, g.getDecimal());
        assertEquals(1, g.getMeasure_id());
        assertEquals("گرم", g.getDescription());
        assertEquals("پنیر سفید", u.get_regime(2, 4, 4).get(0).getFood_name());
        assertEquals(0, u.get_regime(2, 4, 4).get(0).getDecimal());
        assertEquals("سیب", u.get_regime(2, 7, 6).get(0).getFood_name());
        assertTrue(u.get_regime(1, 1, 2).isEmpty());
        // convert_regime_day and get_meal_name map numbers back to the same names.
        assertEquals("سه شنبه", u.convert_regime_day(4));
        assertEquals("میان وعده", u.get_meal_name(4));

        // A second insert_regimes clears the first set: the week-1 breakfast is gone and only the
        // new Sunday dinner remains, even without a measure_id.
        assertTrue(u.insert_regimes(new Gson().fromJson("{\"regimes\":[{\"week\":1,\"day\":\"یکشنبه\","
                + "\"meal\":\"شام\",\"food_id\":3,\"size\":1}]}", RespoRegime.class).getRegimes()));
        assertTrue(u.get_regime(1, 1, 1).isEmpty());
        assertEquals("نان سنگک", u.get_regime(1, 2, 3).get(0).getFood_name());
    }

    @Test
    public void notesOnePerDay() {
        String d1 = u.getUser_date();
        // A second note on the same day replaces the first; a day without a note reads as "".
        u.insert_note("a", d1);
        u.insert_note("b", d1);
        String d2 = day(3);
        assertEquals("", u.get_note(d2));
        u.insert_note("c", d2);
        assertEquals("b", u.get_note(d1));
        assertEquals("c", u.get_note(d2));
    }

    @Test
    public void favourites() {
        // update_favorite_food adds or removes one food id; two adds give two favourites.
        assertFalse(u.check_favorite_food(4));
        u.update_favorite_food(4, true);
        u.update_favorite_food(2, true);
        assertTrue(u.check_favorite_food(4));
        assertEquals(2, u.get_favorite_foods().size());
        // The name filter "سی" matches only the apple, id 4.
        assertEquals(4, u.get_favorite_foods("سی").get(0).getId().longValue());
        u.update_favorite_food(4, false);
        assertFalse(u.check_favorite_food(4));
        // Removing the apple leaves cheese, id 2, as the only favourite.
        assertEquals(2, u.get_favorite_foods().get(0).getId().longValue());
        assertEquals(1, u.get_favorite_foods().size());
    }

    @Test
    public void deleteHistoryKeepsUser() {
        String d = u.getUser_date();
        u.insert_food_log(food(1, 1, false, 1, 0));
        exercise(2, 10);
        u.insert_note("n", d);
        u.insert_regimes(new Gson().fromJson("{\"regimes\":[{\"week\":1,\"day\":\"شنبه\",\"meal\":\"شام\",\"food_id\":3,"
                + "\"size\":1}]}", RespoRegime.class).getRegimes());
        // The week regime counter is set to 2 so its reset can be checked.
        u.setUser_week_regime_count(2);
        assertTrue(u.delete_history());
        // Logs, notes, regimes and the regime counter are all cleared, while the user row and the
        // food catalogue stay.
        assertEquals(0, u.get_count_logs());
        assertTrue(u.get_food_logs(d).isEmpty());
        assertTrue(u.get_exercise_logs(d).isEmpty());
        assertEquals("", u.get_note(d));
        assertTrue(u.get_regime(1, 1, 3).isEmpty());
        assertEquals(0, u.getUser_week_regime_count());
        assertEquals(1, u.get_list_user().size());
        assertEquals(4, u.get_foods().size());
    }

    @Test
    public void bmrWithAndWithoutGoal() {
        Formulas f = Formulas.getInstance(RuntimeEnvironment.getApplication());
        // Re-registering replaces the setUp user with a 90 kg, 180 cm male at activity level 2.
        register("male", 180, 90, 2, "1360/1/1");
        int age = f.getAge("1360/1/1");
        assertEquals(f.getBMR("male", 90, 180, age, 2), u.getBMR());
        // (10 * 90 + 6.25 * 180 - 5 * age + 5) * 1.55
        assertEquals(Math.round((2030 - 5 * age) * 1.55), u.getBMR(), 1);
        u.update_user_goal_weight(3); // 500 g a week: 500 * 500 * 2.2 / 1000 = 550 kcal less a day
        // Goal value 3 subtracts 550 kcal from Formulas' BMR.
        assertEquals(f.getBMR("male", 90, 180, age, 2) - 550, u.getBMR());

        register("female", 165, 70, 0, "1370/5/12");
        age = f.getAge("1370/5/12");
        assertEquals(f.getBMR("female", 70, 165, age, 0), u.getBMR());
        // update_user_weight feeds the new 80 kg into the BMR.
        u.update_user_weight(80);
        assertEquals(f.getBMR("female", 80, 165, age, 0), u.getBMR());
        // Goal value 5 takes 1100 kcal off, but the result is held at no less than 1100.
        u.update_user_goal_weight(5);
        assertEquals(Math.max(1100, f.getBMR("female", 80, 165, age, 0) - 1100), u.getBMR());
    }

    @Test
    public void updateUserWeightLogsTheDay() {
        String d1 = u.getUser_date();
        // Saving a weight sets the last weight and creates the day's DailyLog with zero calories
        // and protein, the new weight and the selected JDN.
        assertTrue(u.update_user_weight(68));
        assertEquals(68, u.get_user().getLast_weight(), 0);
        assertEquals(68, u.get_current_weight(d1), 0);
        log(d1, 0, 0);
        assertEquals(u.getUser_date_jdn(), u.get_log(d1).getDate_jdn());

        String d2 = day(1);
        // The day before has no log, yet get_current_weight reports the 68 kg saved on the later
        // day.
        assertEquals(68, u.get_current_weight(d2), 0);
        u.insert_food_log(food(1, 1, false, 2, 0));
        // That day already has a log from the two-glass milk row, so the weight goes into it:
        // still one row, now 69 kg, keeping its 200 kcal and 16 g, and the other day's 68 kg is
        // untouched.
        assertTrue(u.update_user_weight(69));
        assertEquals(1, u.get_daily_log(d2).size());
        assertEquals(69, u.get_log(d2).getWeight(), 0);
        log(d2, 200, 16);
        assertEquals(68, u.get_log(d1).getWeight(), 0);
    }

    @Test
    public void ageTurnsOnTheBirthday() {
        Formulas f = Formulas.getInstance(RuntimeEnvironment.getApplication());
        CalenderTool c = new CalenderTool();
        // Birth dates thirty years before today and before tomorrow, built from the current
        // Iranian date fields.
        String today = (c.getIranianYear() - 30) + "/" + c.getIranianMonth() + "/" + c.getIranianDay();
        c.nextDay();
        String tomorrow = (c.getIranianYear() - 30) + "/" + c.getIranianMonth() + "/" + c.getIranianDay();
        // Both Formulas and Utils count the year on the birthday itself: 30 when it is today, 29
        // when it is tomorrow.
        assertEquals(30, f.getAge(today));
        assertEquals(30, u.getAge(today));
        assertEquals(29, f.getAge(tomorrow));
        assertEquals(29, u.getAge(tomorrow));
    }

    @Test
    public void dateTitleInPersianDigitsAndMonthDays() {
        PersianDate d = u.getToday();
        // getToday()'s PersianDate is overwritten with fixed fields so the title is known: day,
        // month name and year in Persian digits.
        d.setYear(1403);
        d.setMonth(1);
        d.setDayOfMonth(5);
        assertEquals("۵ فروردین ۱۴۰۳", u.dateToString(d));
        // getDays(0) returns at least 29 entries.
        assertTrue(u.getDays(0).size() >= 29);
    }
}
