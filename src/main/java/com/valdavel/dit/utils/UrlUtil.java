package com.valdavel.dit.utils;

import android.net.Uri;
import android.util.Pair;

/** Query strings for the web pages the app opens. */
public final class UrlUtil {
    private UrlUtil() {
    }

    /** "?k1=v1&k2=v2", the values encoded; empty when there is none. */
    @SafeVarargs
    public static String buildParams(Pair<String, String>... params) {
        StringBuilder query = new StringBuilder();
        for (Pair<String, String> param : params) {
            query.append(query.length() == 0 ? '?' : '&').append(Uri.encode(param.first)).append('=')
                    .append(Uri.encode(param.second == null ? "" : param.second));
        }
        return query.toString();
    }
}
