// Stand-in backend (see BackendServer): the message tab's paths (msg/*). Messages live in
// state.messages: id, account (login name), kind (the msgInit counter it adds to: "one" task,
// "two" review result, "three" reminder, "four" love declaration, "five" help application, "six"
// exchange order, "seven" level), readFlag, createTime, and what its row shows: taskId (a task in
// state.tasks), applicationId (one in state.applications) or row (the list's own fields). A list
// marks the rows it returns read; a review result is read when its application is opened.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;

class MsgApi {
    static final String[] KINDS = {"one", "two", "three", "four", "five", "six", "seven"};

    static void register(BackendServer server) {
        JsonObject state = server.state;
        if (!state.has("messages")) {
            state.add("messages", new JsonArray());
        }
        server.route("msg/msgInit", (request, account) -> {
            JsonObject counts = new JsonObject();
            for (String kind : KINDS) {
                int unread = 0;
                for (JsonObject message : messages(state, account, kind)) {
                    unread += message.get("readFlag").getAsBoolean() ? 0 : 1;
                }
                counts.addProperty(kind, unread);
            }
            counts.addProperty("eight", ExamineApi.unreadPending(state, account));
            return ok(counts);
        });
        server.route("msg/taskListPage", (request, account) -> list(server, request, account, "one"));
        server.route("msg/teacherExamineListPage", (request, account) -> list(server, request, account, "two"));
        server.route("msg/teacherWarningListPage", (request, account) -> list(server, request, account, "three"));
        server.route("msg/seekHelpListPage", (request, account) -> list(server, request, account, "four"));
        server.route("msg/helpListPage", (request, account) -> list(server, request, account, "five"));
        server.route("msg/commodityOrderListPage", (request, account) -> list(server, request, account, "six"));
        // The level list has no paging: all of them at once.
        server.route("msg/lvList", (request, account) -> {
            JsonObject reply = list(server, request, account, "seven");
            reply.remove("count");
            return reply;
        });
    }

    /** Gives the account an unread message of the kind, pointing at what its row shows. */
    static void add(JsonObject state, String account, String kind, String key, JsonElement value) {
        long id = 0;
        for (JsonElement element : state.getAsJsonArray("messages")) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", id + 1);
        message.addProperty("account", account);
        message.addProperty("kind", kind);
        message.addProperty("readFlag", false);
        message.addProperty("createTime", BackendServer.now());
        message.add(key, value);
        state.getAsJsonArray("messages").add(message);
    }

    /** Marks the account's messages of the kind whose key holds the value read. */
    static void markRead(JsonObject state, JsonObject account, String kind, String key, long value) {
        for (JsonObject message : messages(state, account, kind)) {
            if (message.has(key) && message.get(key).getAsLong() == value) {
                message.addProperty("readFlag", true);
            }
        }
    }

    private static JsonObject list(BackendServer server, BackendServer.Request request, JsonObject account, String kind) {
        JsonObject state = server.state;
        List<JsonObject> messages = messages(state, account, kind);
        messages.sort(Comparator.comparing((JsonObject m) -> m.get("createTime").getAsString())
                .thenComparing(m -> m.get("id").getAsLong()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject message : messages) {
            boolean read = message.get("readFlag").getAsBoolean();
            JsonObject row;
            if (message.has("applicationId")) {
                JsonObject application = ExamineApi.find(state, message.get("applicationId").getAsString());
                row = application == null ? null : ExamineApi.row(application, read);
            } else if (message.has("taskId")) {
                row = task(state, message.get("taskId").getAsLong());
            } else if (message.has("seekHelpId")) {
                row = LoveApi.seekRow(state, LoveApi.byId(state, "seekHelps", message.get("seekHelpId").getAsString()));
            } else if (message.has("helpId")) {
                JsonObject help = LoveApi.byId(state, "helps", message.get("helpId").getAsString());
                row = LoveApi.helpRow(state, help);
                row.add("helpStatus", LoveApi.byId(state, "seekHelps", help.get("seekHelpId").getAsString()).get("helpStatus"));
            } else if (message.has("cashRecordId")) {
                JsonObject record = BackendServer.byId(state.getAsJsonArray("cashRecords"), message.get("cashRecordId").getAsString());
                row = ShopApi.recordRow(record);
                row.add("status", record.get("status"));
                row.addProperty("totalMoney", record.get("price").getAsBigDecimal().multiply(record.get("number").getAsBigDecimal()).toPlainString());
            } else {
                row = message.getAsJsonObject("row").deepCopy();
            }
            if (!message.has("applicationId") && !message.has("taskId")) {
                row.addProperty("readFlag", read);
                if (row.has("cover")) {
                    row.addProperty("cover", server.absolute(row.get("cover").getAsString()));
                }
            }
            if (row != null) {
                rows.add(row);
                shown.add(message);
            }
        }
        JsonObject reply = BackendServer.page(rows, request);
        if (!"two".equals(kind)) {
            int[] range = BackendServer.range(request, rows.size());
            for (int i = range[0]; i < range[1]; i++) {
                shown.get(i).addProperty("readFlag", true);
            }
        }
        return reply;
    }

    /** The task's row as the task list shows it (TaskBean). */
    private static JsonObject task(JsonObject state, long id) {
        for (JsonElement element : state.has("tasks") ? state.getAsJsonArray("tasks") : new JsonArray()) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return TaskApi.taskRow(state, element.getAsJsonObject());
            }
        }
        return null;
    }

    private static List<JsonObject> messages(JsonObject state, JsonObject account, String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("account").getAsString().equals(account.get("account").getAsString())
                    && kind.equals(message.get("kind").getAsString())) {
                found.add(message);
            }
        }
        return found;
    }
}
