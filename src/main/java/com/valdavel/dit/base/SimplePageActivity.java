package com.valdavel.dit.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdavel.dit.R;

import java.util.ArrayList;

/**
 * A screen on the plain page layout: a title bar (its back key closes the screen) over the
 * page's content frame (fl_content). The screens that the code opens but whose content the first
 * commit does not hold show their title on it.
 */
public abstract class SimplePageActivity extends BaseActivity {
    /** The title shown in the bar. */
    protected abstract String pageTitle();

    /** The text shown on the page under the bar, none by default. */
    protected String pageText() {
        return null;
    }

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_simple_page);
        ((TextView) findViewById(R.id.tv_title)).setText(pageTitle());
        if (pageText() != null) {
            TextView text = new TextView(this);
            text.setId(R.id.tv_page_text);
            text.setGravity(android.view.Gravity.CENTER);
            text.setPadding(0, 48, 0, 0);
            text.setText(pageText());
            ((android.view.ViewGroup) findViewById(R.id.fl_content)).addView(text);
        }
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    /** Shows a list of text rows on the page (simple_page_list); a tap on a row goes to onPick. */
    protected ArrayAdapter<String> showList(AdapterView.OnItemClickListener onPick) {
        ListView list = (ListView) View.inflate(this, R.layout.simple_page_list, (ViewGroup) findViewById(R.id.fl_content))
                .findViewById(R.id.lv_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(onPick);
        return adapter;
    }

    @Override
    protected boolean initData() {
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
