/*
 * Pages the repayment records for the stored card number into an XRecyclerView, ten per request,
 * with a back button and an empty-data layout. initView builds the list and loads page 1 through
 * initList, and the refresh and load-more listeners set the shared pageNum before each call.
 * initList copies that page and sends the request. Its callbacks either fill the adapter or end
 * the indicators and step pageNum back. Load-more is never turned off on this screen.
 */
package com.valdavel.dit.finance.own.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.config.ConfigCenter;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ViewUtils;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.adapter.OwnRepaymentAdapter;
import com.valdavel.dit.finance.own.bean.OwnRepaymentInfo;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnRepaymentAc extends BaseActivity {
    @BindView(R.id.iv_chat_back)
    ImageView ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.ll_null_data)
    LinearLayout llNullData;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.activity_repayment)
    RelativeLayout activityRepayment;
    private OwnRepaymentAdapter repaymentAdapter;
    /**
     * Shared by the listeners and the HTTP callbacks; initList copies it into page so that later
     * changes do not alter which page a reply belongs to.
     */
    int pageNum = 1;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_repayment);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        repaymentAdapter = new OwnRepaymentAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setRefreshProgressStyle(3);
        rv.setLoadingMoreProgressStyle(23);
        rv.setAdapter(repaymentAdapter);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                initList();
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request and stepped back only when the request fails or gets
                // an error code. An empty page still moves the counter on for the next load-more.
                pageNum = pageNum + 1;
                initList();
            }
        });
        // First load when the screen opens; pageNum is still 1 from its initializer.
        initList();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick({R.id.rely_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rely_back:
                finish();
                break;
        }
    }

    /**
     * Ends both indicators whichever one is running; the null check covers replies that arrive
     * after unbind set rv to null.
     */
    private void onloadFinish() {
        if (rv != null) {
            rv.refreshComplete();
            rv.loadMoreComplete();
        }
    }


    private void initList() {
        // Example: a load-more is sent with pageNum 2, then a refresh sets pageNum to 1 before the
        // reply. page stays 2, so that reply is dropped instead of being appended to page 1's
        // data.
        final int page = pageNum;
        TreeMap<String, String> map = new TreeMap<>();
        // This endpoint takes pageNo rather than pageNum, plus fixed agent, version and client
        // fields alongside the stored CARDNUM.
        map.put("pageNo", page + "");
        map.put("pageSize", "10");
        map.put("agent", "ANDROID");
        map.put("appVersion", "3.1.5");
        map.put("clientIp", "192.168.1.11");
        map.put("cardNum", ConfigCenter.getInstance().getConfig("CARDNUM").getValue());

        Request request = RequestBuilder.build(OwnFinanceApi.CONSUMER_PERIODREPAYLIST, map,getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Indicator and page changes are queued through post; handleFailure is called
                // right after queuing, whether or not the Runnable has run yet.
                post(new Runnable() {
                    @Override
                    public void run() {

                        if (rv != null) {
                            rv.loadMoreComplete();
                            rv.refreshComplete();
                        }
                        // The page was not loaded, so the next pull up asks for it again.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
                handleFailure(e);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String result) {
                        // A load-more that a refresh overtook is dropped.
                        if (page > 1 && page != pageNum) {
                            rv.loadMoreComplete();
                            return;
                        }
                        // A missing or non-string list key leaves msg null. An empty or null msg
                        // only stops the indicators.
                        String msg = null;
                        try {
                            msg = new JSONObject(result).getString("list");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(!TextUtils.isEmpty(msg)){
                            List<OwnRepaymentInfo> list = JSON.parseArray(msg, OwnRepaymentInfo.class);
                            // Branches on the captured page, not pageNum. Page 1 replaces the data
                            // and shows the empty layout when the list is null or empty; any later
                            // page appends and hides that layout.
                            if (page == 1) {
                                    repaymentAdapter.setData(list);
                                    rv.refreshComplete();
                                    if (list == null || list.size() == 0) {
                                        ViewUtils.visible(llNullData);
                                    } else {
                                        ViewUtils.gone(llNullData);
                                    }

                            } else {
                                repaymentAdapter.addData(list);
                                rv.loadMoreComplete();
                                ViewUtils.gone(llNullData);
                            }
                        } else {
                            onloadFinish();
                        }
                    }

                    @Override
                    public void onNullData() {
                        // No data ends both indicators and leaves pageNum where load-more put it.
                        onloadFinish();
                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                        if (rv != null) {
                            rv.loadMoreComplete();
                            rv.refreshComplete();
                        }
                        // An error code means the page was not shown, so a load-more counter goes
                        // back one; page 1 stays 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });

            }
        });
    }
}
