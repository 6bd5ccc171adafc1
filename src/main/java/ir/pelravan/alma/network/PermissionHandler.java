/*
 * Turns Android's runtime permission request into a two-way callback. checkPermission answers at
 * once when the permission is already held. Otherwise it registers a receiver, asks the system,
 * and waits for the activity to rebroadcast the request result under "PERMISSION_RECEIVER". The
 * receiver reacts only to request code 1001, unregisters itself, and then calls either
 * onPermissionGranted or onPermissionDenied.
 */
package ir.pelravan.alma.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHandler {

    /**
     * Lets the receiver ignore results of permission requests made with other codes.
     */
    private static final int REQUEST_CODE = 1001;

    public interface OnPermissionResponse {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * A granted permission answers at once; otherwise the answer comes from the "PERMISSION_RECEIVER"
     * broadcast that the activity sends from onRequestPermissionsResult.
     */
    public void checkPermission(final Activity activity, final String permission, final OnPermissionResponse response) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            response.onPermissionGranted();
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("requestCode", 0) != REQUEST_CODE)
                    return;
                // Unregistering before the callbacks means a later broadcast with this code cannot
                // call the same response again.
                activity.unregisterReceiver(this);
                String[] permissions = intent.getStringArrayExtra("permissions");
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                boolean granted = false;
                // Stops at the shorter array; null or empty arrays, as after a cancelled request,
                // leave granted false and end in onPermissionDenied.
                for (int i = 0; permissions != null && grantResults != null && i < permissions.length && i < grantResults.length; i++) {
                    if (permission.equals(permissions[i]))
                        granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (granted)
                    response.onPermissionGranted();
                else
                    response.onPermissionDenied();
            }
        };
        IntentFilter filter = new IntentFilter("PERMISSION_RECEIVER");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33)
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            activity.registerReceiver(receiver, filter);
        // The receiver is registered before the request is made, so it is already listening when
        // the result broadcast is sent.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
