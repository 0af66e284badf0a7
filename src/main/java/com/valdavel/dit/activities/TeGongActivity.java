package com.valdavel.dit.activities;

import com.valdavel.dit.base.SimplePageActivity;

/** The member's privileges (the home entries' "Privilege"). */
public class TeGongActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "特权";
    }
}
