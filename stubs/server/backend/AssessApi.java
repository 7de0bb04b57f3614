// Stand-in backend (see BackendServer): the teacher's students, education plans and assessments
// (home/selectChildrenList, checkChildren, specialPlanList, uploadSpecialPlan, evaluationProList,
// startEvaluationPro, submitEvaluationPro, assessmentListPage, assessmentResult).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

class AssessApi {
    /** Record flag of each project type: common (1) and EESA (2) are scored studies, level (3) is a grading. */
    private static final String[] FLAG_OF_TYPE = {null, "1", "1", "2"};

    static void register(BackendServer server) throws IOException {
        JsonObject state = server.state;
        publishSeededPlans(server);

        server.route("home/selectChildrenList", (request, account) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject child : children(state, account, request.get("childrenName"))) {
                JsonObject row = new JsonObject();
                row.add("id", child.get("id"));
                row.add("childrenName", child.get("childrenName"));
                row.add("address", child.get("address"));
                rows.add(row);
            }
            return ok(rows);
        });
        server.route("home/checkChildren", (request, account) -> {
            JsonObject child = child(state, account, request.get("childrenId"));
            if (child == null) {
                return reply(500, "学生不存在");
            }
            JsonObject data = new JsonObject();
            String birth = child.get("birthTime").getAsString();
            data.addProperty("birthTime", birth);
            data.addProperty("age", Period.between(LocalDate.parse(birth), LocalDate.now()).getYears());
            data.addProperty("teacherName", teacherName(state, child));
            return ok(data);
        });

        server.route("home/specialPlanList", (request, account) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject child : children(state, account, request.get("childrenName"))) {
                for (JsonElement element : state.getAsJsonArray("specialPlans")) {
                    JsonObject plan = element.getAsJsonObject();
                    if (plan.get("childrenId").getAsString().equals(child.get("id").getAsString())) {
                        JsonObject row = plan.deepCopy();
                        row.add("childrenName", child.get("childrenName"));
                        row.add("address", child.get("address"));
                        String url = plan.get("fileUrl").getAsString();
                        row.addProperty("fileUrl", server.absolute(url));
                        rows.add(row);
                    }
                }
            }
            return page(rows, request);
        });
        server.route("home/uploadSpecialPlan", (request, account) -> {
            JsonObject child = child(state, account, request.get("childrenId"));
            List<File> files = request.files.get("specialPlan");
            if (child == null) {
                return reply(500, "学生不存在");
            }
            if (files == null || files.isEmpty()) {
                return reply(500, "请上传教育计划文件");
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", BackendServer.nextId(state.getAsJsonArray("specialPlans")));
            plan.addProperty("childrenId", child.get("id").getAsString());
            plan.addProperty("fileName", files.get(0).getName());
            plan.addProperty("createTime", now());
            plan.addProperty("fileUrl", server.keep(files.get(0)));
            state.getAsJsonArray("specialPlans").add(plan);
            return ok(null);
        });

        server.route("home/evaluationProList", (request, account) -> {
            JsonObject child = child(state, account, request.get("childrenId"));
            if (child == null) {
                return reply(500, "学生不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement element : state.getAsJsonArray("evaluationPros")) {
                JsonObject project = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "scoreProName", "version", "type"}) {
                    row.add(key, project.get(key));
                }
                // How often this student has taken the project so far.
                row.addProperty("testNumber", testsTaken(state, child, project));
                rows.add(row);
            }
            return ok(rows);
        });
        server.route("home/startEvaluationPro", (request, account) -> {
            JsonObject project = BackendServer.byId(state.getAsJsonArray("evaluationPros"), request.get("evaluationProId"));
            if (project == null || !project.get("type").getAsString().equals(request.get("type"))) {
                return reply(500, "测评项目不存在");
            }
            return ok(project.get("items"));
        });
        server.route("home/submitEvaluationPro", (request, account) -> submit(state, account, request));

        server.route("home/assessmentListPage", (request, account) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : state.getAsJsonArray("assessments")) {
                JsonObject record = element.getAsJsonObject();
                JsonObject child = BackendServer.byId(state.getAsJsonArray("students"), record.get("childrenId").getAsString());
                if (record.get("teacher").getAsString().equals(account.get("account").getAsString())
                        && flag(record).equals(request.get("flag")) && nameMatches(child, request.get("childrenName"))) {
                    JsonObject row = new JsonObject();
                    row.add("id", record.get("id"));
                    row.addProperty("proName", proName(state, record));
                    row.add("childrenName", child.get("childrenName"));
                    row.add("createTime", record.get("createTime"));
                    row.addProperty("testNumber", record.get("testNumber").getAsString());
                    rows.add(row);
                }
            }
            return page(rows, request);
        });
        server.route("home/assessmentResult", (request, account) -> {
            JsonObject record = BackendServer.byId(state.getAsJsonArray("assessments"), request.get("id"));
            if (record == null || !record.get("teacher").getAsString().equals(account.get("account").getAsString())
                    || !flag(record).equals(request.get("flag"))) {
                return reply(500, "测评记录不存在");
            }
            JsonObject child = BackendServer.byId(state.getAsJsonArray("students"), record.get("childrenId").getAsString());
            JsonObject data = new JsonObject();
            data.add("id", record.get("id"));
            data.addProperty("proName", proName(state, record));
            data.add("childrenName", child.get("childrenName"));
            data.add("createTime", record.get("createTime"));
            data.add("testNumber", record.get("testNumber"));
            JsonObject teacher = UserApi.find(state, record.get("teacher").getAsString());
            data.add("assessmenter", teacher.has("realName") ? teacher.get("realName") : teacher.get("customerName"));
            for (String key : new String[]{"score", "maxScore", "questionNumber", "itemList"}) {
                if (record.has(key)) {
                    data.add(key, record.get(key));
                }
            }
            return ok(data);
        });
    }

    /**
     * Scores a carried-out assessment and stores it as a record. Common: the chosen score of every
     * question, summed, out of the sum of each question's highest score. EESA: the same over every
     * column of every question. Level: the chosen level of every grade. Every question, column and
     * grade of the project must be answered with one of its own options.
     */
    private static JsonObject submit(JsonObject state, JsonObject account, BackendServer.Request request) {
        JsonObject project = BackendServer.byId(state.getAsJsonArray("evaluationPros"), request.get("id"));
        if (project == null || !project.get("type").getAsString().equals(request.get("type"))) {
            return reply(500, "测评项目不存在");
        }
        JsonObject child = child(state, account, request.get("childrenId"));
        if (child == null) {
            return reply(500, "学生不存在");
        }
        if (!project.get("version").getAsString().equals(request.get("version"))) {
            return reply(500, "测评项目已更新，请重新测评");
        }
        JsonObject record = new JsonObject();
        String type = project.get("type").getAsString();
        BigDecimal score = BigDecimal.ZERO;
        BigDecimal maxScore = BigDecimal.ZERO;
        int questions = 0;
        JsonArray itemList = new JsonArray();
        for (JsonElement itemElement : project.getAsJsonArray("items")) {
            JsonObject item = itemElement.getAsJsonObject();
            if ("3".equals(type)) {
                JsonObject sent = find(request.json.getAsJsonArray("typeThreeList"), "gradeId", item.get("gradeId"));
                JsonObject level = sent == null ? null : find(item.getAsJsonArray("itemList"), "gradeLvId", sent.get("gradeLvId"));
                if (level == null) {
                    return reply(500, "「" + item.get("gradeName").getAsString() + "」未选择等级");
                }
                JsonObject result = new JsonObject();
                result.add("gradeName", item.get("gradeName"));
                result.add("gradeLvName", level.get("lvName"));
                result.add("gradeLvRemarks", level.get("remarks"));
                itemList.add(result);
                continue;
            }
            JsonObject sentItem = find(request.json.getAsJsonArray("1".equals(type) ? "typeOneList" : "typeTwoList"), "itemId", item.get("itemId"));
            for (JsonElement subElement : item.getAsJsonArray("subList")) {
                JsonObject sub = subElement.getAsJsonObject();
                questions++;
                JsonObject sentSub = sentItem == null ? null
                        : find(sentItem.getAsJsonArray("1".equals(type) ? "subScoreList" : "subList"), "subId", sub.get("subId"));
                // A common question is one scored column; an EESA question has several.
                List<JsonObject[]> columns = new ArrayList<>();
                if ("1".equals(type)) {
                    columns.add(new JsonObject[]{sub, sentSub});
                } else {
                    for (JsonElement column : sub.getAsJsonArray("colList")) {
                        JsonObject sentColumn = sentSub == null ? null
                                : find(sentSub.getAsJsonArray("colScoreList"), "subCol", column.getAsJsonObject().get("subCol"));
                        columns.add(new JsonObject[]{column.getAsJsonObject(), sentColumn});
                    }
                }
                for (JsonObject[] column : columns) {
                    JsonObject chosen = column[1] == null ? null : find(column[0].getAsJsonArray("scoreList"), "scoreId", column[1].get("scoreId"));
                    if (chosen == null) {
                        String name = column[0].get("testName").getAsString();
                        return reply(500, "「" + ("1".equals(type) ? name : sub.get("title").getAsString() + " " + name) + "」未评分");
                    }
                    score = score.add(chosen.get("score").getAsBigDecimal());
                    BigDecimal highest = BigDecimal.ZERO;
                    for (JsonElement option : column[0].getAsJsonArray("scoreList")) {
                        highest = highest.max(option.getAsJsonObject().get("score").getAsBigDecimal());
                    }
                    maxScore = maxScore.add(highest);
                }
            }
        }
        if ("3".equals(type)) {
            record.add("itemList", itemList);
        } else {
            record.addProperty("score", score.stripTrailingZeros().toPlainString());
            record.addProperty("maxScore", maxScore.stripTrailingZeros().toPlainString());
            record.addProperty("questionNumber", String.valueOf(questions));
        }
        record.addProperty("id", BackendServer.nextId(state.getAsJsonArray("assessments")));
        record.add("evaluationProId", project.get("id"));
        record.add("version", project.get("version"));
        record.add("type", project.get("type"));
        record.add("childrenId", child.get("id"));
        record.add("teacher", account.get("account"));
        record.addProperty("createTime", now());
        record.addProperty("testNumber", testsTaken(state, child, project) + 1);
        state.getAsJsonArray("assessments").add(record);
        return ok(null);
    }

    /** The signed-in teacher's students whose name contains the filter (all when it is empty). */
    private static List<JsonObject> children(JsonObject state, JsonObject account, String name) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("students")) {
            JsonObject child = element.getAsJsonObject();
            if (child.get("teacher").getAsString().equals(account.get("account").getAsString()) && nameMatches(child, name)) {
                found.add(child);
            }
        }
        return found;
    }

    private static boolean nameMatches(JsonObject child, String name) {
        return name == null || child.get("childrenName").getAsString().contains(name.trim());
    }

    /** One of the signed-in teacher's students, or null. */
    private static JsonObject child(JsonObject state, JsonObject account, String id) {
        JsonObject child = BackendServer.byId(state.getAsJsonArray("students"), id);
        return child != null && child.get("teacher").getAsString().equals(account.get("account").getAsString()) ? child : null;
    }

    private static String teacherName(JsonObject state, JsonObject child) {
        JsonObject teacher = UserApi.find(state, child.get("teacher").getAsString());
        return teacher.has("realName") ? teacher.get("realName").getAsString() : teacher.get("customerName").getAsString();
    }

    private static int testsTaken(JsonObject state, JsonObject child, JsonObject project) {
        int taken = 0;
        for (JsonElement element : state.getAsJsonArray("assessments")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("childrenId").getAsString().equals(child.get("id").getAsString())
                    && record.get("evaluationProId").getAsString().equals(project.get("id").getAsString())) {
                taken++;
            }
        }
        return taken;
    }

    private static String flag(JsonObject record) {
        return FLAG_OF_TYPE[record.get("type").getAsInt()];
    }

    private static String proName(JsonObject state, JsonObject record) {
        return BackendServer.byId(state.getAsJsonArray("evaluationPros"), record.get("evaluationProId").getAsString()).get("scoreProName").getAsString();
    }

    /** Newest first; one page of "size" rows from page "current" (1-based), with "count" the total. */
    private static JsonObject page(List<JsonObject> rows, BackendServer.Request request) {
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("createTime").getAsString())
                .thenComparing(row -> row.get("id").getAsLong()).reversed());
        return BackendServer.page(rows, request);
    }

    /** The entry of a list whose key equals the value (ids compared as numbers), or null. */
    private static JsonObject find(JsonArray rows, String key, JsonElement value) {
        for (int i = 0; rows != null && value != null && i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.has(key) && row.get(key).getAsBigDecimal().compareTo(value.getAsBigDecimal()) == 0) {
                return row;
            }
        }
        return null;
    }

    private static String now() {
        return BackendServer.now().substring(0, 16);
    }

    /** Serves the seeded plans' files (a short text naming the plan) under their relative fileUrl. */
    private static void publishSeededPlans(BackendServer server) throws IOException {
        File dir = Files.createTempDirectory("plans").toFile();
        for (JsonElement element : server.state.getAsJsonArray("specialPlans")) {
            JsonObject plan = element.getAsJsonObject();
            String url = plan.get("fileUrl").getAsString();
            if (!url.startsWith("http")) {
                File file = new File(dir, new File(url).getName());
                Files.write(file.toPath(), ("个别化教育计划：" + plan.get("fileName").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
                server.publish(file, file.getName());
            }
        }
    }
}
