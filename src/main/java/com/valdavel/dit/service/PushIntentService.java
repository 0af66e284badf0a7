package com.valdavel.dit.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.valdavel.dit.activities.LoadingActivity;
import com.valdavel.dit.application.NotifycationManager;
import com.valdavel.dit.prefs.PreferenceUtils;

import org.json.JSONObject;

/**
 * Receives the push SDK's client id and messages: the id is kept in the store ("push_client_id"),
 * a message's payload ({"title", "content"}) is shown as a notification that opens the app.
 */
public class PushIntentService extends IntentService {
    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_PAYLOAD = "payload";

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
        if (!TextUtils.isEmpty(clientId)) {
            PreferenceUtils.put("push_client_id", clientId);
        }
        String payload = intent.getStringExtra(EXTRA_PAYLOAD);
        if (!TextUtils.isEmpty(payload)) {
            try {
                JSONObject message = new JSONObject(payload);
                NotifycationManager.getInstance(this).show(message.optString("title"), message.optString("content"),
                        new Intent(this, LoadingActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
