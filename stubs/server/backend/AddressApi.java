// Stand-in backend (see BackendServer): the delivery address paths (home/*Receiving*). Addresses
// live in state.receivings, each owned by one account; an account has at most one default
// (checked) address.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

/**
 * register binds four routes to the receivings array in server.state, and every lookup matches
 * rows on the caller's "account" value, so other accounts' addresses are neither listed nor found.
 * Add and edit check that receiver, phone and address are non-blank before save writes them. When
 * a saved address is checked, save first clears the flag on all of that account's rows; when it is
 * unchecked and was the default, the account is left with no default. Failures answer reply(500,
 * message), successes ok(...).
 */
class AddressApi {
    static void register(BackendServer server) {
        JsonObject state = server.state;
        server.route("home/receivingList", (request, account) -> {
            JsonArray rows = new JsonArray();
            // The default address comes first, the rest in the order they were added.
            for (boolean checked : new boolean[]{true, false}) {
                for (JsonElement element : state.getAsJsonArray("receivings")) {
                    JsonObject address = element.getAsJsonObject();
                    if (owned(address, account) && address.get("checked").getAsBoolean() == checked) {
                        rows.add(fields(address));
                    }
                }
            }
            return ok(rows);
        });
        server.route("home/addReceiving", (request, account) -> {
            if (incomplete(request)) {
                return reply(500, "请填写完整的收货信息");
            }
            JsonObject address = new JsonObject();
            address.addProperty("id", BackendServer.nextId(state.getAsJsonArray("receivings")));
            address.add("account", account.get("account"));
            state.getAsJsonArray("receivings").add(address);
            return save(state, account, address, request);
        });
        server.route("home/editReceiving", (request, account) -> {
            JsonObject address = find(state, account, request.get("id"));
            if (address == null) {
                return reply(500, "收货地址不存在");
            }
            if (incomplete(request)) {
                return reply(500, "请填写完整的收货信息");
            }
            return save(state, account, address, request);
        });
        server.route("home/delReceiving", (request, account) -> {
            JsonObject address = find(state, account, request.get("id"));
            if (address == null) {
                return reply(500, "收货地址不存在");
            }
            state.getAsJsonArray("receivings").remove(address);
            return ok(null);
        });
    }

    /** The account's address with that id, or null. */
    static JsonObject find(JsonObject state, JsonObject account, String id) {
        for (JsonElement element : state.getAsJsonArray("receivings")) {
            JsonObject address = element.getAsJsonObject();
            if (owned(address, account) && address.get("id").getAsString().equals(id)) {
                return address;
            }
        }
        return null;
    }

    /** The account's default address, or null. */
    static JsonObject defaultOf(JsonObject state, JsonObject account) {
        for (JsonElement element : state.getAsJsonArray("receivings")) {
            JsonObject address = element.getAsJsonObject();
            if (owned(address, account) && address.get("checked").getAsBoolean()) {
                return address;
            }
        }
        return null;
    }

    /** The AddressBean fields (the owner stays inside). */
    static JsonObject fields(JsonObject address) {
        JsonObject bean = address.deepCopy();
        bean.remove("account");
        return bean;
    }

    private static boolean owned(JsonObject address, JsonObject account) {
        return address.get("account").getAsString().equals(account.get("account").getAsString());
    }

    private static boolean incomplete(BackendServer.Request request) {
        for (String key : new String[]{"receiver", "phone", "address"}) {
            if (request.get(key) == null || request.get(key).trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Stores the request's fields; a new default address takes the flag from the account's others. */
    private static JsonObject save(JsonObject state, JsonObject account, JsonObject address, BackendServer.Request request) {
        boolean checked = Boolean.parseBoolean(request.get("checked"));
        if (checked) {
            for (JsonElement element : state.getAsJsonArray("receivings")) {
                if (owned(element.getAsJsonObject(), account)) {
                    element.getAsJsonObject().addProperty("checked", false);
                }
            }
        }
        for (String key : new String[]{"receiver", "phone", "address"}) {
            address.addProperty(key, request.get(key));
        }
        address.addProperty("checked", checked);
        return ok(null);
    }
}
