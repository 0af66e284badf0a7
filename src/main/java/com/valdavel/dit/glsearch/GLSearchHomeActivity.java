package com.valdavel.dit.glsearch;

import com.valdavel.dit.base.SimplePageActivity;

/** The search page that the home's "more" menu opens. */
public class GLSearchHomeActivity extends SimplePageActivity {
    @Override
    protected String pageTitle() {
        return "搜索";
    }
}
