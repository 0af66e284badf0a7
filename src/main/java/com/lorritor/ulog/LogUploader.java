package com.lorritor.ulog;

import com.lorritor.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the SDK's log records, each with its stage (the card's front or back, the liveness
 * check, a manual photo), and sends them to the server in batches on a background thread.
 */
public class LogUploader {
    private static final JSONArray PENDING = new JSONArray();

    /** Records the entry; with now, sends what is pending. */
    public static void upload(JSONObject entry, boolean now) {
        add(entry, LogEnum.LogStage.LIVE);
        if (now) {
            upload();
        }
    }

    /** Records the entry for the liveness stage; 1 sends what is pending. */
    public static void upload(JSONObject entry, int now) {
        upload(entry, now == 1);
    }

    public static void log(JSONObject entry, boolean isFront) {
        add(entry, isFront ? LogEnum.LogStage.OCR_F : LogEnum.LogStage.OCR_B);
    }

    public static void logEvent(JSONObject entry, boolean important, boolean isFront) {
        try {
            entry.put("important", important);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        log(entry, isFront);
    }

    /** A step of the card capture: step 1 is the scan starting. */
    public static void logStep(JSONObject entry, int step, boolean isFront) {
        try {
            entry.put("step", step);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        log(entry, isFront);
    }

    public static void record(JSONObject entry, int step) {
        try {
            entry.put("step", step);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        add(entry, LogEnum.LogStage.MANUAL);
    }

    /** Sends the pending records, after the user comes back from another screen as well. */
    public static void resumeUpload() {
        upload();
    }

    public static void upload() {
        final String batch;
        synchronized (PENDING) {
            if (PENDING.length() == 0) {
                return;
            }
            batch = "{\"body\":{\"logs\":" + PENDING + "}}";
            while (PENDING.length() > 0) {
                PENDING.remove(0);
            }
        }
        new Thread("sdk-log") {
            @Override
            public void run() {
                ApiClient.INSTANCE.uploadLogs(null, batch);
            }
        }.start();
    }

    private static void add(JSONObject entry, LogEnum.LogStage stage) {
        try {
            entry.put("stage", stage.getLabel());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (PENDING) {
            PENDING.put(entry);
        }
    }

}
