package com.valdavel.dit.fund.ths.utils;

import android.content.Context;

import com.valdavel.dit.fund.ths.activity.PDFViewAc;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;
import com.valdavel.dit.utils.ImageUrlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The fund notices downloaded as PDFs: each lies in the cache folder as &lt;uid&gt;.pdf (the notice
 * page downloads it). Opening a notice shows its page.
 */
public final class FundNoticeCache {
    private FundNoticeCache() {
    }

    /** The downloaded notices: uid to file path; null when there is none. */
    public static Map<String, String> getCache() {
        File[] files = new File(ImageUrlUtils.cacheDir).listFiles((dir, name) -> name.endsWith(".pdf"));
        if (files == null || files.length == 0) {
            return null;
        }
        Map<String, String> cache = new HashMap<>();
        for (File file : files) {
            cache.put(file.getName().substring(0, file.getName().length() - ".pdf".length()), file.getPath());
        }
        return cache;
    }

    /** Forgets a notice's download. */
    public static void remove(String uid) {
        new File(ImageUrlUtils.cacheDir, uid + ".pdf").delete();
    }

    /** Shows a notice (its PDF is downloaded when it is not yet). */
    public static void open(Context context, String rawUrl, String uid, String fundName) {
        ThsFundNotice notice = new ThsFundNotice();
        notice.setRawURL(rawUrl);
        notice.setUID(uid);
        PDFViewAc.start(context, fundName, notice);
    }

    public static void openNotice(Context context, String rawUrl, String uid, String fundName) {
        open(context, rawUrl, uid, fundName);
    }
}
