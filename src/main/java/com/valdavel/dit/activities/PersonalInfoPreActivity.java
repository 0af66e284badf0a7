package com.valdavel.dit.activities;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.base.SimplePageActivity;

/** The user's profile. */
public class PersonalInfoPreActivity extends SimplePageActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalInfoPreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String pageTitle() {
        return "个人信息";
    }
}
