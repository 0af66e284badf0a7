/*
 * Shows a paged list of gold records in an XRecyclerView with pull-to-refresh and load-more.
 * mPageNum holds the page most recently requested: refresh resets it to 1, and load-more
 * increments it before loadSerialList sends it with a page size of 10. Page 1 replaces the adapter
 * data and ends the refresh; later pages are appended and end the load-more. On a network failure
 * or an error code, the page number steps back and both loading indicators stop, so the next
 * load-more asks for the same page again.
 */
package com.valdavel.dit.gold.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.dit.R;
import com.valdavel.dit.gold.adapter.GoldSerialAdapter;
import com.valdavel.dit.gold.bean.GoldSerialBean;
import com.valdavel.dit.gold.constants.GoldApi;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldSerialListActivity extends BaseActivity {
    @BindView(R.id.rv_banner)
    XRecyclerView mRv;
    @BindView(R.id.ll_expand_fee_detail)
    LinearLayout mLlEmpty;


    private GoldSerialAdapter mAdapter;
    /**
     * Starts at 1 and never drops below 1, because the rollbacks only decrement it when it is
     * above 1.
     */
    private int mPageNum = 1;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.gold_ac_serial_list);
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);
        mRv.setItemAnimator(new DefaultItemAnimator());
        mRv.setRefreshProgressStyle(22);
        mRv.setLoadingMoreProgressStyle(23);
        mRv.setArrowImageView(R.mipmap.iconfont_downgrey);
        mRv.setNoMoreLimit();
        mRv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response path replace the data instead of appending to
                // it.
                mPageNum = 1;
                loadSerialList();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request. A failed load has to undo this, which the
                // failure and error paths do.
                mPageNum++;
                loadSerialList();
            }
        });
        mAdapter = new GoldSerialAdapter(this);
        mRv.setAdapter(mAdapter);

        // Initial load of page 1 when the view is first set up.
        loadSerialList();
    }

    private void loadSerialList() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goldType", "1");
        params.put("pageNum", mPageNum + "");
        params.put("pageSize", "10");
        okhttp3.Request request = RequestBuilder.build(GoldApi.GETUSERGOLDSERIALINFO, params, getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The base class handles the failure first. The list state is then
                        // repaired on the UI thread, because OkHttp calls this on a worker thread.
                        handleFailure(e);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // mRv is null after unbind, so a late failure does nothing.
                                if (mRv != null) {
                                    // Roll back the page that failed to load
                                    if (mPageNum > 1) {
                                        mPageNum--;
                                    }
                                    // Both indicators are stopped because this path does not know
                                    // whether a refresh or a load-more was running.
                                    mRv.refreshComplete();
                                    mRv.loadMoreComplete();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        handleCodeAndGetData(response, new ResponseCallback() {
                            @Override
                            public void onSuccessCode() {

                            }

                            @Override
                            public void onSuccessGetData(String data) {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    // The data is an object whose "list" key holds the record
                                    // array. A missing key makes getString throw, which sends
                                    // control to the error path below.
                                    List<GoldSerialBean> tempList = JSON.parseArray(object.getString("list"), GoldSerialBean.class);
                                    // The choice uses mPageNum as it is when the response arrives.
                                    // Page 1 replaces the adapter contents; any later page is
                                    // appended.
                                    if (mPageNum == 1) {
                                        mAdapter.setData(tempList);
                                        mRv.refreshComplete();
                                    } else {
                                        mAdapter.addData(tempList);
                                        mRv.loadMoreComplete();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed body is treated as an error code, so the page
                                    // rollback and the indicator stop happen in one place.
                                    onErrorCode(null, null);
                                }

                            }

                            @Override
                            public void onNullData() {

                            }

                            @Override
                            public void onErrorCode(String code, String msg) {
                                // This repeats the failure rollback. For example, a load-more from
                                // page 2 to 3 that fails returns mPageNum to 2, so the next
                                // load-more requests page 3 again.
                                if (mRv != null) {
                                    if (mPageNum > 1) {
                                        mPageNum--;
                                    }
                                    mRv.refreshComplete();
                                    mRv.loadMoreComplete();
                                }
                            }
                        });
                    }
                });
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, GoldSerialListActivity.class));
    }

    /**
     * The banner tip view acts as a back control and closes this screen.
     */
    @OnClick({R.id.ll_banner_tip})
    public void onViewClicked() {
        finish();
    }
}
