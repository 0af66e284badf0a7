/*
 * Shows a paged list of finance notices, ten per page, for the card number saved under CARDNUM in
 * ConfigCenter. Pull to refresh resets to page 1, and pull up asks for the next page. Each JSON
 * response is parsed on an IO thread and delivered on the main thread. Page 1 replaces the list,
 * and later pages are added to its end. The field pageNum is the shared state. The loading
 * listener raises it, and failures, error codes and empty pages lower it. showSuccess and showMsgs
 * read it when they run to choose between the refresh and load-more paths. Opening the screen also
 * saves FinanceRound as false and posts a NotifycationBean of 5.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.bean.NotifycationBean;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.adapter.JrMsgAdapter;
import com.valdavel.dit.finance.puhui.bean.JrMsgBean;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * 金融消息通知列表
 */

public class NoticeSysAc extends BaseActivity {

    @BindView(R.id.top)
    TopbarLayout top;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;

    private JrMsgAdapter adapter;
    /**
     * Holds the parse subscriptions so that onDestroy can cancel them, and a result then cannot
     * reach the list after the activity is gone.
     */
    private SubscriptionList mSubscriptionList = new SubscriptionList();
    /**
     * One-based page index. Page 1 replaces the list, and any higher page is appended.
     */
    private int pageNum = 1;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ac_ph_noticesys);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        adapter = new JrMsgAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setVisiableFootView();
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setNoMoreLimit();
        top.setTopbarOptListener(new TopbarLayout.TopbarOptListener() {
            @Override
            public void onBackOpt() {
                finish();
            }
        });
        // The first page is loaded as soon as the views are ready.
        pageNum = 1;
        getData(pageNum);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Turns load more back on, because noMoreLoading switches it off once the last
                // page is reached.
                xRecyclerView.setLoadingMoreEnabled(true);
                pageNum = 1;
                getData(pageNum);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request. noMoreLoading steps it back if that
                // page comes back empty, and a failed request or an error code steps it back too.
                pageNum++;
                getData(pageNum);
            }
        });
        // Runs on every opening: FinanceRound is stored as false, and subscribers to
        // NotifycationBean receive a bean built with 5.
        ConfigCenter.getInstance().saveConfig(new ConfigBean("FinanceRound", false));
        EventBus.post(new NotifycationBean(5), NotifycationBean.class);
    }

    /**
     * The pageNum parameter hides the field, so the callbacks below name NoticeSysAc.this.pageNum
     * to change the shared value.
     */
    private void getData(int pageNum) {
        // A TreeMap keeps the request parameters in key order: cardNum, pageNum, pageSize.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", "10");
        map.put("cardNum", ConfigCenter.getInstance().getConfig("CARDNUM").getValue());
        Request request = RequestBuilder.build("/2.4/finance/hfive/getFinanceMsgPushs", map, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs enqueue callbacks off the main thread, which is why showSuccess and
                // the rollback are posted.
                handleFailure(e);
                showSuccess();
                // The page was not loaded, so the next pull up asks for it again. This runs after
                // showSuccess, which reads pageNum to end the load-more indicator.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (NoticeSysAc.this.pageNum > 1) {
                            NoticeSysAc.this.pageNum--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The refresh or load-more indicator ends before the body is parsed, so it stops
                // even when the data turns out empty.
                showSuccess();
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // An empty body is treated as the end of the list, the same as a null data
                        // result.
                        if (TextUtils.isEmpty(data)) {
                            noMoreLoading();
                        } else {
                            doParserJson(data);
                        }
                    }

                    @Override
                    public void onNullData() {
                        noMoreLoading();
                    }

                    @Override
                    public void onErrorCode(String errorCode, String message) {
                        // An error code rolls the page back like a failure does, but leaves load
                        // more enabled so the user can try again.
                        if (NoticeSysAc.this.pageNum > 1) {
                            NoticeSysAc.this.pageNum--;
                        }
                    }
                });
            }
        });
    }

    /**
     * Any parse exception is printed and null is emitted instead, so bad JSON reaches showMsgs as
     * null and onError stays unused.
     */
    private void doParserJson(final String data) {
        Observable<List<JrMsgBean>> observable = Observable.create(new Observable.OnSubscribe<List<JrMsgBean>>() {
            @Override
            public void call(Subscriber<? super List<JrMsgBean>> subscriber) {
                List<JrMsgBean> msgs = null;
                try {
                    msgs = JSON.parseArray(data, JrMsgBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(msgs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mSubscriptionList.add(observable.subscribe(new Subscriber<List<JrMsgBean>>() {
            @Override
            public void onNext(List<JrMsgBean> data) {
                showMsgs(data);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    private void showMsgs(List<JrMsgBean> data) {
        // The page is compared when the result arrives on the main thread. For example, if page 3
        // comes back empty, noMoreLoading moves pageNum back to 2 and stops further loading.
        if (pageNum == 1) {
            adapter.setData(data);
        } else {
            if (ListUtils.isNotEmpty(data)) {
                adapter.addData(data);
            } else {
                noMoreLoading();
            }
        }
    }

    private void noMoreLoading() {
        // Unlike the failure path, this has no lower bound. An empty first page leaves pageNum at
        // 0 until the next refresh sets it to 1.
        --pageNum;
        xRecyclerView.setLoadingMoreEnabled(false);
    }

    private void showSuccess() {
        // Posted so the indicator changes on the main thread. pageNum is read when the runnable
        // runs, not when it is posted.
        post(new Runnable() {
            @Override
            public void run() {
                // Skips the call if the bound view field has already been cleared.
                if (xRecyclerView != null) {
                    if (pageNum == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending parse results after the base class has handled destruction.
        mSubscriptionList.unsubscribe();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
