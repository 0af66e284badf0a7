package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valdavel.basiclibrary.http.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The data requests of MiddleProxy: a GET in the background whose body is kept for CACHE_MS, so a
 * repeated request of a screen is answered from memory; the listener hears on the main thread.
 */
public class CacheManager {
    static final long CACHE_MS = 60 * 1000;
    static final int TIMEOUT_MS = 15000;
    private static final Map<String, Entry> CACHE = new HashMap<String, Entry>();
    private static ExecutorService executor;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final class Entry {
        final byte[] body;
        final long time;

        Entry(byte[] body, long time) {
            this.body = body;
            this.time = time;
        }
    }

    public static synchronized void init() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
    }

    /** Forgets the kept answers. */
    public static void clear() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    public static void clearCache() { clear(); }
    public static void clearAll() { clear(); }
    public static void release() { clear(); }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /** Sends the GET (or answers it from memory). */
    public void request(final RequestListener listener, final String url) {
        init();
        listener.showWatingDialog();
        synchronized (CACHE) {
            Entry entry = CACHE.get(url);
            if (entry != null && System.currentTimeMillis() - entry.time < CACHE_MS) {
                deliver(listener, url, entry.body, null);
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = get(ServerSetting.url(url));
                    synchronized (CACHE) {
                        CACHE.put(url, new Entry(body, System.currentTimeMillis()));
                    }
                    deliver(listener, url, body, null);
                } catch (SocketTimeoutException e) {
                    deliver(listener, url, null, Boolean.TRUE);
                } catch (IOException e) {
                    deliver(listener, url, null, Boolean.FALSE);
                }
            }
        });
    }

    private static void deliver(final RequestListener listener, final String url, final byte[] body, final Boolean timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    listener.receive(url, body);
                    listener.notifyRequestSuccess(url);
                } else if (timeout) {
                    listener.notifyRequestTimeout(url);
                } else {
                    listener.notifyRequestFail(url);
                }
            }
        });
    }

    static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
