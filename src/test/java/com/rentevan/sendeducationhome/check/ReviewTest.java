/*
 * Drives the reviewer's screens under Robolectric against the data held in backend.state: the
 * pending and record lists with paging and pull-to-refresh, the detail screen for each kind of
 * application, and the approve and refuse decisions. Tests log in with loginAs, find each list
 * through the fragment that hosts it, and read rows as the text they show, so assertions compare
 * whole row text. A decision is checked twice, through its toast on screen and in the stored
 * application, and two tests then log in as the teacher to see the result from the other side. The
 * open and records helpers wrap the two routes the tests reuse: tapping a row, and switching to
 * the records tab.
 */
package com.rentevan.sendeducationhome.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.check.CheckDetailActivity;
import com.rentevan.sendeducationhome.fragment.InProgressFragment;
import com.rentevan.sendeducationhome.fragment.MessageFragment;
import com.rentevan.sendeducationhome.fragment.check.CheckRecordFragment;
import com.rentevan.sendeducationhome.fragment.check.WaitCheckFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reviewer's tab: pending applications and records, one application's pages, decisions. */
public class ReviewTest extends ListScreens {

    /** Opens the row of the list on the main screen and returns the detail screen, loaded. */
    private static Activity open(Activity main, RecyclerView list, int position) {
        // The click starts the detail screen through an intent, which nextStarted takes from the
        // main screen and launch turns into a running activity.
        row(list, position).performClick();
        Activity detail = launch(nextStarted(main));
        // The detail loads asynchronously, and the teacher line is the sign that it has loaded.
        // Any row opened through this helper must therefore show this teacher name, or the
        // condition is never met.
        idleUntil(() -> screenText(detail.getWindow().getDecorView()).contains("老师姓名：王芳"));
        return detail;
    }

    /** The records list, after selecting its tab. */
    private static RecyclerView records(Activity main) {
        ((TabLayout) main.findViewById(R.id.tl_rc)).getTabAt(1).select();
        // Both lists use the id rc_task_all, so the lookup by fragment class, not the id, decides
        // that this is the records list (tab 1) and not the pending one.
        return fragment(main, CheckRecordFragment.class).getView().findViewById(R.id.rc_task_all);
    }

    @Test
    public void pendingAndRecordListsPageAndRefresh() {
        Activity main = loginAs("reviewer", "123456");
        RecyclerView pending = fragment(main, WaitCheckFragment.class).getView().findViewById(R.id.rc_task_all);
        List<String> rows = rows(pending, 4);
        // The whole first row is compared: the type line, then each field on its own line in
        // screen order.
        assertEquals("更换时间\n任务名称：2026秋季学期 第9课\n学生姓名：张小明\n教学地点：北京市东城区东华门街道8号\n"
                + "提交时间：2026-12-12 10:00:00\n", rows.get(0));
        assertTrue(rows.get(3).startsWith("补卡\n"));
        waitForLoadMoreEnd(pending); // the end of the list reached: no more pages
        // Four rows and nothing more after load-more ends, so the first page already held every
        // pending application.
        assertEquals(4, pending.getAdapter().getItemCount());

        // Eleven more arrive: a refresh shows the first ten, scrolling to the end brings the rest.
        for (int i = 0; i < 11; i++) {
            // Each copy is cloned from stored application 1, so it carries every field a row
            // needs, and deepCopy leaves the original untouched when the copy is changed.
            JsonObject more = stored("applications", 1).deepCopy();
            // Ids run from 100 to 110, so each copy is distinct: i = 0 gives id 100 and
            // 2026-11-10, and i = 10 gives id 110 and 2026-11-20.
            more.addProperty("id", 100 + i);
            // 10 + i stays two digits for i up to 10, so every date keeps the yyyy-MM-dd form.
            more.addProperty("createTime", "2026-11-" + (10 + i) + " 08:00:00");
            backend.state.getAsJsonArray("applications").add(more);
        }
        // With 4 + 11 = 15 applications, the refresh can show only the first page of ten.
        pullToRefresh(fragment(main, WaitCheckFragment.class).getView().findViewById(R.id.sr_task_all));
        rows(pending, 10);
        // Letting time pass lets the load-more for the second page run, which brings in the
        // remaining five rows.
        pass(500);
        rows = rows(pending, 15);
        // The fifteenth row can only come from the second page, so this confirms that page was
        // joined after the first ten.
        assertTrue(rows.get(14).contains("提交时间：2026-06-01 18:30:00"));

        List<String> records = rows(records(main), 2);
        // The row text is the failure message, so a wrong row prints what it showed.
        assertTrue(records.get(0), records.get(0).startsWith("更换时间\n已拒绝\n"));
        assertTrue(records.get(1).startsWith("更换老师\n已通过\n"));
    }

    /** Taps the second evidence picture: the preview opens that picture. */
    private void previewsTheSecondPicture(Activity detail) {
        // The click on row 1 must open the second file, evidence-2, which catches any off-by-one
        // between cell and picture.
        RecyclerView pictures = detail.findViewById(R.id.rv_wczz);
        rows(pictures, 2);
        row(pictures, 1).performClick();
        // The preview intent carries the full URL, the backend base URL joined with the file's
        // path.
        assertEquals(backend.baseUrl() + "files/evidence-2.png", nextStarted(detail).getData().toString());
    }

    @Test
    public void detailShowsEachTypesPageEvidenceAndResult() {
        Activity main = loginAs("reviewer", "123456");
        RecyclerView pending = fragment(main, WaitCheckFragment.class).getView().findViewById(R.id.rc_task_all);
        // All four rows are loaded before any is opened, so the positions used below point at
        // fixed applications.
        rows(pending, 4);
        // Repair clock-in, with two pictures and a file.
        Activity repair = open(main, pending, 3);
        String screen = screenText(repair.getWindow().getDecorView());
        // The repair application shows the lesson time, the clock-in place, the in and out times,
        // their length (14:05 to 15:00 gives 55 minutes), the reason and the attached file name.
        assertShows(screen, "学生姓名：李小红", "老师姓名：王芳", "教学日期：2026-06-01 14:00", "2026-06-01 14:00",
                "北京市西城区月坛街道3号", "2026-06-01 14:05", "2026-06-01 15:00", "55分钟", "手机没电，未能打卡", "record.txt");
        // A pending application has a single tab. The result tab appears only once it is decided,
        // as the refused record below shows.
        assertEquals(1, ((TabLayout) repair.findViewById(R.id.tl_shd)).getTabCount());
        assertEquals(View.VISIBLE, repair.findViewById(R.id.ll_bottom_content).getVisibility());
        previewsTheSecondPicture(repair);
        RecyclerView files = repair.findViewById(R.id.rv_link);
        rows(files, 1);
        // Tapping the attached file opens its download URL with ACTION_VIEW, not the picture
        // preview.
        row(files, 0).performClick();
        Intent file = nextStarted(repair);
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertTrue(file.getData().toString().endsWith("/weijian/download/record.txt"));

        Activity exotic = open(main, pending, 2);
        assertShows(screenText(exotic.getWindow().getDecorView()), "2026-11-09 10:01", "北京市东城区王府井大街8号", "下课打卡", "学生在外婆家上课");
        previewsTheSecondPicture(exotic);
        Activity teacher = open(main, pending, 1);
        screen = screenText(teacher.getWindow().getDecorView());
        assertShows(screen, "2030-01-28 09:00", "本人身体原因，无法继续送教");
        // A teacher-change application has no evidence pictures, so its picture grid is hidden
        // rather than left empty.
        assertEquals(View.GONE, teacher.findViewById(R.id.rv_wczz).getVisibility());
        Activity time = open(main, pending, 0);
        // A time change shows both the current and the requested lesson time, then the reason.
        assertShows(screenText(time.getWindow().getDecorView()), "2030-01-21 09:00", "2030-01-23 14:00", "家长要求改到下午");
        previewsTheSecondPicture(time);

        // A decided one, from the records: its result tab and no decision bar.
        RecyclerView records = records(main);
        rows(records, 2);
        Activity refused = open(main, records, 0);
        TabLayout tabs = refused.findViewById(R.id.tl_shd);
        // A decided application gains a second tab, 审核结果, which holds the outcome and the
        // reviewer's remarks.
        assertEquals("审核结果", tabs.getTabAt(1).getText());
        screen = screenText(refused.getWindow().getDecorView());
        assertShows(screen, "已驳回", "晚上不宜上课，请另选时间");
        // The decision bar is hidden, so a decided record cannot be decided again from here.
        assertEquals(View.GONE, refused.findViewById(R.id.ll_bottom_content).getVisibility());

        // Recreated by the system (e.g. turned), the restored pages show the same application.
        ActivityController<CheckDetailActivity> turned = Robolectric.buildActivity(CheckDetailActivity.class, refused.getIntent()).setup();
        idleUntil(() -> screenText(turned.get()).contains("已驳回"));
        // recreate() destroys and rebuilds the activity, so the restored pages must reload the
        // same application from what was saved.
        turned.recreate();
        idleUntil(() -> screenText(turned.get()).contains("已驳回"));
        assertShows(screenText(turned.get()), "2026-10-26 19:00", "临时有事", "晚上不宜上课，请另选时间");
    }

    @Test
    public void approveAndRefuseWithAReason() {
        Activity main = loginAs("reviewer", "123456");
        RecyclerView pending = fragment(main, WaitCheckFragment.class).getView().findViewById(R.id.rc_task_all);
        rows(pending, 4);
        Activity time = open(main, pending, 0);
        // bt_task_js approves. It asks for confirmation in an AlertDialog before anything is sent.
        click(time, R.id.bt_task_js);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        waitForToast("审核成功");
        // Row 0 is application 4. Approval stores status "2" and records the reviewer's account as
        // examiner.
        assertEquals("2", stored("applications", 4).get("status").getAsString());
        assertEquals("reviewer", stored("applications", 4).get("examiner").getAsString());

        Activity exotic = open(main, pending, 2);
        click(exotic, R.id.bt_task_jj);
        Dialog refuse = ShadowDialog.getLatestDialog();
        refuse.findViewById(R.id.tv_dialog_confirm).performClick();
        // An empty reason is refused with a toast, and the application keeps status "1".
        waitForToast("请输入拒绝理由");
        assertEquals("1", stored("applications", 2).get("status").getAsString());
        ((EditText) refuse.findViewById(R.id.et_dialog_reason)).setText("定位不在学生家附近");
        refuse.findViewById(R.id.tv_dialog_confirm).performClick();
        waitForToast("审核成功");
        // With a reason, refusal stores status "3" and keeps the text in remarks. The dialog then
        // closes.
        assertEquals("3", stored("applications", 2).get("status").getAsString());
        assertEquals("定位不在学生家附近", stored("applications", 2).get("remarks").getAsString());
        assertFalse(refuse.isShowing());

        // The bar stays on the reloaded detail; a second decision is turned down.
        click(exotic, R.id.bt_task_js);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        // The bar is still there, but the second decision only gets this toast, and status "3"
        // stays.
        waitForToast("该申请已审核");
        assertEquals("3", stored("applications", 2).get("status").getAsString());

        // The teacher: both decisions among the review records, the lesson at its new time.
        Activity teacher = loginAs("teacher", "123456");
        View tab = tab(teacher, "消息", MessageFragment.class);
        // The message tab's count must have loaded before the records entry is tapped.
        idleUntil(() -> "3".contentEquals(((TextView) tab.findViewById(R.id.tv_xixsl1)).getText()));
        tab.findViewById(R.id.rv_xx2).performClick();
        List<String> records = rows(launch(nextStarted(teacher)).findViewById(R.id.rc_task_all), 4);
        // The later decision, the refusal, is listed first, ahead of the earlier approval.
        assertTrue(records.get(0), records.get(0).startsWith("异地打卡\n已拒绝\n任务名称：2026秋季学期 第5课\n"));
        assertTrue(records.get(1), records.get(1).startsWith("更换时间\n已通过\n任务名称：2026秋季学期 第9课\n"));
        RecyclerView lessons = fragment(teacher, InProgressFragment.class).getView().findViewById(R.id.rc_task_all);
        // At least ten lessons must be loaded first, because the search below stops at the item
        // count at that moment.
        idleUntil(() -> lessons.getAdapter().getItemCount() >= 10);
        String moved = "";
        // The loop ends at the first row showing 第9课. If no row does, moved keeps the last row's
        // text, which then serves as the failure message.
        for (int i = 0; i < lessons.getAdapter().getItemCount() && !moved.contains("第9课"); i++) {
            moved = screenText(row(lessons, i));
        }
        // The approved change moved the lesson to 2030-01-23 14:00, the time requested in the
        // application.
        assertTrue(moved, moved.contains("教学日期：2030-01-23 14:00"));
    }
    @Test
    public void aTeachersNewApplicationReachesTheReviewer() {
        // The teacher asks for another teacher from the task messages' "更换老师".
        Activity teacher = loginAs("teacher", "123456");
        tab(teacher, "消息", MessageFragment.class).findViewById(R.id.rl_xx1).performClick();
        Activity tasks = launch(nextStarted(teacher));
        rows(tasks.findViewById(R.id.rc_task_all), 3);
        // The third task's button opens its lesson list, from which a new teacher is requested.
        row(tasks.findViewById(R.id.rc_task_all), 2).findViewById(R.id.bt_task_js).performClick();
        Activity lessons = launch(nextStarted(tasks));
        rows(lessons.findViewById(R.id.rv_ghsj), 13);
        click(lessons, R.id.bt_sqghls);
        Activity reason = launch(nextStarted(lessons));
        type(reason, R.id.et_reason, "本人调岗，无法继续送教");
        // The reason typed on this screen is what the reviewer later sees on the detail.
        click(reason, R.id.bt_submit);
        waitForToast("提交成功");

        Activity main = loginAs("reviewer", "123456");
        RecyclerView pending = fragment(main, WaitCheckFragment.class).getView().findViewById(R.id.rc_task_all);
        // The new teacher-change application heads the pending list, which now holds five rows.
        assertShows(rows(pending, 5).get(0), "更换老师", "任务名称：2026秋季学期 第7课", "学生姓名：张小明");
        View messages = tab(main, "消息", MessageFragment.class);
        // Each of the five pending applications counts as unread at first.
        idleUntil(() -> "5".contentEquals(((TextView) messages.findViewById(R.id.tv_xixsl1)).getText()));
        tab(main, "审核", WaitCheckFragment.class);
        // Back on the review tab, the five rows are loaded again before row 0 is opened.
        rows(pending, 5);
        Activity detail = open(main, pending, 0);
        assertShows(screenText(detail.getWindow().getDecorView()), "教学日期：2030-01-07 09:00", "本人调岗，无法继续送教");
        // Opened, it is no longer counted as unread.
        tab(main, "消息", MessageFragment.class);
        // Opening the detail marks that application read, so the count drops from 5 to 4.
        idleUntil(() -> "4".contentEquals(((TextView) messages.findViewById(R.id.tv_xixsl1)).getText()));
    }
}
