/*
 * Shows the repayment breakdown for one repayment record in a vertical list. The record id arrives
 * as the "id" intent extra, which lancherPage sets and initData reads into a field. initView then
 * configures the list and calls getData, which posts that id as repayId to the detail endpoint and
 * hands the parsed items to the adapter. The back area closes the screen, and the protocol label
 * opens an agreement page in WebViewActivity. The companion binding class fills and clears the
 * view fields and routes both clicks to onClick.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.dit.R;
import com.valdavel.dit.activities.WebViewActivity;
import com.valdavel.dit.adapters.ListDividerDecoration;
import com.valdavel.dit.finance.own.adapter.OwnRepaymentDetailAdapter;
import com.valdavel.dit.finance.own.bean.OwnRepaymentDetailInfo;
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

/**
 * 类描述：还款日历详情
 */
public class OwnRepaymentDetailAc extends BaseActivity {
    /**
     * Repayment record id, read from the "id" extra in initData and sent as repayId by getData; it
     * stays null if the extra is absent.
     */
    private String                  id;
    @BindView(R.id.iv_chat_back)
    ImageView                       ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout                  relyBack;
    @BindView(R.id.tv_title)
    TextView                        tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout                  titleBar;
    @BindView(R.id.tv_protocol)
    TextView                        tvProtocol;
    @BindView(R.id.rv)
    XRecyclerView                   rv;
    private OwnRepaymentDetailAdapter repaymentDetailAdapter;
    private String mPhOrderId;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_repayment_detail);
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    protected boolean initData() {
        Intent intent = getIntent();
        // Reads the same key that lancherPage writes, so screens opened through lancherPage always
        // carry the id.
        id = intent.getStringExtra("id");
        return false;
    }

    /**
     * Fetches the detail list once, asynchronously: the request carries only repayId, and the
     * result reaches the adapter through BaseActivity's response handling. Nothing here clears the
     * list or shows an error on failure.
     */
    private void getData() {
        TreeMap<String, String> map = new TreeMap();
        map.put("repayId", id);
        // Tagging with the activity's simple class name gives every request from this screen the
        // same tag in HttpCancelManager.
        Request request = RequestBuilder.buildWithTag(OwnFinanceApi.CONSUMER_PERIODREPAYDETAIL, map,getClass().getSimpleName());
        HttpCancelManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // handleCodeAndGetData decides which callback runs. Only a successful response
                // with data changes the list; null data and error codes leave it as it was.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The payload is an object whose "items" field holds the array. If
                            // that field is missing, getString throws JSONException, and the catch
                            // below leaves the adapter untouched.
                            List<OwnRepaymentDetailInfo> infos = JSON.parseArray(jsonObject.getString("items"), OwnRepaymentDetailInfo.class);
                            repaymentDetailAdapter.setData(infos);
                            if (infos != null&&infos.size()>0){
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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


    @Override
    protected void initView() {
        // The adapter must exist before getData runs, because the response callback calls setData
        // on it.
        repaymentDetailAdapter = new OwnRepaymentDetailAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        rv.setRefreshProgressStyle(3);
        rv.setLoadingMoreProgressStyle(23);
        rv.setAdapter(repaymentDetailAdapter);
        // Pull-to-refresh and load-more are both switched off. The listener below only clears
        // their indicators and never fetches data.
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        rv.setHasFixedSize(true);
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh does not refetch. It just ends the indicator after a 2000 ms delay, as
                // onLoadMore does.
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
        // The only fetch happens here, after the list and adapter are wired.
        getData();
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
        }
    }

    private void startProtocolAc() {
        // Opens the direct-debit authorization page at a fixed API constant, with a fixed title.
        WebViewActivity.launch(this, OwnFinanceApi.WEITUOHUAKOUSHOUQUANSHU,"委托划扣授权书");
    }


    private void onloadFinish() {
        // rv becomes null when the bindings are unbound, and the delayed runnables above can still
        // run after that, so the check avoids a NullPointerException.
        if (rv != null) {
            rv.refreshComplete();
            rv.loadMoreComplete();
        }
    }

    /**
     * Entry point for other screens: it puts the record id under "id", the key initData expects.
     */
    public  static void lancherPage(Context context,String id){
        Intent intent=new Intent(context,OwnRepaymentDetailAc.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
}
