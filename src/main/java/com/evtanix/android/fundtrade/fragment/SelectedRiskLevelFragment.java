/*
 * Shows a pager of selectable risk levels, each with a hint, a return rate and a chart comparing a
 * net-value line against a Hu-Shen line, and submits the level the user confirms. On first view
 * creation it requests the risk detail text over Volley. parseResponse fills beanList and the
 * parallel lineDataList, and the first updateRiskView builds riskLevelList and the pager. After
 * that, every page change re-renders from the three lists by the pager position, so they must stay
 * index-aligned. Back and exit go through the same flow: either leave directly or ask first,
 * depending on Utils.isEvaluated. A connection receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.bank.widget.CardViewPager;
import com.evtanix.android.bank.widget.FundLineChartView;
import com.evtanix.android.fundtrade.obj.SelectedRiskLevelBean;
import com.evtanix.android.fundtrade.obj.SelectedRiskLevelLineDataBean;
import com.evtanix.android.fundtrade.obj.SelectedRiskLevelRiskResultBean;
import com.evtanix.android.fundtrade.view.DataErrorLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.IntroduceView;
import unnamed.WebViewLauncher;
import unnamed.ActionTracker;
import unnamed.RiskResultSubmitter;
import unnamed.DateFormatUtil;
import unnamed.CustomDialog;

/**
 * 查看风险等级页面
 */
@SuppressWarnings({"deprecation","all"})
public class SelectedRiskLevelFragment extends RiskLevelParentFragment implements
        IntroduceView, ViewPager.OnPageChangeListener {

    // Used both as the Volley request tag and as the tag passed to RiskResultSubmitter.
    private static final String TAG = SelectedRiskLevelFragment.class.getSimpleName();

    private TitleBar titleBar;
    private CardViewPager viewPager;
    private LinearLayout percentLayout;
    private LinearLayout testLayout;
    private TextView percentView;
    private TextView riskLevelView;
    private TextView confirmView;
    private TextView beginTimeView;
    private TextView endTimeView;
    private TextView testView;

    private TextView rateView;

    // Parsed server beans, pruned to those with a non-empty risk level so that index i matches
    // pager page i.
    private ArrayList<SelectedRiskLevelBean> beanList = new ArrayList();
    // Chart data parallel to beanList; entry i is parsed from beanList.get(i).getLineData().
    private ArrayList<SelectedRiskLevelLineDataBean> lineDataList = new ArrayList();
    private FundLineChartView lineChartView;
    // Order matters: the first color draws the first series added in updateLineChart (getNet), the
    // second draws getHuShen.
    private Integer[] lineColors;
    // Level passed in the arguments; used only to choose the initially selected page.
    private String riskLevelParam;
    // Level codes, one per pager page; each code is parsed as an integer and used, minus one, to
    // index the name and hint arrays.
    private ArrayList<String> riskLevelList = new ArrayList<>();

    private DataErrorLayout dataErrorLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource ids, not resolved colors; they are handed to the chart view as they are.
        lineColors = new Integer[] { R.color.ifund_color_fe5d4e, R.color.ifund_color_3399ff };
        pageName = "func_fxcp_index";

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing or null arguments leave this null, and getDefaultPosition then falls back to
            // level "3".
            riskLevelParam = BundleUtil.getString(bundle, "riskLevelIntentParam");
        }

        //注册广播
        registerConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and fires the request only once; a cached root view is returned as is,
        // with no new request.
        if (Utils.isRootViewNULL(mRootView)) {
            mRootView = inflater.inflate(R.layout.ifund_fragment_selected_risk_level_layout, null);
            initLevelNames();
            initLineChart();
            setupCannotSelectedHint();
            bindListeners();
            requestRiskDetail();
        }
        return mRootView;
    }

    protected void initLevelNames() {
        titleBar = (TitleBar) getChildView(R.id.title_bar);
        rateView = (TextView) getChildView(R.id.rate);
        percentView = (TextView) getChildView(R.id.percent_str);
        testView = (TextView) getChildView(R.id.test_str);
        confirmView = (TextView) getChildView(R.id.confirm_tv);
        viewPager = (CardViewPager) getChildView(R.id.top_viewpager);
        percentLayout = (LinearLayout) getChildView(R.id.percent_str_layout);
        // riskLevelText is an inherited field, not one declared here.
        riskLevelText = (TextView) getChildView(R.id.risk_level_hint_message);
        lineChartView = (FundLineChartView) getChildView(R.id.line_chart_view);
        testLayout = (LinearLayout) getChildView(R.id.test_layout);
        dataErrorLayout = (DataErrorLayout) getChildView(R.id.data_error);
        beginTimeView = (TextView) getChildView(R.id.begin_time);
        endTimeView = (TextView) getChildView(R.id.end_time);
        riskLevelView = (TextView) getChildView(R.id.risk_level_str);
    }

    private void bindListeners() {
        // All clicks are routed to this fragment's onClick, which tells them apart by view id or
        // identity.
        confirmView.setOnClickListener(this);
        titleBar.setLeftBtnOnClickListener(this);
        testLayout.setOnClickListener(this);
        dataErrorLayout.setDataErrorOnClickInterface(this);
    }

    private void setupViewPager() {
        // Runs only on the first render; later calls from updateRiskView do nothing, so
        // riskLevelList is filled exactly once.
        if (viewPager.getAdapter() == null) {
            for (int i=0; i<beanList.size();i++) {
                if (beanList.get(i) != null && !TextUtils.isEmpty(beanList.get(i).getRiskLeve())) {
                    riskLevelList.add(beanList.get(i).getRiskLeve());
                }
            }
            RiskLevelPagerAdapter adapter = new RiskLevelPagerAdapter();
            viewPager.init(adapter, 1.0f, 0.6f);
            // The initial page is set before the listener is attached, so this selection does not
            // trigger the delayed onPageSelected update.
            viewPager.setCurrentItem(getDefaultPosition());
            viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.ifund_size_14));
            viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * 获取ViewPage的初始化选中位置
     */
    private int getDefaultPosition() {
        // Example: with levels ["1","2","3","4","5"], param "5" gives 4; a non-numeric or
        // unmatched param falls to the index of "3", which is 2; without a "3" the last index is
        // used, and an empty list yields -1.
        if (!TextUtils.isEmpty(riskLevelParam) && TextUtils.isDigitsOnly(riskLevelParam)) {
            for (int i=0; i<riskLevelList.size(); i++) {
                if (riskLevelList.get(i).equals(riskLevelParam)) {
                    return i;
                }
            }
        }
        for (int i=0; i<riskLevelList.size(); i++) {
            if ("3".equals(riskLevelList.get(i))) {
                return i;
            }
        }
        return riskLevelList.size()-1;
    }

    private void initLineChart() {
        lineChartView.setLineColors(lineColors);
    }

    private void requestRiskDetail() {
        // The wait dialog is closed in both the success and the error path.
        showTradeProcessDialog(getString(R.string.ifund_wait_tips), "");
        StringRequest stringRequest = new StringRequest(
                Utils.getIfundHangqingUrl("/public/roboAdvisor/riskDetail.txt"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (isAdded()) {
                            parseResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        if (isAdded()) {
                            dismissTradeProcessDialog();
                            // A pure network failure shows the inline error layout, which
                            // onNetworkConnected later uses as the signal to retry; any other
                            // error goes to the no-argument dealWithDataError.
                            if (error instanceof NetworkError) {
                                dataErrorLayout.setVisibility(View.VISIBLE);
                            } else {
                                dealWithDataError();
                            }
                        }
                    }
                });
        // Queued under TAG so requests from this page share one tag.
        addToRequestQueue(stringRequest, TAG);
    }

    private void parseResponse(String response) {
        if (isAdded()) {
            dismissTradeProcessDialog();
            if (TextUtils.isEmpty(response)) {
                dealWithDataError(getString(R.string.ifund_error_request_tips2));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any code other than "0000" counts as failure, and the server's msg is shown
                    // in the blocking error dialog.
                    if (!"0000".equals(jsonObject.optString("code"))) {
                        String errorMsg = jsonObject.optString("msg");
                        dealWithDataError(errorMsg);
                        return;
                    }

                    beanList = SelectedRiskLevelBean.parseData(jsonObject.optString("data"));
                    if (beanList != null) {
                        // Beans that get no page are dropped so beanList follows the pager order.
                        for (int i = beanList.size() - 1; i >= 0; i--) {
                            if (beanList.get(i) == null || TextUtils.isEmpty(beanList.get(i).getRiskLeve())) {
                                beanList.remove(i);
                            }
                        }
                    }
                    if (beanList == null || beanList.size() == 0) {
                        dealWithDataError(getString(R.string.ifund_error_request_tips2));
                        return;
                    }
                    // Fills lineDataList in the same order, keeping index i aligned with beanList
                    // and riskLevelList.
                    for (int i=0; i<beanList.size(); i++) {
                        if (beanList.get(i) != null) {
                            lineDataList.add(SelectedRiskLevelLineDataBean.parseData(beanList.get(i).getLineData()));
                        }
                    }
                    updateRiskView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dealWithDataError(getString(R.string.ifund_error_request_tips2));
                }
            }
        }
    }

    private void updateRiskView() {
        // Must run first: on the first call it builds riskLevelList and sets the current item that
        // the lines below read.
        setupViewPager();
        int position = viewPager.getCurrentItem();
        SelectedRiskLevelBean bean = beanList.get(position);
        if (!Utils.isEmpty(bean.getPercent())) {
            percentView.setText(String.format(getString(R.string.ifund_risk_assessment_selected_customer_selected), bean.getPercent()));
            percentLayout.setVisibility(View.VISIBLE);
        } else {
            percentLayout.setVisibility(View.INVISIBLE);
        }

        // The first page shows only the level hint; other pages append the formatted getReTreat
        // value to it.
        if (0 == position) {
            riskLevelText.setText(hintMessages[getCurrentRiskIndex()]);
        } else {
            String level = formatRiskPercent(bean.getReTreat());
            riskLevelText.setText(Utils.jointStrUnSyc(hintMessages[getCurrentRiskIndex()], level));
        }
        rateView.setText(Utils.appendPercentStr(bean.getSy()));
        updateLineChart(position);
    }

    // Redraws the chart and its date range for the page at this index.
    private void updateLineChart(int postion) {
        ArrayList<ArrayList<String>> lineYList = new ArrayList();
        SelectedRiskLevelLineDataBean bean = lineDataList.get(postion);
        if (bean != null) {
            ArrayList<String> xValue = bean.getDate();
            if (xValue != null) {
                // Two series in the order matching lineColors: net first, then Hu-Shen.
                lineYList.add(bean.getNet());
                lineYList.add(bean.getHuShen());
                lineChartView.setLineDataS(lineYList, xValue);
                // Dates arrive as yyyyMMdd and are shown as yyyy/MM/dd, taking the first and last
                // x values as the range ends.
                beginTimeView.setText(DateFormatUtil.formatDate(xValue.get(0), "yyyyMMdd", "yyyy/MM/dd"));
                endTimeView.setText(DateFormatUtil.formatDate(xValue.get(xValue.size()-1), "yyyyMMdd", "yyyy/MM/dd"));
                riskLevelView.setText(riskLevelNames[getCurrentRiskIndex()]);
            }
        }
    }

    private void setupCannotSelectedHint() {
        String text = getString(R.string.ifund_risk_assessment_selected_cannot_selected);
        SpannableString spannableString = new SpannableString(text);
        // Colors only the last three characters of the string, so the string resource must end
        // with the clickable words.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ifund_color_01a2fc)), text.length()-3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        testView.setText(spannableString);
    }

    // Converts the current level code to a zero-based index, so "3" gives 2; a non-numeric code
    // makes Integer.valueOf throw.
    private Integer getCurrentRiskIndex() {
       return Integer.valueOf(riskLevelList.get(viewPager.getCurrentItem()))-1;
    }

    // Builds one page per riskLevelList entry and shows the full and short names for its level.
    class RiskLevelPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return riskLevelList == null ? 0: riskLevelList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(getContext(), R.layout.ifund_layout_selected_risk_level_view_pager_item, null);
            TextView levelName = (TextView) view.findViewById(R.id.risk_level_str);
            TextView riskLevel = (TextView) view.findViewById(R.id.risk_level2);
            // Level code "1" maps to index 0 of riskLevelNames and riskLevelShortNames.
            int level = Integer.valueOf(riskLevelList.get(position)) - 1;
            levelName.setText(riskLevelNames[level]);
            riskLevel.setText(riskLevelShortNames[level]);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View view) {
        // Leaves at once when Utils.isEvaluated holds; otherwise asks the user first.
        if (view.getId() == R.id.left_btn) {
            if (Utils.isEvaluated(getContext())) {
                exitPage();
            } else {
                showQuitDialog();
            }
        } else if (view == testLayout) {
            // Logs an event whose last argument names the level code on the current page before
            // opening the questionnaire.
            postEvent(Utils.jointStrUnSyc(pageName, ".dati"), null,
                    Utils.jointStrUnSyc("func_fxcp_timu_", String.valueOf(1)),
                    null,
                    Utils.jointStrUnSyc(pageName,".fengxiancp_",String.valueOf(riskLevelList.get(viewPager.getCurrentItem()))));
            WebViewLauncher.launchProcess(getActivity(), true, "process_selected_risk_level_fragment_to_questionnaire_survey");
        } else if (view == confirmView) {
            // Guards against a confirm tap before the data has loaded, when the pager has no
            // pages.
            if (viewPager == null || riskLevelList == null || riskLevelList.size() == 0) {
                return;
            }
            // 风险等级为 1 时先弹框确认
            if ("1".equals(riskLevelList.get(viewPager.getCurrentItem()))) {
                showRetestDialog();
            } else {
                submitResult();
            }
        }
    }

    /**
     * 显示再次测评的dialog
     */
    private void showRetestDialog() {
        // The negative button logs the confirm event and submits; the positive button only logs
        // the cancel event and closes the dialog, leaving the user on the pager.
        DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setTitle(getString(R.string.ifund_ft_trade_shouyibao_dialog_showtitle))
                .setContentText(getString(R.string.ifund_selected_risk_level_post_answer_hint_message))
                .setNegativeButton(getString(R.string.ifund_still_selected), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postEvent(Utils.jointActionName(pageName, ".zuidiqueren.queren"), "func_fxcp_result_" + riskLevelList.get(viewPager.getCurrentItem()));
                        dialog.dismiss();
                        submitResult();
                    }
                }).setPositiveButton(getString(R.string.ifund_re_choice), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postEvent(Utils.jointActionName(pageName, ".zuidiqueren.quxiao"));
                dialog.dismiss();
            }
        }).setCancelable(true)
                .setCanceledOnTouchOutside(true).create().show();
    }

    private void showQuitDialog() {
        // The negative button logs and leaves the page; the positive button only logs and closes
        // the dialog.
        DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setTitle(getString(R.string.ifund_give_up_str))
                .setContentText(getString(R.string.ifund_selected_risk_level_back_hint_message))
                .setNegativeButton(getString(R.string.ifund_quit_str), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postEvent(Utils.jointActionName(pageName, ".cepingtuichu.queren"), "seat_null");
                        dialog.dismiss();
                        exitPage();
                    }
                }).setPositiveButton(getString(R.string.ifund_make_money_str), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postEvent(Utils.jointActionName(pageName, ".cepingtuichu.quxiao"));
                dialog.dismiss();
            }
        }).setCancelable(true)
                .setCanceledOnTouchOutside(true).create().show();
    }

    /**
     * 提交测评风险等级选择结果
     */
    private void submitResult() {
        // Sends the age-based result text together with an action name that ends in the confirmed
        // level code.
        new RiskResultSubmitter(getRiskResultText(),
                Utils.jointActionName(pageName, ".queren." + riskLevelList.get(viewPager.getCurrentItem()))).submit(getContext(), this, TAG);
    }

    // Reads the result buckets of the bean on the current page; the pager position indexes
    // beanList because the two lists stay aligned.
    private String getRiskResultText() {
        Integer age = DateFormatUtil.getAge(getContext());
        String result = "";
        // 按年龄段选取对应的风险结果
        SelectedRiskLevelRiskResultBean riskResultBean = SelectedRiskLevelRiskResultBean.parseRiskResultData(beanList.get(viewPager.getCurrentItem()).getRiskResult());
        // Example: age 35 picks getB and age 65 picks getE; a null age, a null bean or an age
        // under 18 leaves the empty string.
        if (age != null && riskResultBean != null) {
            if (age >= 18 && age <= 30) {
                result = riskResultBean.getA();
            } else if (age >= 31 && age <= 40) {
                result = riskResultBean.getB();
            } else if (age >= 41 && age <= 50) {
                result = riskResultBean.getC();
            } else if (age >= 51 && age <= 60) {
                result = riskResultBean.getD();
            } else if (age > 60) {
                result = riskResultBean.getE();
            }
        }
        return result;
    }

    @Override
    public void dealWithDataError(final String message) {
        // The confirm button closes the dialog and then goes through onBackPressed, so the
        // leave-or-ask rule also applies after a load error.
        createNotDismissDialog(getActivity(), message, getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
            @Override
            public void onButtonClick(Context context, CustomDialog customDialog, Dialog dialog, int which, int actionId) {
                dissmissNormalDialog();
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, whether it leaves at once or shows the quit dialog.
        if (Utils.isEvaluated(getContext())) {
            exitPage();
        } else {
            showQuitDialog();
        }
        return true;
    }

    private void exitPage() {
        ActionTracker.onPageExit(pageName);
        // Pops this fragment when the back stack has entries; otherwise it finishes the hosting
        // activity.
        if (getFragmentManager().getBackStackEntryCount() >= 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onNetworkConnected() {
        // Visibility of the error layout marks that the last load failed on the network, so the
        // request is only retried in that case.
        super.onNetworkConnected();
        // 网络恢复后若正显示错误页则重新请求
        if (dataErrorLayout.getVisibility() == View.VISIBLE) {
            dataErrorLayout.setVisibility(View.GONE);
            requestRiskDetail();
        }
    }

    @Override
    public void onNetWorkDisConnected() {
        super.onNetWorkDisConnected();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection posts its own update after 500 ms; each one reads the pager's current
        // item when it runs, so after fast swipes every pending update renders the last page.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateRiskView();
            }
        }, 500);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestData() {
        // Skips the request when the fragment is no longer attached.
        if (isAdded()) {
            requestRiskDetail();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        super.onDestroy();
        //退出页面时注销此广播
        unregisterConnectionChangeReceiver();
    }
}
