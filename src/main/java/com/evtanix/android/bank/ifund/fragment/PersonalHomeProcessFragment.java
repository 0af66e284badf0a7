/*
 * Loads a fund's basic data when the view is created, shows a progress bar meanwhile, and then
 * hands off to the page that fits the fund. The result arrives through requestSuccess or
 * requestFail. Both post their UI work to a main-thread Handler and drop it if the fragment is no
 * longer added. On success the data is stored on the host PersonalFundActivity and the title is
 * filled. Routing then picks, in order, a fund report, the new-fund page, the DKZ branch, the
 * money-fund page, a product-detail or comments page, or the normal-fund page. The request is
 * retried when the failure text is tapped and when the network reconnects.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.manager.PersonalFundRequest;
import com.evtanix.android.bank.manager.SingleFundCache;
import com.evtanix.android.bank.util.BundleUtil;
import com.evtanix.fund.file.IfundSPConfig;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * 从process关联到各个基金的首页，请求基金的metaData信息
 **/
public class PersonalHomeProcessFragment extends BaseFragment implements ConnectionChangeReceiver.NetWorkConnectListener, PersonalFundRequest.PersonalFundRequestListener {
    private static final String FUND_TYPE_NORMAL_FUND = "4";
    private static final String FUND_TYPE_MONEY_FUND = "3";
    /**
     * Matched against getIfNew() of the basic data, not against its type; "1" there sends the fund
     * to the new-fund page before any other type check.
     */
    private static final String FUND_TYPE_NEW_FUND = "1";
    private static final String FUND_TYPE_DKZ_FUND = "2";
    /**
     * 最新动态&每日净值
     **/
    public static final String SHOW_FUND_PAGE_ENUM_EARNINGS_TREND = "4";
    /**
     * 最近净值走势
     **/
    public static final String SHOW_FUND_PAGE_ENUM_NET_VALUE_OF_MOVEMENTS = "1";
    /**
     * 实时估值
     **/
    public static final String SHOW_FUND_PAGE_ENUM_REAL_TIME_VALUATION = "2";
    /**
     * 近期净值
     **/
    public static final String SHOW_FUND_PAGE_ENUM_RECENTLY_THE_NET_VALUE = "3";
    /**
     * 近期收益
     **/
    public static final String SHOW_FUND_PAGE_ENUM_RECENTLY_BENEFITS = "5";
    /**
     * 投资攻略
     **/
    public static final String SHOW_FUND_PAGE_ENUM_INVESTMENT_GUIDE = "6";
    /**
     * 产品明细
     **/
    public static final String SHOW_FUND_PAGE_ENUM_PRODUCT_DETAILS = "7";
    /**
     * 基金经理
     **/
    public static final String SHOW_FUND_PAGE_ENUM_FUND_MANAGER = "8";
    /**
     * 资产配置
     **/
    public static final String SHOW_FUND_PAGE_ENUM_ASSET_ALLOCATION = "9";
    /**
     * 收益排名
     **/
    public static final String SHOW_FUND_PAGE_ENUM_REVENUE_RANKING = "10";
    /**
     * 基本信息-基础版
     */
    public static final String SHOW_FUND_PAGE_ENUM_BASE_SIMPLICITY = "11";
    /**
     * 基本信息-诊断版
     */
    public static final String SHOW_FUND_PAGE_ENUM_BASE_DIAGNOSIS = "12";
    /**
     * Also forwarded to the normal-fund page; the value process_jump_protocol_to_fund_report opens
     * the fund report instead of any fund page.
     */
    private String mProcess = null;//传递用于从哪个页面到达这里的
    private LinearLayout mProcessLayout = null;
    private TextView mRequestFailText = null;
    /**
     * Resolved in onCreate; it holds the fund code, name, title views and basic data, which this
     * fragment both reads and writes.
     */
    private PersonalFundActivity mActivity = null;
    /**
     * Bound to the main looper so request callbacks touch views only on the UI thread, whichever
     * thread they arrive on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Values 7 to 10 open the product detail, and 11 may open comments; in all other cases the
     * value is passed on to the chosen fund page.
     */
    private String mShowFundPageEnum = null;
    /**
     * Set as a side effect of isGotoProductDetailPage and read only after that call returned true.
     */
    private int mProductDetailTabPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = this.getArguments();
        if (mBundle != null) {
            mProcess = BundleUtil.getString(mBundle, "process");
            mShowFundPageEnum = BundleUtil.getString(mBundle, "showFundPageEnum");
        }
        // Under a DLFragmentActivityProxy, getActivity returns the proxy, so the real
        // PersonalFundActivity is taken from DynamicLoadHelper; either cast throws
        // ClassCastException if the activity is of another type.
        if (getActivity() instanceof DLFragmentActivityProxy) {
            mActivity = ((PersonalFundActivity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) getActivity()));
        } else {
            mActivity = (PersonalFundActivity) getActivity();
        }
        // Registered here and set back to null in onDestroy, so onNetworkConnected can reissue the
        // request while the fragment exists.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_personal_process_home_layout, container, false);
        initProcessBar(mRootView);
        // Runs on each view creation. mFundCode may be null or empty here, in which case
        // setPersonalFundTitle later takes the code from the response.
        PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode, this);
        return mRootView;
    }

    private void initProcessBar(View mRootView) {
        mProcessLayout = (LinearLayout) mRootView.findViewById(R.id.personal_request_process);
        mRequestFailText = (TextView) mRootView.findViewById(R.id.personal_request_fail);
    }

    @Override
    public void requestSuccess(final PersonalBasicData personalBasicData) {
        // Stored before routing, even when null, because openProductDetail reads the basic data
        // back from the activity.
        mActivity.mPersonalBasicData = personalBasicData;
        dealWithBasicData(personalBasicData);
        // With non-null data and no network reported, the fund's name and id are added to
        // SingleFundCache.
        if (personalBasicData != null && !RequestManager2.isNetworkAvailable(getActivity())) {
            FundInfo info = new FundInfo();
            info.setFundName(personalBasicData.getName());
            info.setId(personalBasicData.getId());
            SingleFundCache.getInstance().addFundInfo(info, getActivity());
        }

    }

    @Override
    public void requestFail() {
        dealWithBasicError();
    }

    private void dealWithBasicData(final PersonalBasicData personalBasicData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the fragment is detached; isAdded keeps
                // getActivity and the fragment manager from being used then.
                if (isAdded()) {
                    // Null data hides the progress and shows "数据为空"; no click-to-retry listener is
                    // attached on this path.
                    if (personalBasicData == null) {
                        mProcessLayout.setVisibility(View.GONE);
                        mRequestFailText.setVisibility(View.VISIBLE);
                        mRequestFailText.setText("数据为空");
                    } else {
                        setPersonalFundTitle(personalBasicData);
                        // A handled process ends routing here, though the title has already been
                        // set above.
                        if (!dealWithProcess()) {
                            String type = personalBasicData.getType();
                            // Order matters: a new fund that is also DKZ or money type goes to the
                            // new-fund page, and a money fund never reaches the detail or comments
                            // checks.
                            if (FUND_TYPE_NEW_FUND.equals(personalBasicData.getIfNew())) {
                                dealWithNewFund();
                            } else if (personalBasicData.isDkz()) {
                                // This check must run before openProductDetail because it sets
                                // mProductDetailTabPosition; for example, enum "9" gives tab 2.
                                if (isGotoProductDetailPage()) {
                                    WebViewLauncher.openProductDetail(mProductDetailTabPosition, mActivity.mPersonalBasicData, getActivity());
                                } else if (isGotoFundCommentsPage()) {
                                    FundTradeHelper.openFundComments(getContext(), mActivity.mFundName, mActivity.mFundCode);
                                    // The comments page takes over from this screen, so the host
                                    // activity is closed.
                                    getActivity().finish();
                                } else {
                                    dealWithDKZFund();
                                }
                            } else if ("货币型".equals(type)) {
                                dealWithMoneyFund();
                            } else if (isGotoProductDetailPage()) {
                                WebViewLauncher.openProductDetail(mProductDetailTabPosition, mActivity.mPersonalBasicData, getActivity());
                            } else if (isGotoFundCommentsPage()) {
                                FundTradeHelper.openFundComments(getContext(), mActivity.mFundName, mActivity.mFundCode);
                                getActivity().finish();
                            } else {
                                dealWithNormalFund();
                            }
                        }
                    }
                }
            }
        });
    }

    private boolean dealWithProcess() {
        boolean isHandler = false;
        if ("process_jump_protocol_to_fund_report".equals(mProcess)) {
            WebViewLauncher.openFundReport(getActivity(), mActivity.mFundCode, mActivity.mFundName);
            isHandler = true;
        }
        return isHandler;
    }

    /**
     * 设置活动界面上标题
     *
     * @param personalBasicData personalBasicData
     */
    private void setPersonalFundTitle(PersonalBasicData personalBasicData) {
        if (personalBasicData != null) {
            // Values passed in by the caller win; the response fills only a null or empty code or
            // name, and both title views are then refreshed.
            if (mActivity.mFundCode == null || "".equals(mActivity.mFundCode)) {
                mActivity.mFundCode = personalBasicData.getId();
            }
            if (mActivity.mFundName == null || "".equals(mActivity.mFundName)) {
                mActivity.mFundName = personalBasicData.getName();
            }
            mActivity.mTitleFundNameText.setText(mActivity.mFundName);
            mActivity.mTitleFundCodeText.setText(mActivity.mFundCode);
        }
    }

    /**
     * 显示新基金的界面
     **/
    private void dealWithNewFund() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("showFundPageEnum", mShowFundPageEnum);
        Fragment fragment = new PersonalHomeNewFundFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        // commitAllowingStateLoss lets the switch go through even if the response arrives after
        // the activity saved its state, though the transaction is then absent from that saved
        // state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示货币型基金的界面
     **/
    private void dealWithMoneyFund() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("showFundPageEnum", mShowFundPageEnum);
        Fragment fragment = new PersonalHomeMoneyFundFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示普通的基金的界面
     **/
    private void dealWithNormalFund() {
        Bundle bundle = new Bundle();
        // Only the normal-fund page also receives the process value.
        bundle.putString("process", mProcess);
        bundle.putString("showFundPageEnum", mShowFundPageEnum);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = new PersonalHomeNormalFundFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * 显示定开债基金的界面
     **/
    private void dealWithDKZFund() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("showFundPageEnum", mShowFundPageEnum);
        Fragment fragment = new PersonalHomeDKZFundFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 处理basic数据返回错误
     **/
    private void dealWithBasicError() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mProcessLayout.setVisibility(View.GONE);
                    mRequestFailText.setVisibility(View.VISIBLE);
                    // Tapping the failure text hides it, shows the progress again and reissues the
                    // request with this fragment as listener, so the result returns through
                    // requestSuccess or requestFail.
                    mRequestFailText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRequestFailText.setVisibility(View.GONE);
                            mProcessLayout.setVisibility(View.VISIBLE);
                            PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode, PersonalHomeProcessFragment.this);
                        }
                    });
                }
            }
        });
    }

    /**
     * 判断是否跳转到产品详情界面，并设置对应的tab位置
     *
     * @return true 跳转到详情界面
     */
    private boolean isGotoProductDetailPage() {
        boolean isGotoDiagnosisInfo = false;
        // A null or empty enum returns false and leaves the tab index unchanged; values 7, 8, 9
        // and 10 map to tabs 0, 1, 2 and 3.
        if (!TextUtils.isEmpty(mShowFundPageEnum)) {
            if (SHOW_FUND_PAGE_ENUM_PRODUCT_DETAILS.equals(mShowFundPageEnum)) {
                mProductDetailTabPosition = 0;
                isGotoDiagnosisInfo = true;
            } else if (SHOW_FUND_PAGE_ENUM_FUND_MANAGER.equals(mShowFundPageEnum)) {
                mProductDetailTabPosition = 1;
                isGotoDiagnosisInfo = true;
            } else if (SHOW_FUND_PAGE_ENUM_ASSET_ALLOCATION.equals(mShowFundPageEnum)) {
                mProductDetailTabPosition = 2;
                isGotoDiagnosisInfo = true;
            } else if (SHOW_FUND_PAGE_ENUM_REVENUE_RANKING.equals(mShowFundPageEnum)) {
                mProductDetailTabPosition = 3;
                isGotoDiagnosisInfo = true;
            }
        }
        return isGotoDiagnosisInfo;
    }

    /**
     * 是否跳转到基金评论页（需打开评论开关）
     *
     * @return true 跳转到基金评论页
     */
    private boolean isGotoFundCommentsPage() {
        // True only when the enum is 11 and the sp_key_if_comment value stored under sp_hexin_new
        // equals "1"; any other stored value, null included, gives false.
        return SHOW_FUND_PAGE_ENUM_BASE_SIMPLICITY.equals(mShowFundPageEnum) && "1".equals(IfundSPConfig.getString("sp_hexin_new", "sp_key_if_comment"));
    }

    @Override
    public void onNetworkConnected() {
        // The receiver may call after detachment, when getActivity could return null.
        if (!isAdded()) {
            return;
        }
        // A successful reconnect request routes again, replacing the content container with the
        // chosen fund page.
        PersonalFundRequest.requestPersonalBasic(getActivity(), mActivity.mFundCode, this);
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroy() {
        // Clears the receiver's listener before destruction so it stops calling back into this
        // fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
