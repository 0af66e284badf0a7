/*
 * Shows a fund product's detail screen: a four-page pager, one page per radio tab, above a bottom
 * bar whose fee texts and buy and regular-investment buttons come from the PersonalBasicData in
 * the fragment arguments. onCreate finds the host PersonalFundActivity, reads the start page and
 * the data, and sets pageName. onCreateView then builds the pager, the tabs and the bottom bar, in
 * that order. Tab checks and page swipes drive each other: a swipe checks the matching radio
 * button, and that check recolours the tabs, moves the pager and posts an event naming the old and
 * new tab. Page ZCPZ_FLAG is a native fragment; the other pages are web fragments whose URLs carry
 * the fund id and pageName.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.manager.PersonalBasicData;
import com.evtanix.android.bank.util.Utils;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.ArrayList;
import java.util.List;

import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

public class PersonalProductDetailFragment extends PersonalHomeBaseFundFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Page indexes used for mViewList, the pager, setTabChecked and each web page's currentPage,
     * so they must stay distinct and lie in 0..MAX_COUNT-1.
     */
    public static final int CPXQ_FLAG = 0;
    public static final int JJJL_FLAG = 1;
    public static final int ZCPZ_FLAG = 2;
    public static final int SYTJ_FLAG = 3;
    /**
     * Page count; getCount reports it whenever mViewList is non-empty.
     */
    private static final int MAX_COUNT = 4;
    /**
     * isFundFixedDebt compares getIsFixedDebt() with this value.
     */
    private static final String FUND_IS_FIXED_DEBT = "1";
    private View rootView; // 根视图
    private RadioGroup mRadioGroup = null;
    private RadioButton mCpxqBtn = null;
    private RadioButton mJjjlBtn = null;
    private RadioButton mZcpzBtn = null;
    private RadioButton mSytjBtn = null;
    private ViewPager mViewpager = null;
    private TextView mSgOldFlText = null;
    private TextView mSgflText = null;
    private Button mBuyBtn = null;
    private LinearLayout mDtBtn = null;
    /**
     * Start page from the "product_param" argument; stays 0 when the fragment has no arguments.
     */
    private int mParam = 0;
    /**
     * initViewPager and initBottomBarUI read this directly, so the arguments must carry
     * "personal_basic".
     */
    private PersonalBasicData mPersonalBasicData = null;
    /**
     * Host activity; it supplies the fund code for buying and the action name that becomes
     * pageName.
     */
    private PersonalFundActivity mActivity = null;
    /**
     * Pages in flag order; filled once per adapter in initViewPager and emptied in onDestroyView.
     */
    private List<Fragment> mViewList = new ArrayList<Fragment>();
    /**
     * URL patterns are passed through Utils.getIfundHangqingUrl, and String.format then puts the
     * fund id into %s.
     */
    private String personal_product_cpxq_url = "/mobile/%s/newcpxq.html"; // 产品详情
    private String personal_product_jjjl_url = "/mobile/%s/newmanager.html"; // 基金经理
    // 收益排行
    private String personal_product_sytj_url = "/mobile/%s/sytj.html";
    // 上次选中的标签id
    private int lastChecked = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	// Under a dynamic-load proxy activity, the real PersonalFundActivity is fetched through
	// DynamicLoadHelper; otherwise the activity is cast directly.
	if (getActivity() instanceof DLFragmentActivityProxy) {
	    mActivity = (PersonalFundActivity) DynamicLoadHelper
                            .getHostActivity((DLFragmentActivityProxy) getActivity());
        } else {
            mActivity = (PersonalFundActivity) getActivity();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mParam = bundle.getInt("product_param");
            mPersonalBasicData = (PersonalBasicData) bundle.getParcelable("personal_basic");
        }
        // Runs after mActivity is set because it reads from it; the pageName it sets prefixes
        // every page URL anchor and event posted here.
        initActionName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns the kept view. onDestroyView nulls rootView only when the pager had an adapter,
        // so otherwise the old view comes back unchanged.
        if (!Utils.isRootViewNULL(rootView)) {
            return rootView;
        }
	rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ifund_personal_normal_product_deatail_layout, container, false);
	mViewpager = (ViewPager) rootView
                .findViewById(R.id.personal_normal_product_content_pager);
        mRadioGroup = (RadioGroup) rootView.findViewById(R.id.personal_normal_product_detail_tab);
        mCpxqBtn = (RadioButton) rootView.findViewById(R.id.personal_normal_product_cpxq);
        mJjjlBtn = (RadioButton) rootView.findViewById(R.id.personal_normal_product_jjjl);
        mZcpzBtn = (RadioButton) rootView.findViewById(R.id.personal_normal_product_zcpz);
        mSytjBtn = (RadioButton) rootView.findViewById(R.id.personal_normal_product_sytj);

	mSgOldFlText = (TextView) rootView.findViewById(R.id.personal_sgoldfl_text);
        mSgflText = (TextView) rootView.findViewById(R.id.personal_sgfl_text);

        mBuyBtn = (Button) rootView.findViewById(R.id.personal_comfirm_buy_btn);
        mDtBtn = (LinearLayout) rootView.findViewById(R.id.personal_comfirm_dt_btn);

	// Order matters: the adapter must exist before setTabChecked fires onCheckedChanged, which
	// moves the pager, and the bottom bar needs the views found above.
	initViewPager(rootView, mParam);
        initSelectItemTabUI(rootView, mParam);
        initBottomBarUI(rootView, mPersonalBasicData);
        initOptionalLayout(rootView);
        // initViewPager left the pager on CPXQ_FLAG; this jumps to the requested start page, e.g.
        // mParam 3 shows the SYTJ_FLAG page.
        mViewpager.setCurrentItem(mParam);
        return rootView;
    }

    private void initSelectItemTabUI(View rootView, int param) {
        // The listener is attached before the first check, so that check also recolours the tabs
        // and moves the pager; lastChecked is -1 then, so no switch event is posted.
        mRadioGroup.setOnCheckedChangeListener(this);
        setTabChecked(param);
    }

    private void initViewPager(View rootView, int param) {
        // Pages are built only once per adapter. onDestroyView drops the root view, so a recreated
        // view gets a new pager and is refilled.
        if (mViewpager.getAdapter() == null) {
            // One fragment per index: ZCPZ_FLAG gets the native page, and every other index gets a
            // web page with its URL and its page flag.
            for (int i = 0; i < MAX_COUNT; i++) {
                if (i == ZCPZ_FLAG) {
		    PersonalProductZcpzFragment personalProductZcpzFragment = new PersonalProductZcpzFragment();
                    mViewList.add(personalProductZcpzFragment);
                } else {
		    PersonalProductWebFragment personalProductWebFragment = new PersonalProductWebFragment();
                    if (i == CPXQ_FLAG) {
			// The anchor is appended before formatting, so the %s in the path receives the fund
			// id. For a pageName P the URL ends in "#pre_action_name=P.despd.".
			personalProductWebFragment.setRequestUrl(String.format(Utils
                                        .getIfundHangqingUrl(personal_product_cpxq_url)
                                        + "#pre_action_name=" + pageName + ".despd.",
				                mPersonalBasicData.getId()), CPXQ_FLAG);;
                    } else if (i == JJJL_FLAG) {
			personalProductWebFragment.setRequestUrl(String.format(Utils
                                        .getIfundHangqingUrl(personal_product_jjjl_url)
										      + "#pre_action_name=" + pageName
                                        + ".desmanage.",
				                mPersonalBasicData.getId()), JJJL_FLAG);
                    } else if (i == SYTJ_FLAG) {
			// The anchor here ends in ".desmanage.desrank" with no trailing dot, unlike the two
			// tabs above.
			personalProductWebFragment.setRequestUrl(
				                String.format(
				                        Utils.getIfundHangqingUrl(personal_product_sytj_url)
				                                + "#pre_action_name=" + pageName
					+ ".desmanage.desrank",
					        mPersonalBasicData.getId()), SYTJ_FLAG);
                    }
		    mViewList.add(personalProductWebFragment);
                }
            }
            // The child fragment manager ties the pages to this fragment's lifecycle.
            PersonalProductPagerAdapter pagerAdapter = new PersonalProductPagerAdapter(
                    getChildFragmentManager());
            mViewpager.setAdapter(pagerAdapter);
            mViewpager.setOnPageChangeListener(this);
            mViewpager.setCurrentItem(CPXQ_FLAG);
        }
    }

    private void initBottomBarUI(View rootView, PersonalBasicData personalBasicData) {
        // getBuy "1" with getZtsg "1" gives the paused layout, getBuy "1" alone gives the buy
        // layout, and any other value, null included, gives the not-buyable layout; "1".equals
        // tolerates null.
        if ("1".equals(personalBasicData.getBuy())) {
            if ("1".equals(personalBasicData.getZtsg())) {
                refreshPauseBuyUI(personalBasicData);
            } else {
                refreshBuyUI(personalBasicData);
            }
        } else {
            refreshNotBuyUI();
        }

        // The regular-investment button shows only when getDt() is "1".
        if ("1".equals(personalBasicData.getDt())) {
            mDtBtn.setVisibility(View.VISIBLE);
        } else {
            mDtBtn.setVisibility(View.GONE);
        }
        mBuyBtn.setOnClickListener(this);
        mDtBtn.setOnClickListener(this);
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.personal_comfirm_buy_btn:
                // Buying uses the fund code held by the host activity, not a field of
                // mPersonalBasicData.
                gotoBuyActivity(mActivity.mFundCode);
                break;
            case R.id.personal_comfirm_dt_btn:
    	        gotoDtActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The check this triggers calls setCurrentItem for the page already shown, and checking an
        // already checked button fires no listener, so swipes and tab checks do not loop.
        setTabChecked(position);
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Posts a switch event only when a previous tab is known; the first check after creation
        // or onPause stays silent.
        if (lastChecked != -1) {
            postThrendCheckedEvent(checkedId, lastChecked);
        }
        // The checked tab gets white text and the other three the pressed colour, then the pager
        // follows. An id matching no tab changes nothing here but is still stored as lastChecked.
        if (checkedId == R.id.personal_normal_product_cpxq) {
	    mCpxqBtn.setTextColor(getResources().getColor(R.color.ifund_white));
	    mJjjlBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mZcpzBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mSytjBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
            mViewpager.setCurrentItem(CPXQ_FLAG);
        } else if (checkedId == R.id.personal_normal_product_jjjl) {
	    mCpxqBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mJjjlBtn.setTextColor(getResources().getColor(R.color.ifund_white));
	    mZcpzBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mSytjBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
            mViewpager.setCurrentItem(JJJL_FLAG);
        } else if (checkedId == R.id.personal_normal_product_zcpz) {
	    mCpxqBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mJjjlBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mZcpzBtn.setTextColor(getResources().getColor(R.color.ifund_white));
	    mSytjBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
            mViewpager.setCurrentItem(ZCPZ_FLAG);
        } else if (checkedId == R.id.personal_normal_product_sytj) {
	    mCpxqBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mJjjlBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mZcpzBtn.setTextColor(getResources()
                            .getColor(R.color.ifund_personal_bar_text_pressed));
	    mSytjBtn.setTextColor(getResources().getColor(R.color.ifund_white));
            mViewpager.setCurrentItem(SYTJ_FLAG);
        }
        lastChecked = checkedId;
    }

    /**
     * Maps both ids to suffixes and posts pageName + last + cur; e.g. moving from the cpxq tab to
     * the zcpz tab posts pageName + ".despd.desdeploy". An unmatched id leaves its part null,
     * which concatenation writes as "null".
     */
    private void postThrendCheckedEvent(int checkedId, int lastChecked) {
        String last = null;
        String cur = null;
        if (checkedId == R.id.personal_normal_product_cpxq) {
            cur = ".despd";
        } else if (checkedId == R.id.personal_normal_product_jjjl) {
            cur = ".desmanage";
        } else if (checkedId == R.id.personal_normal_product_zcpz) {
            cur = ".desdeploy";
        } else if (checkedId == R.id.personal_normal_product_sytj) {
            cur = ".desrank";
        }
        if (lastChecked == R.id.personal_normal_product_cpxq) {
            last = ".despd";
        } else if (lastChecked == R.id.personal_normal_product_jjjl) {
            last = ".desmanage";
        } else if (lastChecked == R.id.personal_normal_product_zcpz) {
            last = ".desdeploy";
        } else if (lastChecked == R.id.personal_normal_product_sytj) {
            last = ".desrank";
        }
        postEvent(pageName + last + cur);
    }

    /**
     * Serves mViewList to the pager; FragmentStatePagerAdapter saves and destroys the state of
     * pages that move out of range.
     */
    class PersonalProductPagerAdapter extends FragmentStatePagerAdapter {
        public PersonalProductPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int p) {
            int position = p;
            // Clamps out-of-range positions to the last page. getCount is 0 for an empty list, so
            // the pager never asks then and get(-1) is not reached.
            if (p > mViewList.size() - 1) {
                position = mViewList.size() - 1;
            }
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            // After onDestroyView clears the list, notifyDataSetChanged sees zero pages here.
            return mViewList.size() <= 0 ? 0 : MAX_COUNT;
        }
    }

    private void refreshBuyUI(PersonalBasicData pBasic) {
	// Fee rules: both empty shows the default string, both "0" shows the free-purchase text, and
	// both "999" shows the default string. Anything else, e.g. "1.5" and "0.15", shows a
	// struck-through "1.5%" followed by "0.15%"; a mixed pair such as "0" and "1.2" also takes
	// that last branch.
	String sgoldfl = pBasic.getSgoldfl();
	String sgfl = pBasic.getSgfl();
	if ("".equals(sgoldfl) && "".equals(sgfl)) {
	    mSgOldFlText.setText(getString(R.string.ifund_default_str));
	    mSgflText.setText("");
	} else if (sgoldfl.equals("0") && sgfl.equals("0")) {
	    // 免费申购
	    mSgOldFlText.setText("");
	    mSgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
	} else if (sgoldfl.equals("999") && sgfl.equals("999")) {
	    // 空白申购
	    mSgOldFlText.setText(getString(R.string.ifund_default_str));
	    mSgflText.setText("");
	} else {
                String oldFlText = sgoldfl + "%";
                SpannableString sgoldflSpannable = new SpannableString(oldFlText);
	    sgoldflSpannable.setSpan(new StrikethroughSpan(), 0, oldFlText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSgOldFlText.setText(sgoldflSpannable);
            mSgflText.setText(sgfl + "%");
        }
        // The enabled selector background and white text mark the button as usable.
        mBuyBtn.setBackgroundResource(R.drawable.ifund_personal_comfirm_buy_btn_selector);
        mBuyBtn.setTextColor(Color.rgb(255, 255, 255));
    }

    private void initActionName() {
        // Sets the prefix on the host and reads it back, so pageName holds whatever the host's
        // getter returns.
        mActivity.setAction_name("details_fund_intro_");
        pageName = mActivity.getAction_name();
    }

    /**
     * 暂停申购时的显示
     */
    private void refreshPauseBuyUI(PersonalBasicData pBasic) {
	// Applies the same fee rules as refreshBuyUI; only the button handling below differs.
	String sgoldfl = pBasic.getSgoldfl();
	String sgfl = pBasic.getSgfl();
	if ("".equals(sgoldfl) && "".equals(sgfl)) {
	    mSgOldFlText.setText(getString(R.string.ifund_default_str));
	    mSgflText.setText("");
	} else if (sgoldfl.equals("0") && sgfl.equals("0")) {
	    // 免费申购
	    mSgOldFlText.setText("");
	    mSgflText.setText(getString(R.string.ifund_fund_personal_free_sale));
	} else if (sgoldfl.equals("999") && sgfl.equals("999")) {
	    // 空白申购
	    mSgOldFlText.setText(getString(R.string.ifund_default_str));
	    mSgflText.setText("");
	} else {
		String oldFlText = sgoldfl + "%";
                    SpannableString sgoldflSpannable = new SpannableString(oldFlText);
                    sgoldflSpannable.setSpan(new StrikethroughSpan(), 0, oldFlText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSgOldFlText.setText(sgoldflSpannable);
		mSgflText.setText(sgfl + "%");
        }

        // Fixed-debt funds keep the button's look with a new label, while other funds get the
        // greyed background and colour.
        if (isFundFixedDebt()) {
	    mBuyBtn.setText("查看其它同类产品");
        } else {
            mBuyBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.ifund_single_fund_bottom));
            mBuyBtn.setTextColor(getResources().getColor(R.color.ifund_open_rate_text_color));
	    mBuyBtn.setText("暂停购买");
        }
    }

    private void refreshNotBuyUI() {
        // The new-fee text is hidden, and the old-fee text is reused as a grey 14sp notice.
        mSgflText.setVisibility(View.GONE);
	mSgOldFlText.setText(getString(R.string.ifund_fund_personal_no_open_buy));
        mSgOldFlText.setTextSize(14);
        mSgOldFlText.setTextColor(Color.rgb(119, 119, 119));

        if (isFundFixedDebt()) {
	    mBuyBtn.setText("查看其它同类产品");
        } else {
            mBuyBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.ifund_single_fund_bottom));
            mBuyBtn.setTextColor(getResources().getColor(R.color.ifund_open_rate_text_color));
	    mBuyBtn.setText("暂不支持交易");
        }
    }

    private void setTabChecked(int position) {
        // Positions outside the four flags check no tab.
        if (position == CPXQ_FLAG) {
            mCpxqBtn.setChecked(true);
        } else if (position == JJJL_FLAG) {
            mJjjlBtn.setChecked(true);
        } else if (position == ZCPZ_FLAG) {
            mZcpzBtn.setChecked(true);
        } else if (position == SYTJ_FLAG) {
            mSytjBtn.setChecked(true);
        }
    }

    /**
     * 进入基金购买信息页
     */
    private void gotoBuyActivity(String fundCode) {
        // Order of checks: no data shows the tip. A fixed-debt fund is then decided by getDkzInfo:
        // null shows the tip, isCanBuy enters the trade flow, and anything else opens
        // WebViewLauncher with the fund code. Other funds enter the trade flow only when getBuy is
        // "1" and getZtsg is not "1".
        if (mPersonalBasicData == null) {
            showNoOpenTipInBottom();
        } else if (isFundFixedDebt()) {
            if (mPersonalBasicData.getDkzInfo() == null) {
                showNoOpenTipInBottom();
            } else if (mPersonalBasicData.getDkzInfo().isCanBuy()) {
            // Passes the event name, a fill-in tag built from the fund code, and "func_login" to
            // the trade helper.
            FundTradeHelper.gotoBuy(getActivity(), fundCode, pageName + ".buy",
                        "buy_botht_fillin_" + fundCode,
                        "func_login");
            } else {
                WebViewLauncher.launch(getActivity(), fundCode);
            }
        } else if (mPersonalBasicData != null && "1".equals(mPersonalBasicData.getBuy())) {
            if ("1".equals(mPersonalBasicData.getZtsg())) {
                // A paused fund posts the ".buy.lull" event and shows a toast instead of opening
                // the trade flow.
                postEvent(pageName + ".buy.lull");
                ToastUtil.makeText(getActivity(), "该基金暂停购买", 3000, 1,
                            Gravity.CENTER, 0).show();
            } else {
                FundTradeHelper.gotoBuy(getActivity(), fundCode,
                        pageName + ".buy",
                        "buy_botht_fillin_" + fundCode,
                        "func_login");
            }
        } else {
            // Funds that are not buyable post the same ".buy.lull" event as paused funds, then
            // show the generic tip.
            postEvent(pageName + ".buy.lull");
            showNoOpenTipInBottom();
        }

    }

    private boolean isFundFixedDebt() {
        // Null data counts as not fixed debt, so the refresh and buy paths then take their
        // non-fixed-debt branches.
        if (mPersonalBasicData == null) {
            return false;
        } else {
            return FUND_IS_FIXED_DEBT.equals(mPersonalBasicData.getIsFixedDebt());
        }
    }

    private void showNoOpenTipInBottom() {
	// The toast text comes from the activity's resources, so an activity must be attached.
	ToastUtil.makeText(getActivity(), getActivity().getResources().getString(R.string.ifund_fund_personal_no_buy),
                3000, 1, Gravity.CENTER, 0).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the pages and tells the adapter so the pager drops them, then nulls rootView so
        // the next onCreateView inflates afresh and initViewPager refills the list; this runs only
        // when an adapter had been set.
        if (mViewList != null && mViewpager != null && mViewpager.getAdapter() != null) {
            mViewList.clear();
            mViewpager.getAdapter().notifyDataSetChanged();
            rootView = null;
        }
        if (mViewpager != null) {
            // Detaches the pager's child views whether or not the block above ran.
            mViewpager.removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset so the next tab check, such as the initial one when the view is rebuilt, posts no
        // switch event.
        lastChecked = -1;
    }
}
