package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.R;
import com.valdavel.dit.base.SimplePageActivity;
import com.valdavel.dit.fragments.MailFragment;

/** The message centre: the user's mails (the home's message icon shows their count). */
public class MsgCenterAc extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, MsgCenterAc.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "消息中心";
    }

    @Override
    protected void initView() {
        getFragmentManager().beginTransaction().add(R.id.fl_content, new MailFragment()).commit();
    }
}
