/*
 * Shows the detail page for a new fund. On the first view creation the fragment inflates the
 * layout, binds its views and fills them from the PersonalBasicData that the host activity already
 * holds. A pull-down or a network reconnect asks PersonalFundRequest for fresh data, which comes
 * back through requestSuccess or requestFail. dealWithNewFund posts all view updates to the
 * main-thread handler, ends the refresh animation, puts the buy button into one of three states
 * and checks a tab button, which can trigger onCheckedChanged. Each tab change clears the
 * container, inflates a new web layout and loads that tab's H5 page with its own WebViewClient.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.manager.PersonalFundRequest;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.WebPostEventUtils;
import com.evtanix.android.bank.widget.Browser;
import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;

import unnamed.CacheManager;
import unnamed.FundTradeHelper;
import unnamed.ToastUtil;

/**
 * 新基金详情 fragment
 */
public class PersonalHomeNewFundFragment extends PersonalHomeBaseFundFragment implements
        RadioGroup.OnCheckedChangeListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ConnectionChangeReceiver.NetWorkConnectListener,
        PersonalFundRequest.PersonalFundRequestListener,
        CustomScrollView.OnScrollListener {

    private TextView mMjStartText = null;

    private TextView mMjEndText = null;

    private TextView mNewFundTypeText = null;

    private TextView mNewFundAssestText = null;

    private TextView mNewFundFxmzText = null;

    private TextView mRgflText = null;

    private TextView mNewFundBuyBtn = null;

    /**
     * Button label read from the layout when the views are bound, so refreshRgUI can put it back
     * after a paused or not-supported label has replaced it.
     */
    private CharSequence mNewFundBuyBtnText = null;

    private RadioGroup mNewFundRadioGroup = null;

    private RadioButton mNewFundProductDetailBtn = null;

    private RadioButton mNewFundFundManagerBtn = null;

    private RadioButton mNewFundFundCompanyBtn = null;

    private PullToRefreshCustomScrollView mNewFundScrollView = null;

    private LinearLayout mNewFundDataContainer = null;

    /**
     * Cached inflated layout; onCreateView reuses it on later calls, so views are bound and filled
     * only once per fragment instance.
     */
    private View rootView;

    /**
     * Main-thread handler; the code allows for network callbacks off the main thread, so view
     * updates from them are posted through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Argument read in onCreate; dealWithNewFund compares it with "8" and "6" to pick the first
     * tab, and any other value, including null, gives the product detail tab.
     */
    private String mShowFundPageEnum;

    /**
     * Id of the last shown tab, or -1 before any tab has been shown; while it is -1, a tab change
     * posts no switch event.
     */
    private int lastChecked = -1;

    // 产品详情h5页面
    private final static String PERSONAL_PRODUCT_CPXQ_URL = "/mobile/%s/newcpxq.html";

    // 基金经理h5页面
    private final static String PERSONAL_PRODUCT_JJJL_URL = "/mobile/%s/newmanager.html";

    // 基金公司h5页面
    private final static String PERSONAL_PRODUCT_TZZN_URL = "/mobile/tzzn.html";

    /**
     * Reads the page argument and registers for network events before any view exists;
     * initActionName runs here because every event and H5 hash built later starts with pageName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle pageData = getArguments();
        if (pageData != null) {
            mShowFundPageEnum = BundleUtil.getString(pageData, "showFundPageEnum");
        }
        // onDestroy sets this listener back to null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        initActionName();
    }

    /**
     * Inflates and binds only when Utils.isRootViewNULL reports no cached root; otherwise it
     * returns the same view without calling dealWithArgument again, so the views keep the data
     * they last showed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (Utils.isRootViewNULL(rootView)) {
            rootView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ifund_personal_newfund_home_layout, container, false);
            initNewFundUI(rootView);
            // Fills the views from data the activity already has; with null data they stay as
            // inflated until a request succeeds.
            dealWithArgument(mActivity.mPersonalBasicData);
            view = rootView;
        } else {
            view = rootView;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the activity title bar again each time this fragment resumes.
        mActivity.setTitleLayoutVisibility(View.VISIBLE);
    }

    /**
     * Sets the activity's action name and reads it back as pageName, the prefix of every analytics
     * event and every pre_action_name hash in this fragment.
     */
    private void initActionName() {
        mActivity.setAction_name("details_fund_");
        pageName = mActivity.getAction_name();
    }

    /**
     * Binds all views by id, then wires the click, tab and pull-to-refresh listeners; it must run
     * before dealWithNewFund, which writes to these fields without null checks.
     */
    private void initNewFundUI(View view) {
        mMjStartText = (TextView) view.findViewById(R.id.personal_mjstartdate_text);
        mMjEndText = (TextView) view.findViewById(R.id.personal_mjenddate_text);
        mNewFundTypeText = (TextView) view.findViewById(R.id.personal_newfund_type_text);
        mNewFundAssestText = (TextView) view.findViewById(R.id.personal_newfund_assest_text);
        mNewFundFxmzText = (TextView) view.findViewById(R.id.personal_newfund_fxmz_text);
        mRgflText = (TextView) view.findViewById(R.id.personal_rgfl_text);
        mNewFundBuyBtn = (TextView) view.findViewById(R.id.personal_comfirm_buy_btn);
        mNewFundBuyBtnText = mNewFundBuyBtn.getText();
        mNewFundRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mNewFundProductDetailBtn = (RadioButton) view.findViewById(R.id.newfund_product_detail_btn);
        mNewFundFundManagerBtn = (RadioButton) view.findViewById(R.id.newfund_fund_manager_btn);
        mNewFundFundCompanyBtn = (RadioButton) view.findViewById(R.id.newfund_fund_company_btn);
        mNewFundScrollView = (PullToRefreshCustomScrollView) view
                .findViewById(R.id.personal_newfund_scrollview);
        mNewFundDataContainer = (LinearLayout) view.findViewById(R.id.personal_newfund_product);

        initOptionalLayout(view);

        // 设置监听器
        mNewFundBuyBtn.setOnClickListener(this);
        mNewFundRadioGroup.setOnCheckedChangeListener(this);

        // 设置下拉刷新
        ((CustomScrollView) mNewFundScrollView.getRefreshableView()).setOnScrollListener(this);
        // Only pull-down refresh is enabled, which matches the empty onPullUpToRefresh.
        mNewFundScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mNewFundScrollView.setOnRefreshListener(this);
        mNewFundScrollView.setScrollingWhileRefreshingEnabled(true);
        mNewFundScrollView.setShowViewWhileRefreshing(true);
        mNewFundScrollView.setCustomPaddingTop(true);
    }

    @Override
    public void onClick(View v) {
        // Buy clicks go to gotoBuyActivity with the activity's fund code; the dt button id is
        // handled too and opens the dt page.
        switch (v.getId()) {
        case R.id.personal_comfirm_buy_btn:
            gotoBuyActivity(mActivity.mFundCode);
            break;
        case R.id.personal_comfirm_dt_btn:
            gotoDtActivity();
        default:
            break;
        }
    }

    /**
     * 跳转买入页面
     */
    private void gotoBuyActivity(String fundCode) {
        // The checks run in order. Missing data, or a buy value other than "1", shows the
        // not-buyable toast. A ztsg value of "1" shows the paused toast. Both cases post the same
        // .buy.lull event, and only when neither applies is the buy flow opened.
        if (mActivity.mPersonalBasicData == null
                || !"1".equals(mActivity.mPersonalBasicData.getBuy())) {
            postEvent(pageName + ".buy.lull");
            ToastUtil.makeText(getActivity(),
                    getActivity().getResources().getString(R.string.ifund_fund_personal_no_buy),
                    3000, 1, 17, 0).show();
            return;
        }
        if ("1".equals(mActivity.mPersonalBasicData.getZtsg())) {
            postEvent(pageName + ".buy.lull");
            ToastUtil.makeText(getActivity(), "该基金暂停购买",
                    3000, 1, 17, 0).show();
        } else {
            // Whether issyb is "1" or not, gotoBuy receives the fund code, the event name pageName
            // + ".buy", a fill-in name built from the code and "func_login".
            if ("1".equals(mActivity.mPersonalBasicData.getIssyb())) {
                FundTradeHelper.gotoBuy(getActivity(),
                        fundCode, pageName + ".buy",
                        "buy_botht_fillin_" + fundCode,
                        "func_login");
            } else {
                FundTradeHelper.gotoBuy(getActivity(),
                        fundCode, pageName + ".buy", "buy_botht_fillin_" + fundCode,
                        "func_login");
            }
        }
    }

    /**
     * 基金数据
     */
    private void dealWithArgument(PersonalBasicData basicData) {
        // Null data is ignored and the views are left untouched.
        if (basicData != null) {
            dealWithNewFund(basicData);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fires when the checked button changes, which includes the setChecked in dealWithNewFund
        // when it picks a tab other than the one already checked.
        dealWithNewFundProductDetail(checkedId);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // isAdded drops a refresh gesture that arrives while the fragment is not attached, when
        // getActivity would give null.
        if (isAdded()) {
            pullDownToRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    /**
     * 下拉刷新结束
     */
    private void onRefreshComplete() {
        // Ends the refresh animation directly when on the main thread, otherwise posts it there;
        // the null check covers a call made before the views are bound.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mNewFundScrollView != null) {
                mNewFundScrollView.onRefreshComplete();
            }
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (mNewFundScrollView != null) {
                        mNewFundScrollView.onRefreshComplete();
                    }
                }
            });
        }
    }

    private void pullDownToRefresh() {
        CacheManager.clear();
        // The answer arrives through requestSuccess or requestFail on this fragment.
        PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode,
                PersonalHomeNewFundFragment.this);
    }

    @Override
    public void requestSuccess(PersonalBasicData personalBasicData) {
        // Stores the data on the activity before redrawing, so later buy clicks check the new buy
        // and ztsg flags.
        mActivity.mPersonalBasicData = personalBasicData;
        dealWithNewFund(personalBasicData);
    }

    @Override
    public void requestFail() {
        // Stops the refresh animation; the views keep their previous data, and the toast is posted
        // and skipped if the fragment has been detached by the time it runs.
        onRefreshComplete();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    ToastUtil.showToast(getActivity(), "网络连接失败，请重试！");
                }
            }
        });
    }

    /**
     * 新基金数据
     */
    private void dealWithNewFund(final PersonalBasicData basicData) {
        // All work runs in a posted Runnable, so this may be called from any thread; the isAdded
        // check inside drops the update if the fragment was detached before the Runnable ran.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded()) {
                    onRefreshComplete();

                    final String mjStartDate = basicData.getRgstart();
                    // Only an empty string gets the default text in black; null is not equal to
                    // "", so it takes the else branch like any other value.
                    if ("".equals(mjStartDate)) {
                        mMjStartText.setText(getString(R.string.ifund_default_str));
                        mMjStartText.setTextColor(Color.BLACK);
                    } else {
                        mMjStartText.setText(mjStartDate);
                    }
                    final String mjEndDate = basicData.getRgend();
                    if ("".equals(mjEndDate)) {
                        mMjEndText.setText(getString(R.string.ifund_default_str));
                        mMjEndText.setTextColor(Color.BLACK);
                    } else {
                        // The end date gets a leading dash, so a value "X" shows as "-X" after the
                        // start date.
                        mMjEndText.setText("-" + mjEndDate);
                    }

                    final String type = basicData.getType();
                    // Empty type, mjgm and mz each show "--"; any other value, null included, is
                    // passed to setText as is.
                    mNewFundTypeText.setText("".equals(type) ? "--" : type);

                    final String mjgm = basicData.getMjgm();
                    mNewFundAssestText.setText("".equals(mjgm) ? "--" : mjgm);

                    final String mz = basicData.getMz();
                    mNewFundFxmzText.setText("".equals(mz) ? "--" : mz);

                    // Three button states: buy "1" with ztsg "1" gives paused, buy "1" alone gives
                    // buyable, and any other buy value gives not supported. gotoBuyActivity uses
                    // the same order of checks.
                    if ("1".equals(basicData.getBuy())) {
                        if ("1".equals(basicData.getZtsg())) {
                            refreshPausetRgUI(basicData);
                        } else {
                            refreshRgUI(basicData);
                        }
                    } else {
                        refreshNotRgUI();
                    }

                    // The manager or company tab is preselected only when the argument asks for it
                    // and that button is visible; otherwise the product detail tab is checked.
                    if ("8".equals(mShowFundPageEnum) && mNewFundFundManagerBtn.getVisibility() == View.VISIBLE) {
                        // 跳到基金经理
                        mNewFundFundManagerBtn.setChecked(true);
                    } else if ("6".equals(mShowFundPageEnum) && mNewFundFundCompanyBtn.getVisibility() == View.VISIBLE) {
                        // 跳到投资指南
                        mNewFundFundCompanyBtn.setChecked(true);
                    } else {
                        // 产品详情
                        mNewFundProductDetailBtn.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * 可以购买基金的 UI 效果
     */
    private void refreshRgUI(final PersonalBasicData basicData) {
        // Sgfl text: an empty value or "999" leaves it blank, "0.0" shows the free-sale string,
        // and anything else gets a percent sign, so "1.2" becomes "1.2%".
        if ("".equals(basicData.getSgfl())) {
            mRgflText.setText("");
        } else if ("0.0".equals(basicData.getSgfl())) {
            mRgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
        } else if ("999".equals(basicData.getSgfl())) {
            mRgflText.setText("");
        } else {
            mRgflText.setText(basicData.getSgfl() + "%");
        }

        // Puts back the label saved in initNewFundUI, since a paused or not-supported state may
        // have replaced it earlier.
        mNewFundBuyBtn.setBackgroundResource(R.drawable.ifund_personal_comfirm_buy_btn_selector);
        mNewFundBuyBtn.setTextColor(Color.rgb(255, 255, 255));
        mNewFundBuyBtn.setText(mNewFundBuyBtnText);
    }

    /**
     * 暂停申购基金的 UI 效果
     */
    private void refreshPausetRgUI(final PersonalBasicData basicData) {
        // Shows the same sgfl text as refreshRgUI; only the button differs, with the bottom
        // background, the open-rate text color and a paused label.
        if ("".equals(basicData.getSgfl())) {
            mRgflText.setText("");
        } else if ("0.0".equals(basicData.getSgfl())) {
            mRgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
        } else if ("999".equals(basicData.getSgfl())) {
            mRgflText.setText("");
        } else {
            mRgflText.setText(basicData.getSgfl() + "%");
        }
        mNewFundBuyBtn.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ifund_single_fund_bottom));
        mNewFundBuyBtn.setTextColor(getResources().getColor(R.color.ifund_open_rate_text_color));
        mNewFundBuyBtn.setText("暂停购买");
    }

    /**
     * 不可购买基金的 UI 效果
     */
    private void refreshNotRgUI() {
        // Replaces the sgfl text with the not-open string in grey; setTextSize with one argument
        // takes sp units, so this is 14 sp.
        mRgflText.setText(getString(R.string.ifund_fund_personal_no_open_buy));
        mRgflText.setTextSize(14);
        mRgflText.setTextColor(Color.rgb(119, 119, 119));
        mNewFundBuyBtn.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ifund_single_fund_bottom));
        mNewFundBuyBtn.setTextColor(getResources().getColor(R.color.ifund_open_rate_text_color));
        mNewFundBuyBtn.setText("暂不支持交易");
    }

    /**
     * 处理基金详情
     */
    private void dealWithNewFundProductDetail(int checkId) {
        // Scrolls to the top and calls clearDataContainer before adding the new tab's layout, so
        // only the current tab's web layout is added to the container.
        mNewFundScrollView.getRefreshableView().smoothScrollTo(0, 0);
        clearDataContainer(mNewFundDataContainer);

        // 标签切换埋点
        if (lastChecked != -1) {
            // The switch event is posted only after a first tab has been shown, so the first
            // selection is not reported.
            postThrendCheckedEvent(checkId, lastChecked);
        }

        // Each branch sets the chosen tab's text to the pressed color and the other two to normal,
        // inflates a new web layout with no parent, adds it to the container and loads that tab's
        // page.
        if (checkId == R.id.newfund_product_detail_btn) {
            // 产品详情
            mNewFundProductDetailBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_pressed));
            mNewFundFundManagerBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_normal));
            mNewFundFundCompanyBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_normal));
            View webViewLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ifund_personal_home_webview, null);
            LinearLayout processLayout = (LinearLayout) webViewLayout
                    .findViewById(R.id.personal_request_process);
            Browser mCpxqBrowser = (Browser) webViewLayout.findViewById(
                    R.id.personal_home_web);
            LinearLayout errorLayout = (LinearLayout) webViewLayout
                    .findViewById(R.id.network_inavailable);
            mNewFundDataContainer.addView(webViewLayout);
            // The hash is appended before formatting, and String.format then fills the path's %s
            // with the fund code; with a pageName of "p" the hash ends in pre_action_name=p.pd.
            String productCpxqHtml = Utils.getIfundHangqingUrl(PERSONAL_PRODUCT_CPXQ_URL + "#pre_action_name=" + pageName + ".pd.");
            showWebContent(processLayout, mCpxqBrowser,
                    String.format(productCpxqHtml, mActivity.mFundCode), errorLayout);
        } else if (checkId == R.id.newfund_fund_manager_btn) {
            // 基金经理
            mNewFundProductDetailBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_normal));
            mNewFundFundManagerBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_pressed));
            mNewFundFundCompanyBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_normal));
            View webViewLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ifund_personal_home_webview, null);
            LinearLayout processLayout = (LinearLayout) webViewLayout
                    .findViewById(R.id.personal_request_process);
            LinearLayout errorLayout = (LinearLayout) webViewLayout
                    .findViewById(R.id.network_inavailable);
            Browser mCpxqBrowser = (Browser) webViewLayout.findViewById(
                    R.id.personal_home_web);
            mNewFundDataContainer.addView(webViewLayout);
            // Same as the product tab, with the manager path and a ".tm." hash suffix.
            String productJjjlHtml = Utils.getIfundHangqingUrl(PERSONAL_PRODUCT_JJJL_URL + "#pre_action_name=" + pageName + ".tm.");
            showWebContent(processLayout, mCpxqBrowser,
                    String.format(productJjjlHtml, mActivity.mFundCode), errorLayout);
        } else if (checkId == R.id.newfund_fund_company_btn) {
            // 基金公司
            mNewFundProductDetailBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_normal));
            mNewFundFundManagerBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_normal));
            mNewFundFundCompanyBtn.setTextColor(getResources().getColor(R.color.ifund_personal_money_bar_text_pressed));
            View webViewLayout = LayoutInflater.from(getActivity()).inflate(
                    R.layout.ifund_personal_home_webview, null);
            LinearLayout processLayout = (LinearLayout) webViewLayout
                    .findViewById(R.id.personal_request_process);
            LinearLayout errorLayout = (LinearLayout) webViewLayout
                    .findViewById(R.id.network_inavailable);
            Browser mCpxqBrowser = (Browser) webViewLayout.findViewById(
                    R.id.personal_home_web);
            mNewFundDataContainer.addView(webViewLayout);
            // The company path has no %s, so it is loaded without formatting and does not depend
            // on the fund code.
            String productTzznHtml = Utils.getIfundHangqingUrl(PERSONAL_PRODUCT_TZZN_URL + "#pre_action_name=" + pageName + ".guide.");
            showWebContent(processLayout, mCpxqBrowser, productTzznHtml, errorLayout);
        }
        // Stored after the branches, so an id that matches none of them still becomes lastChecked.
        lastChecked = checkId;
    }


    /**
     * 标签切换埋点
     */
    private void postThrendCheckedEvent(int currCheckId, int lastCheckedId) {
        // Maps both tab ids to suffixes and posts pageName + last + current; moving from the
        // manager tab to product detail posts pageName + ".tm.pd". An id that maps to nothing
        // leaves its part null, which string concatenation writes as "null".
        String currActionId = null;
        String lastActionId = null;
        if (currCheckId == R.id.newfund_product_detail_btn) {
            currActionId = ".pd";
        } else if (currCheckId == R.id.newfund_fund_manager_btn) {
            currActionId = ".tm";
        } else if (currCheckId == R.id.newfund_fund_company_btn) {
            currActionId = ".guide";
        }
        if (lastCheckedId == R.id.newfund_product_detail_btn) {
            lastActionId = ".pd";
        } else if (lastCheckedId == R.id.newfund_fund_manager_btn) {
            lastActionId = ".tm";
        } else if (lastCheckedId == R.id.newfund_fund_company_btn) {
            lastActionId = ".guide";
        }
        postEvent(pageName + lastActionId + currActionId);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebContent(final LinearLayout processLayout, final Browser mBrowser,
                                String url, final LinearLayout errorLayout) {
        // Stops when there is no activity or the inflated layout has no browser.
        if (null == getActivity() || mBrowser == null) {
            return;
        }
        // Starts in the loading state: progress shown, browser and error panel hidden until the
        // client reports a finish or an error.
        processLayout.setVisibility(View.VISIBLE);
        mBrowser.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // onPageFinished still fires after onReceivedError, so it reads the client's own flag to
        // keep the error panel up instead of showing the browser. Each browser has its own client,
        // so a page abandoned by a tab switch cannot affect the page that replaced it.
        mBrowser.getWebView().getSettings().setJavaScriptEnabled(true);
        mBrowser.getWebView().setWebViewClient(new WebViewClient() {

            // Set only by onReceivedError and not cleared in onPageStarted, so after one failure
            // every later finish in this browser keeps the error panel up.
            private boolean mLoadUrlError = false;

            @Override
            public void onLoadResource(WebView view, String url) {
                // A resource whose URL contains the idcount action at an index above zero goes to
                // WebPostEventUtils as analytics instead of the default handling.
                int idCountIdx = url.indexOf("client.html?action=idcount");
                if (idCountIdx > 0) {
                    WebPostEventUtils.postEventForAnalysisData(getActivity(), url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                processLayout.setVisibility(View.GONE);
                // The JS bridge finish hook runs once per page: onPageStarted clears
                // mHasRegisterJSBridge, and the first finish after that sets it.
                if (!mBrowser.mHasRegisterJSBridge) {
                    mBrowser.mHasRegisterJSBridge = true;
                    WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
                }
                if (!mLoadUrlError) {
                    mBrowser.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    mBrowser.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mBrowser.mHasRegisterJSBridge = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mLoadUrlError = true;
                processLayout.setVisibility(View.GONE);
                mBrowser.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true for every URL, so the WebView never navigates by itself; non-tel
                // URLs are passed to JumpProtocolUtil, and tel: URLs get no handling here.
                if (!url.startsWith("tel:")) {
                    if (!JumpProtocolUtil.protocolUrl(url, getActivity())) {
                    }
                }
                return true;
            }

        });

        // Loading starts only after the client is set, so its callbacks see this load from the
        // start.
        mBrowser.loadUrl(url);
    }

    @Override
    public void onNetworkConnected() {
        // Fetches the basic data again when the network returns, like a pull-down but without
        // clearing CacheManager.
        if (isAdded()) {
            PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode,
                    PersonalHomeNewFundFragment.this);
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * Disconnects and the three scroll callbacks need no handling on this page.
     */
    @Override
    public void onScroll(boolean isReachBottom) {

    }

    @Override
    public void onScrollChange(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onScrollBottom(boolean reachBottom) {

    }

    @Override
    public void onDestroy() {
        // Clears the listener before the base teardown, so the receiver stops calling back into
        // this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
