package com.valdavel.dit.finance.own.auth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.bean.OwnAuthUserInfo;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.auth.bean.AuthFinishEvent;
import com.valdavel.dit.finance.puhui.auth.bean.StepEvent;
import com.valdavel.dit.finance.puhui.auth.bean.ZmEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;

/**
 * The own line's credit application, the counterpart of SuperAuthAc: step 0 the identity
 * (OwnIdentityFragment), whose face check (ZmEvent, the credit service's face SDK) leads to step 1,
 * the details and repayment card (OwnAuthUserInfoFragment); its StepEvent(2) ends the application
 * (AuthFinishEvent: the credit home shows it under review, and this screen closes).
 */
public class OwnSuperAuthAc extends BaseActivity implements TopbarLayout.OnTopbarOptListener {
    /** The step after the last fragment: the application is submitted. */
    static final int STEP_DONE = 2;

    private int curPos = 0;
    private FragmentManager fragmentManager;
    private final Map<Integer, BaseFragment> map = new HashMap<>();
    private final SubscriptionList subscriptionList = new SubscriptionList();

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ac_auth_super);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().show(getCurFragment()).commit();
    }

    private BaseFragment getCurFragment() {
        BaseFragment fragment = map.get(curPos);
        if (fragment == null) {
            fragment = curPos == 0 ? new OwnIdentityFragment() : new OwnAuthUserInfoFragment();
            fragmentManager.beginTransaction().add(R.id.container, fragment).commit();
            map.put(curPos, fragment);
        }
        return fragment;
    }

    @Override
    protected boolean initData() {
        getInitData();
        return false;
    }

    /** What the credit service knows of the applicant fills the identity step. */
    private void getInitData() {
        TreeMap<String, String> data = new TreeMap<>();
        data.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());
        Request request = RequestBuilder.build(OwnFinanceApi.fetchUserFinance, data, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        BaseFragment identity = map.get(0);
                        if (identity != null && identity.getView() != null) {
                            ((OwnIdentityFragment) identity).setAuthUserInfo(JSON.parseObject(data, OwnAuthUserInfo.class));
                        }
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                    }
                });
            }
        });
    }

    private void switchFragment() {
        post(new Runnable() {
            @Override
            public void run() {
                BaseFragment fragment = getCurFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (BaseFragment baseFragment : map.values()) {
                    transaction.hide(baseFragment);
                }
                transaction.show(fragment).commit();
            }
        });
    }

    @Override
    protected void initView() {
        // The face check is the credit service's SDK (not part of this app): its request moves the
        // application on to the details.
        subscriptionList.add(EventBus.toObservable(ZmEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(zmEvent -> {
                    curPos = 1;
                    switchFragment();
                }));
        subscriptionList.add(EventBus.toObservable(StepEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stepEvent -> {
                    if (stepEvent.pos >= STEP_DONE) {
                        EventBus.post(new AuthFinishEvent(), AuthFinishEvent.class);
                    } else {
                        curPos = stepEvent.pos;
                        switchFragment();
                    }
                }));
        subscriptionList.add(EventBus.toObservable(AuthFinishEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authFinishEvent -> finish()));
        ((TopbarLayout) findViewById(R.id.topBar)).setTopbarOptListener(this);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void launcherPage(Context context) {
        context.startActivity(new Intent(context, OwnSuperAuthAc.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOption();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back closes the area picker first, then goes a step back; on the first step it closes. */
    private void backOption() {
        if (curPos == 0) {
            finish();
        } else if (!((OwnAuthUserInfoFragment) getCurFragment()).closeAnyDialog()) {
            --curPos;
            switchFragment();
        }
    }

    @Override
    public void onBackOpt() {
        backOption();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionList.clear();
    }
}
