package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The page for reporting a moment (extras nickName, content, essey_id, comefrom). */
public class ReportActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "举报";
    }
}
