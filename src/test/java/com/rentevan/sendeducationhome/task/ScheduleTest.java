/*
 * Exercises the teacher's schedule tab under Robolectric through the TeacherScreens helpers:
 * teacherTab logs in and opens a bottom tab, list waits for a RecyclerView to hold an exact row
 * count, and tap clicks and then idles. The first test pages the in-progress lessons, refreshes
 * them and reads the history tab's labels. The second checks which row buttons start another
 * screen, and the third opens a history lesson's detail and reads its three pager pages, again
 * after the activity is recreated. Checks compare rendered text and the intents that clicks queue
 * on the activity.
 */
package com.rentevan.sendeducationhome.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.AddTeachPlanActivity;
import com.rentevan.sendeducationhome.activity.RiChengDetailActivity;
import com.rentevan.sendeducationhome.fragment.HistoryRecordFragment;
import com.rentevan.sendeducationhome.fragment.InProgressFragment;
import com.rentevan.sendeducationhome.fragment.RiChengFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule tab (日程): lessons in progress and their history, and one lesson's detail. */
public class ScheduleTest extends TeacherScreens {

    @Test
    public void lessonsInProgressPageToTheEndAndHistoryShowsTheStatusLabels() {
        // navigation_home is the tab that holds the schedule fragments used below.
        Activity main = teacherTab(R.id.navigation_home);
        View inProgress = fragment(main, InProgressFragment.class).getView();
        // 11 lessons in progress: page 1 holds 10, scrolling to the end brings the 11th, then no more.
        RecyclerView list = list(inProgress, R.id.rc_task_all, 10);
        // Row 9 is the last of the first page; after reaching it, the list is expected to grow to
        // 11.
        row(list, 9);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        row(list, 10);
        // Row 10 is the final lesson, so the load-more has to end with no further page, leaving 11
        // rows.
        waitForLoadMoreEnd(list);
        assertEquals(11, list.getAdapter().getItemCount());

        // The row text is also the failure message, so a mismatch prints what was shown.
        String first = screenText(row(list, 0));
        assertTrue(first, first.contains("2026秋季学期 第6课\n已缺卡\n学生姓名：张小明\n教学地点：北京市东城区东华门街道8号\n教学日期：2026-11-02 09:00"));
        assertTrue(screenText(row(list, 1)).contains("已打卡\n学生姓名：张小明\n教学地点：北京市东城区东华门街道8号\n教学日期：2026-11-09 09:00"));
        assertTrue(screenText(row(list, 2)).contains("未开始\n学生姓名：张小明\n教学地点：北京市东城区东华门街道8号\n教学日期：2030-01-07 09:00"));
        assertTrue(screenText(row(list, 3)).contains("未打卡\n学生姓名：张小明\n教学地点：北京市东城区东华门街道8号\n教学日期：2030-01-14 09:00"));

        // Pull to refresh starts again from page 1.
        SwipeRefreshLayout refresh = inProgress.findViewById(R.id.sr_task_all);
        pullToRefresh(refresh);
        // Waiting for exactly 10 rows checks that the refresh replaced the 11 rows with page 1.
        list(inProgress, R.id.rc_task_all, 10);

        // Tab index 1 of the schedule fragment's tab layout holds the history list.
        selectTab(fragment(main, RiChengFragment.class).getView(), R.id.tl_rc, 1);
        RecyclerView history = list(fragment(main, HistoryRecordFragment.class).getView(), R.id.rc_history, 4);
        // Labels are checked by position, so the order of the seeded history rows must not change.
        String[] labels = {"已完成", "更换教师", "已完成", "已拒绝"};
        for (int i = 0; i < labels.length; i++) {
            assertTrue(screenText(row(history, i)), screenText(row(history, i)).contains(labels[i]));
        }
        assertTrue(screenText(row(history, 0)).contains("2026秋季学期 第4课"));
    }

    @Test
    public void rowButtonsFollowTheLessonState() {
        Activity main = teacherTab(R.id.navigation_home);
        RecyclerView list = list(fragment(main, InProgressFragment.class).getView(), R.id.rc_task_all, 10);
        // 已缺卡 has no plan to add and no results to record yet.
        tap(row(list, 0).findViewById(R.id.bt_addfa));
        tap(row(list, 0).findViewById(R.id.bt_jxxg_add));
        assertNull(shadowOf(main).getNextStartedActivity());
        // 未开始: only the plan.
        tap(row(list, 2).findViewById(R.id.bt_dk));
        tap(row(list, 2).findViewById(R.id.bt_jxxg_add));
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(row(list, 2).findViewById(R.id.bt_addfa));
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTeachPlanActivity.class.getName(), plan.getComponent().getClassName());
        // Row 2's lesson is id 101, passed as the long extra named id.
        assertEquals(101, plan.getLongExtra("id", 0));
    }

    @Test
    public void lessonDetailShowsPlanClockAndResultsAndOpensItsFiles() throws Exception {
        Activity main = teacherTab(R.id.navigation_home);
        selectTab(fragment(main, RiChengFragment.class).getView(), R.id.tl_rc, 1);
        RecyclerView history = list(fragment(main, HistoryRecordFragment.class).getView(), R.id.rc_history, 4);
        tap(row(history, 0));
        Activity detail = launch(nextStarted(main));
        assertTrue(detail instanceof RiChengDetailActivity);
        // Waits for the plan's text, which appears only after the detail's load completes.
        idleUntil(() -> screenText(detail.getWindow().getDecorView()).contains("用彩色卡片做配对游戏"));
        String plan = screenText(detail.getWindow().getDecorView());
        assertTrue(plan, plan.contains("2026秋季学期 第4课"));
        assertTrue(plan, plan.contains("认识颜色\n"));
        assertTrue(plan, plan.contains("60分钟"));

        // The second picture opens the second picture (not past the end of a one-picture list).
        View planPage = page(detail, R.id.vp_rcd, 0);
        RecyclerView pictures = list(planPage, R.id.rv_wczz, 2);
        tap(row(pictures, 1));
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        // The viewer's data is the second file's address under backend.baseUrl(), so row index 1
        // maps to the second picture.
        assertEquals(backend.baseUrl() + "files/lesson-photo-2.png", viewer.getDataString());
        // The link downloads the file and opens it.
        RecyclerView links = list(planPage, R.id.rv_link, 1);
        assertTrue(screenText(row(links, 0)).contains("lesson-plan-colors.txt"));
        tap(row(links, 0));
        // Opening the link ends in a VIEW intent whose data ends with the file name.
        Intent open = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString(), open.getDataString().endsWith("lesson-plan-colors.txt"));

        String clock = screenText(page(detail, R.id.vp_rcd, 1));
        assertTrue(clock, clock.contains("上课打卡：09:00\n正常打卡\n打卡时间：2026-10-26 09:02\n打卡地点：北京市东城区东华门街道8号"));
        View results = page(detail, R.id.vp_rcd, 2);
        assertTrue(screenText(results), screenText(results).contains("学习内容：\n复习红黄蓝三种颜色\n学习效果：\n能独立指认红色和黄色"));
        tap(row(list(results, R.id.rv_wczz, 2), 1));
        // The results page's pictures follow the same index mapping as the plan page's.
        assertEquals(backend.baseUrl() + "files/lesson-photo-2.png", shadowOf(detail).getNextStartedActivity().getDataString());

        // Recreated by the system (e.g. turned), the restored pages show the same lesson.
        ActivityController<RiChengDetailActivity> turned = Robolectric.buildActivity(RiChengDetailActivity.class, detail.getIntent()).setup();
        page(turned.get(), R.id.vp_rcd, 2);
        turned.recreate();
        assertTrue(screenText(page(turned.get(), R.id.vp_rcd, 2)).contains("学习内容：\n复习红黄蓝三种颜色\n"));
        assertTrue(screenText(page(turned.get(), R.id.vp_rcd, 1)).contains("上课打卡：09:00\n正常打卡\n"));
        assertTrue(screenText(page(turned.get(), R.id.vp_rcd, 0)).contains("用彩色卡片做配对游戏"));
    }
}
