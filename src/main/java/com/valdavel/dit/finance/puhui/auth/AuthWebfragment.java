package com.valdavel.dit.finance.puhui.auth;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.BaseFragment;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.auth.bean.AuthApi;
import com.valdavel.dit.finance.puhui.auth.bean.AuthFinishEvent;
import com.valdavel.dit.widegts.WebViewRelayout;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.alibaba.fastjson.JSON;

/**
 * The last step of the partner's credit application: the credit bureau's (Zhima) authorization page
 * for the applicant's name and ID number. When the page goes on to its return address the
 * application is finished ({@link AuthFinishEvent}).
 */
public class AuthWebfragment extends BaseFragment {
    /** The path of the address the authorization page returns to. */
    static final String RETURN_PATH = "/2.4/finance/apply/zmxyReturn";
    private static final String USER_NAME = "userName";
    private static final String IDENTITY_CARD = "identityCard";

    @BindView(R.id.webLayout)
    WebViewRelayout webLayout;

    public static AuthWebfragment newInstance(String userName, String identityCard) {
        AuthWebfragment fragment = new AuthWebfragment();
        Bundle args = new Bundle();
        args.putString(USER_NAME, userName);
        args.putString(IDENTITY_CARD, identityCard);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_auth_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        webLayout.setOnUrlListener(url -> {
            if (url.contains(RETURN_PATH)) {
                EventBus.post(new AuthFinishEvent(), AuthFinishEvent.class);
                return true;
            }
            return false;
        });
        loadData();
    }

    /** Asks the finance service for the authorization page of the applicant and shows it. */
    public void loadData() {
        if (webLayout == null || getArguments() == null) {
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userName", getArguments().getString(USER_NAME));
        params.put("identityCard", getArguments().getString(IDENTITY_CARD));
        params.put("cardNum", ConfigCenter.getInstance().get("CARDNUM").getValue());
        HttpCancelManager.getInstance().newCall(RequestBuilder.build(AuthApi.zmxyAuthorization, params,
                getClass().getSimpleName())).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (getBaseActivity() != null) {
                    getBaseActivity().handleFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (getBaseActivity() == null) {
                    response.close();
                    return;
                }
                getBaseActivity().handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        String url = JSON.parseObject(data).getString("url");
                        if (!TextUtils.isEmpty(url) && webLayout != null) {
                            webLayout.loadUrl(url);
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

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
