/*
 * Stops voice recognition on the main thread and reports the outcome to the page as JSON: success
 * true with the result text, or success false with the error message. Unlike StartSpeech, no
 * "type" field is ever sent.
 */
package com.evtanix.android.bank.webjs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.myhexin.mylibrary.SpeechStopListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsEventHandler;
import unnamed.SpeechManager;

public class StopSpeech extends JsEventHandler{
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onEventAction(WebView webView, String name, String params) {
        super.onEventAction(webView, name, params);
        // The stop request is posted to the main looper, like the start request in StartSpeech.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SpeechManager.getInstance().stopSpeech(new SpeechStopListener() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("success", true);
                            jsonObject.put("message", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The page receives only the result string; no other data is added.
                        onActionCallBack(jsonObject);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("success", false);
                            jsonObject.put("message", errorMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // errorCode is dropped, and only errorMsg reaches the page.
                        onActionCallBack(jsonObject);
                    }
                });
            }
        });

    }
}
