/*
 * Shows a paged list of fan orders under a header that carries two totals passed in through the
 * intent. initData sets up the recycler view, adds the header and requests page 1. initView's
 * refresh and load-more listeners then move pageNum and call loadFansOrders. Its OkHttp callback
 * replaces the adapter's rows for page 1 and appends them for later pages. Every outcome handler
 * except a cancelled failure and the empty onSuccessCode calls completeLoading, so the matching
 * indicator stops. pageNum is shared state: load-more raises it before the request, and a failed
 * request lowers it again.
 */
package com.valdavel.dit.activities.spokesman;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.FansOrderAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.FansOrder;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ThreadUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class FansOrderActivity extends BaseActivity {
    /**
     * Intent extra keys for the two totals; initData reads them as strings and setupHeader shows
     * them.
     */
    public static final String PRAISE_TOTAL_KEY = "praisetotal";
    public static final String FANS_TOTAL_KEY = "fanstotal";
    private FansOrderAdapter fansOrderAdapter;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    /**
     * Page last requested, starting at 1; the loading listener and the request callbacks both
     * change it.
     */
    private int pageNum = 1;
    private String praiseTotal;
    private String fansTotal;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_fansorder);
    }

    @Override
    protected boolean initData() {
        // getStringExtra yields null for a missing key, and that null is passed straight to the
        // header's TextView.
        praiseTotal = getIntent().getStringExtra(PRAISE_TOTAL_KEY);
        fansTotal = getIntent().getStringExtra(FANS_TOTAL_KEY);
        pageNum = 1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        fansOrderAdapter = new FansOrderAdapter(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(fansOrderAdapter);
        setupHeader();
        pageNum = 1;
        // Loads the first page, so the result goes through the page == 1 branches: it replaces any
        // adapter rows and ends the refresh indicator.
        loadFansOrders(pageNum);
        return false;
    }

    /**
     * Requests one page of fan orders with a single pageNum parameter and handles the reply on the
     * OkHttp callback thread. page decides whether rows replace the list (1) or are appended (>1),
     * and which indicator completeLoading stops.
     */
    private void loadFansOrders(final int page) {
        //获取粉丝订单列表
        TreeMap<String, String> params = new TreeMap<>();
        params.put("pageNum", page + "");
        Request request = RequestFactory.buildRequest(ApiClient.BASE_URL + "/1.2/distribution/fansOrderList", params, getClass().getSimpleName());
        Call call = ApiClient.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A failure whose message is exactly "Canceled" is only logged: there is no error
                // handling, no indicator reset and no page rollback.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                } else {
                    handleFailure(e);
                    completeLoading(page);
                    // The page was not loaded, so the next pull up asks for it again.
                    if (page > 1) {
                        pageNum--;
                    }
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.logWithTag("fansorder", data);
                        try {
                            final JSONObject jsonObject = new JSONObject(data);
                            // org.json reads the list field as a string and fastjson maps it onto
                            // FansOrder; any parse error lands in the catch below.
                            final List<FansOrder> mFansOrders = JSON.parseArray(jsonObject.optString("list"), FansOrder.class);
                            // For a null or empty page, page 1 clears the adapter with
                            // setData(null), while later pages keep their rows; for example, a
                            // pull-up that returns nothing leaves the earlier rows in place.
                            if (mFansOrders == null || mFansOrders.size() == 0) {
                                if (page == 1) {
                                    fansOrderAdapter.setData(null);
                                }
                                completeLoading(page);
                                return;
                            }

                            if (page == 1) {
                                fansOrderAdapter.setData(mFansOrders);
                            } else {
                                fansOrderAdapter.addData(mFansOrders);
                            }

                        } catch (Exception e) {
                            // Parse errors are only printed; control falls through to
                            // completeLoading, so the indicator still stops.
                            e.printStackTrace();
                        }
                        completeLoading(page);
                    }

                    @Override
                    public void onNullData() {
                        if (page == 1) {
                            fansOrderAdapter.setData(null);
                        }
                        completeLoading(page);
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // An error code only stops the indicator and leaves the adapter's rows
                        // unchanged.
                        completeLoading(page);
                    }
                });
            }
        });
    }

    /**
     * Inflates the header layout, fills its two TextViews with the totals and adds it to the
     * recycler view. It reads praiseTotal and fansTotal, so it has to run after initData sets
     * them.
     */
    private void setupHeader() {
        View headerView = View.inflate(this, R.layout.fansorder_header, null);
        TextView praiseTotalTV = (TextView) headerView.findViewById(R.id.praisetotal);
        TextView fansTotalTV = (TextView) headerView.findViewById(R.id.fanstotal);
        praiseTotalTV.setText(praiseTotal);
        fansTotalTV.setText(fansTotal);
        xRecyclerView.addHeaderView(headerView);
    }

    /**
     * Stops the refresh indicator for page 1, or the load-more indicator for any other page. The
     * update is posted through ThreadUtils.runOnUiThread because the callers are OkHttp callbacks.
     * The null check skips it once unbind has cleared xRecyclerView.
     */
    private void completeLoading(final int page) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    if (page == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Pull-down resets to page 1 and pull-up moves to the next page. For example, from pageNum
        // 2 a pull-up requests 3, and if that fails onFailure puts pageNum back to 2.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadFansOrders(pageNum);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and stepped back when it fails.
                pageNum++;
                loadFansOrders(pageNum);
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            value = true;
            goBack();
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    private void goBack() {
        finish();
    }
}
