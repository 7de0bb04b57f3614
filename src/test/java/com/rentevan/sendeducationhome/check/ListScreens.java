package com.rentevan.sendeducationhome.check;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Finding the review and message screens' pages and driving their lists as a user does. */
public abstract class ListScreens extends AppTestBase {

    /** Selects the bottom tab with the title and returns the main screen's page of the type. */
    public static View tab(Activity main, String title, Class<? extends Fragment> type) {
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if (title.contentEquals(nav.getMenu().getItem(i).getTitle())) {
                nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(main, type).getView();
    }

    /** Lets the given time pass on the main looper (load-more waits 500 ms). */
    public static void pass(int millis) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles until the list holds the number of rows, lays all of them out as a user scrolling to
     * the end would see them, and returns what each row shows.
     */
    public static List<String> rows(RecyclerView list, int count) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(screenText(row(list, i)));
        }
        return rows;
    }

    /** Checks that the screen shows each of the lines, in this order (other lines may come between). */
    public static void assertShows(String screen, String... lines) {
        int at = 0;
        for (String line : lines) {
            int found = ("\n" + screen).indexOf("\n" + line + "\n", at);
            if (found < 0) {
                throw new AssertionError("no line \"" + line + "\" after " + at + " in:\n" + screen);
            }
            at = found + line.length();
        }
    }
}
