/*
 * Shows a pull-to-refresh list of upcoming new funds. Creating the view starts a refresh, and the
 * refresh listener sends the request through MiddleProxy. The response bytes are decoded as UTF-8
 * and parsed as JSON. One of four UI states is then posted to the main thread: list, empty, data
 * error or network failure. Each posted update runs only if the fragment is still added. The
 * fragment is the singleton receiver's network listener from onCreate to onDestroy, and a
 * reconnect fetches again only while no data has loaded.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.NewFundObj;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.NewFundForeCastListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestListener;
import unnamed.WebViewLauncher;

public class NewFundForecastFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, ConnectionChangeReceiver.NetWorkConnectListener {

    /**
     * The %s is filled with "newjjfx"; parseJson checks the response title for the same token
     * before showing the empty state.
     */
    private static final String NEW_FUND_REQUEST_URL = "/interface/Net/new/0_0_0_0_0_0_%s_0_0_0_0";

    private NewFundForeCastListView mNewFundForeCastListView = null;
    private View mNetworkInavailable = null;
    private TextView mNewFundForeCastEmptyView = null;
    /**
     * Last successfully parsed list; onNetworkConnected fetches again only while this is null or
     * empty.
     */
    private List<NewFundObj> mNewFundForeCastList = null;
    private TitleBar mTitleBar;
    /**
     * Bound to the main looper, so request callbacks can update views whatever thread they arrive
     * on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NewFundForecastFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singleton holds one listener, so setting it here replaces any other screen's
        // listener.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        pageName = "list_newfund_coming";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_new_fund_forecast_layout, container, false);
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mNewFundForeCastListView = (NewFundForeCastListView) view.findViewById(R.id.newfund_forecast_list_view);
        mNewFundForeCastEmptyView = (TextView) view.findViewById(R.id.newfund_forecast_empty_view);
        mNetworkInavailable = view.findViewById(R.id.network_inavailable);

        mTitleBar.setLeftBtnOnClickListener(this);
        mNewFundForeCastListView.setOnRefreshListener(this);
        mNewFundForeCastListView.setOnItemClickListener(this);
        mNetworkInavailable.setOnClickListener(this);
        // Starts the first load through the refresh listener, which calls requestNewFundList.
        mNewFundForeCastListView.setRefreshing();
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
            case R.id.left_btn:
                getFragmentManager().popBackStack();
                break;
            case R.id.network_inavailable:
                // The network-failure view doubles as a retry button.
                requestNewFundList(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mNewFundForeCastListView == null || getActivity() == null) {
            return;
        }

        // The adapter position is one ahead of the data index, so position 1 is entry 0; the
        // tracking event still uses the raw position, e.g. ".3.details".
        final NewFundObj data = mNewFundForeCastListView.getDetailNewfund(position - 1);
        if (data != null) {
            postEvent(appendPageName("." + position + ".details"), null, "details_fund_" + data.getId(), null,
                    "jj_" + data.getId());
            WebViewLauncher.openFundDetail(getContext(), data.getId(), data.getName());
        }
    }

    private void requestNewFundList(Context context) {
        // Skips the request when there is no context or the fragment is detached, since the result
        // could not be shown.
        if (context == null || !isAdded()) {
            return;
        }

        String api = Utils.getIfundHangqingUrl(NEW_FUND_REQUEST_URL);
        // Fills the path template, giving a segment of "newjjfx" between the zero fields.
        final String url = String.format(api, "newjjfx");
        MiddleProxy.sendRequest(new RequestListener() {

            @Override
            public void showWatingDialog() {
            }

            @Override
            public void receive(String title, Object value) {
                dealWithReceiveData(title, value);
            }

            @Override
            public void notifyRequestTimeout(String title) {
                // A timeout and a failure show the same network-failure state.
                dealWithFail();
            }

            @Override
            public void notifyRequestSuccess(String title) {

            }

            @Override
            public void notifyRequestFail(String title) {
                dealWithFail();
            }
        }, url);
    }

    private void dealWithReceiveData(final String title, Object data) {
        // The value is expected to be raw response bytes; they are decoded as UTF-8 before
        // parsing.
        byte[] result = (byte[]) data;
        try {
            String strValue = new String(result, "utf-8");
            List<NewFundObj> list = parseJson(strValue, title);
            // A null list means parseJson has already posted the empty or error state, so the
            // previous list is kept.
            if (list != null) {
                mNewFundForeCastList = list;
                dealWithListData(list);
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }

    private List<NewFundObj> parseJson(String json, String title_id) {
        List<NewFundObj> jiJinNewsObjs = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject errJsonObj = jsonObject.getJSONObject("error");
            int iCode = Integer.valueOf(errJsonObj.getString("id"));
            String msg = errJsonObj.getString("msg");
            // A non-zero code whose message contains the empty-data string shows the empty state,
            // but only if the title has "newjjfx"; any other non-zero code, or a detached
            // fragment, shows the data error.
            if (iCode != 0) {
                if (isAdded() && msg.contains(getString(R.string.ifund_fund_data_empty))) {
                    if (title_id.contains("newjjfx")) {
                        dealWithDataEmpty();
                    }
                } else {
                    dealWithDataError();
                }
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                List<NewFundObj> parsedObjs = new ArrayList<NewFundObj>();
                // Each entry is mapped field by field with optString, so a missing key becomes an
                // empty string rather than an exception.
                for (int i = 0; i < jsonArray.length(); i++) {
                    NewFundObj jiJinNewsObj = new NewFundObj();
                    JSONObject object = jsonArray.getJSONObject(i);
                    jiJinNewsObj.setId(object.optString("TRADECODE"));
                    jiJinNewsObj.setName(object.optString("F001"));
                    jiJinNewsObj.setType(object.optString("F013"));
                    jiJinNewsObj.setRgbTime(object.optString("RGBTIME"));
                    jiJinNewsObj.setRgeTime(object.optString("RGETIME"));
                    jiJinNewsObj.setBuy(object.optString("buy"));
                    jiJinNewsObj.setZtsg(object.optString("ztsg"));
                    jiJinNewsObj.setZdje(object.optString("zdje"));
                    parsedObjs.add(jiJinNewsObj);
                }
                // The list is assigned only after the loop, so a JSONException partway through
                // returns null and posts the error state.
                jiJinNewsObjs = parsedObjs;
            }
        } catch (JSONException exe) {
            exe.printStackTrace();
            dealWithDataError();
        }
        return jiJinNewsObjs;
    }

    private void dealWithDataEmpty() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // The empty state swaps the list for the empty text; the network-failure view
                    // is left as it was.
                    mNewFundForeCastListView.setVisibility(View.GONE);
                    mNewFundForeCastEmptyView.setVisibility(View.VISIBLE);
                    mNewFundForeCastListView.onRefreshComplete();
                }
            }
        });
    }

    private void dealWithDataError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // On a data error the list stays visible, keeping whatever it showed before,
                    // and the empty text is hidden.
                    mNewFundForeCastListView.setVisibility(View.VISIBLE);
                    mNewFundForeCastEmptyView.setVisibility(View.GONE);
                    mNewFundForeCastListView.onRefreshComplete();

                    showToast("请求数据异常！", false);
                }
            }
        });
    }

    private void dealWithListData(final List<NewFundObj> jijiNewsObjs) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    mNewFundForeCastListView.setVisibility(View.VISIBLE);
                    mNewFundForeCastEmptyView.setVisibility(View.GONE);
                    // A success also hides the network-failure view left by an earlier failed
                    // request.
                    mNetworkInavailable.setVisibility(View.GONE);
                    mNewFundForeCastListView.setNewFundObjs(jijiNewsObjs);
                    mNewFundForeCastListView.notifyDataSetChanged();
                    mNewFundForeCastListView.onRefreshComplete();
                }
            }
        });
    }

    private void dealWithFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    // Only the retry view is shown; tapping it calls requestNewFundList again.
                    mNewFundForeCastListView.setVisibility(View.GONE);
                    mNewFundForeCastEmptyView.setVisibility(View.GONE);
                    mNetworkInavailable.setVisibility(View.VISIBLE);
                    mNewFundForeCastListView.onRefreshComplete();
                    showToast("网络连接失败，请重试！", false);
                }
            }
        });
    }

    /**
     * 下拉刷新, 刷新布局
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (isAdded()) {
            requestNewFundList(getActivity());
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onDestroy() {
        // Clears the singleton's listener so reconnect events no longer reach this destroyed
        // fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

    @Override
    public void onNetworkConnected() {
        // A reconnect fetches again only while nothing has loaded, so a filled list is not
        // refreshed.
        if (isAdded() && (mNewFundForeCastList == null || mNewFundForeCastList.size() == 0)) {
            requestNewFundList(getActivity());
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }
}
