package com.rentevan.sendeducationhome.check;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Finding the review and message screens' pages and driving their lists as a user does. */
public abstract class ListScreens extends AppTestBase {

    /** The view of the first fragment of the type, looked for through nested fragments. */
    public static View page(Activity activity, Class<?> type) {
        FragmentManager fragments = ((FragmentActivity) activity).getSupportFragmentManager();
        // The pages may come with a reply, so wait for the page to exist.
        idleUntil(() -> find(fragments, type) != null);
        return find(fragments, type);
    }

    private static View find(FragmentManager fragments, Class<?> type) {
        for (Fragment fragment : fragments.getFragments()) {
            View view = type.isInstance(fragment) ? fragment.getView() : find(fragment.getChildFragmentManager(), type);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Selects the bottom tab with the title and returns the main screen's page of the type. */
    public static View tab(Activity main, String title, Class<?> type) {
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if (title.contentEquals(nav.getMenu().getItem(i).getTitle())) {
                nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return page(main, type);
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

    /** The row at the position, laid out. */
    public static View row(RecyclerView list, int position) {
        int height = 400 * list.getAdapter().getItemCount();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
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

    /** Pulls the list down to refresh it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
