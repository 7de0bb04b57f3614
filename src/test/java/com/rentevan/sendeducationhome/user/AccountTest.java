/*
 * Exercises the account screens against the test backend: registering, resetting a forgotten
 * password, changing the password, logging out, and being sent back to login when the server no
 * longer knows the session. Each test drives the screens through typed fields and clicks, then
 * checks the toast shown, whether the screen finished, the account record in the backend, and the
 * shared preferences. The field-id arrays list each form's inputs in the order the screens check
 * them, and fill pairs them with texts by position.
 */
package com.rentevan.sendeducationhome.user;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.LoginActivity;
import com.rentevan.sendeducationhome.activity.MainActivity;
import com.rentevan.sendeducationhome.activity.user.ForgetPasswordActivity;
import com.rentevan.sendeducationhome.activity.user.ModificationPasswordActivity;
import com.rentevan.sendeducationhome.activity.user.RegisterActivity;
import com.rentevan.sendeducationhome.utils.sharedpreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, reset, change and log out of an account, as a user does from the login screen and the My tab. */
public class AccountTest extends AppTestBase {

    /**
     * Types texts[i] into ids[i]; texts needs at least as many entries as ids, and any extra texts
     * are ignored.
     */
    private static void fill(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], texts[i]);
        }
    }

    /**
     * Each array lists a form's fields in the order that form checks them, matching the message
     * arrays given to walkFieldChecks.
     */
    private static final int[] REGISTER = {R.id.et_zhanghao, R.id.et_yhm, R.id.et_mimaz, R.id.et_mimazcs};
    private static final int[] FORGET = {R.id.et_zh_wj, R.id.et_sfz_wj, R.id.et_xmm, R.id.et_xmm_zc};
    private static final int[] CHANGE = {R.id.et_ymm, R.id.et_xmm, R.id.et_xmmc};

    /**
     * A new account can be registered and used at once: its name is stored, and after logging in
     * it sees three navigation items.
     */
    @Test
    public void registerThenLogIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_zhuce);
        Activity register = launch(nextStarted(login));
        assertTrue(register instanceof RegisterActivity);
        fill(register, REGISTER, "newuser", "小明", "abc123", "abc123");
        click(register, R.id.bt_zhuce);
        waitForToast("注册成功");
        // Success closes the register screen.
        assertTrue(register.isFinishing());
        assertEquals("小明", account("newuser").get("customerName").getAsString());

        Activity main = loginAs("newuser", "abc123");
        assertTrue(main instanceof MainActivity);
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(3, menu.size());
        assertEquals("爱心", menu.getItem(0).getTitle());
        assertEquals("我的", menu.getItem(2).getTitle());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_wjmm);
        Activity forget = launch(nextStarted(login));
        assertTrue(forget instanceof ForgetPasswordActivity);
        // The ID card number matches the seeded teacher account, so the reset goes through.
        fill(forget, FORGET, "teacher", "110101198901011234", "new456", "new456");
        click(forget, R.id.bt_sure_wj);
        // No toast is checked here; the screen finishing marks success.
        idleUntil(forget::isFinishing);
        assertEquals("new456", account("teacher").get("password").getAsString());

        // The old password must now fail on the login screen.
        type(login, R.id.et_zhanghao, "teacher");
        type(login, R.id.et_mima, "123456");
        click(login, R.id.cb_xieyi);
        click(login, R.id.bt_login);
        waitForToast("账号或密码错误");
        assertTrue(loginAs("teacher", "new456") instanceof MainActivity);
    }

    @Test
    public void logOutFromTheMyTab() {
        Activity main = loginAs("teacher", "123456");
        View my = myTab(main);
        // Waits for the profile name, so the My tab is bound before logging out.
        idleUntil(() -> "王老师".contentEquals(((TextView) my.findViewById(R.id.tv_yhm_my)).getText()));
        my.findViewById(R.id.rl_tcdl).performClick();
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out drops the token on the backend as well as locally, and clears customerType
        // too.
        assertFalse(account("teacher").has("token"));
        assertEquals("", SharedPreferencesUtil.getData("token", ""));
        assertEquals("", SharedPreferencesUtil.getData("customerType", ""));
        // is_xieyi survives logout, and the relaunched login screen hides the ll_xieyi row.
        assertEquals(true, SharedPreferencesUtil.getData("is_xieyi", false));
        Activity login = launch(next);
        assertEquals(View.GONE, login.findViewById(R.id.ll_xieyi).getVisibility());
    }

    @Test
    public void aLapsedSessionLeadsBackToTheLoginScreen() {
        Activity main = loginAs("helper", "123456");
        // Removing the token on the backend makes the stored session unknown to the server, so the
        // next request from the My tab is refused.
        account("helper").remove("token");
        myTab(main);
        // A one-element array lets the lambda record the intent it found, because a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        // The login screen is started from the application, not the main activity, so the
        // application's shadow is polled until it appears.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Together the two flags clear the old task, so the login screen starts with nothing
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next[0].getFlags());
        assertEquals("", SharedPreferencesUtil.getData("token", ""));
        assertEquals(true, SharedPreferencesUtil.getData("is_xieyi", false));
    }

    @Test
    public void changePasswordThenLogInWithIt() {
        Activity main = loginAs("teacher", "123456");
        myTab(main).findViewById(R.id.rl_xgmm).performClick();
        Activity change = launch(nextStarted(main));
        assertTrue(change instanceof ModificationPasswordActivity);
        fill(change, CHANGE, "123456", "new789", "new789");
        click(change, R.id.bt_surexgmm);
        // A successful change sends the user to login and closes the change screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertTrue(change.isFinishing());
        assertEquals("new789", account("teacher").get("password").getAsString());
        // The change also ends the session on the backend.
        assertFalse(account("teacher").has("token"));
        assertTrue(loginAs("teacher", "new789") instanceof MainActivity);
    }

    /**
     * The walk ends with every field filled but the repeated password differing; once the
     * passwords match, the taken account teacher is refused and its seeded password 123456 stays.
     */
    @Test
    public void registerChecksFieldsInOrderAndRefusesATakenAccount() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        walkFieldChecks(register, R.id.bt_zhuce, new String[]{"请输入账号", "请输入用户名", "请输入密码", "请再次输入密码"}, REGISTER,
                "teacher", "小明", "abc123", "abc124");
        click(register, R.id.bt_zhuce);
        waitForToast("两次输入密码不一致");
        type(register, R.id.et_mimazcs, "abc123");
        click(register, R.id.bt_zhuce);
        waitForToast("账号已存在");
        assertFalse(register.isFinishing());
        assertEquals("123456", account("teacher").get("password").getAsString());
    }

    /**
     * The ID card given does not belong to teacher, so once the passwords are corrected the reset
     * is still refused and the password is unchanged.
     */
    @Test
    public void resetChecksFieldsInOrderAndRefusesAWrongIdCard() {
        Activity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        walkFieldChecks(forget, R.id.bt_sure_wj, new String[]{"请输入账号", "请输入身份证", "请输入新密码", "请输入再次输入新密码"}, FORGET,
                "teacher", "110101199501012222", "new456", "new457");
        click(forget, R.id.bt_sure_wj);
        waitForToast("两次输入密码不一致");
        type(forget, R.id.et_xmm_zc, "new456");
        click(forget, R.id.bt_sure_wj);
        waitForToast("账号与身份证号不匹配");
        assertFalse(forget.isFinishing());
        assertEquals("123456", account("teacher").get("password").getAsString());
    }

    @Test
    public void aWrongOldPasswordShowsTheServerMessage() {
        // Logs in first, so the change screen has a session.
        loginAs("teacher", "123456");
        Activity change = Robolectric.buildActivity(ModificationPasswordActivity.class).setup().get();
        fill(change, CHANGE, "wrong", "new789", "new789");
        click(change, R.id.bt_surexgmm);
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        assertEquals("123456", account("teacher").get("password").getAsString());
    }
}
