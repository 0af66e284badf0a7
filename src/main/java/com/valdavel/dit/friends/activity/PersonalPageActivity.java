package com.valdavel.dit.friends.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** A user's page in the friends circle, by the user's id, titled with their name. */
public class PersonalPageActivity extends SimplePageActivity {
    static final String EXTRA_USER_ID = "userId";
    static final String EXTRA_NAME = "name";

    public static void start(Context context, String userId, String name) {
        context.startActivity(new Intent(context, PersonalPageActivity.class).putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_NAME, name));
    }

    @Override
    protected String pageTitle() {
        String name = getIntent().getStringExtra(EXTRA_NAME);
        return name == null || name.isEmpty() ? "个人主页" : name;
    }
}
