/*
 * UI tests of the message tab for the three seeded account types. A test reads unread counts from
 * seven badge views, opens each row's list screen and checks the rows. It also checks that opening
 * messages lowers the counts when the tab is shown again. openList taps a tab row and launches the
 * intent it recorded. Every list screen shares the recycler that list() returns. The task list's
 * accept, refuse and change actions are checked against backend task records. A paging test grows
 * the exchange messages past one page.
 */
package com.rentevan.sendeducationhome.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.ChangeTeachActivity;
import com.rentevan.sendeducationhome.activity.ChangeTimeActivity;
import com.rentevan.sendeducationhome.check.ListScreens;
import com.rentevan.sendeducationhome.fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message tab: unread counts per customerType and each of its lists. */
public class MessageTest extends ListScreens {

    /**
     * Badge ids in the order badges() reports them, one slot each.
     */
    private static final int[] BADGES = {R.id.tv_xixsl, R.id.tv_xixsl1, R.id.tv_xixsl2, R.id.tv_xixsl3, R.id.tv_xixsl4,
            R.id.tv_xixsl5, R.id.tv_xixsl6};

    /** Opens the message tab and returns what its badges show, "" for a hidden one, once loaded. */
    static String badges(Activity main, View tab) {
        // Waits until the fragment tagged "dialog" is gone, so the badges read are the loaded
        // counts.
        idleUntil(() -> ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog") == null);
        StringBuilder shown = new StringBuilder();
        for (int id : BADGES) {
            TextView badge = tab.findViewById(id);
            // A hidden badge adds "" and every badge adds a '|', so seven hidden badges give
            // "|||||||".
            shown.append(badge.getVisibility() == View.VISIBLE ? badge.getText() : "").append('|');
        }
        return shown.toString();
    }

    /** Taps a row of the message tab and returns the list screen it opens. */
    private static Activity openList(Activity main, View tab, int row) {
        tab.findViewById(row).performClick();
        // nextStarted yields the intent the tap recorded; launch starts that screen for the test.
        return launch(nextStarted(main));
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.rc_task_all);
    }

    @Test
    public void teacherSeesUnreadCountsAndEachList() {
        Activity main = loginAs("teacher", "123456");
        View tab = tab(main, "消息", MessageFragment.class);
        idleUntil(() -> tab.findViewById(R.id.tv_xixsl1).getVisibility() == View.VISIBLE);
        // Slots follow BADGES order, so here the third-to-last slot is empty.
        assertEquals("2|1|1|1|||1|", badges(main, tab));

        assertShows(rows(list(openList(main, tab, R.id.rl_xx1)), 3).get(2), "2026秋季学期送教任务", "学生姓名：张小明",
                "教学次数：1/16", "更换时间", "更换老师");
        List<String> rows = rows(list(openList(main, tab, R.id.rv_xx3)), 2);
        assertEquals("您明天09:00有一节送教课程（2026秋季学期 第5课），请按时打卡\n", rows.get(0));
        Activity reviews = openList(main, tab, R.id.rv_xx2);
        rows = rows(list(reviews), 2);
        assertTrue(rows.get(0), rows.get(0).startsWith("更换时间\n已拒绝\n任务名称：2026秋季学期 第4课\n"));
        // Only the unread first review row shows the view_dubj marker.
        assertEquals(View.VISIBLE, row(list(reviews), 0).findViewById(R.id.view_dubj).getVisibility());
        assertEquals(View.GONE, row(list(reviews), 1).findViewById(R.id.view_dubj).getVisibility());
        row(list(reviews), 0).performClick();
        Activity detail = launch(nextStarted(reviews));
        idleUntil(() -> screenText(detail.getWindow().getDecorView()).contains("晚上不宜上课，请另选时间"));
        // Opening a detail marks message 2 as read in the backend.
        assertTrue(stored("messages", 2).get("readFlag").getAsBoolean());
        assertShows(rows(list(openList(main, tab, R.id.rv_xx4)), 1).get(0), "周末陪伴自闭症儿童康复训练", "已发布");
        Activity help = openList(main, tab, R.id.rv_xx5);
        // An empty list shows its no-data view instead of rows.
        idleUntil(() -> help.findViewById(R.id.rl_rwxx_nodata_wait).getVisibility() == View.VISIBLE);
        assertEquals("恭喜您获得爱心等级：爱心萌芽\n", rows(list(openList(main, tab, R.id.rv_xx7)), 1).get(0));
        Activity exchange = openList(main, tab, R.id.rv_xx6);
        idleUntil(() -> exchange.findViewById(R.id.rl_rwxx_nodata_wait).getVisibility() == View.VISIBLE);

        // Back on the tab, what was opened is no longer counted.
        tab(main, "我的", com.rentevan.sendeducationhome.fragment.MyFragment.class);
        tab(main, "消息", MessageFragment.class);
        idleUntil(() -> tab.findViewById(R.id.tv_xixsl1).getVisibility() == View.GONE);
        assertEquals("|||||||", badges(main, tab));
    }

    @Test
    public void taskMessagesAcceptRefuseAndChangeTimeOrTeacher() {
        Activity main = loginAs("teacher", "123456");
        Activity screen = openList(main, tab(main, "消息", MessageFragment.class), R.id.rl_xx1);
        List<String> rows = rows(list(screen), 3);
        assertShows(rows.get(0), "2027春季学期送教任务（团结湖）", "学生姓名：王小刚", "拒绝任务", "接受任务");
        row(list(screen), 1).findViewById(R.id.bt_task_js).performClick();
        // Accepting asks for confirmation; afterwards task 2 has status "3" and its row offers a
        // teacher change.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        idleUntil(() -> "3".equals(stored("tasks", 2).get("status").getAsString()) && screenText(row(list(screen), 1)).contains("更换老师"));

        row(list(screen), 0).findViewById(R.id.bt_task_jj).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        ((EditText) refuse.findViewById(R.id.et_dialog_reason)).setText("时间冲突");
        refuse.findViewById(R.id.tv_dialog_confirm).performClick();
        idleUntil(() -> "5".equals(stored("tasks", 3).get("status").getAsString()));
        assertEquals("时间冲突", stored("tasks", 3).get("remarks").getAsString());

        // On the third row the refuse and accept buttons instead open the time change, with task
        // id 1, and the teacher change.
        row(list(screen), 2).findViewById(R.id.bt_task_jj).performClick();
        Intent change = nextStarted(screen);
        assertEquals(ChangeTimeActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getLongExtra("id", 0));
        row(list(screen), 2).findViewById(R.id.bt_task_js).performClick();
        assertEquals(ChangeTeachActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void reviewerAndHelperSeeTheirRows() {
        Activity main = loginAs("reviewer", "123456");
        View tab = tab(main, "消息", MessageFragment.class);
        idleUntil(() -> tab.findViewById(R.id.tv_xixsl1).getVisibility() == View.VISIBLE);
        // The reviewer's tab relabels the review row and hides the task and reminder rows.
        assertEquals("待审核消息", ((TextView) tab.findViewById(R.id.tv_shxx)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_xx1).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rv_xx3).getVisibility());
        assertEquals("|4||1||||", badges(main, tab));
        Activity pending = openList(main, tab, R.id.rv_xx2);
        assertTrue(rows(list(pending), 4).get(0).startsWith("更换时间\n"));
        row(list(pending), 0).performClick();
        Activity detail = launch(nextStarted(pending));
        idleUntil(() -> screenText(detail.getWindow().getDecorView()).contains("家长要求改到下午"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_content).getVisibility());
        tab(main, "我的", com.rentevan.sendeducationhome.fragment.MyFragment.class);
        tab(main, "消息", MessageFragment.class);
        // Opening one of the four pending reviews drops that badge to 3 once the tab reloads.
        idleUntil(() -> "3".contentEquals(((TextView) tab.findViewById(R.id.tv_xixsl1)).getText()));

        main = loginAs("helper", "123456");
        View helperTab = tab(main, "消息", MessageFragment.class);
        idleUntil(() -> helperTab.findViewById(R.id.tv_xixsl4).getVisibility() == View.VISIBLE);
        // The helper has no review row; only the help and exchange badges show counts.
        assertEquals(View.GONE, helperTab.findViewById(R.id.rv_xx2).getVisibility());
        assertEquals("||||1|1||", badges(main, helperTab));
        assertShows(rows(list(openList(main, helperTab, R.id.rv_xx5)), 1).get(0), "为听障学生辅导数学", "待审核", "修改");
        assertShows(rows(list(openList(main, helperTab, R.id.rv_xx6)), 1).get(0), "2026-12-10 14:20:00", "儿童绘本套装", "x1");
    }

    @Test
    public void exchangeMessagesAskForTheNextPage() {
        // Copies message 8 eleven times with ids 100 to 110 and later times, so the helper has 1 +
        // 11 = 12 exchange messages.
        JsonObject order = stored("messages", 8);
        for (int i = 0; i < 11; i++) {
            JsonObject more = JsonParser.parseString(order.toString()).getAsJsonObject();
            more.addProperty("id", 100 + i);
            more.addProperty("createTime", "2026-11-" + (10 + i) + " 08:00:00");
            backend.state.getAsJsonArray("messages").add(more);
        }
        Activity main = loginAs("helper", "123456");
        View tab = tab(main, "消息", MessageFragment.class);
        RecyclerView orders = list(openList(main, tab, R.id.rv_xx6));
        // The first load shows 10 rows; after 500 ms pass, the list holds all 12, which needs a
        // second page.
        rows(orders, 10);
        pass(500);
        rows(orders, 12);
    }
}
