/*
 * Runs a search screen that shows saved history first, then queries a search endpoint as the user
 * types. It also lets a result be added to or removed from the user's self-select list. initData
 * sets up the RecyclerView and its adapter, and initView subscribes to three streams held in one
 * SubscriptionList: stored history, debounced text changes, and RxBus events of type ThsEvent.
 * Each text change cancels the previous request by the activity's simple class name before sending
 * a new one. onDestroy clears every subscription.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.storage.SearchHistoryStore;
import com.valdavel.dit.fund.ths.adapter.ThsSearchAdapter;
import com.valdavel.dit.fund.ths.bean.ThsSearchBean;
import com.valdavel.dit.fund.ths.event.ThsEvent;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.fund.ths.utils.ThsFundApi;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.PageNameUtils;
import com.valdavel.dit.utils.ToastUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

public class ThsSearchAc extends BaseActivity {
    private static final String TAG = "ThsSearchAc";
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.recyclerView)
    RecyclerView xRecyclerView;
    @Bind(R.id.tv_noData)
    TextView tvNoData;

    private ThsSearchAdapter searchAdapter;
    /**
     * Holds every Rx subscription made in initView so that onDestroy can unsubscribe them all in
     * one call.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_search);
    }

    @Override
    protected boolean initData() {
        LogUtils.e(TAG, "initData");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchAdapter = new ThsSearchAdapter();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setAdapter(searchAdapter);
        return false;
    }

    @Override
    protected void initView() {
        LogUtils.e(TAG, "initView");
        // History is loaded on the io scheduler and delivered on the main thread, where the
        // adapter can be changed.
        subscriptions.add(SearchHistoryStore.loadHistory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ThsSearchBean>>() {
            @Override
            public void call(List<ThsSearchBean> searchBeanList) {
                handleHistory(searchBeanList);
            }

            private void handleHistory(List<ThsSearchBean> searchBeanList) {
                // An empty history leaves the adapter untouched. A history of 4 entries becomes 5
                // rows once the marker is appended.
                if (CollectionUtils.size(searchBeanList) > 0) {
                    LogUtils.e(TAG, "history data-size->" + searchBeanList.size());
                    searchBeanList.add(new ThsSearchBean(1));//ps-末尾追加一条标记数据
                    searchAdapter.setData(searchBeanList);
                } else {
                    LogUtils.e(TAG, "history data--> null");
                }
            }
        }));
        // debounce waits until 500 ms pass without a new change, so typing a, ab and abc quickly
        // yields a single search for abc.
        subscriptions.add(RxTextView.textChanges(etSearch)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        return charSequence.toString();
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        handleSearch(s);
                    }

                    private void handleSearch(String s) {
                        LogUtils.e(TAG, "serach-->" + s);
                        // Cancelling by the simple class name drops the earlier request before a
                        // new one starts. This is the same string requestSearch passes to
                        // RequestFactory.create.
                        ApiClient.getInstance().cancel(ThsSearchAc.this.getClass().getSimpleName());
                        // The cleaned text decides the branch, so input that PageNameUtils.clean
                        // reduces to empty hides the clear icon and the no-data text instead of
                        // searching.
                        s = PageNameUtils.clean(s);
                        if (TextUtils.isEmpty(s)) {//text的值被清空
                            ViewUtils.hide(ivSearchClear);
                            ViewUtils.hide(tvNoData);
                        } else {
                            ViewUtils.show(ivSearchClear);
                            search(s);
                        }
                    }
                }));
        subscriptions.add(RxBus.toObservable(ThsEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ThsEvent>() {
            @Override
            public void call(ThsEvent event) {
                handleEvent(event);
            }

            private void handleEvent(ThsEvent event) {
                // Only events with code 10 are handled; their data is cast to ThsSearchBean, and
                // their extra picks removal or addition.
                if (event.code == 10) {
                    ThsSearchBean bean = (ThsSearchBean) event.data;
                    toggleSelfSelect(bean, event.extra);
                }
            }
        }));
    }

    /**
     * A changeType of "-" removes the fund by code and name; any other value, including null, adds
     * it.
     */
    private void toggleSelfSelect(ThsSearchBean bean, String changeType) {
        String fundCode = bean.getCode();
        String fundName = bean.getName();
        if (TextUtils.equals("-", changeType)) {
            ThsFundApi.removeSelfSelect(fundCode, fundName,
                    new ThsFundApi.FundDetailCallback<Boolean>() {
                        @Override
                        public void onSuccess(final Boolean aBoolean) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    // A false result shows the retry toast rather than the success
                                    // message.
                                    if (aBoolean) {
                                        ToastUtils.show("已取消自选");
                                    } else {
                                        ToastUtils.show("操作失败，请重试");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String errorStr) {
                            ToastUtils.show(errorStr);
                        }
                    });
        } else {
            ThsFundApi.addSelfSelect(fundCode, fundName,
                    new ThsFundApi.FundDetailCallback<Boolean>() {
                        @Override
                        public void onSuccess(final Boolean aBoolean) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (aBoolean) {
                                        ToastUtils.show("已加入自选");
                                    } else {
                                        ToastUtils.show("操作失败，请重试");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String errorStr) {
                            ToastUtils.show(errorStr);
                        }
                    });
        }
    }


    private void search(String keyword) {
        requestSearch(keyword);
    }

    private void requestSearch(final String keyword) {
        // Sends the keyword with limit 15. The request is built with the activity's simple class
        // name, so handleSearch can cancel it on the next keystroke.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("search", keyword);
        params.put("limit", "15");
        Request request = RequestFactory.create(ThsApiUrls.SEARCH
                , params, getClass().getSimpleName());
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The response is handed to handleCodeAndGetData, and the ResponseCallback methods
                // below cover each outcome it reports.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Clearing first means the list holds only this keyword's results. An
                        // empty parse shows the no-data text; otherwise the results go to the
                        // adapter together with the keyword.
                        List<ThsSearchBean> searchBeens = JSON.parseArray(data, ThsSearchBean.class);
                        searchAdapter.clear();
                        if (CollectionUtils.isEmpty(searchBeens)) {
                            ViewUtils.show(tvNoData);
                        } else {
                            ViewUtils.hide(tvNoData);
                            searchAdapter.setDataAndKeyword(searchBeens, keyword);
                        }
                    }

                    @Override
                    public void onNullData() {
                        searchAdapter.clear();
                        ViewUtils.show(tvNoData);
                    }

                    // An error code is shown the same way as an empty result: a cleared list and
                    // the no-data text.
                    @Override
                    public void onErrorCode(String code, String desc) {
                        onNullData();
                    }
                });
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick({R.id.tv_cancel, R.id.iv_search_clear,})
    public void onViewClicked(View view) {
        // Cancel closes the screen. Clear empties the field and the results, and the emptied text
        // then reaches handleSearch after the debounce, hiding the clear icon.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_search_clear:
                etSearch.setText("");
                searchAdapter.clear();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes all three streams, so no further history, text or bus events reach
        // this destroyed activity; the list is then dropped.
        subscriptions.clear();
        subscriptions = null;
    }

    /**
     * Opens the search screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ThsSearchAc.class);
        context.startActivity(intent);
    }
}
