/*
 * Lists past bills and is opened from OwnBillFragment's month row. initView sets up a vertical
 * list and its adapter, then makes one request for bill groups. The success callback flattens
 * every group's bills into one list for the adapter and shows an empty placeholder when no groups
 * or no bills come back. Null data and error codes change nothing on screen. The back control
 * finishes the activity.
 */
package com.valdavel.dit.finance.own.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.basiclibrary.utils.ListUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.adapter.OwnBillListAdapter;
import com.valdavel.dit.finance.own.bean.BillListRequest;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class OwnBillListAc extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    private OwnBillListAdapter mAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.own_ac_bill_list);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new OwnBillListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // The request is sent after the adapter is attached, so the success callback can hand data
        // straight to mAdapter.
        initBillList();
    }

    private void initBillList() {
        TreeMap<String, String> params = new TreeMap<>();
        Request request = RequestBuilder.build(OwnFinanceApi.CONSUMER_LISTCONSUMERBILLVOS, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures go to the shared failure handling inherited from BaseActivity.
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
                        // Each parsed element is a group that holds its own bills; an empty parse
                        // result takes the placeholder branch below.
                        List<BillListRequest> list = JSON.parseArray(data, BillListRequest.class);
                        if (!ListUtils.isEmpty(list)) {
                            // Bills are concatenated in group order. For example, groups holding 2
                            // and 3 bills give 5 rows, starting with the first group's first bill.
                            ArrayList beanList = new ArrayList<>();
                            for (BillListRequest billListBean : list) {
                                beanList.addAll(billListBean.getBills());
                            }
                            // If there are groups but every one has no bills, the adapter gets an
                            // empty list and the placeholder is shown.
                            mAdapter.setData(beanList);
                            if (beanList.isEmpty()) {
                                ViewUtils.hide(mRecyclerView);
                                ViewUtils.show(mLlEmpty);
                            }
                        } else {
                            ViewUtils.hide(mRecyclerView);
                            ViewUtils.show(mLlEmpty);
                        }
                    }

                    // Null data and an error code make no visibility change here, unlike the empty
                    // branches in onSuccessGetData.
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

    /**
     * The back control ends the activity and returns to the previous screen.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        finish();
    }
}
