/*
 * Stand-in for the app's servers (the host app's gateway, the fund module's quote and trade hosts,
 * the album, prophet, movie and seeding APIs): one small HTTP server on loopback, on a free port,
 * started in-process by the start command and the tests. With the setting
 * com.valdavel.basiclibrary.http.ServerSetting pointing at it, a request for
 * https://host/path?query arrives as /host/path?query; each part's endpoints answer it from the
 * server's state and the request's parameters.
 *
 * The state is a JSON object loaded from stubs/server/data.json and from each part's file in
 * stubs/server/data/ (their top-level keys are merged). Handlers run one at a time, so they read
 * and change the state freely. The host app's gateway replies {code,msg,data} ("0001" is OK) are
 * made by Reply.ok/fail/inputError/loggedOut.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {
    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A request as the app sent it: the host it was meant for, its path and parameters. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** Query and form parameters together. */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String host, String path, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The gateway's reply for the first of the named parameters that is missing or empty, or null. */
        public Reply require(String... names) {
            for (String name : names) {
                String value = params.get(name);
                if (value == null || value.trim().isEmpty()) {
                    return Reply.inputError(name, "缺少参数 " + name);
                }
            }
            return null;
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Set-Cookie values sent with the reply (a web login's cookies). */
        public final java.util.List<String> cookies = new java.util.ArrayList<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** A value (object, list, map) as JSON; an object met twice is written whole each time, not as a "$ref". */
        public static Reply json(Object value) {
            return json(JSON.toJSONString(value, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect));
        }

        /** The gateway's success reply: {"code":"0001","msg":"成功","data":data}; data may be null. */
        public static Reply ok(Object data) {
            JSONObject reply = gateway(OK, "成功");
            reply.put("data", data);
            return json(JSON.toJSONString(reply, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue,
                    com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect));
        }

        /** The gateway's error reply with the app's code and message. */
        public static Reply fail(String code, String msg) {
            return json(gateway(code, msg));
        }

        /** A wrong or missing parameter: the app shows the first inputErrors entry's msg. */
        public static Reply inputError(String field, String msg) {
            JSONObject reply = gateway(INPUT_ERROR, msg);
            JSONObject error = new JSONObject(true);
            error.put("field", field);
            error.put("msg", msg);
            reply.put("inputErrors", Arrays.asList(error));
            return json(reply);
        }

        /** A missing or stale token: the app logs out (code 1013). */
        public static Reply loggedOut() {
            return fail(TOKEN_FAILED, "登录已失效，请重新登录");
        }

        private static JSONObject gateway(String code, String msg) {
            JSONObject reply = new JSONObject(true);
            reply.put("code", code);
            reply.put("msg", msg);
            return reply;
        }
    }

    /** The gateway's success code. */
    public static final String OK = "0001";
    /** The gateway's code for a wrong or missing parameter (answered with inputErrors). */
    public static final String INPUT_ERROR = "1001";
    /** The gateway's code for a missing or stale token; the app logs out on it. */
    public static final String TOKEN_FAILED = "1013";

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final Random RANDOM = new SecureRandom();
    private static HttpServer server;
    private static String base;
    private static JSONObject state;
    /** The requests being answered, and when (ms) the last answer went out. */
    private static final AtomicInteger answering = new AtomicInteger();
    private static volatile long lastAnswer;

    private StubServer() {
    }

    /** Routes a path (without the host segment) to a handler; a path ending in "/*" takes a prefix. */
    public static synchronized void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** The handler of the path now, null when none (a part that shares a path hands on what isn't its own). */
    static synchronized Handler routed(String path) {
        return ROUTES.get(path);
    }

    /** Each part's endpoints; each part adds one line for its own class. */
    private static void registerAll() {
        HostEndpoints.register();
        OtherModulesEndpoints.register();
        EvtanixBaseEndpoints.register();
        EvtanixFundtradeEndpoints.register();
        EvtanixFundtradeCommunityEndpoints.register();
        EvtanixBankFundEndpoints.register();
        EvtanixIfundEndpoints.register();
        ValdavelLibEndpoints.register();
        DitCoreEndpoints.register();
        DitCoreOldHomeEndpoints.register();
        ValdavelModulesEndpoints.register();
        DitFinanceFundEndpoints.register();
        DitServicesEndpoints.register();
        DitServicesMembershipEndpoints.register();
        DitCorePrivilegeEndpoints.register();
    }

    /** Starts the server once, points the app at it, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            reset();
            registerAll();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("dit.server", base);
        return base;
    }

    /**
     * Waits, at most maxMillis, until no request is being answered and none was for quietMillis:
     * then the app's threads have handed the last replies on (tests wait so between two tests).
     */
    public static void awaitQuiet(long quietMillis, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end
                && (answering.get() > 0 || System.currentTimeMillis() - lastAnswer < quietMillis)) {
            Thread.sleep(10);
        }
    }

    /** The server's state (a JSON object); change it only inside a handler or after reset(). */
    public static synchronized JSONObject state() {
        return state;
    }

    /** Loads the state again from the data files, dropping all changes. */
    public static synchronized void reset() throws IOException {
        File dir = dataDir();
        JSONObject loaded = JSON.parseObject(read(new File(dir, "data.json")));
        File[] parts = new File(dir, "data").listFiles((d, name) -> name.endsWith(".json"));
        if (parts != null) {
            Arrays.sort(parts);
            for (File part : parts) {
                JSONObject more = JSON.parseObject(read(part));
                for (String key : more.keySet()) {
                    if (loaded.containsKey(key)) {
                        throw new IOException(part + " defines " + key + " again");
                    }
                    loaded.put(key, more.get(key));
                }
            }
        }
        state = loaded;
    }

    /** The state's list of that name (made empty when missing). */
    public static synchronized JSONArray list(String name) {
        JSONArray list = state.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            state.put(name, list);
        }
        return list;
    }

    /** The first item of the named list whose field has that value (compared as text), or null. */
    public static synchronized JSONObject find(String name, String field, Object value) {
        for (Object item : list(name)) {
            JSONObject object = (JSONObject) item;
            if (value != null && String.valueOf(value).equals(object.getString(field))) {
                return object;
            }
        }
        return null;
    }

    /** An id one above the largest "id" of the named list. */
    public static synchronized long nextId(String name) {
        long max = 0;
        for (Object item : list(name)) {
            max = Math.max(max, ((JSONObject) item).getLongValue("id"));
        }
        return max + 1;
    }

    /** The user whose token the request carries (parameter or header "token"), or null. */
    public static synchronized JSONObject user(Request request) {
        String token = request.param("token");
        if (token == null || token.isEmpty()) {
            token = request.headers.get("token");
        }
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** Sends a verification code by "SMS" (printed, and kept in the list "smsCodes"); returns it. */
    public static synchronized String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JSONObject sms = new JSONObject(true);
        sms.put("phone", phone);
        sms.put("code", code);
        sms.put("time", System.currentTimeMillis());
        list("smsCodes").add(sms);
        System.out.println("[stub server] SMS to " + phone + ": code " + code);
        return code;
    }

    /** Whether the code is the last one sent to the phone within 5 minutes; a matched code is used up. */
    public static synchronized boolean checkCode(String phone, String code) {
        JSONArray codes = list("smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JSONObject sms = codes.getJSONObject(i);
            if (sms.getString("phone").equals(phone)) {
                boolean ok = sms.getString("code").equals(code)
                        && System.currentTimeMillis() - sms.getLongValue("time") < 5 * 60_000;
                if (ok) {
                    codes.remove(i);
                }
                return ok;
            }
        }
        return false;
    }

    /** stubs/server, looked for upwards from the working directory, then from the compiled classes. */
    private static File dataDir() throws IOException {
        File[] starts = {new File(System.getProperty("user.dir")), null};
        try {
            starts[1] = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception ignored) {
            // no code source: the working directory alone
        }
        for (File start : starts) {
            for (File d = start == null ? null : start.getAbsoluteFile(); d != null; d = d.getParentFile()) {
                if (new File(d, "stubs/server/data.json").isFile()) {
                    return new File(d, "stubs/server");
                }
            }
        }
        throw new IOException("stubs/server/data.json not found above " + starts[0].getAbsolutePath());
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswer = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            Handler handler = handler(request.path);
            if (handler == null) {
                reply = new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (StubServer.class) {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.cookies.forEach(c -> exchange.getResponseHeaders().add("Set-Cookie", c));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static synchronized Handler handler(String path) {
        Handler handler = ROUTES.get(path);
        if (handler != null) {
            return handler;
        }
        String longest = null;
        for (String route : ROUTES.keySet()) {
            if (route.endsWith("/*") && path.startsWith(route.substring(0, route.length() - 1))
                    && (longest == null || route.length() > longest.length())) {
                longest = route;
            }
        }
        return longest == null ? null : ROUTES.get(longest);
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        String path = slash < 0 ? "/" : raw.substring(slash);
        byte[] body = readAll(exchange.getRequestBody());
        Request request = new Request(exchange.getRequestMethod(), host, decode(path), body);
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        addParams(request.params, exchange.getRequestURI().getRawQuery());
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            addParams(request.params, request.bodyText());
        } else if (type.startsWith("application/json") && request.bodyText().trim().startsWith("{")) {
            JSONObject json = JSON.parseObject(request.bodyText());
            json.forEach((k, v) -> request.params.put(k, v == null ? null : String.valueOf(v)));
        }
        return request;
    }

    private static void addParams(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
