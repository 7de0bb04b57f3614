// Stand-in backend (see BackendServer): the reviewer's paths (examine/*). The teachers'
// applications live in state.applications: id, type ("1" repair clock-in, "2" clock-in elsewhere,
// "3" change teacher, "4" change time), status ("1" pending, "2" passed, "3" refused), teacher
// (login name), itemId, taskId, createTime, the header fields, the application's own fields and
// evidence (JSON text {"img","video","audio","other"}, each a comma-separated URL list). A decision
// adds remarks, examineTime and examiner; readFlag marks a pending one the reviewers have opened.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

class ExamineApi {
    static final String[] HEAD = {"semesterName", "childrenName", "teachingArea", "teacherName", "teachingTime", "type", "status"};
    static final String[] APPLY = {"repairTime", "repairPlace", "actualStartTime", "actualEndTime", "actualTeachingLang",
            "reason", "clockTime", "clockArea", "clockFlag", "adjustmentTime"};
    static final String[] ROW = {"id", "type", "semesterName", "childrenName", "teachingArea", "createTime", "status"};

    static void register(BackendServer server) {
        JsonObject state = server.state;
        if (!state.has("applications")) {
            state.add("applications", new JsonArray());
        }
        server.route("examine/examineListPage", (request, account) -> {
            if (!"2".equals(account.get("customerType").getAsString())) {
                return reply(500, "无审核权限");
            }
            // "1": pending; "2": the records, passed or refused.
            boolean pending = "1".equals(request.get("status"));
            // Newest first: pending ones by when they were sent, records by when they were decided.
            String time = pending ? "createTime" : "examineTime";
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : state.getAsJsonArray("applications")) {
                JsonObject application = element.getAsJsonObject();
                if (pending == "1".equals(application.get("status").getAsString())) {
                    found.add(application);
                }
            }
            found.sort(Comparator.comparing((JsonObject a) -> a.has(time) ? a.get(time).getAsString() : "").reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject application : found) {
                rows.add(row(application, application.has("readFlag") && application.get("readFlag").getAsBoolean()));
            }
            return BackendServer.page(rows, request);
        });
        server.route("examine/examineDetails", (request, account) -> {
            JsonObject application = find(state, request.get("id"));
            boolean reviewer = "2".equals(account.get("customerType").getAsString());
            if (application == null || !reviewer && !account.get("account").getAsString().equals(application.get("teacher").getAsString())) {
                return reply(500, "申请不存在");
            }
            if (reviewer) {
                application.addProperty("readFlag", true);
            } else {
                MsgApi.markRead(state, account, "two", "applicationId", application.get("id").getAsLong());
            }
            JsonObject data = new JsonObject();
            data.add("head", copy(application, HEAD));
            JsonObject apply = copy(application, APPLY);
            apply.addProperty("evidence", evidence(server, application));
            data.add("apply", apply);
            data.add("examine", copy(application, new String[]{"status", "remarks", "examineTime"}));
            return ok(data);
        });
        server.route("examine/setExamine", (request, account) -> {
            JsonObject application = find(state, request.get("id"));
            String status = request.get("status");
            if (!"2".equals(account.get("customerType").getAsString())) {
                return reply(500, "无审核权限");
            }
            if (application == null) {
                return reply(500, "申请不存在");
            }
            if (!"1".equals(application.get("status").getAsString())) {
                return reply(500, "该申请已审核");
            }
            if (!"2".equals(status) && !"3".equals(status)) {
                return reply(500, "审核状态有误");
            }
            String remarks = request.get("remarks");
            if ("3".equals(status) && (remarks == null || remarks.trim().isEmpty())) {
                return reply(500, "请输入拒绝理由");
            }
            application.addProperty("status", status);
            application.addProperty("remarks", remarks == null ? "" : remarks);
            application.addProperty("examineTime", BackendServer.now());
            application.addProperty("examiner", account.get("account").getAsString());
            TaskApi.examined(state, application);
            MsgApi.add(state, application.get("teacher").getAsString(), "two", "applicationId", application.get("id"));
            return reply(200, "审核成功");
        });
    }

    /** A list row (ExamineBean) of the application. */
    static JsonObject row(JsonObject application, boolean readFlag) {
        JsonObject row = copy(application, ROW);
        row.addProperty("readFlag", readFlag);
        return row;
    }

    /** The reviewer's unread pending applications (msgInit's "eight"); 0 for other accounts. */
    static int unreadPending(JsonObject state, JsonObject account) {
        int count = 0;
        if ("2".equals(account.get("customerType").getAsString())) {
            for (JsonElement element : state.getAsJsonArray("applications")) {
                JsonObject application = element.getAsJsonObject();
                if ("1".equals(application.get("status").getAsString())
                        && !(application.has("readFlag") && application.get("readFlag").getAsBoolean())) {
                    count++;
                }
            }
        }
        return count;
    }

    static JsonObject find(JsonObject state, String id) {
        for (JsonElement element : state.getAsJsonArray("applications")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, String[] keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    /** The evidence as JSON text, with stored relative URLs ("files/x.png") made absolute. */
    private static String evidence(BackendServer server, JsonObject application) {
        JsonElement stored = application.get("evidence");
        if (stored == null || stored.isJsonNull() || stored.isJsonPrimitive() && stored.getAsString().isEmpty()) {
            return null;
        }
        return server.absoluteEvidence(stored.isJsonObject() ? stored.toString() : stored.getAsString());
    }
}
