// Stand-in backend (see BackendServer): the love-coin shop paths (love/* goods, redeem, exchange
// records). Goods live in state.coinCommodities, exchange records in state.cashRecords (status "1"
// redeemed, "2" shipped, "3" received). An account's balance is its number coinStock (absent = 0);
// a redeem lowers it and adds a spent entry (flag "2") to the love-coin ledger state.coinLedger.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

class ShopApi {
    /** The LoveExchangeBean fields of a record row (love/cashRecordListPage). */
    private static final String[] RECORD_ROW = {"id", "commodityName", "cover", "price", "number", "createTime"};

    static void register(BackendServer server) {
        JsonObject state = server.state;
        server.route("love/loveCoinExchangePageList", (request, account) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : state.getAsJsonArray("coinCommodities")) {
                rows.add(goods(element.getAsJsonObject()));
            }
            JsonObject reply = BackendServer.page(rows, request);
            reply.addProperty("coinStock", coinStock(account).stripTrailingZeros().toPlainString());
            return reply;
        });
        server.route("love/coinCommodityDetails", (request, account) -> {
            JsonObject commodity = BackendServer.byId(state.getAsJsonArray("coinCommodities"), request.get("id"));
            return commodity == null ? reply(500, "商品不存在") : ok(goods(commodity));
        });
        server.route("love/redeemNowInit", (request, account) -> {
            JsonObject commodity = BackendServer.byId(state.getAsJsonArray("coinCommodities"), request.get("id"));
            if (commodity == null) {
                return reply(500, "商品不存在");
            }
            JsonObject data = new JsonObject();
            JsonObject bean = goods(commodity);
            bean.addProperty("number", 1);
            data.add("commodity", bean);
            // No default address: an empty address (id 0), which the screen asks to choose.
            JsonObject address = AddressApi.defaultOf(state, account);
            data.add("address", address == null ? new JsonObject() : AddressApi.fields(address));
            data.addProperty("deliveryType", "1");
            return ok(data);
        });
        server.route("love/redeemNow", (request, account) -> {
            JsonObject commodity = BackendServer.byId(state.getAsJsonArray("coinCommodities"), request.get("commodityId"));
            if (commodity == null) {
                return reply(500, "商品不存在");
            }
            JsonObject address = AddressApi.find(state, account, request.get("addressId"));
            if (address == null) {
                return reply(500, "请选择收货地址");
            }
            int number = request.get("number") == null ? 1 : Integer.parseInt(request.get("number"));
            if (number < 1) {
                return reply(500, "兑换数量有误");
            }
            if (commodity.get("surplusStock").getAsInt() < number) {
                return reply(500, "商品库存不足");
            }
            BigDecimal cost = commodity.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(number));
            BigDecimal stock = coinStock(account);
            if (stock.compareTo(cost) < 0) {
                return reply(500, "爱心币不足，无法兑换");
            }
            account.addProperty("coinStock", stock.subtract(cost));
            commodity.addProperty("surplusStock", commodity.get("surplusStock").getAsInt() - number);
            commodity.addProperty("useStock", commodity.get("useStock").getAsInt() + number);
            String now = BackendServer.now();

            JsonObject record = new JsonObject();
            record.addProperty("id", BackendServer.nextId(state.getAsJsonArray("cashRecords")));
            record.add("account", account.get("account"));
            record.add("coinCommodityId", commodity.get("id"));
            for (String key : new String[]{"commodityName", "cover", "price"}) {
                record.add(key, commodity.get(key));
            }
            record.addProperty("number", number);
            record.addProperty("deliveryType", request.get("deliveryType") == null ? "1" : request.get("deliveryType"));
            for (String key : new String[]{"receiver", "phone", "address"}) {
                record.add(key, address.get(key));
            }
            record.addProperty("status", "1");
            record.addProperty("express", "");
            record.addProperty("expressNo", "");
            record.addProperty("receiveTime", "");
            record.addProperty("createTime", now);
            state.getAsJsonArray("cashRecords").add(record);

            if (!state.has("coinLedger")) {
                state.add("coinLedger", new JsonArray());
            }
            JsonObject spent = new JsonObject();
            spent.addProperty("id", BackendServer.nextId(state.getAsJsonArray("coinLedger")));
            spent.add("account", account.get("account"));
            spent.addProperty("flag", "2");
            spent.addProperty("coin", cost);
            spent.add("item", commodity.get("commodityName"));
            spent.addProperty("createTime", now);
            state.getAsJsonArray("coinLedger").add(spent);
            return ok(null);
        });
        server.route("love/cashRecordListPage", (request, account) -> {
            // The account's records in that status, newest first.
            JsonArray all = state.getAsJsonArray("cashRecords");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject record = all.get(i).getAsJsonObject();
                if (owned(record, account) && record.get("status").getAsString().equals(request.get("status"))) {
                    rows.add(recordRow(record));
                }
            }
            return BackendServer.page(rows, request);
        });
        server.route("love/cashRecordDetails", (request, account) -> {
            JsonObject record = ownRecord(state, account, request.get("id"));
            if (record == null) {
                return reply(500, "兑换记录不存在");
            }
            JsonObject data = record.deepCopy();
            data.remove("account");
            return ok(data);
        });
        server.route("love/rightOffReceiving", (request, account) -> {
            JsonObject record = ownRecord(state, account, request.get("id"));
            if (record == null) {
                return reply(500, "兑换记录不存在");
            }
            if (!"2".equals(record.get("status").getAsString())) {
                return reply(500, "该兑换尚未发货，不能确认收货");
            }
            record.addProperty("status", "3");
            record.addProperty("receiveTime", BackendServer.now());
            return ok(null);
        });
    }

    /** The LoveExchangeBean of a commodity: cumulativeNumber is how many have been exchanged. */
    private static JsonObject goods(JsonObject commodity) {
        JsonObject bean = commodity.deepCopy();
        bean.add("cumulativeNumber", commodity.get("useStock"));
        return bean;
    }

    private static BigDecimal coinStock(JsonObject account) {
        return account.has("coinStock") ? account.get("coinStock").getAsBigDecimal() : BigDecimal.ZERO;
    }

    private static boolean owned(JsonObject record, JsonObject account) {
        return record.get("account").getAsString().equals(account.get("account").getAsString());
    }

    private static JsonObject ownRecord(JsonObject state, JsonObject account, String id) {
        JsonObject record = BackendServer.byId(state.getAsJsonArray("cashRecords"), id);
        return record != null && owned(record, account) ? record : null;
    }

    /** A record as the exchange records list shows it. */
    static JsonObject recordRow(JsonObject record) {
        JsonObject row = new JsonObject();
        for (String key : RECORD_ROW) {
            row.add(key, record.get(key));
        }
        return row;
    }

}
