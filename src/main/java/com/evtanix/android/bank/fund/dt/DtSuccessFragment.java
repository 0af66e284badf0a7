/*
 * Shows the result after a plan is added or modified, filled from a DtOrderInfo parcel and a
 * process string passed in the arguments. onCreate builds pageName from the bean's page suffix.
 * onCreateView binds the text views once, fills them, and posts a request that adds the fund to
 * the local watchlist. Next step normally ends the process and closes the activity. For a new plan
 * with payment type 0 and not enough balance, it first asks whether to recharge. The back key does
 * not leave the page.
 */
package com.evtanix.android.bank.fund.dt;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.JsonCallback;
import com.evtanix.android.fundtrade.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DtOrderInfo;
import unnamed.WebViewLauncher;

public class DtSuccessFragment extends BaseFragment {
    private TextView titleMessageView;
    private TextView fundNameView;
    private TextView dtSchemeView;
    private TextView payMoneyView;
    private TextView paymentInfoView;
    private TextView nextPayDayView;
    private TextView nextStepView;
    private TextView bankInfoView;

    private DtOrderInfo showBean;
    /**
     * "dt_modify" selects the modify wording and skips the recharge prompt; any other value is
     * handled as an add.
     */
    private String process;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments and the bean must be present, because the pageName line below dereferences
        // showBean.
        showBean = (DtOrderInfo) bundle.getParcelable("dt_success_show_bean");
        process = bundle.getString("process");

        pageName = "autoplan_result_zhineng_" + showBean.getPageSuffix();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_dt_success_fragment, null);

        fundNameView = (TextView) getChildView(R.id.fund_name);
        dtSchemeView = (TextView) getChildView(R.id.dt_scheme);
        payMoneyView = (TextView) getChildView(R.id.pay_money);
        paymentInfoView = (TextView) getChildView(R.id.payment_info);
        nextPayDayView = (TextView) getChildView(R.id.next_pay_day);
        nextStepView = (TextView) getChildView(R.id.next_step);
        titleMessageView = (TextView) getChildView(R.id.title_message);
        bankInfoView = (TextView) getChildView(R.id.bank_info);

        nextStepView.setOnClickListener(this);
        fillViews();

        // Runs once per newly built root view, and returns early when the fund code is empty.
        addFundToWatchlist(showBean.getFundCode(), showBean.getFundName());
        return mRootView;
    }

    private void fillViews() {
        if (showBean != null) {
            if ("dt_modify".equals(process)) {
                titleMessageView.setText(getString(R.string.ifund_dt_modify_success_str));
            } else {
                titleMessageView.setText(getString(R.string.ifund_dt_add_success_str));
            }
            fundNameView.setText(showBean.getFundName());
            dtSchemeView.setText(showBean.getScheme());
            payMoneyView.setText(showBean.getPayMoney());
            // Type 1 shows only the payment name. Types 0 and 2 show a fixed label and move the
            // name into bankInfoView. Any other type leaves the payment text unset.
            if (showBean.getPaymentType() == 1) {
                paymentInfoView.setText(showBean.getPaymentName());
            } else if (showBean.getPaymentType() == 0) {
                paymentInfoView.setText(getString(R.string.ifund_super_coin_str));
                bankInfoView.setText(getString(R.string.ifund_super_coin_bank2, showBean.getPaymentName()));
                bankInfoView.setVisibility(View.VISIBLE);
            } else if (showBean.getPaymentType() == 2) {
                paymentInfoView.setText(getString(R.string.ifund_buy_fund_shouyibao_text));
                bankInfoView.setText(getString(R.string.ifund_super_coin_bank2, showBean.getPaymentName()));
                bankInfoView.setVisibility(View.VISIBLE);
            }
            nextPayDayView.setText(showBean.getNextPayDay());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == nextStepView) {
            // Example: type 0 with balance not enough on an add shows the dialog. The same case
            // with process "dt_modify" finishes straight away.
            if (showBean.getPaymentType() == 0 && !showBean.isBalanceEnough() && !"dt_modify".equals(process)) {
                DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                        .setContentText(getString(R.string.ifund_dt_success_recharge_hint))
                        .setNegativeButton(getString(R.string.ifund_ft_comment_next_time), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                postEvent(pageName + ".superchongzhi.xiaci");
                                // Both buttons end the plan process before finishing the activity.
                                // The recharge button also opens recharge in between.
                                WebViewLauncher.finishProcess(getContext(), "process_dt_plan");
                                getActivity().finish();
                            }
                        })
                        .setPositiveButton(getString(R.string.ifund_goto_recharge), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The event's extra value carries the super coin code.
                                postEvent(pageName + ".superchongzhi.chongzhi", "trade_buy_super_" + showBean.getSuperCoinCode());
                                WebViewLauncher.finishProcess(getContext(), "process_dt_plan");
                                WebViewLauncher.gotoRecharge((Activity) getActivity(), showBean.getSuperCoinCode(), showBean.getRechargeParam());
                                getActivity().finish();
                            }
                        })
                        .setCancelable(false).setCanceledOnTouchOutside(false).create().show();
            } else {//跳回计划墙
                WebViewLauncher.finishProcess(getContext(), "process_dt_plan");
                getActivity().finish();
            }
        }
    }


    /**
     * 添加自选基金
     *
     * @param fundCode 基金代码
     * @param fundName 基金名称
     */
    private void addFundToWatchlist(final String fundCode, final String fundName) {
        // TextUtils.isEmpty treats both null and "" as empty, and either one skips the request.
        if (TextUtils.isEmpty(fundCode)) {
            return;
        }
        // The fund code is appended as the value of the codes query parameter.
        String url = Utils.getIfundHangqingUrl("/interface/fundlist/list?codes=") + fundCode;
        VolleyUtils.post().url(url).build().execute(new JsonCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }

            void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }

                final JSONArray data = response.optJSONArray("data");
                if (data == null) {
                    return;
                }
                List<FundInfo> infos = new ArrayList<>();
                // Each non-null entry produces a FundInfo built from the code and name passed in,
                // with "--" placeholders for nav and rate; only the type comes from the entry.
                // Nothing is added when Utils.isMyFund already reports the code. saveFundsToDb is
                // still called with the resulting list, even if it is empty.
                for (int i = 0; i < data.length(); i++) {
                    final JSONObject jsonObject = data.optJSONObject(i);
                    if (jsonObject != null) {
                        if (!Utils.isMyFund(getActivity(), fundCode)) {
                            FundInfo fundInfo = new FundInfo();
                            fundInfo.setFundName(fundName);
                            fundInfo.setId(fundCode);
                            fundInfo.setNav("--");
                            fundInfo.setRate("--");
                            fundInfo.setFundType(jsonObject.optString("type"));

                            infos.add(fundInfo);
                        }
                    }
                }
                MiddleProxy.fundDataBase.saveFundsToDb(getContext(), "financing", infos, fundCode, new SynchronizeFundUtil.SynchronizeFundAddListener() {
                    @Override
                    public void addSynchronizeFundSuccess() {
                        // Only a successful save shows a toast. Save failures and request errors
                        // produce no message.
                        showToast("√已为您添加至自选基金", false);
                    }

                    @Override
                    public void addSynchronizeFundFail() {
                    }
                }, false);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Unlike the settings page, super.onBackPressed is not called here, so the page is left only
     * through the next step handling in onClick.
     */
    @Override
    public boolean onBackPressed() {
        //屏蔽返回事件
        return true;
    }
}
