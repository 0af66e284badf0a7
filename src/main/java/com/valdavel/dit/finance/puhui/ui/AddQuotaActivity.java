/*
 * Shows the user's quota as formatted text and a progress gauge in a list header, with a list of
 * FinStage items from the asclimit endpoint below it. initView builds the list and header, then
 * takes the quota from the launching intent or, if it is absent, fetches it from the server; both
 * paths end in refreshProgress. It also subscribes to AddQuotaEvent on the EventBus, so each such
 * event reloads the stage list, and onDestroy unsubscribes. Requests go through RequestBuilder and
 * HttpCancelManager, and replies are split into callback cases by handleCodeAndGetData.
 */
package com.valdavel.dit.finance.puhui.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.basiclibrary.base.BaseActivity;
import com.valdavel.basiclibrary.base.EventBus;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.puhui.adapter.AddQuotaAdapter;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.finance.puhui.bean.AddQuotaEvent;
import com.valdavel.dit.finance.puhui.bean.FinStage;
import com.valdavel.dit.finance.puhui.bean.QuotaBean;
import com.valdavel.dit.finance.puhui.widget.FinanceProgressView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddQuotaActivity extends BaseActivity {

    @BindView(R.id.activity_add_quota)
    RelativeLayout activityAddQuota;
    @BindView(R.id.iv_chat_back)
    ImageView      ivChatBack;
    @BindView(R.id.tv_title)
    TextView       tvTitle;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.rv)
    XRecyclerView  rv;

    /**
     * The quota text and the gauge live in the list header and are assigned in initView;
     * refreshProgress writes to them, so it needs them to be set first.
     */
    private TextView                 mTvQuota;
    /**
     * EventBus subscription created in initView and released in onDestroy.
     */
    private Subscription             mSubscribe;
    /**
     * Stage list most recently parsed from the server, the same list handed to the adapter.
     */
    private List<FinStage>           mFinStages;
    private FinanceProgressView      mProgressView;
    private AddQuotaAdapter addQuotaAdapter;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_add_quota);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        addQuotaAdapter = new AddQuotaAdapter(this);
        //初始化RecycleView
        rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        rv.setAdapter(addQuotaAdapter);
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        // Inflating with rv as parent but attachToRoot false gives the header the list's layout
        // params without attaching it; addHeaderView then adds it to the list.
        View view = LayoutInflater.from(this).inflate(R.layout.add_quota_head, rv, false);
        rv.addHeaderView(view);
        // Both header views are looked up before the quota branch below, because refreshProgress
        // writes to them.
        mProgressView = (FinanceProgressView) view.findViewById(R.id.financeProgressView);
        mTvQuota = (TextView) view.findViewById(R.id.tv_quota);
        // -1 is the default for an absent extra, so a caller passing exactly -1 also triggers the
        // fetch; any other value skips the network call.
        double quota = getIntent().getDoubleExtra("quota", -1);
        if (quota != -1) {
            refreshProgress(quota);
        } else {
            initQuota();
        }

        // observeOn delivers events on the main thread, and each AddQuotaEvent re-runs
        // initAddQuota.
        mSubscribe = EventBus.toObservable(AddQuotaEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onAddQuotaEvent((AddQuotaEvent) o);
                    }

                    public void onAddQuotaEvent(AddQuotaEvent addQuotaEvent) {
                       initAddQuota();
                    }
                });
        // Loads the stage list once at start, whether or not any event arrives.
        initAddQuota();
    }

    /**
     * 初始化可添加的金额
     */
    private void initAddQuota() {
        TreeMap<String, String> params = new TreeMap<>();
        String simpleName = getClass().getSimpleName();
        String url = "/2.4/finance/hfive/asclimit";
        Request request = RequestBuilder.build(url, params, simpleName);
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
                    public void onSuccessGetData(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Expects a JSON object whose finStages field holds an array.
                            // Malformed JSON or a missing field throws JSONException, which is
                            // only printed and leaves the adapter's earlier data in place.
                            mFinStages = JSON.parseArray(jsonObject.getString("finStages"), FinStage.class);
                            addQuotaAdapter.setData(mFinStages);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                        // Error codes are passed to AmountManager together with this activity.
                        AmountManager.handleErrorCode(AddQuotaActivity.this,code);
                    }
                });
            }
        });
    }

    /**
     * 刷新进度
     */
    private void refreshProgress(double accountAmountMax) {
        // The gauge takes the amount in units of 10000, so a quota of 25000 is formatted as text
        // by AmountFormatter and passed to the gauge as 2.5.
        mTvQuota.setText(AmountFormatter.format(AmountFormatter.DEFAULT_FORMAT,accountAmountMax));
        mProgressView.setmCurrentValue(accountAmountMax/10000);
    }

    private void initQuota() {
        String simpleName = getClass().getSimpleName();
        String url = "/2.4/finance/hfive/getQuotaAvailableCSevenDRefund";
        // This endpoint is called with an empty parameter map.
        Request request = RequestBuilder.build(url, new TreeMap<String, String>(), simpleName);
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
                    public void onSuccessGetData(String result) {
                        // The result is parsed as a QuotaBean, and its quota goes through the same
                        // refresh as a value from the intent.
                        QuotaBean quotaBean = JSON.parseObject(result, QuotaBean.class);
                        refreshProgress(quotaBean.getQuota());
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onErrorCode(String code, String result) {
                    }

                });

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }


    @OnClick(R.id.rely_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops later AddQuotaEvents from reaching this destroyed activity and
        // triggering requests for it.
        if (mSubscribe != null){
            mSubscribe.unsubscribe();
        }
    }
}
