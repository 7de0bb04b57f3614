// Stand-in for the JPush SDK's BasicPushNotificationBuilder: written from this app's calls; holds
// the notification style settings the app fills in, and builds the notifications of that style.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }

    Notification build(String title, String alert, PendingIntent open) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, JPushInterface.CHANNEL)
                .setSmallIcon(statusBarDrawable != 0 ? statusBarDrawable : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(alert)
                .setDefaults(notificationDefaults)
                .setContentIntent(open);
        style(builder, title, alert);
        Notification notification = builder.build();
        notification.flags |= notificationFlags;
        return notification;
    }

    void style(NotificationCompat.Builder builder, String title, String alert) {
    }
}
