/* Stand-in for the Xiaomi push SDK's command result (see PushMessageReceiver). */
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {
    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private String reason;

    static MiPushCommandMessage from(Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = intent.getStringExtra("command");
        ArrayList<String> arguments = intent.getStringArrayListExtra("arguments");
        message.commandArguments = arguments == null ? new ArrayList<String>() : arguments;
        message.resultCode = intent.getLongExtra("resultCode", -1);
        message.reason = intent.getStringExtra("reason");
        return message;
    }

    public String getCommand() { return command; }
    public List<String> getCommandArguments() { return commandArguments; }
    public long getResultCode() { return resultCode; }
    public String getReason() { return reason; }

    @Override
    public String toString() {
        return "MiPushCommandMessage{command=" + command + ", resultCode=" + resultCode + ", arguments=" + commandArguments + "}";
    }
}
