/*
 * Shows a paged list of buy records for one fund, chosen by the "code" and "seq" arguments.
 * Pulling down reloads page 1. Pulling up asks for the next page only when the last reply said
 * there is one. Both go through requestBuyRecord, a tagged Volley GET whose reply either replaces
 * or extends the adapter's rows, depending on the page number the server returns. mCurrentPage and
 * haveNext are the paging state shared by the pull handlers and the reply callbacks. A
 * connectivity receiver set up in onCreateView refreshes the list when the network returns, and
 * onDestroyView cancels pending requests and unregisters it.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CustomDialog;
import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;
import unnamed.ToastUtil;

public class SolidChargeDetailsBuyRecordFragment extends com.evtanix.android.fundtrade.fragment.BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, ConnectionChangeReceiver.NetWorkConnectListener {

    private static final String TAG = "SolidChargeDetailsBuyRecordFragment";
    /**
     * Value of the reply's "next" field that means more pages follow.
     */
    private static final String HAVENEXT = "1";

    private View rootView;
    private LayoutInflater inflater;

    private TitleBar mTitleBar;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private RelativeLayout mEmptyView;

    private RecordAdapter mAdapter;

    /**
     * 1-based page number. Pull-down sets it to 1 and pull-up raises it before the request. A
     * reply overwrites it with its own page, and an error steps it back.
     */
    private int mCurrentPage = 1;
    private boolean haveNext;
    private ConnectionChangeReceiver receiver;
    private String mFundCodeStr;
    /**
     * Holds only the most recently parsed page; the adapter keeps the rows from all pages.
     */
    private ArrayList<SolidChargeDetailsBuyRecordBean> solidChargeDetailsBuyRecordBeans;
    private String mSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before initPageName, which uses mSeq. With no arguments, string
        // joining gives the suffix "null".
        Bundle arguments = getArguments();
        if (arguments != null) {
            mFundCodeStr = arguments.getString("code");
            mSeq = arguments.getString("seq");
        }
        initPageName();
        super.onCreate(savedInstanceState);
    }

    private void initPageName() {
        pageName = "details_fundfixed_salerecord_" + mSeq;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered on every onCreateView and unregistered in onDestroyView, so the two calls
        // pair up.
        receiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
        receiver.setNetworkConnectListener(this);
        // The inflated view is kept across view recreation. A reused view is first removed from
        // its old parent, because a view can have only one parent. The setup and first refresh run
        // only on first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.ifund_fragment_solidchargedetails_buyrecord, null);

            initView();
            setPullToRefreshList();
            mTitleBar.setLeftBtnOnClickListener(this);

            mPullToRefreshListView.setRefreshing();
        }

        return rootView;
    }

    private void initView() {
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        mPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.buy_record_listview);
        mEmptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
    }

    private void setPullToRefreshList() {
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);

        mListView = mPullToRefreshListView.getRefreshableView();

        // The adapter is only attached in setListView after the first reply, so the empty view is
        // not shown before any data arrives.
        mAdapter = new RecordAdapter();
    }

    private void setListView() {
        // Runs once; later replies only change the adapter's rows.
        if (mListView.getAdapter() == null) {
            mListView.setAdapter(mAdapter);
            mListView.setEmptyView(mEmptyView);
        }
    }

    private void requestBuyRecord() {
        RequestQueue requestQueue = RequestManager2.getRequestQueue();
        // The fund code and page number fill the two %s. For example, code 000001 and page 2 give
        // a path ending in /tradeRecord/000001/2.txt.
        String url = String.format(Utils.getIfundHangqingUrl("/fixedIncome/tradeRecord/%s/%s.txt"), mFundCodeStr, mCurrentPage);
        // 0 为 GET 请求
        StringRequest buyRecordRequest = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (isAdded()) {
                    // The spinner stops before the reply is checked, so an empty or malformed
                    // reply does not leave it running.
                    mPullToRefreshListView.onRefreshComplete();
                    if (Utils.isEmpty(response)) {
                        dealWithDataError(getString(R.string.ifund_error_request_tips2));
                        return;
                    }

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        solidChargeDetailsBuyRecordBeans = SolidChargeDetailsBuyRecordBean.parseBuyRecordBean(jsonObject.optString("data"));

                        setListView();
                        String mCurrentPageStr = jsonObject.optString("page");
                        String isHaveNext = jsonObject.optString("next");
                        // A missing or non-numeric "page" counts as 1, so that reply replaces the
                        // rows. For example, "3" appends while "" replaces.
                        if (Utils.isEmpty(mCurrentPageStr) || !Utils.isNumerical(mCurrentPageStr)) {
                            mCurrentPage = 1;
                        } else {
                            mCurrentPage = Integer.valueOf(mCurrentPageStr);
                        }
                        // Only the exact string "1" allows further pull-ups; any other value,
                        // including a missing one, stops them.
                        haveNext = HAVENEXT.equals(isHaveNext) ? true : false;

                        // Page 1 replaces the rows, so a pull-down does not add a second copy of
                        // them.
                        if (mCurrentPage == 1) {
                            mAdapter.refreshData(solidChargeDetailsBuyRecordBeans);
                        } else {
                            mAdapter.appendData(solidChargeDetailsBuyRecordBeans);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dealWithDataError(getString(R.string.ifund_error_request_tips2));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isAdded()) {
                    mPullToRefreshListView.onRefreshComplete();
                    // The page was not loaded, so the next pull up asks for it again.
                    if (mCurrentPage > 1) {
                        mCurrentPage -= 1;
                    }
                    // Volley's NetworkError, which includes NoConnectionError, gets its own
                    // message; timeouts, server errors and others share the general one.
                    if (error instanceof NetworkError) {
                        dealWithDataError(getString(R.string.ifund_fail_tips));
                    } else {
                        dealWithDataError(getString(R.string.ifund_error_request_tips2));
                    }
                }
            }
        });
        // The tag lets onDestroyView cancel every pending request from this fragment in one call.
        buyRecordRequest.setTag(TAG);
        requestQueue.add(buyRecordRequest);
    }

    @Override
    public void dealWithDataError(String str) {
        // The dialog stays up until its confirm button is pressed, which only closes it.
        createNotDismissDialog(getActivity(), str, getString(R.string.ifund_ft_confirm), new CustomDialog.DialogButtonListener() {
            @Override
            public void onButtonClick(Context context, CustomDialog mDialog, Dialog dialog, int which, int id) {
                dissmissNormalDialog();
            }
        });
    }

    private String dealwithText(String text) {
        // An empty field shows the default placeholder text.
        return Utils.isEmpty(text) ? getString(R.string.ifund_ft_deafult_str) : text;
    }

    @Override
    public boolean onBackPressed() {
        // Back pops this fragment off the back stack and reports the press as handled.
        getActivity().getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending requests are cancelled so their callbacks do not run after the view is gone.
        RequestManager2.getRequestQueue().cancelAll(TAG);
        receiver.unregisterConnectionChangeReceiver(receiver, getContext());
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            // Restarts the list refresh when the network comes back, but only while the fragment
            // is attached.
            mPullToRefreshListView.setRefreshing();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        mCurrentPage = 1;
        requestBuyRecord();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // With no next page, no request is sent. The pull-up state is ended through a main-looper
        // handler after 100 ms, and a last-page toast is shown.
        if (haveNext) {
            mCurrentPage += 1;
            requestBuyRecord();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 100);
            ToastUtil.makeText(getContext(), getResources().getString(R.string.ifund_last_page), 3000, 1).show();
        }
    }


    class RecordAdapter extends BaseAdapter {

        /**
         * Accumulates rows across pages. refreshData and appendData ignore a null list, so a
         * failed parse leaves the current rows.
         */
        ArrayList<SolidChargeDetailsBuyRecordBean> records = new ArrayList<>();

        public void refreshData(ArrayList<SolidChargeDetailsBuyRecordBean> list) {
            if (list != null) {
                records.clear();
                records.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void appendData(ArrayList<SolidChargeDetailsBuyRecordBean> list) {
            if (list != null) {
                records.addAll(list);
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            return records != null ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(R.layout.ifund_fragment_solidchargedetails_buyrecord_item, null);
                holder.amountView = (TextView) convertView.findViewById(R.id.gs_buy_record_amount);
                holder.timeView = (TextView) convertView.findViewById(R.id.gs_buy_record_time);
                holder.usernameView = (TextView) convertView.findViewById(R.id.gs_buy_record_username);
                holder.bottomLine = convertView.findViewById(R.id.bottom_line);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.timeView.setText(dealwithText(records.get(position).getDate()));
            holder.usernameView.setText(dealwithText(records.get(position).getUsername()));
            holder.amountView.setText(dealwithText(records.get(position).getAmount()));

            // Hides the divider under the last row. With 3 records, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == (records.size()) - 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    class ItemViewHolder {
        TextView timeView;

        TextView usernameView;

        TextView amountView;

        View bottomLine;
    }
}
