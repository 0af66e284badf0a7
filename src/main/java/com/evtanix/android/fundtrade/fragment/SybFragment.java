/*
 * Shows a page of account summary figures (yesterday's income, cumulative income, holding value)
 * above a list of funds. It supports pull-to-refresh, trade records, help, account detail, and
 * opening a fund's detail on tap. onCreateView binds views, shows cached figures and the fund
 * list, and may start a refresh. Pulling down or regaining network fetches remote figures. Loader
 * callbacks store results and post view updates to mUiHandler, re-checking isAdded because the
 * fragment can be detached by then. The scroll offset is saved in onPause and restored in
 * onResume.
 */
package com.evtanix.android.fundtrade.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.obj.FundValueBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SybFund;
import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.evtanix.android.fundtrade.view.GesturePwdDrawl;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.WebViewLauncher;
import unnamed.RequestCallback;
import unnamed.ActionTracker;
import unnamed.RequestManager2;
import unnamed.SybFundLoader;
import unnamed.BalanceDataLoader;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.NumberUtils;
import unnamed.SybFundAdapter;

/**
 * Acts as its own listener for pull-to-refresh, connectivity changes, scrolling, view clicks
 * (dispatched in onClick) and the banner request's RequestCallback results.
 */
public class SybFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ConnectionChangeReceiver.NetWorkConnectListener,
        CustomScrollView.OnScrollListener, RequestCallback {

    private PullToRefreshCustomScrollView refreshScrollView = null;

    private ListView fundListView = null;

    private TextView yesterdayIncomeText = null;
    private TextView fundIncomeText = null;
    private TextView fundValueText = null;
    private ImageView helpButton = null;

    private TitleBar titleBar;
    private RelativeLayout topLayout;

    private LinearLayout noSybFundLayout = null;
    private TextView noSybFundTipText = null;

    //收益值
    private byte[] fundValueLock = new byte[0];

    /**
     * Rebuilt on every successful list load and null until the first one, which onItemClick checks
     * before use.
     */
    private SybFundAdapter fundAdapter = null;

    //收益宝基金列表
    private List<SybFund> sybFundList = null;

    //上次滚动条的位置
    private int scrollPosition = 0;

    private String extraStringOne = null;
    private String extraStringTwo = null;

    /**
     * The connectivity registration here is paired with the unregister in onDestroy; pageName is
     * set here because events, clicks and onBackPressed all read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerConnectionChangeReceiver();
        initPageName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionChangeReceiver();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_ft_syb_index_layout, null);
        bindViews(view);
        // Views must be bound first, since loadAllData may start the refresh on refreshScrollView
        // and its callbacks write to the bound text views.
        loadAllData();
        checkGesturePassword();
        loadBannerImage();
        showFirstRunDialog();
        return view;
    }

    private void initPageName() {
        pageName = "details_shouyibao_holder";
    }

    /**
     * Always consumes the back press: with an empty fragment back stack it finishes the activity,
     * otherwise it pops the top entry. The page exit is logged only while attached.
     */
    @Override
    public boolean onBackPressed() {
        if (isAdded() && getFragmentManager() != null) {
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
            ActionTracker.recordPageExit(pageName);
        }
        return true;
    }

    /**
     * Runs only when FundTradeActivity.checkGesturePwd allows it; the investor name falls back to
     * an empty string without account info. A successful verification clears the shared
     * RequestManager2.isGestureLocked flag, which isGestureLockActive also reads.
     */
    private void checkGesturePassword() {
        if (FundTradeActivity.checkGesturePwd(getActivity())) {
            AccountInfo accountInfo = FundTradeHelper
                    .getAccountInfo(getActivity());
            String userName = "";
            if (accountInfo != null) {
                userName = accountInfo.getInvestorName();
            }
            
            WebViewLauncher.showGestureVerify(RequestManager2.isGestureLocked,
                    userName, getActivity(), new GesturePwdDrawl.GestureVerifyListener() {
                        
                        @Override
                        public void onVerifyFail(String result) {

                        }
                        
                        @Override
                        public void onVerifySuccess(String result) {
                            RequestManager2.isGestureLocked = false;
                        }
                    });
        }
    }

    /**
     * Shows the notice once: isFirstShowSyb defaults to true and is saved as false before the
     * dialog is built, so it is not shown again even if never acknowledged. It is skipped while a
     * gesture lock is active. Back and outside taps can't close it; its only button logs pageName
     * plus ".iknow" and dismisses.
     */
    private void showFirstRunDialog() {
        if (!isGestureLockActive()
                && IfundSPConfig.getBooleanValue("sp_hexin_new", "isFirstShowSyb", true)) {
            IfundSPConfig.saveValue("isFirstShowSyb", false, "sp_hexin_new");
            View contentView = LayoutInflater.from(getContext()).inflate(com.evtanix.android.bank.R.layout.ifund_syb_change_plan_content_layout, null);
            DialogUtil.getNormalFeedbackDialogBuilder(getContext()).setIsContentViewPadding(false).setContentView(contentView)
                    .setCanceledOnTouchOutside(false).setCancelable(false).setNegativeButton(getString(com.evtanix.android.bank.R.string.ifund_syb_change_plan_i_know),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SybFragment.this.postEvent(Utils.jointActionName(SybFragment.this.pageName, ".iknow"));
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    /**
     * True when use_gesture_pwd is -1, or when it is 1 and the shared locked flag is still set.
     * For example, 1 after onVerifySuccess cleared the flag gives false, and any other stored
     * value gives false.
     */
    private boolean isGestureLockActive() {
        int gestureMethod = IfundSPConfig.getIntValue("sp_hexin_new", "use_gesture_pwd");
        return (RequestManager2.isGestureLocked && gestureMethod == 1) || gestureMethod == -1;
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        topLayout = (RelativeLayout) view.findViewById(R.id.ft_syb_top_layout);

        helpButton = (ImageView) view.findViewById(R.id.ft_syb_help_btn);

        refreshScrollView = (PullToRefreshCustomScrollView) view
                .findViewById(R.id.ft_syb_scrollview);
        fundListView = (ListView) view.findViewById(R.id.ft_syb_fund_list);

        yesterdayIncomeText = (TextView) view
                .findViewById(R.id.ft_syb_zrsy_text);
        fundIncomeText = (TextView) view
                .findViewById(R.id.ft_syb_fund_income_text);
        fundValueText = (TextView) view
                .findViewById(R.id.ft_syb_fund_value_text);

        noSybFundLayout = (LinearLayout) view.findViewById(R.id.ft_syb_nosybfund_layout);
        noSybFundTipText = (TextView) view.findViewById(R.id.ft_syb_nosybfund_tip_text);

        // All of these views route their clicks to onClick, which tells them apart by view id.
        titleBar.setLeftBtnOnClickListener(this);
        topLayout.setOnClickListener(this);
        titleBar.setRightTextViewOnClickListener(this);

        helpButton.setOnClickListener(this);

        ((CustomScrollView) this.refreshScrollView.getRefreshableView())
                .setOnScrollListener(this);
        // Only pulling from the top starts a refresh, so onPullUpToRefresh has nothing to do;
        // scrolling stays possible during the refresh.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setOnRefreshListener(this);
        refreshScrollView.setScrollingWhileRefreshingEnabled(true);
        refreshScrollView.setShowViewWhileRefreshing(true);
        refreshScrollView.setCustomPaddingTop(true);

        IfundSPConfig.getStringValue("sp_hexin_new",
                "syb_name_plan");

        bindListItemClick();

        ((TextView) view.findViewById(R.id.zrsy_str))
                .setTextColor(Color.argb((int) (256 * 0.6), 255, 255, 255));
        ((TextView) view.findViewById(R.id.ljsy_str))
                .setTextColor(Color.argb((int) (256 * 0.6), 255, 255, 255));
        
    }

    /**
     * A tap logs an event named from the 1-based position, e.g. position 0 gives pageName plus
     * ".1.details", tagged with the fund code, and then opens that fund's detail page. Taps are
     * ignored while detached or before an adapter with a list exists.
     */
    private void bindListItemClick() {
        fundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!isAdded() || fundAdapter == null || fundAdapter.getList() == null) {
                    return;
                }
                SybFund sybFund = (SybFund) fundAdapter.getItem(position);
                if (sybFund == null) {
                    return;
                }
                String code = sybFund.getFundCode();
                postEvent(Utils.jointActionName(pageName,
                        Utils.jointStrUnSyc(".", String.valueOf(position + 1), ".details")), null,
                        "details_fund_" + code, null,
                        "jj_" + code);
                WebViewLauncher.openFundDetail(getActivity(), code);
            }
        });
    }

    /**
     * Cached figures and the list load start at once. If the shared AppConfig.needRefresh flag is
     * set, the pull-to-refresh state is also started and the flag cleared, so that forced refresh
     * happens once.
     */
    private void loadAllData() {
        loadFundValues();
        loadFundList();
        if (AppConfig.needRefresh) {
            refreshScrollView.setRefreshing();
            AppConfig.needRefresh = false;
        }
    }

    /**
     * The response arrives through onData; onError ignores failures.
     */
    private void loadBannerImage() {
        final String url =
                Utils.getIfundHangqingUrl("/mobilesyb/sybpic.txt");
        RequestParams params = new RequestParams();
        params.url = url;
        RequestManager2.request(params, this, getActivity(), true);
    }

    /**
     * A parse failure is printed and leaves jsonObject null, so the method returns; an empty
     * "data" field also returns early.
     */
    private void parseJson(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            String dataStr = jsonObject.optString("data");
            if (TextUtils.isEmpty(dataStr)) {
                return;
            } else {

            }
        }
    }

    // -------------------------------------------------------获取网络数据-------------------------------------------

    /**
     * 首次获取收益宝基金列表
     */
    private void loadFundList() {
        // Passes 1 to the loader, unlike loadFundListQuiet. On success the list is kept in
        // sybFundList and drawn on the UI thread; a failure leaves the current view unchanged.
        SybFundLoader.getInstance().load(getActivity(), new SybFundLoader.FundListCallback() {
            @Override
            public void onSuccess(List<SybFund> dataList) {
                sybFundList = dataList;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SybFragment.this.isAdded()) {
                            showFundList(sybFundList);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {

            }
        }, 1);
    }

    /**
     * Used by pull-down refresh. It stores and draws results like loadFundList but calls the load
     * overload without the extra argument. It does not end the refresh indicator;
     * refreshFundValues does that.
     */
    private void loadFundListQuiet() {
        SybFundLoader.getInstance().load(getActivity(), new SybFundLoader.FundListCallback() {
            @Override
            public void onSuccess(List<SybFund> dataList) {
                sybFundList = dataList;
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SybFragment.this.isAdded()) {
                            showFundList(sybFundList);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                // ignore
            }
        });
    }

    /**
     * Fills the summary from the loader's cached data for the first paint; a failure leaves the
     * text views unchanged.
     */
    private void loadFundValues() {
        BalanceDataLoader.getInstance().loadCached(getActivity(), new BalanceDataLoader.BalanceLoadCallback() {
            @Override
            public void onSuccess(BalanceDataLoader.BalanceLoadResult dataInfo, List<FundValueBean> rawData) {
                updateFundValues(dataInfo, rawData);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Both outcomes call finishRefresh first, so the spinner stops whether the figures update or
     * the error text is shown as a toast.
     */
    private void refreshFundValues() {
        BalanceDataLoader.getInstance().loadRemote(getActivity(), new BalanceDataLoader.BalanceLoadCallback() {
            @Override
            public void onSuccess(BalanceDataLoader.BalanceLoadResult dataInfo, List<FundValueBean> rawData) {
                finishRefresh();
                updateFundValues(dataInfo, rawData);
            }

            @Override
            public void onFailure(String error) {
                finishRefresh();
                showToast(error, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the vertical offset captured in onPause; it is 0 on the first resume.
        refreshScrollView.getRefreshableView().smoothScrollTo(0, scrollPosition);
    }

    /**
     * The callback may run off the main thread, so the update is posted to mUiHandler. Only the
     * summary result is used; rawData is not read here.
     */
    private void updateFundValues(final BalanceDataLoader.BalanceLoadResult dataInfo, final List<FundValueBean> rawData) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (SybFragment.this.isAdded()) {
                    // Summary writes are serialised on fundValueLock.
                    synchronized (fundValueLock) {
                        showFundValue(dataInfo);
                    }
                }
            }
        });
    }

    /**
     * Yesterday's income gets a leading plus when non-negative: "1.23" shows "+1.23", "-0.45"
     * shows as is, and missing text shows "0.00". Cumulative income is normalised and formatted by
     * NumberUtils before the same sign rule, showing "+0.00" when empty. Holding value shows
     * "0.00" when missing, else the NumberUtils format. A null result leaves all three texts as
     * they were.
     */
    private void showFundValue(BalanceDataLoader.BalanceLoadResult fundValueInfo) {
        if (fundValueInfo == null) {
            return;
        }
        String yesterdayIncome = fundValueInfo.yesterdayIncome;
        if (Utils.isTextNull(yesterdayIncome)) {
            yesterdayIncomeText.setText("0.00");
        } else {
            final float income = Float.valueOf(yesterdayIncome);
            if (income >= 0) {
                yesterdayIncomeText.setText("+" + yesterdayIncome);
            } else {
                yesterdayIncomeText.setText(yesterdayIncome);
            }
        }
        String cumulateIncome = NumberUtils.format(NumberUtils.normalize(fundValueInfo.cumulativeIncome));
        if (Utils.isTextNull(cumulateIncome)) {
            fundIncomeText.setText("+0.00");
        } else {
            final float income = Float.valueOf(cumulateIncome);
            if (income >= 0) {
                fundIncomeText.setText("+" + cumulateIncome);
            } else {
                fundIncomeText.setText(cumulateIncome);
            }
        }
        final String fundValue = fundValueInfo.fundValue;
        if (Utils.isTextNull(fundValue)) {
            fundValueText.setText("0.00");
        } else {
            fundValueText.setText(NumberUtils.format(fundValue));
        }
        DateFormatUtil.convertDate(fundValueInfo.date, "yyyyMMdd", "MM-dd");
    }

    /**
     * Sets the list height to count × 100dp so every row is laid out inside the outer scroll view;
     * e.g. 3 funds give 300dp converted to pixels. The adapter is built from the sybFundList
     * field, which both callers also pass in. A null or empty list hides the list and shows a tip
     * filled with the recharge name from Utils.
     */
    private void showFundList(List<SybFund> fundList) {
        if (fundList != null && fundList.size() > 0) {
            noSybFundLayout.setVisibility(View.GONE);
            fundListView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = fundListView.getLayoutParams();
            int count = fundList.size();
            params.height = DpToPXUtil.dipTopx(getActivity(), (count * 100));
            fundListView.setLayoutParams(params);

            fundAdapter = new SybFundAdapter(getContext(), sybFundList);
            fundAdapter.setPageName(pageName);
            fundListView.setAdapter(fundAdapter);
        } else {
            //收益宝基金为空的情况
            fundListView.setVisibility(View.GONE);
            noSybFundLayout.setVisibility(View.VISIBLE);
            noSybFundTipText.setText(String.format(getString(R.string.ifund_ft_syb_no_syb_data_tip), Utils.getSybRechargeName(getActivity())));
        }
    }

    /**
     * The page tag is set before super.onPause. The offset is read afterwards and kept for
     * onResume to restore.
     */
    @Override
    public void onPause() {
        setPageTag("p_syb_my");
        super.onPause();
        scrollPosition = refreshScrollView.getRefreshableView().getScrollY();
    }

    /**
     * Each branch except back logs an event named pageName plus a suffix, with "seat_null", before
     * navigating. Other ids get only BaseFragment's handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.left_btn) {
            //左上角返回按钮
            onBackPressed();

        } else if (id == R.id.right_text) {
            //打开交易详情
            postEvent(Utils.jointActionName(pageName, ".salerecord"),
                    "seat_null");
            openTradeDetail();

        } else if (id == R.id.ft_syb_help_btn) {
            //打开帮助
            postEvent(Utils.jointActionName(pageName, ".help"), "seat_null");
            openHelp();

        } else if (id == R.id.ft_syb_top_layout) {
            postEvent(Utils.jointActionName(pageName, ".lucre"),
                    "seat_null");
            FundTradeHelper.openAccountDetail(getContext());
            postEventMethod("syb_account_detail_onclick");

        }
    }

    /**
     * Replaces the R.id.content container with the trade detail page and records the transaction
     * on the back stack as "syb", so popping it restores the previous content.
     */
    private void openTradeDetail() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SybTradeDetailFragment tradeDetailFragment = new SybTradeDetailFragment();
        fragmentTransaction.replace(R.id.content, tradeDetailFragment);
        fragmentTransaction.addToBackStack("syb");
        fragmentTransaction.commit();
    }


    /**
     * Opens TipFragment with help_tip set to 6 in its arguments, using the same container and
     * back-stack pattern as openTradeDetail under the name "sybHelp".
     */
    private void openHelp() {
        Bundle bundle = new Bundle();
        int tipType = 6;
        bundle.putInt("help_tip", tipType);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        TipFragment tipFragment = new TipFragment();
        tipFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.content, tipFragment);
        fragmentTransaction.addToBackStack("sybHelp");
        fragmentTransaction.commit();
    }


    /**
     * onRefreshComplete updates views, so a call from a loader thread is posted to mUiHandler; on
     * the main thread it runs directly.
     */
    private void finishRefresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshScrollView.onRefreshComplete();
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshScrollView.onRefreshComplete();
                }
            });
        }
    }

    // -- scrollListener--

    @Override
    public void onScroll(boolean isScrolling) {
    }

    @Override
    public void onScrollBottom(boolean isBottom) {
    }

    @Override
    public void onScrollChange(int x, int y, int oldx, int oldy) {

    }

    // --下拉刷新

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // Refreshes both the figures and the list; only the figures request ends the spinner.
        if (isAdded()) {
            refreshFundValues();
            loadFundListQuiet();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // ignore
    }
    // --NetWorkConnectListener

    @Override
    public void onNetworkConnected() {
        // Regaining network re-fetches only the figures, not the fund list. It is guarded by
        // isAdded because the receiver stays registered until onDestroy.
        if (isAdded()) {
            refreshFundValues();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    /**
     * A banner response is dropped while detached or when empty; otherwise it is decoded as UTF-8
     * and handed to parseJson.
     */
    @Override
    public void onData(byte[] xmlData, String url) {
        if (!isAdded() || xmlData ==  null) {
            return;
        }
        String json = null;
        try {
            json = new String(xmlData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        parseJson(json);
    }

    @Override
    public void onError(Object message, String extInfo) {
        // ignore
    }

}
