/*
 * Shows a paged, sortable list of fixed-income funds for the fund code passed in the arguments and
 * loads each page over HTTP through VolleyUtils. A pull-down loads page 1, and a pull-up loads the
 * page after the last one that loaded, while the year-increase header flips the sort order and
 * reloads from page 1. Each response either merges its rows into mPageDataList, which
 * FundListAdapter reads directly, or fills the empty-view placeholder with an error. mPageIndex
 * holds the page being requested, and mLoadedPageIndex moves only when a response succeeds. A
 * network reconnect puts the list back into its refreshing state.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.net.NetworkUtil;
import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.OtherFixedDebtCallback;
import com.evtanix.android.fundtrade.obj.OtherFixedDebtBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;
import unnamed.WebViewLauncher;

public class OtherFixedDebtFragment extends com.evtanix.android.fundtrade.fragment.BaseFragment {
    private static final int RESPONSE_SUCCESS = 0;

    private static final String TAG = "OtherFixedDebtFragment";

    /**
     * Compared with the response's next flag; any other value means the loaded page is the last
     * one.
     */
    private static final int PAGE_HAS_NEXT = 1;
    /**
     * Page numbering starts at 1, and only page 1 replaces the accumulated rows instead of
     * appending to them.
     */
    private static final int PAGE_FIRST = 1;

    /**
     * Both sort strings are written verbatim into the last segment of the request path.
     */
    private static final String SORT_DESCEND = "desc";

    private static final String SORT_ASCEND = "asc";
    /**
     * A yearly value that starts with this sign is negative; any other value gets PLUS prepended
     * before display.
     */
    private static final String BAR = "-";
    private static final String PLUS = "+";

    private View rootView;

    private ImageView mNoDataImageView;
    private RelativeLayout mNoDataLayout;
    private TextView mNoDataTextView;
    private PullToRefreshListView mPullListView;
    private ListView mDataListView;
    private TextView mYearIncreaseTextView;
    private TitleBar mTitleBar;

    private FundListAdapter mAdapter;

    /**
     * Kept as a string because it is only ever formatted into the URL path.
     */
    private String mPageCount = "20";
    private int mPageIndex = PAGE_FIRST;
    /**
     * Moves only on a successful response, so a failed pull-up retries the same page: with 2
     * loaded and page 3 failing, it stays 2 and the next pull-up asks for 3 again.
     */
    private int mLoadedPageIndex = PAGE_FIRST;
    private String mSortBy = SORT_DESCEND;
    private boolean mHasNext;

    /**
     * Grows across pages and is cleared only when page 1 comes back with a non-null row list.
     */
    private List<OtherFixedDebtBean.DataBean.SingledataBean> mPageDataList = new ArrayList<OtherFixedDebtBean.DataBean.SingledataBean>();
    private String mFundCode;

    private ConnectionChangeReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Never null after this call, because getFundCode falls back to "".
        this.mFundCode = getFundCode();
        this.pageName = "list_fundbondtime";
    }

    /**
     * Returns "" when there are no arguments or the "code" entry is missing or empty.
     */
    private String getFundCode() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }
        String fundCode = bundle.getString("code");
        if (TextUtils.isEmpty(fundCode)) {
            return "";
        } else {
            return fundCode;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A receiver is obtained every time the view is created, and each one is paired with the
        // unregister call in onDestroyView.
        initNetwork();
        // The inflated view is kept across view recreation, so it must be detached from its old
        // parent first; Android throws if a view that already has a parent is added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_fiexd_debt_frag, container, false);
            initViews(rootView);
            initTitleBar();
            // Refreshing state is entered only on the first inflate, not when the cached view is
            // reused.
            pullListViewRefreshing();
        }
        return rootView;
    }

    private void initNetwork() {
        receiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
        // Only reconnection reacts; a disconnect leaves the list and its placeholder as they are.
        receiver.setNetworkConnectListener(
                new ConnectionChangeReceiver.NetWorkConnectListener() {
                    @Override
                    public void onNetworkConnected() {
                        pullListViewRefreshing();
                    }

                    @Override
                    public void onNetWorkDisConnected() {

                    }
                });
    }

    private void initViews(View view) {
        mPullListView = getViewById(view, R.id.debt_pull_list_view);
        mNoDataLayout = getViewById(view, R.id.empty_view);
        mNoDataImageView = getViewById(view, R.id.empty_img);
        mNoDataTextView = getViewById(view, R.id.empty_text);
        mYearIncreaseTextView = getViewById(view, R.id.year_increase);
        mTitleBar = getViewById(view, R.id.title_bar);
        setYearIncreaseTextViewDrawable();
        initPullListView();
        mYearIncreaseTextView.setOnClickListener(this);
    }

    private void initTitleBar() {
        mTitleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the year-increase header is handled here; the wait dialog shown next is closed in
        // the request's onAfter.
        if (id == R.id.year_increase) {
            showWaitProcess();
            toggleSortOrder();
        }
    }

    private void showWaitProcess() {
        showTradeProcessDialog(getString(R.string.ifund_ft_wait_tips),
                getString(R.string.ifund_ft_do_not_close_widow));
    }

    private void dismissWaitProcess() {
        dismissTradeProcessDialog();
    }

    /**
     * A descending order turns ascending, and any other value turns descending. Dropping the
     * adapter makes initListView build a new one, and loading page 1 clears the old rows once that
     * page succeeds.
     */
    private void toggleSortOrder() {
        String sortBy = SORT_DESCEND.equals(getSortBy()) ? SORT_ASCEND : SORT_DESCEND;
        setSortBy(sortBy);
        setYearIncreaseTextViewDrawable();
        resetAdapter();
        repeatRequestPageData(PAGE_FIRST);
    }

    /**
     * Unchecked cast: T is inferred from the assignment target, so a wrong view type fails with
     * ClassCastException at the caller.
     */
    public <T extends View> T getViewById(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so the square size taken from the
     * 13-text-size dimension must be set first or the icon would not be drawn.
     */
    private void setYearIncreaseTextViewDrawable() {
        Drawable drawable;
        if (SORT_DESCEND.equals(getSortBy())) {
            drawable = getResources().getDrawable(R.drawable.ifund_debt_desc);
        } else {
            drawable = getResources().getDrawable(R.drawable.ifund_debt_asc);
        }
        int size = getResources().getDimensionPixelOffset(R.dimen.ifund_text_size_13);
        drawable.setBounds(0, 0, size, size);
        mYearIncreaseTextView.setCompoundDrawables(null, null, drawable, null);
    }

    private void initPullListView() {
        if (!Utils.checkNull(mPullListView)) {
            // BOTH enables both gestures: pulling down reloads page 1 and pulling up appends the
            // next page.
            mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
            mPullListView.setOnRefreshListener(
                    new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            repeatRequestPageData(PAGE_FIRST);
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            if (hasNext()) {
                                // The next page is counted from the last successful page, not from
                                // the last request; for example, with page 2 loaded this requests
                                // page 3.
                                int curPage = mLoadedPageIndex + 1;
                                repeatRequestPageData(curPage);
                            } else {
                                // With no further page, the refresh is ended at once so the
                                // pull-up indicator does not hang, and a last-page toast is shown.
                                mPullListView.onFastRefeshComplete();
                                ToastUtil.makeText(getContext(),
                                        getResources().getString(R.string.ifund_last_page),
                                        3000,
                                        1).show();
                            }
                        }
                    });
        }
    }

    /**
     * The index must be set before the request, because both the URL and dealWithPageList read it
     * through getPageIndex.
     */
    private void repeatRequestPageData(int curPage) {
        setPageIndex(curPage);
        requestPageData();
    }

    private void resetAdapter() {
        if (!Utils.checkNull(mAdapter)) {
            mAdapter = null;
        }
    }

    private void requestPageData() {
        // Requests still pending under the same tag are cancelled first, so a quick sort toggle or
        // second pull does not leave an older request running beside this one.
        VolleyUtils.getInstance().cancel(TAG);
        if (Utils.checkNull(mFundCode)) {
            setFundCode("");
        }
        String pageRequestUrl = getPageRequestUrl();
        VolleyUtils.get()
                .url(pageRequestUrl)
                .tag(TAG)
                .build()
                .execute(new OtherFixedDebtCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleBean((OtherFixedDebtBean) object);
                    }

                    // Runs after the request is handled, to close the sort wait dialog and stop
                    // the pull indicator.
                    @Override
                    public void onAfter() {
                        dismissWaitProcess();
                        pullListViewRefreshComplete();
                    }

                    public void handleBean(OtherFixedDebtBean bean) {
                        OtherFixedDebtBean.DataBean datas = bean.getData();
                        // Failure covers a missing error object, missing data, or a non-zero error
                        // id; the null check runs before getId so a missing error object does not
                        // throw. Rows already loaded are kept, and initListView still attaches the
                        // list so the placeholder can appear when it is empty.
                        if (Utils.checkNull(bean.getError())
                                || Utils.checkNull(datas)
                                || bean.getError().getId() != RESPONSE_SUCCESS) {
                            setNoDataLayout(R.drawable.ifund_donwload_page_empty,
                                    R.string.ifund_data_request_error);
                            initListView();
                        } else {
                            setHasNext(datas.getNext() == PAGE_HAS_NEXT);
                            // Recording the page here is what lets the next pull-up step forward
                            // from it.
                            mLoadedPageIndex = getPageIndex();
                            updatePageUI(datas);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Without a connection the network-error image and timeout text are shown;
                        // any other failure gets the generic request-error placeholder.
                        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                            setNoDataLayout(R.drawable.ifund_network_error,
                                    R.string.ifund_timeout_tips);
                        } else {
                            setNoDataLayout(R.drawable.ifund_donwload_page_empty,
                                    R.string.ifund_data_request_error);
                        }
                        initListView();
                    }
                });
    }

    /**
     * Only fills the placeholder; the ListView shows it solely while the adapter has no rows.
     */
    private void setNoDataLayout(int drawable, int tip) {
        mNoDataImageView.setImageDrawable(getResources().getDrawable(drawable));
        mNoDataTextView.setText(getString(tip));
    }

    private void pullListViewRefreshComplete() {
        if (!Utils.checkNull(mPullListView)) {
            mPullListView.onRefreshComplete();
        }
    }

    private void pullListViewRefreshing() {
        if (!Utils.checkNull(mPullListView)) {
            mPullListView.setRefreshing();
        }
    }

    private void updatePageUI(OtherFixedDebtBean.DataBean datas) {
        // The title bar text comes from each successful response.
        mTitleBar.setTitleStr(datas.getTitle());
        updateContentListView(datas);
    }

    private void updateContentListView(OtherFixedDebtBean.DataBean datas) {
        dealWithPageList(datas);
        initListView();
    }

    /**
     * A null row list leaves the rows untouched, even for page 1. Page 1 replaces the rows and
     * later pages append, so 20 rows plus a page-2 response of 20 gives 40.
     */
    private void dealWithPageList(OtherFixedDebtBean.DataBean datas) {
        if (!Utils.checkNull(datas.getSingledata())) {
            if (getPageIndex() == PAGE_FIRST) {
                mPageDataList.clear();
            }
            mPageDataList.addAll(datas.getSingledata());
        }
    }

    /**
     * The list is set up once, and the adapter is built again whenever it is null, which happens
     * on the first load and after a sort toggle.
     */
    private void initListView() {
        if (mDataListView == null) {
            mDataListView = mPullListView.getRefreshableView();
            mDataListView.setEmptyView(mNoDataLayout);
            mDataListView.setDivider(null);
            mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // id is used because getItemId returns the data index; adding one gives the
                    // 1-based rank sent with the analytics event.
                    gotoFundDetail(mAdapter.getDataItem((int) id), (int) id + 1);
                }
            });
        }
        if (mAdapter == null) {
            mAdapter = new FundListAdapter();
            mDataListView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void gotoFundDetail(OtherFixedDebtBean.DataBean.SingledataBean singledataBean, int pos) {
        // The event key joins the page name with the rank, then the fund detail page opens for the
        // row's code.
        postEvent(pageName + "." + pos, null,
                "details_fund_" + singledataBean.getCode(), null,
                "jj_" + singledataBean.getCode());
        WebViewLauncher.startFundDetail(getContext(), singledataBean.getCode());
    }

    /**
     * Holds no data of its own and reads the fragment's mPageDataList, so notifyDataSetChanged
     * after changing that list is enough to refresh it.
     */
    class FundListAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getDataItem(position);
        }

        @Override
        public int getCount() {
            // Returning 0 here makes the list show the empty placeholder.
            return mPageDataList == null ? 0 : mPageDataList.size();
        }

        public OtherFixedDebtBean.DataBean.SingledataBean getDataItem(int position) {
            return mPageDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder itemHolder = null;
            // every row is inflated anew; convertView is not reused
            if (itemHolder == null) {
                itemHolder = new ViewHolder();
                convertView = View.inflate(getContext(),
                        R.layout.ifund_fiexd_debt_item_layout, null);
                itemHolder.fundName = getViewById(convertView, R.id.item_fund_name);
                itemHolder.fundCode = getViewById(convertView, R.id.item_fund_code);
                itemHolder.netValue = getViewById(convertView, R.id.item_alternation);
                itemHolder.date = getViewById(convertView, R.id.item_alternation_time);
                itemHolder.yearIncrease = getViewById(convertView, R.id.item_year_increase);
                // Matching the header's width keeps the yearly column aligned under the sort
                // header.
                itemHolder.yearIncrease.setWidth(mYearIncreaseTextView.getWidth());
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ViewHolder) convertView.getTag();
            }
            itemHolder.fundName.setText(mPageDataList.get(position).getName());
            itemHolder.fundCode.setText(mPageDataList.get(position).getCode());
            itemHolder.netValue.setText(mPageDataList.get(position).getNet());
            itemHolder.date.setText(mPageDataList.get(position).getDate());
            String year = mPageDataList.get(position).getYear();
            // For example, "-1.5" keeps its sign and takes the down color, while "3.2" becomes
            // "+3.2" with the up color; both then get the rate-unit string appended.
            if (year.startsWith(BAR)) {
                itemHolder.yearIncrease.setTextColor(
                        getResources().getColor(R.color.ifund_increase_down));
            } else {
                year = PLUS + year;
                itemHolder.yearIncrease.setTextColor(
                        getResources().getColor(R.color.ifund_increase_up));
            }
            itemHolder.yearIncrease.setText(year + getString(R.string.ifund_rate_unit));

            return convertView;
        }
    }

    class ViewHolder {
        TextView fundName;
        TextView fundCode;
        TextView netValue;
        TextView date;
        TextView yearIncrease;
    }

    /**
     * With the default empty code on page 1 sorted descending, the path is
     * "/interface/fund/otherFixedDebtList/_0_0_0_1_20_year_desc", which is then passed to
     * Utils.getIfundHangqingUrl.
     */
    private String getPageRequestUrl() {
        return Utils.getIfundHangqingUrl(
                formatUrlPath("/interface/fund/otherFixedDebtList/%s_0_0_0_%s_%s_year_%s",
                        mFundCode, getPageIndex(), mPageCount, getSortBy()));
    }

    private String formatUrlPath(String url, Object... format) {
        return String.format(url, format);
    }

    /**
     * Back is always consumed here and closes the whole activity instead of popping the fragment.
     */
    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    private void goBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Pending requests are cancelled so their callbacks cannot touch views after they are gone,
     * and the receiver from initNetwork is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VolleyUtils.getInstance().cancel(TAG);
        receiver.unregisterConnectionChangeReceiver(receiver, getActivity());
    }

    public boolean hasNext() {
        return mHasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.mHasNext = hasNext;
    }

    public String getSortBy() {
        return mSortBy;
    }

    public void setSortBy(String sortBy) {
        this.mSortBy = sortBy;
    }

    public void setFundCode(String fundCode) {
        this.mFundCode = fundCode;
    }

    /**
     * This is the requested page, which may be ahead of mLoadedPageIndex while a request is
     * pending or after one fails.
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }
}
