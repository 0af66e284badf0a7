/*
 * Loads finance notices for the stored card number into an XRecyclerView, ten per request, and
 * shows an empty-data layout when page 1 holds nothing. initView builds the list and requests page
 * 1, and the refresh and load-more listeners set the shared pageNum before each getData call.
 * getData's HTTP callbacks end the indicators through showSuccess and pass a non-empty body to
 * doParserJson. doParserJson parses on an IO thread and fills the adapter on the main thread.
 * Failures, error codes and empty pages step pageNum back by one.
 */
package com.valdavel.dit.finance.own.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.widget.LinearLayout;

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
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.widgets.TopbarLayout;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.adapter.OwnJrMsgAdapter;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.bean.JrMsgBean;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.SubscriptionList;
import rx.schedulers.Schedulers;

/**
 * Shows finance notices ten at a time. Pull-to-refresh reloads page 1 and load-more asks for the
 * next page. pageNum holds the page most recently requested, stepped back when it fails.
 */
public class OwnNoticeSysAc extends BaseActivity {



    @BindView(R.id.top)
    TopbarLayout top;
    @BindView(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.ll_null_data)
    LinearLayout mLlNull;

    /**
     * Holds each parse subscription made by doParserJson; onDestroy unsubscribes them so a parse
     * that finishes late does not reach the list.
     */
    private SubscriptionList mSubscriptionList = new SubscriptionList();
    private OwnJrMsgAdapter adapter;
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
        adapter = new OwnJrMsgAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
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
        // Page 1 is requested once the adapter is attached, so the first result has an adapter to
        // fill.
        pageNum = 1;
        getData(pageNum);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Turns load-more back on after noMoreLoading turned it off for an empty page;
                // without this, a list that once reached its end could not page again after a
                // refresh.
                xRecyclerView.setLoadingMoreEnabled(true);
                pageNum = 1;
                getData(pageNum);
            }

            @Override
            public void onLoadMore() {
                // Example: with page 2 shown, pageNum becomes 3 and page 3 is requested; a
                // failure, error code or empty reply brings it back to 2.
                pageNum += 1;
                getData(pageNum);
            }
        });

        // Each time the screen opens, stores FinanceRound as false in ConfigCenter and posts a
        // NotifycationBean with code 5 to EventBus subscribers.
        ConfigCenter.getInstance().saveConfig(new ConfigBean("FinanceRound", false));
        EventBus.post(new NotifycationBean(5), NotifycationBean.class);
    }

    private void getData(int page) {
        // The page goes as a string with a fixed size of 10 and the CARDNUM value read on each
        // call; the TreeMap hands RequestBuilder the keys sorted by name.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pageNum", "" + page);
        map.put("pageSize", "10");
        map.put("cardNum", ConfigCenter.getInstance().getConfig("CARDNUM").getValue());
        Request request = RequestBuilder.build(OwnFinanceApi.CONSUMER_GETFINANCEMSGPUSHS, map, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
                showSuccess();
                // The page was not loaded, so the next pull up asks for it again. This runs after
                // showSuccess, which reads pageNum to end the load-more indicator.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Stops the running indicator before the body is examined, so it ends on data,
                // error code and empty reply alike.
                showSuccess();
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String result) {
                        // An empty body means there is nothing more: noMoreLoading steps pageNum
                        // back and disables load-more.
                        if (TextUtils.isEmpty(result)) {
                            noMoreLoading();
                        } else {
                            doParserJson(result);
                        }
                    }

                    @Override
                    public void onNullData() {
                        noMoreLoading();
                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                        // An error code leaves the page unloaded, so pageNum returns to the page
                        // before it; it is never taken below 1 here.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
            }
        });
    }

    private void doParserJson(final String result) {
        // Parsing runs on an RxJava IO scheduler and the result arrives on the Android main
        // thread, where the adapter and views can be changed.
        Observable observable = Observable.create(new Observable.OnSubscribe<List<JrMsgBean>>() {
            @Override
            public void call(Subscriber<? super List<JrMsgBean>> subscriber) {
                // A parse failure is only logged and msgList stays null; null is still emitted, so
                // showMsgList runs with it.
                List<JrMsgBean> msgList = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    msgList = JSON.parseArray(jsonObject.getString("list"), JrMsgBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(msgList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mSubscriptionList.add(observable.subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                List<JrMsgBean> jrMsgList = (List<JrMsgBean>) o;
                showMsgList(jrMsgList);
            }

            private void showMsgList(List<JrMsgBean> jrMsgList) {
                // pageNum is read when the result arrives. Page 1 replaces the data and toggles
                // the empty layout; later pages append, and an empty later page ends paging.
                if (pageNum == 1) {
                    adapter.setData(jrMsgList);
                    if (ListUtils.isEmpty(jrMsgList)) {
                        ViewUtils.visible(mLlNull);
                    } else {
                        ViewUtils.gone(mLlNull);
                    }
                } else {
                    if (ListUtils.isNotEmpty(jrMsgList)) {
                        adapter.addData(jrMsgList);
                    } else {
                        noMoreLoading();
                    }
                }
            }
        }));
    }

    private void noMoreLoading() {
        // no more data
        pageNum -= 1;
        xRecyclerView.setLoadingMoreEnabled(false);
    }

    private void showSuccess() {
        // Deferred through post and null-checked because unbind sets xRecyclerView to null. The
        // indicator is chosen from pageNum when the Runnable runs: 1 ends the refresh, any other
        // value ends load-more.
        post(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    if (pageNum == 1)
                        xRecyclerView.refreshComplete();
                    else
                        xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptionList.unsubscribe();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }
}
