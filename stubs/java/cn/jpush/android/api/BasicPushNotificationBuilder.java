// Stand-in for the JPush SDK's BasicPushNotificationBuilder: written from this app's calls; holds
// the notification style settings the app fills in. No push service exists here, so nothing
// reads them.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
