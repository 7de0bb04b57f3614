/*
 * Runs the helper's side of the love-help features through the app's screens, checking both what
 * they show and what ends up in backend.state under helps. Tests move from the love tab to pages,
 * rows and details with LoveScreens' open, page, row and position, so rows are found by the text
 * they show rather than by a fixed index. Several tests finish a step as one account, then use
 * switchTo to see the result as the seeker, or return to the helper to see coins and rating.
 * myRecords opens the helper's records screen, where the edit, complete and rescind tests begin.
 */
package com.rentevan.sendeducationhome.love;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.love.ApplyLoveHelpActivity;
import com.rentevan.sendeducationhome.activity.love.LoveHelpDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The helper's side: browse public requests, apply, and my help records (edit, complete, rescind, the rating got). */
public class HelpRecordTest extends LoveScreens {

    private Activity myRecords(String account) {
        Activity main = loginAs(account, "123456");
        // td_bzjl on the love tab leads to the account's own help records.
        return open(main, loveTab(main).findViewById(R.id.td_bzjl));
    }

    @Test
    public void browseRequestsByTypeAndSeeOneWithItsEvidenceCauseAndApplicants() throws Exception {
        Activity main = loginAs("helper", "123456");
        Activity list = open(main, loveTab(main).findViewById(R.id.tv_ckgd));
        // The request types are pages of vp_axbz. Page 3 lists both rehabilitation requests, and
        // page 0 the tutoring ones.
        View rehab = page(list, R.id.vp_axbz, 3);
        shows(rehab, "脑瘫儿童康复器材搬运");
        assertTrue(screenText(rehab).contains("周末陪伴自闭症儿童康复训练"));
        View tutoring = page(list, R.id.vp_axbz, 0);
        // The row is found by its title, so the test does not depend on the list's order.
        Activity detail = open(list, row(tutoring.findViewById(R.id.rc_task_all), position(tutoring, R.id.rc_task_all, "为听障学生辅导数学")));
        assertTrue(detail instanceof LoveHelpDetailActivity);
        // The detail loads asynchronously. Its title is awaited before any other field is read.
        idleUntil(() -> "为听障学生辅导数学".equals(text(detail, R.id.tv_bzzy)));
        assertEquals("李主任", text(detail, R.id.tv_mz_lh));
        // One applicant so far. The apply test below expects this to become two.
        assertEquals("1人申请帮助", text(detail, R.id.tv_jrsqbz));

        Activity evidence = open(detail, R.id.rl_zzxx);
        // The evidence screen receives the picture's full URL as the zzxx extra.
        assertEquals(backend.baseUrl() + "files/seed-evidence-3.jpg", evidence.getIntent().getStringExtra("zzxx"));
        row(evidence.findViewById(R.id.rv_zzxx), 0).performClick();
        // Tapping the picture previews the same URL it was given.
        assertEquals(backend.baseUrl() + "files/seed-evidence-3.jpg", nextStarted(evidence).getData().toString());
        Activity cause = open(detail, R.id.ll_mzsy);
        assertEquals("学生跟不上课堂进度，需要课后一对一辅导", text(cause, R.id.tv_symx));
        Activity applicants = open(detail, R.id.ll_bzdt);
        shows(applicants, "爱心志愿者");
    }

    @Test
    public void applyToHelpAfterTheFormsChecksInOrderAndTheSeekerSeesIt() throws Exception {
        Activity main = loginAs("teacher", "123456");
        View love = loveTab(main);
        Activity detail = open(main, row(love.findViewById(R.id.rv_loveh), position(love, R.id.rv_loveh, "为听障学生辅导数学")));
        // The form is opened only after the detail has loaded, because the apply screen is started
        // from it.
        idleUntil(() -> text(detail, R.id.tv_bzzy).length() > 0);
        Activity apply = open(detail, R.id.bt_sqbz1);
        assertTrue(apply instanceof ApplyLoveHelpActivity);
        // The three arrays line up by index: the toast shown while the form stops at that field,
        // the field itself, and the value that lets it pass. For example, index 2 pairs the
        // people-or-funds message with et_bzrs and "1".
        String[] checks = {"请填写异地帮助说明", "请填写帮助内容", "帮助人数与帮助资金必须要填写其中一项", "请填写帮助计划",
                "请填写特殊要求", "请填写能力说明"};
        int[] fields = {R.id.et_ydbzsm, R.id.et_bznr, R.id.et_bzrs, R.id.et_bzjh, R.id.et_tsyq, R.id.et_nlsm};
        walkFieldChecks(apply, R.id.bt_axbzsq, checks, fields, "同城", "课后数学辅导", "1", "每周两次", "无", "小学数学教师");
        // The certificate picture is checked only after all six text fields pass.
        submitExpecting(apply, R.id.bt_axbzsq, "请上传证件");
        pickPicture(apply, R.id.rv_qzsql_bz, "teacher certificate");
        click(apply, R.id.bt_axbzsq);
        waitForToast("提交成功");

        // The new application is help 7. It is linked to request 2, belongs to the teacher, and
        // waits with status "1".
        JsonObject applied = stored("helps", 7);
        assertEquals(2, applied.get("seekHelpId").getAsLong());
        assertEquals("teacher", applied.get("account").getAsString());
        assertEquals("1", applied.get("status").getAsString());
        // papers holds the uploaded file's URL, and fetching it returns the picked bytes, which
        // shows the upload reached the backend.
        assertEquals("teacher certificate", fetch(applied.get("papers").getAsString()));
        // The seeker sees the new applicant.
        Activity seeker = switchTo("reviewer");
        Activity requests = open(seeker, loveTab(seeker).findViewById(R.id.td_axsb));
        View open = page(requests, R.id.vp_axsb, 1);
        View request = row(open.findViewById(R.id.rc_axsbone), position(open, R.id.rc_axsbone, "为听障学生辅导数学"));
        // The seeker's request count goes from 1 to 2 with the new applicant.
        assertTrue(screenText(request).contains("已有2人申请"));
        Activity applicants = open(requests, request.findViewById(R.id.bt_axsb1));
        // rv_sqrls sits in the activity itself, so the search starts from the window's decor view.
        View newcomer = row(applicants.findViewById(R.id.rv_sqrls), position(applicants.getWindow().getDecorView(), R.id.rv_sqrls, "王老师"));
        assertTrue(screenText(newcomer).contains("待审核"));
    }

    @Test
    public void editMyWaitingApplicationWithNewPapersAndCertificate() throws Exception {
        Activity records = myRecords("helper");
        View waiting = page(records, R.id.vp_axsb, 0);
        View record = row(waiting.findViewById(R.id.rc_axsbone), position(waiting, R.id.rc_axsbone, "为听障学生辅导数学"));
        assertTrue(screenText(record).contains("待审核") && screenText(record).contains("帮助地点：北京市西城区月坛街道5号"));
        Activity edit = open(records, record.findViewById(R.id.bt_axsb1));
        // Typing waits until the stored content has filled the form, so loading cannot overwrite
        // the new text.
        idleUntil(() -> "一对一数学辅导".equals(text(edit, R.id.et_bznr)));
        type(edit, R.id.et_bznr, "一对一数学辅导，兼顾语文");
        pickPicture(edit, R.id.rv_qzsql_bz, "student card");
        pickPicture(edit, R.id.rv_bzzzzs, "tutor certificate");
        click(edit, R.id.bt_axbzsq);
        waitForToast("修改成功");

        JsonObject saved = stored("helps", 3);
        assertEquals("一对一数学辅导，兼顾语文", saved.get("helpContent").getAsString());
        // papers is a comma-separated list. The kept picture stays first and the new one is
        // appended after it.
        String[] papers = saved.get("papers").getAsString().split(",");
        assertTrue(papers[0].endsWith("files/seed-papers-3.jpg"));
        assertEquals("student card", fetch(papers[1]));
        // The certificate picture goes to cre, a field separate from papers.
        assertEquals("tutor certificate", fetch(saved.get("cre").getAsString()));
    }

    @Test
    public void completeMyHelpThenTheSeekerRatesItAndIGetTheRatingAndCoins() {
        Activity records = myRecords("helper");
        View going = page(records, R.id.vp_axsb, 1);
        View record = row(going.findViewById(R.id.rc_axsbone), position(going, R.id.rc_axsbone, "周末陪伴自闭症儿童康复训练"));
        Activity finish = open(records, record.findViewById(R.id.bt_axsb1));
        click(finish, R.id.bt_tj);
        // Submitting checks the completion note first and the evidence picture second, each with
        // its own toast.
        waitForToast("请填写完成说明");
        type(finish, R.id.et_wcsm, "已陪练三次");
        click(finish, R.id.bt_tj);
        waitForToast("请上传完成佐证");
        pickPicture(finish, R.id.rv_qzsql_bz, "training photo");
        click(finish, R.id.bt_tj);
        waitForToast("提交成功");
        JsonObject done = stored("helps", 1);
        assertEquals("3", done.get("status").getAsString());
        // completeEvidence stores a JSON string whose img value starts with the uploaded picture's
        // http URL.
        assertTrue(done.get("completeEvidence").getAsString().startsWith("{\"img\":\"http"));

        // The seeker rates the finished help.
        Activity seeker = switchTo("teacher");
        Activity requests = open(seeker, loveTab(seeker).findViewById(R.id.td_axsb));
        View open = page(requests, R.id.vp_axsb, 1);
        Activity applicants = open(requests, row(open.findViewById(R.id.rc_axsbone),
                position(open, R.id.rc_axsbone, "周末陪伴自闭症儿童康复训练")).findViewById(R.id.bt_axsb1));
        Activity finished = open(applicants, row(applicants.findViewById(R.id.rv_sqrls), position(applicants.getWindow().getDecorView(), R.id.rv_sqrls, "爱心志愿者")));
        shows(finished, "爱心志愿者");
        Activity rate = open(finished, R.id.bt_pj);
        ((RatingBar) rate.findViewById(R.id.rb_rating_sh)).setRating(5);
        type(rate, R.id.et_py, "孩子很喜欢");
        click(rate, R.id.bt_pftj);
        waitForToast("评价成功");

        Activity helper = switchTo("helper");
        View love = loveTab(helper);
        // The helper's coin balance reads 250.00 once the help is rated.
        assertEquals("志愿爱心币：250.00", text(love, R.id.tv_zyaxb));
        Activity mine = open(helper, love.findViewById(R.id.td_bzjl));
        // Rated help appears on page 3 of the records, with the rating and comment the seeker
        // gave.
        View rated = page(mine, R.id.vp_axsb, 3);
        View ratedRow = row(rated.findViewById(R.id.rc_axsbone), position(rated, R.id.rc_axsbone, "周末陪伴自闭症儿童康复训练"));
        Activity evaluation = open(mine, ratedRow.findViewById(R.id.bt_axsb1));
        shows(evaluation, "孩子很喜欢");
        // The star count must equal the five given, with no tolerance.
        assertEquals(5f, ((RatingBar) evaluation.findViewById(R.id.rb_rating_sh)).getRating(), 0f);
    }

    @Test
    public void rescindMyHelpAndEditTheReasonOfARefusedRescission() {
        Activity records = myRecords("helper");
        View going = page(records, R.id.vp_axsb, 1);
        row(going.findViewById(R.id.rc_axsbone), position(going, R.id.rc_axsbone, "周末陪伴自闭症儿童康复训练"))
                .findViewById(R.id.bt_axsb2).performClick();
        giveReason("家中有事");
        waitForToast("解约成功");
        JsonObject rescinded = stored("helps", 1);
        // Rescinding stores status "6", revokeStatus "1" and the reason given in the dialog.
        assertEquals("6", rescinded.get("status").getAsString());
        assertEquals("1", rescinded.get("revokeStatus").getAsString());
        assertEquals("家中有事", rescinded.get("applyReason").getAsString());

        // Page 4 lists finished help, whose row shows its evaluation.
        assertTrue(shows(page(records, R.id.vp_axsb, 4), "特教学校图书整理").contains("高质量完成"));
        View ended = page(records, R.id.vp_axsb, 5);
        View refused = row(ended.findViewById(R.id.rc_axsbone), position(ended, R.id.rc_axsbone, "脑瘫儿童康复器材搬运"));
        // A refused rescission shows on the ended page, and its first button edits the reason.
        assertTrue(screenText(refused).contains("已拒绝解约"));
        refused.findViewById(R.id.bt_axsb1).performClick();
        giveReason("出差已取消，仍需解约");
        waitForToast("修改解约成功");
        // Editing the reason puts revokeStatus back to "1" and replaces applyReason.
        assertEquals("1", stored("helps", 6).get("revokeStatus").getAsString());
        assertEquals("出差已取消，仍需解约", stored("helps", 6).get("applyReason").getAsString());

        // The just-rescinded help is now also listed on the ended page.
        Activity detail = open(records, row(ended.findViewById(R.id.rc_axsbone), position(ended, R.id.rc_axsbone, "周末陪伴自闭症儿童康复训练")));
        idleUntil(() -> "家中有事".equals(text(detail, R.id.tv_jyyy)));
        // The rescission waits for review, so its status reads 未审核.
        assertEquals("未审核", text(detail, R.id.tv_shzt));
    }
}
