/*
 * Covers the My tab and the personal-information screens. It checks which rows each account type
 * sees and which server values each type is shown. It also checks that changing the avatar, user
 * name, phone or region updates the backend account and shows again once the screen resumes.
 * UserInformationActivity is built through a controller so it can be paused and resumed after an
 * edit screen finishes. Empty inputs are refused and leave the account unchanged, and pointing
 * NetTools.testUrl at a dead address turns each later request into its failure toast.
 */
package com.rentevan.sendeducationhome.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.user.ModificationAdressActivity;
import com.rentevan.sendeducationhome.activity.user.ModificationUserNameActivity;
import com.rentevan.sendeducationhome.activity.user.UserInformationActivity;
import com.rentevan.sendeducationhome.okhttp.NetTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTestBase {

    /**
     * These are the six rows whose visibility depends on the account type; typeRows reports the
     * visible ones in this order.
     */
    private static final int[] TYPE_ROWS = {R.id.rl_etgbjyjh, R.id.rl_three, R.id.rl_wanshan, R.id.rl_smrz, R.id.rl_etsb, R.id.rl_ewm};

    /** Which of the rows that depend on customerType the My page shows. */
    private static String typeRows(View my) {
        // Entry names make the result read as row ids; for example, a helper yields just
        // "rl_smrz".
        StringBuilder shown = new StringBuilder();
        for (int id : TYPE_ROWS) {
            if (my.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(my.getResources().getResourceEntryName(id)).append(' ');
            }
        }
        return shown.toString().trim();
    }

    /** My → 个人信息, as the row starts it; the controller lets the screen be left and come back to. */
    private static ActivityController<UserInformationActivity> openInformation(Activity main) {
        // A controller is used instead of launch so tests can pause and resume the screen after an
        // edit.
        myTab(main).findViewById(R.id.rl_one).performClick();
        return Robolectric.buildActivity(UserInformationActivity.class, nextStarted(main)).setup();
    }

    /** A small real PNG picture. */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes an 8×8 ARGB bitmap. PNG is lossless, so the quality argument of 100 has no
        // effect, and the bytes are real image data.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void myTabShowsAvatarNameAndTheRowsOfEachCustomerType() throws Exception {
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), png());
        // The picture is kept by the backend and its URL becomes the teacher's head before login,
        // so the My tab has an avatar to load.
        account("teacher").addProperty("head", backend.keep(picture));
        View teacher = myTab(loginAs("teacher", "123456"));
        ImageView avatar = teacher.findViewById(R.id.rv_user_head);
        // The name and the avatar arrive separately, so the wait covers both.
        idleUntil(() -> "王老师".equals(text(teacher, R.id.tv_yhm_my)) && avatar.getDrawable() != null);
        // The teacher sees four of the six rows. The reviewer sees rl_wanshan in place of the
        // first two, and the helper sees only rl_smrz.
        assertEquals("rl_etgbjyjh rl_three rl_etsb rl_ewm", typeRows(teacher));

        View reviewer = myTab(loginAs("reviewer", "123456"));
        idleUntil(() -> "李主任".equals(text(reviewer, R.id.tv_yhm_my)));
        assertEquals("rl_wanshan rl_etsb rl_ewm", typeRows(reviewer));

        View helper = myTab(loginAs("helper", "123456"));
        idleUntil(() -> "爱心志愿者".equals(text(helper, R.id.tv_yhm_my)));
        assertEquals("rl_smrz", typeRows(helper));
        // The helper account has no head set, so the avatar view is left without a drawable.
        assertNull("no avatar without a head", ((ImageView) helper.findViewById(R.id.rv_user_head)).getDrawable());
    }

    @Test
    public void personalInformationShowsTheServersValuesPerCustomerType() {
        Activity teacher = openInformation(loginAs("teacher", "123456")).get();
        // Each label is followed by its value on the next line, and the region is province, city
        // and county joined without spaces.
        idleUntil(() -> "王芳".equals(text(teacher, R.id.tv_name_right)));
        assertTrue(screenText(teacher.getWindow().getDecorView()).contains("老师姓名\n王芳\n年龄\n35\n性别\n女\n"
                + "身份证号\n110101198901011234\n联系电话\n13800000001\n职称\n一级教师\n任教学科\n语文\n学校名称\n城关特殊教育学校\n"
                + "所在地区\n北京市北京市东城区\n详细地址\n东华门街道1号"));

        Activity helper = openInformation(loginAs("helper", "123456")).get();
        idleUntil(() -> "13800000003".equals(text(helper, R.id.tv_grxx_lxdh)));
        String screen = screenText(helper.getWindow().getDecorView());
        // The helper form is shorter: the name label is followed directly by the next label, and
        // teacher-only labels such as age and school are absent.
        assertTrue(screen, screen.contains("姓名\n身份证号\n110101199501012222\n联系电话\n13800000003\n"));
        assertTrue(screen, !screen.contains("老师姓名") && !screen.contains("年龄") && !screen.contains("学校名称"));
    }

    @Test
    public void changingTheAvatarUploadsThePickedPictureAndTheAccountKeepsIt() throws Exception {
        Activity info = openInformation(loginAs("teacher", "123456")).get();
        click(info, R.id.rl_xgtx);
        byte[] picture = png();
        // The avatar row is tapped first, and pickPicture then supplies the PNG bytes as the
        // chosen picture.
        pickPicture(info, "image%3A7", picture);

        ImageView avatar = info.findViewById(R.id.rv_touxiang);
        idleUntil(() -> avatar.getDrawable() != null);
        String head = account("teacher").get("head").getAsString();
        // The head becomes a URL under the backend's files/ path, and downloading it returns
        // exactly the uploaded bytes.
        assertTrue(head, head.startsWith(backend.baseUrl() + "files/"));
        assertArrayEquals(picture, new OkHttpClient().newCall(new Request.Builder().url(head).build()).execute().body().bytes());
    }

    @Test
    public void changingTheUserNameShowsInPersonalInformationAndOnTheMyTab() {
        Activity main = loginAs("teacher", "123456");
        ActivityController<UserInformationActivity> info = openInformation(main);
        // This row opens the shared edit screen titled for the user name; the phone test below
        // uses the same screen with a different title.
        click(info.get(), R.id.ll_add_jhxksj);
        Activity edit = launch(nextStarted(info.get()));
        assertEquals("更改用户名", text(edit, R.id.tv_title));
        type(edit, R.id.et_srk_gg, "王芳老师");
        click(edit, R.id.bt_save);
        waitForToast("修改成功");
        // A successful save finishes the edit screen and writes customerName to the backend
        // account.
        assertTrue(edit.isFinishing());
        assertEquals("王芳老师", account("teacher").get("customerName").getAsString());
        // The info screen is paused and resumed, as when the user returns from the edit, and only
        // then is the new name awaited.
        info.pause().resume();
        idleUntil(() -> "王芳老师".equals(text(info.get(), R.id.tv_add_jhxksj)));

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_home);
        // After the home tab has been selected, the My tab is fetched again and must show the new
        // name.
        View my = myTab(main);
        idleUntil(() -> "王芳老师".equals(text(my, R.id.tv_yhm_my)));
    }

    @Test
    public void changingThePhoneShowsInPersonalInformation() {
        ActivityController<UserInformationActivity> info = openInformation(loginAs("teacher", "123456"));
        click(info.get(), R.id.ll_grxx_ldh);
        Activity edit = launch(nextStarted(info.get()));
        assertEquals("更改联系电话", text(edit, R.id.tv_title));
        type(edit, R.id.et_srk_gg, "13912345678");
        click(edit, R.id.bt_save);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("13912345678", account("teacher").get("phone").getAsString());

        info.pause().resume();
        idleUntil(() -> "13912345678".equals(text(info.get(), R.id.tv_grxx_lxdh)));
    }

    @Test
    public void changingTheRegionAndAddressShowsInPersonalInformation() {
        ActivityController<UserInformationActivity> info = openInformation(loginAs("teacher", "123456"));
        click(info.get(), R.id.tv_grxx_dq);
        Activity edit = launch(nextStarted(info.get()));
        // pickRegion chooses 河北省, 保定市 and 莲池区, and the row shows the three names joined.
        pickRegion(edit, R.id.ll_xzdq);
        assertEquals("河北省保定市莲池区", text(edit, R.id.tv_diqu));
        type(edit, R.id.tv_xxdz, "莲池大街8号");
        click(edit, R.id.bt_xgdz);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        JsonObject teacher = account("teacher");
        // Each level is stored as a code plus a name (2/河北省, 22/保定市, 222/莲池区), followed by the
        // street address.
        assertEquals("2 河北省 22 保定市 222 莲池区 莲池大街8号", String.join(" ", teacher.get("province").getAsString(),
                teacher.get("provinceName").getAsString(), teacher.get("city").getAsString(), teacher.get("cityName").getAsString(),
                teacher.get("county").getAsString(), teacher.get("countyName").getAsString(), teacher.get("address").getAsString()));

        info.pause().resume();
        View screen = info.get().getWindow().getDecorView();
        idleUntil(() -> "河北省保定市莲池区".equals(text(screen, R.id.tv_grxx_dq)) && "莲池大街8号".equals(text(screen, R.id.tv_xxdz)));
    }

    @Test
    public void emptyInputsAreRefusedInOrder() {
        loginAs("teacher", "123456");
        // The edit screens are built directly without an intent; the earlier teacher login
        // supplies the account.
        Activity name = Robolectric.buildActivity(ModificationUserNameActivity.class).setup().get();
        // Spaces alone count as empty input.
        type(name, R.id.et_srk_gg, "   ");
        click(name, R.id.bt_save);
        waitForToast("请输入");

        Activity address = Robolectric.buildActivity(ModificationAdressActivity.class).setup().get();
        type(address, R.id.tv_xxdz, "莲池大街8号");
        click(address, R.id.bt_xgdz);
        // The region is checked before the address, so a filled address alone is refused for the
        // region; once a region is picked, clearing the address gives the second toast.
        waitForToast("请选择地区");
        pickRegion(address, R.id.ll_xzdq);
        type(address, R.id.tv_xxdz, "");
        click(address, R.id.bt_xgdz);
        waitForToast("请填写详细地址");
        // None of the refused saves changed the account, so name, province and address keep their
        // seeded values.
        assertEquals("王老师 北京市 东华门街道1号", account("teacher").get("customerName").getAsString() + " "
                + account("teacher").get("provinceName").getAsString() + " " + account("teacher").get("address").getAsString());
    }

    @Test
    public void failingRequestsShowErrorToasts() {
        Activity main = loginAs("teacher", "123456");
        // Set only after login succeeds, so that every request from here on goes to a port with no
        // server and fails.
        NetTools.testUrl = "http://127.0.0.1:1/api/";
        View my = myTab(main);
        // Loading the My tab's information now fails, and so does opening the information screen.
        idleUntil(() -> ShadowToast.showedToast("初始化信息失败"));
        my.findViewById(R.id.rl_one).performClick();
        Activity info = launch(nextStarted(main));
        idleUntil(() -> ShadowToast.showedToast("个人信息请求失败"));
        click(info, R.id.ll_add_jhxksj);
        Activity edit = launch(nextStarted(info));
        type(edit, R.id.et_srk_gg, "王芳老师");
        click(edit, R.id.bt_save);
        waitForToast("修改失败");
        // The information screen is still open after the failed save, so its region row can be
        // tapped, and the region list request fails as well.
        click(info, R.id.tv_grxx_dq);
        click(launch(nextStarted(info)), R.id.ll_xzdq);
        waitForToast("省市区请求失败");
    }
}
