/*
 * Shows one fund and lets the user either switch to another fund from a dialog or move on to
 * ThsDetailAc with the shown fund code. The fund shown includes its yield, its minimum purchase
 * amount and a mark. start passes the first fund in the "fundCurrent" extra. initData reads that
 * extra and enqueues a request for the fund list, and initView fills the views through bindFund.
 * bindFund is the only place that sets currentFund and fundCode, so the next button uses whichever
 * fund was bound last. fundList is filled only when the list request returns data; until then the
 * switch dialog does not open.
 */
package com.valdavel.dit.fund.ths.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valdavel.dit.R;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.common.utils.CollectionUtils;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.common.widget.TopbarLayout;
import com.valdavel.dit.fund.ths.bean.FundCurrentBean;
import com.valdavel.dit.fund.ths.fragment.ThsSelectDialogFragment;
import com.valdavel.dit.fund.ths.utils.ThsApiUrls;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.http.RequestFactory;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.ToastUtils;
import com.valdavel.dit.utils.StatisticsUtils;
import com.valdavel.dit.v2.widegts.SuperTextView;

import java.io.IOException;
import java.util.List;
import java.util.TreeMap;

public class ThsSelectFundAc extends BaseActivity {
    private static final String TAG = "ThsSelectFundAc";
    @Bind(R.id.topBar)
    TopbarLayout topBar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_level)
    SuperTextView tvLevel;
    @Bind(R.id.tv_mark)
    TextView tvMark;
    @Bind(R.id.tv_start_money)
    SuperTextView tvStartMoney;
    @Bind(R.id.rely_detail)
    RelativeLayout relyDetail;
    @Bind(R.id.tv_next)
    TextView tvNext;
    @Bind(R.id.tv_curLevel)
    SuperTextView tvCurLevel;


    /**
     * Mirrors currentFund's code, set only in bindFund; used both for the next step and as the
     * dialog's preselection.
     */
    private String fundCode;//基金代码
    /**
     * Null until initData reads the extra, then replaced by each bindFund.
     */
    private FundCurrentBean currentFund;
    /**
     * Null until the list request delivers data; showSelectDialog checks its size before use.
     */
    private List<FundCurrentBean> fundList;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.ths_ac_selectfund);
    }

    @Override
    protected boolean initData() {
        LogUtils.e(TAG, "initData");
        // A missing extra leaves currentFund null, and bindFund in initView would then throw on
        // getFundCode.
        currentFund = getIntent().getParcelableExtra("fundCurrent");
        // The request is enqueued, not awaited, so the screen is first drawn from the extra alone
        // and the list arrives later.
        loadFundList();
        return false;
    }

    @Override
    protected void initView() {
        LogUtils.e(TAG, "initView");
        // Relies on currentFund having been read by initData.
        bindFund(currentFund);
        StatisticsUtils.onEvent("THS_FundDetail");
    }


    @Override
    protected boolean isCountFragment() {
        return false;
    }




    @OnClick({R.id.tv_next, R.id.rely_detail})
    public void onViewClicked(View view) {
        // Clicks inside the fast-click window are ignored here too, in addition to the binder's
        // debounce.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_next:
                //跳转交易流程
                ThsDetailAc.start(this,fundCode);
                break;
            case R.id.rely_detail:
                //切换产品
                showSelectDialog();
                break;

        }
    }

    protected void showSelectDialog() {
        // Until fundList holds at least one fund, for example while the request is pending or
        // after it failed, a toast is shown instead of the dialog.
        if (CollectionUtils.size(fundList) > 0) {
            ThsSelectDialogFragment dialog = ThsSelectDialogFragment.newInstance(fundList, fundCode);
            dialog.setListener(new ThsSelectDialogFragment.OnFundSelectedListener() {
                @Override
                public void onFundSelected(FundCurrentBean bean) {
                    LogUtils.e(TAG, bean.toString());
                    // The picked fund goes through bindFund, which replaces currentFund and
                    // fundCode and redraws every field.
                    bindFund(bean);
                }
            });
            dialog.show(getSupportFragmentManager(), "");
        }else{
            ToastUtils.show("数据加载中，请稍后");
        }
    }

    private void bindFund(FundCurrentBean currentFund) {
        this.currentFund = currentFund;
        fundCode = this.currentFund.getFundCode();

        // tvCurLevel and tvLevel receive the same text; the yield is suffixed with "%", so a yield
        // of 2.35 shows as "2.35%".
        tvCurLevel.setSuperText("近7日年化 ",R.color.color_777777_100,currentFund.getYield()+"%");
        tvName.setText(currentFund.getFundName());
        tvLevel.setSuperText("近7日年化 ",R.color.color_777777_100,currentFund.getYield()+"%");
        // Only the value "0" hides tvMark. Any other value shows it.
        if ("0".equals(currentFund.getFastcash())) {//非快速赎回
            ViewUtils.gone(tvMark);
        } else {
            tvMark.setVisibility(View.VISIBLE);
        }
        //展示基金的最低起购金额
        String minBidsAmountByIndi = currentFund.getMinBidsAmountByIndi();
        // The amount goes in the first part with "元" appended and "起购" in the second part, e.g.
        // 100 gives "100元" then "起购".
        tvStartMoney.setSuperText(minBidsAmountByIndi + "元", R.color.color_F42D06_100, "起购");
    }

    private void loadFundList() {
        TreeMap<String, String> params = new TreeMap<>();
        // The request carries an empty parameter map; the class's simple name is handed to
        // buildRequest alongside the URL.
        Request request = RequestFactory.buildRequest(ThsApiUrls.CURRENT_FUND_LIST, params, getClass().getSimpleName());
        ApiClient.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // fundList stays null after a failure, so the switch button keeps showing the
                // toast.
                handleFailure(e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // handleCodeAndGetData routes the response to one of these callbacks; only
                // onSuccessGetData changes any state.
                handleCodeAndGetData(response, new ResponseCallback() {
                    @Override
                    public void onSuccessCode() {
                    }

                    @Override
                    public void onSuccessGetData(String dataValue) {
                        // Replaces the whole list with the parsed array of FundCurrentBean.
                        fundList = JSON.parseArray(dataValue, FundCurrentBean.class);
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


    /**
     * The bean is read back with getParcelableExtra under the same "fundCurrent" key, so both
     * sides must keep that key in step.
     */
    public static void start(Context context,FundCurrentBean bean) {
        Intent intent = new Intent(context, ThsSelectFundAc.class);
        intent.putExtra("fundCurrent", bean);
        context.startActivity(intent);
    }

}
