/*
 * Stand-in for the app's servers (the host app's gateway, the fund module's quote and trade hosts,
 * the album, prophet, movie and seeding APIs): one small HTTP server on loopback, on a free port,
 * started in-process by the start command and the tests. With the setting
 * com.valdavel.basiclibrary.http.ServerSetting pointing at it, a request for
 * https://host/path?query arrives as /host/path?query; each part's endpoints answer it from the
 * server's state and the request's parameters.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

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
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;
    private static String base;

    private StubServer() {
    }

    /** Routes a path (without the host segment) to a handler; a path ending in "/*" takes a prefix. */
    public static synchronized void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Starts the server once, points the app at it, and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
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

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            Handler handler = find(request.path);
            reply = handler == null
                    ? new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8))
                    : handler.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static synchronized Handler find(String path) {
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
