package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The butler chat. */
public class ChatActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "管家";
    }
}
