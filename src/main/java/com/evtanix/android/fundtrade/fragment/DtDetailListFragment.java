/*
 * Shows the payment records of one regular investment plan, chosen by the protocol number in the
 * arguments. onCreateView requests the record list with a GET. The reply is parsed into
 * DTPaymentBean items that carry the fund name and code from the arguments; a non-empty list fills
 * the ListView through a fresh adapter, and an empty or unparsable one shows the empty text.
 * Tapping a row opens TradeDtDetailFragment for that record's serial number on the back stack. The
 * right title button and a network reconnect request the list again.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.DTPaymentBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DtPaymentListAdapter;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;

public class DtDetailListFragment extends BaseFragment implements
		View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

	/**
	 * protocolNo, fundName and fundCode come from the arguments; protocolNo selects the plan and
	 * also forms pageName.
	 */
	private String protocolNo = null;

	/**
	 * Replaced by each reply; it stays null until the first reply and becomes null when parsing
	 * fails.
	 */
	private List<DTPaymentBean> paymentList = null;

	private String fundName = null;

	private String fundCode = null;

	private ListView paymentListView = null;

	private TextView emptyText = null;

	private DtPaymentListAdapter paymentAdapter = null;

	private TitleBar titleBar = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			protocolNo = bundle.getString("protocolNo");
			fundName = bundle.getString("fundName");
			fundCode = bundle.getString("fundCode");
		}
		Activity activity = getActivity();
		if (DynamicLoadHelper.isDynamicLoadMode()) {
			DLFragmentActivityProxy dlActivityProxy = (DLFragmentActivityProxy) activity;
			activity = (Activity) DynamicLoadHelper.getPluginActivity(dlActivityProxy);
		}
		// 所有交易类activity纳入到白名单中
		if (!(activity instanceof FundTradeActivity)) {
			// activity不在白名单
			FundTradeHelper.handleNonTradeActivity(Integer.valueOf(8),activity);
		}
		// Registers for reconnect events; onDestroy sets the listener back to null.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
		// Example: protocolNo "P1" gives "autoplan_record_P1", and the refresh event becomes
		// "autoplan_record_P1.refresh".
		pageName = "autoplan_record_"+protocolNo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.ifund_ft_dt_detail_layout, container, false);

		titleBar = (TitleBar) layout.findViewById(R.id.title_bar);
		// Assigned from this layout before requestPaymentList below calls displayProgressBarLay.
		progressBarLay = (RelativeLayout) layout
				.findViewById(R.id.center_lay);
		titleBar.setLeftBtnOnClickListener(this);
		titleBar.setRightBtnOnClickListener(this);

		// The request starts before the list and empty views are looked up; the display methods
		// touch those views only inside runnables posted to mUiHandler.
		requestPaymentList();

		paymentListView = (ListView) layout.findViewById(R.id.ft_dt_detail_list);
		emptyText = (TextView) layout.findViewById(R.id.ft_dt_none_tradereq);

		paymentListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
						// position indexes paymentList, the list the adapter was built from, and
						// nothing happens while no records are loaded.
						if (paymentList != null && paymentList.size() > 0) {
							postEventMethod("dt_plan_payment_item_onclick");
							DTPaymentBean dtPaymentBean = paymentList.get(position);
							openPaymentDetail(dtPaymentBean
									.getAppSheetSerialNo());
						}
					}
				});
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.left_btn) {
			// Back simply pops this fragment off the back stack.
			getFragmentManager().popBackStack();
		} else if (id == R.id.right_btn) {
			// Refresh logs an event named from pageName, then sends the same request again.
			postEvent(pageName+".refresh");
			requestPaymentList();
		}

	}

	private void requestPaymentList() {
		displayProgressBarLay();
		RequestParams requestParams = new RequestParams();
		// The user id goes in the path, and the plan is chosen by protocolNo plus the fixed type
		// "1" in the request params.
		String url = Utils.getIfundTradeUrl("/rs/tradeplan/queryPlanPaymentRecordList/"+FundTradeHelper.getUserId(getActivity()));
		requestParams.url=url;
		// 0: GET
		requestParams.method=0;
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("protocolNo", protocolNo);
		params.put("type", "1");
		requestParams.params=params;
		RequestManager2.request(requestParams, this,getActivity(), true);
	}

	@Override
	public void onData(byte[] response, String url) {

		// Only one kind of request is sent, so every reply hides the overlay without checking the
		// URL.
		hideProgressBarLay();

		if (response == null) {
			if (isAdded()) {
				showToast(getString(R.string.ifund_ft_response_error_tip),
						false);
			}
		} else {
			try {
				// null here means a non-"0000" code or malformed JSON; both fall through to the
				// empty view below.
				paymentList = parsePaymentList(new String(response, "utf-8"));

				if (paymentList != null && paymentList.size() > 0) {
					showPaymentList();
				} else {
					showEmptyView();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Object errorInfo, String url) {
		hideProgressBarLay();

		if (isAdded()) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
		}
	}

	private List<DTPaymentBean> parsePaymentList(String datas) {
		List<DTPaymentBean> list = new ArrayList<DTPaymentBean>();
		JSONObject rootJson = null;

		try {
			rootJson = new JSONObject(datas);
			String message = rootJson.getString("message");

			// A failing code shows the server message, or a default when it is empty or reads
			// "null" in any case, and returns null.
			if (!rootJson.getString("code").equals("0000")) {
				if (message == null || "".equals(message)
						|| "null".equals(message.toLowerCase(Locale.getDefault()))) {
					message = getString(R.string.ifund_ft_response_error_tip);
				}
				showToast(message, false);
				return null;
			} else {
				JSONArray rspArray = rootJson.getJSONArray("listData");

				DTPaymentBean paymentBean = null;
				JSONObject obj = null;
				// Each record takes the plan's fund name and code from the arguments, not from the
				// reply, because the reply items hold no such keys here.
				for (int i = 0, len = rspArray.length(); i < len; i++) {
					obj = rspArray.getJSONObject(i);
					paymentBean = new DTPaymentBean();
					paymentBean.setFundName(fundName);
					paymentBean.setFundCode(fundCode);
					paymentBean.setSeq(obj.getString("seq"));
					paymentBean.setAppSheetSerialNo(obj
							.getString("appSheetSerialNo"));
					paymentBean.setTransActionCfmDate(obj
							.getString("transActionCfmDate"));
					paymentBean.setNav(obj.getString("nav"));
					paymentBean.setTransActionDate(obj
							.getString("transActionDate"));
					paymentBean.setConfirmedAmountText(obj
							.getString("confirmedAmountText"));
					paymentBean.setNum(obj.getString("num"));
					paymentBean.setConfirmedVolText(obj
							.getString("confirmedVolText"));
					paymentBean.setCheckFlagName(obj.getString("checkFlagName"));
					paymentBean.setShareTypeName(obj.getString("shareTypeName"));
					paymentBean.setChargeText(obj.getString("chargeText"));

					list.add(paymentBean);
				}
			}
		} catch (JSONException e) {
			// a partly parsed list is not returned
			list = null;
			e.printStackTrace();
		}

		return list;
	}

	private void showPaymentList() {
		mUiHandler.post(new Runnable() {

			@Override
			public void run() {
				// Checked again on the UI thread, and a new adapter is built for each successful
				// reply.
				if (isAdded() && paymentList != null && paymentList.size() > 0) {
					emptyText.setVisibility(View.GONE);
					paymentListView.setVisibility(View.VISIBLE);
					paymentAdapter = new DtPaymentListAdapter(getActivity(), paymentList);
					paymentListView.setAdapter(paymentAdapter);
				}
			}
		});
	}

	private void showEmptyView() {
		mUiHandler.post(new Runnable() {

			@Override
			public void run() {
				// Shows the empty text and hides the list, so a refresh that returns nothing
				// clears any earlier list.
				emptyText.setVisibility(View.VISIBLE);
				paymentListView.setVisibility(View.GONE);
			}
		});
	}

	private void openPaymentDetail(String appSheetSerialNo) {
		Bundle bundle = new Bundle();
		// The record's serial number is passed under the lower-case key "appsheetserialno".
		bundle.putString("appsheetserialno", appSheetSerialNo);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = new TradeDtDetailFragment();
		fragment.setArguments(bundle);
		ft.replace(R.id.content, fragment);
		// The "dt_detail" back-stack entry lets Back return to this list; returning rebuilds the
		// view, which requests the list again.
		ft.addToBackStack("dt_detail");
		ft.commit();
	}

	@Override
	public void onNetworkConnected() {
		// A reconnect re-requests the list only while the fragment is attached.
		if (isAdded()) {
			requestPaymentList();
		}
	}

	@Override
	public void onNetWorkDisConnected() {

	}

	@Override
	public void onDestroy() {
		// Clears the listener set in onCreate so the receiver stops calling this fragment.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
	}

}
