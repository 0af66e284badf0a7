/*
 * Shows the screen of newly issued funds: a header banner for one recommended fund above a
 * pull-to-refresh list of funds on sale. The banner is filled first from NewFundOperation's local
 * config and then from its web config. The list is fetched through MiddleProxy, parsed from JSON
 * into NewFundObj items and kept in mNewFundList. Request callbacks may arrive off the main
 * thread, so their view updates are moved onto the main looper and dropped once the fragment is
 * detached. The banner's fund code and the list meet in notifyNoRecommendFundList, which takes the
 * recommended fund out of the list whichever of the two results arrives last.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.NewFundObj;
import com.evtanix.android.bank.manager.NewFundOperation;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.NewFundListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;
import unnamed.WebViewLauncher;

/**
 * 新基金发售
 */
public class NewFundFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, ConnectionChangeReceiver.NetWorkConnectListener {

    private static final String TAG = "NewFundFragment";

    /**
     * Path passed to Utils.getIfundHangqingUrl to build the base address of the list request;
     * URL_SUFFIX is appended to the result as is.
     */
    private static final String NEW_FUND_REQUEST_URL = "/interface/Net/new/";
    /**
     * parseJson checks the URL for "zzfx" before showing the empty state, and this suffix always
     * contains it, so for this request that check always passes.
     */
    private static final String URL_SUFFIX = "0_0_0_0_0_0_zzfx_0_0_1_0";

    private TitleBar mTitleBar;
    private View mOperationView = null;
    private TextView mOperationFundName = null;
    private TextView mOperationFundType = null;
    private TextView mOperationFundContent = null;
    private TextView mOperationFundEndDate = null;
    private TextView mOperationFundMinBuy = null;
    private Button mOperationFundBuyBtn = null;
    private NewFundListView mNewFundListView = null;
    private LinearLayout mNewFundEmptyLayout = null;
    private TextView mNewFundEmptyText = null;
    private Button mNewFundEmptyBtn = null;
    private View mNetworkInavailable = null;
    /**
     * Bound to the main looper so that request callbacks, which may run on a worker thread, can
     * post their view changes to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fund code of the banner fund, set only when the banner has both a name and a code; it is
     * used by the buy button and to remove that fund from the list.
     */
    private String mRecommendCode = "";
    /**
     * Last successfully parsed list, stored outside the views so that it survives the view being
     * rebuilt (for example when coming back from the forecast screen) and can be shown again
     * without a new request.
     */
    private List<NewFundObj> mNewFundList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for connectivity events; onDestroy clears the listener again so the receiver
        // does not keep calling into a destroyed fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        pageName = "list_newfund";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_new_fund_layout, container, false);
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mOperationView = view.findViewById(R.id.newfund_recommend_layout);
        mOperationFundContent = (TextView) view.findViewById(R.id.newfund_recommend_fund_content);
        mOperationFundEndDate = (TextView) view.findViewById(R.id.newfund_recommend_fund_enddate);
        mOperationFundMinBuy = (TextView) view.findViewById(R.id.newfund_recommend_fund_minbuy);
        mOperationFundName = (TextView) view.findViewById(R.id.newfund_recommend_fund_name);
        mOperationFundType = (TextView) view.findViewById(R.id.newfund_recommend_fund_type);
        mOperationFundBuyBtn = (Button) view.findViewById(R.id.newfund_recommend_fund_buybtn);
        mNewFundListView = (NewFundListView) view.findViewById(R.id.newfund_list_view);
        mNewFundEmptyLayout = (LinearLayout) view.findViewById(R.id.newfund_empty_view);
        mNewFundEmptyText = (TextView) view.findViewById(R.id.newfund_empty_text_view);
        mNewFundEmptyBtn = (Button) view.findViewById(R.id.newfund_empty_btn_view);
        mNetworkInavailable = view.findViewById(R.id.network_inavailable);
        mTitleBar.setLeftBtnOnClickListener(this);
        mTitleBar.setRightTextViewOnClickListener(this);
        mOperationFundBuyBtn.setOnClickListener(this);
        mNewFundListView.setOnRefreshListener(this);
        mNewFundListView.setOnItemClickListener(this);
        mNewFundEmptyBtn.setOnClickListener(this);
        mNetworkInavailable.setOnClickListener(this);
        // The cached banner is shown before any network result so the header is filled right away;
        // the list step comes after because it reads views bound above.
        refreshLocalUI(getActivity());
        // Either redisplays a list kept from an earlier view or shows the refresh indicator;
        // request() is called only from onPullDownToRefresh, the network-error tap and
        // onNetworkConnected, so the first load depends on that refresh state reaching
        // onPullDownToRefresh.
        refreshNewFundList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn://点击返回
                getActivity().finish();
                break;
            case R.id.right_text:
            case R.id.newfund_empty_btn_view://点击预告
                postEvent(appendPageName(".coming"), "list_newfund_coming");
                gotoForecast();
                break;
            case R.id.newfund_recommend_fund_buybtn://点击推荐立即购买
                gotoRecommendBuy(mRecommendCode);
                break;
            case R.id.network_inavailable://点击网络错误,重新刷新
                // Retries both the banner and the list, since dealWithFail hides both.
                request(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the content container with the forecast screen and adds it to the back stack so
     * Back returns here; commitAllowingStateLoss avoids the exception a plain commit throws when
     * the activity state has already been saved.
     */
    private void gotoForecast() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        NewFundForecastFragment newFundForecastFragment = new NewFundForecastFragment();
        transaction.replace(R.id.content, newFundForecastFragment);
        transaction.addToBackStack("newfund");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips the purchase when Utils.isTextNull(fundId) is true, for example while no banner has
     * set mRecommendCode.
     */
    private void gotoRecommendBuy(String fundId) {
        if (!Utils.isTextNull(fundId)) {
            FundTradeHelper.startBuy((Context) getActivity(), fundId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mNewFundListView != null && getActivity() != null) {
            // The item is looked up at position - 1, so a tap at position 1 asks for item 0; the
            // event label uses position + 1, so that same tap is reported as ".2.details".
            NewFundObj item = mNewFundListView.getDetailNewfund(position - 1);
            if (item != null) {
                postEvent(appendPageName("." + (position + 1) + ".details"),
                        null, "details_fund_" + item.getId(), null, "jj_" + item.getId());
                WebViewLauncher.openFundDetail(getContext(), item.getId(), item.getName());
            }
        }
    }

    /**
     * 发起请求
     */
    private void request(final Context context) {
        if (context == null) {
            Log.e(TAG, "request context is null");
        } else {
            requestOperation(context);
            requestNewFundList(context);
        }
    }

    private void requestOperation(final Context context) {
        if (context != null) {
            NewFundOperation newFundOperation = new NewFundOperation();
            // A failed web read is ignored, so the banner keeps whatever the local config showed.
            newFundOperation.setNewFundOperationListener(new NewFundOperation.NewFundOperationListener() {
                @Override
                public void readWebSuccess(NewFundOperation.NewFundOperationBean newFundOperationBean) {
                    if (newFundOperationBean != null) {
                        // The success callback may run on any thread; the three-argument
                        // refreshNewFundOperation moves the work to the main thread when needed.
                        refreshNewFundOperation(context, newFundOperationBean, true);
                    }
                }

                @Override
                public void readWebFail() {
                }
            });
            newFundOperation.readWebConfig(context);
        }
    }

    private void requestNewFundList(Context context) {
        if (context != null && isAdded()) {//防止中间断网然后不再刷新导致fragment不在activity中
            String baseUrl = Utils.getIfundHangqingUrl(NEW_FUND_REQUEST_URL);
            baseUrl = baseUrl + URL_SUFFIX;
            MiddleProxy.sendRequest(new RequestListener() {
                @Override
                public void receive(final String url, final Object obj) {
                    // Both a failed request and a timeout lead to the same network-error screen
                    // through dealWithFail.
                    dealWithReceiveData(url, obj);
                }

                @Override
                public void notifyRequestSuccess(final String url) {
                }

                @Override
                public void notifyRequestFail(final String url) {
                    dealWithFail();
                }

                @Override
                public void showWatingDialog() {
                }

                @Override
                public void notifyRequestTimeout(final String url) {
                    dealWithFail();
                }
            }, baseUrl);
        }
    }

    /**
     * 刷新本地UI
     */
    private void refreshLocalUI(Context context) {
        if (context == null) {
            Log.e(TAG, "refreshLocalUI context is null");
        } else {
            NewFundOperation newFundOperation = new NewFundOperation();
            newFundOperation.readLocalConfig(context);
            NewFundOperation.NewFundOperationBean newFundOperationBean = newFundOperation.getNewFundOperationBean();
            if (newFundOperationBean != null) {
                refreshNewFundOperation(getActivity(), newFundOperationBean, false);
            } else {
                mOperationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据数据刷新基金列表界面或者显示下拉刷新种子
     */
    private void refreshNewFundList() {
        // A non-empty list left from an earlier view is shown again directly; an empty or missing
        // one leads to a fresh load.
        if (mNewFundList != null && mNewFundList.size() > 0) {
            dealWithListData(mNewFundList);
        } else {
            mNewFundListView.setRefreshing();
        }
    }

    /**
     * 刷新页面头部运营位
     */
    private void refreshNewFundOperation(final Context context, final NewFundOperation.NewFundOperationBean newFundOperationBean, boolean isOnline) {
        // Runs the update straight away on the main thread and otherwise posts it through the
        // main-looper handler, because it changes views.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshNewFundOperation(context, newFundOperationBean);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshNewFundOperation(context, newFundOperationBean);
                }
            });
        }
    }

    private void refreshNewFundOperation(final Context context, final NewFundOperation.NewFundOperationBean newFundOperationBean) {
        // Results can arrive after the fragment has been detached; touching its views then is
        // skipped.
        if (!isAdded()) {
            return;
        }
        if (context == null || newFundOperationBean == null) {
            mOperationView.setVisibility(View.GONE);
        } else {
            mOperationView.setVisibility(View.VISIBLE);
            // The banner needs both a name and a code; without either it is hidden and
            // mRecommendCode keeps its earlier value.
            if (Utils.isTextNull(newFundOperationBean.fundName) || Utils.isTextNull(newFundOperationBean.fundCode)) {
                mOperationView.setVisibility(View.GONE);
            } else {
                mRecommendCode = newFundOperationBean.fundCode;
                mOperationFundName.setText(newFundOperationBean.fundName);
                mOperationFundContent.setText(newFundOperationBean.content);
                String fundType = newFundOperationBean.fundType;
                if (!Utils.isTextNull(fundType)) {
                    mOperationFundType.setVisibility(View.VISIBLE);
                    mOperationFundType.setText(fundType);
                } else {
                    mOperationFundType.setVisibility(View.GONE);
                }
                if (!Utils.isTextNull(newFundOperationBean.endDate)) {
                    mOperationFundEndDate.setVisibility(View.VISIBLE);
                    mOperationFundEndDate.setText(DateFormatUtil.formatDate(newFundOperationBean.endDate, "yyyy-mm-dd", "mm月dd日止"));
                } else {
                    mOperationFundEndDate.setVisibility(View.GONE);
                }
                if (!Utils.isTextNull(newFundOperationBean.minBuy)) {
                    mOperationFundMinBuy.setVisibility(View.VISIBLE);
                    mOperationFundMinBuy.setText(newFundOperationBean.minBuy + "起购");
                } else {
                    mOperationFundMinBuy.setVisibility(View.GONE);
                }
                // Tapping the banner follows its action through JumpProtocolUtil when one is set;
                // otherwise it opens the detail page of the banner fund.
                mOperationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmsAgentUtil.postEvent(getActivity(), "1212");
                        if (!Utils.isTextNull(newFundOperationBean.action)) {
                            JumpProtocolUtil.protocolUrl(newFundOperationBean.action, context);
                        } else {
                            WebViewLauncher.openFundDetail(getContext(), newFundOperationBean.fundCode, newFundOperationBean.fundName);
                        }
                    }
                });
                // Covers the case where the list loaded before the banner: the list already shown
                // is filtered again with the new recommended code.
                notifyNoRecommendFundList(mNewFundList, mRecommendCode);
            }
        }
    }

    /**
     * Removes every entry whose id equals recommendCode from the given list in place, then hands
     * the list to the list view; an empty or null list leaves the view untouched.
     */
    private void notifyNoRecommendFundList(List<NewFundObj> newFundList, String recommendCode) {
        if (newFundList != null && newFundList.size() > 0) {
            for (int i = 0; i < newFundList.size(); i++) {
                if (recommendCode.equals(newFundList.get(i).getId())) {
                    // When called with mNewFundList the stored list itself loses the entry, so a
                    // list shown again later stays filtered.
                    newFundList.remove(i);
                }
            }
            mNewFundListView.setNewFundObjs(newFundList);
            mNewFundListView.notifyDataSetChanged();
        }
    }

    /**
     * 处理接收到的数据
     */
    private void dealWithReceiveData(final String url, final Object obj) {
        // The proxy delivers the response body as raw bytes, decoded here as UTF-8.
        byte[] bytes = (byte[]) obj;
        try {
            String json = new String(bytes, "utf-8");
            List<NewFundObj> entites = parseJson(json, url);
            // A null result means parseJson has already scheduled an empty or error state, so
            // mNewFundList keeps its previous contents.
            if (entites != null) {
                mNewFundList = entites;
                dealWithListData(entites);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理解析json
     */
    private List<NewFundObj> parseJson(String json, String url) {
        // Returns null unless error.id is 0 and the "data" array parses; the list of funds is
        // returned only on that path.
        List<NewFundObj> mlist = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject errorObject = jsonObject.getJSONObject("error");
            int errorNumber = Integer.valueOf(errorObject.getString("id"));
            String errorMsg = errorObject.getString("msg");
            if (errorNumber != 0) {
                // A non-zero error whose message contains the "data empty" string resource is
                // treated as "no funds on sale"; any other non-zero error is shown as a data
                // error.
                if (errorMsg.contains(getString(R.string.ifund_fund_data_empty))) {
                    if (url.contains("zzfx")) {
                        dealWithDataEmpty();
                    }
                } else {
                    dealWithDataError();
                }
            } else {
                // Each array element becomes one NewFundObj; optString gives an empty string for a
                // missing field, so one missing field does not fail the whole list.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<NewFundObj> parsedList = new ArrayList<NewFundObj>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewFundObj entity = new NewFundObj();
                    JSONObject newFundObj = jsonArray.getJSONObject(i);
                    entity.setId(newFundObj.optString("TRADECODE"));
                    entity.setName(newFundObj.optString("F001"));
                    entity.setType(newFundObj.optString("F013"));
                    entity.setRgbTime(newFundObj.optString("RGBTIME"));
                    entity.setRgeTime(newFundObj.optString("RGETIME"));
                    entity.setBuy(newFundObj.optString("buy"));
                    entity.setZtsg(newFundObj.optString("ztsg"));
                    entity.setZdje(newFundObj.optString("zdje"));
                    entity.setDesc(newFundObj.optString("intro"));
                    parsedList.add(entity);
                }
                mlist = parsedList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dealWithDataError();
        }
        return mlist;
    }

    private void dealWithDataEmpty() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted from the callback thread; the isAdded check drops the update if the
                // fragment has left its activity in the meantime.
                if (isAdded()) {
                    mNewFundListView.setVisibility(View.GONE);
                    mNewFundEmptyLayout.setVisibility(View.VISIBLE);
                    mNewFundListView.onRefreshComplete();
                    // The empty text depends on whether the banner is visible: with a banner
                    // showing, the screen reads as "nothing more"; without one, as "no new funds
                    // on sale".
                    if (mOperationView.getVisibility() == View.VISIBLE) {
                        mNewFundEmptyText.setText("没有更多了");
                    } else {
                        mNewFundEmptyText.setText("暂无新基金发售中");
                    }
                }
            }
        });
    }

    /**
     * 请求数据异常
     */
    private void dealWithDataError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Keeps the list visible with its previous items and only ends the refresh and
                    // shows a toast.
                    mNewFundListView.setVisibility(View.VISIBLE);
                    mNewFundEmptyLayout.setVisibility(View.GONE);
                    mNewFundListView.onRefreshComplete();
                    showToast("请求数据异常！", false);
                }
            }
        });
    }

    /**
     * 刷新newfund_list_view
     */
    private void dealWithListData(final List<NewFundObj> newFundList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mNewFundListView.setVisibility(View.VISIBLE);
                    mNewFundEmptyLayout.setVisibility(View.GONE);
                    // A successful load also clears a network-error view left by an earlier
                    // failure; the banner, hidden by dealWithFail, comes back only through
                    // refreshNewFundOperation.
                    mNetworkInavailable.setVisibility(View.GONE);
                    // Filtering runs here on the main thread with the current mRecommendCode,
                    // covering the case where the banner arrived before the list.
                    notifyNoRecommendFundList(newFundList, mRecommendCode);
                    mNewFundListView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 请求失败，显示网络异常界面
     */
    private void dealWithFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Hides the list, the empty view and the banner, leaving only the
                    // network-error view; tapping it calls request() again.
                    mNewFundListView.setVisibility(View.GONE);
                    mNewFundEmptyLayout.setVisibility(View.GONE);
                    mOperationView.setVisibility(View.GONE);
                    mNetworkInavailable.setVisibility(View.VISIBLE);
                    // Ends the refresh indicator so another pull-down can start a new request.
                    mNewFundListView.onRefreshComplete();
                    showToast("网络连接失败，请重试！", false);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Triggered by a pull-down or by setRefreshing in refreshNewFundList; this is where list
        // loading starts.
        if (isAdded()) {
            request(getActivity());
        }
    }

    /**
     * No paging here: pulling up loads nothing, since the whole list comes from one request.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onDestroy() {
        // Clears the listener set in onCreate before the fragment goes away.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

    @Override
    public void onNetworkConnected() {
        // 网络连接后检测列表加载情况，如果列表没有数据则重新加载列表数据，有数据则不做处理
        if (isAdded() && (mNewFundList == null || mNewFundList.size() == 0)) {
            // Reloads both banner and list, but only when no list has been loaded yet, so a list
            // already showing is not fetched again.
            request(getActivity());
        }
    }

    /**
     * Losing the connection changes nothing here; failure is shown only when a request fails or
     * times out.
     */
    @Override
    public void onNetWorkDisConnected() {

    }
}
