// Stand-in backend (see BackendServer): the account, profile and settings paths.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.ok;
import static backend.BackendServer.reply;

class UserApi {
    /** Profile fields home/information returns (the account's password and token stay inside). */
    private static final String[] PROFILE = {"account", "customerName", "head", "realName", "age", "sex",
            "technicalTitle", "teachingSubjects", "teachingSpecialty", "schoolName", "idCard", "idCardImg",
            "recentImg", "phone", "province", "provinceName", "city", "cityName", "county", "countyName",
            "address", "auditStatus", "auditRemarks"};

    static void register(BackendServer server) throws IOException {
        JsonObject state = server.state;
        server.openRoute("login/login", (request, account) -> {
            JsonObject found = find(state, request.get("account"));
            if (found == null || !found.get("password").getAsString().equals(request.get("password"))) {
                return reply(500, "账号或密码错误");
            }
            found.addProperty("token", UUID.randomUUID().toString());
            JsonObject data = new JsonObject();
            for (String key : new String[]{"account", "customerType", "token"}) {
                data.add(key, found.get(key));
            }
            return ok(data);
        });
        server.openRoute("login/register", (request, account) -> {
            if (find(state, request.get("account")) != null) {
                return reply(500, "账号已存在");
            }
            JsonObject created = new JsonObject();
            created.addProperty("id", state.getAsJsonArray("accounts").size() + 1);
            created.addProperty("account", request.get("account"));
            created.addProperty("password", request.get("password"));
            created.addProperty("customerName", request.get("customerName"));
            // Self-registered users are helpers; teachers and reviewers are set up by the schools.
            created.addProperty("customerType", "3");
            created.addProperty("auditStatus", "1");
            state.getAsJsonArray("accounts").add(created);
            return ok(null);
        });
        server.openRoute("login/forget", (request, account) -> {
            JsonObject found = find(state, request.get("account"));
            if (found == null || !found.has("idCard") || !found.get("idCard").getAsString().equalsIgnoreCase(request.get("idCard"))) {
                return reply(500, "账号与身份证号不匹配");
            }
            found.addProperty("password", request.get("password"));
            found.remove("token");
            return ok(null);
        });
        server.route("login/logout", (request, account) -> {
            account.remove("token");
            return ok(null);
        });
        server.route("home/init", (request, account) -> {
            JsonObject data = new JsonObject();
            for (String key : new String[]{"head", "customerName", "account"}) {
                data.add(key, account.get(key));
            }
            return ok(data);
        });
        server.route("home/information", (request, account) -> ok(profile(account)));
        server.route("home/editHead", (request, account) -> {
            String url = keep(server, request.files.get("headFile"));
            if (url == null) {
                return reply(500, "请选择头像");
            }
            account.addProperty("head", url);
            return ok(url);
        });
        server.route("home/editOther", (request, account) -> {
            for (String key : new String[]{"customerName", "phone", "address"}) {
                if (request.get(key) != null) {
                    account.addProperty(key, request.get(key));
                }
            }
            if (request.get("province") != null) {
                setRegion(state, account, request);
            }
            return ok(null);
        });
        server.route("home/editPassword", (request, account) -> {
            if (!account.get("password").getAsString().equals(request.get("oldPassword"))) {
                return reply(500, "原密码错误");
            }
            account.addProperty("password", request.get("newPassword"));
            account.remove("token");
            return ok(null);
        });
        server.openRoute("base/city", (request, account) -> ok(state.get("cities")));
        server.openRoute("base/getVersion", (request, account) -> {
            JsonObject version = state.getAsJsonObject("version").deepCopy();
            version.addProperty("appUrl", server.baseUrl() + version.get("appUrl").getAsString());
            version.remove("apkFile");
            return ok(version);
        });
        // The release file behind appUrl: the seed's apkFile, when it exists (skipped otherwise).
        File apk = new File(state.getAsJsonObject("version").get("apkFile").getAsString());
        if (apk.isFile()) {
            server.publish(apk, new File(state.getAsJsonObject("version").get("appUrl").getAsString()).getName());
        }
        BackendServer.Handler audit = (request, account) -> {
            JsonObject data = new JsonObject();
            data.add("auditStatus", account.get("auditStatus"));
            data.add("auditRemarks", account.get("auditRemarks"));
            return ok(data);
        };
        server.route("home/evpiInit", audit);
        server.route("home/authenticationInit", audit);
        server.route("home/evpi", (request, account) -> submitAudit(state, account, request));
        server.route("home/authentication", (request, account) -> {
            List<File> idCards = request.files.get("idCardImgFile");
            String recent = keep(server, request.files.get("recentImgFile"));
            if (idCards == null || idCards.size() < 2 || recent == null) {
                return reply(500, "请上传身份证正反面照片和个人近照");
            }
            account.addProperty("idCardImg", keep(server, idCards.subList(0, 1)) + "," + keep(server, idCards.subList(1, 2)));
            account.addProperty("recentImg", recent);
            return submitAudit(state, account, request);
        });
        server.route("home/childrenReport", (request, account) -> {
            JsonObject report = request.json.deepCopy();
            report.add("reporter", account.get("account"));
            state.getAsJsonArray("childrenReports").add(report);
            return ok(null);
        });
    }

    static JsonObject find(JsonObject state, String accountName) {
        for (JsonElement element : state.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("account").getAsString().equals(accountName)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject profile(JsonObject account) {
        JsonObject data = new JsonObject();
        for (String key : PROFILE) {
            if (account.has(key)) {
                data.add(key, account.get(key));
            } else if (!"age".equals(key)) {
                // Unset text columns come back empty, not null.
                data.addProperty(key, "");
            }
        }
        return data;
    }

    /** Stores the identity fields and puts the account in review (auditStatus 2). */
    private static JsonObject submitAudit(JsonObject state, JsonObject account, BackendServer.Request request) {
        for (String key : new String[]{"realName", "phone", "idCard", "address"}) {
            account.addProperty(key, request.get(key));
        }
        setRegion(state, account, request);
        account.addProperty("auditStatus", "2");
        account.remove("auditRemarks");
        return ok(null);
    }

    /** Sets the province, city and county ids of the request and their names from base/city's tree. */
    private static void setRegion(JsonObject state, JsonObject account, BackendServer.Request request) {
        JsonArray level = state.getAsJsonArray("cities");
        String[][] fields = {{"province", "provinceName", "cityList"}, {"city", "cityName", "countyList"}, {"county", "countyName", null}};
        for (String[] field : fields) {
            String id = request.get(field[0]);
            account.addProperty(field[0], id);
            account.remove(field[1]);
            JsonObject match = null;
            for (int i = 0; level != null && i < level.size(); i++) {
                if (level.get(i).getAsJsonObject().get("cityId").getAsString().equals(id)) {
                    match = level.get(i).getAsJsonObject();
                }
            }
            if (match == null) {
                return;
            }
            account.add(field[1], match.get("name"));
            level = field[2] == null ? null : match.getAsJsonArray(field[2]);
        }
    }

    /** Keeps the first uploaded file of a part and returns its URL, or null when none came. */
    private static String keep(BackendServer server, List<File> files) {
        if (files == null || files.isEmpty()) {
            return null;
        }
        return server.keep(files.get(0));
    }
}
