/*
 * Shows the list of banks to choose from. The list is taken from a shared soft-referenced cache,
 * FinanceCache.bankList, when that cache holds at least one entry. Otherwise it is fetched from
 * the bankCardList endpoint, and the parsed list is stored in the cache before being handed to the
 * adapter. The garbage collector may clear a soft reference under memory pressure, so a later
 * visit can find the cache empty and fetch again. The back button just closes the screen.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.ListDivider;
import com.valdavel.dit.finance.puhui.adapter.BankListAdapter;
import com.valdavel.dit.finance.puhui.bean.BankInfo;
import com.valdavel.dit.finance.puhui.cache.FinanceCache;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ChoiceBankActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Receives the bank list through setBanks, either straight from the cache or after a network
     * load.
     */
    private BankListAdapter banksAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_choice_bank);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected void initView() {
        banksAdapter = new BankListAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new ListDivider(this, LinearLayoutManager.VERTICAL));
        rv.setAdapter(banksAdapter);
        initBank();
    }

    private void initBank() {
        // A fetch runs when the reference is null, when its list has been collected, or when the
        // list is empty. For example, a cached list with 0 items gives size 0 < 1, so the banks
        // are requested again.
        if (FinanceCache.bankList == null || FinanceCache.bankList.get() == null || ((ArrayList) FinanceCache.bankList.get()).size() < 1) {
            Request build = RequestBuilder.build("/2.4/finance/hfive/bankCardList", new TreeMap<String, String>(),getClass().getSimpleName());
            HttpCancelManager.getInstance().newCall(build).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp reports a cancelled call with the message "Canceled". Such calls are
                    // only logged and ignored, so cancelling a request does not reach
                    // handleFailure.
                    if ("Canceled".equals(e.getMessage())){
                        LogUtils.print("xxxxxxxxxxx request isCanceled return");
                        return;
                    }else {
                        handleFailure(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {

                        }

                        @Override
                        public void onSuccessGetData(String json) {
                            List<BankInfo> bankInfos = JSON.parseArray(json, BankInfo.class);
                            // Replaces the cache with a new soft reference, so later visits in the
                            // same process can skip the request.
                            FinanceCache.bankList = new SoftReference<>(bankInfos);
                            // The local bankInfos still holds a strong reference here, so get()
                            // cannot return a collected list at this point.
                            banksAdapter.setBanks((ArrayList) FinanceCache.bankList.get());
                        }

                        @Override
                        public void onNullData() {

                        }

                        @Override
                        public void onErrorCode(String errorCode, String errorMsg) {

                        }

                    });

                }
            });
        } else {

            // Cache hit: the adapter is filled at once, with no request.
            banksAdapter.setBanks((ArrayList) FinanceCache.bankList.get());
        }
    }

    @OnClick({R.id.rely_back})
    public void onClick(View view) {
        finish();
    }

}
