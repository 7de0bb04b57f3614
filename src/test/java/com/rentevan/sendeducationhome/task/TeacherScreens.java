package com.rentevan.sendeducationhome.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

/** The teacher's screens: finding tabs, list rows and dialogs the way a user sees them. */
abstract class TeacherScreens extends AppTestBase {

    /** Logs in as the seeded teacher and opens the bottom tab with that menu id. */
    Activity teacherTab(int navId) {
        Activity main = loginAs("teacher", "123456");
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(navId);
        idle();
        return main;
    }

    static void idle() {
        idleUntil(() -> true);
    }

    /** The shown fragment of that class (searched through the pages' child fragments). */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager(), type);
        assertTrue("no " + type.getSimpleName(), found != null);
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Selects tab "index" of the TabLayout with that id inside the view. */
    static void selectTab(View root, int tabLayoutId, int index) {
        ((TabLayout) root.findViewById(tabLayoutId)).getTabAt(index).select();
        idle();
    }

    /** Waits until the list has that many rows. */
    static RecyclerView list(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Scrolls the row into view and returns it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list down, as a swipe does. */
    static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh) {
        try {
            java.lang.reflect.Field listener = refresh.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The page of the ViewPager with that id, as shown. */
    static <T extends Fragment> View page(Activity activity, int pagerId, int index, Class<T> type) {
        ViewPager pager = activity.findViewById(pagerId);
        // The pages may come with a reply, so wait for the page to exist.
        idleUntil(() -> {
            pager.setCurrentItem(index);
            T page = find(((FragmentActivity) activity).getSupportFragmentManager(), type);
            return page != null && page.getView() != null;
        });
        return fragment(activity, type).getView();
    }

    /** Confirms the latest dialog of DialogUtils. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.dialog_confirm_btn).performClick();
        idle();
    }

    /** Sets hour and minute in the time picker dialog just opened and confirms it. */
    static void pickTime(int hour, int minute) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = first(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the date and time in the picker dialog just opened (month 1-12) and confirms it. */
    static void pickDateTime(int year, int month, int day, int hour, int minute) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(year, month - 1, day);
        pickTime(hour, minute);
    }

    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    JsonObject byId(String key, long id) {
        for (JsonElement element : backend.state.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " " + id);
    }

    /** The newest application the stand-in holds for the reviewer. */
    JsonObject lastApplication() {
        com.google.gson.JsonArray all = backend.state.getAsJsonArray("applications");
        return all.get(all.size() - 1).getAsJsonObject();
    }
}
