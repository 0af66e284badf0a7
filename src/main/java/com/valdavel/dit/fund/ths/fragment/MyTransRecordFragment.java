/*
 * Loads transaction records from the server and lists them, switching between a data view and an
 * empty view. initData reads fragmentType; initView attaches a MyTransRecordAdapter and starts
 * loadRecords, which maps the type to an operateStatus filter, sends the request through ApiClient
 * and feeds the parsed recordList to the adapter. The host must be a MyTransRecordActivity that
 * also acts as BaseActivity.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.activity.MyTransRecordActivity;
import com.valdavel.dit.fund.ths.adapter.MyTransRecordAdapter;
import com.valdavel.dit.fund.ths.bean.TransRecord;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.fund.ths.utils.FundNavigator;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

/**
 * 交易记录
 */
public class MyTransRecordFragment extends ThsFundDetailBaseFragment {
    @Bind(R.id.rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_empty)
    View mEmptyView;
    @Bind(R.id.ll_data)
    View mDataView;

    MyTransRecordAdapter adapter;

    /**
     * Read from the "fragmentType" argument; it picks the operateStatus filter and also varies the
     * request's third argument.
     */
    private int fragmentType;
    /**
     * Last parsed record list; replaced on each successful response.
     */
    List<TransRecord> records;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_trans_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires an arguments bundle; a missing key yields 0, which maps to an empty
        // operateStatus.
        fragmentType = getArguments().getInt("fragmentType");
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyTransRecordAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, since the response handler calls adapter.setRecords.
        loadRecords();
    }

    /**
     * Maps fragmentType to the operateStatus value: 2 gives "0", 3 gives "2", 4 gives "5", 5 gives
     * "4", and 1 or any other value gives an empty string. For example type 4 sends
     * operateStatus=5.
     */
    private String operateStatusParam() {
        String operateStatusParam = "";
        switch (fragmentType) {
            case 1:
                operateStatusParam = "";
                break;
            case 2:
                operateStatusParam = "0";
                break;
            case 3:
                operateStatusParam = "2";
                break;
            case 4:
                operateStatusParam = "5";
                break;
            case 5:
                operateStatusParam = "4";
                break;
            default:
                operateStatusParam = "";
                break;
        }
        return operateStatusParam;
    }

    private void loadRecords() {
        // TreeMap keeps the parameters ordered by key: key, operateStatus, thsUserId.
        TreeMap<String, String> extraParams = new TreeMap<>();
        extraParams.put("operateStatus", operateStatusParam());
        // The casts throw ClassCastException unless the hosting context is a
        // MyTransRecordActivity.
        extraParams.put("thsUserId", FundNavigator.getThsUserId((MyTransRecordActivity) context));
        extraParams.put("key", FundNavigator.getKey((MyTransRecordActivity) context));
        // Third argument joins the class's simple name and the type, e.g. MyTransRecordFragment3
        // for type 3.
        Request request = RequestFactory.create(ThsApiUrls.TRANS_RECORD, extraParams, getClass().getSimpleName() + fragmentType);
        ApiClient.getInstance().newCall(request).enqueue(new Callback() {
            // Network failures are passed to the host BaseActivity's handleFailure.
            @Override
            public void onFailure(Request request, IOException e) {
                ((BaseActivity) context).handleFailure(e);
            }

            // The host activity checks the response code and calls back into the handler below;
            // only onSuccessGetData changes the screen.
            @Override
            public void onResponse(Response response) throws IOException {
                ((BaseActivity) context).handleCodeAndGetData(response, new BaseActivity.ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // Expects data to be a JSON object whose recordList field holds an array
                        // of TransRecord objects.
                        String recordList = JSON.parseObject(data).getString("recordList");
                        records = JSON.parseArray(recordList, TransRecord.class);
                        // Records go to the adapter and the data view is shown; with no records
                        // the data view is hidden and the empty view shown instead.
                        if (CollectionUtils.isNotEmpty(records)) {
                            adapter.setRecords(records);
                            ViewUtils.hide(mEmptyView);
                            ViewUtils.show(mDataView);
                        } else {
                            ViewUtils.hide(mDataView);
                            ViewUtils.show(mEmptyView);
                        }
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String errorMsg, String code) {
                    }
                });
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }
}
