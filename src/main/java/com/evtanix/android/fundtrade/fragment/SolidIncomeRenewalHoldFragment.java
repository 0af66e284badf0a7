/*
 * Shows one holding of a lock-up fixed-income fund that can either continue into a further period
 * or be redeemed. It plugs into the hooks of SolidIncomeBaseFragment. bindBottomView turns the
 * holding's day counts into a 3- or 4-node timeline. bindExtraInfo builds two option views:
 * continue holding, and redeem. The option matching isExpiredState is drawn as selected and cannot
 * be clicked. Clicking the other option opens a confirm dialog, then a password dialog, and then
 * calls submitReserveRevoke. Third-party holdings get an informational dialog instead of any
 * action.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.DialogInterface;
import android.view.View;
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
 * 锁定期持有-接续持有增续期
 */
public class SolidIncomeRenewalHoldFragment extends SolidIncomeBaseFragment {
    /**
     * Outer container for the option views; onDataLoaded hides it and buildRevokeParams shows it
     * again.
     */
    private LinearLayout planAllLayout;
    /**
     * Holds the continue-holding and redeem views; buildRevokeParams empties it before adding, so
     * rebinding never duplicates them.
     */
    private LinearLayout planLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.ifund_solid_income_renewal_hold_frag;
    }

    @Override
    public void onResume() {
        AnalyticsHelper.onPageResume(getContext());
        super.onResume();
    }

    @Override
    public void onPause() {
        // The tag is set before onPagePause because onPagePause reads pageTag.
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
        timeLineLayout.setVisibility(View.VISIBLE);
        // Progress and current node come from the bean's day counts, so the timeline follows the
        // data each time it is bound.
        SolidIncomeTimeLineBaseLayout.TimeLineData data = buildTimeLineData(bean);
        timeLineLayout.initData(data);
    }

    /**
     * Blank day fields count as 0, and Integer.parseInt throws on non-numeric text. deadline2 == 0
     * means a single period: 3 nodes, with progress measured on deadline. Otherwise there are 4
     * nodes. While nd_restday is still positive, progress runs on the first period. After that it
     * runs on the second period, using deadline2 and nd_reestday2.
     */
    private SolidIncomeTimeLineBaseLayout.TimeLineData buildTimeLineData(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        SolidIncomeTimeLineBaseLayout.TimeLineData timeLineData = new SolidIncomeTimeLineBaseLayout.TimeLineData();
        int deadline = Utils.isEmpty(bean.getDeadline()) ? 0 : Integer.parseInt(bean.getDeadline());
        int deadline2 = Utils.isEmpty(bean.getDeadline2()) ? 0 : Integer.parseInt(bean.getDeadline2());
        int reestDay2 = Utils.isEmpty(bean.getNd_reestday2()) ? 0 : Integer.parseInt(bean.getNd_reestday2());
        // Example: deadline 90 and nd_restday 30 give remainDays 60, and progress 60/90 ≈ 0.67.
        int remainDays = deadline - (Utils.isEmpty(bean.getNd_restday()) ? 0 : Integer.parseInt(bean.getNd_restday()));
        int currentIndex;
        float progress;
        // In the single-period case, 0.67 gives current node 1. When nd_restday reaches 0,
        // progress is 1.0 and the current node becomes 2, the maturity node.
        if (deadline2 == 0) {
            progress = remainDays / (deadline * 1.0f);
            if (progress >= 1.0f) {
                //已到期
                currentIndex = 2;
            } else {
                currentIndex = 1;
            }
        } else {
            // First period of a two-period holding: node 1 while it runs. Once the ratio reaches 1
            // the current node is 2, and progress is reset to 0.
            if (!Utils.isEmpty(bean.getNd_restday()) && Integer.parseInt(bean.getNd_restday()) > 0) {
                progress = (remainDays / (deadline * 1.0f));
                if (progress >= 1.0f) {
                    //已到期
                    currentIndex = 2;
                    // Progress restarts at 0 because node 2 now opens the second segment, which
                    // has only just begun.
                    progress = 0;
                } else {
                    currentIndex = 1;
                }
            } else {
                // Example: deadline2 30 and nd_reestday2 10 give 20/30 ≈ 0.67 on node 2. At 0
                // remaining days the ratio is 1, so node 3 is current.
                progress = (deadline2 - reestDay2) / (deadline2 * 1.0f);
                if (progress >= 1.0f) {
                    //已到期
                    currentIndex = 3;
                } else {
                    currentIndex = 2;
                }
            }
        }
        timeLineData.setCurrentIndex(currentIndex);
        timeLineData.setProgress(progress);
        List<SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem> items = new ArrayList<>();
        // Three nodes means open, value, maturity. Four nodes means open, value, redemption, then
        // a final maturity date taken from yyMaturityDate.
        int length = deadline2 == 0 ? 3 : 4;
        for (int i = 0; i < length; i++) {
            SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem item = new SolidIncomeTimeLineBaseLayout.TimeLineData.TimeLineItem();
            if (i == 0) {
                //开放日
                item.setUpText("开放日");
                item.setBelowText(formatStartDate(bean.getVc_startdate(), bean));
            } else if (i == 1) {
                //起息日
                item.setUpText("起息日");
                item.setBelowText(formatStartDate(bean.getVc_transactioncfmdate(), bean));
            } else if (i == 2 && length == 3) {
                //到期日
                item.setUpText("到期日");
                // The same date and time-limit suffix are used as the redemption node below; only
                // the label differs with the node count.
                item.setBelowText(formatStartDate(bean.getVc_maturityenddate(), bean) + " " + getString(R.string.ifund_fixed_income_time_limit));
            } else if (i == 2 && length == 4) {
                //赎回日
                item.setUpText("赎回日");
                item.setBelowText(formatStartDate(bean.getVc_maturityenddate(), bean) + " " + getString(R.string.ifund_fixed_income_time_limit));
            } else if (i == 3) {
                //到期日
                item.setUpText("到期日");
                item.setBelowText(formatStartDate(bean.getYyMaturityDate(), bean));
            }
            items.add(item);
        }
        timeLineData.setItems(items);
        return timeLineData;
    }

    @Override
    protected void bindExtraInfo(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // Options are built before the third-party check, so third-party holdings still see both
        // options, shown unselected.
        buildRevokeParams(bean);
        // Any value other than "0" counts as third-party. The notice cannot be dismissed by back
        // or by tapping outside, only by its button.
        if (bean.getIsThirdParty().compareTo("0") != 0) {
            DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                    .setTitle(getString(R.string.ifund_solidincome_third_party))
                    .setPositiveButton(getString(R.string.ifund_knows), null)
                    .setPositivieButtonColor(
                            getContext().getResources().getColor(R.color.ifund_default_black))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false).create().show();
        }
    }

    /**
     * Both listeners apply the same rule: a non-third-party click goes to onSelectOption, and a
     * third-party click shows the notice. onSelectOption chooses the dialog from isExpiredState,
     * not from which view was clicked. This works because, outside third-party mode, only the
     * unselected option stays clickable.
     */
    protected void buildRevokeParams(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        planAllLayout.setVisibility(View.VISIBLE);
        View buyNextView = createBuyNextView(bean);
        View redemptionView = createRedemptionView(bean);
        final ImageView buyNextSelectedImg
                = (ImageView) buyNextView.findViewById(R.id.solid_income_buy_next_selected_img);
        final ImageView redemptionSelectedImg
                = (ImageView) redemptionView.findViewById(R.id.solid_income_redemption_selected_img);
        buyNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getIsThirdParty().compareTo("0") == 0) {
                    onSelectOption(bean);
                } else {
                    DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                            .setTitle(getString(R.string.ifund_solidincome_third_party))
                            .setPositiveButton(getString(R.string.ifund_knows), null)
                            .setPositivieButtonColor(
                                    getContext().getResources().getColor(R.color.ifund_default_black))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false).create().show();
                }
            }
        });
        redemptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getIsThirdParty().compareTo("0") == 0) {
                    onSelectOption(bean);
                } else {
                    DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                            .setTitle(getString(R.string.ifund_solidincome_third_party))
                            .setPositiveButton(getString(R.string.ifund_knows), null)
                            .setPositivieButtonColor(
                                    getContext().getResources().getColor(R.color.ifund_default_black))
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false).create().show();
                }
            }
        });
        // Expired state: redeem is the current choice, so continue-holding is the option the user
        // can switch to.
        if (isExpiredState(bean)) {
            //赎回显示是选中项
            buyNextView.setClickable(true);
            if (bean.getIsThirdParty().compareTo("0") == 0) {
                redemptionView.setBackgroundResource(R.drawable.ifund_solid_income_plan_selected);
                redemptionSelectedImg.setVisibility(View.VISIBLE);
                // setClickable(false) must come after setOnClickListener, because setting a
                // listener makes the view clickable again.
                redemptionView.setClickable(false);
            } else {
                redemptionView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
                redemptionView.setClickable(true);
            }
            buyNextView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
        } else {
            //接续持有显示是选中项
            redemptionView.setClickable(true);
            if (bean.getIsThirdParty().compareTo("0") == 0) {
                buyNextView.setBackgroundResource(R.drawable.ifund_solid_income_plan_selected);
                buyNextSelectedImg.setVisibility(View.VISIBLE);
                buyNextView.setClickable(false);
            } else {
                buyNextView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
                buyNextView.setClickable(true);
            }
            redemptionView.setBackgroundResource(R.drawable.ifund_solid_income_plan_unselected);
        }
        // Clearing first keeps exactly the two newly built option views in the layout.
        if (planLayout.getChildCount() > 0) {
            planLayout.removeAllViews();
        }
        planLayout.addView(buyNextView);
        planLayout.addView(redemptionView);
    }

    /**
     * When redeem is the current choice (expired state), the switch offered is continuing to hold,
     * and the reverse otherwise. Each choice logs its own event before its dialog opens.
     */
    private void onSelectOption(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        if (isExpiredState(bean)) {
            //接续持有
            postEventMethod("gushou_chicang_xuyue");
            showRenewalDialog(bean);
        } else {
            //赎回
            postEventMethod("gushou_chicang_shuhui");
            showRedemptionDialog(bean);
        }
    }

    /**
     * The content shows the arrival date through Utils.insertCrossBar and the card's bank name and
     * tail number. Confirming closes this dialog, then asks for the password. submitReserveRevoke
     * runs only from the password callback.
     */
    private void showRedemptionDialog(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_solid_income_confirm_cancel_renewal))
                .setContentText(String.format("预约赎回后，到期自动赎回，本息将在到期后两个交易日（%s）赎回到%s（尾号%s）",
                        Utils.insertCrossBar(bean.getVc_arrivaldate()), bean.getVc_bankname(), bean.getVc_bankcode()))
                .setNegativeButton(getString(R.string.ifund_report_download_cancel_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        postEventMethod("gushou_chicang_dialog_shuhui_quxiao");
                    }
                }).setPositiveButton(getString(R.string.ifund_queren_key), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                postEventMethod("gushou_chicang_dialog_shuhui_queren");
                //直接自动赎回
                createPasswordDialog(getString(R.string.ifund_auto_redemption), new ActionCallback() {
                    @Override
                    public void call() {
                        submitReserveRevoke(bean);
                    }
                }).show();
            }
        }).setCancelable(true)
                .setCanceledOnTouchOutside(true).create().show();
    }

    /**
     * Follows the same confirm-then-password flow as the redemption dialog and submits the same
     * call; only the texts and logged event names differ.
     */
    private void showRenewalDialog(final SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_solid_income_confirm_cancel_buynext))
                .setContentText(getString(R.string.ifund_solid_income_confirm_cancel_buynext_msg))
                .setNegativeButton(getString(R.string.ifund_report_download_cancel_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        postEventMethod("gushou_chicang_dialog_xuyue_quxiao");
                    }
                }).setPositiveButton(getString(R.string.ifund_queren_key), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                postEventMethod("gushou_chicang_dialog_xuyue_queren");
                //增续期
                createPasswordDialog(
                        getString(R.string.ifund_auto_renewal),
                        new ActionCallback() {
                            @Override
                            public void call() {
                                submitReserveRevoke(bean);
                            }

                        }
                ).show();
            }
        }).setCancelable(true)
                .setCanceledOnTouchOutside(true).create().show();
    }

    @Override
    protected boolean isExpiredState(SolidIncomeFundInfo.SingleDataBean.OvCursorBean bean) {
        // True only when vc_isqs is exactly "0" and vc_isyxy is exactly "1"; null or any other
        // value gives false.
        return "0".equals(bean.getVc_isqs()) && "1".equals(bean.getVc_isyxy());
    }

    @Override
    protected void onDataLoaded() {
        // Hides the options until buildRevokeParams shows them again.
        planAllLayout.setVisibility(View.GONE);
    }
}
