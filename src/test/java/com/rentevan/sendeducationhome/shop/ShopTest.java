/*
 * Drives the love-coin shop screens under Robolectric against the JSON held in backend.state. Each
 * test starts in openShop, which logs in, selects the bottom item titled 爱心, clicks the Love
 * fragment's exchange entry and builds the shop from the intent that click queued. openRedeem
 * carries on from a grid row through the goods detail to the redeem screen. Tests edit
 * backend.state before opening screens so the lists show the changed rows. They then assert on
 * both the rendered text and the state arrays the requests wrote, and later() advances the main
 * looper so delayed load-more work runs.
 */
package com.rentevan.sendeducationhome.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentevan.sendeducationhome.AppTestBase;
import com.rentevan.sendeducationhome.R;
import com.rentevan.sendeducationhome.activity.loveexchange.AddressActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.ExchangeDetailActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.ExchangeRecordActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.ExchangeSureActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.GoodsDetailActivity;
import com.rentevan.sendeducationhome.activity.loveexchange.LoveExchangeHomeActivity;
import com.rentevan.sendeducationhome.bean.love.exchange.LoveExchangeBean;
import com.rentevan.sendeducationhome.fragment.LoveFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The love-coin shop from the Love tab: goods, a product's detail, redeeming, the exchange records. */
public class ShopTest extends AppTestBase {

    /** Logs in, opens the Love tab and taps 爱心兑换. */
    private ActivityController<LoveExchangeHomeActivity> openShop(String account) {
        // The returned main activity hosts the bottom navigation and the fragments searched below.
        Activity main = loginAs(account, "123456");
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Items are matched by title rather than by id; if no title is 爱心, nothing is selected and
        // the fragment loop below finds no Love view to click.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            if ("爱心".contentEquals(nav.getMenu().getItem(i).getTitle())) {
                nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            }
        }
        // Only a LoveFragment whose view already exists is clicked, and that click queues the
        // intent nextStarted reads below.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoveFragment && fragment.getView() != null) {
                fragment.getView().findViewById(R.id.td_axdh).performClick();
            }
        }
        // setup() runs create, start and resume, so the shop has already issued its first load
        // when it is returned.
        return Robolectric.buildActivity(LoveExchangeHomeActivity.class, nextStarted(main)).setup();
    }

    /** Lets delayed work (the lists' load-more) run. */
    static void later() {
        // idleFor moves the paused main looper's clock forward 600 ms and runs every task due by
        // then, including tasks posted with a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Scrolls the list to its last row, as a finger does, and lets it settle. */
    static void scrollToEnd(RecyclerView list) {
        // Jumps straight to the last adapter position rather than flinging; reaching the last row
        // is what the tests rely on to bring the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        later();
    }

    /**
     * Takes the newest entry of a state array, relying on new entries being appended at the end.
     */
    private static JsonObject last(JsonArray rows) {
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** Shop → the product at a grid position → 立即兑换: the redeem screen once it has loaded. */
    private ExchangeSureActivity openRedeem(LoveExchangeHomeActivity shop, int position) {
        RecyclerView grid = shop.findViewById(R.id.rc_axdhh);
        // A row must be laid out before it can be clicked, so this waits for more children than
        // the position; position 1 needs at least 2.
        idleUntil(() -> grid.getChildCount() > position);
        row(grid, position).performClick();
        GoodsDetailActivity detail = launch(nextStarted(shop));
        click(detail, R.id.bt_ljdhh);
        Intent redeem = nextStarted(detail);
        leaveBeforeTheReply(ExchangeSureActivity.class, redeem);
        ExchangeSureActivity sure = launch(redeem);
        // The product name field fills only after the redeem screen's load has been applied, so
        // returning sooner would leave callers reading blank fields.
        idleUntil(() -> !text(sure, R.id.tv_dhjlmc).isEmpty());
        return sure;
    }

    @Test
    public void browseTheGoodsPageByPageWithMyCoinStock() throws Exception {
        // goods is the array inside backend.state itself, so the rows added here and the price
        // change later are what the shop's requests return.
        JsonArray goods = backend.state.getAsJsonArray("coinCommodities");
        // Ids 5 to 12 add eight goods, making 12 in all: 10 on the first page and 2 on the second.
        for (int id = 5; id <= 12; id++) {
            // deepCopy gives each added row its own object; adding the same instance would make
            // every setter below change all of them and the fourth product too.
            JsonObject more = goods.get(3).getAsJsonObject().deepCopy();
            more.addProperty("id", id);
            more.addProperty("commodityName", "商品" + id);
            goods.add(more);
        }
        ActivityController<LoveExchangeHomeActivity> controller = openShop("helper");
        LoveExchangeHomeActivity shop = controller.get();
        RecyclerView grid = shop.findViewById(R.id.rc_axdhh);
        // Waits for both the coin stock and a first page of exactly 10 rows, so the text check
        // below sees a complete page.
        idleUntil(() -> "200".equals(text(shop, R.id.tv_coin_stock)) && grid.getAdapter().getItemCount() == 10);
        // The expected text requires the coin stock to come before the first two products, each
        // shown as name, price, then redeemed count.
        assertTrue(screenText(shop).contains("我的爱心币：\n200\n爱心保温杯\n30爱心币\n已兑12件\n儿童绘本套装\n80爱心币\n已兑5件\n"));
        scrollToEnd(grid);
        // The second wait gives the page request started by the scroll time to finish before the
        // row count is polled.
        later();
        idleUntil(() -> grid.getAdapter().getItemCount() == 12);
        // Scrolling again brings the newly appended 12th row, 商品12, on screen so its text can be
        // asserted.
        scrollToEnd(grid);
        assertTrue(screenText(shop).contains("商品12\n10爱心币\n已兑8件\n"));

        // Raising the first product's price in state from 30 to 35 lets the text below prove the
        // refresh reloaded from the server.
        goods.get(0).getAsJsonObject().addProperty("price", 35);
        pullToRefresh(shop.findViewById(R.id.sr_axdhh));
        idleUntil(() -> screenText(shop).startsWith("爱心兑换\n兑换记录\n我的爱心币：\n200\n爱心保温杯\n35爱心币\n"));
        scrollToEnd(grid);
        later();
        // After the refresh, load-more must again stop at 12, showing paging restarted from page
        // 1.
        idleUntil(() -> grid.getAdapter().getItemCount() == 12);

        // Coming back to the screen loads it again from the first page, without repeating a page.
        controller.pause().resume();
        idleUntil(() -> grid.getAdapter().getItemCount() == 10); // the 12 shown are replaced by page 1
        scrollToEnd(grid);
        later();
        // The wait accepts 12 or more so that a repeated page would still end it; the two asserts
        // below then catch duplicates, since 12 rows with 12 distinct ids means no page was added
        // twice.
        idleUntil(() -> grid.getAdapter().getItemCount() >= 12);
        Set<Long> ids = new HashSet<>();
        // getData is the adapter's list of beans; each is cast to LoveExchangeBean to collect its
        // id.
        for (Object item : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) {
            ids.add(((LoveExchangeBean) item).getId());
        }
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(12, ids.size());
    }

    @Test
    public void aProductsDetailShowsItsHtmlDescription() {
        LoveExchangeHomeActivity shop = openShop("teacher").get();
        RecyclerView grid = shop.findViewById(R.id.rc_axdhh);
        // With nothing added by this test, the teacher's grid shows four goods.
        idleUntil(() -> grid.getChildCount() == 4);
        row(grid, 0).performClick();
        Intent open = nextStarted(shop);
        leaveBeforeTheReply(GoodsDetailActivity.class, open);
        GoodsDetailActivity detail = launch(open);
        idleUntil(() -> "爱心保温杯".equals(text(detail, R.id.tv_spmc)));
        // 12 redeemed and 38 left are the first product's seeded counts; the redeem test below
        // expects 37 left afterwards.
        assertEquals("已兑换12件   剩余38件", text(detail, R.id.tv_spjs));
        assertEquals("30爱心币兑换", text(detail, R.id.tv_price));
        // trim() drops whitespace around the text rendered from the HTML description.
        assertEquals("304不锈钢内胆，500ml，保温12小时。", text(detail, R.id.tv_detail).trim());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_ljdhh).getVisibility());
    }

    @Test
    public void redeemAProductSpendsTheCoins() {
        ActivityController<LoveExchangeHomeActivity> controller = openShop("helper");
        // Position 0 is 爱心保温杯, priced 30 coins.
        ExchangeSureActivity sure = openRedeem(controller.get(), 0);
        // helper's screen shows a receiver and address without a pick, unlike teacher's in the
        // next test.
        assertEquals("爱心志愿者", text(sure, R.id.tv_name));
        assertEquals("北京市北京市朝阳区建国路88号", text(sure, R.id.tv_address));
        assertEquals("爱心保温杯 x1 30 快递 邮寄", text(sure, R.id.tv_dhjlmc) + " " + text(sure, R.id.tv_dhjlsl)
                + " " + text(sure, R.id.tv_price) + " " + text(sure, R.id.tv_delivery_type));
        click(sure, R.id.bt_ljdh);
        // Waits for a dialog whose layout has the message view, so another dialog shown earlier
        // cannot end the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("兑换成功", ((TextView) done.findViewById(R.id.tv_dialog_message)).getText().toString());

        // 200 coins minus the price 30 leaves 170.
        assertEquals(170, account("helper").get("coinStock").getAsInt());
        JsonObject spent = last(backend.state.getAsJsonArray("coinLedger"));
        assertEquals("helper 2 30 爱心保温杯", spent.get("account").getAsString() + " " + spent.get("flag").getAsString()
                + " " + spent.get("coin").getAsInt() + " " + spent.get("item").getAsString());
        JsonObject record = last(backend.state.getAsJsonArray("cashRecords"));
        assertEquals("1 爱心保温杯 爱心志愿者", record.get("status").getAsString() + " "
                + record.get("commodityName").getAsString() + " " + record.get("receiver").getAsString());
        // Remaining stock of the first product drops by one, from 38 to 37.
        assertEquals(37, backend.state.getAsJsonArray("coinCommodities").get(0).getAsJsonObject().get("surplusStock").getAsInt());

        done.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(sure.isFinishing());
        // pause().resume() makes the shop reload, so both the coin stock and the redeemed count,
        // 12 to 13, show the purchase.
        controller.pause().resume();
        idleUntil(() -> "170".equals(text(controller.get(), R.id.tv_coin_stock)));
        assertTrue(screenText(controller.get()).contains("爱心保温杯\n30爱心币\n已兑13件\n"));
    }

    @Test
    public void redeemNeedsAChosenAddressAndEnoughCoinsAndStock() {
        // A second address for teacher, stored unchecked, so the redeem screen opens with no
        // address and the user must pick one.
        JsonObject own = new JsonObject();
        own.addProperty("id", 10);
        own.addProperty("account", "teacher");
        own.addProperty("receiver", "王芳");
        own.addProperty("phone", "13800000001");
        own.addProperty("address", "北京市北京市东城区东华门街道1号");
        own.addProperty("checked", false);
        backend.state.getAsJsonArray("receivings").add(own);
        // The ledger size is taken before opening so the refusals below can be shown to add no
        // entry; a missing array counts as 0.
        int ledgerSize = backend.state.has("coinLedger") ? backend.state.getAsJsonArray("coinLedger").size() : 0;
        LoveExchangeHomeActivity shop = openShop("teacher").get();
        // Position 1 is 儿童绘本套装, priced 80 coins.
        ExchangeSureActivity sure = openRedeem(shop, 1);
        assertEquals("选择收货地址", text(sure, R.id.tv_address));
        assertEquals(View.GONE, sure.findViewById(R.id.ll_name_content).getVisibility());
        click(sure, R.id.bt_ljdh);
        // Redeeming with no address is refused by a toast before the coins are considered.
        waitForToast("请选择收货地址");

        click(sure, R.id.ll_shdz);
        Intent pick = nextStarted(sure);
        AddressActivity addresses = launch(pick);
        RecyclerView list = addresses.findViewById(R.id.rv_shdz);
        idleUntil(() -> list.getChildCount() == 1);
        row(list, 0).performClick();
        assertTrue(addresses.isFinishing());
        // Robolectric does not pass results between activities by itself, so the address screen's
        // result code and intent are handed to the redeem screen here.
        shadowOf(sure).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("王芳 13800000001 北京市北京市东城区东华门街道1号", text(sure, R.id.tv_name) + " "
                + text(sure, R.id.tv_phone) + " " + text(sure, R.id.tv_address));

        click(sure, R.id.bt_ljdh);
        // Teacher holds 50 coins, below the price of 80, so nothing is spent, logged or recorded.
        waitForToast("爱心币不足，无法兑换");
        assertEquals(50, account("teacher").get("coinStock").getAsInt());
        assertEquals(ledgerSize, backend.state.has("coinLedger") ? backend.state.getAsJsonArray("coinLedger").size() : 0);
        assertEquals(3, backend.state.getAsJsonArray("cashRecords").size());

        // A sold-out product (志愿者马甲, none left) is refused even with coins enough.
        account("teacher").addProperty("coinStock", 500);
        ExchangeSureActivity soldOut = openRedeem(shop, 2);
        click(soldOut, R.id.ll_shdz);
        // The result intent from the earlier pick is reused, with result code 1, so the sold-out
        // product has an address without reopening the list.
        shadowOf(soldOut).receiveResult(nextStarted(soldOut), 1, shadowOf(addresses).getResultIntent());
        click(soldOut, R.id.bt_ljdh);
        waitForToast("商品库存不足");
        // The refused redeem leaves the raised 500 coins unchanged.
        assertEquals(500, account("teacher").get("coinStock").getAsInt());
    }

    @Test
    public void exchangeRecordsInThreeStatesAndConfirmingReceipt() throws Exception {
        LoveExchangeHomeActivity shop = openShop("helper").get();
        click(shop, R.id.tv_axjl);
        ExchangeRecordActivity records = launch(nextStarted(shop));
        ViewPager pages = records.findViewById(R.id.vp_dhjl);
        // Tabs 0, 1 and 2 hold the redeemed, shipped and received records, in that order, as the
        // checks below show.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pages.getAdapter();
        View redeemed = tabs.getItem(0).getView();
        idleUntil(() -> screenText(redeemed).contains("2026-12-16 08:00:00\n爱心保温杯\nx1\n-30爱心币\n"));
        // A record already shipped must not appear in the redeemed tab.
        assertFalse(screenText(redeemed).contains("儿童绘本套装"));

        pages.setCurrentItem(1);
        // Changing the page posts work to the main looper, so it is idled before the next tab's
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        View shipped = tabs.getItem(1).getView();
        RecyclerView list = shipped.findViewById(R.id.rc_axbdhjl);
        idleUntil(() -> screenText(shipped).contains("儿童绘本套装\nx1\n-80爱心币\n"));
        row(list, 0).performClick();
        Intent open = nextStarted(records);
        leaveBeforeTheReply(ExchangeDetailActivity.class, open);
        ExchangeDetailActivity detail = launch(open);
        idleUntil(() -> "中通快递".equals(text(detail, R.id.tv_express)));
        assertTrue(screenText(detail).contains("收货人\n爱心志愿者\n联系电话\n13800000003\n收货地址\n北京市北京市朝阳区建国路88号\n"
                + "儿童绘本套装\nx1\n所需爱心币\n80\n配送方式\n快递 邮寄\n快递公司\n中通快递\n快递单号\nZT2000000002\n确认收货"));
        click(detail, R.id.bt_dhxq_ljsh);
        waitForToast("确认收货成功");
        assertTrue(detail.isFinishing());
        // cashRecords index 1 is the picture book record: confirming receipt sets its status to 3
        // and stores a receive time.
        JsonObject record = backend.state.getAsJsonArray("cashRecords").get(1).getAsJsonObject();
        assertEquals("3", record.get("status").getAsString());
        assertFalse(record.get("receiveTime").getAsString().isEmpty());

        // The detail's result is passed back to the records screen, which then reloads; the book
        // leaving the shipped tab shows that it did.
        shadowOf(records).receiveResult(open, shadowOf(detail).getResultCode(), null);
        idleUntil(() -> !screenText(shipped).contains("儿童绘本套装"));
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View received = tabs.getItem(2).getView();
        // The received tab is pulled to refresh because its list was loaded before the status
        // changed.
        pullToRefresh(received.findViewById(R.id.sr_axbdhjl));
        idleUntil(() -> screenText(received).contains("儿童绘本套装") && screenText(received).contains("环保帆布袋"));

        // Row 1 of the received tab was received earlier, so its detail shows a receive time and
        // hides the confirm button.
        row(received.findViewById(R.id.rc_axbdhjl), 1).performClick();
        ExchangeDetailActivity done = launch(nextStarted(records));
        idleUntil(() -> "2026-11-20 10:00:00".equals(text(done, R.id.tv_receive_time)));
        assertEquals(View.GONE, done.findViewById(R.id.bt_dhxq_ljsh).getVisibility());
    }
}
