// Stand-in backend (see BackendServer): the teacher's lesson and task paths (task/*).
// Seed keys: "students", "tasks" (each with its teacher, student, assessment "lv") and "lessons"
// (each with its task, place and clock-in range, and the plan, clock and results recorded so far).
// Applications (repair/exotic clock-in, change of teacher or time) go to "applications", which the
// reviewer decides; examined() then applies the decision to the lesson.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

class TaskApi {
    /** Task statuses the "进行中" list shows (未接受, 已接受, 已延期); the rest are history. */
    private static final List<String> TASKS_IN_PROGRESS = Arrays.asList("2", "3", "6");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mov", "mkv", "wmv");
    private static final List<String> AUDIO = Arrays.asList("mp3", "amr", "aac", "wav", "m4a", "ogg");

    static void register(BackendServer server) throws IOException {
        JsonObject state = server.state;
        server.route("task/taskItemListPage", (request, account) -> {
            boolean history = "2".equals(request.get("taskStatus"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lesson : lessonsOf(state, account)) {
                String status = lesson.get("status").getAsString();
                if (history ? !"1".equals(status) && !"3".equals(status) : "3".equals(status)) {
                    rows.add(scheduleRow(state, lesson));
                }
            }
            Comparator<JsonObject> byTime = Comparator.comparing(o -> o.get("teachingTime").getAsString());
            rows.sort(history ? byTime.reversed() : byTime);
            return BackendServer.page(rows, request);
        });
        server.route("task/showItemDetails", (request, account) -> {
            JsonObject lesson = lesson(state, account, request);
            if (lesson == null) {
                return reply(500, "课程不存在");
            }
            JsonObject data = new JsonObject();
            data.add("id", lesson.get("id"));
            for (String key : new String[]{"semesterName", "teachingArea", "teachingTime", "teachingContent"}) {
                data.add(key, lesson.get(key));
            }
            // Nothing recorded yet comes back as an empty object, not null.
            JsonObject program = object(lesson, "teachingProgram").deepCopy();
            absolute(server, program, "programmeFile");
            data.add("teachingProgram", program);
            data.add("teachingClock", object(lesson, "teachingClock"));
            JsonObject study = object(lesson, "teachingStudy").deepCopy();
            absolute(server, study, "parentEvaluate");
            data.add("teachingStudy", study);
            return ok(data);
        });
        server.route("task/setProgramme", (request, account) -> {
            JsonObject lesson = lesson(state, account, request);
            if (lesson == null || !"3".equals(lesson.get("status").getAsString())) {
                return reply(500, "课程不存在");
            }
            if (!"未开始".equals(statusStr(lesson))) {
                return reply(500, "教学方案已提交");
            }
            if (request.files.get("files") == null) {
                return reply(500, "请上传附件");
            }
            long minutes = minutes("HH:mm", request.get("beginTime"), request.get("overTime"));
            if (minutes <= 0) {
                return reply(500, "计划上课时间不能晚于计划下课打卡时间");
            }
            JsonObject program = new JsonObject();
            for (String key : new String[]{"teachingProgramme", "teachingDesign", "teachingTarget", "teachingRules"}) {
                program.addProperty(key, request.get(key));
            }
            program.addProperty("planBeginTime", request.get("beginTime"));
            program.addProperty("planOverTime", request.get("overTime"));
            program.addProperty("planTeachingTime", minutes + "分钟");
            program.addProperty("programmeFile", evidence(server, request));
            lesson.add("teachingProgram", program);
            return ok(null);
        });
        server.route("task/setEffect", (request, account) -> {
            JsonObject lesson = lesson(state, account, request);
            if (lesson == null || !"3".equals(lesson.get("status").getAsString())) {
                return reply(500, "课程不存在");
            }
            if (!"已打卡".equals(statusStr(lesson))) {
                return reply(500, "请先完成打卡");
            }
            JsonObject study = new JsonObject();
            study.addProperty("studyContent", request.get("studyContent"));
            study.addProperty("studyResult", request.get("studyResult"));
            study.addProperty("parentEvaluate", evidence(server, request));
            lesson.add("teachingStudy", study);
            // Clocked and its results recorded: the lesson is done.
            lesson.addProperty("status", "4");
            return ok(null);
        });
        server.route("task/clockInit", (request, account) -> {
            JsonObject lesson = lesson(state, account, request);
            if (lesson == null || !"3".equals(lesson.get("status").getAsString())) {
                return reply(500, "课程不存在");
            }
            String inRange = inRange(lesson, request) ? "1" : "0";
            JsonObject clock = object(lesson, "teachingClock");
            String now = now("yyyy-MM-dd HH:mm");
            JsonObject begin = new JsonObject();
            begin.addProperty("planBeginClock", plannedBegin(lesson));
            begin.addProperty("beginClock", text(clock, "beginClockTime"));
            begin.addProperty("beginClockArea", text(clock, "beginClockArea"));
            begin.addProperty("flag", inRange);
            begin.addProperty("beginStatus", !text(clock, "beginClockTime").isEmpty() ? "1"
                    : now.compareTo(plannedOver(lesson)) > 0 ? "2" : now.compareTo(plannedBegin(lesson)) < 0 ? "0" : "1");
            JsonObject over = new JsonObject();
            over.addProperty("planOverClock", plannedOver(lesson));
            over.addProperty("overClock", text(clock, "overClockTime"));
            over.addProperty("overClockArea", text(clock, "overClockArea"));
            over.addProperty("flag", inRange);
            over.addProperty("overStatus", now.compareTo(plannedOver(lesson)) > 0 ? "1" : "0");
            JsonObject data = new JsonObject();
            data.add("begin", begin);
            data.add("over", over);
            return ok(data);
        });
        server.route("task/clock", (request, account) -> {
            JsonObject lesson = clockable(state, account, request);
            if (lesson == null) {
                return reply(500, "该课程当前不能打卡");
            }
            if (!inRange(lesson, request)) {
                return reply(500, "不在打卡范围内，请使用异地打卡");
            }
            return clock(lesson, request.get("clockFlag"), "1", request.get("clockArea"), now("yyyy-MM-dd HH:mm"));
        });
        server.route("task/exoticClock", (request, account) -> {
            JsonObject lesson = clockable(state, account, request);
            if (lesson == null) {
                return reply(500, "该课程当前不能打卡");
            }
            if (empty(request.get("reason"))) {
                return reply(500, "请填写异地打卡原因");
            }
            String time = now("yyyy-MM-dd HH:mm");
            JsonObject reply = clock(lesson, request.get("clockFlag"), "2", request.get("clockArea"), time);
            if (reply.get("code").getAsInt() == 200) {
                JsonObject application = apply(server, account, lesson, "2", request);
                application.addProperty("clockTime", time);
                for (String key : new String[]{"clockArea", "clockFlag"}) {
                    application.addProperty(key, request.get(key));
                }
            }
            return reply;
        });
        server.route("task/repairClock", (request, account) -> {
            JsonObject lesson = lesson(state, account, request);
            if (lesson == null || !"3".equals(lesson.get("status").getAsString()) || !"已缺卡".equals(statusStr(lesson))
                    || pending(state, lesson, "1") != null) {
                return reply(500, "该课程无需补卡");
            }
            if (empty(request.get("reason")) || minutes("yyyy-MM-dd HH:mm", request.get("actualStartTime"), request.get("actualEndTime")) <= 0) {
                return reply(500, "请填写实际上下课时间和补卡原因");
            }
            JsonObject clock = object(lesson, "teachingClock");
            clock.addProperty("beginClockFlag", "3");
            clock.addProperty("beginClockTime", request.get("actualStartTime"));
            clock.addProperty("beginClockArea", request.get("repairPlace"));
            clock.addProperty("overClockFlag", "3");
            clock.addProperty("overClockTime", request.get("actualEndTime"));
            clock.addProperty("overClockArea", request.get("repairPlace"));
            lesson.add("teachingClock", clock);
            JsonObject application = apply(server, account, lesson, "1", request);
            for (String key : new String[]{"repairTime", "repairPlace", "actualStartTime", "actualEndTime", "actualTeachingLang"}) {
                application.addProperty(key, request.get(key));
            }
            return ok(null);
        });
        server.route("task/replaceTeacher", (request, account) -> {
            JsonObject lesson = lesson(state, account, request);
            if (lesson == null || !"3".equals(lesson.get("status").getAsString())) {
                return reply(500, "该课程不能申请更换老师");
            }
            if (pending(state, lesson, "3") != null) {
                return reply(500, "该课程已申请更换老师，请等待审核");
            }
            if (empty(request.get("reason"))) {
                return reply(500, "请填写申请原因");
            }
            apply(server, account, lesson, "3", request);
            return ok(null);
        });
        server.route("task/replaceTime", (request, account) -> {
            JsonObject lesson = lesson(state, account, request);
            if (lesson == null || !"3".equals(lesson.get("status").getAsString())) {
                return reply(500, "该课程不能申请更换时间");
            }
            if (pending(state, lesson, "4") != null) {
                return reply(500, "该课程已申请更换时间，请等待审核");
            }
            if (empty(request.get("reason")) || empty(request.get("adjustmentTime"))) {
                return reply(500, "请填写调整时间和申请原因");
            }
            apply(server, account, lesson, "4", request).addProperty("adjustmentTime", request.get("adjustmentTime"));
            return ok(null);
        });
        server.route("task/taskListPage", (request, account) -> {
            boolean history = "2".equals(request.get("taskStatus"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : array(state, "tasks")) {
                JsonObject task = element.getAsJsonObject();
                String status = task.get("status").getAsString();
                if (task.get("teacher").getAsString().equals(name(account)) && !"1".equals(status)
                        && TASKS_IN_PROGRESS.contains(status) != history) {
                    rows.add(taskRow(state, task));
                }
            }
            return BackendServer.page(rows, request);
        });
        server.route("task/taskDetails", (request, account) -> {
            JsonObject task = task(state, account, request.get("id"));
            if (task == null) {
                return reply(500, "任务不存在");
            }
            JsonObject detail = new JsonObject();
            for (String key : new String[]{"teachingNumber", "planTarget", "guarantee", "capital"}) {
                detail.add(key, task.get(key));
            }
            detail.addProperty("specialPlan", text(task, "specialPlan").isEmpty() ? "" : server.absolute(text(task, "specialPlan")));
            JsonObject data = new JsonObject();
            data.add("teaching", taskRow(state, task));
            data.add("task", detail);
            data.add("student", student(state, task));
            data.add("lv", task.has("lv") ? task.get("lv") : new JsonArray());
            return ok(data);
        });
        server.route("task/showItemList", (request, account) -> {
            JsonObject task = task(state, account, request.get("id"));
            if (task == null) {
                return reply(500, "任务不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement element : array(state, "lessons")) {
                JsonObject lesson = element.getAsJsonObject();
                if (lesson.get("taskId").getAsLong() == task.get("id").getAsLong()) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "semesterName", "status", "teachingTime"}) {
                        row.add(key, lesson.get(key));
                    }
                    rows.add(row);
                }
            }
            return ok(rows);
        });
        server.route("task/acceptTask", (request, account) -> decide(state, account, request, "3", "3"));
        server.route("task/refuseTask", (request, account) -> {
            if (empty(request.get("remarks"))) {
                return reply(500, "请输入拒绝理由");
            }
            JsonObject reply = decide(state, account, request, "5", "2");
            if (reply.get("code").getAsInt() == 200) {
                task(state, account, request.get("id")).addProperty("remarks", request.get("remarks"));
            }
            return reply;
        });
    }

    /** Applies a decided application (state.applications, status "2" passed or "3" refused) to its lesson. */
    static void examined(JsonObject state, JsonObject application) {
        JsonObject lesson = null;
        for (JsonElement element : array(state, "lessons")) {
            if (element.getAsJsonObject().get("id").getAsLong() == application.get("itemId").getAsLong()) {
                lesson = element.getAsJsonObject();
            }
        }
        if (lesson == null) {
            return;
        }
        boolean passed = "2".equals(text(application, "status"));
        String type = text(application, "type");
        JsonObject clock = object(lesson, "teachingClock");
        if ("1".equals(type) || "2".equals(type)) {
            // The clock-in was recorded when applied for: passed, it counts; refused, it is removed.
            String[] sides = "1".equals(type) ? new String[]{"begin", "over"}
                    : new String[]{"1".equals(text(application, "clockFlag")) ? "begin" : "over"};
            for (String side : sides) {
                if (passed) {
                    clock.addProperty(side + "ClockCheck", "2");
                } else {
                    for (String key : new String[]{"ClockFlag", "ClockTime", "ClockArea", "ClockCheck"}) {
                        clock.remove(side + key);
                    }
                }
            }
            lesson.add("teachingClock", clock);
        } else if ("3".equals(type) && passed) {
            lesson.addProperty("status", "6");
        } else if ("4".equals(type) && passed) {
            lesson.addProperty("teachingTime", text(application, "adjustmentTime"));
        }
    }

    /**
     * The lesson's state as its row shows it: 未开始 until a plan is set; 已打卡 once the start
     * clock-in counts (a normal one, or a passed exotic or repair one); 已缺卡 after its planned end
     * without one; 未打卡 otherwise.
     */
    static String statusStr(JsonObject lesson) {
        if (object(lesson, "teachingProgram").size() == 0) {
            return "未开始";
        }
        JsonObject clock = object(lesson, "teachingClock");
        if ("1".equals(text(clock, "beginClockFlag")) || "2".equals(text(clock, "beginClockCheck"))) {
            return "已打卡";
        }
        return now("yyyy-MM-dd HH:mm").compareTo(plannedOver(lesson)) > 0 ? "已缺卡" : "未打卡";
    }

    /** Records a clock-in on side clockFlag ("1" start, "2" end); flag "2" (exotic) waits for review. */
    private static JsonObject clock(JsonObject lesson, String clockFlag, String flag, String area, String time) {
        String side = "1".equals(clockFlag) ? "begin" : "2".equals(clockFlag) ? "over" : null;
        JsonObject clock = object(lesson, "teachingClock");
        if (side == null || !text(clock, side + "ClockTime").isEmpty()) {
            return reply(500, "已打卡，请勿重复打卡");
        }
        if ("over".equals(side) && text(clock, "beginClockTime").isEmpty()) {
            return reply(500, "请先上课打卡");
        }
        clock.addProperty(side + "ClockFlag", flag);
        clock.addProperty(side + "ClockTime", time);
        clock.addProperty(side + "ClockArea", area == null ? "" : area);
        if ("2".equals(flag)) {
            clock.addProperty(side + "ClockCheck", "1");
        }
        lesson.add("teachingClock", clock);
        return ok(null);
    }

    /** A lesson of the account's that has a plan and has not been missed (a missed one is repaired). */
    private static JsonObject clockable(JsonObject state, JsonObject account, BackendServer.Request request) {
        JsonObject lesson = lesson(state, account, request);
        if (lesson == null || !"3".equals(lesson.get("status").getAsString())) {
            return null;
        }
        String status = statusStr(lesson);
        return "未打卡".equals(status) || "已打卡".equals(status) ? lesson : null;
    }

    /** Appends an application of the given type for the lesson to state.applications and returns it. */
    private static JsonObject apply(BackendServer server, JsonObject account, JsonObject lesson, String type, BackendServer.Request request) {
        JsonObject state = server.state;
        if (!state.has("applications")) {
            state.add("applications", new JsonArray());
        }
        long id = 1;
        for (JsonElement element : state.getAsJsonArray("applications")) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsLong() + 1);
        }
        JsonObject application = new JsonObject();
        application.addProperty("id", id);
        application.addProperty("type", type);
        application.addProperty("status", "1");
        application.addProperty("teacher", name(account));
        application.add("itemId", lesson.get("id"));
        application.add("taskId", lesson.get("taskId"));
        application.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
        JsonObject row = scheduleRow(state, lesson);
        for (String key : new String[]{"semesterName", "childrenName", "teachingArea", "teacherName", "teachingTime"}) {
            application.add(key, row.get(key));
        }
        application.addProperty("reason", request.get("reason"));
        application.addProperty("evidence", evidence(server, request));
        state.getAsJsonArray("applications").add(application);
        return application;
    }

    /** The pending application of this type for the lesson, or null. */
    private static JsonObject pending(JsonObject state, JsonObject lesson, String type) {
        for (JsonElement element : array(state, "applications")) {
            JsonObject application = element.getAsJsonObject();
            if (application.get("itemId").getAsLong() == lesson.get("id").getAsLong()
                    && type.equals(text(application, "type")) && "1".equals(text(application, "status"))) {
                return application;
            }
        }
        return null;
    }

    /** Keeps the uploads of part "files" and returns their URLs as evidence JSON, sorted by kind. */
    private static String evidence(BackendServer server, BackendServer.Request request) {
        String[] kinds = {"img", "video", "audio", "other"};
        List<List<String>> urls = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        for (File file : request.files.getOrDefault("files", new ArrayList<>())) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            String ext = name.substring(name.lastIndexOf('.') + 1);
            int kind = IMAGE.contains(ext) ? 0 : VIDEO.contains(ext) ? 1 : AUDIO.contains(ext) ? 2 : 3;
            urls.get(kind).add(server.keep(file));
        }
        JsonObject evidence = new JsonObject();
        for (int i = 0; i < kinds.length; i++) {
            evidence.addProperty(kinds[i], String.join(",", urls.get(i)));
        }
        return evidence.toString();
    }

    /** Accepts or refuses a task still waiting for the teacher (未接受), and its lessons with it. */
    private static JsonObject decide(JsonObject state, JsonObject account, BackendServer.Request request, String taskStatus, String lessonStatus) {
        JsonObject task = task(state, account, request.get("id"));
        if (task == null) {
            return reply(500, "任务不存在");
        }
        if (!"2".equals(task.get("status").getAsString())) {
            return reply(500, "任务已处理，请勿重复操作");
        }
        task.addProperty("status", taskStatus);
        for (JsonElement element : array(state, "lessons")) {
            JsonObject lesson = element.getAsJsonObject();
            if (lesson.get("taskId").getAsLong() == task.get("id").getAsLong() && "1".equals(lesson.get("status").getAsString())) {
                lesson.addProperty("status", lessonStatus);
            }
        }
        return ok(null);
    }

    private static JsonObject scheduleRow(JsonObject state, JsonObject lesson) {
        JsonObject task = task(state, null, lesson.get("taskId").getAsString());
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "status", "semesterName", "teachingArea", "teachingTime", "teacherName", "teachingContent"}) {
            row.add(key, lesson.get(key));
        }
        row.add("childrenName", student(state, task).get("childrenName"));
        row.addProperty("statusStr", statusStr(lesson));
        return row;
    }

    static JsonObject taskRow(JsonObject state, JsonObject task) {
        int done = 0;
        for (JsonElement element : array(state, "lessons")) {
            JsonObject lesson = element.getAsJsonObject();
            if (lesson.get("taskId").getAsLong() == task.get("id").getAsLong() && "4".equals(lesson.get("status").getAsString())) {
                done++;
            }
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "status", "semesterName", "taskTime"}) {
            row.add(key, task.get(key));
        }
        row.add("childrenName", student(state, task).get("childrenName"));
        row.addProperty("actualTeachingNumber", done + "/" + task.get("teachingNumber").getAsString());
        return row;
    }

    /** The account's lessons: those it teaches, including the ones handed to another teacher. */
    private static List<JsonObject> lessonsOf(JsonObject state, JsonObject account) {
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonElement element : array(state, "lessons")) {
            if (element.getAsJsonObject().get("teacher").getAsString().equals(name(account))) {
                lessons.add(element.getAsJsonObject());
            }
        }
        return lessons;
    }

    private static JsonObject lesson(JsonObject state, JsonObject account, BackendServer.Request request) {
        for (JsonObject lesson : lessonsOf(state, account)) {
            if (lesson.get("id").getAsString().equals(request.get("id"))) {
                return lesson;
            }
        }
        return null;
    }

    /** The task of that id (the account's own, unless account is null). */
    private static JsonObject task(JsonObject state, JsonObject account, String id) {
        for (JsonElement element : array(state, "tasks")) {
            JsonObject task = element.getAsJsonObject();
            if (task.get("id").getAsString().equals(id) && (account == null || task.get("teacher").getAsString().equals(name(account)))) {
                return task;
            }
        }
        return null;
    }

    private static JsonObject student(JsonObject state, JsonObject task) {
        for (JsonElement element : array(state, "students")) {
            if (element.getAsJsonObject().get("id").getAsLong() == task.get("studentId").getAsLong()) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** Within the lesson's clock-in radius (metres) of its place, by the request's coordinates. */
    private static boolean inRange(JsonObject lesson, BackendServer.Request request) {
        if (empty(request.get("latitude")) || empty(request.get("longitude"))) {
            return false;
        }
        double lat1 = Math.toRadians(Double.parseDouble(request.get("latitude")));
        double lat2 = Math.toRadians(lesson.get("latitude").getAsDouble());
        double dLon = Math.toRadians(Double.parseDouble(request.get("longitude")) - lesson.get("longitude").getAsDouble());
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return 6371000 * Math.acos(Math.min(1, cos)) <= lesson.get("radius").getAsDouble();
    }

    /** "yyyy-MM-dd HH:mm" of the lesson's planned start: its day at the plan's start time. */
    private static String plannedBegin(JsonObject lesson) {
        String plan = text(object(lesson, "teachingProgram"), "planBeginTime");
        return plan.isEmpty() ? text(lesson, "teachingTime") : text(lesson, "teachingTime").substring(0, 10) + " " + plan;
    }

    private static String plannedOver(JsonObject lesson) {
        String plan = text(object(lesson, "teachingProgram"), "planOverTime");
        return plan.isEmpty() ? text(lesson, "teachingTime") : text(lesson, "teachingTime").substring(0, 10) + " " + plan;
    }

    private static long minutes(String format, String from, String to) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.CHINA);
            return (parser.parse(to).getTime() - parser.parse(from).getTime()) / 60000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Makes the seeded relative file paths in an evidence-JSON field absolute. */
    private static void absolute(BackendServer server, JsonObject object, String key) {
        if (object.has(key)) {
            object.addProperty(key, server.absoluteEvidence(object.get(key).getAsString()));
        }
    }

    private static String now(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    private static String name(JsonObject account) {
        return account.get("account").getAsString();
    }

    private static JsonObject object(JsonObject parent, String key) {
        return parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray array(JsonObject parent, String key) {
        return parent.has(key) ? parent.getAsJsonArray(key) : new JsonArray();
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
