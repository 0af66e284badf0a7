/*
 * Keeps a local tab-separated event log in the app cache and uploads it. writeCBASLog turns a
 * JSONObject into one line of ordered values appended to the file; postCBASMessage reads the whole
 * file, POSTs it as the "data" form field through RequestManager2, and on status "0" removes
 * exactly the uploaded text. One shared instance holds the file path, which only initFile sets
 * from a Context, so on a fresh instance a Context-taking method has to run before writeCBASLog or
 * any read. A separate SharedPreferences flag records whether recording has started.
 */
package com.evtanix.android.bank.util;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.dialog.DialogUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.ToastUtil;
import unnamed.RequestManager2;

public class OperateCBASMessageUtil {
    private static final String iid = "iid";
    private static final String VERSION = "version";
    private static final String ACTIVITIES = "activities";
    private static final String EVENT_IDENTIFIER = "event_identifier";
    private static final String TYPE = "type";
    private static final String LOG_MAP = "logmap";
    private static final String APP_KEY = "appkey";
    private static final String START_RECORDING_FLAG = "start_recording_flag";
    private static final String EVENT_LOG_PAGE_NAME = "EventLog";//存放在缓存目录
    private static final String EVENT_LOG_FILE_NAME = "EventLog.txt";//存放在缓存目录
    private static final String DATA = "data";
    /**
     * Created on the first getInstance call and shared for the life of the process.
     */
    private static OperateCBASMessageUtil mInstance = null;
    private File mEventLogFile = null;
    private String mEventLogFilePath = null;

    private OperateCBASMessageUtil() {

    }

    public static synchronized OperateCBASMessageUtil getInstance() {
        if (null == mInstance) {
            synchronized (OperateCBASMessageUtil.class) {
                if (null == mInstance) {
                    mInstance = new OperateCBASMessageUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建文件
     *
     * @param
     */
    public synchronized boolean createFile(Context context) {
        // The path is fixed by the first Context seen; later contexts do not change it.
        if (null == mEventLogFile) {
            initFile(context);
        }
        boolean result = true;
        // An existing file returns true without being touched; otherwise the FileOperationUtils
        // result is returned, or false on IOException.
        if (!mEventLogFile.exists()) {
            try {
                result = FileOperationUtils.createFile(mEventLogFile);
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * 删除文件
     *
     * @param
     */
    private synchronized void deleteFile(Context context) {
        if (null == mEventLogFile) {
            initFile(context);
        }
        if (mEventLogFile.exists()) {
            mEventLogFile.delete();
        }
    }

    private void initFile(Context context) {
        if (null == mEventLogFile) {
            // Resolves to <cacheDir>/EventLog/EventLog.txt.
            mEventLogFilePath = context.getCacheDir().getAbsolutePath() + File.separator + EVENT_LOG_PAGE_NAME + File.separator + EVENT_LOG_FILE_NAME;
            mEventLogFile = new File(mEventLogFilePath);
        }
    }

    public synchronized void postCBASMessage(final Context context) {
        Dialog progressDialog = null;
        // An Application context cannot host a dialog, so it gets a long toast; any other context
        // gets a loading dialog.
        if (context instanceof Application) {
            ToastUtil.makeText(context, context.getString(R.string.ifund_cbas_uploading_log) + "   " + context.getString(R.string.ifund_cbas_wait_for_upload_finish), Toast.LENGTH_LONG).show();
        } else {
            progressDialog = DialogUtil.getLoadingDialogBuilder(context).create();
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        // The path has to be set before getParams reads the file.
        initFile(context);
        final Dialog finalProgressDialog = progressDialog;
        final HashMap<String, String> params = getParams();
        // An empty or unreadable log shows a toast, closes the dialog and sends no request.
        if (null == params) {
            ToastUtil.build(context, context.getString(R.string.ifund_cbas_log_empty)).show();
            if (null != finalProgressDialog) {
                finalProgressDialog.dismiss();
            }
            return;
        }

        // Method 1 is POST in Volley, and the body comes from the overridden getParams below.
        StringRequest httpRequest = new StringRequest(1, "https://testfund.example/interface/Userinfo/logCbas",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (null != finalProgressDialog) {
                            finalProgressDialog.dismiss();
                        }
                        // An empty response counts as a failed result, and the log is kept.
                        if (Utils.isEmpty(response)) {
                            ToastUtil.build(context, context.getString(R.string.ifund_cbas_upload_log_success_result_fail)).show();
                        } else {
                            try {
                                JSONObject res = new JSONObject(response);
                                // Only status "0" removes the uploaded records from the log. Any
                                // other result keeps the records for the next upload.
                                if ("0".equals(res.optString("status"))) {
                                    ToastUtil.build(context, context.getString(R.string.ifund_cbas_upload_cbas_message_success)).show();
                                    // The exact text that was sent is passed back, so lines
                                    // appended while the request was in flight survive the
                                    // cleanup.
                                    removeUploadedLog(context, params.get(DATA));
                                } else {
                                    ToastUtil.build(context, res.optString("message")).show();
                                }
                            } catch (JSONException e) {
                                // An unparsable response shows the parser message, and the log is
                                // kept.
                                ToastUtil.build(context, e.getMessage()).show();
                            }
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != finalProgressDialog) {
                    finalProgressDialog.dismiss();
                }
                // On a network error the log file is left as it was.
                ToastUtil.build(context, context.getString(R.string.ifund_cbas_upload_cbas_message_fail)).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        RequestManager2.getInstance().addRequest(httpRequest);
    }

    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        String data = readCBASLog();
        // Null instead of an empty map tells postCBASMessage there is nothing to send.
        if (TextUtils.isEmpty(data)) {
            params = null;
        } else {
            params.put(DATA, data);
        }
        return params;
    }

    /**
     * Reads and writes go through this synchronized method, so an append and a read on this
     * instance never overlap; a write always returns null.
     */
    private synchronized String operateEventLogFile(boolean isWrite, String content) {
        String readString = null;
        if (isWrite) {
            FileOperationUtils.writeToFile(mEventLogFilePath, content, true);
        } else {
            byte[] buff = FileOperationUtils.getBuffer(mEventLogFilePath);
            if (buff != null) {
                try {
                    // The whole file is decoded as UTF-8; the result is null when getBuffer
                    // returns null.
                    readString = new String(buff, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return readString;

    }

    public void writeCBASLog(JSONObject obj, String type) {
        LinkedHashMap<String, String> map = getLogMap(obj, type);
        StringBuilder content = new StringBuilder();
        // Each value is followed by a tab, then a newline ends the line; iid "a", version "1",
        // type "click", no optional keys, empty logmap and appkey "k" give "a\t1\tclick\t\tk\t\n".
        for (String key : map.keySet()) {
            content.append(map.get(key)).append('\t');
        }
        content.append('\n');
        operateEventLogFile(true, content.toString());
    }

    private LinkedHashMap<String, String> getLogMap(JSONObject obj, String type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // optString returns "" for a missing key, so iid, version, logmap and appkey always
        // produce a column.
        map.put(iid, obj.optString(iid));
        map.put(VERSION, obj.optString(VERSION));
        // Activities and event_identifier appear only when present, so a line has 5 to 7 columns
        // and positions after version are not fixed.
        if (obj.has(ACTIVITIES)) {
            map.put(ACTIVITIES, obj.optString(ACTIVITIES));
        }
        if (obj.has(EVENT_IDENTIFIER)) {
            map.put(EVENT_IDENTIFIER, obj.optString(EVENT_IDENTIFIER));
        }
        map.put(TYPE, type);
        map.put(LOG_MAP, obj.optString(LOG_MAP));
        map.put(APP_KEY, obj.optString(APP_KEY));
        return map;
    }

    private String readCBASLog() {
        return operateEventLogFile(false, null);
    }

    private synchronized void removeUploadedLog(Context context, String uploaded) {
        String current = readCBASLog();
        // Example: the file holds "L1\nL2\nL3\n" and "L1\nL2\n" was sent, so "L3\n" is written
        // back. If the file equals the sent text, no longer starts with it, or cannot be read, it
        // is deleted.
        if (current != null && uploaded != null && current.startsWith(uploaded)
                && current.length() > uploaded.length()) {
            // The false flag overwrites the file with the remainder instead of appending.
            FileOperationUtils.writeToFile(mEventLogFilePath, current.substring(uploaded.length()), false);
        } else {
            deleteFile(context);
        }
    }

    public void writeStartRecordingFlag(boolean flag, Context context) {
        writeAndReadStartRecordingFlag(true, flag, context);
    }

    public boolean readStartRecordingFlag(Context context) {
        return writeAndReadStartRecordingFlag(false, false, context);
    }

    /**
     * One method serves both directions on the "cbas_start_record" preferences: a read returns
     * false when never written, and a write always returns false. commit writes synchronously.
     */
    synchronized boolean writeAndReadStartRecordingFlag(boolean isWrite, boolean flag, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cbas_start_record",
                Context.MODE_PRIVATE);
        boolean result = false;
        if (isWrite) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(START_RECORDING_FLAG, flag);
            editor.commit();
        } else {
            result = sharedPreferences.getBoolean(START_RECORDING_FLAG, false);
        }
        return result;
    }
}
