/*
 * Screen shown when the user has no recurring investment plan: it offers a help tip, a web view
 * link and up to three recommended funds fetched by URL. onCreateView starts the recommendation
 * request through MiddleProxy. The reply or failure arrives in receive, notifyRequestTimeout or
 * notifyNetworkInavailable, and each turns it into a message for RecommendHandler. The handler
 * calls renderRecommend, which shows the section only when at least three funds came back. The
 * activity resolved in onCreate decides in goBack whether to finish the activity or pop the back
 * stack.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.DtActivity;
import com.evtanix.android.bank.manager.DtbDetail;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import unnamed.Logger2;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

public class DtNoPlanFragment extends com.evtanix.android.bank.ifund.fragment.BaseFragment implements View.OnClickListener {

	private TitleBar titleBar;
	private Activity activity;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * fragment, and renderRecommend changes views, so that thread has to be the main thread.
	 */
	protected Handler handler = new RecommendHandler();
	private LinearLayout recommendLayout = null;
	private View recommendTitle;
	private TextView moreBtn;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		activity = getActivity();
		if (DynamicLoadHelper.isPlugin()) 
			activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
		if (!(activity instanceof FundTradeActivity)) FundTradeHelper.handleEntry(
				Integer.valueOf(8), activity);
		// Used as the prefix of the event ids sent from the more button and the recommendation
		// rows.
		pageName = "autoplan_planlist_void";
	}

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes while RequestManager2.dataLoaded is false, it leaves the
        // screen through goBack.
        if (!RequestManager2.dataLoaded) {
        	goBack();
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.ifund_ft_my_account_noplanlist_layout, container, false);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        ScrollView scrollView = (ScrollView)view.findViewById(R.id.ft_noplanlist_scrollView);
        moreBtn = (TextView) view.findViewById(R.id.more_btn);
        
        recommendLayout = (LinearLayout)view.findViewById(R.id.ft_noplanlist_dt_recommend_linearLayout);
        recommendTitle = view.findViewById(R.id.ft_noplanlist_dt_recommend_title);

		titleBar.setLeftBtnOnClickListener(this);
		titleBar.setRightBtnOnClickListener(this);
        moreBtn.setOnClickListener(this);
		
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
	
		loadRecommend();
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.left_btn) {
			goBack();
		} else if (id == R.id.right_btn) {
			showHelpTip();
		} else if (id == R.id.more_btn){
			postEvent(pageName+".loca0.more", "list_dingtoubao");
			WebViewLauncher.launch(getContext());
		}
	}
	
	private void openFundDetail(DtbDetail dd) {
		if (isAdded()) {
			WebViewLauncher.launch(getContext(), dd.getFundCode(), dd.getFundName());
		}
	}

	private void goBack() {
		// activity is the host activity when running as a plugin, so the check sees the real
		// activity type and not the proxy.
		if (activity instanceof FundTradeActivity || activity instanceof DtActivity) {
			// 判断是不是定投VC
			getActivity().finish();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	private void showHelpTip() {
		Bundle bundle = new Bundle();
		bundle.putInt(AppConfig.KEY_TIP_TYPE, AppConfig.VALUE_TIP_TYPE);
		bundle.putInt("help_tip", 7);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		TipFragment tipFragment = new TipFragment();
		tipFragment.setArguments(bundle);
		// The tip replaces the content container and is added to the back stack as "dtTip", so
		// pressing back returns to this screen.
		ft.replace(R.id.content, tipFragment);
		ft.addToBackStack("dtTip");
		ft.commit();
	}

	private void requestUrl(String url) {
		// With a null URL only an error is logged, no callback follows and the recommendation
		// section keeps its layout defaults.
		if (url == null) {
			Logger2.logError("DtbFundViewPagerItem request url is null");
		} else{
			MiddleProxy.sendRequest(this, url);
		}
	}
	/**
	 * UI数据加载
	 */
	private void loadRecommend()  {
		requestRecommendList();
	}
	/**
	 * 行情 推荐定投
	 */
	private void requestRecommendList() {
		requestUrl(Utils.getIfundHangqingUrl("/interface/Fund/dtph/0_all_0_0_1_3_dtyear_desc_1_0"));
	}
	@Override
	public void notifyRequestSuccess(String url) {
		super.notifyRequestSuccess(url);
	}
	@Override
	public void receive(String url, Object data) {
		super.receive(url, data);
		// A null or non-byte[] reply is treated like an empty list and sends message 3.
		if (data != null && data instanceof byte[]) {
			byte[] temp = (byte[])data;
			String strData = null;
			try {
				// If decoding fails, strData stays null, parseDetails returns null and message 3
				// is sent.
				strData = new String(temp, "utf-8");
			} catch (UnsupportedEncodingException e) {
                e.printStackTrace();
			}
			List<DtbDetail> details = parseDetails(strData);
			Message msg = Message.obtain();
			if (details != null && details.size() > 0) {
				msg.obj = details;
				msg.what = 2;
			} else {
				msg.what = 3;
			}
			// Message codes are 2 with a non-empty list, 3 for an empty or unreadable reply, 4 for
			// a timeout and 5 when the network is unavailable; all but 2 hide the section.
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(3);
		}
	}
	@Override
	public void notifyNetworkInavailable(String url) {
		super.notifyNetworkInavailable(url);
		handler.sendEmptyMessage(5);
	}
	@Override
	public void notifyRequestTimeout(String url) {
		super.notifyRequestTimeout(url);
		handler.sendEmptyMessage(4);
	}
	private List<DtbDetail> parseDetails(String data) {
		List<DtbDetail> details = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				// Only an error.id of 0 parses the "data" array; any other id, a non-numeric id or
				// malformed JSON returns null.
				int code = Integer.valueOf(json.getJSONObject("error").getString("id"));
				switch (code) {
				case 0:
					details = DtbDetail.parseData(json.getJSONArray("data"));
					break;
				}
			} catch (JSONException e) {
                e.printStackTrace();
			} catch (NumberFormatException e) {
                e.printStackTrace();
			}
		}
		return details;
	}

	class RecommendHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Object obj = msg.obj;
				// The type check guards the unchecked cast; a message 2 carrying anything else
				// renders nothing.
				if (obj instanceof List<?>) {
					List<DtbDetail> list = (List<DtbDetail>) msg.obj;
					renderRecommend(list);
				}
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				renderRecommend((List<DtbDetail>)null);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	private void renderRecommend(final List<DtbDetail> list) {
		// The section is hidden unless at least three funds came back; with two funds, the title
		// and more button are hidden and the layout is emptied.
		if (list == null || list.size() < 3) {
			recommendTitle.setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
			recommendLayout.removeAllViews();
			return;
		}
		if (recommendLayout != null) {
			recommendLayout.removeAllViews();
			recommendTitle.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.VISIBLE);
			
			// Only the first three entries are shown, however long the list; a null entry, or a
			// fragment that is no longer attached, skips that row, so fewer rows can appear.
			for (int i = 0; i < 3; i++) {
				final DtbDetail dd = list.get(i);
				if (dd != null && isAdded()) {
					View item = LayoutInflater.from(getActivity()).inflate(R.layout.ifund_ft_my_account_noplanlist_layout_item, recommendLayout, false);
					TextView code = (TextView) item.findViewById(R.id.fund_code);
					TextView name = (TextView) item.findViewById(R.id.fund_name);
					// The tag holds the row index for the click listener: the second row has tag 1
					// and sends the event "<pageName>.2.details".
					item.setTag(i);
					code.setText(Utils.jointStrUnSyc(dd.getFundCode()));
					name.setText(dd.getFundName());
					
					TextView normalYield = (TextView) item.findViewById(R.id.normal_dt_yield);
					// The one-year value is shown between a leading "+" and a trailing "%", so
					// 12.5 appears as +12.5%.
					normalYield.setText(Utils.jointStrUnSyc("+", dd.getOneYear(), "%"));//上资讯代码，此处字段需要加正负号
					
					TextView smartYield = (TextView) item.findViewById(R.id.smart_dt_yield);
					// An empty smart-plan yield shows "--" instead of a percentage.
					if (!TextUtils.isEmpty(dd.getSdtYear())) {
						smartYield.setText(Utils.jointStrUnSyc(dd.getSdtYear(), "%"));
					} else {
						smartYield.setText("--");
					}
					item.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							if (v.getTag() != null) {
								int i = (Integer)v.getTag();
								DtbDetail dd = list.get(i);
								postEvent(pageName + "." + (i + 1) + ".details", null, "details_fund_"+dd.getFundCode(), null,"jj_"+dd.getFundCode());
								openFundDetail(dd);
							}
						}
					});
					
					recommendLayout.addView(item);
				}
			}
		}
	}
}
