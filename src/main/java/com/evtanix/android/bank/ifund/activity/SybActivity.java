/*
 * Routes to a Syb page from the "process" Intent extra: the fund list opens through
 * WebViewLauncher, the new introduction and home pages are shown as fragments in the content
 * container, and any other value leaves the layout empty.
 */
package com.evtanix.android.bank.ifund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.android.bank.R;
import com.evtanix.android.fundtrade.fragment.NewSybIntroductionFragment;
import com.evtanix.android.fundtrade.fragment.SybFragment;

import unnamed.WebViewLauncher;

/**
 * 根据 process 参数跳转到对应页面
 * */
public class SybActivity extends BaseActivity {

    private String mProcess;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ifund_activity_syb_layout);
        Intent intent = getIntent();
        if(intent != null){
            mProcess = intent.getStringExtra("process");
        }
        if ("process_syb_fund_list_fragment".equals(mProcess)) {
            WebViewLauncher.launchPage(this);
        } else if ("process_new_syb_introduction_fragment".equals(mProcess)) {
            gotoNewSybIntroductionFragment();
        }else if("process_syb_home".equals(mProcess)){
            gotoSybHomePage();
        }
    }

    private void gotoNewSybIntroductionFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        NewSybIntroductionFragment fragment = new NewSybIntroductionFragment();
        // Uses add rather than replace, so the introduction fragment is placed on top of whatever
        // the container already holds instead of removing it.
        ft.add(R.id.content, fragment);
        ft.commit();
    }

    private void gotoSybHomePage(){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SybFragment fragment = new SybFragment();
        // Here replace removes any fragment already in the container before the home fragment is
        // shown.
        ft.replace(R.id.content,fragment);
        ft.commit();
    }

}
