/*
 * Loads a customer's list of redeemable fund holdings from the trade server, shows it in a list,
 * and opens a detail fragment when a row is tapped. onCreateView starts the request, and
 * RequestManager2 answers through onData or onError. onData parses the JSON in parseEnchashList
 * and stores the result in detailList. updateListAdapter then posts a Runnable that wraps that
 * list in an EnchashAdapter. A network listener registered in onCreate and cleared in onDestroy
 * re-runs the request when the connection comes back.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.SybEnchaseDetail;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.FundTradeHelper;

/**
 * 货币基金快速赎回
 */

public class SybEnchashmentFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {

	private TitleBar titleBar;
	private ListView listView = null;
	/**
	 * Holds the latest parse result. It is overwritten on each response and set to null when
	 * parsing fails, then read inside the posted Runnable in updateListAdapter.
	 */
	private List<SybEnchaseDetail> detailList = null;
	private EnchashAdapter adapter = null;
	private String currentTag = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		// Under dynamic loading, getActivity returns the proxy, so it is swapped for the host
		// activity before the instanceof check below.
		if (DynamicLoadHelper.isDynamicLoad()) {
			activity = (Activity) DynamicLoadHelper
					.getHostActivity((DLFragmentActivityProxy) activity);
		}
		// The entry flag is set only when the host is not FundTradeActivity.
		if (!(activity instanceof FundTradeActivity)) {
			FundTradeHelper.setEntryFlag(8, activity);
		}
		// The listener is held by a singleton, so it is cleared in onDestroy to stop network
		// callbacks reaching a destroyed fragment.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ifund_ft_syb_enchashment_layout,
				container, false);
		titleBar = (TitleBar) view.findViewById(R.id.title_bar);
		// The title bar's left button routes its clicks to onClick below.
		titleBar.setLeftBtnOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.ft_syb_enchase_list);
		listView.setOnItemClickListener(this);
		titleBar.setTitleStr(Utils.getSybEnchashName(getActivity()));
		// 网络请求获取赎回列表
		requestEnchashList();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		// The page tag is set before super.onPause runs.
		setPageTag("2028");
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.left_btn) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the rows of the adapter currently set on the list view.
		Object item = parent.getItemAtPosition(position);
		// Skips null items or items of any other type, so only real holdings open a detail page.
		if (item instanceof SybEnchaseDetail) {
			openDetail((SybEnchaseDetail) item);
		}
	}

	/**
	 * 进入快速赎回详情页
	 * @param detail SybEnchaseDetail对象，该对象通过parcelable传递参数
	 */
	private void openDetail(SybEnchaseDetail detail) {
		Bundle b = new Bundle();
		b.putParcelable("syb_enchase", detail);
		b.putString("process",
				"process_singleFundDetail_syb_enchashment");
        FragmentManager fragmentManager;
		fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = new SybEnchashmentSecondFragment();
		fragment.setArguments(b);
		// Replacing the content container and adding the transaction to the back stack lets the
		// back button return to this list.
		ft.replace(R.id.content, fragment);
		ft.addToBackStack("enchashmentSecond");
		ft.commit();
	}

//	 快速赎回列表
	private void requestEnchashList() {
		// The progress bar stays visible until onData or onError hides it.
		displayProgressBarLay();
		RequestParams params = new RequestParams();
		// The customer id is appended as the last path segment.
		params.url = Utils.getIfundTradeUrl("/rs/income/shareincomefunds/"
				+ FundTradeHelper.getCustId(getActivity()));
		params.method = 0;
		params.requestType = 100;
		RequestManager2.request(params, this, getActivity(), true);
	}

	@Override
	public void onData(byte[] datas, String language) {
		hideProgressBarLay();
		if (datas == null) {
			// getString and the toast need an attached fragment, so nothing is shown after detach.
			if (isAdded()) {
				showToast(getString(R.string.ifund_ft_response_error_tip), false);

			}
			return;
		}
		if (datas != null) {
			try {
				String str = new String(datas, "utf-8");
				detailList = parseEnchashList(str);
				// A null or empty result leaves the current adapter in place. The adapter keeps
				// its own reference to the previous list, so the rows on screen stay as they were.
				if (isAdded() && detailList != null && detailList.size() > 0) {
					updateListAdapter();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Object error, String language) {
		hideProgressBarLay();
		if (isAdded()) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);
		}
	}

	/**
	 * Returns null when the code is not "0000" or on any JSONException. Otherwise it returns a
	 * list that may be empty. Every field except toAccountTime is read with getString, which
	 * throws when the key is missing. One missing field in any item therefore discards the whole
	 * list. A missing toAccountTime becomes an empty string through optString.
	 */
	private List<SybEnchaseDetail> parseEnchashList(String str) {
		List<SybEnchaseDetail> detailList = new ArrayList<SybEnchaseDetail>();
		try {
			JSONObject object = new JSONObject(str);
			String message = object.getString("message");
			String code = object.getString("code");
			if (!code.equals("0000")) {
				if (isAdded()) {
					// An empty message, or the text "null" in any case such as "NULL", is replaced
					// by the generic response-error tip.
					if (message == null
							|| "".equals(message)
							|| "null".equals(message.toLowerCase(Locale
									.getDefault()))) {
						message = getString(R.string.ifund_ft_response_error_tip);
					}
					showToast(message, false);
				}
				detailList = null;
			} else {
				JSONObject singleData = object
						.getJSONObject("singleData");
				JSONArray listResult = singleData
						.getJSONArray("incomeRedeemListResult");
				int len = listResult.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = listResult.getJSONObject(i);
					SybEnchaseDetail detail = new SybEnchaseDetail();
					detail.setFundCode(obj
							.getString("fundCode"));
					detail.setFundName(obj
							.getString("fundName"));
					detail.setShareType(obj
							.getString("shareType"));
					detail.setMinRedemptionVol(obj
							.getString("minRedemptionVol"));
					detail.setTransactionAccountId(obj
							.getString("transactionAccountId"));
					detail.setIncome(obj.getString("income"));
					detail.setFastcash(obj
							.getString("fastcash"));
					detail.setAvailableVol(obj
							.getString("availableVol"));
					detail.setBankInfo(obj
							.getString("bankInfo"));
					detail.setMinAmount(obj
							.getString("minAmount"));
					detail.setMaxAmount(obj
							.getString("maxAmount"));
					detail.setAllAmount(obj
							.getString("allAmount"));
					detail.setToAccountTime(obj.optString("toAccountTime"));
					detailList.add(detail);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			detailList = null;
		}
		return detailList;
	}

	private void updateListAdapter() {
		// isAdded is checked again inside the Runnable because the fragment can detach between the
		// post and the run.
		mUiHandler.post(new java.lang.Runnable() {

			@Override
			public void run() {
				if (isAdded()) {
					// detailList is read under the fragment's lock, and the same list is handed to
					// a new adapter on every successful response.
					synchronized (SybEnchashmentFragment.this) {
						if (detailList != null && detailList.size() > 0) {
							List<SybEnchaseDetail> list = detailList;
							adapter = new EnchashAdapter(list);
							listView.setAdapter(adapter);
						}
					}
				}
			}
		});
	}

	/**
	 * Caches one row's three TextViews and is stored as the row view's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView fundName;
		TextView fundCode;
		TextView availableVol;
	}

	public class EnchashAdapter extends BaseAdapter {

		private List<SybEnchaseDetail> details = null;

		public EnchashAdapter(List<SybEnchaseDetail> list) {
			this.details = list;
		}

		@Override
		public int getCount() {
			return details.size();
		}

		@Override
		public Object getItem(int position) {
			return details.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no recycled view. A recycled view gets its
			// holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.ifund_ft_syb_enchasement_list_item, null);
				holder.fundName = (TextView) convertView
						.findViewById(R.id.ft_syb_enchase_fundname);
				holder.fundCode = (TextView) convertView
						.findViewById(R.id.ft_syb_enchase_fundcode);
				holder.availableVol = (TextView) convertView
						.findViewById(R.id.ft_syb_enchase_availableVol);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (details != null && details.size() > 0) {
				SybEnchaseDetail detail = details.get(position);
				holder.fundName.setText(detail.getFundName());
				holder.fundCode.setText(detail.getFundCode());
				holder.availableVol.setText(detail.getAvailableVol());
			} else {
				convertView = null;
			}
			return convertView;
		}
	}

	@Override
	public void onNetworkConnected() {
		// A reconnect re-requests the list only while the fragment is attached.
		if (isAdded()) {
			requestEnchashList();
		}
	}

	@Override
	public void onNetWorkDisConnected() {
	}
}
