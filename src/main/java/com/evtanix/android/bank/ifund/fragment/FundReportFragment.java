/*
 * Shows a paged list of announcements and reports for one fund, loaded from a remote interface and
 * opened on tap. Pull-down resets to page one and reloads. Pull-up asks for the next page of
 * twenty while the server total allows it. Both gestures are ignored while isRequest marks a
 * request in flight. Responses arrive through a RequestListener, are parsed into FundReportBean
 * lists, and are applied either to the list or to an error view by posting to mHandler; a network
 * reconnect or a tap on the error view retries the current page.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.manager.FundReportBean;
import com.evtanix.android.bank.util.Utils;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.NumberUtils;
import unnamed.RequestListener;

public class FundReportFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, ConnectionChangeReceiver.NetWorkConnectListener {
    private static final int REQUEST_DEFAULT_PAGE = 1;
    /**
     * Path template whose two placeholders take the fund code and the page number; the trailing 20
     * is the page size that onPullUpToRefresh also assumes.
     */
    private static final String FUND_ANNOUNCEMENT_REQUEST_URL = "/interface/net/pubnote/0_%s_%s_20";

    private String mFundCode = "";
    private String mFundName = "";

    private PersonalFundActivity mPersonalFundActivity;
    private PullToRefreshListView mFundReportListView = null;
    private List<FundReportBean> mListData = null;
    private ReportListAdapter mListAdapter = null;
    private View mNetworkInavailable = null;

    private Handler mHandler = new Handler();
    private int mCurrentPage = REQUEST_DEFAULT_PAGE;
    /**
     * Total item count reported by the server, overwritten by each parsed response and compared
     * with mCurrentPage * 20 to decide whether more pages exist.
     */
    private int mTotalCount = REQUEST_DEFAULT_PAGE;
    /**
     * True from request until a response or failure is handled; pull gestures and reconnects do
     * nothing while it is set.
     */
    private boolean isRequest = false;
    /**
     * Lets the bottom-reached event post only the first time the user pulls past the last page.
     */
    private boolean mIsFristScrollBottom = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for connectivity changes; onDestroy clears the listener again by passing null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFundCode = bundle.getString("fundCode");
            mFundName = bundle.getString("fundName");
        }
        // In plugin mode the hosting activity is a proxy, so the real PersonalFundActivity is
        // looked up through DynamicLoadHelper; otherwise the activity is cast directly.
        // initActionName depends on this field being set first.
        if (DynamicLoadHelper.isPluginMode()) {
            mPersonalFundActivity = (PersonalFundActivity) DynamicLoadHelper.getPluginActivity((DLFragmentActivityProxy) getActivity());
        } else {
            mPersonalFundActivity = (PersonalFundActivity) getActivity();
        }
        initActionName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_fund_report_layout, container, false);
        mNetworkInavailable = view.findViewById(R.id.network_inavailable);
        mFundReportListView = (PullToRefreshListView) view.findViewById(R.id.fund_announcement_listview);
        // BOTH enables pull-down reload and pull-up paging on the same list.
        mFundReportListView.setMode(PullToRefreshBase.Mode.BOTH);
        mFundReportListView.setOnRefreshListener(this);
        mListAdapter = new ReportListAdapter();
        mFundReportListView.setAdapter(mListAdapter);

        mNetworkInavailable.setOnClickListener(this);
        mFundReportListView.setOnItemClickListener(this);
        // No request is sent directly here; putting the list into the refreshing state lets the
        // first page load through the refresh listener.
        mFundReportListView.setRefreshing();
        return view;
    }

    private void initActionName() {
        // pageName becomes the prefix of every event name posted from this fragment.
        mPersonalFundActivity.setAction_name("list_gonggao_fund_");
        pageName = mPersonalFundActivity.getAction_name();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back_btn) {
            getActivity().finish();
        } else if (id == R.id.network_inavailable) {
            // Retries whichever page was last requested, not page one.
            request(mCurrentPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one before lookup, so position 1 opens adapter
        // item 0; the count check and isAdded guard keep lookup and navigation away from a
        // detached fragment.
        if (mListAdapter != null && mListAdapter.getCount() > position - 1 && isAdded()) {
            FundReportBean bean = ((FundReportBean) mListAdapter.getItem(position - 1));
            gotoReportDownloadFragment(bean);
            postEvent(pageName + ".gonggao." + (1 + id), null, null, null, "gg_" + bean.getUid());
        }
    }

    /**
     * 跳转至公告查看页面
     */
    private void gotoReportDownloadFragment(FundReportBean bean) {
        if (getActivity() == null || bean == null || !isAdded()) {
            return;
        }

        FundTradeHelper.openReport(getActivity(), bean, mFundName);
    }

    /**
     * 请求基金公告和报告数据
     */
    private void request(int page) {
        if (!isAdded()) {
            return;
        }
        isRequest = true;
        // mCurrentPage is updated before the response arrives, so after a failure it still names
        // the failed page, which retries then reuse.
        mCurrentPage = page;
        String requestUrl = Utils.getIfundHangqingUrl(FUND_ANNOUNCEMENT_REQUEST_URL);
        // The fund code fills the first placeholder and the page number the second; for page 3 the
        // path ends in _3_20.
        requestUrl = String.format(requestUrl, mFundCode, mCurrentPage + "");
        MiddleProxy.sendRequest(new RequestListener() {
            @Override
            public void showWatingDialog() {
            }

            @Override
            public void receive(String url, Object o) {
                // Cleared as soon as the response is in, before the UI update is posted, so a new
                // gesture is accepted right away.
                isRequest = false;
                byte[] data = (byte[]) o;
                try {
                    String result = new String(data, "utf-8");
                    List<FundReportBean> infoData = parseData(result);
                    // A parse error (null) and an empty page are both handled as failures and show
                    // the error view.
                    if (infoData != null && infoData.size() > 0) {
                        refreshUI(infoData);
                    } else {
                        dealWithFail();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyRequestTimeout(String url) {
                dealWithFail();
            }

            @Override
            public void notifyRequestSuccess(String url) {
            }

            @Override
            public void notifyRequestFail(String url) {
                dealWithFail();
            }
        }, requestUrl);
    }

    /**
     * Builds one bean per element of the info array, reading missing fields as empty strings
     * through optString. As a side effect it stores the total count in mTotalCount; any JSON
     * error, including a missing total or info key, yields null.
     */
    private List<FundReportBean> parseData(String result) {
        List<FundReportBean> reportList = null;
        try {
            JSONObject resultObject = new JSONObject(result);
            reportList = new ArrayList<>();
            mTotalCount = NumberUtils.parseInt(resultObject.getString("total"));
            JSONArray responseArray = resultObject.getJSONArray("info");
            for (int i = 0; i < responseArray.length(); i++) {
                FundReportBean bean = new FundReportBean();
                JSONObject obj = responseArray.getJSONObject(i);
                bean.setTitle(obj.optString("title"));
                bean.setRawURL(obj.optString("rawURL"));
                bean.setPubtime(obj.optString("pubtime"));
                bean.setFilesize(obj.optString("filesize"));
                bean.setUid(obj.optString("UID"));
                reportList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            reportList = null;
        }
        return reportList;
    }

    private void refreshUI(final List<FundReportBean> report) {
        // Posted to mHandler so list and view changes run on the handler's thread rather than in
        // the request callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNetworkInavailable.setVisibility(View.GONE);
                mFundReportListView.setVisibility(View.VISIBLE);
                mFundReportListView.onRefreshComplete();
                // With rows already shown, the new page is appended. Otherwise, including after a
                // pull-down emptied the list, the parsed list becomes mListData and is handed to
                // the adapter, so both keep referring to one list.
                if (mListData != null && mListData.size() > 0) {
                    mListData.addAll(report);
                    mListAdapter.notifyDataSetChanged();
                } else {
                    mListData = report;
                    mListAdapter.setData(mListData);
                }
            }
        });
    }

    private void dealWithFail() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The posted task may run after the fragment is detached, so it stops before
                // touching views.
                if (!isAdded()) {
                    return;
                }
                isRequest = false;
                mNetworkInavailable.setVisibility(View.VISIBLE);
                mFundReportListView.setVisibility(View.GONE);
                mFundReportListView.onRefreshComplete();
                showToast("网络连接失败，请重试！", false);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isRequest) {
            return;
        }
        // Rows are cleared in place, so mListData stays the same object; the cache is then cleared
        // and loading restarts from page one.
        if (mListData != null) {
            mListData.clear();
            mListAdapter.notifyDataSetChanged();
        }
        CacheManager.clear();
        mCurrentPage = REQUEST_DEFAULT_PAGE;
        request(mCurrentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isRequest) {
            return;
        }
        // Example: with mTotalCount 45, page 2 covers 40 items, so page 3 is requested; on page 3,
        // 60 is not below 45, so refreshing stops at once and a last-page toast shows.
        if (mCurrentPage * 20 < mTotalCount) {
            postEvent(pageName + ".load." + (mCurrentPage + 1));
            request(++mCurrentPage);
        } else {
            mFundReportListView.onFastRefeshComplete();
            if (mIsFristScrollBottom) {
                mIsFristScrollBottom = false;
                postEvent(pageName + ".bottom");
            }
            showToast("已经是最后一页!", false);
        }
    }

    @Override
    public void onNetworkConnected() {
        // A reconnect only retries when the error view is visible, meaning the last request
        // failed, and no request is running.
        if (!isAdded() || isRequest || mNetworkInavailable == null
                || mNetworkInavailable.getVisibility() != View.VISIBLE) {
            return;
        }
        request(mCurrentPage);
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    /**
     * Count and items come from reports, set by setData, while getView reads the fragment's
     * mListData; refreshUI assigns the same list to both.
     */
    class ReportListAdapter extends BaseAdapter {

        private List<FundReportBean> reports;

        public void setData(List<FundReportBean> reports) {
            this.reports = reports;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return reports != null ? reports.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return reports != null ? reports.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions.
            return reports != null ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReportItemHolder holder;
            // Each row is inflated once and its text views are kept in a ReportItemHolder tag, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_fund_report_list_item, null);
                holder = new ReportItemHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.fund_report_list_item_title);
                holder.timeView = (TextView) convertView.findViewById(R.id.fund_report_list_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ReportItemHolder) convertView.getTag();
            }
            FundReportBean reportBean = mListData.get(position);
            String title = reportBean.getTitle();
            String time = reportBean.getPubtime();

            // Titles over 30 characters are cut to the first 30 plus an ellipsis.
            if (title.length() > 30) {
                title = title.substring(0, 30) + "...";
            }
            holder.titleView.setText(title);
            // Publication time is converted from the dashed yyyy-MM-dd form to the dotted
            // yyyy.MM.dd form.
            holder.timeView.setText(DateFormatUtil.format(time, "yyyy-MM-dd", "yyyy.MM.dd"));
            return convertView;
        }
    }

    class ReportItemHolder {
        TextView titleView;
        TextView timeView;
    }
}
