/*
 * Checks LoginActivity. Each test account reaches MainActivity with bottom tabs that depend on its
 * account type. A wrong password shows the message the server returns, and the form refuses an
 * empty account, an empty password and an unticked agreement, in that order.
 */
package com.rentevan.sendeducationhome.user;

import android.app.Activity;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.LoginActivity;
import com.rentevan.sendeducationhome.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /**
     * Joins the menu titles in menu order, one space apart, so a whole tab set can be compared as
     * one string.
     */
    private static String tabs(Activity main) {
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(menu.getItem(i).getTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void eachCustomerTypeReachesItsOwnTabs() {
        Activity teacher = loginAs("teacher", "123456");
        assertTrue(teacher instanceof MainActivity);
        // The teacher gets five tabs, the reviewer has a review tab in place of the first two, and
        // the helper keeps only the last three.
        assertEquals("日程 任务 爱心 消息 我的", tabs(teacher));
        assertEquals("审核 爱心 消息 我的", tabs(loginAs("reviewer", "123456")));
        assertEquals("爱心 消息 我的", tabs(loginAs("helper", "123456")));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_zhanghao, "teacher");
        type(login, R.id.et_mima, "wrong");
        // The agreement is ticked so the login reaches the server; the toast text is then the
        // server's reply.
        click(login, R.id.cb_xieyi);
        click(login, R.id.bt_login);
        waitForToast("账号或密码错误");
    }

    @Test
    public void emptyFieldsAndUnacceptedAgreementAreRefused() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each check runs with all earlier fields filled, which fixes the order: account first,
        // then password, then the agreement.
        click(login, R.id.bt_login);
        waitForToast("请输入账号");
        type(login, R.id.et_zhanghao, "teacher");
        click(login, R.id.bt_login);
        waitForToast("请输入密码");
        type(login, R.id.et_mima, "123456");
        click(login, R.id.bt_login);
        waitForToast("请阅读并同意《隐私政策》");
    }
}
