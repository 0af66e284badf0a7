package com.valdavel.dit.privilegednumber.ui;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.privilegednumber.data.PrivilegeMessage;

/**
 * The privilege numbers' messages, opened from the home page's "more" menu; opened with one
 * message (a privileged number's home), it shows that message: its account, title and time.
 */
public class PrivilegeCodeMsgActivity extends SimplePageActivity {
    static final String EXTRA_MESSAGE = "message";

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivilegeCodeMsgActivity.class));
    }

    public static void start(Context context, PrivilegeMessage message) {
        context.startActivity(new Intent(context, PrivilegeCodeMsgActivity.class)
                .putExtra(EXTRA_MESSAGE, JSON.toJSONString(message)));
    }

    @Override
    protected String pageTitle() {
        return "特权号";
    }

    @Override
    protected String pageText() {
        PrivilegeMessage message = JSON.parseObject(getIntent().getStringExtra(EXTRA_MESSAGE), PrivilegeMessage.class);
        return message == null ? null : message.accountName + "\n" + message.title + "\n" + message.time;
    }
}
