/*
 * Shows the finance message list with pull-to-refresh and load-more paging. pageNum is set back to
 * 1 on refresh and increased by one on each load-more, and every change sends a request to the
 * allMsg endpoint for that page. Opening the screen also calls clearRedTip. clearRedTip saves the
 * FinanceRound config flag as false and posts a NotifycationBean event, so other parts of the app
 * listening for that class can react.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventDispatcher;
import com.valdavel.basiclibrary.bean.NotifycationBean;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.dbBeans.ConfigBean;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.adapter.FinanceMsgAdapter;

import java.io.IOException;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FinanceMsgActivity extends BaseActivity {
    @BindView(R.id.xRecyclerView)
    XRecyclerView mXRecyclerView;
    private FinanceMsgAdapter mAdapter;
    /**
     * The page number is 1-based and is sent as a string parameter.
     */
    private int pageNum = 1;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.finance_activity_msg);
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
        mAdapter = new FinanceMsgAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setRefreshProgressStyle(22);
        mXRecyclerView.setLoadingMoreProgressStyle(23);
        mXRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from the first page.
                pageNum = 1;
                initList();
            }

            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page. For example, a refresh followed by two
                // load-mores sends pageNum 1, then 2, then 3.
                pageNum += 1;
                initList();
            }
        });
        clearRedTip();
    }

    private void initList() {
        TreeMap<String,String> map = new TreeMap<>();
        // TreeMap keeps the parameters in key order; the int is turned into text by string
        // concatenation, so page 3 is sent as "3".
        map.put("pageNum", ""+ pageNum);
        Request request = RequestBuilder.build("/2.4/finance/hfive/receive/allMsg", map);
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String json) {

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
    }

    @OnClick({R.id.rely_back})
    public void onClick() {
        finish();
    }

    /**
     * Saves the FinanceRound flag as false through ConfigCenter, then posts a NotifycationBean
     * built with 5 through EventDispatcher to listeners registered for NotifycationBean.
     */
    private void clearRedTip() {
        ConfigCenter.getInstance().save(new ConfigBean("FinanceRound", false));
        EventDispatcher.post(new NotifycationBean(5), NotifycationBean.class);
    }
}
