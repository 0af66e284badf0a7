/*
 * Asks a server whether a feedback entry should be shown and keeps the answer in a process-wide
 * static flag. requstFeedBack queries only while the "feedback" preference in
 * "version_code_sp_name_new" is true. getFeedback builds a URL carrying app and device parameters
 * and sends it through MiddleProxy. Its receive callback parses return_code, stores the flag and
 * notifies the instance listener. hideFeedBack writes false to that preference, so later
 * requstFeedBack calls skip the query.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.Logger;
import com.evtanix.android.bank.util.TokenUtil;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestListener;

/**
 * 意见反馈管理
 * 
 * 
 */
public class FeedBackRequest {

	/**
	 * Per instance and read when the reply arrives, so it must be set before that reply to receive
	 * the result.
	 */
	private OnFeedBackListener listener = null;

	/**
	 * 新版本是否存在反馈 ，true：反馈为显示状态，false：反馈为关闭状态
	 */
	private static boolean isExistFeedBack = false;

	public void requstFeedBack(Context context) {
		if (context != null) {
			if (isNeedGetFeedBack(context)) {
				getFeedback(context);
			}

		}
	}

	/**
	 * Writes the preference only when the flag is currently true, and returns true in every case.
	 */
	public static boolean hideFeedBack(Context context) {
		if (isExistFeedBack) {
			IfundSPConfig.saveValue(context, "feedback", Boolean.valueOf(false), "version_code_sp_name_new");
			isExistFeedBack = false;
		}

		return true;
	}

	public static boolean isExistFeedBack() {
		return isExistFeedBack;
	}

	public void setOnFeedBackListener(OnFeedBackListener l) {
		listener = l;
	}

	/**
	 * 是否存在更新版本
	 */
	public static boolean isExistUpdate(Context context) {
		// The context is not used; the value is looked up by store name and key.
		return IfundSPConfig.getBooleanValue("version_code_sp_name_new", "has_update_version");
	}

	/**
	 * 是否需要请求意见反馈
	 */
	private boolean isNeedGetFeedBack(Context context) {
		boolean isNeed = IfundSPConfig.getBooleanValue("version_code_sp_name_new", "feedback");
		return isNeed;
	}

	/**
	 * 获取意见反馈状态
	 */
	private void getFeedback(Context context) {
		String url = getFeedBackUrl(context);

		MiddleProxy.sendRequest(new RequestListener() {

			@Override
			public void showWatingDialog() {
			}

			@Override
			public void receive(String name, Object obj) {
				// The payload is cast to byte[] and decoded with the platform default charset.
				byte[] result = (byte[]) obj;
				String json = new String(result);
				// 解析新版本意见反馈返回json
				isExistFeedBack = parseFeedBackJson(json);
				if (listener != null) {
					listener.doWithFeedBack(isExistFeedBack);
				}
			}

			@Override
			public void notifyRequestTimeout(String arg0) {

			}

			@Override
			public void notifyRequestSuccess(String arg0) {

			}

			// Timeouts and failures leave the flag unchanged and do not call the listener.
			@Override
			public void notifyRequestFail(String arg0) {

			}

		}, url);
	}

	/**
	 * 拼装意见反馈查询地址，附带 platform,appver,sdkn,type,deviceid 参数
	 */
	private String getFeedBackUrl(Context context) {
		// Logger.isInnerDevelop picks the test host or the production host. Both URLs already
		// carry "?for=fund", so each parameter is appended with "&".
		String headr = Logger.isInnerDevelop() ? "https://testm.fundapp.example/htdocs/eq/interface/hasSuggestBacked.php?for=fund" : "https://eq.fundapp.example/interface/hasSuggestBacked.php?for=fund";
		StringBuilder builder = new StringBuilder(headr);
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			builder.append("&platform=").append("gphone");
			builder.append("&appver=").append(pi.versionName);
			builder.append("&sdkn=").append(android.os.Build.VERSION.SDK_INT);
			String type = "";
			try {
				// The model name is URL-encoded because it may contain spaces; if encoding fails,
				// type stays "".
				type = URLEncoder.encode(Build.MODEL, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			builder.append("&type=").append(type);
			builder.append("&deviceid=").append(TokenUtil.getToken(context)[0]);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * 解析服务器返回json
	 * 
	 * @return true 新版本意见反馈页面有显示，false，没有显示 默认没有显示
	 */
	private boolean parseFeedBackJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			String state = object.getString("return_code");
			// Only a return_code of exactly "0" means shown. A missing key or invalid JSON yields
			// false.
			if ("0".equals(state)) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public interface OnFeedBackListener {
		/**
		 * 显示新版本反馈下结果
		 * 
		 * @param isExistFeedback
		 *            true 新版本意见反馈页面有显示，false，没有显示 默认没有显示
		 */
		void doWithFeedBack(boolean isExistFeedback);
	}
}
