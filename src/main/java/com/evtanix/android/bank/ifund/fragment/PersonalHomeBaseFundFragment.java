/*
 * Base fragment for a personal fund page that keeps three things in step with the hosting
 * PersonalFundActivity: a favourite toggle, a risk-level badge and an entry point for an automatic
 * investment plan. Subclasses must call initNormalFundUI and initOptionalLayout on their inflated
 * view before dealWithRiskText or onResume run, because those methods write into the views that
 * the two init methods look up. Toggling the favourite updates the UI at once and then saves or
 * deletes a FundInfo through MiddleProxy.fundDataBase. If the store reports failure, the UI is
 * rolled back. The plan entry either opens FundTradeHelper directly or first shows a bottom dialog
 * that chooses the plan type passed in a DtBuyDefault.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshCustomScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.DialogFactory;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.Browser;

import unnamed.ActionTracker;
import unnamed.DtBuyDefault;
import unnamed.FundTradeHelper;

public class PersonalHomeBaseFundFragment extends BaseFragment {

    /**
     * Drawable ids chosen by dealWithRiskText; the middle one is used for any risk code other than
     * the two flags below.
     */
    public static final int HIGH_RISK_LEVEL = R.drawable.ifund_fund_risk_high;
    public static final int MIDDLE_RISK_LEVEL = R.drawable.ifund_fund_risk_middle;
    public static final int LOW_RISK_LEVEL = R.drawable.ifund_fund_risk_low;
    /**
     * Compared with PersonalBasicData.getLevelOfRiskCode() by exact string equality.
     */
    public static final String HIGH_RISK_FLAG = "706005";
    public static final String LOW_RISK_FLAG = "706001";
    private static final String TAG = "PersonalHomeBaseFund";
    protected ImageView mRiskImageView;
    protected PersonalFundActivity mActivity;
    protected TextView mRiskTextView;
    protected String mFundCode;
    private ImageView mOptionalImageView;
    private TextView mOptionalText;
    private LinearLayout mOptionalLayout;
    /**
     * Favourite state as currently shown. Only refreshCollected and refreshNoCollected set it, and
     * setFundCollected reads it to choose between save and delete.
     */
    private boolean mIsCollected;
    private RelativeLayout mRiskLayout;

    public PersonalHomeBaseFundFragment() {
        mIsCollected = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity supplies the fund code, fund name, basic data and action name that the other
        // methods read.
        mActivity = (PersonalFundActivity) Utils.getActivityPlugin(getActivity());
    }

    /**
     * Must run before dealWithRiskText, which writes into these three views.
     */
    protected void initNormalFundUI(View view) {
        mRiskTextView = (TextView) view.findViewById(R.id.fund_risk_text);
        mRiskLayout = (RelativeLayout) view.findViewById(R.id.risk_layout);
        mRiskImageView = (ImageView) view.findViewById(R.id.fund_risk_image);

    }

    protected void initOptionalLayout(View view) {

        // With a null view the optional fields stay null, so onResume and the refresh methods
        // cannot run safely afterwards.
        if (view == null) {
            return;
        }
        mOptionalLayout = (LinearLayout) view.findViewById(R.id.optional_layout);
        mOptionalImageView = (ImageView) view.findViewById(R.id.optional_icon);
        mOptionalText = (TextView) view.findViewById(R.id.optional_text);
        // The icon and its surrounding layout both go to the same toggle; the basic data and
        // action name are read at click time, not at setup.
        mOptionalImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFundCollected(mActivity.mPersonalBasicData, mActivity.getAction_name());
            }
        });
        mOptionalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFundCollected(mActivity.mPersonalBasicData, mActivity.getAction_name());
            }
        });
    }

    /**
     * Sets the flag before updating the text, because setmOptionslTextInfo reads mIsCollected.
     */
    private void refreshCollected() {
        this.mIsCollected = true;
        mOptionalImageView.setImageResource(R.drawable.ifund_title_bar_optional_del_icon);
        setmOptionslTextInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Favourite status is re-read from Utils.isMyFund on every resume, so the icon and text
        // always match the stored state whenever the page returns.
        if (Utils.isMyFund(getContext(), mActivity.mFundCode)) {
            refreshCollected();
        } else {
            refreshNoCollected();
        }
    }

    private void refreshNoCollected() {
        this.mIsCollected = false;
        mOptionalImageView.setImageResource(R.drawable.ifund_title_bar_optional_add_icon);
        setmOptionslTextInfo();
    }

    /**
     * The UI is flipped before the store answers. The listener callbacks re-enable the icon, and
     * the failure callbacks also undo the flip.
     */
    private void setFundCollected(PersonalBasicData personalData, String action) {
        if (personalData == null) {
            Log.e(TAG, "setFundCollected,but personalData is null");
            return;
        }
        // Icon and layout clicks stay blocked until one of the listener callbacks re-enables the
        // icon, so a second tap cannot start an overlapping save or delete.
        if (!mOptionalImageView.isClickable()) {
            return;
        }
        mOptionalImageView.setClickable(false);

        // When not yet collected, the method records "<action>.fav" and saves the fund. For
        // example, action "page" records "page.fav".
        if (!this.mIsCollected) {
            ActionTracker.record(getContext(), action + ".fav");
            refreshCollected();
            FundInfo fund = new FundInfo();
            fund.setFundName(personalData.getName());
            fund.setId(personalData.getId());
            fund.setNav(personalData.getNet());
            fund.setAlternationDate(personalData.getDate());
            fund.setRate(personalData.getRate());
            // The fund type is "1" when the data type equals the fixed label, otherwise "0",
            // including when the type is null.
            fund.setFundType("货币型".equals(personalData.getType()) ? "1" : "0");
            // Stored in "financing" with the fund id as key. On failure the icon is re-enabled and
            // the page reverts to not-collected.
            MiddleProxy.fundDataBase.saveObjectToDb(getContext(), "financing",
                    fund, fund.getId(), new SynchronizeFundUtil.SynchronizeFundAddListener() {
                        @Override
                        public void addSynchronizeFundSuccess() {
                            mOptionalImageView.setClickable(true);
                        }

                        @Override
                        public void addSynchronizeFundFail() {
                            mOptionalImageView.setClickable(true);
                            PersonalHomeBaseFundFragment.this.refreshNoCollected();
                        }
                    });
        } else {
            // Mirror of the save branch: records "<action>.cfav", shows not-collected at once, and
            // restores collected if the delete fails.
            ActionTracker.record(getContext(), action + ".cfav");
            refreshNoCollected();
            MiddleProxy.fundDataBase.deleteObjectById(getContext(), "financing", FundInfo.class,
                    personalData.getId(), "fund_info", new SynchronizeFundUtil.SynchronizeFundDelListener() {
                        @Override
                        public void delSynchronizeFundSuccess() {
                            mOptionalImageView.setClickable(true);
                        }

                        @Override
                        public void delSynchronizeFundFail() {
                            mOptionalImageView.setClickable(true);
                            PersonalHomeBaseFundFragment.this.refreshCollected();
                        }
                    });
        }
    }

    /**
     * The text follows mIsCollected, so callers must set the flag first.
     */
    protected void setmOptionslTextInfo() {
        mOptionalText.setText(mIsCollected ? getString(R.string.ifund_optional_del) : getString(R.string.ifund_optional_add));
    }

    public void dealWithRiskText(PersonalBasicData personalData) {
        if (personalData == null) {
            return;
        }

        String levelName = personalData.getLevelOfRisk();
        String levelCode = personalData.getLevelOfRiskCode();

        // If either the name or the code is empty, the method returns before touching the risk
        // layout, so its visibility and contents stay as they were.
        if (Utils.isEmpty(levelName) || Utils.isEmpty(levelCode)) {
            return;
        }

        mRiskLayout.setVisibility(View.VISIBLE);
        mRiskTextView.setText(personalData.getLevelOfRisk());
        // Picks the badge image: code "706005" gives HIGH_RISK_LEVEL, "706001" gives
        // LOW_RISK_LEVEL, and any other non-empty code keeps MIDDLE_RISK_LEVEL.
        int riskImageid = MIDDLE_RISK_LEVEL;
        if (levelCode.equals(HIGH_RISK_FLAG)) {
            riskImageid = HIGH_RISK_LEVEL;
        } else if (levelCode.equals(LOW_RISK_FLAG)) {
            riskImageid = LOW_RISK_LEVEL;
        }
        mRiskImageView.setImageResource(riskImageid);
    }

    /**
     * dtTpye is passed through unchanged; the callers here use 0 for the normal plan and 1 for the
     * smart plan.
     */
    private DtBuyDefault getDtBuyDefaultShowBean(int dtTpye) {
        DtBuyDefault dtBuyDefault = new DtBuyDefault();
        dtBuyDefault.setFundName(mActivity.mFundName);
        dtBuyDefault.setFundCode(mActivity.mFundCode);
        dtBuyDefault.setType(dtTpye);
        return dtBuyDefault;
    }

    protected void gotoDtActivity() {

        // The event is posted before the null checks, so it is recorded even when nothing opens.
        postEvent(pageName + ".autoplan");
        if (mActivity == null || mActivity.mPersonalBasicData == null) {
            return;
        }

        // Only the exact string "1" shows the choice dialog. A null or any other value opens plan
        // type 0 directly.
        boolean isSupportIntelldt = "1".equals(mActivity.mPersonalBasicData.getIsSupportIntelldt());

        if (isSupportIntelldt) {
            showDtSelectedView();
        } else {
            // 0: normal plan, 1: smart plan
            FundTradeHelper.open(getActivity(), mActivity.mFundCode, pageName + ".autoplan", "trade_autoplan_fillin_" + mActivity.mFundCode, "func_login",
                    getDtBuyDefaultShowBean(0));
        }

    }

    /**
     * Builds a bottom dialog with three choices. Each choice dismisses the dialog before acting,
     * so it does not stay on top of the trade screen.
     */
    protected void showDtSelectedView() {
        LinearLayout dtSelectedView = (LinearLayout) View.inflate(getContext(), R.layout.ifund_personal_page_dt_select_layout, null);
        LinearLayout smartDtLayout = (LinearLayout) dtSelectedView.findViewById(R.id.smart_dt_layout);
        TextView simpleDtView = (TextView) dtSelectedView.findViewById(R.id.simple_dt);
        TextView cancelBtnView = (TextView) dtSelectedView.findViewById(R.id.cancel_btn);
        final Dialog dialog = DialogFactory.createFromBottomDialog(getContext(), dtSelectedView);

        // The smart plan opens the same trade entry as gotoDtActivity but with plan type 1.
        smartDtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FundTradeHelper.open(getActivity(), mActivity.mFundCode, pageName + ".autoplan", "trade_autoplan_fillin_" + mActivity.mFundCode, "func_login",
                        getDtBuyDefaultShowBean(1));
            }
        });

        // The simple plan opens the trade entry with plan type 0.
        simpleDtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FundTradeHelper.open(getActivity(), mActivity.mFundCode, pageName + ".autoplan", "trade_autoplan_fillin_" + mActivity.mFundCode, "func_login",
                        getDtBuyDefaultShowBean(0));
            }
        });
        cancelBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only posts its event and closes the dialog; no trade screen opens.
                postEvent(pageName + ".quxiao");
                //cancel
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Empties a tab's data container. The page browser that stood in it is stopped and destroyed,
     * so a page left by a tab switch loads no further and is freed.
     */
    protected static void clearDataContainer(ViewGroup container) {
        // The browser is looked up before removeAllViews, because once the views are removed it
        // can no longer be found through the container.
        Browser browser = (Browser) container.findViewById(R.id.personal_home_web);
        container.removeAllViews();
        // A container without a browser is simply emptied.
        if (browser != null) {
            browser.getWebView().stopLoading();
            browser.getWebView().destroy();
        }
    }

    protected void scrollToPosition(final PullToRefreshCustomScrollView mPullRefreshScrollView, final View view,String fromPage) {
        // Scrolls only when the scroll view exists and is not refreshing, the target view is
        // non-null, and fromPage equals "12". Null fromPage also returns.
        if (mPullRefreshScrollView == null || mPullRefreshScrollView.isRefreshing() || view == null ||!("12").equals(fromPage)) {
            return;
        }

        // The target's screen position is read 300 ms after this call rather than at call time.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] positions = new int[2];
                view.getLocationOnScreen(positions);
                int y = getContext().getResources().getDimensionPixelSize(R.dimen.ifund_size_60);
                // Leaves a fixed top margin above the target. For example, if the view sits at
                // screen y 500 and the dimension is 120 px, the page scrolls to 380. A view nearer
                // the top than the margin clamps to 0.
                int sy = positions[1] - y;
                if (sy < 0) {
                    sy = 0;
                }
                ((ScrollView) mPullRefreshScrollView.getRefreshableView()).scrollTo(0, sy);
            }
        }, 300);
    }

}
