/*
 * Checks MainActivity's bottom-navigation pages, the rebuild of the diet page, payment, the
 * network check and the daily reminder, all under Robolectric. setUp resets Backend's static
 * state, registers one male user through RegisterActivity and then builds MainActivity, so every
 * test starts with a user already stored. The helpers fill, next and idle come from
 * StartAndProfileTest. Pages are fragments found by the tags "page0" to "page4", and idle(1) moves
 * the main looper forward one second so posted UI work runs before the asserts.
 */
package ir.pelravan.alma.views.activities;

import static ir.pelravan.alma.views.activities.StartAndProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import ir.pelravan.alma.Backend;
import ir.pelravan.alma.MyAlarmService;
import ir.pelravan.alma.R;
import ir.pelravan.alma.RegimeReceiver;
import ir.pelravan.alma.util.IabHelper;
import ir.pelravan.alma.utils.Utils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    Utils utils;
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        Backend.resetStatics();
        app = RuntimeEnvironment.getApplication();
        utils = Utils.getInstance(app);
        // Registers a 175 cm, 70 kg male user; next() then takes the queued WelcomeActivity intent
        // off the list, so intents started later are not mixed with it.
        fill(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.ll_male, "Ali", "175", "70");
        next();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(1);
    }

    /**
     * Returns null if no fragment with that tag has been added; the tests use indexes 0 to 4.
     */
    Fragment page(int i) {
        return main.getSupportFragmentManager().findFragmentByTag("page" + i);
    }

    @Test
    public void navigationShowsOnePageAndRefreshesItOnDisplay() {
        // Page 4 is shown at launch. Page 3 holds the food date, and paging back on page 4 must
        // leave that date alone while page 3 is hidden.
        assertTrue(page(4).isVisible());
        TextView foodDate = page(3).getView().findViewById(R.id.tv_toolbar_date);
        String today = foodDate.getText().toString();
        page(4).getView().findViewById(R.id.ll_prev).performClick();
        assertEquals(today, foodDate.getText().toString());

        main.findViewById(R.id.nav_food).performClick();
        idle(1);
        // Exactly one of the five pages is visible after switching, and showing page 3 rewrites
        // its date from utils.getUser_date().
        for (int i = 0; i < 5; i++)
            assertEquals(i == 3, page(i).isVisible());
        assertNotEquals(today, foodDate.getText().toString());
        assertEquals("تاریخ : " + utils.getDateStr(utils.getUser_date()), foodDate.getText().toString());

        // Re-created (rotation) after the logs page was built, it keeps the shown page and the
        // logs page still shows and refreshes.
        main.findViewById(R.id.nav_logs).performClick();
        idle(1);
        main.findViewById(R.id.nav_food).performClick();
        // recreate() returns a new activity instance, so main must be reassigned or later clicks
        // would reach the destroyed one.
        main = controller.recreate().get();
        idle(1);
        assertTrue(page(3).isVisible());
        main.findViewById(R.id.nav_logs).performClick();
        idle(1);
        assertTrue(page(1).isVisible());
    }

    @Test
    public void destroyRegimesRebuildsTheDietPageOnResume() {
        Fragment old = page(0);
        // A plain pause/resume keeps the same diet fragment. Only after destroy_regimes does the
        // next resume swap in a new, hidden page 0 and remove the old one.
        controller.pause().resume();
        assertSame(old, page(0));
        main.destroy_regimes();
        controller.pause().resume();
        assertNotSame(old, page(0));
        assertFalse(old.isAdded());
        assertTrue(page(0).isHidden());
        main.findViewById(R.id.nav_regimes).performClick();
        idle(1);
        assertTrue(page(0).isVisible());
        assertNotNull(page(0).getView().findViewById(R.id.buy));
    }

    @Test
    public void payTellsUnpaidUserAndUnlocksWhenPaid() throws Exception {
        // With IabHelper.testPaid false, pay(1) ends in the failure toast and leaves workout 1 at
        // 0.
        main.pay(1);
        idle(1);
        assertEquals("پرداخت انجام نشد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, utils.get_pay_workout(1));

        // testPaid is a static field, so set(null, ...) needs no instance. The finally block turns
        // it back off even if the paid call throws.
        java.lang.reflect.Field paid = IabHelper.class.getDeclaredField("testPaid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            main.pay(2);
            idle(1);
        } finally {
            paid.set(null, false);
        }
        assertEquals("خرید با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        // The paid purchase sets workout 2 to 3, and workout 1 is left at 0.
        assertEquals(3, utils.get_pay_workout(2));
        assertEquals(0, utils.get_pay_workout(1));
    }

    @Test
    public void checkNetAnswersFromGrantedPermissionAndActiveNetwork() {
        // check_net needs the permission and an active network; clearing the active network info
        // alone flips it to false.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(main.check_net());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(main.check_net());
    }

    @Test
    public void reminderAlarmFollowsNotifySetting() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // setup()'s resume schedules one daily repeating alarm aimed at MyAlarmService. A second
        // resume must not add a duplicate.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(MyAlarmService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        controller.pause().resume();
        assertEquals(1, alarms.getScheduledAlarms().size());

        // With notify turned off, resume cancels the alarm; turning it back on makes the next
        // resume schedule it again.
        utils.set_show_notify(false);
        controller.pause().resume();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        utils.set_show_notify(true);
        controller.pause().resume();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void reminderPostsNotificationOpeningMainAndReceiverToasts() {
        // startCommand(0, 1) runs the service once. It must post notification id 1, whose content
        // intent opens MainActivity with the extra read="ok".
        Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertNotNull(n);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ok", open.getStringExtra("read"));

        // Broadcasting straight to RegimeReceiver must produce the toast "okk" once the looper
        // runs.
        app.sendBroadcast(new Intent(app, RegimeReceiver.class));
        idle(1);
        assertEquals("okk", ShadowToast.getTextOfLatestToast());
    }
}
