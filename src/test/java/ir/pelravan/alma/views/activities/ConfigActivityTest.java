/*
 * Runs ConfigActivity under Robolectric against a local Backend server that answers from files in
 * its data directory and is stopped after each test. The network-state permission is granted or
 * left out per test when the activity is built, and answer() waits, with real sleeps, until the
 * progress dialog gives way to a result dialog, whose title and content text() joins. Tests edit
 * the served catalogue file to make the server report newer database or app versions, stop or
 * switch servers to force failures, and check what Utils stores after each dialog button. Toggles,
 * history deletion and profile editing are checked through the views and Utils.
 */
package ir.pelravan.alma.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import ir.pelravan.alma.Backend;
import ir.pelravan.alma.R;
import ir.pelravan.alma.backend.BackendServer;
import ir.pelravan.alma.models.ExerciseGetter;
import ir.pelravan.alma.models.FoodGetter;
import ir.pelravan.alma.utils.Utils;

/** Settings: toggles, profile edit, history delete and the food database / app version checks against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    /**
     * The permission the activity checks before going online; granting it through the shadow
     * application lets the network tests proceed.
     */
    private static final String NET = Manifest.permission.ACCESS_NETWORK_STATE;
    private Backend b;
    private BackendServer again;
    private Application app;
    private Utils utils;

    @Before
    public void setUp() throws Exception {
        // Statics are reset before a new Backend is created for this test.
        Backend.resetStatics();
        b = new Backend();
        app = RuntimeEnvironment.getApplication();
        utils = Utils.getInstance(app);
    }

    @After
    public void tearDown() {
        // The replacement server from the connection-failure test is stopped too, when one was
        // started.
        b.stop();
        if (again != null)
            again.stop();
    }

    private ConfigActivity open(boolean net) {
        // Granted before the activity is built, so its checks see it from the start.
        if (net)
            shadowOf(app).grantPermissions(NET);
        return Robolectric.buildActivity(ConfigActivity.class).setup().get();
    }

    // The dialog left once the progress dialogs are gone.
    private MaterialDialog answer() throws InterruptedException {
        // Up to 100 rounds of idling the main looper and sleeping 100 ms, about ten seconds,
        // because the request completes off the main thread; a dialog whose content starts with
        // "درحال" counts as still in progress.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
            if (!d.getContentView().getText().toString().startsWith("درحال"))
                return d;
            Thread.sleep(100);
        }
        throw new AssertionError("no answer from the server");
    }

    private MaterialDialog click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        return answer();
    }

    private MaterialDialog press(MaterialDialog d, DialogAction which) throws InterruptedException {
        d.getActionButton(which).performClick();
        return answer();
    }

    private static String text(MaterialDialog d) {
        // One string holds both title and content, so the error dialog can be compared exactly.
        return (d.getTitleView().getText() + "|" + d.getContentView().getText()).trim();
    }

    private void catalogue(String from, String to) throws Exception {
        // Rewrites the served catalogue.json in place with a plain text replace, so from must
        // match the file's spacing exactly, as in a space after the colon.
        Path p = new File(b.dataDir, "catalogue.json").toPath();
        Files.write(p, new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    private void register(String name) {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Registers a male user of 175 cm and 80 kg under the given name.
        r.findViewById(R.id.ll_male).performClick();
        ((EditText) r.findViewById(R.id.input_name)).setText(name);
        ((EditText) r.findViewById(R.id.input_stature)).setText("175");
        ((EditText) r.findViewById(R.id.input_weight)).setText("80");
        r.findViewById(R.id.register).performClick();
    }

    @Test
    public void downloadsFoodDatabase() throws Exception {
        // The download reports success and fills Utils with the served catalogue: six foods, four
        // food categories and the rest checked below.
        MaterialDialog d = click(open(true), R.id.action_check_update_db);
        assertTrue(text(d), text(d).contains("با موفقیت بروز رسانی شد"));
        assertEquals(6, utils.get_foods().size());
        assertEquals(52, utils.get_foods("سیب").get(0).getGram_calorie(), 0);
        assertEquals(4, utils.get_categories_foods().size());
        assertEquals("قوطی کبریت", utils.get_measure_list(5).get(0).getName());
        assertEquals(8.0, utils.get_exercises("دویدن").get(0).getMet(), 0.001);
        assertEquals(3, utils.get_categories_exercises().size());
        assertEquals("workouts/pushup.mp4", utils.get_workouts().get(1).getSrc());
        assertEquals(2, utils.get_categories_workout().size());
        assertEquals(2.0f, utils.get_db_version(), 0);
        assertEquals(1.0f, utils.get_app_version(), 0); // the manifest's versionName
    }

    @Test
    public void databaseDownloadedOnlyWhenServerIsNewer() throws Exception {
        ConfigActivity a = open(true);
        click(a, R.id.action_check_update_db);
        // A second check against the same server version reports the database as up to date.
        assertTrue(text(click(a, R.id.action_check_update_db)).contains("به روز میباشد"));

        // Raising the served db_version to 3.0 and renaming the apple makes the next check
        // download; the count stays six, so the download replaces rows rather than adding them.
        catalogue("\"db_version\": 2.0", "\"db_version\": 3.0");
        catalogue("\"سیب\"", "\"سیب قرمز\"");
        assertTrue(text(click(a, R.id.action_check_update_db)).contains("با موفقیت"));
        assertEquals(3.0f, utils.get_db_version(), 0);
        assertEquals("سیب قرمز", utils.get_foods("سیب").get(0).getName());
        assertEquals(6, utils.get_foods().size());
    }

    @Test
    public void appVersionCheck() throws Exception {
        ConfigActivity a = open(true);
        // The database download stores the server's app version; with the installed one equal, the
        // app check reports the latest version.
        click(a, R.id.action_check_update_db);
        assertTrue(text(click(a, R.id.action_check_update)).contains("آخرین نسخه"));

        // A served 1.1 makes the check prompt an update; positive starts an ACTION_VIEW intent for
        // the app's store page and leaves the dialog open.
        catalogue("\"app_version\": 1.0", "\"app_version\": 1.1");
        MaterialDialog d = click(a, R.id.action_check_update);
        assertTrue(text(d), text(d).startsWith("همین حالا بروزرسانی کنید"));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("bazaar://details?id=ir.pelravan.alma", store.getDataString());
        assertTrue(d.isShowing());
    }

    @Test
    public void togglesPersistedAndShownAgain() {
        ConfigActivity a = open(false);
        CheckBox help = a.findViewById(R.id.action_help), notify = a.findViewById(R.id.action_notify),
                ramezan = a.findViewById(R.id.action_ramezan);
        // Defaults: help and notifications on, ramezan off.
        assertTrue(help.isChecked() && notify.isChecked() && !ramezan.isChecked());
        // Each click flips its box and stored flag at once, with no save step.
        help.performClick();
        notify.performClick();
        ramezan.performClick();
        assertFalse(utils.get_show_help() || utils.get_show_notify());
        assertTrue(utils.get_ramezan());

        // A new activity shows the stored values, and a later click changes only its own flag.
        a = open(false);
        assertFalse(((CheckBox) a.findViewById(R.id.action_help)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.action_notify)).isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.action_ramezan)).isChecked());
        ((CheckBox) a.findViewById(R.id.action_notify)).performClick();
        assertTrue(utils.get_show_notify() && !utils.get_show_help() && utils.get_ramezan());
    }

    @Test
    public void deleteHistoryAfterConfirmKeepsUser() throws Exception {
        register("سارا");
        long user = utils.get_user().getId();
        for (int i = 1; i <= 2; i++) {
            String date = "1403/1/" + i;
            // Two days, each with an apple log, a 30-minute exercise and a note.
            utils.insert_food_log(new ArrayList<>(Collections.singletonList(new FoodGetter(4, user, 2460389 + i, 1, 0, 1, 1, 0, date, 95, 0))));
            ExerciseGetter e = new ExerciseGetter();
            e.setId(2);
            e.setUser_id(user);
            e.setMin(30);
            e.setDate(date);
            e.setDate_jdn(2460389 + i);
            utils.insert_exercise_log(new ArrayList<>(Collections.singletonList(e)));
            utils.insert_note("یادداشت", date);
        }
        ConfigActivity a = open(false);
        // Negative on the confirm dialog cancels: both days' logs remain.
        press(click(a, R.id.action_delete_history), DialogAction.NEGATIVE);
        assertEquals(2, utils.get_count_logs());

        MaterialDialog d = click(a, R.id.action_delete_history);
        assertTrue(text(d).startsWith("حذف اطلاعات ورودی برنامه"));
        // Positive deletes every day's logs and notes but keeps the registered user.
        assertTrue(text(press(d, DialogAction.POSITIVE)).contains("تمامی اطلاعات برنامه حذف شد"));
        for (String date : new String[]{"1403/1/1", "1403/1/2"}) {
            assertTrue(utils.get_food_logs(date).isEmpty() && utils.get_exercise_logs(date).isEmpty());
            assertEquals("", utils.get_note(date));
        }
        assertEquals(0, utils.get_count_logs());
        assertEquals("سارا", utils.get_user().getName());
    }

    @Test
    public void failedConnectionOffersRetry() throws Exception {
        // The port is kept so a new server can take the same address later; stopping the first
        // makes the download fail with the connection error dialog.
        int port = b.server.getPort();
        b.server.stop();
        ConfigActivity a = open(true);
        MaterialDialog d = click(a, R.id.action_check_update_db);
        assertEquals("خطا در اتصال به سرور|دریافت اطلاعات با خطا مواجه شد", text(d));

        // The new server serves the same data directory, and positive on the error dialog retries
        // the download, which now succeeds.
        again = new BackendServer(port, b.dataDir);
        again.start();
        assertTrue(text(press(d, DialogAction.POSITIVE)).contains("با موفقیت"));
        assertEquals(6, utils.get_foods().size());
    }

    @Test
    public void errorStatusOffersRetry() throws Exception {
        // After Backend.failing() both the app check and the database download show the connection
        // error, and a retry fails the same way.
        String server = Backend.failing();
        String failed = "خطا در اتصال به سرور|دریافت اطلاعات با خطا مواجه شد";
        ConfigActivity a = open(true);
        assertEquals(failed, text(click(a, R.id.action_check_update)));
        MaterialDialog d = click(a, R.id.action_check_update_db);
        assertEquals(failed, text(d));
        d = press(d, DialogAction.POSITIVE); // retry downloads
        assertEquals(failed, text(d));

        // Writing the value failing() returned into the "alma.server" system property makes the
        // next retry reach a server that answers.
        System.setProperty("alma.server", server);
        assertTrue(text(press(d, DialogAction.POSITIVE)).contains("با موفقیت"));
        assertEquals(6, utils.get_foods().size());
    }

    @Test
    public void withoutNetworkPermissionAsksAndRetriesOnGrant() throws Exception {
        // Without the permission, the app check shows the internet-required dialog and requests
        // the network-state permission.
        ConfigActivity a = open(false);
        MaterialDialog d = click(a, R.id.action_check_update);
        assertTrue(text(d).contains("اتصال اینترنت الزامی است"));
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(NET, req.requestedPermissions[0]);

        // The grant is delivered by calling the activity's result callback directly; positive on
        // the dialog then reruns the app version check.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(press(d, DialogAction.POSITIVE)).startsWith("همین حالا بروزرسانی کنید")); // no app version stored yet
        // Only the app version was checked, so no foods were downloaded.
        assertEquals(0, utils.get_foods().size());
    }

    @Test
    public void editProfileOpensRegisterFilled() {
        register("علی");
        // Earlier started activities are cleared so the next one read is the one the profile
        // button starts.
        shadowOf(app).clearNextStartedActivities();
        ConfigActivity a = open(false);
        a.findViewById(R.id.action_profile).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), edit.getComponent().getClassName());
        // The profile button opens RegisterActivity with the "edit" extra set and finishes the
        // settings screen; built with that intent, the register screen shows the stored name.
        assertTrue(edit.getBooleanExtra("edit", false));
        assertTrue(a.isFinishing());
        Activity r = Robolectric.buildActivity(RegisterActivity.class, edit).setup().get();
        assertEquals("علی", ((EditText) r.findViewById(R.id.input_name)).getText().toString());
    }
}
