package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The plane ticket's rules for changing and refunding. */
public class RemarkRuleActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "退改签规则";
    }

    @Override
    protected String pageText() {
        return "起飞前可按航空公司规定办理退票、改期，手续费以航空公司规定为准。";
    }
}
