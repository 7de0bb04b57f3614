/*
 * UI tests of the seeker's side of the love feature, driving LoveScreens helpers and reading
 * backend records with stored(collection, id). The filing test submits after each field it fills.
 * Each submit toasts only the first unmet check, so the sequence pins the order of the form's
 * checks. The edit, revoke and rating tests act on seeded requests found by title, then check the
 * fields that the action changed in the backend. Rating a finished helper also credits coins,
 * checked on the balance and in the ledger.
 */
package com.rentevan.sendeducationhome.love;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RatingBar;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.love.AXSBDetailActivity;
import com.rentevan.sendeducationhome.activity.love.ProposerInformationActivity;
import com.rentevan.sendeducationhome.activity.love.ProposerInformationFinishActivity;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The seeker's side: file, list, see, edit and revoke my requests; see who applied and rate who finished. */
public class SeekHelpTest extends LoveScreens {

    /**
     * Logs in with the shared test password and opens the list of the account's own requests.
     */
    private Activity myRequests(String account) {
        Activity main = loginAs(account, "123456");
        return open(main, loveTab(main).findViewById(R.id.td_axsb));
    }

    @Test
    public void fileARequestWithPicturesAfterTheFormsChecksInOrder() throws Exception {
        Activity main = loginAs("teacher", "123456");
        View love = loveTab(main);
        Activity form = open(open(main, love.findViewById(R.id.td_axsb)), R.id.bt_tjqzsq);
        // The first submit on an empty form must fail on the summary, before any other field is
        // checked.
        submitExpecting(form, R.id.br_tj_tjqzsq, "请填写帮助摘要");
        type(form, R.id.et_bzzy, "陪孩子去公园散步");
        submitExpecting(form, R.id.br_tj_tjqzsq, "请填写帮助事由");
        type(form, R.id.et_bzsy, "孩子需要户外活动");
        submitExpecting(form, R.id.br_tj_tjqzsq, "请选择帮助日期");
        click(form, R.id.ll_bzrq);
        LocalDate day = LocalDate.now().plusDays(30); // the picker offers today onwards
        // DatePicker months are zero-based, hence the minus one on LocalDate's 1-based month.
        pick(DatePicker.class, picker -> picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth()));
        submitExpecting(form, R.id.br_tj_tjqzsq, "请选择开始时间");
        click(form, R.id.ll_rwkssj);
        pick(TimePicker.class, picker -> { picker.setHour(9); picker.setMinute(0); });
        submitExpecting(form, R.id.br_tj_tjqzsq, "请选择结束时间");
        click(form, R.id.ll_rwjssj);
        pick(TimePicker.class, picker -> { picker.setHour(11); picker.setMinute(30); });
        // People and funds are alternatives: only funds are typed, so needPeople is stored as 0
        // below.
        submitExpecting(form, R.id.br_tj_tjqzsq, "所需人数与所需资金必须要填写其中一项");
        type(form, R.id.et_sxzj, "300");
        submitExpecting(form, R.id.br_tj_tjqzsq, "请填写详细地址");
        type(form, R.id.et_xxddz, "东城区和平里公园");
        // pickRegion fills the region whose text is later prefixed to the street address in
        // helpPlace.
        pickRegion(form, R.id.ll_bzdd);
        submitExpecting(form, R.id.br_tj_tjqzsq, "请填写特殊要求");
        type(form, R.id.et_tstq_qzsq, "无");
        submitExpecting(form, R.id.br_tj_tjqzsq, "请上传佐证信息");
        // pickPicture attaches a picture whose content is the given text; fetch later reads that
        // content back.
        pickPicture(form, R.id.rv_qzsql, "park photo");
        submitExpecting(form, R.id.br_tj_tjqzsq, "提交成功");
        // A successful submit closes the form.
        assertTrue(form.isFinishing());

        // The new request is stored under id 9.
        JsonObject filed = stored("seekHelps", 9);
        assertEquals("teacher", filed.get("account").getAsString());
        assertEquals(day.toString(), filed.get("helpTime").getAsString());
        // Start and end times are joined as "start - end"; the 9:00 and 11:30 picks give "09:00 -
        // 11:30".
        assertEquals("09:00 - 11:30", filed.get("helpLang").getAsString());
        assertEquals("河北省保定市莲池区东城区和平里公园", filed.get("helpPlace").getAsString());
        assertEquals(0, filed.get("needPeople").getAsInt());
        assertEquals("park photo", fetch(filed.get("evidence").getAsString()));
        // A new request waits for review among the unpublished ones.
        View unpublished = page(open(main, love.findViewById(R.id.td_axsb)), R.id.vp_axsb, 0);
        // The row is found by title, not by a fixed index.
        String shown = screenText(row(unpublished.findViewById(R.id.rc_axsbone), position(unpublished, R.id.rc_axsbone, "陪孩子去公园散步")));
        assertTrue(shown.contains("待审核") && shown.contains("东城区和平里公园"));
    }

    @Test
    public void seeARefusedRequestThenEditItWithAnotherPicture() throws Exception {
        Activity requests = myRequests("teacher");
        View unpublished = page(requests, R.id.vp_axsb, 0);
        // A refused request sits on page 0 together with those awaiting review.
        int refused = position(unpublished, R.id.rc_axsbone, "盲童读书陪伴");
        assertTrue(screenText(row(unpublished.findViewById(R.id.rc_axsbone), refused)).contains("已拒绝"));
        Activity detail = open(requests, row(unpublished.findViewById(R.id.rc_axsbone), refused));
        assertTrue(detail instanceof AXSBDetailActivity);
        shows(detail, "请补充佐证材料");
        assertEquals("已拒绝", text(detail, R.id.tv_shzt));
        assertEquals("孩子喜欢听故事，希望每周有人陪读", text(detail, R.id.tv_bzsyss));
        assertEquals("1人", text(detail, R.id.tv_sxrss));

        // On a refused row, bt_axsb1 opens the filing form filled with the request's values.
        Activity edit = open(requests, row(unpublished.findViewById(R.id.rc_axsbone), refused).findViewById(R.id.bt_axsb1));
        // The form is filled after a load, so the test waits for the title before editing.
        idleUntil(() -> "盲童读书陪伴".equals(text(edit, R.id.et_bzzy)));
        assertEquals("15:00", text(edit, R.id.tv_rwkssj).trim());
        type(edit, R.id.et_bzzy, "盲童读书陪伴（每周一次）");
        // The prefilled street is kept so the saved helpPlace can be checked as region plus
        // street.
        String place = text(edit, R.id.et_xxddz);
        pickRegion(edit, R.id.ll_bzdd);
        pickPicture(edit, R.id.rv_qzsql, "reading photo");
        submitExpecting(edit, R.id.br_tj_tjqzsq, "修改成功");
        JsonObject saved = stored("seekHelps", 6);
        assertEquals("河北省保定市莲池区" + place, saved.get("helpPlace").getAsString());
        assertEquals("盲童读书陪伴（每周一次）", saved.get("helpTitle").getAsString());
        // Saving the edit sets status to "1" and drops the reviewer's examineRemarks from the
        // record.
        assertEquals("1", saved.get("status").getAsString());
        assertFalse(saved.has("examineRemarks"));
        // Evidence is one comma-separated string: the seeded picture is kept and the new upload is
        // appended, giving two entries.
        String[] evidence = saved.get("evidence").getAsString().split(",");
        assertEquals(2, evidence.length);
        assertTrue(evidence[0].endsWith("files/seed-evidence-7.jpg"));
        assertEquals("reading photo", fetch(evidence[1]));
    }

    @Test
    public void revokeAnOpenRequestAndEditTheReasonOfARefusedRevocation() {
        Activity requests = myRequests("teacher");
        // Page 1 holds open requests; bt_axsb2 on such a row asks for a revocation reason.
        View open = page(requests, R.id.vp_axsb, 1);
        int first = position(open, R.id.rc_axsbone, "周末陪伴自闭症儿童康复训练");
        assertTrue(screenText(row(open.findViewById(R.id.rc_axsbone), first)).contains("已有2人申请"));
        row(open.findViewById(R.id.rc_axsbone), first).findViewById(R.id.bt_axsb2).performClick();
        giveReason("孩子住院，暂停训练");
        waitForToast("申请撤销成功");
        JsonObject revoked = stored("seekHelps", 1);
        // The revocation request sets helpStatus "5" and revokeStatus "1" and stores the reason as
        // applyReason.
        assertEquals("5", revoked.get("helpStatus").getAsString());
        assertEquals("1", revoked.get("revokeStatus").getAsString());
        assertEquals("孩子住院，暂停训练", revoked.get("applyReason").getAsString());

        // Pages 2 to 4 each list the seeded request with the matching state; page 4 holds
        // revocation requests.
        assertTrue(shows(page(requests, R.id.vp_axsb, 2), "送教学生生活自理能力训练").contains("已有1人完成"));
        shows(page(requests, R.id.vp_axsb, 3), "暑期手工课助教");
        View revocations = page(requests, R.id.vp_axsb, 4);
        int refused = position(revocations, R.id.rc_axsbone, "家访交通协助");
        assertTrue(screenText(row(revocations.findViewById(R.id.rc_axsbone), refused)).contains("已拒绝撤销"));
        assertTrue(screenText(revocations).contains("未审核"));
        // On a refused revocation the same button edits the reason, which sets revokeStatus back
        // to "1".
        row(revocations.findViewById(R.id.rc_axsbone), refused).findViewById(R.id.bt_axsb2).performClick();
        giveReason("活动改期，请重新审核");
        waitForToast("修改撤销原因成功");
        assertEquals("1", stored("seekHelps", 8).get("revokeStatus").getAsString());
        assertEquals("活动改期，请重新审核", stored("seekHelps", 8).get("applyReason").getAsString());
    }

    @Test
    public void seeWhoAppliedAndRateTheHelperWhoFinished() {
        Activity requests = myRequests("teacher");
        View open = page(requests, R.id.vp_axsb, 1);
        int first = position(open, R.id.rc_axsbone, "周末陪伴自闭症儿童康复训练");
        // On an open row, bt_axsb1 lists the applicants instead of opening the edit form.
        Activity applicants = open(requests, row(open.findViewById(R.id.rc_axsbone), first).findViewById(R.id.bt_axsb1));
        int helper = position(applicants.getWindow().getDecorView(), R.id.rv_sqrls, "爱心志愿者");
        assertTrue(screenText(row(applicants.findViewById(R.id.rv_sqrls), helper)).contains("已审核"));
        Activity application = open(applicants, row(applicants.findViewById(R.id.rv_sqrls), helper));
        assertTrue(application instanceof ProposerInformationActivity);
        shows(application, "陪同孩子完成康复训练");
        assertEquals("学业辅导,生活照料,心理陪伴,康复训练", text(application, R.id.tv_sclxbz));
        assertEquals("13800000003", text(application, R.id.tv_dhsqr));

        int finished = position(applicants.getWindow().getDecorView(), R.id.rv_sqrls, "李主任");
        // A finished applicant opens a different screen from a reviewed one, and that screen
        // offers rating.
        Activity done = open(applicants, row(applicants.findViewById(R.id.rv_sqrls), finished));
        assertTrue(done instanceof ProposerInformationFinishActivity);
        shows(done, "李主任");
        Activity rate = open(done, R.id.bt_pj);
        // Rating checks run in order: a score is required first, then a remark.
        click(rate, R.id.bt_pftj);
        waitForToast("请评分");
        ((RatingBar) rate.findViewById(R.id.rb_rating_sh)).setRating(4);
        click(rate, R.id.bt_pftj);
        waitForToast("请填写评语");
        type(rate, R.id.et_py, "认真负责");
        click(rate, R.id.bt_pftj);
        waitForToast("评价成功");

        // The rating lands on help record 2, which moves to status "4" with the score and remark.
        JsonObject rated = stored("helps", 2);
        assertEquals("4", rated.get("status").getAsString());
        assertEquals("4", rated.get("seekerScore").getAsString());
        assertEquals("认真负责", rated.get("seekerRemarks").getAsString());
        // The rating earns the helper 4 stars' coins, on the balance and in the ledger.
        assertEquals(40, account("reviewer").get("coinStock").getAsInt());
        // Ledger entry 6 records the credit for the reviewer with flag "1" and a title naming the
        // request and the stars.
        JsonObject earned = stored("coinLedger", 6);
        assertEquals("reviewer", earned.get("account").getAsString());
        assertEquals("1", earned.get("flag").getAsString());
        assertEquals("帮助「周末陪伴自闭症儿童康复训练」获评4星", earned.get("item").getAsString());
    }
}
