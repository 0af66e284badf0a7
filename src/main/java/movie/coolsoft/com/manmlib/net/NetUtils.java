package movie.coolsoft.com.manmlib.net;

import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends the movie API's requests: the parameters as the body of a POST, the answer as text. */
public class NetUtils {
    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";
    static final int TIMEOUT = 15000;

    /** Posts the signed JSON parameters. */
    public static String request(String url, String params) throws IOException {
        return send(url, params, "application/json; charset=utf-8");
    }

    /** Posts the update check's form ("params=..."). */
    public static String requestUpdate(String url, String params) throws IOException {
        return send(url, params, "application/x-www-form-urlencoded; charset=utf-8");
    }

    private static String send(String url, String body, String type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(METHOD_POST);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
