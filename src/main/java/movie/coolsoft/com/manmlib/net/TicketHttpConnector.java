package movie.coolsoft.com.manmlib.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The requests of the ticket fetchers to the ticket sites, with the site's cookies and headers
 * ("Name=value;Name=value"). Each runs on its own thread; the listener hears on the main thread,
 * code 1 with the answer (text, the list of cookies or a Base64 image) or code 0 with the error.
 */
public class TicketHttpConnector {
    public interface OnHttpConnectorListener {
        void onDataResult(int code, Object data);
    }

    static final int TIMEOUT = 20000;
    static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    enum Answer { TEXT, COOKIES, BASE64 }

    public static void get(String url, String cookie, OnHttpConnectorListener listener) {
        send("GET", url, cookie, null, null, Answer.TEXT, listener);
    }

    public static void request(String url, String cookie, OnHttpConnectorListener listener) {
        get(url, cookie, listener);
    }

    public static void fetch(String url, String cookie, OnHttpConnectorListener listener) {
        get(url, cookie, listener);
    }

    /** The body of the answer, as an image in Base64. */
    public static void getData(String url, String cookie, OnHttpConnectorListener listener) {
        send("GET", url, cookie, null, null, Answer.BASE64, listener);
    }

    public static void post(String url, String cookie, String body, OnHttpConnectorListener listener) {
        send("POST", url, cookie, body, null, Answer.TEXT, listener);
    }

    public static void post(String url, String cookie, String body, String headers, OnHttpConnectorListener listener) {
        send("POST", url, cookie, body, headers, Answer.TEXT, listener);
    }

    public static void postData(String url, String cookie, String body, OnHttpConnectorListener listener) {
        post(url, cookie, body, listener);
    }

    /** The cookies the site sets in its answer, as a list of "name=value". */
    public static void postForCookies(String url, String cookie, String body, OnHttpConnectorListener listener) {
        send("POST", url, cookie, body, null, Answer.COOKIES, listener);
    }

    private static void send(final String method, final String url, final String cookie, final String body,
                             final String headers, final Answer answer, final OnHttpConnectorListener listener) {
        new Thread("ticket-http") {
            @Override
            public void run() {
                int code = 0;
                Object data;
                try {
                    data = execute(method, url, cookie, body, headers, answer);
                    code = 1;
                } catch (Exception e) {
                    data = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final Object result = data;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDataResult(resultCode, result);
                        }
                    }
                });
            }
        }.start();
    }

    static Object execute(String method, String url, String cookie, String body, String headers, Answer answer)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("User-Agent", USER_AGENT);
            if (!TextUtils.isEmpty(cookie)) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (!TextUtils.isEmpty(headers)) {
                for (String header : headers.split(";")) {
                    int eq = header.indexOf('=');
                    if (eq > 0) {
                        connection.setRequestProperty(header.substring(0, eq).trim(), header.substring(eq + 1).trim());
                    }
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new java.io.IOException("HTTP " + status);
            }
            if (answer == Answer.COOKIES) {
                List<String> cookies = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    if ("Set-Cookie".equalsIgnoreCase(entry.getKey())) {
                        for (String value : entry.getValue()) {
                            cookies.add(value.split(";", 2)[0]);
                        }
                    }
                }
                return cookies;
            }
            try (InputStream in = connection.getInputStream()) {
                byte[] bytes = NetUtils.readAll(in);
                return answer == Answer.BASE64 ? Base64.encodeToString(bytes, Base64.NO_WRAP)
                        : new String(bytes, StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
