/*
 * Shows a paged list fetched from the cashInDetailList endpoint in an XRecyclerView that supports
 * pull to refresh and pull-up load more. initView builds the list and requests page 1. Refresh
 * resets pageIndex to 1, and load more raises it before calling loadList. loadList asks for page
 * pageIndex with 10 rows per page. A page-1 answer replaces the adapter's rows and other pages are
 * appended, with the empty view toggled to match. pageIndex is the shared state: finishLoading
 * reads it to pick which spinner to stop, and failures step it back so the missed page is asked
 * for again.
 */
package com.valdavel.dit.activities.spokesman;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.beans.FanPraise;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianListActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_null_data)
    LinearLayout llNullData;

    /**
     * One-based number of the page last requested. Page 1 means a refresh or the first load. For
     * example, a pull up from 1 sends pageNum 2, and if that call fails pageIndex drops back to 1.
     */
    private int pageIndex = 1;

    /**
     * Created in initView before it is attached to the list. Every response path writes into it,
     * so loadList must not run before initView.
     */
    private TiXianAdapter adapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_ti_xian_list);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    /**
     * Reached through the binder's debouncing listener. Only the back row is handled, and it
     * closes the activity.
     */
    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean initData() {
        return false;
    }

    /**
     * The adapter and layout manager are attached before the loading listener and the first
     * loadList call, so the page-1 response has a list to fill. Because pageIndex starts at 1,
     * that first load ends with refreshComplete.
     */
    @Override
    protected void initView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        adapter = new TiXianAdapter(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);

        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response replace the rows through setData instead
                // of appending them.
                pageIndex = 1;
                loadList();
            }

            @Override
            public void onLoadMore() {
                // The increment happens before the request so loadList asks for the next page. The
                // failure paths undo it.
                pageIndex++;
                loadList();
            }
        });

        loadList();
    }

    private void loadList() {
        // The query has three parts: a fixed status, pageNum taken from pageIndex, and a fixed
        // pageSize of 10. For example, pageIndex 3 sends pageNum "3". A TreeMap keeps the keys in
        // sorted order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("status", "-1");
        params.put("pageNum", pageIndex + "");
        params.put("pageSize", "10");
        Request request = RequestFactory.create(ApiClient.baseUrl + "/1.2/distribution/cashInDetailList", params,
                getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // The spinner is stopped first, so every failure path ends the refresh or
                // load-more indicator. OkHttp calls this on its own thread, so the list is touched
                // on the main thread, as the success path does.
                post(new Runnable() {
                    @Override
                    public void run() {
                        finishLoading();
                        // The page was not loaded, so the next pull up asks for it again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
                // A message of "Canceled" marks a cancelled call. It is only logged and skips
                // handleFailure, but the spinner stop and page rollback posted above still run.
                if ("Canceled".equals(e.getMessage())) {
                    LogUtils.log("xxxxxxxxxxx request isCanceled return");
                    return;
                }
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // handleCodeAndGetData inspects the response and calls one of the callback methods
                // below.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        LogUtils.log("xxxxxx提现列表返回data = " + data);
                        try {
                            // The data is a JSON object whose "list" field holds an array of
                            // FanPraise. getString throws JSONException when that key is absent,
                            // and the catch below prints it.
                            JSONObject object = new JSONObject(data);
                            List<FanPraise> fanPraises = JSON.parseArray(object.getString("list"), FanPraise.class);
                            finishLoading();
                            // The empty view shows only when page 1 comes back null or empty. An
                            // empty later page hides it and keeps the rows already shown.
                            if (pageIndex == 1 && (fanPraises == null || fanPraises.isEmpty())) {
                                llNullData.setVisibility(View.VISIBLE);
                            } else {
                                llNullData.setVisibility(View.GONE);
                            }
                            if (pageIndex == 1) {
                                adapter.setData(fanPraises);
                            } else {
                                adapter.addData(fanPraises);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNullData() {
                        // No data leaves the rows and pageIndex unchanged and only stops the
                        // spinner.
                        finishLoading();
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        finishLoading();
                        // The page was not loaded, so the next pull up asks for it again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks the spinner from pageIndex, so callers must call it before stepping pageIndex back.
     * For example, a failed page 2 stops load more with loadMoreComplete and only then drops to 1.
     * The reverse order would call refreshComplete and leave the load-more indicator running.
     */
    public void finishLoading() {
        if (pageIndex == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }
}
