/*
 * Shared parent for strategy product detail pages. It checks the client's risk level against a
 * product's before letting them continue. verifyClientRisk sends the client to an evaluation
 * prompt, an over-risk confirmation, or straight to the subclass's superGotoNext. Dialog texts
 * come from SPConfigUtil keys, with string resources as fallbacks. Each button logs an IFundCbas
 * action built from pageName.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.cbas.IFundCbas;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.util.dialog.NormalFeedbackDialog;

import unnamed.AppConfig;
import unnamed.WebViewLauncher;
import unnamed.FundTradeHelper;

/**
 * 粘性策略理财自定义详情页父类
 */
public abstract class StrategyBaseFragment extends BaseFragment {
    /**
     * Checkbox state for the over-risk dialog. It starts true and, being a field, keeps its value
     * between showings. Only setCheckImageResource writes it.
     */
    private boolean mSelected = true;

    /**
     * 评测过期或未评测
     */
    public void showEvaluationDialog(final boolean manualEvaluate) {
        // manualEvaluate true means the client has never been evaluated; false means a
        // conservative client must re-evaluate. The flag picks the text, button label and logged
        // action ids.
        String content = getEvaluationDialogContent(manualEvaluate);
        DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_tips))
                .setContentText(content)
                .setPositiveButton(manualEvaluate ? getString(R.string.ifund_go_to_evaluation) : getString(R.string.ifund_reappear_evaluation),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Action name is pageName joined with this id. The web evaluation
                                // page opens after the dialog is dismissed.
                                String actionId = manualEvaluate ? ".dialogzfx.lijiceping" : ".dialogzfx.chongxinpingce";
                                IFundCbas.builder().context(getContext())
                                        .actionName(Utils.jointStrUnSyc(pageName, actionId)).build().execute();
                                dialog.dismiss();
                                WebViewLauncher.startRiskEvaluation(getContext());
                            }
                        }).setNegativeButton(getString(R.string.ifund_give_up_earing),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ids add ".quxiao" to the dialog id.
                        String actionId = manualEvaluate ? ".dialogzfx" : ".dialogbsx";
                        IFundCbas.builder().context(getContext())
                                .actionName(Utils.jointStrUnSyc(pageName, actionId, ".quxiao")).build().execute();
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .setCanceledOnTouchOutside(true).create().show();
    }

    /**
     * Configured text is used when non-empty; otherwise a default resource for the same case.
     */
    private String getEvaluationDialogContent(boolean manualEvaluate) {
        String content;
        if (manualEvaluate) {
            content = SPConfigUtil.getStringValueInSPHexin("notassessed_new");
        } else {
            content = SPConfigUtil.getStringValueInSPHexin("baoshou");
        }
        if (Utils.isEmpty(content)) {
            if (manualEvaluate) {
                content = getString(R.string.ifund_not_assessed_default);
            } else {
                content = getString(R.string.ifund_bao_shou_default);
            }
        }
        return content;
    }

    /**
     * 超买dialog
     */
    public void showOverRiskDialog() {
        // The positive button is enabled only while the checkbox is ticked. Confirming sets
        // AppConfig.overRiskConfirmed and then calls superGotoNext.
        String content = getOverRiskContent();
        View view = View.inflate(getContext(), R.layout.ifund_risk_over_dialog_content, null);
        TextView textView = (TextView) view.findViewById(R.id.content_text);
        textView.setText(content);
        LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.select_layout);
        final ImageView selectImage = (ImageView) view.findViewById(R.id.select_image);
        final NormalFeedbackDialog dialog = DialogUtil.getNormalFeedbackDialogBuilder(getContext())
                .setTitle(getString(R.string.ifund_tips))
                .setContentView(view)
                .setNegativeButton(getString(R.string.ifund_report_download_cancel_str),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IFundCbas.builder()
                                        .actionName(Utils.jointStrUnSyc(pageName, ".dialogcfx", ".quxiao"))
                                        .context(getContext()).build().execute();
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.ifund_keep_on_buying),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IFundCbas.builder()
                                        .actionName(Utils.jointStrUnSyc(pageName, ".dialogcfx", ".jixugoumai"))
                                        .context(getContext()).build().execute();
                                dialog.dismiss();
                                AppConfig.overRiskConfirmed = true;
                                superGotoNext();
                            }
                        })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create();
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling writes mSelected first, so the colour and enabled state below read the
                // new value.
                setCheckImageResource(!mSelected, selectImage);
                final int textColor = mSelected ? getResources().getColor(R.color.ifund_color_fe5d4e)
                        : getResources().getColor(R.color.ifund_default_black);
                dialog.getPositiveBtn().setEnabled(mSelected);
                dialog.getPositiveBtn().setTextColor(textColor);
            }
        });
        dialog.show();
        // Applies the carried-over mSelected to the new checkbox and button once the dialog is
        // shown.
        setCheckImageResource(mSelected, selectImage);
        dialog.getPositiveBtn().setEnabled(mSelected);
        dialog.getPositiveBtn().setTextColor(mSelected ? getResources().getColor(R.color.ifund_color_fe5d4e)
                : getResources().getColor(R.color.ifund_default_black));
    }

    /**
     * 风险预警匹配
     *
     * @param productRate 投资风险产品等级
     */
    public void verifyClientRisk(String productRate) {
        // A blank rate stops here without a dialog. Otherwise the rate is stored in AppConfig, and
        // clients not yet evaluated get the evaluation prompt. A client rate ordered below the
        // product's is a mismatch: a conservative client with the switch closed is told to
        // re-evaluate, and anyone else gets the over-risk dialog. Any other case matches and goes
        // straight on.
        if (Utils.isEmpty(productRate)) {
            return;
        }
        AppConfig.productRiskRate = productRate;
        //粘性模块-验证评测
        if (!Utils.isEvaluated(getContext())) {
            //未评测
            showEvaluationDialog(true);
        } else if (isClientNotMatchFund(productRate)) {
            //风险预警
            if (isClientConservative() && !Utils.isBaoShouSwitchOpen()) {
                //保守型客户风险预警,直接提示请求平测
                showEvaluationDialog(false);
            } else {
                //超买
                showOverRiskDialog();
            }
        } else if (isClientMatchFund(productRate)) {
            // 匹配
            superGotoNext();
        }
    }

    /**
     * 客户评测等级是否匹配产品风险等级
     *
     * @param productRate 产品当日风险等级
     * @return true标示匹配
     */
    private boolean isClientMatchFund(String productRate) {
        // Plain String ordering: client "3" and product "4" mismatch, while "4" against "4"
        // matches. This is the exact complement of isClientNotMatchFund.
        return getClientRiskRate().compareTo(productRate) >= 0;
    }

    /**
     * 客户评测等级是否不匹配产品风险等级
     *
     * @param productRate 产品当日风险等级
     * @return true标示不匹配
     */
    private boolean isClientNotMatchFund(String productRate) {
        return getClientRiskRate().compareTo(productRate) < 0;
    }

    /**
     * 是否保守型
     */
    private boolean isClientConservative() {
        // Conservative means the stored rate is exactly "1".
        return "1".equals(getClientRiskRate());
    }

    private String getOverRiskContent() {
        String content = SPConfigUtil.getStringValueInSPHexin("overrisk");
        if (Utils.isEmpty(content)) {
            content = getString(R.string.ifund_over_risk_default);
        }
        getClientRiskRate();
        return content;
    }

    private String getClientRiskRate() {
        // Read fresh from the account info on every call, so no rate is cached here.
        return FundTradeHelper.getAccountInfo(getContext()).getClientRiskRate();
    }

    public void setCheckImageResource(boolean isSelected, ImageView view) {
        // Updates both the shared flag and the icon.
        mSelected = isSelected;
        view.setImageResource(isSelected ? R.drawable.ifund_super_coin_turn_out_chooice
                : R.drawable.ifund_super_coin_turn_out_not_choice);
    }

    /**
     * 正常跳转到详情页
     */
    public abstract void superGotoNext();
}
