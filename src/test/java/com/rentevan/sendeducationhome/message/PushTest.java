/*
 * Tests that tapping a push notification opens the main screen on its message tab, for each
 * customer type. Each pass logs in, builds a notification with JPushInterface.showNotification in
 * one of two styles, and sends its content intent. It then launches the activity that was started.
 * It checks the pager index, the selected bottom item, the visible MessageFragment, and that the
 * "message" extra was removed from the intent.
 */
package com.rentevan.sendeducationhome.message;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.check.ListScreens;
import com.rentevan.sendeducationhome.fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An opened push notification brings the main screen up on its message tab. */
public class PushTest extends ListScreens {

    /**
     * An intent URI that targets MainActivity and carries a string extra named "message".
     */
    private static final String OPEN_MESSAGES =
            "intent:#Intent;component=com.rentevan.sendeducationhome/.activity.MainActivity;S.message=000;end";

    @Test
    public void openedPushShowsTheMessageTabForEachCustomerType() throws Exception {
        // Each pair is an account and the pager index its message tab is expected to have.
        String[][] users = {{"teacher", "3"}, {"reviewer", "2"}, {"helper", "1"}};
        for (String[] user : users) {
            loginAs(user[0], "123456");
            // The application's two styles: 1 the basic one, 2 the custom layout.
            int style = "teacher".equals(user[0]) ? 1 : 2;
            Notification push = JPushInterface.showNotification(RuntimeEnvironment.getApplication(), style,
                    "送教上门", "您有一条新消息", OPEN_MESSAGES);
            if (style == 1) {
                assertEquals(R.mipmap.ic_launcher, push.getSmallIcon().getResId());
                // The basic style sets FLAG_AUTO_CANCEL.
                assertNotEquals(0, push.flags & Notification.FLAG_AUTO_CANCEL);
            } else {
                assertEquals(R.layout.customer_notitfication_layout, push.contentView.getLayoutId());
            }
            PendingIntent open = push.contentIntent;
            open.send();
            // PendingIntent.send starts the activity on the application, so the start is read from
            // the application's shadow.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity main = launch(started);
            int messages = Integer.parseInt(user[1]);
            assertEquals(messages, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
            BottomNavigationView nav = main.findViewById(R.id.nav_view);
            assertEquals("消息", nav.getMenu().findItem(nav.getSelectedItemId()).getTitle());
            assertTrue(fragment(main, MessageFragment.class).getView().isShown());
            // The main screen removes the "message" extra once it has switched tabs.
            assertFalse(main.getIntent().hasExtra("message"));
            // Forget the main screen's own start-up permission request before the next login.
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
        }
    }
}
