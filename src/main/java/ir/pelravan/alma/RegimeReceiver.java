/*
 * Broadcast receiver that ignores the intent's contents and only shows a short toast whenever it
 * is triggered.
 */
package ir.pelravan.alma;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class RegimeReceiver extends BroadcastReceiver {
    public RegimeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"okk",Toast.LENGTH_SHORT).show();
    }
}
