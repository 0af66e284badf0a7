/*
 * Shows a solid-income holding that has finished, with its income figures, a three-step timeline
 * at full progress and the bank that received the redemption. requestDetailData reads the serial
 * number from the fragment arguments, queries the redemption trade list and checks the reply's
 * top-level code. It then maps the first list entry onto the shared OvCursorBean and posts
 * bindCursorData to mUiHandler. The overridden hooks fill the header, the timeline and the bank
 * line, and the title bar's right text is hidden.
 */
package com.evtanix.android.fundtrade.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.net.NetworkUtil;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.SolidIncomeTimeLineBaseLayout;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SolidIncomeFinishedInfo;
import com.evtanix.android.fundtrade.obj.SolidIncomeFundInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

/**
 * Description : 固收已结束页面
 */
public class SolidIncomeFinishedFragment extends SolidIncomeBaseFragment {

    /**
     * Made visible only by showBankInfo, once a reply has been bound.
     */
    private LinearLayout bankLayout;
    private TextView bankText;

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_solid_income_finished_frag;
    }

    @Override
    protected void initLayoutViews(View view) {
        bankLayout = (LinearLayout) view.findViewById(R.id.bank_layout);
        bankText = (TextView) view.findViewById(R.id.solid_income_finished_bank_text);
    }

    @Override
    protected void bindTitleActions(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        // The base setup runs first so the right text view exists in its usual state before it is
        // hidden here.
        super.bindTitleActions(cursorBean);
        // 隐藏标题栏右侧文字
        titleBar.getRightTextView().setVisibility(View.GONE);
    }

    @Override
    protected void requestDetailData() {
        // Building the params also reads fundCode and fundName from the arguments and refreshes
        // the title.
        String url = initFields();
        RequestParams request = new RequestParams();
        request.url = url;
        request.params = registerNetworkReceiver();
        request.method = 0;
        request.requestType = 100;
        showProcessDialog();
        RequestManager2.request(request, new RequestCallback() {
            @Override
            public void onData(byte[] data, String fundType) {
                // Same flow as other solid-income detail loads: dismiss the progress dialog, then
                // decode, validate and convert here, posting only the binding to mUiHandler. Any
                // exception, including an empty list in toOvCursorBean, ends in the generic error
                // if the fragment is still added.
                try {
                    dismissProcessDialog();
                    if (data == null) {
                        showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                    } else {
                        String response = new String(data, "utf-8");
                        SolidIncomeFinishedInfo info = SolidIncomeFinishedInfo.parseNetworkResponse(response);
                        if (isInvalidInfo(info)) {
                            showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                        } else {
                            final SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean = toOvCursorBean(info);
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        bindCursorData(cursorBean);
                                    }
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    if (isAdded()) {
                        showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                    }
                }
            }

            @Override
            public void onError(Object e, String requestType) {
                // Without connectivity it shows the network message and the network error view;
                // otherwise it shows the generic request error.
                dismissProcessDialog();
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            showErrorMessage(getString(R.string.ifund_check_net));
                            setNetErrorVisibility(View.VISIBLE);
                        } else {
                            showErrorMessage(getResources().getString(R.string.ifund_error_request_tips2));
                        }
                    }
                });
            }
        }, getActivity(), true);
    }

    /**
     * 转换为OvCursorBean
     *
     * @param info info
     */
    @NonNull
    private SolidIncomeFundInfo.SingleDataBean.OvCursorBean toOvCursorBean(SolidIncomeFinishedInfo info) {
        // Reads only the first element of listData, and get(0) throws on an empty list, which the
        // caller reports as the generic error. Unlike the title data, nothing here changes
        // fundName or fundCode.
        SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean = new SolidIncomeFundInfo.SingleDataBean.OvCursorBean();
        SolidIncomeFinishedInfo.ListDataBean listDataBean = (SolidIncomeFinishedInfo.ListDataBean) info.getListData().get(0);
        cursorBean.setVc_fundname(listDataBean.getVc_fundname());
        cursorBean.setVc_fundcode(listDataBean.getVc_fundcode());
        cursorBean.setNd_holdincome(listDataBean.getNd_holdincome());
        cursorBean.setYearsy(listDataBean.getYearsy());
        cursorBean.setNd_cost(listDataBean.getNd_cost());
        cursorBean.setDeadline(listDataBean.getDeadline());
        cursorBean.setVc_startdate(listDataBean.getVc_startdate());
        cursorBean.setVc_enddate(listDataBean.getVc_enddate());
        cursorBean.setVc_maturitystartdate(listDataBean.getVc_maturitystartdate());
        cursorBean.setVc_arrivaldate(listDataBean.getVc_arrivaldate());
        cursorBean.setVc_bankcode(listDataBean.getVc_bankcode());
        cursorBean.setVc_bankname(listDataBean.getVc_bankname());
        return cursorBean;
    }

    @Override
    protected void bindHeaderValues(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        helpLayout.setVisibility(View.GONE);
        // The maturity start date passes through Utils.insertCrossBar before it is formatted into
        // the income label.
        estimatedEarningsText.setText(getString(R.string.ifund_solid_income_finished_account_income,
                Utils.insertCrossBar(cursorBean.getVc_maturitystartdate())));
        totalIncomeText.setText(textOrDash(cursorBean.getNd_holdincome()));
        benchmarksIncomeNumberText.setText(textOrDash(cursorBean.getYearsy()) + getResources().getString(R.string.ifund_rate_unit));
        principalNumberText.setText(textOrDash(cursorBean.getNd_cost()));
        principalText.setText(getString(R.string.ifund_head_principal_yuan));
        deadlineText.setText(getString(R.string.ifund_head_deadline));
        deadlineNumberText.setText(textOrDash(cursorBean.getDeadline()) + getString(R.string.ifund_financing_expiration_unit));
    }

    /**
     * 出错信息
     *
     * @param revokeInfo revokeInfo
     */
    private boolean isInvalidInfo(SolidIncomeFinishedInfo revokeInfo) {
        // Validity is judged by the reply's top-level code, which must be exactly "0000", and by
        // listData being present; a null code counts as invalid.
        return revokeInfo == null || revokeInfo.getListData() == null || !"0000".equals(revokeInfo.getCode());
    }

    private String initFields() {
        // 设置请求url
        return Utils.getIfundTradeUrl("/rs/query/redemptiontradelistgs/") + FundTradeHelper.getAccountId(getActivity());
    }

    /**
     * 构建查询参数
     */
    private HashMap<String, String> registerNetworkReceiver() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The serial number comes from goBack, which reads the arguments; an empty string is sent
        // when there are no arguments.
        params.put("appsheetserialno", goBack());
        return params;
    }

    /**
     * 读取页面参数，返回申请单号
     */
    private String goBack() {
        // With arguments present, it sets fundCode and fundName and refreshes the title before
        // returning the serial number. A missing solid_income_finished_serialno key yields null
        // rather than the empty string.
        String appsheetserialno;
        Bundle bundle = getArguments();
        if (bundle == null) {
            appsheetserialno = "";
        } else {
            fundCode = bundle.getString("fundCode");
            fundName = bundle.getString("fundName");
            refreshTitle();
            appsheetserialno = bundle.getString("solid_income_finished_serialno");
        }
        return appsheetserialno;
    }

    @Override
    protected void bindBottomView(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        timeLineLayout.setVisibility(View.VISIBLE);
        SolidIncomeTimeLineBaseLayout.TimeLineData revokeParams = buildTimeLineData(cursorBean);
        timeLineLayout.initData(revokeParams);
    }

    /**
     * 构建进度条文本及时间
     *
     * @param cursorbean cursorbean
     */
    private SolidIncomeTimeLineBaseLayout.TimeLineData buildTimeLineData(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorbean) {
        SolidIncomeTimeLineBaseLayout.TimeLineData lineData = new SolidIncomeTimeLineBaseLayout.TimeLineData();
        // Index 2 is the last of the three items built below, so the timeline shows the final step
        // reached.
        lineData.setCurrentIndex(2);
        // 设置进度完成 100%
        lineData.setProgress(1f);
        List<SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem> timeLineItems = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem lineItem = new SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem();
            if (i == 0) {
                lineItem.setUpText("开放日");
                lineItem.setBelowText(cursorbean.getVc_startdate());
            } else if (i == 1) {
                lineItem.setUpText("赎回");
                // The redemption step uses the maturity start date and the last step uses the
                // arrival date, both copied by toOvCursorBean.
                lineItem.setBelowText(cursorbean.getVc_maturitystartdate());
            } else if (i == 2) {
                lineItem.setUpText("本息到账");
                lineItem.setBelowText(cursorbean.getVc_arrivaldate());
            }
            timeLineItems.add(lineItem);
        }
        lineData.setItems(timeLineItems);
        return lineData;
    }

    @Override
    protected void bindExtraInfo(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        showBankInfo(cursorBean);
    }

    /**
     * 显示赎回到账银行
     */
    private void showBankInfo(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        bankLayout.setVisibility(View.VISIBLE);
        // For example, a bank code of 1234 ends the line with "（尾号1234）". String.format prints a
        // null name or code as the text "null".
        bankText.setText(String.format("本次赎回到%s（尾号%s）", cursorBean.getVc_bankname(), cursorBean.getVc_bankcode()));
    }

    @Override
    protected boolean isExpiredState(SolidIncomeFundInfo.SingleDataBean.OvCursorBean cursorBean) {
        // A finished holding is never treated as expired on this page.
        return false;
    }
}
