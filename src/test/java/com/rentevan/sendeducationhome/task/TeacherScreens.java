package com.rentevan.sendeducationhome.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;

import org.robolectric.shadows.ShadowDialog;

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

    static void tap(View view) {
        view.performClick();
        idle();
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

    /** The newest application the stand-in holds for the reviewer. */
    JsonObject lastApplication() {
        com.google.gson.JsonArray all = backend.state.getAsJsonArray("applications");
        return all.get(all.size() - 1).getAsJsonObject();
    }
}
