/*
 * Error panel shown when data fails to load, with a "加载失败 点击重试" prompt. A tap on the text or
 * anywhere on the panel asks the registered IntroduceView to request the data again and hides the
 * panel. With no listener set, taps do nothing. It takes part in InitializableModule, but its
 * initModule is empty.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import org.json.JSONObject;

import unnamed.IntroduceView;
import unnamed.InitializableModule;

/**
 * 数据加载错误页
 */
public class DataErrorLayout extends LinearLayout implements InitializableModule, View.OnClickListener {

    private int minHeight = 48;
    
    /**
     * 重试文本
     */
    private TextView errorText;
    
    /**
     * 重试监听
     */
    private IntroduceView retryListener;

    public DataErrorLayout(Context context) {
        super(context);
    }
    
    public DataErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public DataErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        errorText = (TextView) findViewById(R.id.notice_load_net_data_error);
        // Html.fromHtml colours only the "点击重试" part of the text.
        errorText.setText(Html.fromHtml("加载失败 <font color='#5ab3ff'>点击重试</font>"));
        errorText.setOnClickListener(this);
        // Both the text and the whole panel share the same click handler, so a tap anywhere
        // triggers a retry.
        setOnClickListener(this);
        initLayoutParams();
    }
    
    private void initLayoutParams() {
        
        // Replaces any layout params from the XML with match-parent in both directions once
        // inflation finishes.
        setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
    
    
    
    @Override
    public void initModule(JSONObject jsonObject, String tabTitle) {
    }

    @Override
    public void onClick(View v) {
        
        if (null != retryListener) {
            // The retry request is made first and the panel then hides itself; the code never
            // shows it again.
            if ((v == errorText) || (v == this)) {
                retryListener.onRequestData();
                setVisibility(View.GONE);
            }
        }
    }

    public void setDataErrorOnClickInterface(IntroduceView retryListener) {
        this.retryListener = retryListener;
    }

}
