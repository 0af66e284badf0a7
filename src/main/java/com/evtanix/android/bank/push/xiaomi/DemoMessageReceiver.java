/*
 * Receives Mi Push callbacks and records the last reported registration id, topic, alias, account
 * and accept-time window in instance fields. A clicked notification opens IFundTabActivity in a
 * new task and forwards the message's action extra. A successful register command also hands the
 * registration id to PushRegIdHandler and saves it in preferences, unless the saved push status is
 * 1001.
 */
package com.evtanix.android.bank.push.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.android.bank.ifund.activity.IFundTabActivity;
import com.evtanix.fund.file.IfundSPConfig;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.DynamicLoadHelper;
import unnamed.PushRegIdHandler;

public class DemoMessageReceiver extends PushMessageReceiver {
    /**
     * These fields are only written in this class; mRegId is also passed on right after the
     * register result sets it.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private static final String ACTION = "action";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("com.evtanix.android.bank", "onReceivePassThroughMessage is called. " + message.toString());
        // The topic takes precedence; the alias is recorded only when the message has no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // The action reaches the opened activity as logo_activity_action; an empty or missing
        // action is not forwarded.
        String action = message.getExtra().get(ACTION);
        Intent intent = new Intent(context, IFundTabActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("logo_activity_action", action);
        }
        DynamicLoadHelper.startActivity(context, intent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {}

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list gives null rather than throwing, so the branches below
        // may store null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 marks success; any other code leaves every field unchanged.
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
                String pushStatus = IfundSPConfig.getString("sp_hexin_new", "sp_key_push_status");
                // When the stored status equals 1001, the id is kept only in mRegId and is neither
                // passed on nor saved.
                if (!"1001".equals(pushStatus)) {
                    PushRegIdHandler.handleRegId(context, mRegId);
                    IfundSPConfig.saveString(context, "sp_key_push_regid", mRegId, "sp_hexin_new");
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, the start and the end of the window.
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Only records the id; passing it on and saving it happen in onCommandResult.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }
    }

}
