/*
 * Fetches a remote configuration text as JSON, copies many of its fields into shared preferences,
 * caches the raw text in the app cache directory, and later serves parts of that cached text to
 * screens through listener callbacks. request sends the query and parseData handles the reply: it
 * writes the preferences first, then calls saveData, then applies the upgrade settings, which on
 * the first check also start AppInitialization. The read methods never wait for the network: they
 * parse whatever is cached, and on an empty cache they report null at once and trigger a request
 * so that a later call can succeed. The listeners and the context are static, so the values from
 * the most recent caller are the ones used.
 */
package com.evtanix.android.bank.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.util.SPConfigUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.BankInfo;
import com.evtanix.android.fundtrade.obj.LoadApkBean;
import com.evtanix.android.fundtrade.obj.UpgradeConfigure;
import com.evtanix.fund.file.IfundSPConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FileUtils;
import unnamed.RequestListener;

public class AppInitDate {
	/**
	 * Relative path only; Utils.getIfundHangqingUrl turns it into the full address when request
	 * sends it.
	 */
	private static final String APPINITDATE_URL = "/mInterface/comminfo.txt";
	
	public static final String TRADE_MESSAGE = "trade_message";
	public static final String TRADE_TEMPLATE = "trade_template";
	private static final String URL = "url"; 
	private static final String IF_SHOW = "ifshow"; 
	private static final String SHIINFO = "shinfo";
	private static final String HBXCHANGE = "hbxchange";
	private static final String GPX_CHANGE = "gpxchange";
	private static final String GPXT1 = "gpxt1";
	private static final String INCOMEINIT = "incomeinit";
	private static final String SYB_EXPLAIN = "syb_explain";
	public static final String TP1_REDEEM_AMOUNT_LIMIT = "tp1redeem_amountlimit";
    private static final String IF_COMMENT = "ifcomment";
    
	private static final String AND_PROFIT = "and_profit";

	private static final String VIRTUAL_MARK = "virtualmark";

	private static final String VIRTUAL_URL = "virtualurl";
	// 升级相关的key
	private static final String AND_UPGRADECONF = "and_upgradeconf";
	private static final String DOWNLOAD_URL = "download_url";
	private static final String IS_FORCE = "is_force";
	private static final String LATEST_VERSION = "latest_version";
	private static final String UPGRADE_INSTRUCTIONS = "upgrade_instructions";

	// 保存的目录
	private static final String APPINITDATE_FILE = "appinitdate_file";
	/**
	 * Together with APPINITDATE_FILE this gives the cache path
	 * getCacheDir()/appinitdate_file/appinitdate, which saveData writes and each read method
	 * reads.
	 */
	private static final String APPINITDATE = "appinitdate";
	/**
	 * Static and shared: each read call overwrites the stored listener, so if two screens read
	 * before parsing finishes, only the later one is notified.
	 */
	private static onRequestNewUserGuideListener mNewUserGuideListener = null;
	private static onRequestOpenAccountBankCardListener mOpenAccountBankCardListener = null;
	private static onRequestLoginAdvListener mRequestLoginAdvListener = null;
	/**
	 * Used by parseData for the preference writes and by dealWithUpgradeConfigure; request
	 * replaces it with the application context before any reply can arrive.
	 */
	private static Context mContext = null;

	/**
	 * The context stored here is replaced almost at once, because request stores
	 * context.getApplicationContext() in the same field.
	 */
	public static void init(Context context){
		mContext = context;
		request(mContext);
	}
	
	/**
	 * 读取新手入门的数据
	 * 
	 * @param context
	 * @param listener
	 */
	public static void readNewUserGuideData(Context context,
			onRequestNewUserGuideListener listener) {
		if (context == null) {
			return;
		}
		// The listener must be stored before parsing, because parseNewUserGuideData reports
		// through this field rather than through a parameter.
		mNewUserGuideListener = listener;
		File file = new File(context.getCacheDir().getAbsolutePath()
				+ File.separator + APPINITDATE_FILE + File.separator
				+ APPINITDATE);
		String content = FileUtils.readFile(file);
		// On a missing or empty cache, the caller gets null right away, and the request only
		// refreshes the file. parseData notifies no listener, so this listener is not called a
		// second time when the reply arrives.
		if (content == null || "".equals(content)) {
			if (mNewUserGuideListener != null) {
				mNewUserGuideListener.onRequestSuccess(null);
			}
			request(context);
		} else {
			parseNewUserGuideData(context, content);
		}
	}

	/**
	 * 读取登陆广告页相关信息
	 * 
	 * @param context
	 * @param listener
	 */
	public static void readLoginAdvData(Context context,
			onRequestLoginAdvListener listener) {
		if (context == null) {
			return;
		}
		mRequestLoginAdvListener = listener;
		File file = new File(context.getCacheDir().getAbsolutePath()
				+ File.separator + APPINITDATE_FILE + File.separator
				+ APPINITDATE);
		String content = FileUtils.readFile(file);
		// Same cache-first flow as readNewUserGuideData: null now, and a fresh request so that the
		// next read finds data.
		if (content == null || "".equals(content)) {
			if (mRequestLoginAdvListener != null) {
				mRequestLoginAdvListener.onRequestSuccess(null);
			}
			request(context);
		} else {
			parseLoginAdvData(context, content);
		}
	}

	/**
	 * 读取开户绑卡数据
	 * 
	 * @param context
	 * @param listener
	 */
	public static void readOpenAccountBankCardData(Context context,
			onRequestOpenAccountBankCardListener listener) {
		if (context == null) {
			return;
		}
		mOpenAccountBankCardListener = listener;
		File file = new File(context.getCacheDir().getAbsolutePath()
				+ File.separator + APPINITDATE_FILE + File.separator
				+ APPINITDATE);
		String content = FileUtils.readFile(file);
		if (content == null || "".equals(content)) {
			if (mOpenAccountBankCardListener != null) {
				mOpenAccountBankCardListener.onRequestSuccess(null);
			}
			request(context);
		} else {
			parseOpenAccountBankCardData(context, content);
		}
	}

	/**
	 * 读取加载apk界面信息
	 * 
	 * @param context
	 * @param listener
	 */
	public static void readLoadApkGuideData(Context context,
			onRequestLoadApkListener listener) {
		if (context == null) {
			return;
		}
		// 加载更新弹窗的内容在文件里
		File file = new File(context.getCacheDir().getAbsolutePath()
				+ File.separator+APPINITDATE_FILE + File.separator
				+ APPINITDATE);
		String content = FileUtils.readFile(file);
		if (TextUtils.isEmpty(content)) {
			if (listener != null) {
				listener.onRequestSuccess(null);
			}
			request(context);
		} else {
			parseApkLoadData(context,content,listener);
		}
	}

	private static void parseApkLoadData(Context context, String content,
			onRequestLoadApkListener listener) {
		try {
			JSONObject jsonData = new JSONObject(content);
			// getJSONObject throws when "and_loadapk" is absent, so a missing section reaches the
			// catch below and the listener still receives null.
			JSONObject jsonObject = jsonData.getJSONObject("and_loadapk");
			if (jsonObject == null) {
				if (listener != null) {
					listener.onRequestSuccess(null);
				}
			} else {
				LoadApkBean loadBean = new LoadApkBean();
				loadBean.setIsShow(jsonObject.optString("isshow"));
				loadBean.setUrl(jsonObject.optString("url"));
				loadBean.setTitle(jsonObject.optString("title"));
				loadBean.setContentOne(jsonObject.optString("content_one"));
				loadBean.setContentTwo(jsonObject.optString("content_two"));
				loadBean.setContentThree(jsonObject.optString("content_three"));
				// The third line moves up when the second is empty, so the text shows no gap:
				// content_two "" and content_three "X" become content_two "X" and content_three
				// "".
				if (Utils.isTextNull(loadBean.getContentTwo())) {
					loadBean.setContentTwo(loadBean.getContentThree());
					loadBean.setContentThree("");
				}
				if (listener != null) {
					listener.onRequestSuccess(loadBean);
				}
			}
		} catch (JSONException e) {
			if (listener != null) {
				listener.onRequestSuccess(null);
			}
		}

	}

	private static void request(final Context context) {
		// the answer is parsed with the application of this request (a trade screen can be the
		// first to ask, before the module's start)
		mContext = context.getApplicationContext();

		// The four notify callbacks are empty, so a failed or timed-out request only leaves the
		// cached file and the preferences as they were.
		MiddleProxy.sendRequest(new RequestListener() {
			@Override
			public void receive(String complete, Object parameter) {

				byte[] data = (byte[]) parameter;
				String content = null;
				try {
					// UTF-8 is a charset every Java platform must support, so this decoding does
					// not fail for lack of the encoding.
					content = new String(data, "utf-8");
					parseData(context, content);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void showWatingDialog() {

			}

			@Override
			public void notifyRequestTimeout(String arg0) {

			}

			@Override
			public void notifyRequestSuccess(String arg0) {

			}

			@Override
			public void notifyRequestFail(String arg0) {

			}
		}, Utils.getIfundHangqingUrl(APPINITDATE_URL));
	}
	
	
	private static void parseData(Context context, String content) {
		try {

			// The opt* reads below return "" or 0 for absent keys instead of throwing, so
			// malformed text is what ends here in the catch. In that case no preference is written
			// and the cached file keeps its previous content.
			JSONObject jsonData = new JSONObject(content);
			String mobtxt_filterfund = jsonData.optString("mobtxt_filterfund");
			String mobtext_sybname = jsonData.optString("mobtext_sybname");
			String mobtxt_session = jsonData.optString("mobtxt_session");
			String buypage = jsonData.optString("buypage");

			// These four keys are written only when non-empty, so a reply without them keeps the
			// old values. Later keys such as shinfo are written unconditionally, so a missing one
			// is stored as "".
			if (mobtxt_filterfund != null && mobtxt_filterfund.length() > 0) {
				IfundSPConfig.putString(mContext,"revenuerank_filter_plan", mobtxt_filterfund, "sp_hexin_new");
			}
			if (mobtext_sybname != null && mobtext_sybname.length() > 0) {
				IfundSPConfig.putString(mContext,"syb_name_plan", mobtext_sybname, "sp_hexin_new");
			}
			if (mobtxt_session != null && mobtxt_session.length() > 0) {
				IfundSPConfig.putString(mContext,"session_reset_time", mobtxt_session, "sp_hexin_new");
			}
            if (buypage != null && buypage.length() > 0) {
                IfundSPConfig.putString(mContext,"sp_key_login_dialog_info", buypage, "sp_hexin_new");
		    }

			// 读取登陆广告页获取的链接
			JSONObject jsonObject = jsonData.optJSONObject("and_login");
			if (jsonObject != null) {
				String imgUrlString = jsonObject.optString("img");
				String loginAccount = IfundSPConfig.getString("login_new", "login_account");
				// The login advert image is downloaded only while no login account is stored (null
				// or ""), so a user who has already logged in triggers no download.
				if (imgUrlString != null && (loginAccount == null||"".equals(loginAccount))) {
					downloadLoginAdvPic(imgUrlString);
				}
			}

			// 获取收支分析的标识
      JSONObject jsonAnalyzeObject = jsonData.optJSONObject(AND_PROFIT);
			if (jsonAnalyzeObject != null) {
				String urlString = jsonAnalyzeObject.optString(URL);
				String ifshow = jsonAnalyzeObject.optString(IF_SHOW);
				IfundSPConfig.putString(mContext,"sp_key_account_analyze_url", urlString, "sp_hexin_new");
				IfundSPConfig.putString(mContext,"sp_key_account_analyze_ifshow", ifshow, "sp_hexin_new");
			}
			// 赎回提示页内容信息
			String shinfo = jsonData.optString(SHIINFO);
			IfundSPConfig.putString(mContext,"sp_key_redemption_hint", shinfo, "sp_hexin_new");
			
			// 保存货币币种买入开关
			 String hbxChange = jsonData.optString(HBXCHANGE);
			 IfundSPConfig.putString(mContext,"sp_key_shouyibao_buy_switch",hbxChange, "sp_hexin_new");
			
			// 保存钱保基金转换开关
			 String gpxChange = jsonData.optString(GPX_CHANGE);
			 IfundSPConfig.putString(mContext,"sp_key_money_to_fund_switch",gpxChange, "sp_hexin_new");
			 
			// 保存虚拟预赎回标识
			String virtualMark = jsonData.optString(VIRTUAL_MARK);
			String virturlUrl = jsonData.optString(VIRTUAL_URL);
			IfundSPConfig.putString(mContext,"sp_key_virtual_switch", virtualMark, "sp_hexin_new");
			IfundSPConfig.putString(mContext,"sp_key_virtual_url", virturlUrl, "sp_hexin_new");

			//是否支持买入后是否评价
			String ifComment = jsonData.optString(IF_COMMENT);
			IfundSPConfig.putValue("sp_key_if_comment", ifComment, "sp_hexin_new");

			// save if support quick redemption
            int tempSupport = jsonData.optInt(GPXT1);
            IfundSPConfig.putValue("sp_key_is_support_quick_redemption", tempSupport, "sp_hexin_new");

			int showpage = jsonData.optInt(INCOMEINIT);
			IfundSPConfig.putValue("sp_key_old_trade_or_new", showpage, "sp_hexin_new");

			String sybExplain = jsonData.optString(SYB_EXPLAIN);
			IfundSPConfig.putValue("sp_key_syb_explain", sybExplain, "sp_hexin_new");

			String rdemptionLimit = jsonData.optString(TP1_REDEEM_AMOUNT_LIMIT);
			IfundSPConfig.putValue("sp_key_rdemption_limit", rdemptionLimit, "sp_hexin_new");

			// 保存风险提示
			JSONObject risk = jsonData.optJSONObject("risk_tips");
			if (risk != null) {

				String strAssessed = risk.optString("assessed");
				// Either branch stores a string, so after this step "assessed" holds the server
				// text or "", never an earlier value.
				if (!Utils.isTextNull(strAssessed)) {
					IfundSPConfig.putValue("assessed", strAssessed, "sp_hexin_new");
				} else {
					IfundSPConfig.putValue("assessed", "", "sp_hexin_new");
				}

				String strNotAssessed = risk.optString("notassessed");
				if (!Utils.isTextNull(strNotAssessed)) {
					IfundSPConfig.putValue("notassessed", strNotAssessed, "sp_hexin_new");
				} else {
					IfundSPConfig.putValue("notassessed", "", "sp_hexin_new");
				}

				SPConfigUtil.saveValueToSPHexin("baoshou",risk.optString("baoshou"));

				SPConfigUtil.saveValueToSPHexin("notassessed_new",risk.optString("notassessed_new"));

				SPConfigUtil.saveValueToSPHexin("overrisk",risk.optString("overrisk"));

			}

			// This key is stored in the "login_new" file, while the other keys here go to
			// "sp_hexin_new".
			IfundSPConfig.putValue("keeplogin", jsonData.optInt("keeplogin"), "login_new");

			IfundSPConfig.putValue("sp_key_trade_template", jsonData.optString(TRADE_TEMPLATE), "sp_hexin_new");
			IfundSPConfig.putValue("sp_key_trade_message", jsonData.optString(TRADE_MESSAGE), "sp_hexin_new");

			// 保存配置信息到本地文件
			saveData(context, content);

			dealWithUpgradeConfigure(jsonData);
			IfundSPConfig.putValue("riskchoice", jsonData.optString("riskchoice"), "sp_hexin_new");
			IfundSPConfig.putValue("addressswitch", jsonData.optString("addressswitch"), "sp_hexin_new");
			IfundSPConfig.putValue("baoshou_switch", jsonData.optString("baoshou_switch"), "sp_hexin_new");
			SPConfigUtil.saveValueToSPHexin("superCurrency_delay",jsonData.optString("superCurrency_delay"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 处理升级配置的信息
	private static void dealWithUpgradeConfigure(final JSONObject jsonData) {
		try {
			// getJSONObject throws when "and_upgradeconf" is missing, and getString throws for any
			// missing field. Fields set before the failing one stay set, the later ones keep their
			// old values, and the first-check step below still runs because it lies outside the
			// try.
			JSONObject upgradeObject = jsonData.getJSONObject(AND_UPGRADECONF);
			if (upgradeObject != null) {
				UpgradeConfigure.setDownload_url(upgradeObject
						.getString(DOWNLOAD_URL));
				UpgradeConfigure.setIs_force(upgradeObject.getString(IS_FORCE));
				UpgradeConfigure.setLatest_version(upgradeObject
						.getString(LATEST_VERSION));
				UpgradeConfigure.setUpgrade_instructions(upgradeObject
						.getString(UPGRADE_INSTRUCTIONS));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 首次检查更新时，在这里进行初始化
		if (UpgradeConfigure.isFirstCheckUpdate()) {
			UpgradeConfigure.setIsFirstCheckUpdate(false);
			new AppInitialization(mContext);
		}

	}

	/**
	 * 下载登陆界面的图片
	 * 
	 * @param url
	 */
	private static void downloadLoginAdvPic(String url) {
		// Anything not beginning with "http" is ignored, so both http and https addresses pass,
		// while relative or empty values are dropped.
		if (url == null || !url.startsWith("http")) {
			return;
		}
		AsyncImageLoader.downloadImage("login_adv", url, null);
	}

	/**
	 * 解析新用户引导页信息，设置给它
	 * @param context
	 * @param content
	 */
	private static void parseNewUserGuideData(Context context, String content) {
		try {
			JSONObject jsonData = new JSONObject(content);
			// 设置新手入门的标题内容
			JSONObject jsonObject = jsonData.getJSONObject("mobtxt_newbieguide");

			if (jsonObject == null) {
				if (mNewUserGuideListener != null) {
					mNewUserGuideListener.onRequestSuccess(null);
				}
			} else {
				NewUserGuideBean guideBean = new NewUserGuideBean();
				guideBean.setTitle(jsonObject.optString("title"));
				guideBean.setContent(jsonObject.optString("content"));
				guideBean.setJumpurl(jsonObject.optString("jumpurl"));
				guideBean.setType(jsonObject.optString("type"));
				if (mNewUserGuideListener != null) {
					mNewUserGuideListener.onRequestSuccess(guideBean);
				}
			}
		} catch (JSONException e) {
			if (mNewUserGuideListener != null) {
				mNewUserGuideListener.onRequestSuccess(null);
			}
		}
	}

	/**
	 * 解析开户绑卡的信息
	 * 
	 * @param context
	 * @param content
	 */
	private static void parseOpenAccountBankCardData(Context context,
			String content) {
		try {
			JSONObject jsonData = new JSONObject(content);
			JSONArray jsonArray = jsonData
					.getJSONArray("mobtxt_bankinfo_5.10.01");

			// An empty array yields null, not an empty list. If every entry is skipped below, the
			// listener instead gets an empty, non-null list.
			if (jsonArray == null || jsonArray.length() == 0) {
				if (mOpenAccountBankCardListener != null) {
					mOpenAccountBankCardListener.onRequestSuccess(null);
				}
			} else {
				List<BankInfo> bankInfoList = new ArrayList<BankInfo>();
				for (int i = 0; i < jsonArray.length(); i++) {
					BankInfo info = new BankInfo();
					JSONObject jsonBank = jsonArray.getJSONObject(i);
					info.setBankCode(jsonBank.optString("bank_code"));
					info.setClassName(jsonBank.optString("class_name"));
					info.setCapitalMethod(jsonBank.optString("capital_method"));
					info.setBankPre(jsonBank.optString("bank_pre"));
					info.setBankName(jsonBank.optString("bank_name"));
					info.setAbleQuick(jsonBank.optString("able_quick"));
					info.setVersion(jsonBank.optString("version"));
					info.setMob_up(jsonBank.optString("mob_up"));
					info.setSingle_limit(jsonBank.optString("single_limit"));
					info.setDay_limit(jsonBank.optString("day_limit"));
					info.setTel(jsonBank.optString("tel"));
					info.setOpenaccount_needs(jsonBank
							.optString("openaccount_needs"));
					// Example: three entries with capital_method "1", "0" and "2" give a list of
					// two banks, in the array's order.
					if("0".equals(info.getCapitalMethod())){//如果存管通方式是不支持，则不将该银行加入列表，即不支持该银行存管通。
					    continue;
					}
					bankInfoList.add(info);
				}
				if (mOpenAccountBankCardListener != null) {
					mOpenAccountBankCardListener
							.onRequestSuccess(bankInfoList);
				}
			}
		} catch (JSONException e) {
			if (mOpenAccountBankCardListener != null) {
				mOpenAccountBankCardListener.onRequestSuccess(null);
			}
		}
	}

	/**
	 * 解析登陆广告页信息
	 * @param context
	 * @param content
	 */
	private static void parseLoginAdvData(Context context, String content) {
		try {
			JSONObject jsonData = new JSONObject(content);
			// optJSONObject returns null for a missing "and_login", so here the null callback
			// comes from the branch below rather than from the catch.
			JSONObject jsonObject = jsonData.optJSONObject("and_login");
			if (jsonObject == null) {
				if (mRequestLoginAdvListener != null) {
					mRequestLoginAdvListener.onRequestSuccess(null);
				}
			} else {
				LoginAdvBean loginAdvBean = new LoginAdvBean();
				loginAdvBean.setImgUrl(jsonObject.optString("img"));
				loginAdvBean.setUrl(jsonObject.optString("url"));
				loginAdvBean.setTitle(jsonObject.optString("title"));
				if (mRequestLoginAdvListener != null) {
					mRequestLoginAdvListener.onRequestSuccess(loginAdvBean);
				}
			}
		} catch (JSONException e) {
			if (mRequestLoginAdvListener != null) {
				mRequestLoginAdvListener.onRequestSuccess(null);
			}
		}
	}

	/**
	 * 保存文本的数据
	 * 
	 * @param context
	 * @param content
	 */
	public static void saveData(Context context, String content) {
		// A null context is ignored, and no file is written.
		if (context == null) {
			return;
		}
		File dir = new File(context.getCacheDir().getAbsolutePath()
				+ File.separator + APPINITDATE_FILE);
		File file = new File(dir.getAbsolutePath() + File.separator
				+ APPINITDATE);
		FileUtils.writeFile(file, content);
	}

	/**
	 * 新手入门page的数据
	 * 
	 */
	public static class NewUserGuideBean {
		/**
		 * 新手入门的标题
		 */
		private String title;
		/**
		 * 内容
		 */
		private String content;
		/**
		 * 类型
		 */
		private String type;

		@Override
		public String toString() {
			return "NewUserGuideBean [title=" + title + ", type=" + type
					+ ", content=" + content + ", jumpurl=" + jumpurl + "]";
		}

		/**
		 * 跳转链接
		 */
		private String jumpurl;

		/**
		 * Sets the content内容.
		 *
		 * @param content
		 *            the new content 要设置的内容内容
		 */
		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * Sets the jumpurl跳转链接.
		 * 
		 * @param jumpurl
		 *            the new jumpurl 要设置的跳转链接跳转链接
		 */
		public void setJumpurl(String jumpurl) {
			this.jumpurl = jumpurl;
		}

		/**
		 * Gets the content内容.
		 * 
		 * @return the content 内容内容
		 */
		public String getContent() {
			return content;
		}

		/**
		 * Gets the jumpurl跳转链接.
		 * 
		 * @return the jumpurl 跳转链接跳转链接
		 */
		public String getJumpurl() {
			return jumpurl;
		}

		/**
		 * Gets the title.
		 * 
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * Sets the title.
		 * 
		 * @param title
		 *            the new title
		 */
		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Gets the type.
		 *
		 * @return the type
		 */
		public String getType() {
			return type;
		}

		/**
		 * Sets the type.
		 *
		 * @param type
		 *            the new type
		 */
		public void setType(String type) {
			this.type = type;
		}
	}

	/**
	 * Every callback below is named onRequestSuccess, yet each receives null when the cache is
	 * empty, the section is missing or the JSON is malformed, so implementations must handle null.
	 */
	public static interface onRequestNewUserGuideListener {
		/**
		 * 新手入门数据回调
		 * 
		 * @param obj
		 */
		public void onRequestSuccess(NewUserGuideBean obj);
	}

	public static interface onRequestOpenAccountBankCardListener {
		/**
		 * 开户绑卡数据回调
		 * 
		 * @param list
		 */
		public void onRequestSuccess(List<BankInfo> list);
	}

	public static interface onRequestLoadApkListener {
		/**
		 * 加载apk界面数据回调
		 * 
		 * @param obj
		 */
		public void onRequestSuccess(LoadApkBean obj);
	}

	public static interface onRequestLoginAdvListener {
		/**
		 * 登陆广告页请求回调
		 * 
		 * @param obj
		 */
		public void onRequestSuccess(LoginAdvBean obj);
	}

}
