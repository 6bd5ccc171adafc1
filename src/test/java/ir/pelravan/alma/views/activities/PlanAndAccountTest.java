/*
 * Tests the diet-plan page (the fragment tagged "page0") and ProfileActivity's login,
 * registration, plan history, plan restore, pack purchase and logout against a local Backend HTTP
 * server. setUp starts a server, runs SplashActivity so the food database is fetched, and
 * registers a female user; tearDown stops the server and resets the statics. Server answers arrive
 * off the main thread, so await polls a condition while idling the paused main looper. The dialog
 * helpers always read the latest MaterialDialog. For error paths, tests call Backend.failing() and
 * later write its returned value back into the "alma.server" system property, so the next retry
 * reaches a working server.
 */
package ir.pelravan.alma.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import ir.pelravan.alma.Backend;
import ir.pelravan.alma.R;
import ir.pelravan.alma.util.IabHelper;
import ir.pelravan.alma.utils.Utils;

/** Diet-plan page (MainFragment 0) and the account screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlanAndAccountTest {
    /**
     * The server for this test. tearDown stops it, and restoreRetriesAfterFailedConnection stops
     * it and replaces it in the middle of the test.
     */
    Backend b;
    Application app;
    Utils utils;

    /**
     * Writes a static field by reflection; the null receiver means only static fields work here.
     */
    static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** A new install: the launcher fetches the food database, then a user registers (55 kg gives a BMR in the plan's first range). */
    @Before
    public void setUp() throws Exception {
        Backend.resetStatics();
        b = new Backend();
        app = RuntimeEnvironment.getApplication();
        // A new install makes the splash fetch the food database and then start RegisterActivity,
        // which next() waits for.
        Robolectric.buildActivity(SplashActivity.class).setup(); // a new install fetches the food database
        Activity r = next(RegisterActivity.class);
        ((EditText) r.findViewById(R.id.input_name)).setText("مریم");
        ((EditText) r.findViewById(R.id.input_stature)).setText("165");
        ((EditText) r.findViewById(R.id.input_weight)).setText("55");
        // 55 kg, 165 cm and female are the data the first plan range depends on, as the Javadoc
        // above says; clicking register stores the user.
        r.findViewById(R.id.ll_female).performClick();
        r.findViewById(R.id.register).performClick();
        utils = Utils.getInstance(app);
        utils.set_show_help(false);
        // Drops the intent that registering queued, so next() in the tests sees only activities
        // the test itself causes.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() throws Exception {
        b.stop();
        Backend.resetStatics();
    }

    /**
     * Makes up to 200 rounds. Each round advances the looper clock 50 ms and then sleeps 20 ms of
     * real time for server threads, so about 4 s of real waiting in all. The final assert fails
     * the test if the condition never holds.
     */
    void await(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue(ok.getAsBoolean());
    }

    static void idle() {
        // The looper is paused under Robolectric, so posted callbacks run only when its clock is
        // moved like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static MaterialDialog dialog() {
        // The cast fails if the latest dialog is not a MaterialDialog. It returns null when no
        // dialog was shown yet.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static String title() {
        MaterialDialog d = dialog();
        // Gives "" rather than null when there is no dialog, it is hidden, or it has no title.
        // That lets await compare titles without null checks while a dialog is still being
        // replaced.
        return d != null && d.isShowing() && d.getTitleView() != null ? d.getTitleView().getText().toString() : "";
    }

    static String content() {
        MaterialDialog d = dialog();
        return d != null && d.isShowing() && d.getContentView() != null ? d.getContentView().getText().toString() : "";
    }

    static void type(int id, String text) {
        ((EditText) dialog().getCustomView().findViewById(id)).setText(text);
    }

    static void ok() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    <T extends Activity> T next(Class<T> c) throws InterruptedException {
        // Waits until some activity was started, pops that intent, checks its target class, and
        // builds the activity from that intent so its extras arrive.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void pick(Activity a, int id, int v) throws Exception {
        // Reaches NumberPicker's private setValueInternal by reflection and passes true as its
        // second argument, instead of scrolling the picker.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(a.findViewById(id), v, true);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Toasts with a custom view carry their text in R.id.text; plain toasts are read through
        // ShadowToast.
        return t.getView() != null ? text(t.getView(), R.id.text) : ShadowToast.getTextOfLatestToast();
    }

    ActivityController<MainActivity> main() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        // Builds MainActivity and switches to the diet page, idling so the page is shown before
        // the caller looks it up.
        mc.get().findViewById(R.id.nav_regimes).performClick();
        idle();
        return mc;
    }

    static View page(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentByTag("page0").getView();
    }

    /**
     * Holds once the latest dialog's content begins with the message shown after a plan has been
     * stored locally.
     */
    static final BooleanSupplier SAVED = () -> content().startsWith("برنامه غذایی شما");

    /** Logged in as check_login stores it; the account screen's restore dialog for the stored plan. */
    ProfileActivity restore() throws Exception {
        // Stores user 1 with its password and mobile, so ProfileActivity loads that account's plan
        // history at once. Clicking the single row leaves the restore dialog open for the caller
        // to confirm.
        utils.setUser_profile(1, "123456", "09121234567");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        RecyclerView history = p.findViewById(R.id.rv_user_regimes);
        await(() -> history.getChildCount() == 1);
        history.getChildAt(0).performClick();
        return p;
    }

    void restored() throws Exception {
        restore();
        ok();
        await(SAVED);
    }

    static String rows(View page, int rv) {
        RecyclerView list = page.findViewById(rv);
        StringBuilder sb = new StringBuilder();
        // Only attached children are read, so the result covers the rows laid out on screen; an
        // empty list gives "".
        for (int i = 0; i < list.getChildCount(); i++)
            sb.append(text(list.getChildAt(i), R.id.tv_title)).append(';');
        return sb.toString();
    }

    @Test
    public void dietPlanReceiveLoginRestore() throws Exception {
        ActivityController<MainActivity> mc = main();
        MainActivity main = mc.get();
        View page = page(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.buy).getVisibility());
        page.findViewById(R.id.ll_tips).performClick();
        idle();
        assertEquals("نکات مهم و ضروری", title());
        ok();
        // The first ok dismisses a notice, and then the login dialog opens. This mobile exists on
        // the server, so the password dialog follows rather than registration.
        page.findViewById(R.id.receive_regimes).performClick();
        idle();
        ok();
        idle();
        assertEquals("ورود / ثبت نام", title());
        type(R.id.et_mobile, "09121234567");
        ok();
        await(() -> title().equals("ورود به حساب"));
        type(R.id.et_pass, "123456");
        ok();
        ProfileActivity profile = next(ProfileActivity.class);
        // MainActivity is stopped while ProfileActivity is on top. restart().resume() below lets
        // the diet page rebuild with the restored plan.
        mc.pause().stop();
        RecyclerView history = profile.findViewById(R.id.rv_user_regimes);
        await(() -> history.getChildCount() == 1);
        assertEquals("بسته برنامه غذایی 2 هفته ای", text(history.getChildAt(0), R.id.tv_title));
        history.getChildAt(0).performClick();
        idle();
        ok();
        await(SAVED);
        profile.findViewById(R.id.action_close).performClick();
        mc.restart().resume();
        idle();
        page = page(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.regimes).getVisibility());
        // A freshly restored plan opens at the first day of week 1 with one row per meal.
        assertEquals("شنبه هفته 1", text(page, R.id.tv_date));
        assertEquals("نان سنگک - 1 کف دست;", rows(page, R.id.rv_sobhane));
        assertEquals("برنج کته - 2 کفگیر;", rows(page, R.id.rv_nahar));
        assertEquals("مرغ آب پز - 100 گرم;", rows(page, R.id.rv_sham));
    }

    @Test
    public void accountRegisterHistoryLogout() throws Exception {
        MainActivity main = main().get();
        page(main).findViewById(R.id.ll_account).performClick();
        ProfileActivity p = next(ProfileActivity.class);
        assertEquals("ورود / ثبت نام", title());
        type(R.id.et_mobile, "09351112233");
        ok();
        // An unknown mobile leads to the registration dialog. Success stores the server's new user
        // id (2) and writes the mobile into the server's users.json.
        await(() -> title().equals("ثبت نام"));
        type(R.id.et_pass, "abcdef");
        type(R.id.et_cf_pass, "abcdef");
        ok();
        await(() -> utils.getUser_id() == 2);
        assertEquals("ثبت نام با موفقیت انجام شد", toast());
        assertTrue(new String(Files.readAllBytes(new File(b.dataDir, "users.json").toPath()), StandardCharsets.UTF_8).contains("09351112233"));
        p.findViewById(R.id.action_close).performClick();
        page(main).findViewById(R.id.ll_account).performClick();
        p = next(ProfileActivity.class);
        RecyclerView history = p.findViewById(R.id.rv_user_regimes);
        // The history loads from the server, so the test waits for the adapter before checking
        // that a new account has no plans.
        await(() -> history.getAdapter() != null);
        assertEquals(0, history.getAdapter().getItemCount());
        p.findViewById(R.id.ll_logout_account).performClick();
        idle();
        ok();
        // Confirming logout closes the screen and clears the stored password.
        assertTrue(p.isFinishing());
        assertNull(utils.getUser_pass());
        assertEquals("شما از حساب خود خارج شدید", toast());
    }

    @Test
    public void mobileCheckAndWrongPassword() throws Exception {
        // With the failing server the first attempt shows the connection error. The property is
        // then restored so the retry, using the same number, reaches the server and the too-short
        // number is rejected.
        String server = Backend.failing();
        Robolectric.buildActivity(ProfileActivity.class).setup();
        type(R.id.et_mobile, "0912");
        ok();
        await(() -> title().equals("خطا در اتصال به سرور"));
        System.setProperty("alma.server", server);
        ok(); // retry with the same number
        await(() -> title().equals("خطا در اطلاعات وارد شده"));
        assertEquals("شماره موبایل باید ۱۱ رقم و با ۰۹ شروع شود", content());
        ok();
        assertEquals("ورود / ثبت نام", title());
        type(R.id.et_mobile, "09121234567");
        ok();
        await(() -> title().equals("ورود به حساب"));
        type(R.id.et_pass, "654321");
        ok();
        // A wrong password keeps the password dialog open and stores no password.
        await(() -> content().equals("رمز عبور اشتباه است"));
        ok();
        assertEquals("ورود به حساب", title());
        assertNull(utils.getUser_pass());
    }

    @Test
    public void planRegisterNewMobileMismatchedConfirmation() throws Exception {
        MainActivity main = main().get();
        page(main).findViewById(R.id.receive_regimes).performClick();
        ok();
        // Same retry pattern as above, but entered from the diet page, with a number the server
        // does not know.
        String server = Backend.failing();
        type(R.id.et_mobile, "09350000000");
        ok();
        await(() -> title().equals("خطا در اتصال به سرور"));
        System.setProperty("alma.server", server);
        ok(); // retry with the same number
        await(() -> title().equals("ثبت نام"));
        type(R.id.et_pass, "abcdef");
        type(R.id.et_cf_pass, "abcdeg");
        ok();
        // Mismatched confirmation shows an error and keeps the registration dialog; a matching
        // pair then registers and opens ProfileActivity.
        await(() -> content().equals("رمز عبور و تکرار آن یکسان نیستند"));
        ok();
        assertEquals("ثبت نام", title());
        type(R.id.et_pass, "abcdef");
        type(R.id.et_cf_pass, "abcdef");
        ok();
        next(ProfileActivity.class);
        assertEquals("09350000000", utils.getUser_mobile());
    }

    @Test
    public void packPurchaseEndsUnpaid() throws Exception {
        ProfileActivity p = restore();
        ok();
        await(SAVED);
        for (boolean paid : new boolean[]{false, true}) {
            set(IabHelper.class, "testPaid", paid);
            p.findViewById(R.id.add_pack).performClick();
            await(() -> dialog().isShowing() && dialog().getItems() != null);
            // The purchase dialog lists five packs; the first is selected.
            assertEquals(5, dialog().getItems().size());
            dialog().setSelectedIndex(0);
            ok();
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(paid ? "خطا در تایید اعتبار خرید" : "پرداخت انجام نشد", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // plans.json still holds only the one restored plan after both attempts.
        assertEquals(1, new Gson().fromJson(new String(Files.readAllBytes(new File(b.dataDir, "plans.json").toPath()),
                StandardCharsets.UTF_8), Object[].class).length);
    }

    @Test
    public void planDayNavigationAcrossWeeks() throws Exception {
        restored();
        View page = page(main().get());
        View prev = page.findViewById(R.id.ll_prev), next = page.findViewById(R.id.ll_next);
        // Going back from the first day stays on Saturday of week 1.
        prev.performClick();
        idle();
        assertEquals("شنبه هفته 1", text(page, R.id.tv_date));
        next.performClick();
        next.performClick();
        idle();
        assertEquals("دوشنبه هفته 1", text(page, R.id.tv_date));
        assertEquals("", rows(page, R.id.rv_nahar));
        // Five more days after Monday reach Saturday of week 2 (7 days per week), whose lunch
        // amount differs from week 1.
        for (int i = 0; i < 5; i++)
            next.performClick();
        idle();
        assertEquals("شنبه هفته 2", text(page, R.id.tv_date));
        assertEquals("برنج کته - 1.5 کفگیر;", rows(page, R.id.rv_nahar));
        prev.performClick();
        idle();
        assertEquals("جمعه هفته 1", text(page, R.id.tv_date));
        // From Friday of week 1, seven steps reach Friday of week 2, the last day. The two extra
        // clicks are ignored, so navigation stops at the plan's end.
        for (int i = 0; i < 9; i++)
            next.performClick();
        idle();
        assertEquals("جمعه هفته 2", text(page, R.id.tv_date));
    }

    @Test
    public void planItemAddsToFoodLog() throws Exception {
        restored();
        ActivityController<MainActivity> mc = main();
        // Each row opens AddFoodRegimeActivity, which adds the item to today's food log and
        // closes. Two adds give 2 entries and 200 + 165 calories.
        for (int rv : new int[]{R.id.rv_nahar, R.id.rv_sham}) {
            ((RecyclerView) page(mc.get()).findViewById(rv)).getChildAt(0).findViewById(R.id.root).performClick();
            Activity add = next(AddFoodRegimeActivity.class);
            add.findViewById(R.id.add_food).performClick();
            assertTrue(add.isFinishing());
        }
        assertEquals("غذا به لیست گزارش افزوده شد", toast());
        assertEquals(2, utils.get_food_logs(utils.getUser_date()).size());
        assertEquals(200 + 165, utils.get_use_calorie(), 0.01);
    }

    @Test
    public void replaceUpdatesPlanItem() throws Exception {
        restored();
        ActivityController<MainActivity> mc = main();
        ((RecyclerView) page(mc.get()).findViewById(R.id.rv_nahar)).getChildAt(0).findViewById(R.id.replace_food).performClick();
        // MainActivity is stopped while the search and replace screens are on top;
        // restart().resume() later shows the updated row.
        mc.pause().stop();
        Activity search = next(SearchFoodActivity.class);
        EditText in = search.findViewById(R.id.input_search);
        in.setText("سیب");
        idle();
        // Shortening the query to one letter must clear the results before the full query is typed
        // again.
        in.setText("س");
        idle();
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_foods)).getChildCount());
        in.setText("سیب");
        idle();
        ((RecyclerView) search.findViewById(R.id.rv_foods)).getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        Activity replace = next(ReplaceFoodRegimeActivity.class);
        // The replace screen shows the calorie budget of the lunch item being replaced, 200.
        assertEquals("کالری مجاز برای جایگزینی : 200.0", text(replace.getWindow().getDecorView(), R.id.tv_toolbar_date));
        // The picker values 1, 4 and 5 give the amount 3.5 in the count unit. It exceeds the
        // budget, so the warning dialog must be confirmed before the screen closes.
        pick(replace, R.id.unit, 1);
        pick(replace, R.id.unit_value, 4);
        pick(replace, R.id.unit_value_dec, 5);
        replace.findViewById(R.id.add_food).performClick();
        idle();
        assertTrue(content().startsWith("غذای انتخاب شده کالری بالاتری"));
        ok();
        assertTrue(replace.isFinishing());
        mc.restart().resume();
        idle();
        assertEquals("سیب - 3.5 عدد;", rows(page(mc.get()), R.id.rv_nahar));

        // A tenth with no whole count is a valid amount too.
        ((RecyclerView) page(mc.get()).findViewById(R.id.rv_sham)).getChildAt(0).findViewById(R.id.replace_food).performClick();
        search = next(SearchFoodActivity.class);
        ((EditText) search.findViewById(R.id.input_search)).setText("سیب");
        idle();
        ((RecyclerView) search.findViewById(R.id.rv_foods)).getChildAt(0).performClick();
        replace = next(ReplaceFoodRegimeActivity.class);
        // With only the tenths picker moved, the screen closes on add without a warning dialog.
        pick(replace, R.id.unit, 1);
        pick(replace, R.id.unit_value_dec, 1);
        replace.findViewById(R.id.add_food).performClick();
        assertTrue(replace.isFinishing());
    }

    @Test
    public void historyAndRestoreRetryAfterErrorStatus() throws Exception {
        // The history request fails first; the retry loads it after the property is restored.
        String server = Backend.failing();
        utils.setUser_profile(1, "123456", "09121234567");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        await(() -> title().equals("خطا در اتصال به سرور"));
        System.setProperty("alma.server", server);
        ok(); // retry loads the history
        RecyclerView history = p.findViewById(R.id.rv_user_regimes);
        await(() -> history.getChildCount() == 1);
        history.getChildAt(0).performClick();
        // The server is made to fail again just before the restore is confirmed, so the restore
        // fails and no plan weeks are stored until the second retry.
        Backend.failing();
        ok();
        await(() -> title().equals("خطا در اتصال به سرور"));
        assertEquals(0, utils.getUser_week_regime_count());
        System.setProperty("alma.server", server);
        ok();
        await(SAVED);
        assertEquals(2, utils.getUser_week_regime_count());
    }

    @Test
    public void restoreRetriesAfterFailedConnection() throws Exception {
        restore();
        // A stopped server gives a failed connection rather than an error status. A new Backend is
        // started before the retry, which then stores both weeks.
        b.stop();
        ok();
        await(() -> title().equals("خطا در اتصال به سرور"));
        assertEquals(0, utils.getUser_week_regime_count());
        b = new Backend();
        ok();
        await(SAVED);
        assertEquals(2, utils.getUser_week_regime_count());
    }
}
