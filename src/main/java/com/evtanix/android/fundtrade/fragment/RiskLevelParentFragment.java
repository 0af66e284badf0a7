package com.evtanix.android.fundtrade.fragment;

import static com.evtanix.android.fundtrade.activity.InvestmentStyleActivity.RiskLevel.getLabelByCode;

import com.evtanix.android.bank.util.Utils;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * The base of the robo-advisor's risk level pages (RiskLevelFragment, SelectedRiskLevelFragment):
 * the five levels' names (the account's, from InvestmentStyleActivity.RiskLevel), short names and
 * hints (indexed by level - 1), the hint's text view, and the largest fall of a portfolio shown as
 * a percent.
 */
public class RiskLevelParentFragment extends BaseFragment {
    protected final String[] riskLevelNames = {
            getLabelByCode("1"), getLabelByCode("2"), getLabelByCode("3"), getLabelByCode("4"), getLabelByCode("5")};
    protected final String[] riskLevelShortNames = {"R1", "R2", "R3", "R4", "R5"};
    protected final String[] hintMessages = {
            "您追求本金安全，适合低风险的货币型组合",
            "历史最大回撤：",
            "历史最大回撤：",
            "历史最大回撤：",
            "历史最大回撤："};
    protected TextView riskLevelText;

    /** The fall (in percent, "-5.2" or "5.23") with two decimals ("5.20%"); other text as it is. */
    protected String formatRiskPercent(String reTreat) {
        if (!Utils.isNumerical(reTreat)) {
            return reTreat == null ? "" : reTreat;
        }
        BigDecimal value = new BigDecimal(reTreat).abs();
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "%";
    }
}
