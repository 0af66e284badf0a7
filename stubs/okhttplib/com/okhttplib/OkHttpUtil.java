/*
 * Stand-in for the okhttplib download library (com.okhttplib, "OkHttpUtil"; not served by any
 * registry), with the members the album calls: Builder().setReadTimeout(seconds).build(), and
 * doDownloadFileAsync(info), which downloads each file of the request in the background (OkHttp 3
 * through the libraries' client, so the server setting applies), reporting progress and the end to
 * the file's callback.
 */
package com.okhttplib;

import com.okhttplib.bean.DownloadFileInfo;
import com.valdavel.basiclibrary.http.HttpCancelManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtil {
    private final OkHttpClient client;

    OkHttpUtil(OkHttpClient client) {
        this.client = client;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private int timeoutSeconds = 30;

        public Builder setReadTimeout(int seconds) {
            timeoutSeconds = seconds;
            return this;
        }

        public OkHttpUtil build() {
            return new OkHttpUtil(HttpCancelManager.getInstance().getClient().newBuilder()
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS).build());
        }
    }

    public void doDownloadFileAsync(final HttpInfo info) {
        new Thread(() -> {
            for (DownloadFileInfo file : info.files) {
                download(file);
            }
        }, "okhttplib-download").start();
    }

    private void download(DownloadFileInfo file) {
        File target = new File(file.saveDir, file.fileName);
        target.getParentFile().mkdirs();
        try (Response response = client.newCall(new Request.Builder().url(file.url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                file.callback.onProgressMain(0, 0, -1, false);
                return;
            }
            long total = response.body().contentLength();
            long current = 0;
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (current < total) {
                        file.callback.onProgressMain((int) (current * 100 / total), current, total, false);
                    }
                }
            }
            file.callback.onProgressMain(100, current, total < 0 ? current : total, true);
        } catch (IOException e) {
            file.callback.onProgressMain(0, 0, -1, false);
        }
    }
}
