/*
 * Shows the user's quota in a header progress view above a list of account applications. The quota
 * comes from the launching intent, or, when the intent has none, from AmountManager.fetchQuota and
 * a separate HTTP request. The list is loaded once at startup and again whenever an AddQuotaEvent
 * arrives on the app's EventBus, and that subscription is released in onDestroy. The static
 * lanchePage methods decide whether the screen opens at all.
 */
package com.valdavel.dit.finance.own.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.valdavel.basiclibrary.http.HttpClientManager;
import com.valdavel.basiclibrary.http.RequestBuilder;
import com.valdavel.basiclibrary.utils.AmountFormatter;
import com.valdavel.dit.R;
import com.valdavel.dit.finance.own.adapter.OwnAddQuotaAdapter;
import com.valdavel.dit.finance.own.bean.OwnFinStage;
import com.valdavel.dit.finance.own.bean.OwnQuotaBean;
import com.valdavel.dit.finance.own.constant.OwnFinanceApi;
import com.valdavel.dit.finance.puhui.manager.AmountManager;
import com.valdavel.dit.finance.puhui.bean.AddQuotaEvent;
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
import rx.schedulers.Schedulers;

/**
 * 添加额度
 */

public class OwnAddQuotaActivity extends BaseActivity {
    @BindView(R.id.iv_chat_back)
    ImageView ivChatBack;
    @BindView(R.id.rely_back)
    RelativeLayout relyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.rv)
    XRecyclerView rv;
    @BindView(R.id.activity_add_quota)
    RelativeLayout activityAddQuota;
    /**
     * Receives the parsed stages list each time initAddQuota succeeds.
     */
    private OwnAddQuotaAdapter addQuotaAdapter;
    /**
     * Lives in the header view, not in the activity layout; it is looked up once in initView.
     */
    private FinanceProgressView mProgressView;
    private Subscription mSubscribe;
    private TextView mTvQuota;
    private List<OwnFinStage> mFinStages;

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
        addQuotaAdapter = new OwnAddQuotaAdapter(this);
        // The list is static here: pull-to-refresh and load-more are off, and refreshing happens
        // only through initAddQuota.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        rv.setAdapter(addQuotaAdapter);
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        // Inflated with rv as parent but not attached, so its layout params resolve; addHeaderView
        // then places it above the items.
        View view = LayoutInflater.from(this).inflate(R.layout.add_quota_head, rv, false);
        rv.addHeaderView(view);
        mProgressView = view.findViewById(R.id.financeProgressView);
        mTvQuota = view.findViewById(R.id.tv_quota);
        // -1 is the missing-extra default. The overload of lanchePage without a quota reaches
        // initQuota, and so does any caller passing exactly -1.
        double quota = getIntent().getDoubleExtra("quota", -1);
        if (quota != -1) {
            refreshProgress(quota);
        } else {
            initQuota();
        }

        // Observed on the main thread so the handler runs there. Every AddQuotaEvent triggers a
        // fresh initAddQuota request.
        mSubscribe = EventBus.toObservable(AddQuotaEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleEvent((AddQuotaEvent) o);
            }

            public void handleEvent(AddQuotaEvent addQuotaEvent) {
                initAddQuota();
            }
        });


        // Initial load of the list; later reloads come only from the event subscription.
        initAddQuota();
    }

    /**
     * Sends an empty parameter map and reads the stages field of the returned data as a JSON array
     * of OwnFinStage with fastjson. getString throws when stages is absent, so the list then keeps
     * its previous contents.
     */
    private void initAddQuota() {
        TreeMap<String, String> map = new TreeMap<>();
        Request request = RequestBuilder.build(OwnFinanceApi.CONSUMER_FETCHACCOUNTAPPLIES, map, getClass().getSimpleName());
        HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                OwnAddQuotaActivity.this.handleFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                OwnAddQuotaActivity.this.handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String stages = object.getString("stages");
                            mFinStages = JSON.parseArray(stages, OwnFinStage.class);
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
                        // Error codes are left to AmountManager.handleError with this activity as
                        // context.
                        AmountManager.handleError(OwnAddQuotaActivity.this, code);
                    }
                });
            }
        });

    }

    /**
     * Shows the formatted amount and feeds the progress view in units of 10,000. For example, a
     * quota of 25000 sets the current value to 2.5.
     */
    private void refreshProgress(double quota) {
        mTvQuota.setText(AmountFormatter.format(AmountFormatter.DEFAULT_FORMAT, quota));
        double v = quota / 10000;
        mProgressView.setmCurrentValue(v);

    }

    /**
     * Two independent sources update the same header: the AmountManager stream, using
     * overdraftLimit, and the HTTP call below, using QuotaBean.quota. Whichever finishes last
     * decides what is shown.
     */
    private void initQuota() {
        AmountManager.fetchQuota(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                refresh((OwnQuotaBean) o);
            }

            public void refresh(final OwnQuotaBean bean) {
                // A null bean leaves the header unchanged.
                if (bean != null) {
                    refreshProgress(bean.getOverdraftLimit());
                }
            }
        });


        TreeMap<String, String> map = new TreeMap<>();
        Request request = RequestBuilder.build("/2.4/finance/hfive/getQuotaAvailableCSevenDRefund", map, getClass().getSimpleName());
        HttpClientManager.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                OwnAddQuotaActivity.this.handleFailure(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                OwnAddQuotaActivity.this.handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {

                    }

                    @Override
                    public void onSuccessGetData(String json) {
                        QuotaBean bean = JSON.parseObject(json, QuotaBean.class);
                        refreshProgress(bean.getQuota());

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
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
        }
    }

    /**
     * Opens nothing when AmountManager.isCompleted holds. It opens the setup flow instead of this
     * screen when needsSetup holds. Otherwise it starts the screen with the given quota, so no
     * fetch is needed.
     */
    public static void lanchePage(Context context, double quota) {
        if (AmountManager.isCompleted(context)) {
            return;
        }
        if (AmountManager.needsSetup("")) {
            AmountManager.openSetup(context);
            return;
        }
        Intent intent = new Intent(context, OwnAddQuotaActivity.class);
        intent.putExtra("quota", quota);
        context.startActivity(intent);
    }

    /**
     * Same checks as the other overload, but without the quota extra, so the screen fetches the
     * quota itself.
     */
    public static void lanchePage(Context context) {
        if (AmountManager.isCompleted(context)) {
            return;
        }
        if (AmountManager.needsSetup("")) {
            AmountManager.openSetup(context);
            return;
        }
        Intent intent = new Intent(context, OwnAddQuotaActivity.class);

        context.startActivity(intent);
    }
}
