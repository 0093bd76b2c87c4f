/*
 * Turns an incoming Bundle into a system notification. The override of a from a_2 stores the
 * context, reads the "message" string and passes it to showNotification as both body and ticker,
 * with the fixed title "Message" and badge 1. showNotification builds a PendingIntent that opens
 * NotificationActivity with the body as an extra. It then posts a notification with sound,
 * vibration and auto-cancel under id 0.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import com.evdetor.sb.farego.activities.NotificationActivity;
import com.sb.nfta.prod.R;

import c.f.a.a.a_2;

public class NotificationHelper extends a_2
{
    /**
     * Assigned on every call to a, but showNotification takes its context as a parameter and does
     * not read this field.
     */
    public Context context;
    @Override
    public void a(Context context, Bundle data)
    {
        this.context = context;
        // Bundle.getString returns null when the key is absent, and a null body is passed on to
        // the notification as it is.
        String msg = data.getString("message");

        Parcelable object = data.getParcelable("parcel");

        if(object != null)
        {
            NotificationHelper.class.toString();
        }

        String s = NotificationHelper.class.toString() + " GCM message received with title " + msg + "("+msg+")";
        showNotification(this.context, "Message", msg, msg, 1);
    }

    public static void showNotification(Context context, String title, String body, String ticker, int badge) {

        String s = NotificationHelper.class.toString() + " show notification with body " + body;
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra("ARG_NOTIFICATION_TEXT", body);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier PendingIntent, so only the
        // latest body reaches NotificationActivity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bundle bundle = new Bundle();
        Parcelable parcel = null;
        bundle.putParcelable("parcel", parcel);

        // The vibrate pattern {0, 500} means no initial delay, then 500 ms of vibration.
        Notification noti = builder.setContentTitle(title)
                .setContentText(body).setContentIntent(pIntent)
                .setTicker(ticker)
                .setSmallIcon(R.mipmap.appicon)
                .setNumber(badge)
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setVibrate(new long[]{0, 500})
                .setExtras(bundle)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is always 0, each notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, noti);
    }
}
