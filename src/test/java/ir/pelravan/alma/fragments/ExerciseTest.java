package ir.pelravan.alma.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.VideoView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import ir.pelravan.alma.App;
import ir.pelravan.alma.Backend;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.DailyLog;
import ir.pelravan.alma.models.ExerciseLog;
import ir.pelravan.alma.models.User;
import ir.pelravan.alma.util.IabHelper;
import ir.pelravan.alma.utils.Utils;
import ir.pelravan.alma.views.activities.ConfigActivity;
import ir.pelravan.alma.views.activities.MainActivity;
import ir.pelravan.alma.views.activities.VideoPlayerActivity;

/** Exercise page (2): search or category -> minutes sheet -> log; workouts download, play or ask to buy. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    Backend b;
    Application app;
    Utils utils;
    MainFragment page;

    @Before
    public void setUp() throws Exception {
        // Must run before Utils.getInstance, or the singleton stays bound to the previous test's
        // App and its database.
        Backend.resetStatics();
        b = new Backend();
        app = RuntimeEnvironment.getApplication();
        // a normal permission: granted at install on a device
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ((App) app).getDaoSession().getUserDao().insert(new User(null, "Ali", "male", 175, 80, 1, 0, "1370/6/12", 80, false));
        utils = Utils.getInstance(app);
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // The catalogue download runs asynchronously, so the test polls until a database version
        // has been stored.
        config.findViewById(R.id.action_help).performClick();
        config.findViewById(R.id.action_check_update_db).performClick();
        waitFor(() -> utils.get_db_version() > 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_exercise);
        idle();
        // The exercise page is registered under the tag page2 once its bottom-navigation item is
        // selected.
        page = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("page2");
        // Discards activities started during setup, so each test's getNextStartedActivity sees
        // only what the test itself caused.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        // testPaid is static and outlives the test, so it is cleared here even when an assertion
        // failed.
        setPaid(false);
        b.stop();
    }

    static void setPaid(boolean paid) throws Exception {
        Field f = IabHelper.class.getDeclaredField("testPaid");
        f.setAccessible(true);
        f.set(null, paid);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times, 100 ms apart, then idles once more so work posted by the last
     * background result also runs. The loop does not fail on timeout, so callers assert
     * afterwards.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        idle();
    }

    /** The tab holding ExerciseList(index): tabs are workouts, categories, search. */
    View tab(int index) {
        ((ViewPager) page.getView().findViewById(R.id.view_pager)).setCurrentItem(2 - index);
        idle();
        // The pager keeps several child fragments alive, so the right one is found by its index
        // argument, not by position.
        for (Fragment f : page.getChildFragmentManager().getFragments())
            if (f.getArguments().getInt("index") == index)
                return f.getView();
        throw new AssertionError("no tab " + index);
    }

    /** Drags the picker until it shows the value; returns the sheet's calorie text. */
    static String minutes(View sheet, int value) {
        NumberPicker np = (NumberPicker) sheet.findViewById(R.id.min_value);
        // Scrolls 8 pixels per step, up or down depending on which side of the target the picker
        // is, for at most 2000 steps. The assert catches a target the picker never reached.
        for (int i = 0; i < 2000 && np.getValue() != value; i++)
            np.scrollBy(0, np.getValue() > value ? 8 : -8);
        assertEquals(value, np.getValue());
        return ((TextView) sheet.findViewById(R.id.tv_burner_calorie)).getText().toString();
    }

    static String customToast() {
        // The app shows its own toast layout, so the text is read from the view's text field
        // rather than from the toast's plain message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    float dayCalorie() {
        List<DailyLog> logs = utils.get_daily_log(utils.getUser_date());
        // Also proves that saving merges into one daily row for the date instead of adding a row
        // per entry.
        assertEquals(1, logs.size());
        return logs.get(0).getCalorie();
    }

    @Test
    public void searchMinutesSaveLogsExercise() {
        View search = tab(0);
        EditText in = search.findViewById(R.id.input_search);
        in.setText("دو");
        idle();
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.rv_exercise);
        // A single letter shows nothing, and going back to two letters restores the single match.
        in.setText("د");
        idle();
        assertEquals(0, rv.getChildCount());
        in.setText("دو");
        idle();
        assertEquals(1, rv.getChildCount());
        assertEquals("دویدن", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.root).performClick();
        idle();
        BottomSheetLayout bs = (BottomSheetLayout) search.findViewById(R.id.bottomsheet);
        View sheet = bs.getSheetView();
        // The burnt calories are linear in minutes for this exercise: 30 minutes give 330 and 20
        // give 220, so 11 per minute. The value saved is the one last picked.
        assertTrue(minutes(sheet, 30).endsWith("330"));
        assertTrue(minutes(sheet, 20).endsWith("220"));
        sheet.findViewById(R.id.save).performClick();
        idle();
        // A null sheet view means saving closed the sheet.
        assertNull(bs.getSheetView());
        assertEquals("ورزش به لیست گزارش افزوده شد", customToast());
        List<ExerciseLog> logs = utils.get_exercise_logs(utils.getUser_date());
        assertEquals(1, logs.size());
        assertEquals(2L, (long) logs.get(0).getExercise_id());
        assertEquals(20, logs.get(0).getMin());
        // Burnt calories are stored as a negative day total, while the day's weight comes from the
        // user row inserted in setup.
        assertEquals(-220f, dayCalorie(), 0.01);
        assertEquals(80f, utils.get_daily_log(utils.getUser_date()).get(0).getWeight(), 0.01);
    }

    @Test
    public void twoExercisesFromCategoriesAddUpOnTheDay() {
        ExpandableListView list = (ExpandableListView) tab(1).findViewById(R.id.expandableListView);
        // swimming (MET 6) is the only one in the third category; running (MET 8) is second in the first
        int[][] picks = {{2, 0, 15, 135}, {0, 1, 10, 245}};
        for (int[] p : picks) {
            list.expandGroup(p[0]);
            idle();
            int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(p[0], p[1]));
            list.performItemClick(null, flat, 0);
            idle();
            // The sheet is looked up again each round because the tab view is fetched afresh.
            View sheet = ((BottomSheetLayout) tab(1).findViewById(R.id.bottomsheet)).getSheetView();
            minutes(sheet, p[2]);
            sheet.findViewById(R.id.save).performClick();
            idle();
            assertEquals(-p[3], dayCalorie(), 0.01);
        }
        assertEquals(2, utils.get_exercise_logs(utils.getUser_date()).size());
        // get_use_exercise reports the burnt total as a positive number, while the daily log holds
        // it negated.
        assertEquals(245f, utils.get_use_exercise(), 0.01);
    }

    ExpandableListView workouts() {
        // Both groups are expanded so that child 0 of group 1 has a flat position to click.
        ExpandableListView list = (ExpandableListView) tab(2).findViewById(R.id.expandableListView);
        list.expandGroup(0);
        list.expandGroup(1);
        idle();
        return list;
    }

    /** Clicks child 0 of the group: 0 is the free group, 1 the paid muscle-building one. */
    static void click(ExpandableListView list, int group) {
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        idle();
    }

    @Test
    public void freeWorkoutDownloadsThenPlays() throws Exception {
        click(workouts(), 0);
        // The video is downloaded first, and the player starts only after the download completes.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The file name is the workout id, and the downloaded copy must match byte for byte the
        // stub served from the data directory.
        assertEquals("1", intent.getStringExtra("file_name"));
        File video = new File(app.getFilesDir(), "1.mp4");
        assertTrue(Files.readAllBytes(video.toPath()).length > 0);
        assertEquals(new String(Files.readAllBytes(new File(b.dataDir, "workouts/stretch.mp4").toPath()), "UTF-8"),
                new String(Files.readAllBytes(video.toPath()), "UTF-8"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void paidGroupAsksToBuyAndMissingVideoTellsUser() throws Exception {
        ExpandableListView list = workouts();
        // The purchase dialog appears whether or not the buy succeeds, and no video starts in
        // either case. Only a successful buy records a value of 3 for workout 1 and leaves workout
        // 2 at 0.
        for (boolean paid : new boolean[]{false, true}) {
            setPaid(paid);
            click(list, 1);
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("برای نمایش باید بسته عضله سازی را خریداری نمایید", d.getContentView().getText().toString());
            d.getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            assertEquals(paid ? "خرید با موفقیت انجام شد" : "پرداخت انجام نشد", ShadowToast.getTextOfLatestToast());
            assertEquals(paid ? 3 : 0, utils.get_pay_workout(1));
            assertEquals(0, utils.get_pay_workout(2));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // bought: now it downloads, but the server has no file for this workout
        ShadowDialog.reset();
        click(list, 1);
        waitFor(() -> "خطا در دریافت ویدیو".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("خطا در دریافت ویدیو", ShadowToast.getTextOfLatestToast());
        // After the failed download, the dialog is dismissed, no player starts and no partial file
        // is left behind.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(app.getFilesDir(), "2.mp4").exists());
    }
}
