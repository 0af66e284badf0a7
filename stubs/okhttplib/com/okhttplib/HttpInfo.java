/*
 * Stand-in for the okhttplib download library (com.okhttplib; not served): a request, here the
 * files to download, and its builder (HttpInfo.Builder().addDownloadFile(file).build()).
 */
package com.okhttplib;

import com.okhttplib.bean.DownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class HttpInfo {
    final List<DownloadFileInfo> files;

    HttpInfo(List<DownloadFileInfo> files) {
        this.files = files;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<DownloadFileInfo> files = new ArrayList<>();

        public Builder addDownloadFile(DownloadFileInfo file) {
            files.add(file);
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(files);
        }
    }
}
