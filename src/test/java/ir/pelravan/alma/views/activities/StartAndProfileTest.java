/*
 * Tests the launch path through SplashActivity, RegisterActivity's validation and saving, and
 * WelcomeActivity's BMI display, edit and continue, with Utils holding the single stored user.
 * Tests drive the screens by clicking views and read results from toasts, started-activity intents
 * and Utils. The static helpers fill, next, idle, toast and text are also imported by
 * MainActivityTest. next() pops the next started-activity intent, and open() checks its target and
 * builds that activity from it. setUp resets Backend's static state before taking the Utils
 * instance.
 */
package ir.pelravan.alma.views.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import ir.pelravan.alma.Backend;
import ir.pelravan.alma.App;
import ir.pelravan.alma.R;
import ir.pelravan.alma.models.User;
import ir.pelravan.alma.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class StartAndProfileTest {

    static Intent next() {
        // Returns null when no activity was started, which the tests use to prove a rejected form
        // went nowhere.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the register form; null leaves a field as it is. */
    static void fill(Activity a, int sex, String name, String stature, String weight) {
        // A sex of 0 skips the click. Register is clicked every time, so each call is one form
        // submission.
        if (sex != 0) a.findViewById(sex).performClick();
        if (name != null) ((EditText) a.findViewById(R.id.input_name)).setText(name);
        if (stature != null) ((EditText) a.findViewById(R.id.input_stature)).setText(stature);
        if (weight != null) ((EditText) a.findViewById(R.id.input_weight)).setText(weight);
        a.findViewById(R.id.register).performClick();
    }

    static String toast() {
        // Reads R.id.text from the toast's custom view, so it fits only toasts shown with that
        // layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    static void idle(int seconds) {
        // The paused main looper only runs delayed work, such as the gauge animation, when its
        // clock is advanced like this.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    Utils utils;

    @Before
    public void setUp() throws Exception {
        Backend.resetStatics();
        utils = Utils.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The next started activity, once the main thread has had the server's answer. */
    static Intent awaitNext() throws InterruptedException {
        // Tries up to 100 times, idling the looper and then sleeping 100 ms, which gives about 10
        // s for the server's answer; returns null if nothing was started.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = next();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void launcherFetchesCatalogueThenOpensRegisterWithoutUserAndMainWithOne() throws Exception {
        Backend backend = new Backend();
        // The server is stopped, so the port in "alma.server" refuses connections. The splash
        // still routes to registration and leaves the database version at 0.
        backend.stop();
        System.setProperty("alma.server", "http://127.0.0.1:" + backend.server.getPort());
        Robolectric.buildActivity(SplashActivity.class).setup(); // no server: it still routes
        assertEquals(RegisterActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(0, utils.get_db_version(), 0);

        backend = new Backend();
        // With the failing server the answer is an error, and the result is the same as with no
        // server.
        Backend.failing();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(RegisterActivity.class.getName(), awaitNext().getComponent().getClassName());
        assertEquals(0, utils.get_db_version(), 0);
        backend.stop();

        backend = new Backend();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Activity register = open(RegisterActivity.class, awaitNext());
            // A working server supplies 6 foods, database version 2 and app version 1, and the
            // encrypted database file is created.
            assertEquals(6, utils.get_foods().size());
            assertEquals(2.0f, utils.get_db_version(), 0);
            assertEquals(1.0f, utils.get_app_version(), 0);
            assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("alma-encrypted").exists());
            fill(register, R.id.ll_female, "Sara", "165", "60");
            assertEquals(WelcomeActivity.class.getName(), next().getComponent().getClassName());
            // A user now exists, so the next launch goes to MainActivity instead of registration.
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void registerChecksEachRuleInOrderThenSavesTheOneUser() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds name, stature, weight and expected toast, checked in rule order. Row 0
        // has no sex chosen; row 1 picks male, so the name rule is next. Stature 139 and 241 are
        // rejected, 240 passes, and 140 passes with weights 39.9 and 140.5 rejected.
        String[][] cases = {
                {"", "", "", "جنسیت انتخاب نشده"},
                {"", "", "", "نام وارد نشده"},
                {"Ali", "", "", "قد وارد نشده"},
                {"Ali", "139", "", "قد وارد شده در محدوده مجاز نیست"},
                {"Ali", "241", "", "قد وارد شده در محدوده مجاز نیست"},
                {"Ali", "240", "", "وزن وارد نشده"},
                {"Ali", "140", "39.9", "وزن وارد شده در محدوده مجاز نیست"},
                {"Ali", "140", "140.5", "وزن وارد شده در محدوده مجاز نیست"}};
        for (int i = 0; i < cases.length; i++) {
            fill(a, i == 1 ? R.id.ll_male : 0, cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(cases[i][3], toast());
            assertNull(next());
        }
        assertTrue(utils.get_list_user().isEmpty());
        // Dragging a picker up by one row (50px here) moves it to the next value.
        a.findViewById(R.id.year).scrollBy(0, -100);
        a.findViewById(R.id.month).scrollBy(0, -150);
        // A null name keeps "Ali" from the last case, and male stays selected from case 1.
        fill(a, 0, null, "175", "70.5");
        open(WelcomeActivity.class, next());
        User user = utils.get_user();
        assertEquals(1, utils.get_list_user().size());
        assertEquals("Ali", user.getName());
        assertEquals("male", user.getSex());
        assertEquals(175, user.getStature());
        assertEquals(70.5f, user.getFirst_weight(), 0);
        assertEquals(70.5f, user.getLast_weight(), 0);
        assertEquals("1372/5/1", user.getDate());
    }

    @Test
    public void welcomeShowsBmiStatusWhenGaugeEndsAndEditPrefills() {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(reg, R.id.ll_male, "Ali", "175", "70");
        Activity welcome = open(WelcomeActivity.class, next());
        // The status stays hidden until the gauge animation ends, four seconds later. 70 / 1.75² =
        // 22.86, in the normal band.
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.tv_title_bmi).getVisibility());
        idle(4);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_title_bmi).getVisibility());
        assertEquals("وزن طبیعی", text(welcome, R.id.tv_status_weight));
        assertEquals("22.86", text(welcome, R.id.tv_status_bmi));
        assertTrue(text(welcome, R.id.tv_user_bmi_detail).contains("بین 67.5 تا 73.0"));

        welcome.findViewById(R.id.btn_edit).performClick();
        Intent edit = next();
        // The edit intent carries "edit", so RegisterActivity opens prefilled; the weight shows as
        // "70.0".
        assertTrue(edit.hasExtra("edit"));
        Activity again = open(RegisterActivity.class, edit);
        assertEquals("Ali", text(again, R.id.input_name));
        assertEquals("175", text(again, R.id.input_stature));
        assertEquals("70.0", text(again, R.id.input_weight));
        assertEquals(1370, ((NumberPicker) again.findViewById(R.id.year)).getValue());
        // BMI exactly 16.5 is the lower bound of underweight.
        fill(again, 0, null, "200", "66");
        assertEquals(1, utils.get_list_user().size());
        Activity boundary = open(WelcomeActivity.class, next());
        idle(4);
        assertEquals("کمبود وزن", text(boundary, R.id.tv_status_weight));
    }

    @Test
    public void welcomeContinueAsksToKeepOrDeleteHistory() {
        Activity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(reg, R.id.ll_female, "Sara", "165", "60");
        Intent toWelcome = next();
        open(WelcomeActivity.class, toWelcome).findViewById(R.id.save).performClick();
        // With no history yet, continue goes straight to MainActivity without asking.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        utils.update_user_weight(61);
        utils.insert_note("note", utils.getUser_date());
        // Once a weight update and a note exist, continue asks whether to keep them. The same
        // intent is reused for both answers: positive keeps the log and note, negative clears
        // both.
        for (DialogAction action : new DialogAction[]{DialogAction.POSITIVE, DialogAction.NEGATIVE}) {
            Activity welcome = open(WelcomeActivity.class, toWelcome);
            welcome.findViewById(R.id.save).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("آیا سوابق و گزارشات ثبت شده حفظ شود ؟", dialog.getContentView().getText().toString());
            assertNull(next());
            dialog.getActionButton(action).performClick();
            assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
            assertTrue(welcome.isFinishing());
            boolean kept = action == DialogAction.POSITIVE;
            assertEquals(kept ? 1 : 0, utils.get_count_logs());
            assertEquals(kept ? "note" : "", utils.get_note(utils.getUser_date()));
        }
    }
}
