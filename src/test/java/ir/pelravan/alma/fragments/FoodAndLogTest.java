package ir.pelravan.alma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ir.pelravan.alma.Backend;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.ExerciseGetter;
import ir.pelravan.alma.models.FoodLog;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.AddFoodLogActivity;
import ir.pelravan.alma.views.activities.ConfigActivity;
import ir.pelravan.alma.views.activities.EditFoodLogActivity;
import ir.pelravan.alma.views.activities.MainActivity;
import ir.pelravan.alma.views.activities.RegisterActivity;

/** Food page (search, categories, favourites, meal dialog, AddFoodLogActivity) and logs page. */
@RunWith(RobolectricTestRunner.class)
public class FoodAndLogTest {
    Backend backend;
    Utils utils;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears the Utils and Formulas singletons and the paid flag left by an earlier test
        // before anything calls Utils.getInstance.
        Backend.resetStatics();
        backend = new Backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Registering through the UI stores the user with weight 70, and later food and exercise
        // logs attach to that user.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.findViewById(R.id.ll_male).performClick();
        ((EditText) r.findViewById(R.id.input_name)).setText("Ali");
        ((EditText) r.findViewById(R.id.input_stature)).setText("175");
        ((EditText) r.findViewById(R.id.input_weight)).setText("70");
        r.findViewById(R.id.register).performClick();
        Robolectric.buildActivity(ConfigActivity.class).setup().get().findViewById(R.id.action_check_update_db).performClick();
        utils = Utils.getInstance(RuntimeEnvironment.getApplication());
        // The catalogue arrives asynchronously; polling stops once foods appear or after about ten
        // seconds, and the stub data holds exactly six foods.
        for (int i = 0; i < 100 && utils.get_foods().isEmpty(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertEquals(6, utils.get_foods().size());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops any activity started during setup, so next() returns only what a test itself
        // triggered.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Turns a picker as a user's scroll does, listener included. */
    static void pick(NumberPicker p, int value) throws Exception {
        // NumberPicker keeps this method private, so reflection is used; passing true makes it
        // report the change the same way a scroll would.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(p, value, true);
        idle();
    }

    static void pick(Activity a, int id, int value) throws Exception {
        pick((NumberPicker) a.findViewById(id), value);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    MainFragment page(int nav) {
        main.findViewById(nav).performClick();
        idle();
        // The food page is registered as page3 and every other page asked for here as page1.
        return (MainFragment) main.getSupportFragmentManager().findFragmentByTag(nav == R.id.nav_food ? "page3" : "page1");
    }

    static View row(View root, int rv, int i) {
        return ((RecyclerView) root.findViewById(rv)).getChildAt(i);
    }

    static int rows(View root, int rv) {
        return ((RecyclerView) root.findViewById(rv)).getChildCount();
    }

    /** Answers the latest dialog: ticks its box if asked, picks an item if given, confirms. */
    static MaterialDialog answer(int item, boolean toggleFavourite) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (toggleFavourite) d.findViewById(com.afollestad.materialdialogs.R.id.md_promptCheckbox).performClick();
        // A negative item skips picking, which for the meal dialog leaves the dialog open; a
        // confirm dialog without a list is then just accepted.
        if (item >= 0) d.getRecyclerView().getChildAt(item).performClick();
        d.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return d;
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    AddFoodLogActivity add(long food, int meal) {
        // The food id travels as a string extra and the meal as an int.
        return open(AddFoodLogActivity.class, new Intent().putExtra("food_id", String.valueOf(food)).putExtra("meal_food", meal));
    }

    List<FoodLog> logs() {
        return utils.get_food_logs(utils.getUser_date());
    }

    float dayCalorie() {
        return utils.get_log(utils.getUser_date()).getCalorie();
    }

    @Test
    public void searchPickMealAndLogFood() throws Exception {
        // Position 2 of the food pager is the search tab.
        FoodList search = (FoodList) page(R.id.nav_food).adapter_foods.getItem(2);
        ((EditText) search.getView().findViewById(R.id.input_search)).setText("نا");
        idle();
        row(search.getView(), R.id.rv_foods, 0).performClick();
        idle();
        // Meal item 1 in the dialog becomes meal 2 in the intent, and the activity title then
        // shows that meal and the food.
        answer(1, false);
        Intent i = next();
        assertEquals(2, i.getIntExtra("meal_food", 0));
        AddFoodLogActivity add = open(AddFoodLogActivity.class, i);
        assertEquals("ناهار » نان سنگک", text(add, R.id.tv_meal_food));
        // In gram mode picker value 16 stores a size of 150 grams. This food gives 390 calories,
        // so 260 per 100 grams.
        pick(add, R.id.unit_value, 16);
        assertEquals("کالری : 390.0", text(add, R.id.tv_calorie));
        add.findViewById(R.id.add_food).performClick();
        assertTrue(add.isFinishing());
        FoodLog log = logs().get(0);
        assertEquals(3, log.getFood_id());
        assertEquals(2, log.getMeal_id());
        assertEquals(150, log.getSize());
        assertTrue(log.getIs_gram());
        // The day's calorie total equals this single entry.
        assertEquals(390, dayCalorie(), 0);
    }

    @Test
    public void editOneMealDeleteAnother() throws Exception {
        AddFoodLogActivity a = add(6, 1);
        // Picker value 1 on the unit picker switches from grams to whole units. Unit picker 3 then
        // gives 300 calories for this food, meaning 2 units at 150 each.
        pick(a, R.id.unit, 1);
        pick(a, R.id.unit_value, 3);
        a.findViewById(R.id.add_food).performClick();
        a = add(3, 3);
        // Value 11 in gram mode gives 260 calories for food 3, so 100 grams.
        pick(a, R.id.unit_value, 11);
        a.findViewById(R.id.add_food).performClick();
        assertEquals(300 + 260, dayCalorie(), 0);

        LogList food = page(R.id.nav_logs).adapter_food_logs.getItem(1);
        assertEquals(1, rows(food.getView(), R.id.rv_sobhane));
        assertEquals(1, rows(food.getView(), R.id.rv_sham));
        // Tapping a breakfast row starts EditFoodLogActivity with the stored entry preloaded.
        row(food.getView(), R.id.rv_sobhane, 0).performClick();
        EditFoodLogActivity e = open(EditFoodLogActivity.class, next());
        assertEquals("صبحانه » مرغ آب پز", text(e, R.id.tv_meal_food));
        assertEquals("کالری : 300.0", text(e, R.id.tv_calorie));
        // The decimal picker adds half a unit, so 2.5 units at 150 give 375. The day total then
        // changes by the difference and no new row is added.
        pick(e, R.id.unit_value_dec, 5);
        assertEquals("کالری : 375.0", text(e, R.id.tv_calorie));
        e.findViewById(R.id.add_food).performClick();
        assertTrue(e.isFinishing());
        assertEquals(375 + 260, dayCalorie(), 0);

        // Deleting asks for confirmation first, and the row disappears only after the dialog is
        // accepted.
        row(food.getView(), R.id.rv_sham, 0).findViewById(R.id.ll_delete).performClick();
        idle();
        answer(-1, false);
        assertEquals(0, rows(food.getView(), R.id.rv_sham));
        assertEquals(1, logs().size());
        // The edited entry keeps its amount of 2.5 units, and the day's protein is 70, matching
        // 2.5 units at 28 each.
        assertEquals(2.5f, logs().get(0).getAmount(), 0);
        assertEquals(375, dayCalorie(), 0);
        assertEquals(70, utils.get_use_protein(), 0);
    }

    @Test
    public void searchNeedsTwoLettersAndCategoriesListTheirFoods() throws Exception {
        MainFragment page = page(R.id.nav_food);
        View v = page.adapter_foods.getItem(2).getView();
        EditText in = v.findViewById(R.id.input_search);
        View holder = v.findViewById(R.id.place_holder);
        // Each pair is {typed text, titles expected in order}. One letter shows no rows and keeps
        // the placeholder visible, while two letters match any title containing them.
        String[][] cases = {{"ن", ""}, {"نا", "نان سنگک"}, {"ن", ""}, {"سی", "سیب"}, {"یر", "شیر کم چرب,پنیر سفید"}};
        for (String[] c : cases) {
            in.setText(c[0]);
            idle();
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < rows(v, R.id.rv_foods); i++)
                shown.append(i > 0 ? "," : "").append(((TextView) row(v, R.id.rv_foods, i).findViewById(R.id.tv_title)).getText());
            assertEquals(c[0], c[1], shown.toString());
            // The placeholder is visible exactly when the expected list is empty.
            assertEquals(c[0], c[1].isEmpty(), holder.getVisibility() == View.VISIBLE);
        }

        ((ViewPager) page.getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        ExpandableListView list = page.adapter_foods.getItem(1).getView().findViewById(R.id.expandableListView);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(1);
        idle();
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
        // The flat position is turned into a child index of the list view by subtracting the first
        // visible position.
        View child = list.getChildAt(pos - list.getFirstVisiblePosition());
        assertEquals("برنج کته", ((TextView) child.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
        idle();
        answer(3, false);
        // Meal item 3 is confirmed, and the started intent carries the food id of the second food
        // in group 1.
        assertEquals("5", next().getStringExtra("food_id"));
    }

    @Test
    public void favouriteBoxAddsToAndRemovesFromFavouritesTab() throws Exception {
        MainFragment page = page(R.id.nav_food);
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        View v = page.adapter_foods.getItem(2).getView();
        ((EditText) v.findViewById(R.id.input_search)).setText("مر");
        idle();
        row(v, R.id.rv_foods, 0).performClick();
        idle();
        // Ticking the box without choosing a meal leaves the dialog open and starts nothing, yet
        // the food is already saved as a favourite.
        assertTrue(answer(-1, true).isShowing());
        assertNull(next());
        answer(0, false);
        assertEquals("6", next().getStringExtra("food_id"));

        pager.setCurrentItem(0, false);
        idle();
        View fav = page.adapter_foods.getItem(0).getView();
        assertEquals(1, rows(fav, R.id.rv_foods));
        assertEquals("مرغ آب پز", ((TextView) row(fav, R.id.rv_foods, 0).findViewById(R.id.tv_title)).getText().toString());
        row(fav, R.id.rv_foods, 0).performClick();
        idle();
        // Opening the favourite again shows the box already checked, and confirming with it
        // unticked removes the favourite.
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).isPromptCheckBoxChecked());
        answer(0, true);
        assertEquals("6", next().getStringExtra("food_id"));
        assertEquals(0, utils.get_favorite_foods().size());
        // The favourites tab refreshes only when revisited, so the pager moves away and back
        // before the empty list is checked.
        pager.setCurrentItem(2, false);
        idle();
        pager.setCurrentItem(0, false);
        idle();
        assertEquals(0, rows(page.adapter_foods.getItem(0).getView(), R.id.rv_foods));
    }

    @Test
    public void gramAndUnitAmounts() throws Exception {
        AddFoodLogActivity a = add(6, 4);
        // Value 21 means 200 grams of this food, giving 330 calories and 62 protein, so 165 and 31
        // per 100 grams.
        pick(a, R.id.unit_value, 21);
        assertEquals("کالری : 330.0", text(a, R.id.tv_calorie));
        assertEquals("پروتئین : 62.0", text(a, R.id.tv_protein));
        pick(a, R.id.unit, 1);
        // Switching to units resets the amount, so the calories drop to 0 until a quantity is
        // picked.
        assertEquals("کالری : 0.0", text(a, R.id.tv_calorie));
        pick(a, R.id.unit_value_dec, 5);
        assertEquals("کالری : 75.0", text(a, R.id.tv_calorie));
        pick(a, R.id.unit_value, 3);
        assertEquals("کالری : 375.0", text(a, R.id.tv_calorie));
        assertEquals("پروتئین : 70.0", text(a, R.id.tv_protein));
        a.findViewById(R.id.add_food).performClick();
        FoodLog log = logs().get(0);
        assertFalse(log.getIs_gram());
        // Stored as size 2 with decimal 5, that is 2.5 units, and only units mode leaves is_gram
        // false.
        assertEquals(2, log.getSize());
        assertEquals(5, log.getDecimal());
        assertEquals(375, utils.get_use_calorie(), 0);
        assertEquals(70, utils.get_use_protein(), 0);

        a = add(4, 1);
        // With the picker untouched, saving is refused and the activity stays open. Picking 6 (50
        // grams) then saves and adds 26 calories.
        a.findViewById(R.id.add_food).performClick();
        assertFalse(a.isFinishing());
        pick(a, R.id.unit_value, 6);
        a.findViewById(R.id.add_food).performClick();
        assertTrue(a.isFinishing());
        assertEquals(375 + 26, dayCalorie(), 0);
    }

    @Test
    public void exerciseEntriesEditMinutesAndDelete() throws Exception {
        for (int[] ex : new int[][]{{2, 30}, {5, 20}}) {
            // Exercise logs are inserted straight through Utils rather than the page. Each call
            // takes a list, so each entry is wrapped in its own single-item list.
            ExerciseGetter g = new ExerciseGetter();
            g.setDate(utils.getUser_date());
            g.setDate_jdn(utils.getUser_date_jdn());
            g.setUser_id(utils.get_user().getId());
            g.setId(ex[0]);
            g.setMin(ex[1]);
            ArrayList<ExerciseGetter> list = new ArrayList<>();
            list.add(g);
            utils.insert_exercise_log(list);
        }
        MainFragment page = page(R.id.nav_logs);
        ((ViewPager) page.getView().findViewById(R.id.view_pager)).setCurrentItem(0, false);
        idle();
        View v = page.adapter_food_logs.getItem(0).getView();
        assertEquals(2, rows(v, R.id.rv_log_exercise));
        row(v, R.id.rv_log_exercise, 0).performClick();
        idle();
        View sheet = ((BottomSheetLayout) v.findViewById(R.id.bottomsheet)).getSheetView();
        NumberPicker minutes = sheet.findViewById(R.id.min_value);
        // The sheet opens with the stored 30 minutes, and 45 minutes at 11 per minute give 495.
        assertEquals(30, minutes.getValue());
        pick(minutes, 45);
        assertEquals("کالری سوزاننده : 495.0", ((TextView) sheet.findViewById(R.id.tv_burner_calorie)).getText().toString());
        sheet.findViewById(R.id.save).performClick();
        idle();
        assertEquals(45, utils.get_exercise_logs(utils.getUser_date()).get(0).getMin());
        // The second entry's 20 minutes count as 180 burnt, so the day holds -(495 + 180).
        assertEquals(-(495 + 180), dayCalorie(), 0);

        // Row 1 is the 20-minute entry, and removing it leaves only the edited 45-minute entry in
        // the day total.
        row(v, R.id.rv_log_exercise, 1).findViewById(R.id.ll_delete).performClick();
        idle();
        answer(-1, false);
        assertEquals(1, rows(v, R.id.rv_log_exercise));
        assertEquals(1, utils.get_exercise_logs(utils.getUser_date()).size());
        assertEquals(-495, dayCalorie(), 0);
    }
}
