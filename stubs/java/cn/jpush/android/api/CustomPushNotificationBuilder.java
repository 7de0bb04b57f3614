// Stand-in for the JPush SDK's CustomPushNotificationBuilder: written from this app's calls; holds
// a notification layout and the ids of its icon, title and text views, plus the settings the app
// fills in, and shows notifications in that layout.
package cn.jpush.android.api;

import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public int layoutIconDrawable;
    public String developerArg0;

    final int layout;
    final int iconId;
    final int titleId;
    final int textId;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
        super(context);
        this.layout = layout;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    @Override
    void style(NotificationCompat.Builder builder, String title, String alert) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        views.setImageViewResource(iconId, layoutIconDrawable);
        views.setTextViewText(titleId, title);
        views.setTextViewText(textId, alert);
        builder.setCustomContentView(views);
    }
}
