package movie.coolsoft.com.manmlib.net;

import android.content.Context;

import com.valdavel.basiclibrary.http.ServerSetting;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.InputStream;
import java.io.OutputStream;

/** Downloads the module's files (config files, packages) with HttpClient, resuming from a range. */
public class HttpEngine {
    static final int TIMEOUT = 20000;
    /** download's answer when the server refused the file or the connection failed. */
    public static final int ERROR_HTTP = -1;
    public static final int ERROR_IO = -2;
    public static final int CANCELED = -3;

    public interface IProgressHandler {
        void onServerResponse(HttpResponse response);

        void onProgress(long current, long max) throws InterruptedException;

        void onError(int errorNo, String message);
    }

    public static HttpParams buildParams(Context context) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
        return params;
    }

    public static HttpParams createParams(Context context) {
        return buildParams(context);
    }

    public static HttpClient createHttpClient(HttpParams params) {
        return new DefaultHttpClient(params);
    }

    public static HttpClient createClient(HttpParams params) {
        return createHttpClient(params);
    }

    /**
     * Writes the file at url, from byte {@code range} on, to out; returns the bytes written, or
     * a negative error.
     */
    public static int download(HttpClient client, String url, OutputStream out, long range, IProgressHandler handler) {
        HttpGet get = new HttpGet(ServerSetting.url(url));
        if (range > 0) {
            get.addHeader("Range", "bytes=" + range + "-");
        }
        try {
            HttpResponse response = client.execute(get);
            if (handler != null) {
                handler.onServerResponse(response);
            }
            int status = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (status / 100 != 2 || entity == null) {
                if (handler != null) {
                    handler.onError(ERROR_HTTP, "HTTP " + status);
                }
                return ERROR_HTTP;
            }
            boolean whole = range > 0 && status != 206;
            long max = whole ? entity.getContentLength() : range + entity.getContentLength();
            long current = range;
            int written = 0;
            try (InputStream in = entity.getContent()) {
                for (long skip = whole ? range : 0; skip > 0; ) {
                    long s = in.skip(skip);
                    if (s <= 0) {
                        if (in.read() < 0) {
                            break;
                        }
                        s = 1;
                    }
                    skip -= s;
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    current += n;
                    if (handler != null) {
                        handler.onProgress(current, Math.max(max, current));
                    }
                }
            }
            return written;
        } catch (InterruptedException e) {
            return CANCELED;
        } catch (Exception e) {
            if (handler != null) {
                handler.onError(ERROR_IO, String.valueOf(e.getMessage()));
            }
            return ERROR_IO;
        }
    }
}
