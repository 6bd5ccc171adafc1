/*
 * Drives the home page of MainActivity under Robolectric, with a user registered through
 * RegisterActivity before each test and the page's fragment, root view and Utils singleton kept in
 * fields. Helpers click views, read text, log apples straight into Utils and drive the weight
 * ruler and the note dialog, so each test can mix UI actions with checks on what Utils stored. The
 * tests cover day navigation capped at today, the first-run tour, per-day weight and notes, the
 * weekly goal's effect on calories, the date picker's bounds and the seven-day calorie chart.
 * Steps whose effect is posted to the main thread need the looper idled before checking.
 */
package ir.pelravan.alma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;

import org.hogel.android.linechartview.LineChartView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import ir.pelravan.alma.Backend;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.FoodGetter;
import ir.pelravan.alma.models.Respo;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.MainActivity;
import ir.pelravan.alma.views.activities.RegisterActivity;
import ir.pelravan.calendar.CalenderTool;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    MainActivity main;
    MainFragment home;
    View v;
    Utils u;

    /** A stored user (80 kg) through the register screen, then the main screen, which opens on home. */
    @Before
    public void start() throws Exception {
        // Backend's statics are cleared first so state from an earlier test does not leak into
        // this one.
        Backend.resetStatics();
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The sex is chosen before pressing register; the fields give 175 cm and 80 kg, the weight
        // the ruler tests start from.
        reg.findViewById(R.id.ll_male).performClick();
        ((EditText) reg.findViewById(R.id.input_name)).setText("Ali");
        ((EditText) reg.findViewById(R.id.input_stature)).setText("175");
        ((EditText) reg.findViewById(R.id.input_weight)).setText("80");
        reg.findViewById(R.id.register).performClick();
        // MainActivity is built only after registration, so it finds a stored user.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work so the fragment pages are attached before the home fragment is looked
        // up.
        idle();
        // The home page is found by its fragment tag "page4"; its root view backs every click and
        // text helper below.
        home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("page4");
        v = home.getView();
        u = Utils.getInstance(main);
    }

    /**
     * Runs every task queued on the main looper, for steps whose effect is posted rather than done
     * at once.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        v.findViewById(id).performClick();
    }

    String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds the text tv_date shows for a day (weekday name, day of month, month name,
     * space-separated), so tests can compare against any CalenderTool day.
     */
    static String label(CalenderTool d) {
        return d.getWeekDayStr() + " " + d.getIranianDay() + " " + d.getIranianMonthStr();
    }

    /**
     * The app's toasts use a custom view, so the message is read from its R.id.text view.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /** The food catalogue as the settings download stores it. */
    void foods() throws Exception {
        // The file is read as UTF-8 relative to the test working directory; it must hold food id
        // 4, the apple, for eat() to count 95 kcal each.
        Respo r = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/catalogue.json")), "UTF-8"), Respo.class);
        u.insert_foods(r.getFoods(), r.getCategories(), r.getMeasures(), r.getExercises(), r.getExerciseCategories(),
                r.getWorkouts(), r.getWorkoutCategories(), r.getApp_version(), r.getDb_version());
    }

    /** Apples (95 kcal each) on the selected day, logged as the add-food screen does. */
    void eat(int apples) {
        ArrayList<FoodGetter> items = new ArrayList<>();
        // Food id 4, meal 1, unit-based (gram flag 0), amount equal to the apple count, dated with
        // the day the page currently has selected in Utils.
        items.add(new FoodGetter(4, u.get_user().getId(), u.getUser_date_jdn(), 0, 0, apples, 1, 0, u.getUser_date(), 0, 0));
        u.insert_food_log(items);
    }

    /** Opens the weight sheet, drags the ruler by steps of 0.1 kg (8 px each) and saves. */
    View weight(int steps) {
        click(R.id.fb_add_weight);
        View sheet = ((BottomSheetLayout) v.findViewById(R.id.bottomsheet)).getSheetView();
        View ruler = sheet.findViewById(R.id.rulerView_weight);
        long t = SystemClock.uptimeMillis();
        // A down at x 200 then a move to 200 - 8 * steps: positive steps drag left and add weight,
        // so weight(5) from 80 kg reads 80.5 and weight(-2) after it gives 80.3.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200 - 8 * steps, 10, 0));
        // Saving also closes the sheet; the returned view stays readable for the tests.
        sheet.findViewById(R.id.save_weight).performClick();
        return sheet;
    }

    /**
     * Opens the note dialog for the selected day and returns it as the latest dialog shown.
     */
    MaterialDialog note() {
        click(R.id.fb_add_note);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static EditText noteText(MaterialDialog d) {
        return d.getCustomView().findViewById(R.id.et_note);
    }

    @Test
    public void daysMoveButNeverPastToday() throws Exception {
        foods();
        // With no goal set, BMR is the budget the status shows on a day with nothing eaten,
        // printed with ".0".
        int bmr = u.getBMR();
        CalenderTool day = new CalenderTool();
        String today = label(day);
        assertEquals(today, text(R.id.tv_date));
        assertEquals(bmr + ".0", text(R.id.tv_status_calorie));
        // On today the next arrow does nothing: both the label and the stored user date stay at
        // today.
        click(R.id.ll_next);
        assertEquals(today, text(R.id.tv_date));
        assertEquals(day.getIranianDate(), u.getUser_date());

        click(R.id.ll_prev);
        day.previousDay();
        assertEquals(label(day), text(R.id.tv_date));
        // A day without a log shows the "not recorded" title.
        assertEquals("ثبت نشده", text(R.id.tv_title_calorie));
        // Two apples on yesterday: 2 * 95 = 190 kcal, which only yesterday's status subtracts.
        eat(2);
        click(R.id.ll_next);
        assertEquals(today, text(R.id.tv_date));
        assertEquals(bmr + ".0", text(R.id.tv_status_calorie));
        click(R.id.ll_prev);
        // Back on yesterday the status is bmr - 190 and the title switches to remaining calories,
        // showing the log is tied to its day.
        assertEquals((bmr - 190) + ".0", text(R.id.tv_status_calorie));
        assertEquals("کالری مانده", text(R.id.tv_title_calorie));
        assertEquals(day.getIranianDate(), u.getUser_date());

        // One more step back, then action_today jumps straight to today from whichever day is
        // shown.
        click(R.id.ll_prev);
        click(R.id.action_today);
        assertEquals(today, text(R.id.tv_date));
        assertEquals(bmr + ".0", text(R.id.tv_status_calorie));
    }

    @Test
    public void tourWalksItsStepsOnce() {
        // The tour sits as an extra child of the window's decor view, so counting children tells
        // whether it is up.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int shown = decor.getChildCount();
        // Nine taps on the decor's last child; the count is checked before each tap, so the
        // overlay must stay up through the first eight.
        for (int i = 0; i < 9; i++) {
            assertEquals(shown, decor.getChildCount());
            long t = SystemClock.uptimeMillis();
            decor.getChildAt(shown - 1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        // The overlay is removed only after posted work runs, leaving one child fewer.
        idle();
        assertEquals(shown - 1, decor.getChildCount());
        // Finishing the tour leaves the floating action menu open and turns off the stored help
        // flag.
        assertTrue(((FloatingActionMenu) v.findViewById(R.id.menu)).isOpened());
        assertFalse(u.get_show_help());
        // A second MainActivity reads that flag and adds no tour overlay.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(shown - 1, ((ViewGroup) again.getWindow().getDecorView()).getChildCount());
    }

    @Test
    public void weightAndNoteAreKeptPerDay() {
        String today = u.getUser_date();
        // Plus 5 steps from 80 kg saves 80.5 kg to today's daily log and to the user's last
        // weight, and the sheet is gone from the layout.
        View sheet = weight(5);
        assertNull(((BottomSheetLayout) v.findViewById(R.id.bottomsheet)).getSheetView());
        assertEquals("80.5 کیلوگرم", ((TextView) sheet.findViewById(R.id.tv_current_weight)).getText().toString());
        assertEquals(80.5f, u.get_daily_log(today).get(0).getWeight(), 0);
        assertEquals(80.5f, u.get_user().getLast_weight(), 0);
        // The ruler starts at the saved 80.5, so -2 steps give 80.3, and the same day's log row is
        // updated rather than a second added.
        weight(-2);
        assertEquals(1, u.get_daily_log(today).size());
        assertEquals(80.3f, u.get_daily_log(today).get(0).getWeight(), 0);
        MaterialDialog d = note();
        noteText(d).setText("today");
        // Positive saves the note and closes the dialog.
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(d.isShowing());

        click(R.id.ll_prev);
        String yesterday = u.getUser_date();
        // Yesterday's ruler starts at 80.3, so -3 steps give 80.0; today's log keeps 80.3, while
        // the user's last weight follows the latest save, not the latest day.
        weight(-3);
        assertEquals(80.0f, u.get_daily_log(yesterday).get(0).getWeight(), 0);
        assertEquals(80.3f, u.get_daily_log(today).get(0).getWeight(), 0);
        assertEquals(80.0f, u.get_user().getLast_weight(), 0);
        d = note();
        // The dialog shows the selected day's date and an empty field for a day without a note.
        assertEquals(u.getDateStr(yesterday), ((TextView) d.getCustomView().findViewById(R.id.tv_date)).getText().toString());
        assertEquals("", noteText(d).getText().toString());
        noteText(d).setText("yesterday");
        d.getActionButton(DialogAction.POSITIVE).performClick();

        // Reopening on each day shows that day's saved text, so notes are stored per date.
        click(R.id.action_today);
        assertEquals("today", noteText(note()).getText().toString());
        click(R.id.ll_prev);
        assertEquals("yesterday", noteText(note()).getText().toString());
    }

    @Test
    public void weeklyGoalLowersTheDailyCalories() {
        int bmr = u.getBMR();
        click(R.id.action_goal_weight);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The goal dialog lists five choices; positive with none selected shows a "choose a value"
        // toast and leaves the stored goal at 0.
        assertEquals(5, d.getItems().size());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("یک مقدار انتخاب کنید", toast());
        assertEquals(0, u.get_value_select_goal());

        click(R.id.action_goal_weight);
        d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // List index 2 is stored as goal value 3, one above the index; the 550 kcal cut matches
        // the one UtilsTest checks for value 3.
        d.setSelectedIndex(2);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        // 500 g a week: 500 * 500 * 2.2 / 1000 = 550 kcal less a day
        assertEquals((bmr - 550) + ".0", text(R.id.tv_status_calorie));
        assertEquals(3, u.get_value_select_goal());

        click(R.id.action_goal_weight);
        d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Reopening preselects index 2 from the stored value, and picking index 0 restores the
        // plain BMR budget.
        assertEquals(2, d.getSelectedIndex());
        d.setSelectedIndex(0);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(bmr + ".0", text(R.id.tv_status_calorie));
    }

    @Test
    public void datePickerMovesTheDayUpToToday() {
        // Two steps back, so the picker opens on the day two days ago.
        click(R.id.ll_prev);
        click(R.id.ll_prev);
        CalenderTool day = new CalenderTool();
        day.previousDay(2);
        // The picker opens on the shown day; OK keeps it (months go out 0-based and come back).
        click(R.id.tv_date);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(label(day), text(R.id.tv_date));
        assertEquals(day.getIranianDate(), u.getUser_date());

        // The picker fragment is found by its tag so onDateSet can be called directly with any
        // date.
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // 38 more days back makes 40 days before today; the page moves label and stored date
        // there, and the next arrow then steps one day forward from it.
        day.previousDay(38);
        // onDateSet takes a 0-based month, so the Iranian month is passed less one.
        home.onDateSet(picker, day.getIranianYear(), day.getIranianMonth() - 1, day.getIranianDay());
        assertEquals(label(day), text(R.id.tv_date));
        assertEquals(day.getIranianDate(), u.getUser_date());
        click(R.id.ll_next);
        day.nextDay();
        assertEquals(label(day), text(R.id.tv_date));

        CalenderTool tomorrow = new CalenderTool();
        tomorrow.nextDay();
        // Tomorrow is refused with the "date range not allowed" toast, and the page keeps the
        // earlier day.
        home.onDateSet(picker, tomorrow.getIranianYear(), tomorrow.getIranianMonth() - 1, tomorrow.getIranianDay());
        assertEquals("محدوده تاریخ انتخاب شده مجاز نیست", toast());
        assertEquals(label(day), text(R.id.tv_date));
        assertEquals(day.getIranianDate(), u.getUser_date());
    }

    @Test
    public void chartShowsTheLastSevenDaysWithCalories() throws Exception {
        foods();
        // today 1 apple, yesterday 2, ... seven days ago 8; three days ago only a weight
        for (int i = 0; i < 8; i++) {
            if (i == 3) {
                // Three days back a weight of 80.1 kg is saved instead of food, so that day has a
                // log without calories.
                weight(1);
            } else {
                eat(i + 1);
            }
            click(R.id.ll_prev);
        }
        // Back on today, the chart covers the window ending today.
        click(R.id.action_today);
        Object chart = ((ViewGroup) v.findViewById(R.id.chart_container)).getChildAt(0);
        // LineChartView keeps its points in a private field, read here by reflection; each point's
        // y is one day's calories.
        Field f = LineChartView.class.getDeclaredField("points");
        f.setAccessible(true);
        List<Long> calories = new ArrayList<>();
        for (Object p : (List<?>) f.get(chart)) {
            calories.add(((LineChartView.Point) p).getY());
        }
        // Oldest first: six, five, four and two days back, yesterday and today at 95 kcal per
        // apple; the weight-only day has no point, and the eight-apple day, seven days back, falls
        // outside the window.
        assertEquals("[665, 570, 475, 285, 190, 95]", calories.toString());
    }
}
