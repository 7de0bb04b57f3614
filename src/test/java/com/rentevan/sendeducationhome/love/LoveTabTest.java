/*
 * UI tests for the love tab, run against seeded backend data through the LoveScreens helpers. Each
 * test logs in as one seeded account and taps views by id. It then checks what the screen shows
 * and what the backend holds, read through account(...) and stored(...). The first test covers the
 * reviewer's first-use help-type choice, which must be saved before the summary and the request
 * grid fill in. The other tests reach the level screen and the coin ledger from the summary, and
 * reach the rules screen from a help record's detail.
 */
package com.rentevan.sendeducationhome.love;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.help.LoveMoneyRule;
import com.rentevan.sendeducationhome.activity.love.LoveHelpDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The love tab: its summary and requests grid, the help-type choice, my level, the coin ledger and the rules. */
public class LoveTabTest extends LoveScreens {

    @Test
    public void firstUseChoosesHelpTypesThenShowsTheSummaryAndMatchingRequests() {
        // The reviewer still sees the first-use help-type panel, so this flow starts with the
        // choice.
        Activity main = loginAs("reviewer", "123456");
        View love = loveTab(main);
        ViewGroup types = love.findViewById(R.id.fl_chioce);
        // The five type choices are inflated after a load, so the test waits for them before
        // touching them.
        idleUntil(() -> types.getChildCount() == 5);
        assertEquals(View.VISIBLE, love.findViewById(R.id.ll_chioceT).getVisibility());
        assertEquals("学业辅导", ((CheckBox) types.getChildAt(0).findViewById(R.id.cb_chioce)).getText().toString());
        ((CheckBox) types.getChildAt(0).findViewById(R.id.cb_chioce)).setChecked(true);
        ((CheckBox) types.getChildAt(2).findViewById(R.id.cb_chioce)).setChecked(true);
        // Only the first and third boxes are checked before the begin button saves the choice.
        love.findViewById(R.id.bt_begin_love).performClick();

        // The summary text appears only after the choice is saved and the tab reloads.
        idleUntil(() -> "李主任".equals(text(love, R.id.tv_guiji)));
        // Checked positions 0 and 2 are stored on the account as the ids "1,3".
        assertEquals("1,3", account("reviewer").get("helpTypeIds").getAsString());
        assertEquals(View.GONE, love.findViewById(R.id.ll_chioceT).getVisibility());
        assertEquals("志愿爱心币：0", text(love, R.id.tv_zyaxb));
        assertEquals("爱心萌芽", text(love, R.id.tv_smrs));
        // Of the others' open requests, only the one of a chosen type (心理陪伴); the reviewer's own is left out.
        String grid = shows(love.findViewById(R.id.rv_loveh), "周末陪伴自闭症儿童康复训练");
        assertTrue(grid.contains("已有2人申请帮助") && grid.contains("心理陪伴") && grid.contains("王老师"));
        // A count of exactly one shows that the grid was filtered, not just that the matching row
        // is present.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) love.findViewById(R.id.rv_loveh)).getAdapter().getItemCount());
        row(love.findViewById(R.id.rv_loveh), 0).performClick();
        // nextStarted yields the intent the row tap started without running it, so the test can
        // launch it itself.
        Intent help = nextStarted(main);
        leaveBeforeTheReply(LoveHelpDetailActivity.class, help);
        Activity detail = launch(help);
        assertTrue(detail instanceof LoveHelpDetailActivity);
        // The tapped row passes its request id, 1, as the "id" extra.
        assertEquals(1L, detail.getIntent().getLongExtra("id", -1));
    }

    @Test
    public void myLevelAndTheCoinLedgerEarnedAndSpent() {
        Activity main = loginAs("helper", "123456");
        View love = loveTab(main);
        // The helper's seeded balance and level name, as the summary shows them.
        assertEquals("志愿爱心币：200.00", text(love, R.id.tv_zyaxb));
        assertEquals("爱心使者", text(love, R.id.tv_smrs));

        // Tapping the level name opens the level screen, whose text loads later.
        Activity grade = open(main, love.findViewById(R.id.tv_smrs));
        idleUntil(() -> text(grade, R.id.tv_czz).length() > 0);
        // Remaining growth is the next level's threshold minus the current value: 300 − 250 =
        // 50.00, matching tv_hydjz below.
        assertEquals("成长值250 距下一等级还需50.00", text(grade, R.id.tv_czz));
        assertEquals("爱心萌芽", text(grade, R.id.tv_qydj));
        assertEquals("爱心达人", text(grade, R.id.tv_hydj));
        assertEquals("300", text(grade, R.id.tv_hydjz));
        assertEquals("爱心使者徽章一枚", text(grade, R.id.tv_djjlnr));
        // Clicking view2 switches the reward text from the current level's reward to the next
        // level's reward.
        grade.findViewById(R.id.view2).performClick();
        assertEquals("爱心达人证书一份", text(grade, R.id.tv_djjlnr));

        Activity money = open(main, love.findViewById(R.id.tv_axmx));
        // Balance 200.00 is earned minus spent: 250.00 on page 0 minus 50.00 on page 1.
        assertEquals("200.00", text(money, R.id.tv_axbsl));
        View earned = page(money, R.id.vp_axbmx, 0);
        shows(earned, "年度爱心志愿者奖励");
        assertEquals("250.00", text(earned, R.id.tv_axbsl));
        // Each ledger row reads as title, time and signed amount, each followed by a newline.
        assertEquals("年度爱心志愿者奖励\n2026-11-01 09:00:00\n+150.00\n", screenText(row(earned.findViewById(R.id.rv_lmhh), 0)));
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) earned.findViewById(R.id.rv_lmhh)).getAdapter().getItemCount());
        // The spent page's rows carry a minus sign where earned rows carry a plus sign.
        View spent = page(money, R.id.vp_axbmx, 1);
        shows(spent, "兑换 爱心保温杯");
        assertEquals("50.00", text(spent, R.id.tv_axbsl));
        assertTrue(screenText(row(spent.findViewById(R.id.rv_lmhh), 0)).contains("-50.00"));
    }

    @Test
    public void theRulesPageOpensFromAHelpRecord() {
        Activity main = loginAs("helper", "123456");
        // Path: help records, then the waiting page, then its first record's detail, then the rule
        // icon there.
        Activity records = open(main, loveTab(main).findViewById(R.id.td_bzjl));
        View waiting = page(records, R.id.vp_axsb, 0);
        shows(waiting, "为听障学生辅导数学");
        Activity detail = open(records, row(waiting.findViewById(R.id.rc_axsbone), 0));
        Activity rules = open(detail, R.id.iv_rule);
        assertTrue(rules instanceof LoveMoneyRule);
        assertTrue(screenText(rules.getWindow().getDecorView()).contains("帮助他人完成求助任务后，可获得相应的志愿爱心币。"));
    }
}
