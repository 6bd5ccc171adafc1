/*
 * Started service that, each time it receives a start request, posts one auto-cancelling
 * notification with a fixed title and text; tapping it opens MainActivity carrying the extra
 * read=ok. It keeps no state between starts and cannot be bound.
 */
package ir.pelravan.alma;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import ir.pelravan.alma.views.activities.MainActivity;

public class MyAlarmService extends Service {
    @Override
    public void onCreate() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but never bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Bundle bundle = new Bundle();
        bundle.putString("read", "ok");
        Intent notificationIntent = new Intent(this,MainActivity.class);
        notificationIntent.putExtras(bundle);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of its task,
        // delivering this intent to it instead of creating another instance.
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 1 with FLAG_UPDATE_CURRENT makes a later start reuse the same PendingIntent
        // and overwrite its extras with these.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this,
                1, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.logo1);

        mBuilder.setAutoCancel(true);
        String message = "\u06a9\u0627\u0644\u0631\u06cc \u0647\u0627\u06cc\u06cc \u06a9\u0647 \u0633\u0648\u0632\u0627\u0646\u062f\u06cc \u0648 \u06cc\u0627 \u0645\u0635\u0631\u0641 \u06a9\u0631\u062f\u06cc \u0631\u0648 \u06cc\u0627\u062f\u062a \u0646\u0631\u0647 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc...!";
        mBuilder.setContentTitle("\u06a9\u0627\u0644\u0631\u06cc \u0634\u0645\u0627\u0631 \u0622\u0644\u0645\u0627!");
        mBuilder.setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setContentText(message)
                .setDefaults(134217751)
                .setContentIntent(pendingNotificationIntent);

        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is fixed at 1, so a repeated start replaces the shown notification
        // rather than adding a second one.
        mNotificationManager.notify(1, mBuilder.build());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
