/*
 * Shows the detail of one fund purchase or subscription order and lets the user revoke it.
 * onCreate reads the serial number and navigation route from the arguments. onCreateView then
 * requests the detail; onData routes the JSON into tradeDetail and resultDetails and posts
 * updateView. updateView fills the header and picks a three-step timeline renderer from the
 * confirm flag. Each renderer first calls inflateBelowLayout, which rebinds the shared step-view
 * fields, so the views must be inflated before any step text is set. A revoke goes through a
 * password dialog, posts to one of two endpoints, reports through resultView, and on success
 * clears caches and requests the detail again.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.dialog.DialogUtil;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.ShenBuyTradeDetail;
import com.evtanix.android.fundtrade.obj.TradeResultDetail;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.AppConfig;
import unnamed.ResumeEventCallback;
import unnamed.PasswordCallback;
import unnamed.DynamicLoadHelper;
import unnamed.TradeResultView;
import unnamed.WebViewLauncher;
import unnamed.ToastUtil;
import unnamed.RequestCallback;
import unnamed.ActionTracker;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.PasswordEncryptor;
import unnamed.CustomDialog;
import unnamed.ConfigUtil;

/**
 * 申赎认购交易详情
 */
public class TradeShenBuyDetailFragment extends TradeDetailBaseFragment implements View.OnClickListener,
		ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {
	/**
	 * Static, so every instance of this fragment shares one value. onCreate overwrites it from the
	 * "appsheetserialno" argument. requestTradeDetail sends it as the query parameter, and onClick
	 * puts it in the tracking target for the web cancel page.
	 */
	public static String appSheetSerialNo = null; // 交易流水号
	/**
	 * Used only for the FundTradeActivity checks in onBackPressed. When the code is dynamically
	 * loaded, onCreate replaces the proxy activity with the host activity.
	 */
	private Activity activity;
	/**
	 * Assigned in the password callback of startCancelTrade, so it stays null until a password has
	 * been entered. handleRevokeResult and the zgcd error listener report the revoke outcome
	 * through it.
	 */
	private TradeResultView resultView;
	private TitleBar titleBar;
	/**
	 * Replaced by parseTradeDetail on each successful detail response. Nearly every render and
	 * click path dereferences it, and postUpdateView renders only while it is non-null.
	 */
	private ShenBuyTradeDetail tradeDetail = null; // 交易详情数据
	/**
	 * A flat list built by parseResultList from every inner array of "listData", in order. The
	 * result and pay-failure renderers draw nothing when it is null or empty.
	 */
	private List<TradeResultDetail> resultDetails = null; //交易结果列表数据
	private TextView noTextView = null; // 申请编号跟份额或份数名称
	private TextView appSheetSerialNoView = null; // 申请编号
	private TextView fundTradeTypeView = null; // 申请份额或份数
	private TextView bankNameView = null; // 支付方式
	private TextView applicationAmountView = null; // 申请金额
	private TextView tradeMsgView = null; // 交易信息
	private TextView applicationAmountTypeView = null; // 申请金额单位‘元’，后边的部分
	/**
	 * Built lazily by showLoadingDialog. dismissLoadingDialog sets it back to null after
	 * dismissing a showing dialog, so the next load builds a fresh one.
	 */
	private Dialog processDialog = null;
	/**
	 * Navigation route taken from the "process" argument; onBackPressed compares it against fixed
	 * route strings to decide where back goes.
	 */
	private String process = null;
	private LinearLayout belowLayout = null;
	/**
	 * This field and the step views below it point into the current below layout.
	 * inflateBelowLayout reassigns all of them on each render.
	 */
	private ImageView firstImg = null; // 第一步图标
	private ImageView secondImg = null; // 第二步图标
	private ImageView thirdImg = null; // 第三步图标
    private ImageView paymentIcon = null; //支付方式图标
	private TextView firstMsgView = null; // 第一步文本信息
	private TextView firstTimeView = null; // 第一步时间
	private TextView firstDescribeView = null; // 第一步描述
	private TextView secondMsgView = null; // 第二步文本信息
	private TextView secondTimeView = null; // 第二步时间
	private TextView secondDescribeView = null; // 第二步描述
	private TextView thirdMsgView = null; // 第三步文本信息
	private TextView thirdTimeView = null; // 第三步时间
	private LinearLayout thirdLayout = null;
	private ImageView firstLineImg = null; // 第一步图标后面的横线
	private ImageView twoLineImg = null; // 第二步图标后面的横线
	
	/**
	 * Holds exactly one tip view at a time; setBottomView removes the previous child before adding
	 * a new one.
	 */
	private LinearLayout bottomLayout = null;
	private Button serviceButton = null; 
	/**
	 * Taken from the "process_isTradeSuccess" argument. When it equals "process_fundTradeSuccess",
	 * updateView keeps the cancel text hidden even for a cancelable trade.
	 */
	private String processTradeSuccess = null; 

	/**
	 * Bound to the thread that constructs the fragment. The dialog and view runnables are posted
	 * here so network callbacks can call them.
	 */
	private Handler handler = new Handler();
	private CustomDialog requestHandle = null;
	
	// 交易结果显示处理
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ifund_ft_trade_detail_layout,
				null);
		titleBar = (TitleBar)rootView.findViewById(R.id.title_bar);
		titleBar.getRightTextView().setText(
				getResources().getString(R.string.ifund_ft_trade_buydetail_cancel));
		// Hidden until a detail has been parsed; updateView makes it visible only for a cancelable
		// trade.
		titleBar.getRightTextView().setVisibility(View.INVISIBLE);
		serviceButton = (Button) rootView.findViewById(R.id.ft_trade_detail_kfzx_btn);
		noTextView = (TextView) rootView.findViewById(R.id.ft_trade_detail_no_text);
		appSheetSerialNoView = (TextView) rootView
				.findViewById(R.id.ft_trade_detail_appsheetserialno);
		applicationAmountTypeView = (TextView) rootView
				.findViewById(R.id.ft_trade_detail_applicationamount_type);
		fundTradeTypeView = (TextView) rootView.findViewById(R.id.ft_trade_detail_fundtradetype);
		bankNameView = (TextView) rootView.findViewById(R.id.ft_trade_detail_bankname);
		applicationAmountView = (TextView) rootView
				.findViewById(R.id.ft_trade_detail_applicationamount);
		tradeMsgView = (TextView) rootView.findViewById(R.id.ft_trade_detail_trade_msg);
        paymentIcon = (ImageView) rootView.findViewById(R.id.payment_icon);
		belowLayout = (LinearLayout) rootView.findViewById(R.id.ft_trade_detail_below_layout);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.ft_trade_detail_bottom_layout);
		
		titleBar.setLeftBtnOnClickListener(this);
		titleBar.setRightTextViewOnClickListener(this);
		serviceButton.setOnClickListener(this);
		// Issued on every view creation, so coming back to this fragment from the back stack
		// reloads the detail. appSheetSerialNo must already have been set by onCreate.
		requestTradeDetail();
		return rootView;
	}

	/**
	 * 加载提示dialog
	 */
	private void showLoadingDialog() {
		// Posted rather than run directly, so callers on any thread can use it. The isAdded check
		// drops the show if the fragment detached before the runnable ran.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (isAdded()) {
					// Reuses the existing dialog while the field is non-null; only a dismissal
					// through dismissLoadingDialog forces a rebuild.
					if (processDialog == null) {
						processDialog = new Dialog(getActivity(), R.style.IFund_Title_Dialog);
						// Back or an outside touch closes the dialog but does not stop the
						// request; onData still dismisses and renders when the response comes.
						processDialog.setCancelable(true);
						processDialog.setCanceledOnTouchOutside(true);
						View view = LayoutInflater.from(getActivity()).inflate(
								R.layout.ifund_process_dialog, null);
						processDialog.setContentView(view);
						Window dialogWindow = processDialog.getWindow();
						dialogWindow.setGravity(Gravity.CENTER);
						WindowManager.LayoutParams lp = dialogWindow.getAttributes();
						lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
						lp.windowAnimations = R.style.IFundhxToast;
						dialogWindow.setAttributes(lp);
					}
					processDialog.show();
				}
			}
		});
		
	}

	/**
	 * 取消加载提示dialog
	 */
	private void dismissLoadingDialog() {
		// Posted to the same handler as the show, so a dismiss requested after a show runs after
		// it, in queue order.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Only a showing dialog is dismissed and released. A dialog the user cancelled
				// keeps its reference, and the next showLoadingDialog shows that same instance
				// again.
				if (processDialog != null && processDialog.isShowing()) {
					processDialog.dismiss();
					processDialog = null;
				}
			}
		});
	}

	/**
	 * 获得页面数据
	 */
	private void requestTradeDetail() {
		showLoadingDialog();
		RequestParams params = new RequestParams();
		// The path ends in the user id. onData recognises this response by the
		// "/rs/query/shenbuytradelist/" substring, so a path change must be matched there.
		params.url = Utils.getIfundTradeUrl("/rs/query/shenbuytradelist/" + FundTradeHelper.getUserId(getActivity()));
		params.method = 0;
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("appsheetserialno", appSheetSerialNo);
		params.params = param;
		// This fragment is the callback, so the answer arrives in onData or onError.
		RequestManager2.request(params, this, getActivity(), true);
	}

	@Override
	public void onData(byte[] response, String url) {
		// The loading dialog is dismissed before any branch, so it also goes away for a null body.
		dismissLoadingDialog();
		// A null body only produces the generic response-error toast and leaves the page as it
		// was.
		if (response == null) {
			if (isAdded()) {
				showToast(getString(R.string.ifund_ft_response_error_tip),
					false);
			}
			return;
		} 
		if (response != null) {
			try {
				String value = new String(response, "utf-8");
				// Responses are told apart by URL. The detail query goes to the parser; any other
				// URL is handled as the answer to revokeTrade. revokeTradeZgcd uses its own Volley
				// listener and does not come through here.
				if (url.contains("/rs/query/shenbuytradelist/")) {
					if (isAdded()) {
						handleDetailResponse(value);
						// If the code is not "0000" or parsing fails, tradeDetail keeps its
						// earlier value. A reload then re-renders the previous detail, and on a
						// first load nothing is drawn.
						if (tradeDetail != null) {
							postUpdateView();
						}
					}
				} else {
					if (isAdded()) {
						dismissLoadingDialog();
						// The refresh flag is set before the result is read, so it is raised for
						// failed revokes as well as successful ones.
						onRevokeResponse();
						handleRevokeResult(value);		
					}
				}
			} catch (UnsupportedEncodingException e) {
				// Only logged. Java guarantees UTF-8 support, so this decode does not throw in
				// practice.
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onError(Object ex, String url) {
		// Failures only dismiss the dialog and toast; there is no retry here. onNetworkConnected
		// triggers the next attempt.
		dismissLoadingDialog();
		if (isAdded()) {
			showToast(getString(R.string.ifund_ft_request_error_tip), false);	
		}
	}
	
	/**
	 * 解析返回的请求数据
	 */
	private void handleDetailResponse(String value) {
		try {
			JSONObject responseObject = new JSONObject(value);
			// getString throws when "message" or "code" is missing, and the catch only logs, so
			// such a body changes nothing on screen. A JSON null comes back as the text "null",
			// which the toast branch below checks for.
			String message = responseObject.getString("message");
			String code = responseObject.getString("code");
			// The detail is parsed before the result list because parseResultList calls isShenBuy,
			// which reads the business code from tradeDetail.
			if (code.equals("0000")) {
				parseTradeDetail(responseObject);
				parseResultList(responseObject);
			} else {
				// Falls back to the generic error tip when the server message is empty or the
				// literal "null" in any letter case. Otherwise the server text is shown.
				showToast((message == null || "".equals(message) || "null"
						.equals(message.toLowerCase(Locale.getDefault())))
						? getString(R.string.ifund_ft_response_error_tip)
						: message,
						false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新界面
	 */
	private void postUpdateView() { 
		// Re-checks isAdded and tradeDetail inside the runnable, because the fragment may detach
		// between posting and running.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (isAdded() && tradeDetail != null) {
					updateView();
				}
			}
		});
	}

	/**
	 * 根据确认状态更新界面
	 */
	private void updateView() {
		if (isAdded()) {
			// Labels come from isShenBuy: business code "022" gets the purchase wording, and every
			// other code gets the subscription wording.
			String tradeType = isShenBuy() ? getString(R.string.ifund_ft_tradedetail_shen_vol) : getString(R.string.ifund_ft_tradedetail_ren_vol);
			fundTradeTypeView.setText(tradeType);
			String applicationText = isShenBuy() ? getString(R.string.ifund_ft_tradedetail_shen_num)
					: getString(R.string.ifund_ft_tradedetail_ren_num);
			noTextView.setText(applicationText);
			appSheetSerialNoView.setText(tradeDetail.getVc_appsheetserialno());
			titleBar.setTopTitleStr(tradeDetail.getVc_fundname());
			titleBar.setBottomTitleStr(tradeDetail.getVc_fundcode());
			
			updateBankInfo();
			// The amount string is shown exactly as received; the unit goes into a separate view.
			applicationAmountView.setText(tradeDetail.getNd_applicationamount());
			applicationAmountTypeView.setText(getString(R.string.ifund_ft_yuan));
			// The cancel text is visible only when isCancelable holds and the fragment was not
			// opened with the trade-success marker.
			if (isCancelable(tradeDetail)) {
				if (processTradeSuccess != null
						&& "process_fundTradeSuccess".equals(processTradeSuccess)) {
					titleBar.getRightTextView().setVisibility(View.INVISIBLE);
				} else {
					titleBar.getRightTextView().setVisibility(View.VISIBLE);
				}
			} else {
				titleBar.getRightTextView().setVisibility(View.INVISIBLE);
			}
			// The confirm flag picks the renderer. "0" goes to waiting, "1" to cancelled, "4" to
			// pay failure and "6" to failure. "2", "3", "5" and any other value, including an
			// empty one, go to showResultSection.
			String code = tradeDetail.getC_confirmflag();
			if ("0".equals(code)) {
				showWaitingState();
			} else if ("1".equals(code)) {
				showCancelledState();
			} else if ("2".equals(code)) {
				showResultSection();
			} else if ("3".equals(code)) {
				showResultSection();
			} else if ("4".equals(code)) {
				showPayFailState();
			} else if ("5".equals(code)) {
				showResultSection();
			} else if ("6".equals(code)) {
				showFailedState();
			} else {
				showResultSection();
			}
		}
	}

    /**
     * 失败
     */
	private void showFailedState() {
		if(isAdded()) {
			// Must run before any step view is touched. It rebinds firstImg through twoLineImg to
			// a fresh layout, and setBelowView swaps that layout in at the end.
			View belowView = inflateBelowLayout();
			//头部部分视图
			tradeMsgView.setText("交易失败");
		    // Converts the accept time from the server pattern "yyyy.MM.dd HH:mm:ss" to the short
		    // "MM-dd HH:mm" form used on every timeline step.
		    String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeView.setText(time);
            // Three-way split on the check flag. "0" draws a green success step, "1" a red unpaid
            // step, and any other value a red payment-failed step.
            if("0".equals(tradeDetail.getC_checkflag())) { //已支付
                firstMsgView.setText("成功付款");
                firstMsgView.setTextColor(Color.rgb(39, 174, 96));
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            } else if ("1".equals(tradeDetail.getC_checkflag())) {//未支付
                firstMsgView.setText("未付款");
                firstMsgView.setTextColor(Color.rgb(244, 53, 49));
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
            } else {//支付失败
                firstMsgView.setText("付款失败");
                firstMsgView.setTextColor(Color.rgb(244, 53, 49));
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
            }
            
            secondMsgView.setText(isShenBuy()?"确认购买份额":"认购接受");
            secondTimeView.setText(isShenBuy() ? "无需确认" : "无需确认");
            
            // Fund type "0" keeps the third step with a no-income text. For other types, a
            // purchase hides the third step and its connector, and a subscription shows a
            // no-shares step instead.
            if("0".equals(tradeDetail.getFundType())) { //货币型
                thirdMsgView.setText("收益到账");
                thirdTimeView.setText("无收益");
                thirdImg.setImageResource(R.drawable.ifund_trade_detail_income);
            } else {//普通基金
                if(isShenBuy()) { //申购
                    thirdLayout.setVisibility(View.GONE);
                    twoLineImg.setVisibility(View.GONE);
                } else { //认购
                    thirdMsgView.setText("份额到账");
                    thirdTimeView.setText("无需");
                    thirdImg.setImageResource(R.drawable.ifund_trade_detail_income);
                }
            }
            
            setBelowView(belowView);
            //设置底部文本
            if("0".equals(tradeDetail.getC_checkflag())) {
                String ifund_ft_trade_detail_msg_cancel = isMoneyToStock() ? getResources().getString(R.string.ifund_ft_trade_detail_shen_cancellation_tip3) : isStockTrade() ? getString(R.string.ifund_ft_trade_detail_shen_cancellation_tip2) : getString(R.string.ifund_ft_trade_detail_shen_cancellation_tip1);
                setBottomView(createBottomView(ifund_ft_trade_detail_msg_cancel, getString(R.string.ifund_ft_trade_detail_feedback_tip)));
            } else {
                setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_cancellation_tip1), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
            }
		}
		
	}

	/**
	 * 显示取消的交易详情
	 */
	private void showCancelledState() {
		if(isAdded()) {
			View belowView = inflateBelowLayout();
			//头部部分视图
			tradeMsgView.setText(getString(R.string.ifund_trade_cancel_str));
			String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            firstTimeView.setText(time);
            // Both branches pick the bottom tip in the same priority: money-to-stock, stock trade,
            // cancel-to-super-coin, cancel-to-syb, then a default. Only the default text differs
            // between paid and unpaid.
            if("0".equals(tradeDetail.getC_checkflag())) { //已支付
                firstMsgView.setText("成功付款");
                firstMsgView.setTextColor(Color.rgb(39, 174, 96));
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
                setBottomView(createBottomView(
                		isMoneyToStock()
                		? getString(R.string.ifund_ft_trade_detail_msg_cancel3)
                				: isStockTrade()
                				? getString(R.string.ifund_ft_trade_detail_msg_cancel2)
                				: isCancelToSuperCoin()
                						? getString(R.string.ifund_revoke_to_super_coin_result_message)
                						: isCancelToSyb() 
                						? getString(R.string.ifund_revoke_to_syb_result_message)
                						: getString(R.string.ifund_ft_trade_detail_msg_cancel1), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
            } else {//未支付
                firstMsgView.setText("未付款");
                firstMsgView.setTextColor(Color.rgb(248, 113, 11));
                firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
                setBottomView(createBottomView(
                		isMoneyToStock()
                		? getString(R.string.ifund_ft_trade_detail_msg_cancel3)
                				: isStockTrade()
                				? getString(R.string.ifund_ft_trade_detail_msg_cancel2)
                				: isCancelToSuperCoin()
                						? getString(R.string.ifund_revoke_to_super_coin_result_message)
                						: isCancelToSyb() 
                						? getString(R.string.ifund_revoke_to_syb_result_message)
                						: getString(R.string.ifund_ft_trade_detail_nopay_msg_cancel), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
            }
            //已取消信息
            String cancelTime = tradeDetail.getVc_canceltime();
            // optString gives an empty string rather than null for a missing key, so this block
            // runs even when the server sent no cancel time.
            if(cancelTime != null) {
            	// If the server system time is past the cancel time, step two and its connector
            	// are drawn as done; otherwise step two shows the waiting icon.
            	if (isTimeReached(cancelTime, "yyyy.MM.dd HH:mm:ss")) {
            		firstLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
            		secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
            	} else {
            		secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
            	}
            	secondMsgView.setText("取消交易");
            	String time1 = DateFormatUtil.formatDate(cancelTime, "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
            	secondTimeView.setText(time1);
            }
            // Stock trades and super-coin cancels hide the third step's time line.
            if(isStockTrade() || isCancelToSuperCoin()) {
            	thirdTimeView.setVisibility(View.GONE);
            }
            String time2;
            boolean isReached;
            // The refund arrival time comes from ftoscAccountTime for super-coin and
            // money-to-stock cancels, and from vc_toaccounttime otherwise. Both are read with
            // minute precision.
            if(isCancelToSuperCoin() || isMoneyToStock()) { //超级币
            	isReached = isTimeReached(tradeDetail.getFToScAccountTime(), "yyyy.MM.dd HH:mm");
            	time2 = DateFormatUtil.formatDate(tradeDetail.getFToScAccountTime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
            } else {
            	isReached = isTimeReached(tradeDetail.getVc_toaccounttime(), "yyyy.MM.dd HH:mm");
            	time2 = DateFormatUtil.formatDate(tradeDetail.getVc_toaccounttime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
            }
			// A reached time is shown plainly with a done icon. An unreached time is prefixed with
			// "预计 " and shown with the income icon.
			if (isReached) {
				twoLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
				thirdTimeView.setText(time2);
				thirdImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
			} else {
				tradeDetail.getFToScAccountTime();
				thirdTimeView.setText("预计 " + time2);
				thirdImg.setImageResource(R.drawable.ifund_trade_detail_income);
			}
			// The third step title uses the same priority as the bottom tip. The syb case puts the
			// syb fund name into the hint's format string.
			String string = isMoneyToStock()
					? getString(R.string.ifund_revoke_to_super_coin_hint)
							: isStockTrade()
							? getString(R.string.ifund_revoke_to_syb_hint2) : 
								isCancelToSuperCoin()
								? getString(R.string.ifund_revoke_to_super_coin_hint2) : 
									isCancelToSyb()
									? String.format(getString(R.string.ifund_revoke_to_syb_hint), tradeDetail.getFundNameSyb())
											: getString(R.string.ifund_refund_str);
			
			thirdMsgView.setText(string);
			setBelowView(belowView);
		}
		
	}

    /**
     * Each of these four flags compares one optional field of tradeDetail with a fixed value. An
     * absent key is read as an empty string, so it counts as false.
     */
    private boolean isStockTrade() {
        return "1".equals(tradeDetail.getStockflag());
    }
    private boolean isCancelToSuperCoin() {
    	return "0".equals(tradeDetail.getCancelToSuperCoin());
    }
    private boolean isCancelToSyb() {
    	return "0".equals(tradeDetail.getCancelToSyb());
    }
    private boolean isMoneyToStock() {
    	return "1".equals(tradeDetail.getMoneyToStockType());
    }

    /**
     * 显示支付失败状态
     */
	private void showPayFailState() {
		// Requires at least one result record. With none, the below and bottom views from the
		// previous render stay in place.
		if (isAdded() && resultDetails != null && resultDetails.size() > 0) {
			TradeResultDetail resultDetail = resultDetails.get(0);
			View belowView = inflateBelowLayout();
            showPayFailHeader();
			if(isShenBuy()) { //申购
				showConfirmFailure(resultDetail);
			} else { //认购
				showPurchaseResult(resultDetail);
            }
            setBelowView(belowView);
            // Stock and money-to-stock trades share one tip. Other trades get a purchase or
            // subscription tip depending on isShenBuy.
            setBottomView(createBottomView(isStockTrade() || isMoneyToStock()
            		? getString(R.string.ifund_ft_trade_detail_pay_fail_shen_tip2)
            				: isShenBuy() ? getString(R.string.ifund_ft_trade_detail_pay_fail_shen_tip)
                    : getString(R.string.ifund_ft_trade_detail_pay_fail_ren_tip), getString(R.string.ifund_ft_trade_detail_feedback_tip)));
		}
	}

    /**
     * Same three-way check-flag header as showFailedState, except that the unpaid case uses the
     * orange waiting icon.
     */
    private void showPayFailHeader() {
    	//头部部分视图
        tradeMsgView.setText("交易失败");
        String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
        firstTimeView.setText(time);
        if("0".equals(tradeDetail.getC_checkflag())) { //已支付
            firstMsgView.setText("成功付款");
            firstMsgView.setTextColor(Color.rgb(39, 174, 96));
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
        } else if("1".equals(tradeDetail.getC_checkflag())) { //未支付
            firstMsgView.setText("未付款");
            firstMsgView.setTextColor(Color.rgb(248, 113, 11));
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
        } else { //支付失败
            firstMsgView.setText("付款失败");
            firstMsgView.setTextColor(Color.rgb(244, 53, 49));
            firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
        }
	}

    
    /**
     * 确认失败
     */
	private void showConfirmFailure(TradeResultDetail resultDetail) {
		// Appends the first record's error text. Its confirm date is converted from "yyyy.MM.dd"
		// to "MM-dd".
		secondMsgView.setText("确认失败：" + resultDetail.getVc_errmsg());
		secondMsgView.setTextColor(Color.rgb(244, 53, 49));
		String time = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
		secondTimeView.setText(time);
		secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
		if("0".equals(tradeDetail.getFundType())) { //货币型
			thirdMsgView.setText("收益到账");
			thirdTimeView.setText("无收益");
			thirdImg.setImageResource(R.drawable.ifund_trade_detail_income);
		} else { //普通基金
			thirdLayout.setVisibility(View.GONE);
			twoLineImg.setVisibility(View.GONE);
		}
	}

    /**
     * 认购结果
     */
	private void showPurchaseResult(TradeResultDetail resultDetail) {
        // With one record, step two shows the failure. With two or more, step two shows the first
        // record's accepted amount and step three the second record's failure. The loop acts only
        // on indices 0 and 1, so later records are not shown.
        if (resultDetails.size() == 1) {
            secondMsgView.setText("认购失败：" + resultDetail.getVc_errmsg());
            secondMsgView.setTextColor(Color.rgb(244, 53, 49));
            String time = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
            secondTimeView.setText(time);
            secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
            thirdMsgView.setText("份额到账");
            thirdTimeView.setText("无需");
        } else {
        	for (int i = 0; i < resultDetails.size(); i++) {
        		if(i == 0) {
        			secondMsgView.setText("认购接受:"+resultDetail.getNd_confirmedamount()+"元");
        			secondMsgView.setTextColor(Color.rgb(39, 174, 96));
        			String time = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(),
        					"yyyy.MM.dd", "MM-dd");
        			secondTimeView.setText(time);
        			secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
        		} else if(i == 1){
        			TradeResultDetail resultDetail2 = resultDetails.get(i);
        			thirdMsgView.setText("认购失败：" + resultDetail2.getVc_errmsg());
        			thirdMsgView.setTextColor(Color.rgb(244, 53, 49));
        			String time = DateFormatUtil.formatDate(resultDetail2.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
        			thirdTimeView.setText(time);
        			thirdImg.setImageResource(R.drawable.ifund_trade_detail_pay_fail);
        		}
        	}
        }
	}

    /**
     * 等待
     */
	private void showWaitingState() {
		if (isAdded()) {
			View belowView = inflateBelowLayout();
			// Purchase orders (business code "022") get the pending-confirmation timeline; every
			// other code gets the subscription waiting timeline.
			if (isShenBuy()) {
				showPendingState();
			} else {
				showWaitingPayState();
            }
            setBelowView(belowView);
		}
	}
	
	/**
	 * The payment line is chosen in priority: money-to-stock shows the super-coin text, a stock
	 * trade shows the source fund, and anything else shows the bank name with the masked account.
	 */
	private void updateBankInfo() {
		String name;
		if (isMoneyToStock()) {
			name = getString(R.string.ifund_use_super_coin);
			paymentIcon.setImageResource(R.drawable.ifund_super_coin_icon);
		} else if (isStockTrade()) {
			String paymentFormat = getResources().getString(R.string.ifund_fund_use_money_fund_to_pay);
			// The string resource holds the literal placeholder "buyname", which is replaced by
			// the source fund name followed by its code.
			name = paymentFormat + getString(R.string.ifund_fund_trade_record_name).replace("buyname", tradeDetail.getSourcefundname() + tradeDetail.getSourcefund());
			paymentIcon.setImageResource(R.drawable.ifund_shouyibao);
		} else {
			
			name = tradeDetail.getVc_bankname() + maskAccount(tradeDetail.getVc_bankaccount());
			paymentIcon.setImageResource(R.drawable.ifund_dt_bank_icon2);
		}
		bankNameView.setText(name);
	}

	/**
	 * Clearing first keeps exactly one bottom view. setBelowView does the same for the timeline,
	 * so repeated renders do not stack views.
	 */
	private void setBottomView(View view) {
		if (bottomLayout.getChildCount() > 0) {
			bottomLayout.removeAllViews();
		}
		bottomLayout.addView(view);
	}

    /**
     * 设置下来列表的视图
     */
	private void setBelowView(View view) {
		if (belowLayout.getChildCount() > 0) {
			belowLayout.removeAllViews();
        }
		belowLayout.addView(view);
	}

	// 认购待处理
	private void showWaitingPayState() {
		// The check flag picks the subscription waiting text. "0" shows an expected confirm time
		// and a wait for the fund to be set up, "1" shows the fixed payment deadline text, and any
		// other value shows a wait for the payment result.
		String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
		firstTimeView.setText(time);
		thirdMsgView.setText("份额到账");
		secondMsgView.setText("认购接受");
		if ("0".equals(tradeDetail.getC_checkflag())) { //已支付
			tradeMsgView.setText("等待募集结束");
			firstMsgView.setText("成功付款");
			firstMsgView.setTextColor(Color.rgb(39, 174, 96));
			firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
			secondMsgView.setTextColor(Color.rgb(248, 113, 11));
			String confirmTime = DateFormatUtil.formatDate(tradeDetail.getVc_confirmtime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
			secondTimeView.setText("预计 " + confirmTime);
			secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
			thirdTimeView.setText("待基金成立");
			setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_tip1), getString(R.string.ifund_ft_trade_detail_tip2)));
		} else if ("1".equals(tradeDetail.getC_checkflag())) { //未支付
			tradeMsgView.setText("未付款");
			firstMsgView.setText("未付款");
			firstMsgView.setTextColor(Color.rgb(248, 113, 11));
			firstTimeView.setText("需在15:00前付款");
			firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
			secondTimeView.setText("无需");
			thirdTimeView.setText("无需");
			setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_nopay_notconfirm_tip1), getString(R.string.ifund_ft_trade_detail_nopay_notconfirm_tip2)));
		} else { //支付失败
			tradeMsgView.setText("等待付款结果");
			firstMsgView.setText("正在等待付款结果");
			firstMsgView.setTextColor(Color.rgb(248, 113, 11));
			firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
			secondTimeView.setText("无需");
			thirdTimeView.setText("无需");
			setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_error_notconfirm_tip1),
					getString(R.string.ifund_ft_trade_detail_error_notconfirm_tip2)));
		}
	}

	// 待付款结果
	private void showWaitingPayResultState() {
		// The purchase variant of a pending payment result; it is called only from
		// showPendingState for check flags other than "0" and "1".
		tradeMsgView.setText("等待付款结果");
		firstMsgView.setText("正在等待付款结果");
		firstMsgView.setTextColor(Color.rgb(248, 113, 11));
		firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
		secondMsgView.setText("确认购买份额");
		secondTimeView.setText("等待确认");
		if("0".equals(tradeDetail.getFundType())) { //货币型
			thirdMsgView.setText("收益到账");
			thirdTimeView.setText("无收益");
		} else { //普通基金
			thirdLayout.setVisibility(View.GONE);
			twoLineImg.setVisibility(View.GONE);
		}
	}

	// 未支付
	private void showNotPaidState() {
		// Called only from showPendingState when the check flag is "1". The first step keeps the
		// fixed deadline text instead of a time.
		tradeMsgView.setText("未付款");
		firstMsgView.setText("未付款");
		firstMsgView.setTextColor(Color.rgb(248, 113, 11));
		firstTimeView.setText("需在15:00前付款");
		firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
		secondMsgView.setText("确认购买份额");
		secondTimeView.setText("无需确认");
		if("0".equals(tradeDetail.getFundType())) { //货币型
			thirdMsgView.setText("收益到账");
			thirdTimeView.setText("无收益");
		} else { //普通基金
			thirdLayout.setVisibility(View.GONE);
			twoLineImg.setVisibility(View.GONE);
		}
	}

	// 成功付款:等待基金公司确认
	private void showConfirmedWaitState() {
		// Also fills firstDescribeView through showNavDescription. That view exists only after
		// inflateBelowLayout, which showWaitingState calls first.
		tradeMsgView.setText("等待基金公司确认");
		firstMsgView.setText("成功付款");
		firstMsgView.setTextColor(Color.rgb(39, 174, 96));
		String time;
		firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
		showNavDescription();
		secondMsgView.setText("确认购买份额");
		secondMsgView.setTextColor(Color.rgb(248, 113, 11));
		time = DateFormatUtil.formatDate(tradeDetail.getVc_confirmtime(), "yyyy.MM.dd HH:mm", "MM-dd HH:mm");
		secondTimeView.setText("预计 " + time);
		secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
		if("0".equals(tradeDetail.getFundType())) { //货币型
			thirdMsgView.setText("收益到账");
			String incomeDay = tradeDetail.getShowIncomeDay();
			// The income day uses its own server pattern, "yyyyMMdd HH:mm:ss", unlike the dotted
			// patterns of the other time fields.
			time = DateFormatUtil.formatDate(incomeDay, "yyyyMMdd HH:mm:ss","MM-dd HH:mm");
			thirdTimeView.setText("预计 " + time);
		} else { //普通基金
			thirdLayout.setVisibility(View.GONE);
			twoLineImg.setVisibility(View.GONE);
		}
	}

	// 申购待处理
	private void showPendingState() {
		// The first-step time is set before the branch. showNotPaidState then overwrites it with
		// the deadline text for an unpaid order.
		String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
		firstTimeView.setText(time);
		if("0".equals(tradeDetail.getC_checkflag())) { //已支付
			showConfirmedWaitState();
			setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_tip1),
					getString(R.string.ifund_ft_trade_detail_tip2)));
		} else if("1".equals(tradeDetail.getC_checkflag())) { //未支付
			showNotPaidState();
			setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_nopay_notconfirm_tip1),
					getString(R.string.ifund_ft_trade_detail_nopay_notconfirm_tip2)));
		} else { //支付失败
			showWaitingPayResultState();
			setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_error_notconfirm_tip1),
					getString(R.string.ifund_ft_trade_detail_error_notconfirm_tip2)));
		}
	}
	
	// 比较时间
	private boolean isTimeReached(String timeStr, String format) {
		// Without a detail there is no server time to compare with, so the step counts as not
		// reached.
		if (tradeDetail == null) {
			Logger.d("TradeShenBuyDetailFragment",
					"checkSysTimeIsAfter mShenBuyTradeDetail is null");
			return false;
		}
		Date sysDate = DateFormatUtil.parseDate(tradeDetail.getSysTime(),
				"yyyyMMdd HH:mm:ss");
		Date thatDate = DateFormatUtil.parseDate(timeStr,format);
		// Server time is parsed with "yyyyMMdd HH:mm:ss" and the other time with the caller's
		// pattern. If either fails to parse, the result is true, so a missing or malformed time
		// shows as completed without the "预计 " prefix.
		boolean reached = (sysDate == null || thatDate == null || DateFormatUtil.isAfter(sysDate, thatDate));
		return reached;
		
	}

    /**
     * 显示结果下面部分区域
     */
	private void showResultSection() {
		// Same guard as showPaymentFail: nothing is redrawn below when the result list is empty.
		if (isAdded() && resultDetails != null && resultDetails.size() > 0) {
			View belowView = inflateBelowLayout();
			if (isShenBuy()) {
				showConfirmedResult();
			} else { // 认购
				showSubscriptionResult();
            }
            setBelowView(belowView);
        }
	}

	// 认购结果：只有一条记录时等待基金成立
	private void showSubscriptionResult() {
		// A single record means the subscription was accepted but not settled. Two or more records
		// mean the shares have been confirmed.
		if (resultDetails.size() == 1) {
			showPartialResult();
		} else {
			showMultiResult();
		}
	}

	// 申购确认结果
	private void showConfirmedResult() {
		tradeMsgView.setText("交易成功");
		// Only the single-record case fills the timeline; with more records only the header text
		// is set.
		if(resultDetails.size() == 1) {
			TradeResultDetail resultDetail = resultDetails.get(0);
			firstMsgView.setText("成功付款");
			firstMsgView.setTextColor(Color.rgb(39, 174, 96));
			String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(), "yyyy.MM.dd HH:mm:ss",
					"MM-dd HH:mm");
			firstTimeView.setText(time);
			firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
			showNavDescription();
			secondMsgView.setText("确认购买份额："+resultDetail.getNd_confirmedvol()+"份");
			secondMsgView.setTextColor(Color.rgb(39, 174, 96));
			secondDescribeView.setText(getString(R.string.ifund_ft_trade_detail_enjoy_benefits_str));
			String time1 = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
			secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
			firstLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
			// For fund type "0", step three shows income arrival, reached or expected against the
			// server time. Other types append the fee to the confirm date and hide step three. The
			// connector is set INVISIBLE, which still takes up layout space.
			if("0".equals(tradeDetail.getFundType())) {
				secondTimeView.setText(time1);
				thirdMsgView.setText("收益到账");
				String time2 = tradeDetail.getShowIncomeDay();
				if (isTimeReached(time2, "yyyyMMdd HH:mm:ss")) {
					thirdMsgView.setTextColor(Color.rgb(39, 174, 96));
					String time3 = DateFormatUtil.formatDate(time2, "yyyyMMdd HH:mm:ss","MM-dd HH:mm");
					thirdTimeView.setText(time3);
					thirdImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
					twoLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
				} else {
					thirdMsgView.setTextColor(Color.rgb(248, 113, 11));
					String time3 = DateFormatUtil.formatDate(time2, "yyyyMMdd HH:mm:ss","MM-dd HH:mm");
					thirdTimeView.setText("预计 " + time3);
					thirdImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
				}
				setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_pay_success_shen_tip1), getString(R.string.ifund_ft_trade_detail_pay_success_shen_tip2)));
			} else {
				secondTimeView.setText(time1+"（手续费："+resultDetail.getNd_charge()+"）");
				thirdLayout.setVisibility(View.GONE);
				twoLineImg.setVisibility(View.INVISIBLE);
				setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_dt_success_tip1), getString(R.string.ifund_ft_trade_detail_pay_success_shen_normal_tip)));
			}
		}
	}

    /**
     * 认购已接受，等待基金成立
     */
	private void showPartialResult() {
		TradeResultDetail resultDetail = resultDetails.get(0);
		tradeMsgView.setText("等待基金成立");
		firstMsgView.setText("成功付款");
		firstMsgView.setTextColor(Color.rgb(39, 174, 96));
		String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(),
				"yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
		firstTimeView.setText(time);
		firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

		secondMsgView.setText("认购接受:"+resultDetail.getNd_confirmedamount()+"元");
		secondMsgView.setTextColor(Color.rgb(39, 174, 96));
		String time1 = DateFormatUtil.formatDate(resultDetail.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
		secondTimeView.setText(time1);
		firstLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
		secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);

		thirdMsgView.setText("份额到账");
		thirdMsgView.setTextColor(Color.rgb(248, 113, 11));
		thirdTimeView.setText("待基金成立");
		thirdImg.setImageResource(R.drawable.ifund_trade_detail_pay_wait);
		setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_pay_success_ren_prat_tip1),
				getString(R.string.ifund_ft_trade_detail_pay_success_ren_part_tip2)));
	}

    /**
     * 认购结果
     */
	private void showMultiResult() {
		// The loop writes the accepted amount from index 0 and the confirmed shares from index 1;
		// any other index is skipped.
		for (int i = 0; i < resultDetails.size(); i++) {
			if(i == 0) {
				TradeResultDetail resultDetail0 = resultDetails.get(i); 
				tradeMsgView.setText("交易成功");
				firstMsgView.setText("成功付款");
				firstMsgView.setTextColor(Color.rgb(39, 174, 96));
				String time = DateFormatUtil.formatDate(tradeDetail.getVc_accepttime(),
						"yyyy.MM.dd HH:mm:ss", "MM-dd HH:mm");
				firstTimeView.setText(time);
				firstImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
				
				secondMsgView.setText("认购接受:"+resultDetail0.getNd_confirmedamount()+"元");
				secondMsgView.setTextColor(Color.rgb(39, 174, 96));
				String time1 = DateFormatUtil.formatDate(resultDetail0.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
				secondTimeView.setText(time1);
				secondImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
				firstLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
			} else if (i == 1) {
				TradeResultDetail resultDetail1 = resultDetails.get(i);
				thirdMsgView.setText("份额到账：" + resultDetail1.getNd_confirmedvol()+"份");
				thirdMsgView.setTextColor(Color.rgb(39, 174, 96));
				String time2 = DateFormatUtil.formatDate(resultDetail1.getVc_transactioncfmdate(), "yyyy.MM.dd", "MM-dd");
				twoLineImg.setBackgroundResource(R.color.ifund_ft_trade_detaill_over_line_color);
				// Fund type "0" shows the bare confirm date; other types append the fee from the
				// second record.
				if("0".equals(tradeDetail.getFundType())) {
					thirdTimeView.setText(time2);
				} else {
					thirdTimeView.setText(time2+"（手续费："+resultDetail1.getNd_charge()+"）");
				}
				thirdImg.setImageResource(R.drawable.ifund_trade_detail_pay_success);
			}
		}
		setBottomView(createBottomView(getString(R.string.ifund_ft_trade_detail_pay_success_ren_tip1),
				getString(R.string.ifund_ft_trade_detail_pay_success_ren_tip2)));
	}
	
	// 成交净值说明
	private void showNavDescription() {
		// A null nav or "--" leaves the value out, giving only the trade date. The date comes from
		// vc_transactiondate, converted from "yyyyMMdd" to "MM-dd".
		String nav = tradeDetail.getNd_nav();
		String date = getTradeDateText();
		if (nav == null || nav.equals("--")) {
			firstDescribeView.setText("以" + date + "日净值成交");
		} else {
			firstDescribeView.setText("以" + date + "日净值"
					+ tradeDetail.getNd_nav() + "成交");
		}
	}

	private String getTradeDateText() {
		return DateFormatUtil.formatDate(tradeDetail.getVc_transactiondate(),
				"yyyyMMdd", "MM-dd");
	}

	/**
	 * Each call inflates a new layout and overwrites every step-view field. Renderers must call it
	 * before touching those fields, and must pass its return value to setBelowView.
	 */
	private View inflateBelowLayout() {
		View belowView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ifund_ft_trade_detail_below_layout, null);
		firstImg = (ImageView) belowView.findViewById(R.id.ft_trade_detail_frist_img);
		secondImg = (ImageView) belowView.findViewById(R.id.ft_trade_detail_second_img);
		thirdImg = (ImageView) belowView.findViewById(R.id.ft_trade_detail_third_img);
		firstMsgView = (TextView) belowView.findViewById(R.id.ft_trade_detail_frist_msg);
		firstTimeView = (TextView) belowView.findViewById(R.id.ft_trade_detail_frist_time);
		firstDescribeView = (TextView) belowView.findViewById(R.id.ft_trade_detail_frist_describe);
		secondMsgView = (TextView) belowView.findViewById(R.id.ft_trade_detail_second_msg);
		secondTimeView = (TextView) belowView.findViewById(R.id.ft_trade_detail_second_time);
		secondDescribeView = (TextView) belowView.findViewById(R.id.ft_trade_detail_second_describe);
		thirdMsgView = (TextView) belowView.findViewById(R.id.ft_trade_detail_third_msg);
		thirdTimeView = (TextView) belowView.findViewById(R.id.ft_trade_detail_third_time);
		thirdLayout = (LinearLayout) belowView.findViewById(R.id.ft_trade_detail_third_layout);
		
		firstLineImg = (ImageView) belowView.findViewById(R.id.ft_trade_detail_first_line_img);
		twoLineImg = (ImageView) belowView.findViewById(R.id.ft_trade_detail_two_line_img);
		return belowView;
	}

	/**
	 * Each message is made visible only when it is non-null and non-empty. Building a bottom view
	 * also sets the feedback button's visibility from ConfigUtil.isFeedbackHidden.
	 */
	private View createBottomView(String msg1, String msg2) {
		View bottomView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ifund_ft_trade_detail_bottom_layout, null);
		TextView bottomTextView1 = (TextView) bottomView.findViewById(R.id.ft_trade_detail_bottom_textview1);
		TextView bottomTextView2 = (TextView) bottomView.findViewById(R.id.ft_trade_detail_bottom_textview2);
		if(msg1 != null && !"".equals(msg1)) {
			bottomTextView1.setVisibility(View.VISIBLE);
			bottomTextView1.setText(msg1);
		}
		if(msg2 != null && !"".equals(msg2)) {
			bottomTextView2.setVisibility(View.VISIBLE);
			bottomTextView2.setText(msg2);
		}
		if(ConfigUtil.isFeedbackHidden()) {
			serviceButton.setVisibility(View.GONE);
        } else {
			serviceButton.setVisibility(View.VISIBLE);
        }
		return bottomView;
	}

	/**
	 * 判断是否为申购（业务代码022），否则为认购
	 */
	private boolean isShenBuy() {
		// Logs the code on every call. Only the exact string "022" counts as a purchase; anything
		// else, including empty, is treated as a subscription.
		String businessCode = tradeDetail.getVc_businesscode();
		Logger.d("TradeShenBuyDetailFragment", "businessCode = " + businessCode);
		if ("022".equals(businessCode)) {
			return true;
		}
		return false;
	}

	// 解析请求返回的JSON数据
	private void parseTradeDetail(JSONObject tradeObject) {
		// Kept so that a missing required key restores the detail that was shown before this
		// response.
		ShenBuyTradeDetail previous = tradeDetail;
		try {
			JSONObject singleDataObject = tradeObject.getJSONObject("singleData");
			JSONArray dataArray = singleDataObject.getJSONArray("ov_cursor");
			
			// Each element builds a new detail, so only the last element of "ov_cursor" survives.
			// An empty array leaves tradeDetail unchanged.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.getJSONObject(i);
				// Assigned before its fields are filled: if a required key below is missing, the
				// catch puts the previous detail back.
				tradeDetail = new ShenBuyTradeDetail();
				tradeDetail.setSeq(jsonObject.getString("seq"));
				tradeDetail.setFundType(jsonObject.getString("fundType"));
				tradeDetail.setVc_fundcode(jsonObject.getString("vc_fundcode"));
				tradeDetail.setVc_fundname(jsonObject.getString("vc_fundname"));
				tradeDetail.setNum(jsonObject.getString("num"));
				tradeDetail.setCancelflag(jsonObject.getString("cancelflag"));
				tradeDetail.setVc_accepttime(jsonObject.getString("vc_accepttime"));
				tradeDetail.setVc_transactionaccountid(jsonObject
						.getString("vc_transactionaccountid"));
				tradeDetail.setVc_transactiondate(jsonObject
						.getString("vc_transactiondate"));
				tradeDetail.setVc_transactiontime(jsonObject
						.getString("vc_transactiontime"));
				tradeDetail.setC_sharetype(jsonObject.getString("c_sharetype"));
				tradeDetail.setVc_businesscode(jsonObject
						.getString("vc_businesscode"));
				tradeDetail.setNd_applicationamount(jsonObject
						.getString("nd_applicationamount"));
				tradeDetail.setNd_confirmedvol(jsonObject
						.getString("nd_confirmedvol"));
				tradeDetail.setNd_nav(jsonObject.getString("nd_nav"));
				tradeDetail.setC_confirmflagname(jsonObject
						.getString("c_confirmflagname"));
				tradeDetail.setC_checkflag(jsonObject.getString("c_checkflag"));
				tradeDetail.setVc_bankaccount(jsonObject.getString("vc_bankaccount"));
				tradeDetail.setVc_bankname(jsonObject.getString("vc_bankname"));
				tradeDetail.setCapitalmethod(jsonObject
						.getString("capitalmethod"));
				tradeDetail.setCapitalmethodname(jsonObject
						.getString("capitalmethodname"));
				tradeDetail.setVc_appsheetserialno(jsonObject
						.getString("vc_appsheetserialno"));
				tradeDetail.setCheckflagname(jsonObject
						.getString("checkflagname"));
				tradeDetail.setC_confirmflag(jsonObject
						.getString("c_confirmflag"));
				tradeDetail
						.setVc_confirmtime(jsonObject.getString("vc_confirmtime"));
				tradeDetail.setVc_toaccounttime(jsonObject
						.getString("vc_toaccounttime"));
				tradeDetail.setShowIncomeDay(jsonObject
						.getString("showIncomeDay"));
				tradeDetail.setSysTime(jsonObject.getString("sysTime"));
				// Keys from here on use optString, so a missing key gives an empty string instead
				// of aborting the parse. The keys above use getString and are required.
				tradeDetail.setVc_canceltime(jsonObject.optString("vc_canceltime"));
				tradeDetail.setStockflag(jsonObject.optString("stockflag"));
				tradeDetail.setSourcefund(jsonObject.optString("sourcefund"));
				tradeDetail.setSourcefundname(jsonObject.optString("sourcefundname"));
				tradeDetail.setCancelToSyb(jsonObject.optString("canceltosyb"));
				tradeDetail.setCancelToSuperCoin(jsonObject.optString("cancelToSuperCoin"));
				tradeDetail.setFundNameSyb(jsonObject.optString("fundnamesyb"));
				tradeDetail.setFundCodeSyb(jsonObject.optString("fundcodesyb"));
				tradeDetail.setRealFlag(jsonObject.optString("realFlag"));
				tradeDetail.setRealActFlag(jsonObject.optString("realActFlag"));
				tradeDetail.setRealCancelFlag(jsonObject.optString("realCancelFlag"));
				tradeDetail.setRealUsableFlag(jsonObject.optString("realUsableFlag"));
				tradeDetail.setSpCancelToSuperCoin(jsonObject.optString("spCancelToSuperCoin"));
				tradeDetail.setFToAccountTime(jsonObject.optString("ftoAccountTime"));
				tradeDetail.setFToScAccountTime(jsonObject.optString("ftoscAccountTime"));
				tradeDetail.setRealFundCode(jsonObject.optString("realFundCode"));
				tradeDetail.setRealShareType(jsonObject.optString("realShareType"));
				tradeDetail.setMoneyToStockType(jsonObject.optString("moneyToStockType"));
			}
		} catch (JSONException e) {
			// Restores the earlier detail, which may be null on a first load. Any fields already
			// parsed from the failing element are discarded.
			tradeDetail = previous;
			e.printStackTrace();
		}
	}

	// 解析请求返回的JSON数据
	private void parseResultList(JSONObject tradeObject) {
		try {
			// Each element of "listData" is itself an array, and their entries are flattened in
			// order. resultDetails is assigned only after the whole loop, so a missing key leaves
			// the previous list in place.
			JSONArray dataArray = tradeObject.getJSONArray("listData");
			List<TradeResultDetail> list = new ArrayList<TradeResultDetail>();
			for (int i = 0; i < dataArray.length(); i++) {
				JSONArray array = dataArray.getJSONArray(i);
				for (int j = 0; j < array.length(); j++) {
					TradeResultDetail resultDetail = new TradeResultDetail();
					JSONObject jsonObject = array.getJSONObject(j);
					resultDetail.setVc_fundcode(jsonObject.getString("vc_fundcode"));
					resultDetail.setVc_fundname(jsonObject.getString("vc_fundname"));
					resultDetail.setVc_transactionaccountid(jsonObject
							.getString("vc_transactionaccountid"));
					resultDetail.setC_sharetype(jsonObject
							.getString("c_sharetype"));
					resultDetail.setVc_businesscode(jsonObject
							.getString("vc_businesscode"));
					resultDetail.setVc_businessname(jsonObject
							.getString("vc_businessname"));
					resultDetail.setNd_confirmedvol(jsonObject
							.getString("nd_confirmedvol"));
					resultDetail.setNd_nav(jsonObject.getString("nd_nav"));
					resultDetail.setNd_confirmedamount(jsonObject
							.getString("nd_confirmedamount"));
					resultDetail.setVc_transactioncfmdate(jsonObject
							.getString("vc_transactioncfmdate"));
					resultDetail.setVc_taserialno(jsonObject
							.getString("vc_taserialno"));
					resultDetail.setVc_returncode(jsonObject
							.getString("vc_returncode"));
					resultDetail.setVc_errmsg(jsonObject.getString("vc_errmsg"));
					resultDetail.setC_defdividendmethod(jsonObject
							.getString("c_defdividendmethod"));
					resultDetail.setNd_charge(jsonObject
							.getString("nd_charge"));
					// The commission discount key is read, and required, only for purchases. This
					// relies on parseTradeDetail having set tradeDetail first.
					if (isShenBuy()) {
						resultDetail
								.setNd_discountrateofcommission(jsonObject
										.getString("nd_discountrateofcommission"));
					}
					list.add(resultDetail);
				}
			}
			resultDetails = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.left_btn) {
			onBackPressed();
		} else if (viewId == R.id.right_text) {
			if (isAdded()) {
				// For money-to-stock, the tap is tracked first. A realUsableFlag of "0" then shows
				// the maintenance toast and stops before any cancel path.
				if (isMoneyToStock()) {
					ActionTracker.trackEvent(getContext(), Utils.jointActionName(pageName, ".ctrade"));
					if("0".equals(tradeDetail.getRealUsableFlag())) {
						ToastUtil.show(getContext(), getString(R.string.ifund_super_coin_is_in_maintenance2));
						return;
					}
				}
				// c_checkflag 不为0时直接输入密码撤单
				if (!"0".equals(tradeDetail.getC_checkflag())) {
					ActionTracker.trackEvent(getContext(), Utils.jointActionName(pageName, ".ctrade"));
					startCancelTrade();
				} else if (isStockTrade() || isMoneyToStock()) {
					ActionTracker.trackEvent(getContext(), Utils.jointActionName(pageName, ".ctrade"));
					showCancelDialog();
				} else {
					ActionTracker.trackEventWithTarget(getContext(), Utils.jointActionName(pageName, ".ctrade"), "trade_order_cancel_" + appSheetSerialNo);
					WebViewLauncher.openCancelPage(getActivity(), tradeDetail, "pay_recharge_super_coin_fragment");
				}
			}
		} else if (viewId == R.id.ft_trade_detail_kfzx_btn) {
			if (isAdded()) {
				postEvent(pageName+".fankui", "func_fankui");
				FundTradeHelper.openFeedback(getActivity());
			}
		}
	}

	private void showCancelDialog() {
		if (isAdded()) {
			// The confirmation text is picked in priority order: money-to-stock, then stock trade,
			// then the default.
			String message = isMoneyToStock() ? getResources().getString(R.string.ifund_ft_cd_super_coin_message)
					: isStockTrade() ? getResources().getString(R.string.ifund_ft_cd_shouyibao_message) 
							: getResources().getString(R.string.ifund_ft_cd_message);
			DialogUtil.getNormalFeedbackDialogBuilder(getContext())
					.setContentText(message).setNegativeButton(getString(R.string.ifund_cancel), null)
					.setPositiveButton(getString(R.string.ifund_button_continue), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							startCancelTrade();
						}
					}).setCancelable(true).setCanceledOnTouchOutside(true).create().show();
		}
	}

	@Override
    public boolean onBackPressed() {
        // Each route pops to a different point. Unknown or null routes fall through to a single
        // pop at the end.
        if("process_singleFundDetail".equals(process)) {
            getFragmentManager().popBackStack();
        } else if("process_fundTradeSuccess".equals(process)) {
            // With an empty back stack, the content is replaced by MyAccountFragment. Otherwise a
            // FundTradeActivity host is finished, and any other host pops to the
            // "singleFundDetail" entry; flag 0 keeps that entry on the stack.
            if(getFragmentManager().getBackStackEntryCount() == 0) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                MyAccountFragment fragment = new MyAccountFragment();
                transaction.replace(R.id.content, fragment);
                transaction.commit();
            } else {
                if(activity instanceof FundTradeActivity) {
                    this.getActivity().finish();
                } else {
                    getFragmentManager().popBackStack("singleFundDetail", 0);
                }
            }
        } else if("process_fundtradebuy".equals(process)) {
            if(getFragmentManager().getBackStackEntryCount() == 0) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                MyAccountFragment fragment = new MyAccountFragment();
                transaction.replace(R.id.content, fragment);
                transaction.commit();
            } else {
                if(activity instanceof FundTradeActivity) {
                    getActivity().finish();
                } else {
                    getFragmentManager().popBackStack("myAccount", 0);
                }
            }
        } else if("process_singleFundDetail_syb_recharge".equals(process)) {
            getFragmentManager().popBackStack("singleFundDetail", 0);
        } else if("process_syb".equals(process)) {
            getFragmentManager().popBackStack("syb", 0);
        } else if("process_home_goto_syb_singlefunddetail".equals(process)) {
            // The count is read once before the loop and one pop is queued per entry, which
            // empties the back stack.
            int num = getFragmentManager().getBackStackEntryCount();
            for(int i = 0; i < num; ++i) {
                getFragmentManager().popBackStack();
            }
        } else if("process_fundTradeActivity".equals(process)) {
            if(this.getActivity() instanceof FundTradeActivity) {
                this.getActivity().finish();
            }
        } else {
            getFragmentManager().popBackStack();
        }
        
        // Always reports the back press as handled, including the route where the activity is not
        // a FundTradeActivity and nothing is done.
        return true;
    }

	/**
	 * 输入交易密码撤单
	 */
	public void startCancelTrade() {
		if (isAdded()) {
			WebViewLauncher.showPasswordDialog(getActivity(), new PasswordCallback() {
				
				// Stores the result view before sending, because both revoke paths report their
				// outcome through that field.
				@Override
				public void onPasswordEntered(String password, TradeResultView resultView) {
					TradeShenBuyDetailFragment.this.resultView = resultView;
					// Money-to-stock orders use the zgcd endpoint through a direct Volley request.
					// Others use the revoke endpoint through RequestManager2, whose answer returns
					// in onData.
					if (isMoneyToStock()) {
						revokeTradeZgcd(tradeDetail, password);
					} else {
						revokeTrade(tradeDetail, password);
					}
				}
				
				@Override
				public void onSuccess(String message) {
					super.onSuccess(message);
					ActionTracker.trackEvent(getContext(), Utils.jointActionName(pageName, ".ctrade.ok"));
					// Runs after the result view reports success. onRevokeSuccess clears caches
					// and reloads this detail.
					onRevokeSuccess();
				}
				
				@Override
				public void onQuit() {
					super.onQuit();
					ActionTracker.trackEvent(getContext(), Utils.jointActionName(pageName, ".quit"));
				}
				
				@Override
				public void onError() {
					super.onError();
					ActionTracker.trackEvent(getContext(), Utils.jointActionName(pageName, ".error"));
				}
				
				@Override
				public void onResetPassword() {
					super.onResetPassword();
					ActionTracker.trackEventWithTarget(getContext(), Utils.jointActionName(pageName, ".resetpwd"), "resetpwd_identity");
				}
			}, new ResumeEventCallback() {
				
				@Override
				public void onResumeEvent(boolean isResume) {
					super.onResumeEvent(isResume);
					// Forwards the resume flag to the base fragment's setIsSendResumeEvent.
					setIsSendResumeEvent(isResume);
				}
			});
		}
	}

	private void revokeTrade(ShenBuyTradeDetail tradeDetail2, String password) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("transActionAccountId",
					tradeDetail2.getVc_transactionaccountid());
			obj.put("capitalMethod", tradeDetail2.getCapitalmethod());
			// The entered password goes through PasswordEncryptor and is upper-cased with the
			// default locale before it is placed in the payload.
			obj.put("tradePassword",
					PasswordEncryptor.encrypt(password).toUpperCase(
							Locale.getDefault()));
			obj.put("revokeAppSheetNo", tradeDetail2.getVc_appsheetserialno());
			obj.put("businessCode", tradeDetail2.getVc_businesscode());
			obj.put("checkFlag", tradeDetail2.getC_checkflag());
			obj.put("operator",Utils.getOperatorId(getActivity()));
			HashMap<String, String> map = new HashMap<String, String>();
			// The whole DTO is sent as one JSON string under the form key "rsRevokeDTO".
			map.put("rsRevokeDTO", obj.toString());
			String url = Utils.getIfundTradeUrl("/rs/trade/revoke/"
					+ FundTradeHelper.getUserId(getActivity()) + "/result");
			RequestParams params = new RequestParams();
			params.method = 1;
			params.params = map;
			params.url = url;
			RequestManager2.request(params, this, getActivity(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void revokeTradeZgcd(final ShenBuyTradeDetail tradeDetail2, final String password) {
		String url = Utils.getIfundTradeUrl(String.format("/rs/tz/trade/zgcd/%s/result", FundTradeHelper.getUserId(getActivity())));
        // In Volley, method 1 is POST. The response goes straight to handleRevokeResult and does
        // not pass through onData, so onRevokeResponse is not called on this path.
        StringRequest stringRequest = new StringRequest(1, url, new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				handleRevokeResult(response);
			}
		}, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            	if(isAdded()) {
            		// The failure text is the VolleyError's toString, shown only while the
            		// fragment is attached.
            		resultView.showFailure(error.toString());
            	}
            }
        }) {
			
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject obj = new JSONObject();
				try {
					obj.put("transActionAccountId",
							tradeDetail2.getVc_transactionaccountid());
					obj.put("capitalMethod", tradeDetail2.getCapitalmethod());
					obj.put("tradePassword",
							PasswordEncryptor.encrypt(password).toUpperCase(
									Locale.getDefault()));
					obj.put("revokeAppSheetNo", tradeDetail2.getVc_appsheetserialno());
					obj.put("businessCode", tradeDetail2.getVc_businesscode());
					obj.put("checkFlag", tradeDetail2.getC_checkflag());
					obj.put("operator",Utils.getOperatorId(TradeShenBuyDetailFragment.this.getActivity()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("RsCdDto", obj.toString());
				Utils.putKeys(map, TradeShenBuyDetailFragment.this.getContext());
				return map;
			}
		};
		// The tag lets this request be found and cancelled by tag in the shared queue.
		stringRequest.setTag("TradeShenBuyDetailFragment");
		RequestManager2.getInstance().add(stringRequest);
	}

	/**
	 * 解析撤单返回的数据
	 */
	private void handleRevokeResult(String value) {
		// "message" and "code" are required; if either is missing the result view shows the
		// generic error.
		try {
			// If "message" or "code" is missing, or the body is not JSON, getString or the parser
			// throws, and the catch reports the generic error instead.
			JSONObject responseObject = new JSONObject(value);
			String message = responseObject.getString("message");
			String code = responseObject.getString("code");
			if(isAdded()) {
				if ("0000".equals(code)) {
					resultView.showSuccess();
				} else {
					resultView.showFailure(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (isAdded()) {
				resultView.showFailure(getString(R.string.ifund_ft_response_error_tip));
			}
		}
	}
	
	/** A revoke was answered: the trade lists load again when they show next. */
	private void onRevokeResponse() {
		// A static flag read elsewhere; it is set whenever a revoke answer arrives through onData.
		AppConfig.needRefresh = true;
	}

	private void onRevokeSuccess() {
		// Caches are cleared before reloading, so requestTradeDetail fetches the post-cancel state
		// rather than a cached copy.
		FundTradeHelper.clearTradeCache();
		showToast("交易已取消", false);
		RequestManager2.clearCache();
		requestTradeDetail();
	}

    /**
     * 交易是否能取消
     * @return true:能手动取消,false:不能手动取消
     */
	private boolean isCancelable(ShenBuyTradeDetail tradeDetail2) {
		// Money-to-stock orders are cancelable when realCancelFlag is "0". All others are
		// cancelable when cancelflag is "0".
		return isMoneyToStock() ? "0".equals(tradeDetail.getRealCancelFlag())
				: "0".equals(tradeDetail2.getCancelflag());
	}

	private String maskAccount(String account) {
		String maskAccountNumber = "";
		if (account != null && !"".equals(account)) {
			int length = account.length();
			// Only accounts longer than four characters are masked, to their last four inside
			// full-width parentheses; for example "123456789" gives "（尾号6789）". Null, empty or
			// short accounts give an empty string.
			if (length > 4) {
				String lastFour = account.substring(length - 4, length);
				maskAccountNumber = "（" + "尾号" + lastFour + "）";
			}
		}
		return maskAccountNumber;
	}

	@Override
	public void onNetWorkDisConnected() {
	}

	@Override
	public void onNetworkConnected() {
		// Reconnecting reloads the detail, which also covers a request that failed while offline.
		if (isAdded()) {
			requestTradeDetail();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissed directly rather than posted, so the dialog does not outlive the view it was
		// shown over.
		if (processDialog != null) {
			processDialog.dismiss();
			processDialog = null;
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured here for onBackPressed's host checks. Under dynamic loading, the proxy is
		// swapped for the host activity.
		activity = this.getActivity();
		if(DynamicLoadHelper.isDynamicLoad()) {
			activity = (Activity) DynamicLoadHelper.getHostActivity(((DLFragmentActivityProxy) activity));
		}
		if(!(activity instanceof FundTradeActivity)) {
			// Only hosts other than FundTradeActivity get FundTradeHelper's entry flag 8.
			FundTradeHelper.setEntryFlag(8, activity);
        }
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Arguments must be read here, before onCreateView runs requestTradeDetail with this
			// serial number.
			appSheetSerialNo = bundle.getString("appsheetserialno");
			process = bundle.getString("process");
			processTradeSuccess = bundle.getString("process_isTradeSuccess");
		}
		// Registers this fragment for network changes; onDestroy sets the listener back to null.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
		// The base-class page name built here prefixes every tracking event this fragment sends.
		pageName = "trade_order_details_" + appSheetSerialNo;
	}

    @Override
    public void onPause() {
        // The page tag is set before the base onPause runs.
        setPageTag("p_capital_jiaoyijiluxiangqing");
        super.onPause();
    }

	@Override
	public void onDestroy() {
		// Unregisters before the base teardown so that no network callback reaches a destroyed
		// fragment.
		ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
		super.onDestroy();
	}

}
