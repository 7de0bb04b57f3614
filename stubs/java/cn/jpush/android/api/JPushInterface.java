// Stand-in for the JPush SDK's JPushInterface: written from this app's calls. It keeps the
// notification builders by style id and plays the push service's part on this host: it shows a
// pushed notification in the style the push names and, when the user opens it, starts what the
// push's intent names (the SDK's "intent:#Intent;component=...;S.key=value;end" form).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    static final String CHANNEL = "jpush";

    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();
    private static int lastId;

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }

    /** Shows a pushed notification; opening it starts the intent of intentUri. Returns it. */
    public static Notification showNotification(Context context, int builderId, String title, String alert, String intentUri)
            throws URISyntaxException {
        Intent open = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, ++lastId, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        BasicPushNotificationBuilder builder = BUILDERS.containsKey(builderId) ? BUILDERS.get(builderId) : new BasicPushNotificationBuilder(context);
        Notification notification = builder.build(title, alert, pending);
        manager.notify(lastId, notification);
        return notification;
    }
}
