/*
 * Drives the education-plan screens that a teacher reaches from the My tab, under Robolectric's
 * main looper. The list loads ten plans, grows to twelve when scrolled to its end, filters by a
 * partial name, and downloads a plan when a row is opened. Each screen is reached the same way: a
 * tap records the intent it started, the test reads that intent back and launches it, and when the
 * screen finishes its result is handed back to the caller with returnResult. The upload test then
 * checks the record kept in backend.state and fetches the uploaded file by its URL.
 */
package com.rentevan.sendeducationhome.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.AddEducationPlanActivity;
import com.rentevan.sendeducationhome.activity.user.CheckStudentActivity;
import com.rentevan.sendeducationhome.activity.user.EducationPlanActivity;
import com.rentevan.sendeducationhome.filepicker.FilePickerActivity;
import com.rentevan.sendeducationhome.filepicker.PickerManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Education plans from the My tab: list, search, page, open, and upload one for a picked student. */
public class EducationPlanTest extends AppTestBase {

    /** Taps a row of the My tab and opens the screen it starts. */
    static <T extends Activity> T open(Activity main, int row) {
        // Under Robolectric the tap only records the intent it started, so the row is clicked
        // first and its intent is then read back and launched.
        myTab(main).findViewById(row).performClick();
        return launch(nextStarted(main));
    }

    /**
     * Searches under any root view, so it works on a whole decor view or on a single row.
     */
    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** Rows a list holds once its data has come. */
    static int rows(RecyclerView list) {
        // A list with no adapter yet counts as empty, so a wait such as rows(list) == 10 can be
        // polled before the first response arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the visible text under root that starts with the given text (or the row holding it). */
    static void tapText(View root, String text) {
        // The match is a prefix in depth-first order, so the first visible view whose text begins
        // with the given text wins, even if its label is longer.
        View found = findText(root, text);
        assertTrue("no \"" + text + "\" on screen", found != null);
        // Climbs from the label to the nearest ancestor with a click listener, so a text inside a
        // clickable row taps the row; if none has one, the click lands on the topmost view
        // reached.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        // Runs the work the click posted to the main looper before the caller looks at the screen
        // again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findText(View view, String text) {
        // A view that is not VISIBLE cuts off its whole subtree, so text inside a hidden container
        // is never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        // The loop condition also guards the cast: a view that is not a ViewGroup ends the search
        // straight away and returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands what a finished screen set as its result back to the screen that started it. */
    static void returnResult(Activity caller, Intent started, Activity finished) {
        // Fails unless the screen finished itself, so a result is copied into the caller's
        // onActivityResult only after the screen has really ended.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a student by name on the student screen that tapping the view opens. */
    static void pickStudent(Activity caller, View tap, String name) {
        tap.performClick();
        // The intent is captured right after the tap because receiveResult at the end needs the
        // same intent the caller started.
        Intent started = nextStarted(caller);
        CheckStudentActivity students = launch(started);
        type(students, R.id.et_search, name);
        click(students, R.id.bt_search);
        RecyclerView list = list(students.getWindow().getDecorView(), R.id.recycler);
        // Waits for the search reply to fill the list and then takes row 0, so the name given must
        // be specific enough that the first match is the wanted student.
        idleUntil(() -> rows(list) > 0);
        row(list, 0).performClick();
        returnResult(caller, started, students);
    }

    @Test
    public void listSearchPageAndOpenPlans() throws Exception {
        EducationPlanActivity plans = open(loginAs("teacher", "123456"), R.id.rl_etgbjyjh);
        RecyclerView list = list(plans.getWindow().getDecorView(), R.id.rc_history);
        // The first page holds ten plans, newest first, so row 0 is plan 12 for 张小明.
        idleUntil(() -> rows(list) == 10);
        assertTrue(screenText(row(list, 0)).startsWith("张小明个别化教育计划12.txt\n张小明\n2026-06-14 09:21"));
        // Touching row 9, the last row of the first page, and then letting 600 ms of looper time
        // pass is what makes the next page load, adding two rows for 12 in all.
        row(list, 9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        idleUntil(() -> rows(list) == 12);
        // Row 11 is plan 1, so the two pages together run from 12 down to 1.
        assertEquals("张小明个别化教育计划1.txt", ((TextView) row(list, 11).findViewById(R.id.tv_wjmc)).getText().toString());

        // A partial name is enough: "张小" returns six plans, and the last of them is plan 1.
        type(plans, R.id.et_search, "张小");
        click(plans, R.id.bt_search);
        idleUntil(() -> rows(list) == 6);
        assertTrue(screenText(row(list, 5)).startsWith("张小明个别化教育计划1.txt"));

        // Opening row 0, which is plan 12, saves the file and starts an ACTION_VIEW intent for it.
        row(list, 0).performClick();
        Intent view = nextStarted(plans);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // No external card is mounted under the host, so the file goes to the app's own folder.
        assertTrue(view.getData().toString().endsWith("/files/tjt/download/plan-12.txt"));
        // The saved file must hold exactly the UTF-8 text that the backend served for plan 12.
        assertEquals("个别化教育计划：张小明个别化教育计划12.txt\n", new String(Files.readAllBytes(
                new File(plans.getFilesDir(), "tjt/download/plan-12.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void uploadAPlanForAPickedStudent() throws Exception {
        EducationPlanActivity plans = open(loginAs("teacher", "123456"), R.id.rl_etgbjyjh);
        RecyclerView list = list(plans.getWindow().getDecorView(), R.id.rc_history);
        idleUntil(() -> rows(list) == 10);
        click(plans, R.id.bt_add_gbjyjh);
        Intent addIntent = nextStarted(plans);
        AddEducationPlanActivity add = launch(addIntent);
        // With no student chosen, submit is refused before the attachment is even checked.
        click(add, R.id.bt_tijiao);
        waitForToast("请选择学生");

        // Searching "小红" finds 李小红, whose full name then appears on the form; the next submit asks
        // for an attachment instead.
        pickStudent(add, add.findViewById(R.id.ll_add_xs), "小红");
        assertEquals("李小红", ((TextView) add.findViewById(R.id.tv_add_xs)).getText().toString());
        click(add, R.id.bt_tijiao);
        waitForToast("请添加附件");

        // The file is written to external storage so that the file picker lists it under this
        // name.
        File file = new File(Environment.getExternalStorageDirectory(), "李小红秋季计划.txt");
        Files.write(file.toPath(), "秋季个别化教育计划".getBytes(StandardCharsets.UTF_8));
        click(add, R.id.tv_addfj);
        Intent pickIntent = nextStarted(add);
        FilePickerActivity picker = launch(pickIntent);
        // The file is tapped first and then the confirm button, both found by their visible text.
        tapText(picker.getWindow().getDecorView(), "李小红秋季计划.txt");
        tapText(picker.getWindow().getDecorView(), "确定");
        returnResult(add, pickIntent, picker);
        assertEquals(1, rows(list(add.getWindow().getDecorView(), R.id.rv_add_jxfa)));
        // A second tap on add is refused with a toast, since only one attachment is allowed.
        click(add, R.id.tv_addfj);
        waitForToast("最多上传一个附件");

        click(add, R.id.bt_tijiao);
        waitForToast("提交成功");
        // After a successful submit the picker's shared file list is empty, so the next add screen
        // does not inherit this file.
        assertEquals(0, PickerManager.getInstance().files.size());
        returnResult(plans, addIntent, add);
        // With the result handed back, the list reloads: it still shows ten rows, but the new file
        // is now in the first row.
        idleUntil(() -> rows(list) == 10 && findText(row(list, 0), "李小红秋季计划.txt") != null);

        // The new record sits at index 12, after the twelve seeded plans, and carries childrenId 2
        // for the chosen student.
        JsonObject stored = backend.state.getAsJsonArray("specialPlans").get(12).getAsJsonObject();
        assertEquals("2", stored.get("childrenId").getAsString());
        // fileUrl is fetched over the backend's HTTP, and its first line must be the text that was
        // uploaded.
        try (InputStream in = okhttp3.HttpUrl.get(stored.get("fileUrl").getAsString()).url().openStream()) {
            assertEquals("秋季个别化教育计划", new Scanner(in, "UTF-8").nextLine());
        }

        // A file picked on a visit left by the back key is not kept for the next visit.
        ActivityController<AddEducationPlanActivity> left = Robolectric.buildActivity(AddEducationPlanActivity.class, addIntent).setup();
        // Built with a controller so its lifecycle can be driven by hand: a file is picked, back
        // is pressed, then pause, stop and destroy run in that order.
        click(left.get(), R.id.tv_addfj);
        pickIntent = nextStarted(left.get());
        picker = launch(pickIntent);
        tapText(picker.getWindow().getDecorView(), "李小红秋季计划.txt");
        tapText(picker.getWindow().getDecorView(), "确定");
        returnResult(left.get(), pickIntent, picker);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // A fresh add screen opened with the same intent starts the picker again instead of
        // refusing a second attachment, which shows the earlier pick was dropped.
        AddEducationPlanActivity next = launch(addIntent);
        click(next, R.id.tv_addfj);
        assertEquals(FilePickerActivity.class.getName(), nextStarted(next).getComponent().getClassName());
    }

    @Test
    public void searchesNeedANameAndShowWhenNothingMatches() {
        Activity main = loginAs("teacher", "123456");
        EducationPlanActivity plans = open(main, R.id.rl_etgbjyjh);
        RecyclerView list = list(plans.getWindow().getDecorView(), R.id.rc_history);
        idleUntil(() -> rows(list) == 10);
        // No plan matches "小强", so the empty-state view appears and the list has no rows.
        type(plans, R.id.et_search, "小强");
        click(plans, R.id.bt_search);
        idleUntil(() -> plans.findViewById(R.id.rl_his_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));

        click(plans, R.id.bt_add_gbjyjh);
        AddEducationPlanActivity add = launch(nextStarted(plans));
        click(add, R.id.ll_add_xs);
        CheckStudentActivity students = launch(nextStarted(add));
        // A name made only of spaces counts as empty and is refused with a toast.
        type(students, R.id.et_search, "  ");
        click(students, R.id.bt_search);
        waitForToast("请输入学生姓名搜索");
        type(students, R.id.et_search, "小强");
        click(students, R.id.bt_search);
        // An unknown student name shows the rl_wait view and leaves the result list empty.
        idleUntil(() -> students.findViewById(R.id.rl_wait).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(students.getWindow().getDecorView(), R.id.recycler)));
    }
}
