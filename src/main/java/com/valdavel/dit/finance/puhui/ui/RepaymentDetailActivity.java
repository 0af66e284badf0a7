/*
 * Shows the instalment list for one bill and opens that bill's signed-agreement page. initData
 * reads the id that lancherPage put in the intent. initView then sets up the list and calls
 * getData, which posts the id to the sign-bill detail endpoint, fills the adapter with the parsed
 * FinInsmentsInfo list and records the first item's phOrderId. That order id is the state the
 * agreement link depends on, so startProtocolAc will not open the page until a response has set
 * it.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.dit.base.BaseActivity.ResponseCallback;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.ToastUtil;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.adapters.RecyclerViewDivider;
import com.valdavel.dit.finance.puhui.adapter.RepaymentDetailAdapter;
import com.valdavel.dit.finance.puhui.bean.FinInsmentsInfo;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RepaymentDetailActivity extends BaseActivity {

    /**
     * Bill id from the launching intent, sent as billPayId. It is null if the extra was absent.
     */
    private String id;
    @BindView(R.id.iv_chat_back)
    ImageView ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.rv)
    XRecyclerView rv;
    private RepaymentDetailAdapter repaymentDetailAdapter;
    /**
     * Order id of the first instalment in the latest response. It stays null until a non-empty
     * list arrives, and startProtocolAc checks it before building the link.
     */
    private String mPhOrderId;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_repayment_detail);
    }

    @Override
    protected boolean initData() {
        id = getIntent().getStringExtra("id");
        return false;
    }


    private void getData() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("billPayId", id);

        // The request carries the single billPayId parameter together with the activity's simple
        // class name.
        Request request = RequestBuilder.createRequest("/2.4/finance/hfive/getSignBillPayDetail", map, getClass().getSimpleName());

        // The call is enqueued asynchronously through HttpCancelManager's client, so these
        // callbacks run after initView has returned.
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        // The parsed list goes to the adapter whatever its size. mPhOrderId
                        // changes only when the list has at least one item, and it is taken from
                        // index 0, so with two instalments the second one's order id is ignored.
                        List<FinInsmentsInfo> finInsmentsInfos = JSON.parseArray(data, FinInsmentsInfo.class);
                        repaymentDetailAdapter.setData(finInsmentsInfos);
                        if (finInsmentsInfos != null && finInsmentsInfos.size() > 0) {
                            FinInsmentsInfo finInsmentsInfo = finInsmentsInfos.get(0);
                            mPhOrderId = finInsmentsInfo.getPhOrderId();
                        }
                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String errCode, String errReason) {

                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        repaymentDetailAdapter = new RepaymentDetailAdapter(this);
        // Vertical list with a divider between rows.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL));
        rv.setRefreshProgressStyle(3);
        rv.setLoadingMoreProgressStyle(23);
        rv.setAdapter(repaymentDetailAdapter);
        // Pull-to-refresh and load-more are both switched off, so the listener below runs only if
        // they are enabled; each handler then just ends the indicators after 2000 ms.
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onloadFinish();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onloadFinish();
                    }
                }, 2000);
            }
        });
        // Runs after the adapter is created and attached, because the success callback calls
        // repaymentDetailAdapter.setData.
        getData();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.rely_back, R.id.tv_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rely_back:
                finish();
                break;
            case R.id.tv_protocol:
                startProtocolAc();
                break;
            default:

                break;
        }
    }

    private void startProtocolAc() {
        // Without an order id the link cannot be built. A tap before the response, or after an
        // empty one, therefore only shows a toast.
        if(TextUtils.isEmpty(mPhOrderId)){
            ToastUtil.show("签单协议加载中,请稍候");
            return;
        }
        // The link is BASE_URL plus /fin/protocol.html with the order id as a query parameter; for
        // example, order id 42 gives BASE_URL + "/fin/protocol.html?phOrderId=42".
        WebViewActivity.start(this,HttpCancelManager.BASE_URL + "/fin/protocol.html?phOrderId=" + mPhOrderId,"签单协议");
    }

    private void onloadFinish() {
        // rv can be null if the view binding was unbound before the delayed runnable fires.
        if (rv != null) {
            rv.refreshComplete();
            rv.loadMoreComplete();
        }
    }


    /**
     * Entry point for other screens. It stores the bill id under the "id" extra that initData
     * reads back.
     */
    public static void lancherPage(Context context, String id) {
        Intent intent = new Intent(context, RepaymentDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
