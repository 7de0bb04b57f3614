/*
 * Checks rules beneath the love-help screens by changing backend.state before logging in: the
 * level shown from earned coins, a refused application that goes back to waiting once edited, and
 * the preview of the second completion picture from three different screens. earn appends a
 * coin-ledger entry for an account, and grade opens the level screen and waits until its growth
 * text has loaded.
 */
package com.rentevan.sendeducationhome.love;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the jobs: levels from earned coins, who may apply to a request, a refused application. */
public class LoveRulesTest extends LoveScreens {

    private void earn(String account, int coin) {
        JsonObject entry = new JsonObject();
        // The id is 100 plus the ledger's current size. Each call grows the ledger by one, so two
        // calls in a test never share an id.
        entry.addProperty("id", 100 + backend.state.getAsJsonArray("coinLedger").size());
        entry.addProperty("account", account);
        // flag "1" is the kind of entry the level test counts as earned.
        entry.addProperty("flag", "1");
        entry.addProperty("coin", coin);
        entry.addProperty("item", "测试奖励");
        entry.addProperty("createTime", "2026-12-01 08:00:00");
        backend.state.getAsJsonArray("coinLedger").add(entry);
    }

    private static Activity grade(Activity main) {
        Activity grade = open(main, loveTab(main).findViewById(R.id.tv_smrs));
        // The growth text is filled last, so waiting for it means the screen has loaded.
        idleUntil(() -> text(grade, R.id.tv_czz).length() > 0);
        return grade;
    }

    @Test
    public void theLevelFollowsEarnedCoinsNotSpentOnesUpToTheTop() {
        // 250 earned (50 spent) plus 50: exactly the third level's threshold.
        earn("helper", 50);
        Activity main = loginAs("helper", "123456");
        Activity third = grade(main);
        assertEquals("爱心达人", text(third, R.id.tv_smrs));
        assertEquals("爱心使者", text(third, R.id.tv_qydj));
        // Growth 250 + 50 = 300, and the next threshold is 600, so 600 - 300 = 300 remains.
        assertEquals("成长值300 距下一等级还需300.00", text(third, R.id.tv_czz));

        // 300 + 400 = 700 passes the top threshold, so the screen reports the maximum level
        // instead of a remaining amount.
        earn("helper", 400);
        Activity top = grade(main);
        assertEquals("爱心大使", text(top, R.id.tv_smrs));
        assertEquals("已达到最大等级", text(top, R.id.tv_czz));
        // tv_qydj shows the level below the current one.
        assertEquals("爱心达人", text(top, R.id.tv_qydj));
    }

    @Test
    public void aRefusedApplicationShowsAmongTheUnpassedAndWaitsAgainOnceEdited() {
        // The refusal is written straight into the stored help, with no reviewer screen involved.
        stored("helps", 3).addProperty("status", "7");
        stored("helps", 3).addProperty("examineRemarks", "请补充证件");
        Activity main = loginAs("helper", "123456");
        Activity records = open(main, loveTab(main).findViewById(R.id.td_bzjl));
        View unpassed = page(records, R.id.vp_axsb, 0);
        View refused = row(unpassed.findViewById(R.id.rc_axsbone), position(unpassed, R.id.rc_axsbone, "为听障学生辅导数学"));
        assertTrue(screenText(refused).contains("已拒绝"));
        Activity detail = open(records, refused);
        idleUntil(() -> "请补充证件".equals(text(detail, R.id.tv_shbz)));
        assertEquals("已拒绝", text(detail, R.id.tv_shzt));

        Activity edit = open(records, refused.findViewById(R.id.bt_axsb1));
        idleUntil(() -> text(edit, R.id.et_bznr).length() > 0);
        // The form is resubmitted unchanged. The edit alone is enough to send it back for review.
        click(edit, R.id.bt_axbzsq);
        waitForToast("修改成功");
        assertEquals("1", stored("helps", 3).get("status").getAsString());
        // Status returns to "1", and the old refusal remark is removed, not kept.
        assertFalse(stored("helps", 3).has("examineRemarks"));
    }

    @Test
    public void tappingTheSecondCompletionPicturePreviewsThatPicture() {
        // Both paths are relative, so the preview must prefix them with the base URL.
        stored("helps", 4).addProperty("completeEvidence", "{\"img\":\"files/first.jpg,files/second.jpg\"}");
        Activity main = loginAs("helper", "123456");
        Activity records = open(main, loveTab(main).findViewById(R.id.td_bzjl));
        View rated = page(records, R.id.vp_axsb, 3);
        Activity detail = open(records, row(rated.findViewById(R.id.rc_axsbone), position(rated, R.id.rc_axsbone, "送教学生生活自理能力训练")));
        idleUntil(() -> text(detail, R.id.tv_sy).length() > 0);
        View finished = page(detail, R.id.vp_sqxq, 1);
        row(finished.findViewById(R.id.rv_wczz), 1).performClick();
        assertEquals(backend.baseUrl() + "files/second.jpg", nextStarted(detail).getData().toString());

        View going = page(records, R.id.vp_axsb, 1);
        Activity finish = open(records, row(going.findViewById(R.id.rc_axsbone), 0).findViewById(R.id.bt_axsb1));
        pickPicture(finish, R.id.rv_qzsql_bz, "first photo");
        pickPicture(finish, R.id.rv_qzsql_bz, "second photo");
        row(finish.findViewById(R.id.rv_qzsql_bz), 1).performClick();
        // Row 1, the second picked picture, previews a local URI ending in _1.jpg.
        assertTrue(nextStarted(finish).getData().toString().endsWith("_1.jpg"));

        Activity teacher = switchTo("teacher");
        Activity requests = open(teacher, loveTab(teacher).findViewById(R.id.td_axsb));
        // The seeker finds the finished request on page 2 of the requests.
        View ended = page(requests, R.id.vp_axsb, 2);
        Activity applicants = open(requests, row(ended.findViewById(R.id.rc_axsbone), 0).findViewById(R.id.bt_axsb1));
        Activity helper = open(applicants, row(applicants.findViewById(R.id.rv_sqrls), position(applicants.getWindow().getDecorView(), R.id.rv_sqrls, "爱心志愿者")));
        shows(helper, "爱心志愿者");
        View completion = page(helper, R.id.vp_rcdaa, 1);
        row(completion.findViewById(R.id.rv_wczz), 1).performClick();
        // The seeker's view of the helper must preview the same second picture.
        assertEquals(backend.baseUrl() + "files/second.jpg", nextStarted(helper).getData().toString());
    }
}
