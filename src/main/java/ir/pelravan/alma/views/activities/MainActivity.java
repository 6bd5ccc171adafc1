/*
 * Shell screen with bottom navigation over five page fragments, plus the daily reminder, a network
 * check and workout pack purchases. The pages array and current index tie the navigation to the
 * fragments: onCreate builds them, show_page swaps them, and displayed notifies the visible one.
 * onResume rebuilds page 0 when destroy_regimes has been called. Permission results are forwarded
 * as a broadcast that PermissionHandler listens for, and billing results pass through
 * onActivityResult to the IabHelper.
 */
package ir.pelravan.alma.views.activities;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import ir.pelravan.alma.MyAlarmService;
import ir.pelravan.alma.R;
import ir.pelravan.alma.fragments.MainFragment;
import ir.pelravan.alma.network.PermissionHandler;
import ir.pelravan.alma.util.IabHelper;
import ir.pelravan.alma.util.IabResult;
import ir.pelravan.alma.util.Purchase;
import ir.pelravan.alma.utils.Utils;

/**
 * Hosts the five main pages (0 diet plan, 1 logs, 2 exercise, 3 food, 4 home); all stay added and
 * only the selected one is shown.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code for the purchase flow; onActivityResult hands the matching result to the
     * billing helper.
     */
    static final int RC_REQUEST = 10001;
    Utils utils;
    MainFragment[] pages = new MainFragment[5];
    int current;
    /**
     * Set by destroy_regimes and cleared by onResume once page 0 has been rebuilt.
     */
    boolean regimes_destroyed;
    /**
     * Last value stored by check_net's permission callback; false until a granted check has run.
     */
    boolean connected;
    IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages are built afresh, not restored: each page's adapters hold the tab fragments they use.
        super.onCreate(null);
        utils = Utils.getInstance(this);
        setContentView(R.layout.activity_main);
        // Only the selected index comes back from saved state, defaulting to 4, the home page.
        current = savedInstanceState == null ? 4 : savedInstanceState.getInt("page", 4);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = MainFragment.newInstance(i);
            // The tags "page0" to "page4" identify each page in the fragment manager.
            transaction.add(R.id.main_container, pages[i], "page" + i);
            if (i != current)
                transaction.hide(pages[i]);
        }
        // commitNow runs synchronously, so all five pages exist before the navigation listener and
        // displayed() touch them.
        transaction.commitNow();

        // Menu items carry their page index as their order.
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        // getItem takes a menu position, so this relies on the items being laid out in page-index
        // order.
        navigation.getMenu().getItem(current).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // e.g. the item whose order is 2 shows pages[2].
                show_page(item.getOrder());
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A plan restored or a food replaced while away shows on a rebuilt diet-plan page.
        if (regimes_destroyed) {
            regimes_destroyed = false;
            MainFragment page = MainFragment.newInstance(0);
            // The new page takes the old tag and array slot, and stays hidden unless the diet-plan
            // page is the one on screen.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().remove(pages[0]).add(R.id.main_container, page, "page0");
            if (current != 0)
                transaction.hide(page);
            transaction.commitNow();
            pages[0] = page;
        }
        // Runs on every resume so a change to the notify setting takes effect when the user
        // returns.
        set_alarm();
        displayed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", current);
    }

    private void show_page(int index) {
        // Choosing the item already shown hides and re-shows the same page, which leaves it
        // visible.
        getSupportFragmentManager().beginTransaction().hide(pages[current]).show(pages[index]).commitNow();
        current = index;
        displayed();
    }

    /**
     * Posted so it runs after the shown page is laid out: the pagers inside a page create their
     * fragments only then, and willBeDisplayed uses them.
     */
    private void displayed() {
        // The page is captured now, so the posted check targets this page even if another is
        // selected first, and isVisible then skips it.
        final MainFragment page = pages[current];
        findViewById(R.id.main_container).post(new Runnable() {
            @Override
            public void run() {
                if (page.isVisible())
                    page.willBeDisplayed();
            }
        });
    }

    public void destroy_regimes() {
        regimes_destroyed = true;
    }

    /**
     * The daily reminder runs while the notify setting is on; an existing alarm is kept so each
     * resume does not move it.
     */
    private void set_alarm() {
        Intent intent = new Intent(this, MyAlarmService.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which serves as the
        // test for whether the reminder is already scheduled.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_NO_CREATE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (utils.get_show_notify() && pendingIntent == null) {
            pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // The first reminder fires one day from now and then roughly daily; RTC_WAKEUP wakes
            // the device for it.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
        } else if (!utils.get_show_notify() && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            // Cancelling the PendingIntent as well makes the next FLAG_NO_CREATE lookup return
            // null, so turning the setting back on schedules again.
            pendingIntent.cancel();
        }
    }

    /**
     * Same check as ConfigActivity: the result is what the permission callback last stored.
     */
    public boolean check_net() {

        // When the permission is already held the callback runs inside checkPermission, so the
        // value returned below is fresh; otherwise it arrives later and this call returns the
        // earlier value.
        new PermissionHandler().checkPermission(this, Manifest.permission.ACCESS_NETWORK_STATE, new PermissionHandler.OnPermissionResponse() {
            @Override
            public void onPermissionGranted() {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // isConnectedOrConnecting also counts a connection still being set up as
                // connected.
                connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }

            @Override
            public void onPermissionDenied() {
            }
        });

        return connected;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Rebroadcasts the result under the action and extra names that PermissionHandler's
        // receiver reads.
        Intent intent = new Intent("PERMISSION_RECEIVER");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        sendBroadcast(intent);
    }

    /**
     * Buys workout pack 1 (muscle building) or 2 (fat burning) with the same billing calls as
     * ProfileActivity; only a finished purchase unlocks it.
     */
    public void pay(final int type) {
        // e.g. type 2 gives the sku "workout2".
        final String sku = "workout" + type;
        // Each call builds a new helper, replacing any earlier one.
        mHelper = new IabHelper(this, "YOUR_BAZAAR_RSA_PUBLIC_KEY");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Toast.makeText(MainActivity.this, "پرداخت انجام نشد", Toast.LENGTH_SHORT).show();
                    return;
                }
                mHelper.launchPurchaseFlow(MainActivity.this, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        // Checking failure first means purchase is only read after a success, and
                        // the returned purchase must also be for the requested sku.
                        if (result.isFailure() || !purchase.getSku().equals(sku)) {
                            Toast.makeText(MainActivity.this, "پرداخت انجام نشد", Toast.LENGTH_SHORT).show();
                        } else {
                            // Records the purchased pack by its type number.
                            utils.set_pay_workout(type);
                            Toast.makeText(MainActivity.this, "خرید با موفقیت انجام شد", Toast.LENGTH_LONG).show();
                        }
                    }
                }, "tg");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees every result first; results it does not consume, or any result when no
        // helper exists, go to the default handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
        }
        // Nulling it makes a late onActivityResult skip the disposed helper.
        mHelper = null;
    }
}
