/*
 * Shows one page of a fund list in a pull-to-refresh list. It sends paged requests through
 * MiddleProxy, parses each JSON reply into DtbDetail rows and hands them to DtbListView. Requests
 * start from loadData or a tap on a retry view through startRequest, which sends the url as given,
 * or from pull gestures through requestPage, which rewrites the page number inside the stored url.
 * Replies arrive through the RequestListener callbacks: receive parses the body and sends the
 * outcome to the handler as message 0 (rows), 1 (error) or 2 (empty), while the failure callbacks
 * swap in the loading or network-error view. The requesting flag, currentPage, totalPages and
 * requestUrl are shared by all these paths, and the details list is the same object the list
 * adapter displays.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.fragment.BaseFragment;
import com.evtanix.android.bank.manager.DtbDetail;
import com.evtanix.android.bank.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebViewLauncher;
import unnamed.ToastUtil;
import unnamed.ViewCreatedListener;
import unnamed.RequestListener;
import unnamed.CacheManager;
import unnamed.Logger2;

@SuppressLint({"HandlerLeak"})
public class DtbFundViewPagerItem extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, RequestListener {
    private LinearLayout noDataLayout = null;
    private DtbListView listView = null;
    private View loadingView = null;
    private View networkErrorView = null;
    // Last url sent. buildPageUrl overwrites it with the paged form, so a retry tap reloads the
    // most recently requested page.
    private String requestUrl = "";
    // Page number counted from 1 and set when a request is sent, so after a failed page request it
    // already points at the page that failed.
    private int currentPage = 1;
    // Set from pageInfo.totalpage on each reply that passes the error checks. Pull-up stops
    // requesting once currentPage reaches it.
    private int totalPages = 1;
    // True from sending until receive or a failure callback runs. Pull gestures send nothing while
    // it is set, but a retry tap does not check it.
    private boolean requesting = false;
    // Becomes the very list parsed from a page-1 reply and is passed on to DtbListView, so
    // clearing it in place also empties the rows the adapter shows.
    private List<DtbDetail> details = null;
    // Zero-length array used only as the monitor in updateDetails.
    private final byte[] lock = new byte[0];
    // Passed to DtbListView with each update to choose which period's return is shown.
    private String sortType = null;
    private ViewCreatedListener dataCallback = null;
    private String pageId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // When the fragment is not attached, nothing is inflated and null is returned, leaving
        // every view field null.
        if (isAdded()) {
            view = inflater.inflate(R.layout.ifund_dtb_fund_item_layout, null);
            this.listView = (DtbListView) view.findViewById(R.id.content_list);
            this.noDataLayout = (LinearLayout) view.findViewById(R.id.filter_no_data_layout);
            this.loadingView = view.findViewById(R.id.view_data_loading);
            this.networkErrorView = view.findViewById(R.id.network_inavailable);
            this.networkErrorView.setOnClickListener(this);
            this.loadingView.setOnClickListener(this);
            this.listView.setOnRefreshListener(this);
            this.listView.setListOnItemClick(this);
            // Called last, after the views and listeners are wired, so a callback that calls
            // loadData finds listView ready for showRefreshing.
            if (this.dataCallback != null) {
                this.dataCallback.onViewCreated();
            }
        }
        return view;
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // Cleared in place before the reference is dropped; because the adapter holds the same
        // list, its rows are emptied too.
        if (this.details != null) {
            this.details.clear();
            this.details = null;
        }
        if (this.listView != null) {
            this.listView.clear();
            this.listView.recycleAdapter();
            this.listView = null;
        }
    }

    // Built without a looper, so it runs messages on the looper of the thread that creates the
    // fragment. parseDetails reaches the UI only through this handler: what 0 carries a parsed row
    // list, 1 reports a bad reply and 2 reports an empty result.
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DtbFundViewPagerItem.this.showRequestError();
            } else if (msg.what == 0) {
                DtbFundViewPagerItem.this.handleDataMessage(msg);
            } else if (msg.what == 2) {
                DtbFundViewPagerItem.this.handleEmptyResult();
            }
        }
    };

    // Stores the sort type and sends requestUrl unchanged. page only sets currentPage and is not
    // written into the url here.
    public void loadData(String requestUrl, int page, String sortType) {
        this.sortType = sortType;
        startRequest(requestUrl, page);
    }

    public List<DtbDetail> getDetails() {
        return this.details;
    }

    public void setDataCallback(ViewCreatedListener dataCallback) {
        this.dataCallback = dataCallback;
    }

    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Both the network-error view and the loading view act as retry buttons: they drop the
        // shown rows and resend the stored url for currentPage.
        if (id == R.id.network_inavailable || id == R.id.view_data_loading) {
            reloadData(this.requestUrl, this.currentPage);
        }
    }

    private void reloadData(String requestUrl, int currentPage) {
        if (this.details != null) {
            this.details.clear();
        }
        startRequest(requestUrl, currentPage);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The details index is one less than the list position, so a tap at position 3 reads
        // detail 2 and posts the event "<pageId>.4.details".
        if (this.details != null && this.details.size() > position - 1) {
            DtbDetail dtb = this.listView.getDtbDetail(position - 1);
            postEvent(getPageId() + "." + (position + 1) + ".details", null, "details_fund_" + dtb.getFundCode(), null, "jj_" + dtb.getFundCode());
            WebViewLauncher.openFundDetail(getContext(), dtb.getFundCode(), dtb.getFundName());
        }
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isAdded()) {
            refreshFirstPage(this.requesting);
        }
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isAdded()) {
            loadMoreOrFinish(this.currentPage, this.totalPages, this.requesting);
        }
    }

    private void loadMoreOrFinish(int currentPage, int totalPages, boolean requesting) {
        // Example: on page 3 of 3, pull-up ends at once with the last-page toast. Otherwise the
        // next page is requested unless a request is already in flight.
        if (currentPage >= totalPages) {
            ToastUtil.makeText(getActivity(), "已经是最后一页!", 3000, 0, 81, 0).show();
            this.listView.onFastRefeshComplete();
        } else if (!requesting) {
            requestPage(currentPage + 1);
        }
    }

    private void refreshFirstPage(boolean requesting) {
        // Ignored while a request is in flight. Otherwise the current rows and the CacheManager
        // cache are dropped, and page 1 is requested through the rewritten url.
        if (!requesting) {
            if (this.details != null) {
                this.details.clear();
            }
            CacheManager.clearCache();
            requestPage(1);
        }
    }

    private void startRequest(String requestUrl, int page) {
        // A null url is only logged: no flag or page changes, and no spinner is shown.
        if (requestUrl == null) {
            Logger2.log("DtbFundViewPagerItem request url is null");
            return;
        }
        this.requesting = true;
        this.currentPage = page;
        this.requestUrl = requestUrl;
        MiddleProxy.sendRequest(this, this.requestUrl);
        // Runs after the request has been sent. When called off the main thread, the spinner start
        // is posted to the handler.
        showRefreshing();
    }

    private void requestPage(int page) {
        // Unlike startRequest, it shows no spinner and sends the stored url with its page part
        // replaced.
        this.requesting = true;
        this.currentPage = page;
        MiddleProxy.sendRequest(this, buildPageUrl(this.currentPage));
    }

    // The page number is the fifth "_"-separated part of the request url
    private String buildPageUrl(int currentPage) {
        // Rewrites this.requestUrl as well as returning it, so later retries reuse the paged url.
        // For example, page 2 turns a_b_c_d_1_e into a_b_c_d_2_e. The url needs at least five
        // parts for index 4 to exist.
        if (TextUtils.isEmpty(this.requestUrl)) {
            return "";
        }
        String[] params = this.requestUrl.split("_");
        if (params.length == 0) {
            return "";
        }
        this.requestUrl = "";
        params[4] = String.valueOf(currentPage);
        // Parts are rejoined with "_" and no trailing separator.
        for (int i = 0; i < params.length; i++) {
            if (i == params.length - 1) {
                this.requestUrl += params[i];
            } else {
                this.requestUrl += params[i] + "_";
            }
        }
        return this.requestUrl;
    }

    // Expects an object with error.id, pageInfo.totalcount, pageInfo.totalpage and a data array. A
    // missing error or pageInfo, a non-numeric totalcount or a non-zero id sends message 1 and
    // returns.
    private void parseDetails(String jsonStr) {
        List<DtbDetail> list = new ArrayList();
        boolean parsed = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject error = jsonObject.optJSONObject("error");
            JSONObject pageinfo = jsonObject.optJSONObject("pageInfo");
            if (error == null || pageinfo == null) {
                this.handler.sendEmptyMessage(1);
                return;
            }
            String totalcount = pageinfo.optString("totalcount");
            // An empty or non-integer id or totalpage throws NumberFormatException, which the
            // catch below turns into message 1, the same as a JSON error.
            int id = Integer.valueOf(error.optString("id"));
            if (TextUtils.isEmpty(totalcount) || !Utils.isNumerical(totalcount) || id != 0) {
                this.handler.sendEmptyMessage(1);
                return;
            }
            // Stored before the rows are read, so it changes even if reading data fails
            // afterwards.
            this.totalPages = Integer.valueOf(pageinfo.optString("totalpage")).intValue();
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                DtbDetail item = new DtbDetail();
                // Missing keys give empty strings through optString rather than failing the parse.
                item.setFundCode(obj.optString("code"));
                item.setFundName(obj.optString("name"));
                item.setNet(obj.optString("net"));
                item.setEnddate(obj.optString("enddate"));
                item.setOneYear(obj.optString("dtyear"));
                item.setTowYear(obj.optString("dttwoyear"));
                item.setThreeYear(obj.optString("dttyear"));
                item.setFiveYear(obj.optString("dtfyear"));
                item.setSdtYear(obj.optString("intelldtyear"));
                item.setSdtTwoYear(obj.optString("intelldttwoyear"));
                item.setSdtThreeYear(obj.optString("intelldttyear"));
                item.setSdtFiveYear(obj.optString("intelldtfyear"));
                list.add(item);
            }
            parsed = true;
        } catch (JSONException e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(1);
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
            this.handler.sendEmptyMessage(1);
        }
        // An empty reply counts as no data only on page 1 or when no rows are shown yet. An empty
        // later page falls through to message 0, which appends nothing and just ends the refresh.
        if (parsed && list.size() <= 0 && (this.currentPage == 1 || this.details == null || this.details.size() <= 0)) {
            this.handler.sendEmptyMessage(2);
            return;
        }
        // Reached after a parse failure, when list is still empty. The loading view is shown,
        // and tapping it reloads the current page.
        if (!parsed && (list == null || list.size() <= 0)) {
            // Only reached through a catch, which has already sent message 1, so the error toast
            // comes first and then the loading view replaces the list.
            this.handler.post(new Runnable() {
                public void run() {
                    if (DtbFundViewPagerItem.this.isAdded()) {
                        DtbFundViewPagerItem.this.listView.setVisibility(8);
                        DtbFundViewPagerItem.this.loadingView.setVisibility(0);
                        DtbFundViewPagerItem.this.networkErrorView.setVisibility(8);
                    }
                }
            });
            return;
        }
        Message message = new Message();
        message.what = 0;
        // handleDataMessage casts this back to ArrayList, which is the type built above.
        message.obj = list;
        this.handler.sendMessage(message);
    }

    private void showRequestError() {
        if (isAdded()) {
            // Duration 1 is Toast.LENGTH_LONG. The list keeps its rows; only the refresh animation
            // stops.
            Toast.makeText(getActivity(), getString(R.string.ifund_error_request_tips), 1).show();
            this.listView.onRefreshComplete();
        }
    }

    private void handleDataMessage(Message message) {
        if (isAdded()) {
            updateDetails((ArrayList) message.obj, this.sortType);
        }
    }

    private void handleEmptyResult() {
        if (isAdded()) {
            showNoDataLayout();
        }
    }

    public void showWatingDialog() {
    }

    private void showRefreshing() {
        // setRefreshing touches the view, so it runs directly only on the main thread; otherwise
        // it is posted to the handler and skipped if the fragment has been detached by then.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            this.listView.setRefreshing();
        } else {
            this.handler.post(new Runnable() {
                public void run() {
                    if (DtbFundViewPagerItem.this.isAdded()) {
                        DtbFundViewPagerItem.this.listView.setRefreshing();
                    }
                }
            });
        }
    }

    public void receive(String requestUrl, Object backData) {
        super.receive(requestUrl, backData);
        // Cleared before parsing, so a pull gesture can send a new request while this reply is
        // still being parsed. The body bytes are decoded as UTF-8.
        this.requesting = false;
        try {
            parseDetails(new String((byte[]) backData, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void notifyRequestFail(String requestUrl) {
        super.notifyRequestFail(requestUrl);
        this.requesting = false;
        // With the network up, a failure shows the loading view, whose tap retries. With it down,
        // the network-error view is shown instead.
        if (isNetAvailable(getActivity())) {
            this.mUiHandler.post(new Runnable() {
                public void run() {
                    if (DtbFundViewPagerItem.this.isAdded()) {
                        DtbFundViewPagerItem.this.listView.onRefreshComplete();
                        DtbFundViewPagerItem.this.listView.setVisibility(8);
                        DtbFundViewPagerItem.this.networkErrorView.setVisibility(8);
                        DtbFundViewPagerItem.this.loadingView.setVisibility(0);
                    }
                }
            });
        } else {
            notifyNetworkInavailable(requestUrl);
        }
    }

    public void notifyNetworkInavailable(String requestUrl) {
        super.notifyNetworkInavailable(requestUrl);
        this.requesting = false;
        // Hides the list but keeps the rows in details; a tap on the error view clears them and
        // retries.
        this.mUiHandler.post(new Runnable() {
            public void run() {
                if (DtbFundViewPagerItem.this.isAdded()) {
                    ToastUtil.cancel();
                    DtbFundViewPagerItem.this.listView.onRefreshComplete();
                    DtbFundViewPagerItem.this.listView.setVisibility(8);
                    DtbFundViewPagerItem.this.networkErrorView.setVisibility(0);
                    DtbFundViewPagerItem.this.loadingView.setVisibility(8);
                }
            }
        });
    }

    public void notifyRequestTimeout(String requestUrl) {
        super.notifyRequestTimeout(requestUrl);
        this.requesting = false;
        // Handled like notifyRequestFail, except that any ToastUtil toast is also cancelled first.
        if (isNetAvailable(getActivity())) {
            this.mUiHandler.post(new Runnable() {
                public void run() {
                    if (DtbFundViewPagerItem.this.isAdded()) {
                        ToastUtil.cancel();
                        DtbFundViewPagerItem.this.listView.onRefreshComplete();
                        DtbFundViewPagerItem.this.listView.setVisibility(8);
                        DtbFundViewPagerItem.this.networkErrorView.setVisibility(8);
                        DtbFundViewPagerItem.this.loadingView.setVisibility(0);
                    }
                }
            });
        } else {
            notifyNetworkInavailable(requestUrl);
        }
    }

    private void updateDetails(List<DtbDetail> list, String sortType) {
        this.noDataLayout.setVisibility(8);
        this.listView.setVisibility(0);
        this.loadingView.setVisibility(8);
        this.networkErrorView.setVisibility(8);
        synchronized (this.lock) {
            // Page 1, or an empty current list, replaces the rows with the new list; later pages
            // append. For example, 20 rows shown plus 20 from page 2 gives 40. The combined list
            // is then given to the adapter by reference.
            if (this.details == null || this.details.size() <= 0 || this.currentPage == 1) {
                this.details = list;
            } else {
                this.details.addAll(list);
            }
            this.listView.setDtbDetails((ArrayList) this.details, sortType);
            this.listView.onRefreshComplete();
        }
    }

    private void showNoDataLayout() {
        this.listView.onRefreshComplete();
        this.listView.setVisibility(8);
        this.loadingView.setVisibility(8);
        this.networkErrorView.setVisibility(8);
        this.noDataLayout.setVisibility(0);
    }

    public String getSortType() {
        return this.sortType;
    }

    public void resetListMode() {
        this.listView.setDefaultMode();
    }

    public String getPageId() {
        return this.pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
