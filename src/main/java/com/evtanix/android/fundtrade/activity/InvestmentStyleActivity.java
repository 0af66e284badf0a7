/*
 * Opens a web page chosen by the "investmentstyleflag" intent extra. "flag_assess" opens risk
 * assessment. "selected_risk_level" opens the risk-level page with the "second_risk_flag" extra.
 * Any other value, null included, is passed through as a parameter. With no intent, the generic
 * investment-style page opens. RiskLevel maps the codes "1" to "5" to display labels.
 */
package com.evtanix.android.fundtrade.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evtanix.android.bank.ifund.activity.BaseActivity;
import com.evtanix.android.bank.util.Utils;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityInitHelper;
import unnamed.WebViewLauncher;

public class InvestmentStyleActivity extends BaseActivity {

    public enum RiskLevel{
        CONSERVATIVE("1", "保守型"),
        CAUTIOUS("2", "谨慎型"),
        STEADY("3", "稳健型"),
        AGGRESSIVE("4", "积极型"),
        ENTERPRISING("5", "激进型");

        private String code;
        private String label;

        RiskLevel(String code, String label) {
            this.code = code;
            this.label = label;
        }

        /**
         * Scans the levels for a matching code; for example "3" gives STEADY's label, while null,
         * "" or an unknown code such as "9" falls back to CONSERVATIVE's label.
         */
        public static String getLabelByCode(String code) {
            if (Utils.isEmpty(code)) {
                return CONSERVATIVE.label;
            }

            RiskLevel[] items = RiskLevel.values();
            for (RiskLevel item : items) {
                if (code.equals(item.code)) {
                    return item.label;
                }
            }

            return CONSERVATIVE.label;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInitHelper.init(that);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String investmentStyleflag = intent
                    .getStringExtra("investmentstyleflag");
            handleStyleFlag(investmentStyleflag);
        } else {
            WebViewLauncher.openInvestmentStyle(that);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void handleStyleFlag(String investmentStyleflag) {
        if ("flag_assess".equals(investmentStyleflag)) {
            WebViewLauncher.openRiskAssess(that);
        } else if ("selected_risk_level".equals(investmentStyleflag)) {
            WebViewLauncher.openRiskLevel(that, false, null, getSecondRiskFlag());
        } else {
            // The flag is stored even when the extra is missing, so the map can hold a null value.
            Map<String, String> params = new HashMap<String, String>();
            params.put("investmentstyleflag", investmentStyleflag);
            WebViewLauncher.openWithParams(that, params);
        }
    }

    /**
     * Reads the extra on each call and gives null when the intent or the extra is absent.
     */
    private String getSecondRiskFlag() {
        String secondRiskFlag = null;
        Intent intent = getIntent();
        if (intent != null) {
            secondRiskFlag = intent.getStringExtra("second_risk_flag");
        }
        return secondRiskFlag;
    }
}
