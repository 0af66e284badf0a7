/*
 * Shows the user's risk-preference result: the level name and description, a pie chart of the
 * suggested fund-type mix, and up to four legend rows. onCreate reads the level flag and a changed
 * flag from the arguments and falls back to "1" on bad input. onCreateView binds views and starts
 * requestRiskData. A successful response fills riskLevelDetail and pieChartData in parseRiskData,
 * which then drives showRiskDescription, drawPieChart and showFundTypeItems. A Volley NetworkError
 * shows a retry layout, which onNetworkConnected clears before requesting again. Other failures go
 * to dealWithDataError, and the level text arrays are indexed by flag minus one.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.CircleView;
import com.evtanix.android.bank.widget.FundPieChartView;
import com.evtanix.android.fundtrade.obj.RiskLevelDetailBean;
import com.evtanix.android.fundtrade.obj.RiskLevelPieChartViewDataBean;
import com.evtanix.android.fundtrade.view.DataErrorLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.IntroduceView;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.WebViewLauncher;

public class RiskLevelFragment extends RiskLevelParentFragment implements IntroduceView {
    private static final String TAG = RiskLevelFragment.class.getSimpleName();
    private TitleBar titleBar;
    private TextView riskLevelNameView, riskLevelTextView, changeRiskLevelView;
    private FundPieChartView pieChartView;
    private ImageView editIcon;
    private TextView fundType1View, fundType2View, fundType3View, fundType4View;
    private CircleView fundTypeCircle1, fundTypeCircle2, fundTypeCircle3, fundTypeCircle4;
    /**
     * Slices in server order. Entry i supplies pie color pieColors[i] and, for i below 4, legend
     * row i + 1.
     */
    private ArrayList<RiskLevelPieChartViewDataBean> pieChartData;
    private DataErrorLayout dataErrorLayout;
    /**
     * Both maps use the same four fund-type keys. fundTypeColors holds color resource ids, not
     * color ints.
     */
    private Map<String, String> fundTypeNames;
    private Map<String, Integer> fundTypeColors;
    private RiskLevelDetailBean riskLevelDetail;
    private LinearLayout suggestionLayout;
    /**
     * 用来显示饼状图的颜色
     */
    private Integer[] pieColors;
    /**
     * One-based risk level kept as a numeric string. It is used in the request URL, the page name
     * and the array indexes.
     */
    private String investmentStyleFlag = "1";//投资风格标识
    /**
     * Decides whether the title bar shows a completion text instead of the back arrow. That choice
     * in turn decides whether leaving returns RESULT_OK.
     */
    private boolean isRiskLevelChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            investmentStyleFlag = arguments.getString("investmentstyleflag");
            String isRiskLevelChangedStr = arguments.getString("is_changed_risk_level");
            // Only the exact string "1" marks the level as changed. A missing or empty value means
            // unchanged.
            if (TextUtils.isEmpty(isRiskLevelChangedStr)) {
                isRiskLevelChanged = false;
            } else {
                isRiskLevelChanged = "1".equals(isRiskLevelChangedStr);
            }
            // A missing or non-numeric flag is reported, and setup continues with the default "1".
            if (TextUtils.isEmpty(investmentStyleFlag)) {
                dealWithDataError();
                investmentStyleFlag = "1";
            }
            if (!Utils.isNumerical(investmentStyleFlag)) {
                dealWithDataError(getString(R.string.ifund_buy_fund_date_error));
                investmentStyleFlag = "1";
            }
        } else {
            dealWithDataError(getString(R.string.ifund_buy_fund_date_error));
        }
        // The maps must exist before any response arrives, because drawPieChart and
        // showFundTypeItems read them.
        initLevelNames();
        // For example, flag "3" gives the page name "func_fxcp_result_3".
        pageName = "func_fxcp_result_" + investmentStyleFlag;
        // The receiver is registered here and unregistered in onDestroy.
        registerConnectionChangeReceiver();
    }

    private void initLevelNames() {
        fundTypeNames = new HashMap<>();
        fundTypeNames.put("hbx", getString(R.string.ifund_fund_type_hbx));
        fundTypeNames.put("zqx", getString(R.string.ifund_fund_type_zqx));
        fundTypeNames.put("hhx", getString(R.string.ifund_fund_type_hhx));
        fundTypeNames.put("gpx", getString(R.string.ifund_fund_type_gpx));
        fundTypeColors = new HashMap<>();
        fundTypeColors.put("hbx", R.color.ifund_color_2dddb8);
        fundTypeColors.put("zqx", R.color.ifund_color_3ba8ff);
        fundTypeColors.put("hhx", R.color.ifund_color_ffcc53);
        fundTypeColors.put("gpx", R.color.ifund_color_fe5d4e);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already inflated is returned unchanged, so the request is not sent again.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.ifund_fragment_risk_level_layout, null);
        findViews();
        findFundTypeViews();
        bindListeners();
        showRiskLevelName();
        updateLeftButtons();
        // The request is started last, after every view it writes to has been found.
        requestRiskData();
        return mRootView;
    }

    private void findViews() {
        titleBar = (TitleBar) getChildView(R.id.title_bar);
        editIcon = (ImageView) getChildView(R.id.edit_icon);
        riskLevelNameView = (TextView) getChildView(R.id.risk_level_str);
        riskLevelTextView = (TextView) getChildView(R.id.risk_level2);
        // riskLevelText is inherited from the parent and filled later by showRiskDescription.
        riskLevelText = (TextView) getChildView(R.id.hint_message);
        changeRiskLevelView = (TextView) getChildView(R.id.change_risk_level);
        dataErrorLayout = (DataErrorLayout) getChildView(R.id.data_error);
    }

    private void findFundTypeViews() {
        pieChartView = (FundPieChartView) getChildView(R.id.chart_view);
        suggestionLayout = (LinearLayout) getChildView(R.id.suggestion_layout);
        fundType1View = (TextView) getChildView(R.id.fund_type1);
        fundType2View = (TextView) getChildView(R.id.fund_type2);
        fundType3View = (TextView) getChildView(R.id.fund_type3);
        fundType4View = (TextView) getChildView(R.id.fund_type4);
        fundTypeCircle1 = (CircleView) getChildView(R.id.fund_type_circle1);
        fundTypeCircle2 = (CircleView) getChildView(R.id.fund_type_circle2);
        fundTypeCircle3 = (CircleView) getChildView(R.id.fund_type_circle3);
        fundTypeCircle4 = (CircleView) getChildView(R.id.fund_type_circle4);
    }

    private void showRiskLevelName() {
        // The flag must lie between 1 and the length of the inherited name arrays. For example,
        // flag "2" reads element 1 of each array.
        riskLevelNameView.setText(riskLevelNames[Integer.valueOf(investmentStyleFlag) - 1]);
        riskLevelTextView.setText(riskLevelShortNames[Integer.valueOf(investmentStyleFlag) - 1]);
    }

    private void bindListeners() {
        titleBar.getLeftTextView().setOnClickListener(this);
        titleBar.setLeftBtnOnClickListener(this);
        editIcon.setOnClickListener(this);
        changeRiskLevelView.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        dataErrorLayout.setDataErrorOnClickInterface(this);
    }

    /**
     * When the level was changed, the left side shows a completion text and hides the arrow.
     * onBackPressed checks this visibility pair to decide whether to return RESULT_OK.
     */
    private void updateLeftButtons() {
        if (isRiskLevelChanged) {
            titleBar.getLeftTextView().setVisibility(View.VISIBLE);
            titleBar.getLeftTextView().setText(R.string.ifund_complete_button_text);
            titleBar.getLeftBtn().setVisibility(View.GONE);
        } else {
            titleBar.getLeftBtn().setVisibility(View.VISIBLE);
            titleBar.getLeftTextView().setVisibility(View.GONE);
        }
    }

    /**
     * 请求风险偏好数据
     */
    private void requestRiskData() {
        // The progress dialog opened here is dismissed in both listeners once the fragment is
        // still attached.
        showTradeProcessDialog(getString(R.string.ifund_wait_tips), "");
        // For example, flag "2" requests the file risk_2.txt. This StringRequest constructor
        // issues a GET.
        String url = Utils.getIfundHangqingUrl(String.format("/interface/RoboAdvisor/getFund/risk_%s.txt", investmentStyleFlag));
        StringRequest levelRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isAdded()) {
                    dismissTradeProcessDialog();
                    parseRiskData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    dismissTradeProcessDialog();
                    // Only a NetworkError shows the retry layout. That visible layout is the
                    // signal onNetworkConnected uses to request again.
                    if (error instanceof NetworkError) {
                        dataErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        dealWithDataError();
                    }
                }
            }
        });
        addToRequestQueue(levelRequest, TAG);
    }

    /**
     * There are three early exits, each through dealWithDataError: a code other than "0000", a
     * null detail and an empty slice list. Only when all checks pass are the description and chart
     * drawn.
     */
    private void parseRiskData(String response) {
        if (TextUtils.isEmpty(response)) {
            dealWithDataError();
        } else {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A code other than "0000" reports msg and ends parsing.
                if (!"0000".equals(jsonObject.optString("code"))) {
                    dealWithDataError(jsonObject.optString("msg"));
                    return;
                }
                riskLevelDetail = RiskLevelDetailBean.parseData(jsonObject.optString("data"));
                if (riskLevelDetail == null) {
                    dealWithDataError();
                    return;
                }
                pieChartData = RiskLevelPieChartViewDataBean.parseData(riskLevelDetail.getFund());
                if (pieChartData == null || pieChartData.size() == 0) {
                    dealWithDataError();
                    return;
                }
                showRiskDescription();
            } catch (JSONException e) {
                e.printStackTrace();
                dealWithDataError();
                // The dialog is dismissed again here as well. onResponse has already dismissed it
                // before parsing.
                dismissTradeProcessDialog();
            }
        }
    }

    /**
     * Level 1 shows its hint and the change-level link. Higher levels hide the link and append the
     * formatted retreat figure to their hint.
     */
    private void showRiskDescription() {
        int index = Integer.valueOf(investmentStyleFlag);
        if (Integer.valueOf(investmentStyleFlag) == 1) {
            riskLevelText.setText(hintMessages[index - 1]);
            changeRiskLevelView.setVisibility(View.VISIBLE);
        } else {
            changeRiskLevelView.setVisibility(View.GONE);
            String formatSave = formatRiskPercent(riskLevelDetail.getReTreat());
            riskLevelText.setText(Utils.jointStrUnSyc(hintMessages[index - 1], formatSave));
        }
        drawPieChart();
        showFundTypeItems();
    }

    /**
     * Builds parallel percent and color lists. A percent that Utils.isNumerical rejects is drawn
     * as 0. Fund types must be one of the four map keys to get a color.
     */
    private void drawPieChart() {
        ArrayList<Float> percent = new ArrayList<>();
        pieColors = new Integer[pieChartData.size()];
        for (int i = 0; i < pieChartData.size(); i++) {
            String percentString = pieChartData.get(i).getPercent();
            pieColors[i] = fundTypeColors.get(pieChartData.get(i).getFundType());
            if (Utils.isNumerical(percentString)) {
                percent.add(Float.valueOf(percentString));
            } else {
                percent.add(Float.valueOf("0"));
            }
        }
        pieChartView.setPercents(percent);
        pieChartView.setColors(pieColors);
    }

    private void showFundTypeItems() {
        RiskLevelPieChartViewDataBean bean;
        // Only the first four slices get a legend row. Any further slices appear in the chart but
        // not in the list.
        for (int i = 0; i < pieChartData.size(); i++) {
            bean = pieChartData.get(i);
            String type = bean.getFundType();
            int color = fundTypeColors.get(type);
            // Each label joins the fund-type name, the raw percent string and "%".
            String typeName = Utils.jointStrUnSyc(fundTypeNames.get(bean.getFundType()), bean.getPercent(), "%");
            if (i == 0) {
                fundType1View.setText(typeName);
                fundTypeCircle1.setBackgroud(color);
            } else if (i == 1) {
                fundType2View.setText(typeName);
                fundTypeCircle2.setBackgroud(color);
            } else if (i == 2) {
                fundType3View.setText(typeName);
                fundTypeCircle3.setBackgroud(color);
            } else if (i == 3) {
                fundType4View.setText(typeName);
                fundTypeCircle4.setBackgroud(color);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // True exactly when updateLeftButtons took the changed branch. Then the caller receives
        // RESULT_OK before the activity finishes.
        if (titleBar.getLeftBtn().getVisibility() != View.VISIBLE && titleBar.getLeftTextView().getVisibility() == View.VISIBLE) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        // The page-finish is recorded before the activity finishes. The press is always consumed.
        ActionTracker.onPageFinish(pageName);
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn || v.getId() == R.id.left_text_view) {
            // Tapping the completion text sets RESULT_OK directly, then leaves through
            // onBackPressed.
            if (v.getId() == R.id.left_text_view) {
                postEvent(Utils.jointActionName(pageName, ".wangcheng"), "seat_null");
                getActivity().setResult(Activity.RESULT_OK);
            }
            onBackPressed();
        } else if (v == editIcon || v == changeRiskLevelView) {
            if (v == editIcon) {
                postEvent(Utils.jointActionName(pageName, ".bianji"),
                        "func_fxcp_index");
            } else {
                postEvent(Utils.jointActionName(pageName, ".bianji2"),
                        "func_fxcp_index");
            }
            // Both edit entry points post different event names. They then open either the
            // risk-level selection page or the questionnaire, depending on
            // Utils.isShowSelectedRiskLevelFragment.
            if (Utils.isShowSelectedRiskLevelFragment()) {
                WebViewLauncher.startSelectedRiskLevel(getActivity(), true,
                        "process_risk_level_to_selected_risk_level", investmentStyleFlag);
            } else {
                WebViewLauncher.startQuestionnaireSurvey(getActivity(), true,
                        "process_risk_level_to_questionnaire_survey");
            }
        } else if (v == suggestionLayout) {
            postEvent(Utils.jointActionName(pageName, ".jianyipeizhi"), "seat_null");
            // The suggestion page URL comes from the parsed detail, so the tap does nothing until
            // data has loaded.
            if (riskLevelDetail != null) {
                WebViewLauncher.startWebPage(getActivity(), null, riskLevelDetail.getUrl());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionChangeReceiver();
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Retries only when the last request failed with a NetworkError, so a reconnect does not
        // reload data that is already shown.
        if (dataErrorLayout.getVisibility() == View.VISIBLE) {
            dataErrorLayout.setVisibility(View.GONE);
            requestRiskData();
        }
    }

    @Override
    public void onRequestData() {
        // Re-sends the request with the current flag.
        requestRiskData();
    }
}
