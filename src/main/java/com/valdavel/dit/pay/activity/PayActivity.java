/*
 * Runs a payment with no layout of its own. It reads JSON pay parameters and a channel from the
 * launching intent, passes them to PayManager.pay, and waits for a PayResultConverter event on
 * EventBus. The first event delivered puts the status and message into the result intent and
 * finishes the activity. The subscription is made before pay starts, and onDestroy cancels every
 * subscription still active.
 */
package com.valdavel.dit.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.dit.pay.util.PayManager;
import com.valdavel.dit.pay.bean.PayResultConverter;

import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 支付Activity
 */
public class PayActivity extends BaseActivity {
    public static final String TAG = "PayActivity";
    //支付参数
    public static final String EXTRA_PAY_PARAMETERS = "PAY_PARAMETERS";
    //支付渠道
    public static final String EXTRA_PAY_CHANNEL = "PAY_CHANNEL";


    private String payParameters;
    private String payChannel;


    /**
     * Collects each subscription so onDestroy can cancel them all.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent handling runs in onCreate, so payment starts as soon as the activity is created.
        handleIntent();
    }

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
    protected boolean isCountFragment() {
        return false;
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // With no intent, the activity closes without subscribing or starting a payment.
        if (intent == null) {
            finish();
            return;
        }

        // Subscribing first means the listener already exists when PayManager.pay begins.
        subscribePayResult();

        payParameters = intent.getStringExtra(EXTRA_PAY_PARAMETERS);
        payChannel = intent.getStringExtra(EXTRA_PAY_CHANNEL);
        JSONObject jsonObject = JSON.parseObject(payParameters);
        PayManager.pay(this,jsonObject, payChannel);
    }

    private void subscribePayResult() {
        // observeOn moves delivery to the main thread, where setResult and finish are called.
        subscriptions.add(EventBus.toObservable(PayResultConverter.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayResultConverter>() {
                               @Override
                               public void call(PayResultConverter payResultConverter) {
                                   onPayResult(payResultConverter);
                               }

                               public void onPayResult(PayResultConverter payResultConverter) {
                                   Intent intent = new Intent();
                                   Bundle bundle = new Bundle();
                                   // The caller always receives RESULT_OK. The outcome travels in
                                   // pay_result, with the message in error_msg.
                                   bundle.putString("pay_result", payResultConverter.getResultStatus());
                                   bundle.putString("error_msg", payResultConverter.getMsg());
                                   intent.putExtras(bundle);
                                   setResult(RESULT_OK, intent);
                                   finish();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onPayError(throwable);
                            }

                            public void onPayError(Throwable throwable) {
                            }
                        }
                )
        );
    }

    @Override
    protected void onDestroy() {
        //取消订阅事件
        try {
            // Only subscriptions that are still active are cancelled; the list is then emptied.
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            subscriptions.clear();
        } catch (Exception e) {
            // Any exception is printed and caught, so super.onDestroy still runs.
            e.printStackTrace();
        }
        super.onDestroy();

    }
}
