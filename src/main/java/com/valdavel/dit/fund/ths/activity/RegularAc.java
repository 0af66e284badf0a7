/*
 * Shows a pull-to-refresh list of ThsRegularBean entries fetched from REGULAR_LIST. initData sets
 * up the XRecyclerView and adapter, then calls loadData. initView makes pull-to-refresh reset
 * pageNum to 1 and reload, and makes the question row open ThsSchoolAc. loadData requests page
 * pageNum with ten items per page, parses the JSON array and either replaces or extends the
 * adapter's rows. finishRefresh then ends the list's loading indicator whether the request
 * succeeded or failed.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.adapter.RegularAdapter;
import com.valdavel.dit.fund.ths.bean.ThsRegularBean;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * 功能模块：定投
 */
public class RegularAc extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.rely_question)
    RelativeLayout  relyQuestion;


    /**
     * One-based page to request. Page 1 replaces the list and any higher page appends to it; the
     * value also selects which completion call finishRefresh makes.
     */
    private int pageNum=1;
    private RegularAdapter adapter;
    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_regular);
    }

    @Override
    protected boolean initData() {
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        adapter = new RegularAdapter();
        xRecyclerView.setLayoutManager(gridLayoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        // With loading more turned off, pull-to-refresh is the only user action that triggers
        // loadData.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);
        loadData();
        return false;
    }

    @Override
    protected void initView() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before loading so the result replaces the rows instead of being appended.
                pageNum = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        relyQuestion.setOnClickListener(this);

    }
    private void loadData() {
        // For the first page the request carries pageNum="1" and pageSize="10", keyed in sorted
        // order by the TreeMap and tagged "RegularAc".
        TreeMap<String,String > params = new TreeMap<>();
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize","10");
        Request request = RequestFactory.createRequest(ThsApiUrls.REGULAR_LIST,params,getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handleFailure(e);
                // Ending the refresh on failure keeps the pull-to-refresh spinner from staying
                // visible.
                finishRefresh();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // handleCodeAndGetData dispatches to one of these callbacks; only onSuccessGetData
                // changes anything here.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String result) {
                        List<ThsRegularBean> banners = JSON.parseArray(result, ThsRegularBean.class);
                        // A list of size 0 leaves the adapter untouched, so a refresh that returns
                        // nothing keeps the old rows.
                        if (CollectionUtils.size(banners)> 0) {
                            if (pageNum == 1) {
                                adapter.setBeans(banners);
                            }else {
                                adapter.addBeans(banners);
                            }
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errorCode, String message) {

                    }

                });
                // Runs after handleCodeAndGetData returns, whichever callback it chose.
                finishRefresh();

            }
        });
    }

    private void finishRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // The null check covers the view being cleared by unbind when the response arrives
                // after the screen is gone.
                if (xRecyclerView != null) {
                    if (pageNum == 1) {
                        xRecyclerView.refreshComplete();
                    }else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });

    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    public static void start(Context context){
        Intent  intent = new Intent(context,RegularAc.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The fast-double-click check stops a quick double tap from opening ThsSchoolAc twice.
        if (!ViewUtils.isFastDoubleClick()) {
            ThsSchoolAc.start(this);
        }
    }
}
