/*
 * Deprecated list activity with no behaviour. onCreateView and initView do nothing, onClick
 * ignores every click, and initData and isCountFragment both return false.
 */
package com.valdavel.photoalbum.ui.activities;

import android.view.View;

import com.valdavel.basiclibrary.base.BaseActivity;

@Deprecated
public class CharacterListActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreateView() {

    }

    @Override
    protected boolean initData() {
        return false;
    }


    @Override
    protected void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
