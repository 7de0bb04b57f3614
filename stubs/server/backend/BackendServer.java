// Stand-in for the app's backend, which can't be had: a small working replacement on the JDK's
// com.sun.net.httpserver. State lives in memory, seeded from seed.json beside this file; every
// path answers from that state and the request, and writes change it. Replies use the envelope
// the app's callbacks read: code (200 = success), message, data, count; 1403 when the "token"
// header is missing or unknown. Uploaded files are kept and served back under /files/.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    /** One API call: the parsed request, and the signed-in account (null on open paths). */
    public interface Handler {
        JsonObject handle(Request request, JsonObject account);
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<File>> files = new HashMap<>();
        public JsonObject json = new JsonObject();

        public String get(String key) {
            if (json.has(key) && !json.get(key).isJsonNull()) {
                return json.get(key).getAsString();
            }
            return params.get(key);
        }
    }

    public final JsonObject state;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final File fileDir;
    private HttpServer server;

    public BackendServer(File seed) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        fileDir = Files.createTempDirectory("backend-files").toFile();
        // Seeded attachments (the files folder beside the seed) are served under /files/<name>.
        File[] seeded = new File(seed.getAbsoluteFile().getParentFile(), "files").listFiles();
        for (File file : seeded == null ? new File[0] : seeded) {
            publish(file, file.getName());
        }
        UserApi.register(this);
        TaskApi.register(this);
        LoveApi.register(this);
        ShopApi.register(this);
        AddressApi.register(this);
        AssessApi.register(this);
        ExamineApi.register(this);
        MsgApi.register(this);
    }

    /** A path that needs a signed-in account. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A path that answers without a token (login, register, password reset, version, regions). */
    public void openRoute(String path, Handler handler) {
        openRoutes.put(path, handler);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::serveApi);
        server.createContext("/files/", this::serveFile);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Stored URLs (comma-separated) made absolute: seeded ones are relative to this server. */
    public String absolute(String urls) {
        List<String> out = new ArrayList<>();
        for (String url : urls.split(",")) {
            if (!url.isEmpty()) {
                out.add(url.startsWith("http") ? url : baseUrl() + url);
            }
        }
        return String.join(",", out);
    }

    /** Evidence JSON ({"img": urls, "video": ..., ...}) with every kind's URLs made absolute. */
    public String absoluteEvidence(String json) {
        JsonObject kinds = JsonParser.parseString(json).getAsJsonObject();
        for (String kind : kinds.keySet()) {
            kinds.addProperty(kind, absolute(kinds.get(kind).getAsString()));
        }
        return kinds.toString();
    }

    /** Keeps an uploaded file and returns the absolute URL it is served under. */
    public String keep(File file) {
        String name = UUID.randomUUID().toString().substring(0, 8) + "_" + file.getName();
        try {
            Files.copy(file.toPath(), new File(fileDir, name).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return baseUrl() + "files/" + name;
    }

    /** Serves a copy of the file under /files/<name> (the release file the update check offers). */
    public void publish(File file, String name) throws IOException {
        Files.copy(file.toPath(), new File(fileDir, name).toPath());
    }

    public static JsonObject ok(Object data) {
        JsonObject reply = reply(200, "成功");
        if (data != null) {
            reply.add("data", new Gson().toJsonTree(data));
        }
        return reply;
    }

    /** One page of the rows ("size" of page "current", from 1; all rows without a size), with "count" the rows in all. */
    public static JsonObject page(List<JsonObject> rows, Request request) {
        int[] range = range(request, rows.size());
        JsonObject reply = ok(rows.subList(range[0], range[1]));
        reply.addProperty("count", rows.size());
        return reply;
    }

    /** The first and past-the-last index of the page the request asks for. */
    public static int[] range(Request request, int rows) {
        int size = request.get("size") == null ? rows : Integer.parseInt(request.get("size"));
        int current = request.get("current") == null ? 1 : Integer.parseInt(request.get("current"));
        int from = Math.min(rows, Math.max(0, (current - 1) * size));
        return new int[]{from, Math.min(rows, from + size)};
    }

    /** The row of the list with that id, or null. */
    public static JsonObject byId(JsonArray rows, String id) {
        for (JsonElement element : rows) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the largest id in the rows (1 for none). */
    public static long nextId(JsonArray rows) {
        long max = 0;
        for (JsonElement element : rows) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    public JsonObject accountByToken(String token) {
        for (JsonElement element : state.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (token != null && account.has("token") && token.equals(account.get("token").getAsString())) {
                return account;
            }
        }
        return null;
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonObject reply;
        try {
            Request request = parse(exchange);
            JsonObject account = accountByToken(exchange.getRequestHeaders().getFirst("token"));
            synchronized (state) {
                if (openRoutes.containsKey(path)) {
                    reply = openRoutes.get(path).handle(request, account);
                } else if (!routes.containsKey(path)) {
                    send(exchange, 404, "application/json", reply(404, "no such path: " + path).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (account == null) {
                    reply = reply(1403, "登录已失效，请重新登录");
                } else {
                    reply = routes.get(path).handle(request, account);
                }
            }
        } catch (RuntimeException e) {
            reply = reply(500, "请求有误：" + e);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        File file = new File(fileDir, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.params);
        }
        if (type == null || body.length == 0) {
            return request;
        }
        if (type.startsWith("application/json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                request.json = json.getAsJsonObject();
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary, Request request) throws IOException {
        // ISO-8859-1 maps bytes one to one, so part offsets in the string are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
            if (fileName == null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                File dir = Files.createTempDirectory(fileDir.toPath(), "up").toFile();
                File file = new File(dir, new File(fileName).getName());
                Files.write(file.toPath(), content);
                request.files.computeIfAbsent(name, k -> new ArrayList<>()).add(file);
            }
            start = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        String marker = " " + name + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + name + "=\"";
            at = headers.indexOf(marker);
        }
        return at < 0 ? null : headers.substring(at + marker.length(), headers.indexOf('"', at + marker.length()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Standalone: java -Dbackend.port=8080 backend.BackendServer [seed file]. */
    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", 8080);
        File seed = new File(args.length > 0 ? args[0] : "stubs/server/seed.json");
        BackendServer backend = new BackendServer(seed);
        backend.start(port);
        System.out.println("backend stand-in at " + backend.baseUrl() + "api/");
    }
}
