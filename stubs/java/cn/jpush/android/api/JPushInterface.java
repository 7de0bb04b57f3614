// Stand-in for the JPush SDK's JPushInterface: written from this app's calls. There is no push
// service here; it only keeps the notification builders by style id.
package cn.jpush.android.api;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {

    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }
}
