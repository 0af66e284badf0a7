/*
 * Shows a held fixed-income position as a dated timeline with a progress marker and a current
 * node, with two plan choices below it: redeem or buy next. The class overrides hooks of
 * SolidIncomeBaseFragment. getLayoutId and initLayoutViews supply the layout and the plan
 * containers, bindBottomView fills the timeline from the cursor bean, and bindExtraInfo builds the
 * choice views, preselecting one by isExpiredState. A tap on a choice opens the renewal page or
 * the cancel-auto-renewal dialog, while third-party holdings only get a notice dialog. A confirmed
 * cancellation asks for a password before submitReserveRevoke runs.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.SolidIncomeTimeLineBaseLayout;
import com.evtanix.android.fundtrade.obj.SolidIncomeFundInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;

/**
 * timeLineLayout, pageTag and simpleName are inherited fields, as are the helpers
 * createBuyNextView, createRedemptionView, postEventMethod, createPasswordDialog and
 * submitReserveRevoke.
 */
public class SolidIncomeRedemptionHoldFragment extends SolidIncomeBaseFragment {
    //赎回、继续买入选择布局
    private LinearLayout planAllLayout;
    //赎回、继续买入选择布局
    private LinearLayout planLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super.onCreateView, so needRefresh is already set during any setup the base
        // does there.
        initFields();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initFields() {
        if (getArguments() != null) {
            // The flag sits in a nested bundle keyed by this class's name. If there are no
            // arguments or no nested bundle, needRefresh is left as it was.
            Bundle bundle = getArguments().getBundle("SolidIncomeRedemptionHoldFragment");
            if (bundle != null) {
                setNeedRefresh(bundle.getBoolean("is_state_change"));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_solid_income_redemption_hold;
    }

    @Override
    public void onResume() {
        // The page-resume event is logged before the base class's own onResume work.
        AnalyticsHelper.onPageResume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        // The tag is assigned just before onPagePause reads pageTag, so the pause event carries
        // this page's tag whatever the field held before.
        setPageTag("p_gushou_chicang");
        AnalyticsHelper.onPagePause(getContext(), pageTag);
        super.onPause();
    }

    @Override
    protected void initLayoutViews(View view) {
        planAllLayout = (LinearLayout) view.findViewById(R.id.solid_income_plan_all_layout);
        planLayout = (LinearLayout) view.findViewById(R.id.solid_income_plan_layout);
    }

    @Override
    protected void bindBottomView(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // The timeline is made visible on each bind, before it is filled with the data computed
        // for this bean.
        timeLineLayout.setVisibility(View.VISIBLE);

        SolidIncomeTimeLineBaseLayout.TimeLineData timeLineData = buildTimeLineData(bean);
        timeLineLayout.initData(timeLineData);
    }

    private SolidIncomeTimeLineBaseLayout.TimeLineData buildTimeLineData(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        SolidIncomeTimeLineBaseLayout.TimeLineData timeLineData = new SolidIncomeTimeLineBaseLayout.TimeLineData();
        //计划期限1
        int holdingDays = Utils.isTextNull(bean.getDeadline()) ? 0 : Integer.parseInt(bean.getDeadline());
        //计划期限2
        int planTime2 = Utils.isEmpty(bean.getDeadline2()) ? 0 : Integer.parseInt(bean.getDeadline2());
        //剩余天数
        int remainingDays2 = Utils.isEmpty(bean.getNd_reestday2()) ? 0 : Integer.parseInt(bean.getNd_reestday2());
        //期限1中已过的天数
        int remainingDays = holdingDays - (Utils.isEmpty(bean.getNd_restday()) ? 0 :
                Integer.parseInt(bean.getNd_restday()));
        // Blank fields count as 0. Non-blank ones must be plain integers, or parseInt throws
        // NumberFormatException. Example: deadline 90 and nd_restday 30 give remainingDays 60.
        float progress;
        int currentIndex;
        // With a single term, progress is the elapsed share of it. 60 of 90 days gives about 0.67
        // on index 1, between value date and maturity. A full term moves the marker to index 2,
        // the maturity node.
        if (planTime2 == 0) {

            progress = remainingDays / (holdingDays * 1f);
            if (progress >= 1) {
                currentIndex = 2;
            } else {
                currentIndex = 1;
            }

        } else {
            // In a two-term plan, a non-negative nd_restday means term 1 is still running, so
            // progress is measured against deadline as in the single-term case.
            if ((Utils.isEmpty(bean.getNd_restday()) ? 0 : Integer.parseInt(bean.getNd_restday())) >= 0) {
                progress = remainingDays / (holdingDays * 1f);
                if (progress >= 1) {
                    currentIndex = 2;
                    // Once term 1 is complete, the marker sits on the redemption node, and
                    // progress restarts at 0 for the segment that follows it.
                    progress = 0f;
                } else {
                    currentIndex = 1;
                }
            } else {
                // Share of term 2 already passed, e.g. 30 days with 10 remaining gives 20/30 ≈
                // 0.67, on the segment after the redemption node. A full term 2 reaches maturity.
                progress = (planTime2 - remainingDays2) / (planTime2 * 1f);
                if (progress >= 1) {
                    currentIndex = 3;
                } else {
                    currentIndex = 2;
                }
            }
        }

        timeLineData.setProgress(progress);
        timeLineData.setCurrentIndex(currentIndex);

        List<SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem> timeLineItems = new ArrayList<>();
        int size;
        // The timeline has three nodes (open, value date, maturity) without a second term, and
        // four when deadline2 is non-zero, with a redemption node before the final maturity.
        size = planTime2 == 0 ? 3 : 4;
        for (int i = 0; i < size; i++) {
            SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem timeLineItem = new SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem();
            if (i == 0) {
                //开放日
                timeLineItem.setUpText("开放日");
                timeLineItem.setBelowText(formatStartDate(bean.getVc_startdate(), bean));
            } else if (i == 1) {
                //起息日
                timeLineItem.setUpText("起息日");
                timeLineItem.setBelowText(formatStartDate(bean.getVc_transactioncfmdate(), bean));
            } else if (i == 2 && size == 3) {
                //到期日
                timeLineItem.setUpText("到期日");
                // The single-term maturity label is the maturity end date followed by the
                // time-limit text.
                timeLineItem.setBelowText(formatStartDate(bean.getVc_maturityenddate(), bean) + " " + getString(R
                        .string.ifund_fixed_income_time_limit));
            } else if (i == 2 && size == 4) {
                //赎回日
                timeLineItem.setUpText("赎回日");
                // In the four-node case, vc_maturityenddate labels the redemption node, and the
                // final maturity node below uses yyMaturityDate instead.
                timeLineItem.setBelowText(formatStartDate(bean.getVc_maturityenddate(), bean) + " " + getString(R
                        .string.ifund_fixed_income_time_limit));
            } else if (i == 3) {
                //到期日
                timeLineItem.setUpText("到期日");
                timeLineItem.setBelowText(formatStartDate(bean.getYyMaturityDate(), bean));
            }
            // Each index adds exactly one item, so the list length always equals size and lines up
            // with currentIndex.
            timeLineItems.add(timeLineItem);
        }
        timeLineData.setItems(timeLineItems);
        return timeLineData;
    }

    @Override
    protected void bindExtraInfo(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // The choices are built first, so the third-party notice appears over a complete page.
        // compareTo("0") != 0 is true for any value other than exactly "0".
        buildRevokeParams(bean);

        if (bean.getIsThirdParty().compareTo("0") != 0) {
            // 提示Dialog
            DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                    .setTitle(getString(R.string.ifund_solidincome_third_party))
                    .setPositiveButton(getString(R.string.ifund_knows), null)
                    .setPositivieButtonColor(getContext().getResources().getColor(R.color.ifund_default_black))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create().show();
        }
    }

    /**
     * Shows the plan area and builds both choice views. Each view gets a listener that either
     * proceeds or shows the third-party notice. One view is preselected: redemption when expired,
     * buy next otherwise. Both views are then put into planLayout.
     */
    protected void buildRevokeParams(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        planAllLayout.setVisibility(View.VISIBLE);

        final View buyNextView = createBuyNextView(bean);
        final View redemptionView = createRedemptionView(bean);
        final ImageView buyNextSelectedImg = (ImageView) buyNextView.findViewById(R.id.solid_income_buy_next_selected_img);
        final ImageView redemptionSelectedImg = (ImageView) redemptionView.findViewById(R.id.solid_income_redemption_selected_img);

        //继续买入点击事件
        buyNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Holdings that are not third-party go straight to the renewal page. Third-party
                // ones only see the same notice as in bindExtraInfo.
                if (bean.getIsThirdParty().compareTo("0") == 0) {
                    //跳转“继续买入”
                    openRenewalFragment(bean);
                } else {
                    // 提示Dialog
                    DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                            .setTitle(getString(R.string.ifund_solidincome_third_party))
                            .setPositiveButton(getString(R.string.ifund_knows), null)
                            .setPositivieButtonColor(getContext().getResources().getColor(R.color.ifund_default_black))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .create().show();
                }
            }
        });

        // Redemption taps go through handleRenewalClick for holdings that are not third-party.
        redemptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getIsThirdParty().compareTo("0") == 0) {
                    handleRenewalClick(bean);
                } else {
                    // 提示Dialog
                    DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                            .setTitle(getString(R.string.ifund_solidincome_third_party))
                            .setPositiveButton(getString(R.string.ifund_knows), null)
                            .setPositivieButtonColor(getContext().getResources().getColor(R.color.ifund_default_black))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .create().show();
                }
            }
        });

        // The listeners are attached before this block on purpose. setOnClickListener makes a view
        // clickable, so the setClickable(false) calls below are what stop a preselected choice
        // from reacting.
        if (isExpiredState(bean)) {
            buyNextView.setClickable(true);
            if (bean.getIsThirdParty().compareTo("0") == 0) {
                //已到期，默认赎回
                redemptionView.setBackgroundResource(R.drawable.ifund_solid_income_plan_selected);
                redemptionSelectedImg.setVisibility(View.VISIBLE);
                // An expired holding that is not third-party is locked to redemption. Only buy
                // next stays tappable.
                redemptionView.setClickable(false);
            } else {
                //第三方可点击
                redemptionView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
                // Third-party holdings get no preselection. Both choices stay tappable so either
                // one shows the notice.
                redemptionView.setClickable(true);
            }
            buyNextView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
        } else {
            redemptionView.setClickable(true);
            if (bean.getIsThirdParty().compareTo("0") == 0) {
                //不到期，默认继续买入
                buyNextView.setBackgroundResource(R.drawable.ifund_solid_income_plan_selected);
                buyNextSelectedImg.setVisibility(View.VISIBLE);
                // Mirrors the expired case: a running holding is locked to buy next, and only
                // redemption stays tappable.
                buyNextView.setClickable(false);
            } else {
                //第三方可点击
                buyNextView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
                buyNextView.setClickable(true);
            }
            redemptionView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
        }

        // Clearing first keeps repeated binds from stacking duplicate choices. Redemption is
        // always added before buy next.
        if (planLayout.getChildCount() > 0) {
            planLayout.removeAllViews();
        }
        planLayout.addView(redemptionView);
        planLayout.addView(buyNextView);
    }

    @Override
    protected boolean isExpiredState(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // Expired means vc_isqs is "1" and vc_isyxy is "0" together. Calling equals on the literal
        // makes a null field count as not expired.
        return "1".equals(bean.getVc_isqs()) && "0".equals(bean.getVc_isyxy());
    }


    /**
     * 赎回/续约点击事件
     * 已到期时跳转“确定续约”，否则弹出取消自动续约的确认对话框
     */
    private void handleRenewalClick(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // Each branch logs its own event before acting: the renewal event with the renewal page,
        // and the redemption event with the cancel dialog.
        if (isExpiredState(bean)) {
            postEventMethod("gushou_chicang_xuyue");
            openRenewalFragment(bean);
        } else {
            postEventMethod("gushou_chicang_shuhui");
            showCancelRenewalDialog(bean);
        }
    }

    /**
     * 取消自动续约（到期赎回）确认对话框
     */
    private void showCancelRenewalDialog(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // The message shows the arrival date after insertCrossBar, the bank name, and vc_bankcode
        // as the card tail. Unlike the third-party notice, this dialog can be dismissed by back or
        // an outside touch.
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_solid_income_confirm_cancel_redem))
                .setContentText(String.format("如果您取消自动续约，本息将在产品到期后两个交易日（%s）" +
                                "赎回到%s（尾号%s）"
                        , Utils.insertCrossBar(bean.getVc_arrivaldate()), bean.getVc_bankname(), bean.getVc_bankcode()))
                .setNegativeButton(getString(R.string.ifund_report_download_cancel_str), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        postEventMethod("gushou_chicang_dialog_shuhui_quxiao");
                    }
                })
                .setPositiveButton(getString(R.string.ifund_queren_key), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This dialog is closed before the password dialog opens, so only one
                        // dialog is on screen.
                        dialog.dismiss();
                        postEventMethod("gushou_chicang_dialog_shuhui_queren");
                        createPasswordDialog(getString(R.string.ifund_auto_redemption), new ActionCallback() {
                            @Override
                            public void onAction() {
                                // The revoke is submitted only when the password dialog fires
                                // onAction. Closing that dialog without it leaves auto-renewal in
                                // place.
                                submitReserveRevoke(bean);
                            }
                        }).show();
                    }
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create().show();
    }

    /**
     * 跳转“继续买入”/“确定续约”
     */
    private void openRenewalFragment(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        Bundle bundle = new Bundle();
        // The whole cursor bean is passed under "solid_income_fund_bean" for
        // SolidIncomeRenewalDefiniteFragment to read.
        bundle.putParcelable("solid_income_fund_bean", bean);

        // Replacing R.id.content and adding to the back stack under simpleName lets Back return to
        // this holding page.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        SolidIncomeRenewalDefiniteFragment fragment = new SolidIncomeRenewalDefiniteFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.addToBackStack(simpleName);
        transaction.commit();
    }

    @Override
    protected void onDataLoaded() {
        // The choice area is hidden when data loads. buildRevokeParams makes it visible again when
        // it builds the choices.
        planAllLayout.setVisibility(View.GONE);
    }
}
