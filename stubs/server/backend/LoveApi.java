// Stand-in backend (see BackendServer): love value, help requests and help records (love/* of the
// love tab, the seeker's requests and the helper's records) and the file uploads they use (tool/uploadFile/*).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

/**
 * State: helpTypes, loveLevels (exp = earned coins needed), seekHelps (a seeker's requests:
 * status 1 待审核 2 已通过 3 已发布 4 已拒绝; helpStatus 1 未发布 2 进行中 3 已结束 4 已失效 5 已撤销;
 * revokeStatus 1 未审核 2 已撤销 3 已拒绝撤销), helps (applications: status 1 待审核 2 已审核 3 已完成
 * 4 已评价 5 已确认 6 已解约 7 已拒绝), coinLedger (flag 1 earned, 2 spent) and, on each account,
 * helpTypeIds (absent until chosen) and coinStock. Reviews by the back office are not part of the app.
 */
class LoveApi {
    private static final String[] REQUEST_FIELDS = {"helpTitle", "helpCause", "helpTime", "helpLang", "needCapital",
            "helpPlace", "specialRequirements"};
    private static final String[] HELP_FIELDS = {"allopatryRemarks", "helpContent", "helpCapital", "helpPlan",
            "specialRequirement", "abilityRemarks"};

    static void register(BackendServer server) {
        JsonObject state = server.state;
        // Love tab: summary, help types, level and coin ledger.
        server.route("love/loveInit", (request, account) -> {
            if (!account.has("helpTypeIds")) {
                return reply(1600, "请先选择帮助类型");
            }
            List<String> mine = Arrays.asList(account.get("helpTypeIds").getAsString().split(","));
            JsonArray loveList = new JsonArray();
            for (JsonObject seek : select(state, "seekHelps", s -> "2".equals(str(s, "helpStatus"))
                    && !name(account).equals(str(s, "account")))) {
                if (!Collections.disjoint(mine, Arrays.asList(str(seek, "typeIds").split(",")))) {
                    loveList.add(loveBean(server, state, seek));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("coinStock", coinStock(account));
            data.addProperty("coinLvName", levels(state, account)[1].get("name").getAsString());
            data.add("customerName", account.get("customerName"));
            data.addProperty("head", str(account, "head"));
            data.add("loveList", loveList);
            return ok(data);
        });
        server.route("love/getHelpType", (request, account) -> ok(state.get("helpTypes")));
        server.route("love/setHelpType", (request, account) -> {
            account.addProperty("helpTypeIds", request.get("typeIds") == null ? "" : request.get("typeIds"));
            return ok(null);
        });
        server.route("love/checkLv", (request, account) -> {
            JsonObject[] levels = levels(state, account);
            JsonObject data = new JsonObject();
            data.add("old", levels[0]);
            JsonObject now = levels[1].deepCopy();
            // The current level's exp is the account's growth value: the coins it has earned.
            now.addProperty("exp", sum(state, account, "1").toPlainString());
            data.add("now", now);
            data.add("news", levels[2]);
            return ok(data);
        });
        server.route("love/coinDetailed", (request, account) -> {
            List<JsonObject> entries = select(state, "coinLedger", e -> name(account).equals(str(e, "account"))
                    && str(e, "flag").equals(request.get("flag")));
            entries.sort((a, b) -> {
                int byTime = str(b, "createTime").compareTo(str(a, "createTime"));
                return byTime != 0 ? byTime : Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            });
            JsonObject reply = page(entries, request);
            reply.addProperty("coinTotal", sum(state, account, "1"));
            reply.addProperty("coinConsume", sum(state, account, "2"));
            return reply;
        });

        // Seeker: file, list, see, edit and revoke my requests; see and rate who applied.
        server.route("love/setSeekHelp", (request, account) -> {
            List<File> files = request.files.get("fileArray");
            if (files == null || files.isEmpty()) {
                return reply(500, "请上传佐证信息");
            }
            JsonObject seek = new JsonObject();
            seek.addProperty("id", nextId(state, "seekHelps"));
            seek.addProperty("account", name(account));
            copyRequestFields(seek, request);
            seek.addProperty("evidence", keepAll(server, files));
            seek.addProperty("typeIds", "");
            seek.addProperty("status", "1");
            seek.addProperty("helpStatus", "1");
            seek.addProperty("createTime", BackendServer.now());
            state.getAsJsonArray("seekHelps").add(seek);
            return ok(null);
        });
        server.route("love/seekHelpApplyPageList", (request, account) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject seek : select(state, "seekHelps", s -> name(account).equals(str(s, "account"))
                    && str(s, "helpStatus").equals(request.get("helpStatus")))) {
                rows.add(seekRow(state, seek));
            }
            return page(rows, request);
        });
        server.route("love/seekHelpDetails", (request, account) -> {
            JsonObject seek = byId(state, "seekHelps", request.get("id"));
            return seek == null ? reply(500, "求助不存在") : ok(detail(server, state, seek));
        });
        server.route("tool/uploadFile/evidence", (request, account) -> upload(server, request));
        server.route("love/editSeekHelp", (request, account) -> {
            JsonObject seek = mine(state, "seekHelps", request, account);
            if (seek == null || !"1".equals(str(seek, "helpStatus"))) {
                return reply(500, "该求助不能修改");
            }
            copyRequestFields(seek, request);
            seek.addProperty("evidence", request.get("evidence"));
            seek.addProperty("status", "1");
            seek.remove("examineRemarks");
            return ok(null);
        });
        server.route("love/seekHelpRevoke", (request, account) -> {
            JsonObject seek = mine(state, "seekHelps", request, account);
            if (seek == null || !"2".equals(str(seek, "helpStatus"))) {
                return reply(500, "该求助不能撤销");
            }
            seek.addProperty("helpStatus", "5");
            return revoke(seek, request);
        });
        server.route("love/editSeekHelpRevoke", (request, account) -> {
            JsonObject seek = mine(state, "seekHelps", request, account);
            if (seek == null || !"5".equals(str(seek, "helpStatus"))) {
                return reply(500, "该求助没有撤销申请");
            }
            return revoke(seek, request);
        });
        server.route("love/seekHelpHelperList", (request, account) -> {
            JsonObject seek = mine(state, "seekHelps", request, account);
            if (seek == null) {
                return reply(500, "求助不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject help : helps(state, seek, h -> true)) {
                JsonObject row = helperRow(server, state, help);
                row.add("status", help.get("status"));
                rows.add(row);
            }
            return ok(rows);
        });
        server.route("love/helperDetails", (request, account) -> {
            JsonObject help = byId(state, "helps", request.get("id"));
            if (help == null || !name(account).equals(str(seekOf(state, help), "account"))) {
                return reply(500, "申请不存在");
            }
            JsonObject helper = UserApi.find(state, str(help, "account"));
            JsonObject data = helpFields(server, help);
            data.addProperty("customerName", str(helper, "customerName"));
            data.addProperty("head", str(helper, "head"));
            data.addProperty("typeNames", typeNames(state, str(helper, "helpTypeIds")));
            for (String key : new String[]{"realName", "phone", "address"}) {
                data.addProperty(key, str(helper, key));
            }
            return ok(data);
        });
        server.route("love/HelperEvaluate", (request, account) -> {
            JsonObject help = byId(state, "helps", request.get("id"));
            if (help == null || !name(account).equals(str(seekOf(state, help), "account"))
                    || !"3".equals(str(help, "status"))) {
                return reply(500, "该帮助不能评价");
            }
            int score = Math.round(Float.parseFloat(request.get("seekerScore")));
            if (score < 1 || score > 5) {
                return reply(500, "请评分");
            }
            help.addProperty("seekerScore", String.valueOf(score));
            help.addProperty("seekerRemarks", request.get("seekerRemarks"));
            help.addProperty("status", "4");
            // A rated help earns its helper love coins by the stars given.
            int coin = score * state.get("loveCoinPerStar").getAsInt();
            JsonObject helper = UserApi.find(state, str(help, "account"));
            helper.addProperty("coinStock", BigDecimal.valueOf(coinStock(helper)).add(BigDecimal.valueOf(coin)));
            JsonObject entry = new JsonObject();
            entry.addProperty("id", nextId(state, "coinLedger"));
            entry.addProperty("account", str(help, "account"));
            entry.addProperty("flag", "1");
            entry.addProperty("coin", coin);
            entry.addProperty("item", "帮助「" + str(seekOf(state, help), "helpTitle") + "」获评" + score + "星");
            entry.addProperty("createTime", BackendServer.now());
            state.getAsJsonArray("coinLedger").add(entry);
            return ok(null);
        });

        // Helper: browse public requests, apply, and manage my help records.
        server.route("love/moreLove", (request, account) -> {
            JsonObject data = new JsonObject();
            data.add("helpTypeList", state.get("helpTypes"));
            return ok(data);
        });
        server.route("love/moreLoveDataPage", (request, account) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject seek : select(state, "seekHelps", s -> "2".equals(str(s, "helpStatus"))
                    && Arrays.asList(str(s, "typeIds").split(",")).contains(request.get("helpTypeId")))) {
                rows.add(loveBean(server, state, seek));
            }
            return page(rows, request);
        });
        server.route("love/indexSeekHelpDetails", (request, account) -> {
            JsonObject seek = byId(state, "seekHelps", request.get("id"));
            return seek == null ? reply(500, "求助不存在") : ok(detail(server, state, seek));
        });
        server.route("love/indexSeekHelpHelper", (request, account) -> {
            JsonObject seek = byId(state, "seekHelps", request.get("id"));
            if (seek == null) {
                return reply(500, "求助不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject help : helps(state, seek, h -> !"7".equals(str(h, "status")))) {
                rows.add(helperRow(server, state, help));
            }
            return ok(rows);
        });
        server.route("love/addHelp", (request, account) -> {
            JsonObject seek = byId(state, "seekHelps", request.get("seekHelpId"));
            if (seek == null || !"2".equals(str(seek, "helpStatus"))) {
                return reply(500, "该求助不在进行中");
            }
            if (name(account).equals(str(seek, "account"))) {
                return reply(500, "不能申请帮助自己的求助");
            }
            if (!helps(state, seek, h -> name(account).equals(str(h, "account"))).isEmpty()) {
                return reply(500, "您已申请过该求助");
            }
            List<File> papers = request.files.get("papersFile");
            if (papers == null || papers.isEmpty()) {
                return reply(500, "请上传证件");
            }
            JsonObject help = new JsonObject();
            help.addProperty("id", nextId(state, "helps"));
            help.add("seekHelpId", seek.get("id"));
            help.addProperty("account", name(account));
            copyHelpFields(help, request);
            help.addProperty("papers", keepAll(server, papers));
            help.addProperty("cre", keepAll(server, request.files.get("creFile")));
            help.addProperty("status", "1");
            help.addProperty("createTime", BackendServer.now());
            state.getAsJsonArray("helps").add(help);
            return ok(null);
        });
        server.route("love/helpListPage", (request, account) -> {
            // The first tab (未通过) holds the applications not yet passed: waiting and refused.
            List<String> statuses = "1".equals(request.get("status")) ? Arrays.asList("1", "7")
                    : Arrays.asList(request.get("status"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject help : select(state, "helps", h -> name(account).equals(str(h, "account"))
                    && statuses.contains(str(h, "status")))) {
                rows.add(helpRow(state, help));
            }
            return page(rows, request);
        });
        server.route("love/helpDetails", (request, account) -> {
            JsonObject help = mine(state, "helps", request, account);
            if (help == null) {
                return reply(500, "帮助记录不存在");
            }
            JsonObject seek = seekOf(state, help);
            JsonObject data = helpFields(server, help);
            data.add("seekHelpId", help.get("seekHelpId"));
            for (String key : new String[]{"helpTitle", "helpCause", "helpTime", "helpPlace"}) {
                data.add(key, seek.get(key));
            }
            for (String key : new String[]{"examineRemarks", "superviseOpinion", "superviseRemarks"}) {
                data.addProperty(key, str(help, key));
            }
            data.addProperty("loveTaskUnusualExamineStatus", str(help, "revokeStatus"));
            data.addProperty("loveTaskUnusualExamineRemarks", str(help, "revokeRemarks"));
            return ok(data);
        });
        server.route("tool/uploadFile/papers", (request, account) -> upload(server, request));
        server.route("tool/uploadFile/cer", (request, account) -> upload(server, request));
        server.route("love/editHelp", (request, account) -> {
            JsonObject help = mine(state, "helps", request, account);
            if (help == null || !Arrays.asList("1", "7").contains(str(help, "status"))) {
                return reply(500, "该申请不能修改");
            }
            copyHelpFields(help, request);
            help.addProperty("papers", request.get("papers"));
            help.addProperty("cre", request.get("cre"));
            help.addProperty("status", "1");
            help.remove("examineRemarks");
            return ok(null);
        });
        server.route("love/completeHelp", (request, account) -> {
            JsonObject help = mine(state, "helps", request, account);
            if (help == null || !"2".equals(str(help, "status"))) {
                return reply(500, "该帮助不在进行中");
            }
            List<File> files = request.files.get("files");
            if (files == null || files.isEmpty()) {
                return reply(500, "请上传完成佐证");
            }
            // The evidence is kept as the JSON of its kinds, each a comma list of URLs.
            JsonObject evidence = new JsonObject();
            for (File file : files) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                String kind = type == null ? "other" : type.startsWith("image/") ? "img"
                        : type.startsWith("video/") ? "video" : type.startsWith("audio/") ? "audio" : "other";
                String url = keepAll(server, Collections.singletonList(file));
                evidence.addProperty(kind, evidence.has(kind) ? evidence.get(kind).getAsString() + "," + url : url);
            }
            help.addProperty("completeRemarks", request.get("completeRemarks"));
            help.addProperty("completeEvidence", evidence.toString());
            help.addProperty("status", "3");
            return ok(null);
        });
        server.route("love/helpRescind", (request, account) -> {
            JsonObject help = mine(state, "helps", request, account);
            if (help == null || !"2".equals(str(help, "status"))) {
                return reply(500, "该帮助不能解约");
            }
            help.addProperty("status", "6");
            return revoke(help, request);
        });
        server.route("love/editHelpRescind", (request, account) -> {
            JsonObject help = mine(state, "helps", request, account);
            if (help == null || !"6".equals(str(help, "status"))) {
                return reply(500, "该帮助没有解约申请");
            }
            return revoke(help, request);
        });
    }

    private static String name(JsonObject account) {
        return account.get("account").getAsString();
    }

    /** A text property, "" when absent or null. */
    private static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? "" : object.get(key).getAsString();
    }

    private static double coinStock(JsonObject account) {
        return account.has("coinStock") ? account.get("coinStock").getAsDouble() : 0;
    }

    private static List<JsonObject> select(JsonObject state, String key, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray(key)) {
            if (filter.test(element.getAsJsonObject())) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    /** A request as the seeker's lists and the love-declaration messages show it. */
    static JsonObject seekRow(JsonObject state, JsonObject seek) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "helpTitle", "helpCause", "helpPlace", "status", "helpStatus",
                "revokeStatus", "createTime"}) {
            row.add(key, seek.get(key));
        }
        // Ended requests count the helpers who finished, the others those who applied.
        row.addProperty("helperNumber", helps(state, seek, "3".equals(str(seek, "helpStatus"))
                ? h -> Arrays.asList("3", "4", "5").contains(str(h, "status")) : h -> !"7".equals(str(h, "status"))).size());
        return row;
    }

    /** An application as the helper's lists and the help-application messages show it. */
    static JsonObject helpRow(JsonObject state, JsonObject help) {
        JsonObject seek = seekOf(state, help);
        JsonObject row = new JsonObject();
        row.add("id", help.get("id"));
        row.add("helpTitle", seek.get("helpTitle"));
        row.add("helpCause", seek.get("helpCause"));
        row.add("helpPlace", seek.get("helpPlace"));
        for (String key : new String[]{"status", "superviseOpinion", "revokeStatus", "createTime"}) {
            row.add(key, help.get(key));
        }
        return row;
    }

    static JsonObject byId(JsonObject state, String key, String id) {
        List<JsonObject> found = select(state, key, o -> o.get("id").getAsString().equals(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The request's id among the signed-in account's own records, or null. */
    private static JsonObject mine(JsonObject state, String key, BackendServer.Request request, JsonObject account) {
        JsonObject found = byId(state, key, request.get("id"));
        return found != null && name(account).equals(str(found, "account")) ? found : null;
    }

    private static long nextId(JsonObject state, String key) {
        return BackendServer.nextId(state.getAsJsonArray(key));
    }

    private static JsonObject seekOf(JsonObject state, JsonObject help) {
        return byId(state, "seekHelps", help.get("seekHelpId").getAsString());
    }

    private static List<JsonObject> helps(JsonObject state, JsonObject seek, Predicate<JsonObject> filter) {
        return select(state, "helps", h -> h.get("seekHelpId").getAsLong() == seek.get("id").getAsLong() && filter.test(h));
    }

    /** One page ({size, current}) of the rows, newest first (a stable sort on createTime), with count = all rows. */
    private static JsonObject page(List<JsonObject> rows, BackendServer.Request request) {
        rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return BackendServer.page(rows, request);
    }

    /** The account's coins of one flag, added up. */
    private static BigDecimal sum(JsonObject state, JsonObject account, String flag) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject entry : select(state, "coinLedger", e -> name(account).equals(str(e, "account")) && flag.equals(str(e, "flag")))) {
            total = total.add(entry.get("coin").getAsBigDecimal());
        }
        return total;
    }

    /** The levels before, at and after the one the account's earned coins reach (the ends repeat). */
    private static JsonObject[] levels(JsonObject state, JsonObject account) {
        List<JsonObject> table = select(state, "loveLevels", l -> true);
        table.sort((a, b) -> a.get("exp").getAsBigDecimal().compareTo(b.get("exp").getAsBigDecimal()));
        BigDecimal earned = sum(state, account, "1");
        int at = 0;
        while (at + 1 < table.size() && table.get(at + 1).get("exp").getAsBigDecimal().compareTo(earned) <= 0) {
            at++;
        }
        JsonObject[] out = new JsonObject[3];
        for (int i = 0; i < 3; i++) {
            JsonObject level = table.get(Math.max(0, Math.min(table.size() - 1, at - 1 + i))).deepCopy();
            level.addProperty("exp", level.get("exp").getAsBigDecimal().toPlainString());
            out[i] = level;
        }
        return out;
    }

    private static String typeNames(JsonObject state, String typeIds) {
        List<String> names = new ArrayList<>();
        List<String> ids = Arrays.asList(typeIds.split(","));
        for (JsonObject type : select(state, "helpTypes", t -> ids.contains(t.get("id").getAsString()))) {
            names.add(type.get("typeName").getAsString());
        }
        return String.join(",", names);
    }

    private static JsonObject loveBean(BackendServer server, JsonObject state, JsonObject seek) {
        JsonObject proposer = UserApi.find(state, str(seek, "account"));
        JsonObject bean = new JsonObject();
        bean.add("id", seek.get("id"));
        bean.add("helpTitle", seek.get("helpTitle"));
        bean.add("helpCause", seek.get("helpCause"));
        bean.addProperty("cover", server.absolute(str(seek, "evidence")).split(",")[0]);
        bean.addProperty("head", str(proposer, "head"));
        bean.addProperty("proposerCustomerName", str(proposer, "customerName"));
        bean.addProperty("helpNum", helps(state, seek, h -> !"7".equals(str(h, "status"))).size());
        bean.addProperty("typeNames", typeNames(state, str(seek, "typeIds")));
        bean.add("createTime", seek.get("createTime"));
        return bean;
    }

    private static JsonObject detail(BackendServer server, JsonObject state, JsonObject seek) {
        JsonObject proposer = UserApi.find(state, str(seek, "account"));
        JsonObject data = loveBean(server, state, seek);
        data.remove("cover");
        for (String key : REQUEST_FIELDS) {
            data.addProperty(key, str(seek, key));
        }
        for (String key : new String[]{"needPeople", "status", "helpStatus", "revokeStatus", "applyReason"}) {
            data.add(key, seek.get(key));
        }
        data.addProperty("evidence", server.absolute(str(seek, "evidence")));
        data.addProperty("dataExplain", str(seek, "dataExplain"));
        data.addProperty("examineRemarks", str(seek, "examineRemarks"));
        data.addProperty("loveTaskUnusualExamineStatus", str(seek, "revokeStatus"));
        data.addProperty("loveTaskUnusualExamineRemarks", str(seek, "revokeRemarks"));
        data.addProperty("proposerRealName", str(proposer, "realName"));
        data.addProperty("proposerPhone", str(proposer, "phone"));
        return data;
    }

    private static JsonObject helperRow(BackendServer server, JsonObject state, JsonObject help) {
        JsonObject helper = UserApi.find(state, str(help, "account"));
        JsonObject row = new JsonObject();
        row.add("id", help.get("id"));
        row.addProperty("customerName", str(helper, "customerName"));
        row.addProperty("head", str(helper, "head"));
        row.add("createTime", help.get("createTime"));
        return row;
    }

    /** An application's own fields, image lists as absolute URLs. */
    private static JsonObject helpFields(BackendServer server, JsonObject help) {
        JsonObject data = new JsonObject();
        data.add("id", help.get("id"));
        for (String key : HELP_FIELDS) {
            data.addProperty(key, str(help, key));
        }
        data.add("helpPeople", help.get("helpPeople"));
        data.addProperty("papers", server.absolute(str(help, "papers")));
        data.addProperty("cre", server.absolute(str(help, "cre")));
        for (String key : new String[]{"status", "createTime", "applyReason", "completeRemarks", "seekerScore", "seekerRemarks"}) {
            data.addProperty(key, str(help, key));
        }
        String evidence = str(help, "completeEvidence");
        data.addProperty("completeEvidence", evidence.isEmpty() ? evidence : server.absoluteEvidence(evidence));
        return data;
    }

    private static void copyRequestFields(JsonObject seek, BackendServer.Request request) {
        for (String key : REQUEST_FIELDS) {
            seek.addProperty(key, request.get(key) == null ? "" : request.get(key));
        }
        seek.addProperty("needPeople", number(request.get("needPeople")));
    }

    private static void copyHelpFields(JsonObject help, BackendServer.Request request) {
        for (String key : HELP_FIELDS) {
            help.addProperty(key, request.get(key) == null ? "" : request.get(key));
        }
        help.addProperty("helpPeople", number(request.get("helpPeople")));
    }

    /** A count typed by the user; empty is 0. */
    private static int number(String text) {
        return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
    }

    /** Asks (again) to revoke a request or rescind a help: waiting for review, with the reason. */
    private static JsonObject revoke(JsonObject record, BackendServer.Request request) {
        record.addProperty("revokeStatus", "1");
        record.addProperty("applyReason", request.get("applyReason"));
        record.remove("revokeRemarks");
        return ok(null);
    }

    private static JsonObject upload(BackendServer server, BackendServer.Request request) {
        List<File> files = request.files.get("files");
        if (files == null || files.isEmpty()) {
            return reply(500, "请选择文件");
        }
        return ok(keepAll(server, files));
    }

    /** Keeps the uploaded files and returns their URLs, comma-joined ("" for none). */
    private static String keepAll(BackendServer server, List<File> files) {
        List<String> urls = new ArrayList<>();
        for (File file : files == null ? new ArrayList<File>() : files) {
            urls.add(server.keep(file));
        }
        return String.join(",", urls);
    }
}
