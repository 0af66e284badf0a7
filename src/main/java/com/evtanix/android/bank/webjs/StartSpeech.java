/*
 * Starts voice input for a web page. On the main thread it requests RECORD_AUDIO, and only a grant
 * with request code 100 starts recognition through SpeechManager. Each outcome goes back through
 * onActionCallBack as JSON with "success" and "message", and a "type" is added for a denied
 * permission (1001), error -1 (1003) and errors -2, -3 and -5 (1002). mActivity is set inside the
 * posted runnable, so the deny callback reads the activity of the latest event.
 */
package com.evtanix.android.bank.webjs;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.evtanix.android.bank.BankFinancingApplication;
import com.evtanix.android.bank.R;
import com.myhexin.mylibrary.SpeechResultListener;
import com.myhexin.mylibrary.SpeechSdk;
import com.myhexin.mylibrary.state.SpeechStateListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsEventHandler;
import unnamed.PermissionRequester;
import unnamed.SpeechManager;

public class StartSpeech extends JsEventHandler {
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    /**
     * Values sent in the "type" field: 1001 for a denied permission, 1002 for speech errors -2, -3
     * and -5, and 1003 for error -1.
     */
    private static final int START_SPEECH_STATUS_1001 = 1001;
    private static final int START_SPEECH_STATUS_1002 = 1002;
    private static final int START_SPEECH_STATUS_1003 = 1003;

    @Override
    public void onEventAction(final WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);
        // Posted to the main looper so the permission request and the activity access run on the
        // UI thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mActivity = (Activity) webView.getContext();
                PermissionRequester permissionRequester = new PermissionRequester(mActivity,
                        new PermissionRequester.GrantCallback() {
                            @Override
                            public void onResult(int i) {
                                // Only request code 100, which matches the request below, starts
                                // recognition.
                                if (i == 100) {
                                    startSpeech();
                                }
                            }
                        },
                        new PermissionRequester.DenyCallback() {
                            @Override
                            public void onResult(int i) {
                                actionCallBack(mActivity.getString(R.string.ifund_permission_title_permission_failed), false, START_SPEECH_STATUS_1001);
                            }
                        });
                permissionRequester.request(Manifest.permission.RECORD_AUDIO, 100);
            }
        });

    }

    private void startSpeech() {
        // The result listener and the state listener both report through actionCallBack;
        // recognised text becomes the message with success true.
        SpeechManager.getInstance().startSpeech(new SpeechResultListener() {
            @Override
            public void onResult(int itemCount, String result) {
                actionCallBack(result,true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Error codes other than -1, -2, -3 and -5 keep the value -1, so that reply has no
                // "type" field.
                int code = -1;
                if (errorCode == -1) {
                    // For -1 the SDK is also initialised again with the application context before
                    // the error is reported.
                    code = START_SPEECH_STATUS_1003;
                    // 重新初始化语音服务
                    SpeechSdk.init(BankFinancingApplication.getContext(), "YOUR_APP_ID", "YOUR_APP_SECRET");
                }
                if (errorCode == -2 || errorCode == -3 || errorCode == -5) {
                    code = START_SPEECH_STATUS_1002;
                }
                actionCallBack(errorMsg,false,code);
            }
        }, new SpeechStateListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                actionCallBack(errorMsg,false);
            }

            @Override
            public void onSuccess(int errorCode, String errorMsg) {
                actionCallBack(errorMsg,true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                actionCallBack(errorMsg,false);
            }
        });
    }

    /**
     * A type of -1 means no "type" key is written; the two-argument overload passes -1.
     */
    private void actionCallBack(String message,boolean success,int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", success);
            jsonObject.put("message", message);
            if (type != -1){
                jsonObject.put("type", type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onActionCallBack(jsonObject);
    }
    /**
     * Used by the state listener and successful results, which carry no type.
     */
    private void actionCallBack(String message,boolean success){
        actionCallBack(message,success,-1);
    }

}
