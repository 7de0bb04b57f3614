/*
 * UI tests of delivery addresses reached from the My tab: listing, adding, editing and deleting.
 * openAddresses builds AddressActivity through a controller, so pause().resume() can make the list
 * reload after another screen saves. stored(account) flattens the backend's receivings into one
 * line per address to compare against. Across the tests at most one address per account is the
 * default; saving one as default clears the previous default, and the list shows the default
 * first.
 */
package com.rentevan.sendeducationhome.shop;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.loveexchange.AddressActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.AddressAddActivity;
import com.rentevan.sendeducationhome.activity.user.AddressDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Delivery addresses from the My tab: list, add with the region picker, edit, delete; one default. */
public class AddressTest extends AppTestBase {

    /** My → 收货地址, once the list has loaded. */
    private ActivityController<AddressActivity> openAddresses(String account) {
        Activity main = loginAs(account, "123456");
        myTab(main).findViewById(R.id.rl_shdz).performClick();
        // The controller is returned so that tests can pause and resume the list, which reloads
        // it.
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class, nextStarted(main)).setup();
        // Loaded means either a row is present or the empty text is shown.
        idleUntil(() -> ((RecyclerView) controller.get().findViewById(R.id.rv_shdz)).getChildCount() > 0
                || screenText(controller.get()).contains("暂无收货地址"));
        return controller;
    }

    private static RecyclerView list(Activity addresses) {
        return addresses.findViewById(R.id.rv_shdz);
    }

    /** The stored addresses of an account, "receiver phone address checked" a line. */
    private String stored(String account) {
        StringBuilder out = new StringBuilder();
        // Lines follow the backend's stored order, not the screen's default-first order.
        for (JsonElement element : backend.state.getAsJsonArray("receivings")) {
            JsonObject address = element.getAsJsonObject();
            if (address.get("account").getAsString().equals(account)) {
                out.append(address.get("receiver").getAsString()).append(' ').append(address.get("phone").getAsString())
                        .append(' ').append(address.get("address").getAsString()).append(' ')
                        .append(address.get("checked").getAsBoolean()).append('\n');
            }
        }
        return out.toString();
    }

    @Test
    public void listAndAddADefaultAddressWithItsRegion() {
        ActivityController<AddressActivity> controller = openAddresses("helper");
        AddressActivity addresses = controller.get();
        // Only the default row shows the default label and the delete action.
        assertTrue(screenText(addresses).contains("收货人：爱心志愿者\n联系电话：13800000003\n收货地址：北京市北京市朝阳区建国路88号\n默认地址\n删除\n"
                + "收货人：张阿姨\n联系电话：13900000009\n收货地址：河北省保定市竞秀区东风路5号\n"));
        assertTrue(((CheckBox) list(addresses).getChildAt(0).findViewById(R.id.cb_mrdz)).isChecked());
        assertFalse(((CheckBox) list(addresses).getChildAt(1).findViewById(R.id.cb_mrdz)).isChecked());

        click(addresses, R.id.bt_xzshdz);
        AddressAddActivity add = launch(nextStarted(addresses));
        type(add, R.id.et_shr_add, "李四");
        type(add, R.id.et_dh_add, "13700000007");
        pickRegion(add, R.id.ll_bzdd);
        // The picked region is shown on the form and later prefixed to the street.
        assertEquals("河北省保定市莲池区", text(add, R.id.tv_bzdd));
        type(add, R.id.et_xxdz_add, "东风路9号");
        // Toggles the new address to be the default.
        click(add, R.id.tb_smr_add);
        click(add, R.id.bt_save_add);
        idleUntil(add::isFinishing);
        // Saving the new default sets the previous default's checked to false.
        assertEquals("爱心志愿者 13800000003 北京市北京市朝阳区建国路88号 false\n张阿姨 13900000009 河北省保定市竞秀区东风路5号 false\n"
                + "李四 13700000007 河北省保定市莲池区东风路9号 true\n", stored("helper"));

        // After the reload the new default is listed first and is the only checked box.
        controller.pause().resume();
        idleUntil(() -> screenText(addresses).contains("收货人：李四\n联系电话：13700000007\n收货地址：河北省保定市莲池区东风路9号\n默认地址\n删除\n"
                + "收货人：爱心志愿者\n"));
        assertTrue(((CheckBox) list(addresses).getChildAt(0).findViewById(R.id.cb_mrdz)).isChecked());
        assertFalse(((CheckBox) list(addresses).getChildAt(1).findViewById(R.id.cb_mrdz)).isChecked());
    }

    @Test
    public void editTheDefaultAddressThenDeleteAnother() {
        ActivityController<AddressActivity> controller = openAddresses("helper");
        AddressActivity addresses = controller.get();
        list(addresses).getChildAt(0).findViewById(R.id.iv_xiugai).performClick();
        AddressDetailActivity edit = launch(nextStarted(addresses));
        // The edit form shows the full stored address, region included.
        assertEquals("北京市北京市朝阳区建国路88号", text(edit, R.id.et_shdz_xg));
        type(edit, R.id.et_dhxg, "13600000006");
        click(edit, R.id.bt_savexg);
        waitForToast("修改成功");
        assertTrue(edit.isFinishing());
        // The default address stays the default when its toggle is left alone.
        assertEquals("爱心志愿者 13600000006 北京市北京市朝阳区建国路88号 true\n张阿姨 13900000009 河北省保定市竞秀区东风路5号 false\n",
                stored("helper"));

        controller.pause().resume();
        idleUntil(() -> screenText(addresses).contains("联系电话：13600000006\n"));
        // Deleting asks for confirmation before the backend record is removed.
        list(addresses).getChildAt(1).findViewById(R.id.tv_dz_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();
        waitForToast("删除成功");
        assertEquals("爱心志愿者 13600000006 北京市北京市朝阳区建国路88号 true\n", stored("helper"));
        idleUntil(() -> list(addresses).getAdapter().getItemCount() == 1 && !screenText(addresses).contains("张阿姨"));

        // Deleting the last one leaves the empty view and no row.
        list(addresses).getChildAt(0).findViewById(R.id.tv_dz_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        idleUntil(() -> stored("helper").isEmpty() && screenText(addresses).contains("暂无收货地址"));
        assertFalse(screenText(addresses).contains("爱心志愿者"));
    }

    @Test
    public void addAndEditCheckTheFieldsInOrderAndTheRegionIsOptional() {
        ActivityController<AddressActivity> controller = openAddresses("teacher");
        AddressActivity addresses = controller.get();
        assertTrue(screenText(addresses).contains("暂无收货地址"));
        click(addresses, R.id.bt_xzshdz1);
        AddressAddActivity add = launch(nextStarted(addresses));
        // walkFieldChecks pairs each expected toast with the field filled next, checking that the
        // three fields are required in this order.
        String[] toasts = {"请填写收货人", "请填写联系电话", "请填写收货地址"};
        int[] fields = {R.id.et_shr_add, R.id.et_dh_add, R.id.et_xxdz_add};
        String[] values = {"王芳", "13800000001", "东华门街道1号"};
        walkFieldChecks(add, R.id.bt_save_add, toasts, fields, values);
        // Nothing is stored while any check fails.
        assertEquals("", stored("teacher"));
        click(add, R.id.bt_save_add);
        idleUntil(add::isFinishing);
        // Without a region, the street alone is stored, and the address is not made default when
        // the toggle is left off.
        assertEquals("王芳 13800000001 东华门街道1号 false\n", stored("teacher"));

        // Editing: a cleared field is refused; a picked region goes before the street.
        controller.pause().resume();
        idleUntil(() -> list(addresses).getChildCount() == 1);
        list(addresses).getChildAt(0).findViewById(R.id.iv_xiugai).performClick();
        AddressDetailActivity edit = launch(nextStarted(addresses));
        // A cleared receiver is refused on edit as well as on add.
        type(edit, R.id.et_shr_xg, "");
        click(edit, R.id.bt_savexg);
        waitForToast("请填写收货人");
        type(edit, R.id.et_shr_xg, "王芳");
        pickRegion(edit, R.id.ll_dqxg);
        // Turning the toggle on makes this address the default, so checked is stored as true.
        click(edit, R.id.tb_shdzxg);
        click(edit, R.id.bt_savexg);
        waitForToast("修改成功");
        assertEquals("王芳 13800000001 河北省保定市莲池区东华门街道1号 true\n", stored("teacher"));
    }
}
