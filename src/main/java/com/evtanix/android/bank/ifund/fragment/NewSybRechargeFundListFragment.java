/*
 * Shows a list of SybFund entries with yield, daily earnings and a button that starts a recharge
 * for that fund. onCreateView builds the view once, wires the title bar back button and asks
 * SybFundLoader for funds. A non-empty result is stored in mSybFunds, and a fresh adapter is
 * attached on the UI thread. The adapter, the item click handler and the recharge button all index
 * into mSybFunds by adapter position, so they need that list to stay unchanged while it is shown.
 * Reaching the end of the list, clicking items and going back post tracking events keyed by
 * pageName.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.SybFund;
import com.evtanix.fund.file.IfundSPConfig;

import java.util.List;

import unnamed.ActionTracker;
import unnamed.FundTradeHelper;
import unnamed.SybFundLoader;
import unnamed.WebViewLauncher;

@SuppressWarnings("DanglingJavadoc")
public class NewSybRechargeFundListFragment extends com.evtanix.android.fundtrade.fragment.BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View mRootView;
    private TitleBar mTitleBar;
    private ListView mListView;
    private LayoutInflater mInflater;
    /**
     * Filled only by a successful, non-empty load and null before that; rows and click handlers
     * read it by adapter position.
     */
    private List<SybFund> mSybFunds;
    private boolean isFirstScrollToBottom = true; /** 是否第一次滚动到底部 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When Utils.isRootViewNULL reports an existing root view, it is returned as is, so setup
        // and the data request run only for the first view built by this instance.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        // Kept because the adapter inflates item rows with it later.
        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.ifund_syb_new_list, container, false);
        initView();
        setListener();
        // The request starts before pageName is assigned; in this file pageName is read only by
        // the scroll, click and back handlers.
        requestData();
        initPageName();
        return mRootView;
    }

    private void initPageName() {
        pageName = "list_shouyibao_total";
    }

    private void initView() {
        mTitleBar = (TitleBar) mRootView.findViewById(R.id.title_bar);
        PullToRefreshListView listView = (PullToRefreshListView) mRootView.findViewById(R.id.syb_new_list_view);
        // Pull-to-refresh is turned off; the wrapper is used only to reach its inner ListView.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = listView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 第一次滚到底部时发送底部事件，以后滚动不发送
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isFirstScrollToBottom) {
                        // The bottom counts as reached when the last visible index equals count
                        // minus one: with 10 rows, index 9 visible at rest fires the event once,
                        // and the flag blocks any repeat.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            postEvent(pageName + ".bottom");
                            isFirstScrollToBottom = false;
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * A new adapter is made on each successful load; it reads mSybFunds directly instead of
     * keeping its own list.
     */
    private void initAdapter() {
        FundListAdapter fundsAdapter = new FundListAdapter();
        mListView.setAdapter(fundsAdapter);
    }

    private void setListener() {
        mTitleBar.setLeftBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.left_btn) {
            onBackPressed();
        }
    }


    @Override
    public boolean onBackPressed() {
        // The click is tracked first. Then the back stack is popped if it has entries, otherwise
        // the activity is closed, and returning true marks the back press as handled.
        ActionTracker.trackClick(pageName+ ".fanhui");
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Nothing is requested while the fragment is detached; the progress layout shown here is
     * hidden by either callback.
     */
    private void requestData() {
        if (isAdded()) {
            displayProgressBarLay();
            SybFundLoader.getInstance().loadFunds(getActivity(), new SybFundLoader.LoadCallback() {
                @Override
                public void onSuccess(final List<SybFund> funds) {
                    hideProgressBarLay();
                    final Activity activity = getActivity();
                    // A null or empty list, or a detached activity, leaves the list without a new
                    // adapter; only the progress layout is hidden.
                    if (activity != null && funds != null && funds.size() > 0) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSybFunds = funds;
                                initAdapter();
                            }
                        });
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    hideProgressBarLay();
                    showToast(errorMsg, false);
                }
            }, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id equals the adapter position because getItemId returns position, so it indexes
        // mSybFunds directly; the long reaches Integer through its string form.
        String fundCode = mSybFunds.get(Integer.valueOf(String.valueOf(id))).getFundCode();
        // details_fund_006939
        postEvent(pageName + "." + (id + 1) + ".details", null, "details_fund_" + fundCode, null, "jj_" + fundCode);
        WebViewLauncher.openFundDetail(getActivity(), fundCode);
    }

    class FundListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSybFunds == null ? 0 : mSybFunds.size();
        }

        @Override
        public Object getItem(int position) {
            return mSybFunds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returning the position is what lets onItemClick use the id as a list index.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FundItemViewHolder viewHolder;
            View view = null;
            if (convertView == null) {
                view = mInflater.inflate(R.layout.ifund_fragment_syb_new_info_list_item, null);
                viewHolder = new FundItemViewHolder();
                viewHolder.fundName = (TextView)view.findViewById(R.id.fundname);
                viewHolder.yieldValue = (TextView)view.findViewById(R.id.yield);
                viewHolder.yieldStr = (TextView)view.findViewById(R.id.yield_str);
                viewHolder.dailyEarnings = (TextView)view.findViewById(R.id.daily_earnings);
                viewHolder.dailyEarningsStr = (TextView)view.findViewById(R.id.daily_earnings_str);
                viewHolder.redBtn = (TextView)view.findViewById(R.id.red_btn);
                viewHolder.topFastcashStr = (TextView)view.findViewById(R.id.top_fastcash_str);
                viewHolder.topFastcashImage = (ImageView)view.findViewById(R.id.top_fastcash_image);
                viewHolder.itemRootLayout = (RelativeLayout) view.findViewById(R.id.item_root_layout);
                // The layout's own fast-cash icon and text are saved at first inflation, because
                // stopped funds overwrite them and a reused row must be able to restore them.
                viewHolder.defaultFastcashImage = viewHolder.topFastcashImage.getDrawable();
                viewHolder.defaultFastcashText = viewHolder.topFastcashStr.getText();
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (FundItemViewHolder) convertView.getTag();
            }
            // 每次绑定都重设点击事件，复用的条目也对应当前位置的基金
            viewHolder.redBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FundTradeHelper.startRecharge(getActivity(), mSybFunds.get(position).getFundCode());
                }
            });
            String fundStatus = mSybFunds.get(position).getFundStatus();
            String fastcash = mSybFunds.get(position).getFastcash();
            // Any status other than "0" is shown as stopped: stop-buy icon, hidden recharge
            // button, unpressed background and a label made of the stop text plus recharge or buy
            // wording.
            if (!"0".equals(fundStatus)) {
                viewHolder.topFastcashImage.setVisibility(View.VISIBLE);
                viewHolder.topFastcashImage.setImageDrawable(getResources().getDrawable(R.drawable.ifund_syb_introduce_stopbuy));
                viewHolder.redBtn.setVisibility(View.INVISIBLE);
                viewHolder.itemRootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solidcharge_list_item_unpress));
                viewHolder.topFastcashStr.setVisibility(View.VISIBLE);
                String recharge = IfundSPConfig.getString("sp_hexin_new", "syb_name_plan");
                // A stored "syb_name_plan" of "0" picks the recharge string; any other value picks
                // the buy string.
                String stopPurchase = getString(R.string.ifund_stop) + ("0".equals(recharge) ? getResources().getString(R.string.ifund_ft_syb_recharge):getResources().getString(R.string.ifund_ft_buy));
                viewHolder.topFastcashStr.setText(stopPurchase);
            } else {
                // For open funds, fastcash "0" restores the saved defaults and "1" hides both
                // fast-cash views; any other value leaves them as the reused row last had them.
                if ("0".equals(fastcash)) {
                    viewHolder.topFastcashImage.setImageDrawable(viewHolder.defaultFastcashImage);
                    viewHolder.topFastcashStr.setText(viewHolder.defaultFastcashText);
                    viewHolder.topFastcashImage.setVisibility(View.VISIBLE);
                    viewHolder.topFastcashStr.setVisibility(View.VISIBLE);
                } else if ("1".equals(fastcash)) {
                    viewHolder.topFastcashImage.setVisibility(View.GONE);
                    viewHolder.topFastcashStr.setVisibility(View.GONE);
                }
                // Button visibility and background are reset on every open fund because a reused
                // row may come from a stopped one.
                viewHolder.redBtn.setVisibility(View.VISIBLE);
                viewHolder.itemRootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.ifund_solid_charge_list_item_select));
            }
            viewHolder.fundName.setText(mSybFunds.get(position).getFundName());
            String yieldStr = mSybFunds.get(position).getYield() + getString(R.string.ifund_dynamic_percentage_str);
            viewHolder.yieldValue.setText(yieldStr);
            // The yield caption is the format string filled with the fund date as returned by
            // Utils.dealWithFundDate.
            String title = String.format(getString(R.string.ifund_syb_new_info_list_year_title), Utils.dealWithFundDate(getActivity(), mSybFunds.get(position).getFundDate()));
            viewHolder.yieldStr.setText(title);
            viewHolder.dailyEarnings.setText(mSybFunds.get(position).getFundIncome());
            viewHolder.dailyEarningsStr.setText(getString(R.string.ifund_syb_new_info_list_daily_earnings_str));
            return view;
        }
    }
    /**
     * Stored as each row's tag; holds the row's views plus the fast-cash defaults captured at
     * inflation.
     */
    class FundItemViewHolder {
        TextView fundName;
        TextView yieldValue;
        TextView yieldStr;
        TextView dailyEarnings;
        TextView dailyEarningsStr;
        TextView redBtn;
        TextView topFastcashStr; /** 快取 文本 */
        ImageView topFastcashImage; /** 快取 图标 */
        RelativeLayout itemRootLayout;
        Drawable defaultFastcashImage;
        CharSequence defaultFastcashText;
    }
}
