/*
 * Shows a list of banks with dividers and reuses a shared list held by a soft reference in
 * PuhuiBankCache. initBank shows the cached list when it holds at least one bank. Otherwise it
 * fetches the list, stores the parsed result in the cache and hands it to the adapter. The garbage
 * collector can clear a soft reference under memory pressure, which sends a later visit back to
 * the network. The close control finishes the activity.
 */
package com.valdavel.dit.finance.own.ui;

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
import com.valdavel.dit.adapters.ListDividerDecoration;
import com.valdavel.dit.finance.own.adapter.OwnBanksAdapter;
import com.valdavel.dit.finance.own.bean.OwnBankInfo;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.cache.PuhuiBankCache;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class OwnChoiceBankActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    private OwnBanksAdapter banksAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_choice_bank);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        banksAdapter = new OwnBanksAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new ListDividerDecoration(OwnChoiceBankActivity.this, LinearLayoutManager.VERTICAL));

        rv.setAdapter(banksAdapter);

        //请求数据
        initBank();
    }


    private void initBank() {
        // A fetch happens in three cases: no reference yet, a reference the collector has cleared,
        // or a cached list with no banks. For example, a cached empty list from an earlier "[]"
        // response is fetched again.
        if (PuhuiBankCache.banks == null || PuhuiBankCache.banks.get() == null || PuhuiBankCache.banks.get().size() < 1) {
            TreeMap<String, String> params = new TreeMap<>();

            Request request = RequestBuilder.build(OwnFinanceApi.fetchBanks, params, getClass().getSimpleName());
            HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // OkHttp reports a cancelled call through onFailure with the message
                    // "Canceled". Such calls are logged and return early, so the shared failure
                    // handling does not run.
                    if ("Canceled".equals(e.getMessage())){
                        LogUtils.log("xxxxxxxxxxx request isCanceled return");
                        return;
                    }
                    handleFailure(e);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    handleCodeAndGetData(response, new ResponseCallback() {
                        @Override
                        public void onSuccessCode() {
                        }

                        @Override
                        public void onSuccessGetData(String data) {

                            // The parsed list is put in the cache before the adapter gets it, so
                            // any code reading PuhuiBankCache.banks afterward sees this list.
                            List<OwnBankInfo> bankList = JSON.parseArray(data, OwnBankInfo.class);
                            // Replaces any earlier reference, including one the collector has
                            // cleared.
                            PuhuiBankCache.banks = new SoftReference<List<OwnBankInfo>>(bankList);

                           // The adapter gets the same list object that the cache holds.
                           banksAdapter.setData((ArrayList<OwnBankInfo>) PuhuiBankCache.banks.get());
                        }

                        // Null data and error codes leave the list empty and the cache unchanged.
                        @Override
                        public void onNullData() {
                        }

                        @Override
                        public void onErrorCode(String code, String msg) {
                        }
                    });
                }
            });

        }else{
            // On a cache hit no request is made, and the list is filled right away.
            banksAdapter.setData((ArrayList<OwnBankInfo>) PuhuiBankCache.banks.get());
        }
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * The close control ends the activity without a selection being returned.
     */
    @OnClick(R.id.close)
    public void onClick(View view) {
        finish();
    }
}
