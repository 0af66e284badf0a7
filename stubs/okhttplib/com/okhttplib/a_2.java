/*
 * Stand-in for the okhttplib download library (com.okhttplib; obfuscated build, not served): a
 * download request and its builder, under the short names the album calls (a() builder, a(file)
 * adds the file, a() builds).
 */
package com.okhttplib;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    final List<com.okhttplib.bean.a> files;

    a_2(List<com.okhttplib.bean.a> files) {
        this.files = files;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final List<com.okhttplib.bean.a> files = new ArrayList<>();

        public Builder a(com.okhttplib.bean.a file) {
            files.add(file);
            return this;
        }

        public a_2 a() {
            return new a_2(files);
        }
    }
}
