/*
 * Shows three market index tiles, each with a title, a value and a change percent, filled from a
 * DapanDataRequest and opening a stock flow when tapped. requestDaPanZhishu creates the request
 * once and fires it. On success the bean list is handed to the main looper after 200 ms, where
 * updateViews matches each bean by stockcode to a tile, stores the bean as that tile's tag and
 * fills its texts. onClick reads that tag back, so a tile does nothing until data has arrived.
 * Views are looked up in onFinishInflate, so the layout must be inflated before any update runs.
 */
package com.evtanix.android.fundtrade.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.DapanDataRequest;
import com.evtanix.android.bank.manager.DapanDataRequest.DapanDataReqeustListener;
import com.evtanix.android.bank.manager.DapanDataRequest.DapanRequestBean;
import com.evtanix.android.bank.util.JumpOrInstallHexinApp;
import com.evtanix.android.bank.util.Logger;

import java.util.List;

import unnamed.FontUtil;
import unnamed.NumberUtils;
import unnamed.RequestManager2;
import unnamed.ToastUtil;


public class MyFundDaPanZhiShuView extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Also the tag passed to RequestManager2.cancelRequest when the view is detached.
	 */
	public static final String TAG = "MyFundDaPanZhiShuView";
    public static final String STOCKCODE_SHANGZHENG = "1A0001";
    public static final String STOCKCODE_SHENZHENG = "399001";
    public static final String STOCKCODE_CHUANGYE = "399006";
    
	private RelativeLayout shangzhengLayout = null;
	private TextView shangzhengTitleText = null;
	private TextView shangzhengIndexText = null;
	private TextView shangzhengPercentText = null;
	private RelativeLayout shenzhengLayout = null;
	private TextView shenzhengTitleText = null;
	private TextView shenzhengIndexText = null;
	private TextView shenzhengPercentText = null;
	private RelativeLayout chuangyeLayout = null;
	private TextView chuangyeTitleText = null;
	private TextView chuangyeIndexText = null;
	private TextView chuangyePercentText = null;
	
	/**
	 * Created lazily on the first requestDaPanZhishu call and reused by every later call.
	 */
	private DapanDataRequest dapanDataRequest = null;
	/**
	 * Bound to the main looper, so posted updates touch views on the UI thread whatever thread
	 * delivers the request callback.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private String pageNamePrefix;
	
	public MyFundDaPanZhiShuView(Context context){
		super(context);
	}
	
	public MyFundDaPanZhiShuView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	/**
	 * The three tile layouts are expected under these ids; a missing id leaves a null field and
	 * the setOnClickListener calls below throw.
	 */
	private void initViews(){
		shangzhengLayout = (RelativeLayout) findViewById(R.id.my_fund_shangzheng);
		shangzhengTitleText = (TextView) findViewById(R.id.my_fund_shangzheng_title_text);
		shangzhengIndexText = (TextView) findViewById(R.id.my_fund_shangzheng_index_text);
		shangzhengPercentText = (TextView) findViewById(R.id.my_fund_shangzheng_percent_text);
		shenzhengLayout = (RelativeLayout) findViewById(R.id.my_fund_shenzheng);
		shenzhengTitleText = (TextView) findViewById(R.id.my_fund_shenzheng_title_text);
		shenzhengIndexText = (TextView) findViewById(R.id.my_fund_shenzheng_index_text);
		shenzhengPercentText = (TextView) findViewById(R.id.my_fund_shenzheng_percent_text);
		chuangyeLayout = (RelativeLayout) findViewById(R.id.my_fund_chuangye);
		chuangyeTitleText = (TextView) findViewById(R.id.my_fund_chuangye_title_text);
		chuangyeIndexText = (TextView) findViewById(R.id.my_fund_chuangye_index_text);
		chuangyePercentText = (TextView) findViewById(R.id.my_fund_chuangye_percent_text);
		
		shangzhengLayout.setOnClickListener(this);
		shenzhengLayout.setOnClickListener(this);
		chuangyeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tag is the DapanRequestBean set by updateViews, or null before the first successful
		// load; jumpToHexinApp ignores null.
		DapanRequestBean requestBean = (DapanRequestBean) v.getTag();
		
		jumpToHexinApp(requestBean);
		
	}
	/**
	 * The listener is made only on the first call, so the failure toast uses the context passed
	 * the first time, even if later calls pass another.
	 */
	public void requestDaPanZhishu (final Context context) {
		if (dapanDataRequest == null) {
			dapanDataRequest = new DapanDataRequest(
					new DapanDataReqeustListener() {

						@Override
						public void readWebSuccess(List<DapanRequestBean> requestBeanList) {
							updateWithDelay(requestBeanList);
						}

						@Override
						public void readWebFail() {
							ToastUtil.showToast(
									context,
									context.getString(R.string.ifund_error_request_tips2));
						}
					});
		}
		Logger.d(TAG, "DapanDataRequest");
		dapanDataRequest.request(context);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the requests RequestManager2 keeps under TAG when the view leaves the window.
		RequestManager2.getInstance().cancelRequest(TAG);
	}

	
	/**
	 * Waits 200 ms on the main looper before binding; the list reference is captured as passed.
	 */
	private void updateWithDelay(final List<DapanRequestBean> requestBeanList){
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				updateViews(requestBeanList);
			}
			
		}, 200);
	}
	
	private void updateViews(List<DapanRequestBean> requestBeanList){
		// A null or empty list leaves every tile as it was.
		if(requestBeanList == null || requestBeanList.size()<=0){
			return ;
		}
		
		// Beans with an unknown stockcode are skipped; if one code appears twice, the later bean
		// overwrites that tile and its tag.
		for(int i = 0;i<requestBeanList.size();i++){
			DapanRequestBean requestBean = requestBeanList.get(i);
			if(requestBean == null){
				continue;
			}
			
			if(STOCKCODE_SHANGZHENG.equals(requestBean.stockcode)){
				shangzhengLayout.setTag(requestBean);
				bindIndexViews(requestBean, shangzhengTitleText, shangzhengIndexText, 
							shangzhengPercentText);
			}else if(STOCKCODE_SHENZHENG.equals(requestBean.stockcode)){
				shenzhengLayout.setTag(requestBean);
				bindIndexViews(requestBean, shenzhengTitleText, shenzhengIndexText, 
						shenzhengPercentText);
			}else if(STOCKCODE_CHUANGYE.equals(requestBean.stockcode)){
				chuangyeLayout.setTag(requestBean);
				bindIndexViews(requestBean, chuangyeTitleText, chuangyeIndexText, 
						chuangyePercentText);
			}
		}
	}
	
	
	/**
	 * Fills one tile: name and value go through FontUtil.toDisplayText, the value text is colored
	 * by the sign of the percent, and the percent text gets a trailing %, e.g. "1.23" shows
	 * "1.23%", while null or empty shows "--".
	 */
	private void bindIndexViews(DapanRequestBean requestBean, TextView stockNameText, TextView stockNumberText,
			TextView stockPercentText) {
		stockNameText.setText(FontUtil.toDisplayText(requestBean.stockname));
		stockNumberText.setText(FontUtil.toDisplayText(requestBean.value));
		
		String percentString = requestBean.percent ;
		stockNumberText.setTextColor(getPercentColor(percentString));
		if(!TextUtils.isEmpty(percentString)){
			stockPercentText.setText(percentString+"%");
		}else{
			stockPercentText.setText("--");
		}
		
	}

	private int getPercentColor(String percentString) {
		// Null or empty percent keeps the rise color; a value that parses to exactly 0 gives gray,
		// below 0 the fall color, and above 0 stays on the rise color.
		int indexColorResult = R.color.ifund_rose_number_color;
		if(!TextUtils.isEmpty(percentString)){
			float  percent = NumberUtils.parseFloat(percentString);
			
			if(percent == 0.0f){
				indexColorResult = R.color.ifund_zhishu_gray_color;
			}else if(percent < 0){
				indexColorResult = R.color.ifund_fall_number_color;
			}
		}
		return getResources().getColor(indexColorResult);
	}


	/**
	 * Maps each of the three index codes to a fixed event id string; a null bean or any other code
	 * yields an empty string.
	 */
	public String getEventId(DapanRequestBean requestBean){
		if(requestBean!=null){
			if(STOCKCODE_SHANGZHENG.equals(requestBean.stockcode)){
				return "2758";
			}else if(STOCKCODE_SHENZHENG.equals(requestBean.stockcode)){
				return "2759";
			}else if(STOCKCODE_CHUANGYE.equals(requestBean.stockcode)){
				return "2760";
			}
		}
		return "";
	}



	private void jumpToHexinApp(DapanRequestBean requestBean) {
		// Only a bean with a non-empty stockcode opens the JumpOrInstallHexinApp flow, which also
		// gets the stock name and the page name prefix, null if setPageNamePrefix was never
		// called.
		if(requestBean!=null && !TextUtils.isEmpty(requestBean.stockcode)){
			JumpOrInstallHexinApp controller = new JumpOrInstallHexinApp(getContext(), 
					requestBean.stockcode, requestBean.stockname, getPageNamePrefix());
			controller.show(true);
		}
		
		
	}


	public String getPageNamePrefix() {
		return pageNamePrefix;
	}


	public void setPageNamePrefix(String pageNamePrefix) {
		this.pageNamePrefix = pageNamePrefix;
	}
}
