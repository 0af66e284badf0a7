package com.valdavel.dit.index.activity;

import android.content.Context;
import android.content.Intent;

import com.valdavel.dit.v2.ui.PrivilegeListActivity;

/** The member's privileges: the list of the home's privilege module. */
public class PrivilegeActivity extends PrivilegeListActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivilegeActivity.class);
        context.startActivity(intent);
    }
}
