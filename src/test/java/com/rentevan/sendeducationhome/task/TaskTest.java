/*
 * Exercises the teacher's task tab through the TeacherScreens helpers. teacherTab opens the
 * dashboard tab and tasks() waits for the three seeded in-progress rows, whose order every test
 * relies on. Accepting and refusing go through dialogs read with ShadowDialog, and the tests check
 * the dialog text and the task and lesson statuses stored in the backend state. The change-teacher
 * and change-time flows submit applications, and lastApplication reads back the newest one to
 * check its fields.
 */
package com.rentevan.sendeducationhome.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.ChangeTeachActivity;
import com.rentevan.sendeducationhome.activity.ChangeTeachDetailActivity;
import com.rentevan.sendeducationhome.activity.ChangeTimeActivity;
import com.rentevan.sendeducationhome.activity.LookScheduleActivity;
import com.rentevan.sendeducationhome.activity.TaskDetailActivity;
import com.rentevan.sendeducationhome.fragment.TaskFragment;
import com.rentevan.sendeducationhome.fragment.TaskHistoryRecordFragment;
import com.rentevan.sendeducationhome.fragment.TaskInProgressFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task tab (任务): tasks in progress and their history, accepting, refusing, details and applications. */
public class TaskTest extends TeacherScreens {

    /** The task tab's in-progress list: 0 task 1 (已接受), 1 task 2 and 2 task 3 (both 未接受). */
    private RecyclerView tasks(Activity main) {
        // Row indexes used throughout the tests depend on exactly these three rows in this order.
        return list(fragment(main, TaskInProgressFragment.class).getView(), R.id.rc_task_all, 3);
    }

    /** Types the reason into the refuse dialog shown and confirms it. */
    private static void refuseWith(String reason) {
        // Acts on whichever dialog is latest, so it must be called while the refuse dialog is the
        // newest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_reason)).setText(reason);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        idle();
    }

    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.remind_content_msg);
        // Returns an empty string instead of throwing when the latest dialog lacks the message
        // view, so it can be polled inside idleUntil while other dialogs are showing.
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void tasksInProgressAndHistoryShowTheirButtonsAndStatusLabels() {
        Activity main = teacherTab(R.id.navigation_dashboard);
        RecyclerView tasks = tasks(main);
        View accepted = row(tasks, 0);
        assertTrue(screenText(accepted), screenText(accepted).contains("2026秋季学期送教任务\n学生姓名：张小明\n教学次数：1/16\n任务时间：2026-09-01至2027-01-31"));
        // One pair of button ids serves both states: an accepted task shows the change-time and
        // change-teacher texts, and an unaccepted one shows refuse and accept.
        assertEquals("更换时间", text(accepted, R.id.bt_task_jj));
        assertEquals("更换老师", text(accepted, R.id.bt_task_js));
        assertEquals("拒绝任务", text(row(tasks, 1), R.id.bt_task_jj));
        assertEquals("接受任务", text(row(tasks, 1), R.id.bt_task_js));

        selectTab(fragment(main, TaskFragment.class).getView(), R.id.tl_rc, 1);
        RecyclerView history = list(fragment(main, TaskHistoryRecordFragment.class).getView(), R.id.rc_history, 2);
        assertTrue(screenText(row(history, 0)).contains("已完成"));
        assertTrue(screenText(row(history, 1)).contains("已拒绝"));
        tap(row(history, 1));
        Intent detail = nextStarted(main);
        // The refused history row opens its detail with task id 5 and a from extra of 0.
        assertEquals(5, detail.getLongExtra("id", 0));
        assertEquals(0, detail.getIntExtra("from", -1));
    }

    @Test
    public void acceptATaskFromTheListAndRefuseOneFromItsDetail() {
        Activity main = teacherTab(R.id.navigation_dashboard);
        RecyclerView tasks = tasks(main);
        tap(row(tasks, 1).findViewById(R.id.bt_task_js));
        confirmDialog();
        idleUntil(() -> "您已接受任务！".equals(dialogMessage()));
        // Accepting sets the stored task 2 and its lesson 201 to status 3.
        assertEquals("3", stored("tasks", 2).get("status").getAsString());
        assertEquals("3", stored("lessons", 201).get("status").getAsString());
        // The accepted row's button switches to the change-teacher text once the list reloads.
        idleUntil(() -> "更换老师".equals(text(row(tasks, 1), R.id.bt_task_js)));

        tap(row(tasks, 2));
        Activity detail = launch(nextStarted(main));
        assertTrue(detail instanceof TaskDetailActivity);
        // An unaccepted task's detail shows the bottom accept and refuse buttons.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_content).getVisibility());
        click(detail, R.id.bt_task_jj);
        // An empty reason is refused by a toast and leaves the task at status 2.
        refuseWith("");
        waitForToast("请输入拒绝理由");
        assertEquals("2", stored("tasks", 3).get("status").getAsString());
        refuseWith("时间冲突，无法上门");
        idleUntil(() -> "您已拒绝任务！".equals(dialogMessage()));
        // Refusing sets task 3 to status 5 with the reason in remarks, and returns its lesson 301
        // to status 2.
        assertEquals("5", stored("tasks", 3).get("status").getAsString());
        assertEquals("时间冲突，无法上门", stored("tasks", 3).get("remarks").getAsString());
        assertEquals("2", stored("lessons", 301).get("status").getAsString());
    }

    @Test
    public void taskDetailShowsStudentTaskAndAssessmentAndOpensTheSpecialPlan() {
        Activity main = teacherTab(R.id.navigation_dashboard);
        tap(row(tasks(main), 0));
        Activity detail = launch(nextStarted(main));
        idleUntil(() -> screenText(detail.findViewById(android.R.id.content)).contains("学生姓名：张小明"));
        // The accepted task's detail hides the bottom buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom_content).getVisibility());
        String student = screenText(page(detail, R.id.vp_rcd, 0));
        for (String shown : new String[]{"张小明", "2015-03-12", "11", "男", "张建国", "智力残疾二级", "脑瘫", "癫痫"}) {
            // Appending a newline requires each value to end a line of the text, not just appear
            // anywhere in it.
            assertTrue(student, student.contains(shown + "\n"));
        }
        View task = page(detail, R.id.vp_rcd, 1);
        assertTrue(screenText(task), screenText(task).contains("提高认知与生活自理能力"));
        assertEquals("special-plan-xiaoming.txt", text(task, R.id.tv_link));
        tap(task.findViewById(R.id.tv_link));
        Intent open = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().endsWith("special-plan-xiaoming.txt"));
        String assessment = screenText(page(detail, R.id.vp_rcd, 2));
        assertTrue(assessment, assessment.contains("认知能力：二级\n能认识常见物品"));

        // Turned sideways, the rebuilt screen still shows the student and the task.
        ActivityController<TaskDetailActivity> turned = Robolectric.buildActivity(TaskDetailActivity.class, detail.getIntent()).setup();
        // The first load is awaited before recreating, so the restored screen is checked against
        // data already shown once.
        idleUntil(() -> screenText(page(turned.get(), R.id.vp_rcd, 0)).contains("张小明\n"));
        turned.recreate();
        idleUntil(() -> screenText(page(turned.get(), R.id.vp_rcd, 0)).contains("张小明\n")
                && screenText(page(turned.get(), R.id.vp_rcd, 1)).contains("提高认知与生活自理能力"));
    }

    @Test
    public void lookAtATasksLessonSchedule() {
        Activity main = teacherTab(R.id.navigation_dashboard);
        tap(row(tasks(main), 0).findViewById(R.id.bt_task_ck));
        Activity schedule = launch(nextStarted(main));
        assertTrue(schedule instanceof LookScheduleActivity);
        // The schedule lists 13 lessons of the accepted task.
        RecyclerView lessons = list(schedule.findViewById(android.R.id.content), R.id.rv_ckrc, 13);
        String first = screenText(row(lessons, 0));
        assertTrue(first, first.contains("01\n2026秋季学期 第7课\n2030-01-07 09:00\n未完成"));
        assertTrue(screenText(row(lessons, 4)).contains("已完成"));
        assertTrue(screenText(row(lessons, 12)).contains("更换老师"));
    }

    @Test
    public void applyToChangeALessonsTeacherAndAnotherLessonsTime() {
        Activity main = teacherTab(R.id.navigation_dashboard);
        tap(row(tasks(main), 0).findViewById(R.id.bt_task_js));
        Activity teachers = launch(nextStarted(main));
        assertTrue(teachers instanceof ChangeTeachActivity);
        // Waiting for the 13 rows ensures the list has loaded before applying.
        list(teachers.findViewById(android.R.id.content), R.id.rv_ghsj, 13);
        click(teachers, R.id.bt_sqghls);
        Intent apply = shadowOf(teachers).getNextStartedActivity();
        Activity reason = launch(apply);
        assertTrue(reason instanceof ChangeTeachDetailActivity);
        assertTrue(screenText(reason.findViewById(android.R.id.content)).contains("2030-01-07 09:00"));
        type(reason, R.id.et_reason, "本人调岗，无法继续送教");
        click(reason, R.id.bt_submit);
        waitForToast("提交成功");
        assertTrue(reason.isFinishing());
        // Handing result code 1 back to the teacher list makes it finish as well.
        shadowOf(teachers).receiveResult(apply, 1, null);
        assertTrue(teachers.isFinishing());
        JsonObject teacher = lastApplication();
        assertEquals("3", teacher.get("type").getAsString());
        // Type 3 marks a change-teacher application, tied to lesson 101 of task 1.
        assertEquals(101, teacher.get("itemId").getAsLong());
        assertEquals(1, teacher.get("taskId").getAsLong());
        assertEquals("王芳", teacher.get("teacherName").getAsString());
        assertEquals("本人调岗，无法继续送教", teacher.get("reason").getAsString());

        tap(row(tasks(main), 0).findViewById(R.id.bt_task_jj));
        Activity times = launch(nextStarted(main));
        assertTrue(times instanceof ChangeTimeActivity);
        RecyclerView lessons = list(times.findViewById(android.R.id.content), R.id.rv_change_time, 13);
        // Row 1's checkbox selects lesson 102, the one the time application targets.
        tap(row(lessons, 1).findViewById(R.id.cb_check));
        click(times, R.id.bt_submit);
        // Submitting with a lesson but no new time is refused by a toast.
        waitForToast("请选择调整时间");
        click(times, R.id.ll_adjustment_time);
        // Month is 1-based here; pickDateTime subtracts one for DatePicker.
        pickDateTime(2030, 1, 16, 15, 30);
        type(times, R.id.et_reason, "学生复查，改到周三下午");
        click(times, R.id.bt_submit);
        waitForToast("提交成功");
        assertTrue(times.isFinishing());
        JsonObject time = lastApplication();
        // Type 4 marks a change-time application, storing both the new time and the lesson's
        // original time.
        assertEquals("4", time.get("type").getAsString());
        assertEquals(102, time.get("itemId").getAsLong());
        assertEquals("2030-01-16 15:30", time.get("adjustmentTime").getAsString());
        assertEquals("2030-01-14 09:00", time.get("teachingTime").getAsString());
        // evidence is stored as a JSON string with four empty fields, since no files were
        // attached.
        assertEquals("{\"img\":\"\",\"video\":\"\",\"audio\":\"\",\"other\":\"\"}", time.get("evidence").getAsString());
    }
}
