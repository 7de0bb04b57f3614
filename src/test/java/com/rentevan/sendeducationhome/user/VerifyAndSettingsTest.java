/*
 * Exercises the remaining My-tab screens. These are a reviewer's information form and its audit
 * banner, and a helper's real-name check with camera and gallery pictures. They also cover the
 * update check and its download, the help, privacy and invite pages, and a teacher's child report
 * with a simulated GPS fix. Screens are opened by tapping their row and launching the intent that
 * was started. Requests are awaited either until the loading fragment tagged "dialog" goes away or
 * until a toast appears, and results are checked against backend.state, with uploaded files
 * fetched back by URL.
 */
package com.rentevan.sendeducationhome.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.ChildrenReportedActivity;
import com.rentevan.sendeducationhome.activity.user.CodeActivity;
import com.rentevan.sendeducationhome.activity.user.HelpActivity;
import com.rentevan.sendeducationhome.activity.user.HowApplyHelpActivity;
import com.rentevan.sendeducationhome.activity.user.HowPublishHelpActivity;
import com.rentevan.sendeducationhome.activity.user.HowRenZActivity;
import com.rentevan.sendeducationhome.activity.user.PrivacyActivity;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;
import com.wld.mycamerax.util.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyAndSettingsTest extends AppTestBase {

    /** Taps a row of the My tab and opens the screen it starts. */
    private static <T extends Activity> T open(Activity main, int row) {
        // As in the plan tests, the tap only records the started intent, which is then launched
        // here.
        myTab(main).findViewById(row).performClick();
        return launch(nextStarted(main));
    }

    /** Waits until the screen's loading overlay is gone, i.e. its request has been answered. */
    private static void loaded(Activity activity) {
        // The wait relies on the fragment having appeared already: if it never did, the condition
        // holds at once and nothing is awaited.
        idleUntil(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    /** Opens the region picker of the row and confirms its first entries (北京市 北京市 东城区). */
    private static void pickFirstRegion(Activity activity, int row) {
        click(activity, row);
        // The picker dialog shows only after its data loads, so the wait needs both a latest
        // dialog and that it is showing.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The positive button accepts the default choice, which is the first entry at each level.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // body as one string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void reviewerCompletesInformationAndSeesItInReview() {
        Activity main = loginAs("reviewer", "123456");
        Activity form = open(main, R.id.rl_wanshan);
        // With no audit pending, the status banner is gone and the form can be filled.
        idleUntil(() -> form.findViewById(R.id.ll_shtp).getVisibility() == View.GONE);
        type(form, R.id.et_zsxm, "李明");
        type(form, R.id.et_lxdh, "13900000002");
        type(form, R.id.et_sfzh, "110101198001011111");
        type(form, R.id.et_xxdz, "东华门街道2号");
        pickFirstRegion(form, R.id.ll_xzdq);
        assertEquals("北京市北京市东城区", text(form, R.id.tv_diquxz));
        click(form, R.id.bt_ljrz);
        waitForToast("认证提交成功");
        assertTrue(form.isFinishing());

        JsonObject account = account("reviewer");
        assertEquals("李明", account.get("realName").getAsString());
        assertEquals("13900000002", account.get("phone").getAsString());
        assertEquals("东华门街道2号", account.get("address").getAsString());
        // The first region's county is stored as code 111 with the name 东城区.
        assertEquals("111", account.get("county").getAsString());
        assertEquals("东城区", account.get("countyName").getAsString());
        // Status 2 is the pending state; opening the form again shows the under-review banner.
        assertEquals("2", account.get("auditStatus").getAsString());

        Activity again = open(main, R.id.rl_wanshan);
        idleUntil(() -> "当前信息正在审核中...".equals(text(again, R.id.tv_shwz)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_shtp).getVisibility());
    }

    @Test
    public void informationBannerFollowsTheAuditResult() {
        Activity main = loginAs("reviewer", "123456");
        // Status 3 shows the passed banner, stores "finish" under renzhengxinxi, and hides the
        // re-submit link.
        account("reviewer").addProperty("auditStatus", "3");
        Activity passed = open(main, R.id.rl_wanshan);
        idleUntil(() -> "您的信息已通过审核".equals(text(passed, R.id.tv_shwz)));
        assertEquals("finish", SharedPreferencesUtil.getData("renzhengxinxi", ""));
        assertEquals(View.GONE, passed.findViewById(R.id.tv_qcxsh).getVisibility());

        // Status 4 shows the refusal with its remark, and tapping re-submit hides the banner so
        // the form shows again.
        account("reviewer").addProperty("auditStatus", "4");
        account("reviewer").addProperty("auditRemarks", "身份证号与姓名不符");
        Activity refused = open(main, R.id.rl_wanshan);
        idleUntil(() -> "很抱歉，您的信息未通过审核".equals(text(refused, R.id.tv_shwz)));
        assertEquals("拒绝原因：身份证号与姓名不符", text(refused, R.id.tv_shyy));
        click(refused, R.id.tv_qcxsh);
        assertEquals(View.GONE, refused.findViewById(R.id.ll_shtp).getVisibility());
    }

    @Test
    public void helperVerifiesRealNameWithIdPhotosAndRecentPhoto() throws Exception {
        Activity main = loginAs("helper", "123456");
        // The camera and storage permissions are granted before the form opens, so the picture
        // steps below run as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity form = open(main, R.id.rl_smrz);
        loaded(form);
        type(form, R.id.et_mx_smrz, "张三");
        type(form, R.id.et_dh_smrz, "13900000003");
        type(form, R.id.et_sfz_smrz, "110101199501012222");
        type(form, R.id.et_czdz, "西长安街1号");
        // A city without counties.
        backend.state.getAsJsonArray("cities").get(0).getAsJsonObject().getAsJsonArray("cityList").get(0).getAsJsonObject().remove("countyList");
        // With the first city's county list removed, the choice stops at province and city, giving
        // 北京市北京市 with no county.
        pickFirstRegion(form, R.id.ll_xzdq_smrz);
        assertEquals("北京市北京市", text(form, R.id.tv_dq_smrz));

        File dir = form.getCacheDir();
        // Both ID sides go through the camera screen, and the result handed back carries the saved
        // file's path under picture_path_key.
        for (String side : new String[]{"front", "back"}) {
            File picture = new File(dir, side + ".jpg");
            Files.write(picture.toPath(), ("id card " + side).getBytes(StandardCharsets.UTF_8));
            click(form, side.equals("front") ? R.id.iv_zm : R.id.iv_fm);
            Intent camera = nextStarted(form);
            assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("picture_path_key", picture.getPath()));
        }
        click(form, R.id.iv_grjqzp);
        // The recent photo comes from the gallery; its bytes are plain text, and they only have to
        // come back unchanged.
        pickPicture(form, "image%3A7", "recent photo".getBytes(StandardCharsets.UTF_8));

        click(form, R.id.bt_ljrz_smrz);
        waitForToast("认证提交成功");
        assertTrue(form.isFinishing());
        JsonObject account = account("helper");
        assertEquals("张三", account.get("realName").getAsString());
        assertEquals("北京市", account.get("provinceName").getAsString());
        assertEquals("2", account.get("auditStatus").getAsString());
        // idCardImg holds two comma-separated URLs, and comparing them as sets accepts them in
        // either order.
        String[] idCards = account.get("idCardImg").getAsString().split(",");
        assertEquals(new HashSet<>(Arrays.asList("id card front", "id card back")),
                new HashSet<>(Arrays.asList(fetch(idCards[0]), fetch(idCards[1]))));
        assertEquals("recent photo", fetch(account.get("recentImg").getAsString()));
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndChecksTheDownload() {
        Activity main = loginAs("teacher", "123456");
        myTab(main).findViewById(R.id.rl_jcgx).performClick();
        loaded(main);
        // The backend's starting version offers no update dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The same version written with three parts is not newer either.
        backend.state.getAsJsonObject("version").addProperty("versionNo", "1.0.0");
        myTab(main).findViewById(R.id.rl_jcgx).performClick();
        loaded(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 2.0 is newer, so the offer appears, with its content wrapped in newlines as the message.
        backend.state.getAsJsonObject("version").addProperty("versionNo", "2.0");
        backend.state.getAsJsonObject("version").addProperty("content", "修复了已知问题");
        myTab(main).findViewById(R.id.rl_jcgx).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        assertEquals("\n修复了已知问题\n", shadowOf(offer).getMessage().toString());

        // Accepting the offer starts the download under a ProgressDialog.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitForToast("下载失败");
        // The whole file came (the bar reached 100); not being a signed package of this app, it was deleted.
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        assertFalse(progress.isShowing());
        // The folder must exist here: File.list() returns null for a missing folder, and reading
        // .length would then fail.
        assertEquals(0, new File(main.getFilesDir(), "tjt/download").list().length);
    }

    @Test
    public void helpPrivacyAndInvitationPagesOpenFromMyTab() {
        Activity main = loginAs("teacher", "123456");
        Activity help = open(main, R.id.rl_bz);
        assertTrue(help instanceof HelpActivity);
        assertTrue(screenText(help).contains("帮助"));
        // The three arrays line up by index: each help row opens its page class, and that page's
        // text contains its title.
        int[] rows = {R.id.ck_rhfbqzrw, R.id.ck_rhsqbzbr, R.id.ck_rhsmrz};
        Class<?>[] pages = {HowPublishHelpActivity.class, HowApplyHelpActivity.class, HowRenZActivity.class};
        String[] titles = {"如何发布求助任务", "如何申请别人的求助任务", "如何进行身份认证"};
        for (int i = 0; i < rows.length; i++) {
            click(help, rows[i]);
            Activity page = launch(nextStarted(help));
            assertEquals(pages[i], page.getClass());
            assertTrue(screenText(page).contains(titles[i]));
        }
        Activity privacy = open(main, R.id.rl_yhys);
        assertTrue(privacy instanceof PrivacyActivity);
        assertTrue(screenText(privacy).contains("隐私政策"));
        Activity code = open(main, R.id.rl_ewm);
        assertTrue(code instanceof CodeActivity);
        assertTrue(screenText(code).contains("邀请家人"));
    }

    @Test
    public void teacherReportsAChildWithTheLocation() {
        Activity main = loginAs("teacher", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is injected before the report screen opens, and the coordinates are read right
        // after launch with no wait.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.4);
        here.setLatitude(39.9);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) main.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);

        Activity report = open(main, R.id.rl_etsb);
        assertTrue(report instanceof ChildrenReportedActivity);
        // Longitude is shown first, then latitude, with two spaces between them.
        assertEquals("经度：116.4  纬度：39.9", text(report, R.id.tv_dw));
        type(report, R.id.et_etxm, "小明");
        type(report, R.id.et_jzxm, "王强");
        type(report, R.id.et_lxdh, "13700000000");
        type(report, R.id.et_xxdz, "幸福村3组");
        click(report, R.id.bt_etsb);
        waitForToast("上报成功");
        assertTrue(report.isFinishing());
        // The first stored report holds the form values, the longitude, and the login name as
        // reporter.
        JsonObject saved = backend.state.getAsJsonArray("childrenReports").get(0).getAsJsonObject();
        assertEquals("小明", saved.get("childrenName").getAsString());
        assertEquals("王强", saved.get("parentName").getAsString());
        assertEquals("幸福村3组", saved.get("address").getAsString());
        assertEquals(116.4, saved.get("longitude").getAsDouble(), 1e-9);
        assertEquals("teacher", saved.get("reporter").getAsString());
    }

    @Test
    public void childReportAsksForEachFieldInOrder() {
        // Built without a login. Each field is checked in turn, and the final assertion shows that
        // none of the refused submits stored a report.
        Activity report = Robolectric.buildActivity(ChildrenReportedActivity.class).setup().get();
        click(report, R.id.bt_etsb);
        waitForToast("请填写儿童姓名");
        type(report, R.id.et_etxm, "小明");
        click(report, R.id.bt_etsb);
        waitForToast("请填写家长姓名");
        type(report, R.id.et_jzxm, "王强");
        click(report, R.id.bt_etsb);
        waitForToast("请填写联系电话");
        type(report, R.id.et_lxdh, "13700000000");
        click(report, R.id.bt_etsb);
        waitForToast("请填写详细地址");
        assertEquals(0, backend.state.getAsJsonArray("childrenReports").size());
    }
}
