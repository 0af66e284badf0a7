/*
 * A LinearLayout that takes an inflated WebView, a progress bar and a tap-to-retry error view,
 * sets the WebView up once inflation finishes, and loads URLs on the main thread with a per-load
 * "jsinterface" object. While a page loads, any resource URL that contains one of the client
 * counting paths is parsed from its last "^" segment into key/value pairs and reported to the
 * analytics helpers instead of reaching the default handler. Page-finished handling updates the
 * current URL, notifies the JS bridge once per navigation, and uses the shared isLoadUrlError flag
 * to choose between the page and the error view. It also passes the title, and a colour taken from
 * the URL's file name, to a TitleCallback. A static block copies a name-to-class-name map into
 * JsInterfaceRegistry when the class loads.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.JavaScripInterface;
import com.evtanix.android.bank.ifund.activity.BrowserActivity;
import com.evtanix.android.bank.util.IfundHttpAdapter;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.webjs.InputJavaScriptInterface;
import com.evtanix.android.fundtrade.obj.AnalysisDataInfo;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.DateFormatUtil;
import unnamed.DynamicLoadHelper;
import unnamed.JsInterfaceRegistry;

/**
 * 浏览器(已适配插件式化)。
 *
 */
public class Browser extends LinearLayout {

	/**
	 * 统计。
	 */
	public static final int CLIENT_REQUEST_STATISTICS = 2;
	/**
	 * 事件Id。
	 */
	public static final String ACTION_ID_COUNT = "client.html?action=idcount";
	/**
	 * 页面Id。
	 */
	public static final String ACTION_PAGE_COUNT = "client.html?action=pagecount";
	/**
	 * 事件key。
	 */
	private static final String CODE = "code";
	/**
	 * 等号。
	 */
	public static final String EQUALS_SIGN = "=";
	/**
	 * 上方搜索。
	 */
	public static final String SEARCH_LEFT = "javascript:getSearchCode('";
	/**
	 * 右方内容。
	 */
	public static final String CONTENT_RIGHT = "')";
	/**
	 * 统计。
	 */
	public static final String STRING_AND = "&";
	/**
	 * 向前。
	 */
	public static final String ANGLE_BRACKETS = "^";
	/**
	 * log前缀。
	 */
	public static final String LOGMAP = "logmap.";
	/**
	 * 开放时间。
	 */
	public static final String KEY_OPEN_TIME = "opentime";
	/**
	 * id。
	 */
	public static final String KEY_TARG_ID = "targid";
	/**
	 * 页面action类型。
	 */
	public static final String KEY_ACTION_TYPE = "action_type";
	/**
	 * 页面action名字。
	 */
	public static final String KEY_ACTION_NAME = "action_name";
	/**
	 * 跳转目标页面。
	 */
	public static final String KEY_TO_PAGE = "to_page";

	/**
	 * 从哪来。
	 */
	public static final String KEY_FROM_ACTION = "from_action";

	/**
	 * Key looked for inside postEvent's parameter pieces; it is matched with contains, so any
	 * piece whose text includes it counts.
	 */
	private static final String EVENT_IDENTIFIER = "event_identifier";

	/**
	 * 警告色（红色）。
	 */
	private static final String COLOR_IFUND_RED = "#fe5d4e";

	/**
	 * 白色。
	 */
	public static final String COLOR_IFUND_WHITE = "#fffffe";

	/**
	 * 纯白色。
	 */
	private static final String COLOR_WHITE = "#FFFFFF";

	/**
	 * 颜色开头的#号。
	 */
	private static final String COLOR_FIRST_FLAG = "#";
	/**
	 * wlan调用js开头标签。
	 */
	private static final String WLAN_CONTENT_LEFT = "javascript:webwlenInfo('";

	/**
	 * 网址过滤后缀。
	 */
	private static final String URL_FILTER = "data:text/html,chromewebdata";
	/**
	 * 转义的$符。
	 */
	private static final String DOLLAR_CHAR_ESCAPE = "\\$";

	/**
	 * $符。
	 */
	public static final String DOLLAR_CHAR = "$";

	/**
	 * audio播放js。
	 */
	private static final String AUDIO_JS = "javascript: var v=document.getElementsByTagName('audio')[0]; v.play(); ";

	/**
	 * 上下文。
	 */
	private Context mContext;

	/**
	 * 创建接口的映射。
	 */
	public static final Map<String, String> interfaceNames = new HashMap<String, String>();

	static {
		// Each key is a JavaScript-side interface name and each value a class name held as a
		// string; nothing is created here, the pairs are only recorded.
		interfaceNames.put("BrowserExitImmediately", "com.evtanix.android.bank.webjs.BrowserExitImmediately");
		interfaceNames.put("WebShare", "com.evtanix.android.bank.webjs.WebShare");
		interfaceNames.put("showSearchPage", "com.evtanix.android.bank.webjs.ShowSearchPage");
		interfaceNames.put("NetWorkJudjement", "com.evtanix.android.bank.webjs.NetWorkJudjement");
		interfaceNames.put("policyPurchase", "com.evtanix.android.bank.webjs.GotoStrategyBuy");
		interfaceNames.put("openPDF", "com.evtanix.android.bank.webjs.OpenPDF");
		interfaceNames.put("KeyValueTransmit", "com.evtanix.android.bank.webjs.KeyValueTransmit");
		interfaceNames.put("loginOfPrivatePlacement", "com.evtanix.android.bank.webjs.PrivatePlacementToLogin");
		interfaceNames.put("finshRegisterOfPrivatePlacement", "com.evtanix.android.bank.webjs.FinshRegisterOfPrivatePlacement");
		interfaceNames.put("webGoBack", "com.evtanix.android.bank.webjs.WebGoBack");
		interfaceNames.put("sendPost", "com.evtanix.android.bank.webjs.SendPost");
		interfaceNames.put("sendComment", "com.evtanix.android.bank.webjs.SendComment");
		interfaceNames.put("gotoDownloadPage", "com.evtanix.android.bank.webjs.GotoDownloadPage");
		interfaceNames.put("goToFMDetailPage", "com.evtanix.android.bank.webjs.OpenPlayer");
		interfaceNames.put("goToFMCommentListPage", "com.evtanix.android.bank.webjs.GoToFMCommentListPage");
		interfaceNames.put("openAlbum", "com.evtanix.android.bank.webjs.OpenAlbumJsInterface");
		interfaceNames.put("goToFixedIncomePage", "com.evtanix.android.bank.webjs.GoToFixedIncomePage");
		interfaceNames.put("modifyBrowserTitle", "com.evtanix.android.bank.webjs.ModifyBrowserTitle");
		interfaceNames.put("goToEQHexinLoginIfNeed", "com.evtanix.android.bank.webjs.GoToEQHexinLoginIfNeed");
		interfaceNames.put("input", "com.evtanix.android.bank.webjs.InputJavaScriptInterface");
		interfaceNames.put("startSpeech", "com.evtanix.android.bank.webjs.StartSpeech");
		interfaceNames.put("stopSpeech", "com.evtanix.android.bank.webjs.StopSpeech");
		interfaceNames.put("selecteRightButton", "com.evtanix.android.bank.webjs.SelectRightButton");
		interfaceNames.put("addBankCard", "com.evtanix.android.bank.webjs.AddBankCard");
		interfaceNames.put("canOpenApp", "com.evtanix.android.bank.webjs.CanOpenApp");

		// Every pair is copied into JsInterfaceRegistry.mJavaScriptInterfaces; HashMap iteration
		// order is unspecified, so the copy order is arbitrary.
		for (Map.Entry<String, String> entry: interfaceNames.entrySet()) {

			String jsInterfaceName = entry.getKey();
			String jsInterfacePackageName = entry.getValue();

			JsInterfaceRegistry.mJavaScriptInterfaces.put(jsInterfaceName, jsInterfacePackageName);

		}
	}

	/**
	 * 浏览器。 
	 * @param context context
	 */
	public Browser(Context context) {
		super(context);
		// The same object that getContext() returns; showSetting and the analytics calls read it
		// through this field.
		this.mContext = context;
	}

	/**
	 * 浏览器。
	 * @param context context
	 * @param attrs attrs
	 */
	public Browser(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init looks child views up by id, so it can only run after inflation; every method that
		// touches mWebView depends on it having run.
		init();
	}

	private ProgressBar mProgressBar;
	private View mNetworkInavailable;
	private TextView mNetworkErrorTv;
	/**
	 * Holds the event key of an old-style page count that is still open; postEventUrlPageStart
	 * sets it and postEventUrlPageEnd clears it.
	 */
	private String eventPageId = null;
	/**
	 * Read only by the retry click handler; while it is true, taps on the error view do nothing.
	 */
	private boolean isStartAnimation = false; //是否正在执行动画
	private WebView mWebView;
	/**
	 * Set to the unconverted URL in addJSUserJava and to each finished page URL except the
	 * filtered one.
	 */
	private String mCurrentUrl;
	/**
	 * 表示是否已经做了页面加载出错处理。
	 */
	private boolean isLoadUrlError = false;

	/**
	 * 页面停止刷新接口对象。
	 */
	private StopRefreshCallback mStopRefreshListener = null;

	/**
	 * 标题栏设置的接口对象。
	 */
	private TitleCallback mTitleCallbackListener = null;

	/**
	 * input回调。
	 */
	private FileChooserCallback mInputTagCallBackListener = null;

	/**
	 * 是否注册了js桥。
	 */
	public boolean mHasRegisterJSBridge = false;

	/**
	 * 页面计数统计数据对象。
	 */
	private AnalysisDataInfo mPageCountAnalysisInfo;

	/**
	 * 页面名字。
	 */
	private String mPageName;

	/**
	 * User Agent String。
	 */
	private String mUserAgent = "";

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		mProgressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
		mNetworkInavailable = findViewById(R.id.network_inavailable);
		mNetworkErrorTv = (TextView) findViewById(R.id.browse_error_text);
		// The text is parsed as HTML so that the retry part is drawn in its own colour.
		mNetworkErrorTv.setText(Html.fromHtml("加载失败 <font color='" + "#5ab3ff" + "'>点击重试</font>"));

		mWebView = (WebView) findViewById(R.id.browse);
		// WebView存储账号和密码时是加密的,不过依然不安全,此接口将在以后的版本中被弃用
		mWebView.getSettings().setSavePassword(false);
		Utils.removeRiskyJsFromWebView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes of application cache.
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String cacheDirPath = getContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		// 为了使用的web页面的User-Agent有所区分，在User-Agent后面添加自定义的标示
		mUserAgent = mWebView.getSettings().getUserAgentString() + Utils.getIfundUA(mWebView);
		mWebView.getSettings().setUserAgentString(mUserAgent);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				// analysisClientCount runs for every resource and posts events as a side effect;
				// only URLs it recognises (return value 2) are kept from the default handler.
				if (analysisClientCount(url) != CLIENT_REQUEST_STATISTICS) {
					super.onLoadResource(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The "data:text/html,chromewebdata" page is not recorded, so getCurrentUrl keeps
				// returning the last real page.
				if (!isUrlShouldFilter(url)) {
					mCurrentUrl = url;
				}
				// 确保同一次页面跳转中 , 只一次注册 测试HTML5使用 ,JS文件必须在页面加载完成才能注入，否则无效
				if (!mHasRegisterJSBridge) {
					// onPageStarted resets the flag, so the bridge hears about each navigation
					// only once even if onPageFinished fires several times.
					mHasRegisterJSBridge = true;
					WebviewJavaScriptBridge.getInstance().onWebviewPageLoadFinish();
				}

				// onReceivedError中设置了
				// webView为GONE的情况下
				// 页面加载完毕，开始显示
				if (!isLoadUrlError) {
					// After an error the WebView stays hidden and the error view stays up, even
					// though the page reports that it finished.
					mWebView.setVisibility(View.VISIBLE);
					mNetworkInavailable.setVisibility(View.GONE);
				}

				if (mStopRefreshListener != null) {
					mStopRefreshListener.onStopRefresh();
				}
				//加载出错时，静默退出，标题使用默认文字
				if (!isLoadUrlError && mTitleCallbackListener != null && checkTitleAvailable(view.getTitle())) {
					mTitleCallbackListener.setTitle(view.getTitle());
					setTitleBarBgColors(url);
				}

				// Runs after every finished page and tries to play the first audio element in the
				// document.
				mWebView.loadUrl(AUDIO_JS);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				//页面开始加载，释放js桥引用
				mHasRegisterJSBridge = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The flag stays true until shouldOverrideUrlLoading, addJSUserJava, reload or a
				// retry tap clears it; until then onPageFinished keeps the page hidden and skips
				// the title.
				isLoadUrlError = true;
				mWebView.setVisibility(View.GONE);
				mNetworkInavailable.setVisibility(View.VISIBLE);
			}

			@SuppressLint("NewApi")
			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				// Every certificate error cancels that load without asking the user.
				sslErrorHandler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs that JumpProtocolUtil handles never reach the WebView; in that case the
				// page count stays open and the error flag is left as it is.
				if (JumpProtocolUtil.protocolUrl(url, getContext())) {
					return true;
				} else {
					//当页面开始跳转时(除协议跳转URL外)，清除之前页面的事件计数
					postEventUrlPageEnd();
					// A real navigation starts clean, so the new page can be shown when it
					// finishes.
					isLoadUrlError = false;
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// The dialog is shown only for an Activity context that is not finishing;
				// otherwise the message is dropped.
				if (getContext() instanceof Activity) {
					Activity activity = (Activity) getContext();
					if (!activity.isFinishing()) {
						showJSDialog(message);
					}
				}
				//这里需要调用cancel方法，忽略具体的弹窗提示，否则会出现webView卡死现象而无响应
				result.cancel();
				// Returning true tells the WebView the alert is handled, so its own dialog is not
				// shown.
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar hides from 50 percent on. Example: 30 shows it at 30, 50 hides it, and a
				// later 20 for a new page shows it again.
				if (newProgress >= 50) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
			}
		});
		mNetworkInavailable.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isStartAnimation) {
					// reload also clears isLoadUrlError, so the next line repeats that reset.
					reload();
					isLoadUrlError = false;
				}
			}
		});
		// 关联到jsbridage,添加javascript接口
		WebviewJavaScriptBridge.getInstance().addJavascriptInterface(mWebView);
	}

	/**
	 * 检查页面的Title的可用性。
	 * @param title title
	 * @return boolean
	 */
	private boolean checkTitleAvailable(String title) {
		return !Utils.isEmpty(title) && (title.indexOf("http") != 0);
	}

	/**
	 * 设置标题栏颜色。
	 * @param url url
	 */
	public void setTitleBarBgColors(String url) {
		// An empty colour becomes COLOR_IFUND_WHITE with false. Exact "#FFFFFF" also gives false,
		// and every other parsed colour gives true. dealWithUrlColor upper-cases its result, so a
		// URL tag of "ffffff" matches "#FFFFFF".
		if (mTitleCallbackListener != null) {
			String color = dealWithUrlColor(url);
			boolean showLightStatusBar = false;

			if (TextUtils.isEmpty(color)) {
				color = COLOR_IFUND_WHITE;
			} else if ( !COLOR_WHITE.equals(color)) {
				showLightStatusBar = true;
			}
			mTitleCallbackListener.setTitleBarColor(color);
			mTitleCallbackListener.setTextIconColor(showLightStatusBar);
		}
	}

	/**
	 * 处理链接的颜色设置。
	 * @param url url
	 * @return String
	 */
	public String dealWithUrlColor(String url) {
		int startIndex = url.lastIndexOf("/") + 1;
		int endIndex = url.lastIndexOf(".");
		if (endIndex <= startIndex)
		{
			return "";
		}

		String needShowColor;
		String tag = url.substring(startIndex, endIndex);
		// A file name with no "$" has no colour part.
		if (!tag.contains(DOLLAR_CHAR))
		{
			return "";
		}

		// The colour is parsed only while a title listener is set; otherwise the result is always
		// "".
		if (mTitleCallbackListener != null)
		{
			// The escaped form is needed because split takes a regular expression, in which a bare
			// "$" means end of input. Trailing empty strings are dropped, so "index$" gives one
			// part and "a$b$c" three, and both return "".
			String[] contents = tag.split(DOLLAR_CHAR_ESCAPE);
			if (contents.length != 2)
			{
				return "";
			}

			needShowColor = getTitleColorValue(contents[1]);
			if (TextUtils.isEmpty(needShowColor))
			{
				return "";
			}
			return needShowColor;
		}
		return "";
	}

	@NonNull
	private String getTitleColorValue(String s) {

		String needShowColor = "";
		// Six characters must all be hex and are used as RGB. Nine characters are read as a
		// three-digit decimal opacity percent followed by six hex digits.
		if (s.length() == 6)
		{
			if (Utils.isHexadecimal(s))
			{
				needShowColor = s;
			}
		}
		else if (s.length() == 9)
		{
			String alpha = s.substring(0, 3);
			String color = s.substring(3);
			if (Utils.isDigital(alpha) && Utils.isHexadecimal(color))
			{
				// Example: "050ff0000" gives alpha "050" and colour "ff0000"; getAlpha(50) returns
				// "7f", so the result is "#7FFF0000".
				needShowColor = getAlpha(alpha) + color;
			}
		}

		if (!TextUtils.isEmpty(needShowColor))
		{
			// Any non-empty result gets a "#" prefix and upper-case digits; an empty one stays
			// empty.
			needShowColor = COLOR_FIRST_FLAG + needShowColor.toUpperCase();
		}

		return needShowColor;
	}

	@NonNull
	private String getAlpha(String alphaS) {
		// Percent is turned into 0–255: 50 gives (0.5 * 255) = 127.5, truncated to 127, which is
		// "7f". Any value of 100 or more, up to "999", is clamped to 100 and gives "ff", and "000"
		// gives "00".
		final int MAX_ALPHA = 255, MAX_PERCENT = 100;
		int alpha = Integer.parseInt(alphaS);
		if (alpha >= 100)
		{
			alpha = MAX_PERCENT;
		}
		alpha = (int) (((float) alpha / MAX_PERCENT) * MAX_ALPHA);
		return String.format("%02x", alpha);
	}

	/**
	 * 重置网页: 清空上次加载页面信息.
	 */
	public void reload() {

		// The user agent is cleared and set back to the stored value before the current URL is
		// reloaded.
		mWebView.getSettings().setUserAgentString("");
		mWebView.getSettings().setUserAgentString(mUserAgent);

		mWebView.reload();
		isLoadUrlError = false;
	}

	/**
	 * 加载URL.
	 * @param groupId groupId
	 * @param url url
	 */
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public void loadUrl(final String groupId, final String url) {
		// WebView calls must happen on the main thread, so calls from other threads are posted to
		// the WebView's queue. In that case mCurrentUrl keeps its old value until the posted task
		// runs.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			addJSUserJava(groupId, url);
		} else {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					addJSUserJava(groupId, url);
				}
			});
		}
	}

	/**
	 * 添加js。
	 * @param groupId groupId
	 * @param url url
	 */
	private void addJSUserJava(String groupId, String url) {
		// Only for an Activity context, a new JavaScripInterface carrying groupId and url is
		// registered as "jsinterface" on each load; onDetachedFromWindow removes it.
		if(getContext() instanceof Activity){
			mWebView.addJavascriptInterface(new JavaScripInterface(getContext(), (Activity)getContext(), groupId, url), "jsinterface");
		}

				isLoadUrlError = false;
				// The WebView loads the URL after IfundHttpAdapter.conversionHttp, while
				// mCurrentUrl records the URL as it was given.
				mWebView.loadUrl(IfundHttpAdapter.conversionHttp(url));
				mCurrentUrl = url;

	}

	/**
	 * 判断当前URL是否需要被过滤。
	 *
	 * @param url 需要被校验的URL.
	 * @return 如果需要过滤返回true，否则返回false.
	 */
	private boolean isUrlShouldFilter(String url) {
		// Only an exact match is filtered; TextUtils.equals also accepts null on both sides.
		return TextUtils.equals(url, URL_FILTER);
	}

	/**
	 * 加载URL.
	 * @param url url
	 */
	public void loadUrl(String url) {
		// Loads with a null groupId.
		loadUrl(null, url);
	}

	/**
	 * 获取当前URL.
	 * @return String
	 */
	public String getCurrentUrl() {
		return mCurrentUrl;
	}


	/**
	 * 发送网络状况给网页.
	 * @param jSONObject jSONObject
	 */
	public void sendNetworkStatusToWeb(JSONObject jSONObject) {
		// Example: {"a":1} becomes javascript:webwlenInfo('{"a":1}'), so the JSON text is passed
		// as a quoted string argument.
		mWebView.loadUrl(WLAN_CONTENT_LEFT + jSONObject.toString() + CONTENT_RIGHT);
	}

    /**
     * 显示头部旁边的菜单。
     *
     * @param data 参数一。
     * @param btnCount 参数二。
     * @param picUrl 参数三
     * @param picUrl2 参数四。
     * @param groupId 参数五。
     */
	public void showSetting(String data, String btnCount, String picUrl, String picUrl2, String groupId) {
		 // Either the host is a BrowserActivity, or a plugin proxy whose plugin activity is used.
		 // Any other context is ignored.
		 if(mContext instanceof BrowserActivity){
			//浏览器
			((BrowserActivity) mContext).initMoreIv( data,btnCount,picUrl,picUrl2, groupId);
		}else if(mContext instanceof DLFragmentActivityProxy ){
			// 交易
						DLFragmentActivityProxy pluginActivityProxy = (DLFragmentActivityProxy)mContext;
					 	// The plugin activity behind the proxy is cast to BrowserActivity, so it
					 	// has to be one.
					 	BrowserActivity activity =(BrowserActivity) DynamicLoadHelper.getPluginActivity(pluginActivityProxy);
						activity.initMoreIv(data, btnCount, picUrl, picUrl2, groupId);
		}
	}
	/**
	 * 点击计数统计。
	 *
	 * @param clientCountStaticUrl 指定需要处理的URL.
	 * @return 如果URL是客户端计数统计地址返回CLIENT_REQUEST_STATISTICS，否则返回0
	 */
	private int analysisClientCount(String clientCountStaticUrl) {
		// indexOf > 0 means the marker must come after the first character; with action_name
		// present the new AnalysisDataInfo path is used, otherwise the older postEvent format.
		if (clientCountStaticUrl.indexOf(ACTION_ID_COUNT) > 0) {
			if(clientCountStaticUrl.contains(KEY_ACTION_NAME)) {
				postEventForAnalysisData(clientCountStaticUrl);
			}else {
				postEvent(clientCountStaticUrl);
			}
			return CLIENT_REQUEST_STATISTICS;
		} else if (clientCountStaticUrl.indexOf(ACTION_PAGE_COUNT) > 0) {
			if(clientCountStaticUrl.contains(KEY_ACTION_NAME)) {
				// The field is overwritten even with null, which also drops any earlier page info;
				// only action type "0" updates mPageName.
				mPageCountAnalysisInfo = getAnalysisInfoByUrl(clientCountStaticUrl);
				if (mPageCountAnalysisInfo != null) {
					newPostEventUrlPageStart();
					if("0".equals(mPageCountAnalysisInfo.getActionType())) {
						mPageName = mPageCountAnalysisInfo.getActionName();
					}
				}
			}else {
				// The old format starts a page count under the event key; the next real navigation
				// ends it.
				String eventKey = getEventKey(clientCountStaticUrl);
				if (eventKey != null) {
					// 向服务器报页面统计数据.
					postEventUrlPageStart(eventKey);
				}
			}

			return CLIENT_REQUEST_STATISTICS;
		} else {
			// 0 lets the resource load through the default handler.
			return 0;
		}
	}

	/**
	 * 装配数据并提交点击计数。
	 *
	 * @param url 需要被处理的URL.
	 */
	private void postEventForAnalysisData(String url) {
		// Null or empty text is skipped; otherwise the parsed info is posted only when parsing
		// succeeds.
		if (!Utils.isTextNull(url)) {
			AnalysisDataInfo analysisDataInfo = getAnalysisInfoByUrl(url);
			if (analysisDataInfo != null) {
				postEventByAnalysisDataInfo(analysisDataInfo);
			}
		}
	}

	/**
	 * 获取点击计数中的参数并封装成AnalysisDataInfo返回.
	 * @param url 需要被处理的url.
	 * @return 封装结果.
	 */
	private AnalysisDataInfo getAnalysisInfoByUrl(String url) {
		return getAnalysisInfoByKeysAndValues(getKeysAndValues(url));
	}

	/**
	 * 获取键值对参数.
	 * @param url 需要被处理的url.
	 * @return 键值对参数
	 */
	private String getKeysAndValues(String url) {
		// Example: "...client.html?action=idcount^action_name=buy&action_type=1" gives
		// "action_name=buy&action_type=1". A URL without "^" gives null.
		String keysAndValues = null;
		if (url.contains(ANGLE_BRACKETS)) {
			String[] urls = Utils.split(url, ANGLE_BRACKETS);
			// 取最后一个对象，为页面设置的参数集合.
			keysAndValues = urls[urls.length - 1];
		}
		return keysAndValues;
	}

	/**
	 * 根据键值对参数获取点击计数参数.
	 * @param keysAndValues 键值对参数.
	 * @return 点击计数参数.
	 */
	private AnalysisDataInfo getAnalysisInfoByKeysAndValues(String keysAndValues) {
		// At least one "&" and two pieces are required, so a single parameter returns null and
		// nothing is posted.
		if (!Utils.isTextNull(keysAndValues) && keysAndValues.contains(STRING_AND)) {
			String[] KVS = Utils.split(keysAndValues, STRING_AND);
			if (KVS.length > 1) {
				AnalysisDataInfo analysisDataInfo = new AnalysisDataInfo();
				for (int i = 0; i < KVS.length; i++) {
					String item = KVS[i];
					// A null piece ends the scan, and any pieces after it are ignored.
					if (item == null) {
						break;
					}
					// Pieces are matched with contains, in this order. Example:
					// "logmap.action_name=x" is taken as the action name, not as a log-map entry.
					if (item.contains(KEY_ACTION_NAME)) {
						analysisDataInfo.setActionName(getValue(item));
					} else if (item.contains(KEY_ACTION_TYPE)) {
						analysisDataInfo.setActionType(getValue(item));
					} else if (item.contains(KEY_OPEN_TIME)) {
						analysisDataInfo.setOpenTime(getValue(item));
					} else if (item.contains(KEY_TARG_ID)) {
						analysisDataInfo.setTargId(getValue(item));
					}else if (item.contains(KEY_FROM_ACTION)) {
						analysisDataInfo.setFromAction(getValue(item));
					}else if (item.contains(KEY_TO_PAGE)) {
						analysisDataInfo.setToPage(getValue(item));
						// Shared state: a to_page parsed from any count URL also updates the
						// current page info. On the page-count path this runs before the field is
						// reassigned, so it writes into the previous page's object.
						if(mPageCountAnalysisInfo!=null){
							mPageCountAnalysisInfo.setToPage(analysisDataInfo.getToPage());
						}
					}else if (item.contains(LOGMAP)) {
						if(analysisDataInfo.getLogmapParam() == null) {
							analysisDataInfo.setLogmapParam(new HashMap<String,String>());
						}
						// Example: "logmap.src=home" is stored as key "src" with value "home"; a
						// piece with no "=" is stored with a null value.
						String key = getKey(item).replace(LOGMAP, "");
						analysisDataInfo.getLogmapParam().put(key, getValue(item));
					}
				}
				return analysisDataInfo;
			}
		}
		return null;
	}

	/**
	 * 根据键值对参数获取点击计数 值 参数.
	 * @param keysAndValue 键值对
	 * @return 值
	 */
	private String getValue(String keysAndValue) {
		String value = null;
		// Example: "a=b=c" gives "b". "a=" gives null, because split drops the trailing empty
		// string and leaves one part.
		String[] vs = keysAndValue.split(EQUALS_SIGN);
		if (vs.length > 1) {
			value = vs[1];
		}
		return value;
	}

	/**
	 * 根据键值对参数获取点击计数 键 参数.
	 * @param keysAndValue 键值对
	 * @return 键
	 */
	private String getKey(String keysAndValue) {
		String value = null;
		String[] vs = keysAndValue.split(EQUALS_SIGN);
		// The part before the first "="; "=b" gives "".
		value = vs[0];
		return value;
	}


	/**
	 * 提交新的点击计数.
	 * @param analysisDataInfo 新的点击计数.
	 */
	private void postEventByAnalysisDataInfo(AnalysisDataInfo analysisDataInfo) {
		// Action name, action type, to-page, target id and the log map are sent; open time and
		// from-action are parsed but not passed here.
		ActionTracker.postAnalysisEvent(mContext, analysisDataInfo.getActionName(), analysisDataInfo.getActionType(),
				analysisDataInfo.getToPage(), null, analysisDataInfo.getTargId(),
				analysisDataInfo.getLogmapParam(), "3");
	}
	/**
	 * 向统计服务器上报事件.
	 *
	 * @param url 上报的URL
	 * @return 始终返回null
	 */
	private String postEvent(String url) {
		// Example: "^code=12&event_identifier=btn" posts event "btn" with code "12". Any
		// exception, such as a piece with no value after "=", is caught, and in that case nothing
		// is posted.
		try {
			if (url != null && url.contains(ANGLE_BRACKETS)) {
				String[] pageCHI = Utils.split(url, ANGLE_BRACKETS);
				if (pageCHI != null && pageCHI.length > 0) {
					String eventIdentifier = "";
					String code = "";
					HashMap<String, String> pageLogMap = new HashMap<String, String>();
					String kvps = pageCHI[pageCHI.length - 1];
					if (kvps != null && kvps.contains(STRING_AND)) {
						String[] kvp = Utils.split(kvps, STRING_AND);
						for (int i = 0; i < kvp.length; i++) {
							if (kvp[i] == null) {
								break;
							}
							// "code" is tested first, so "logmap.code=1" counts as the code and
							// not as a log-map entry.
							if (kvp[i].contains(CODE)) {
								code = kvp[i].split(EQUALS_SIGN)[1];
							} else if (kvp[i].contains(LOGMAP)) {
								String[] kvLogmap = kvp[i].split(EQUALS_SIGN);
								// Unlike getAnalysisInfoByKeysAndValues, the log-map keys keep
								// their "logmap." prefix here.
								pageLogMap.put(kvLogmap[0], kvLogmap[1]);
							} else if (kvp[i].contains(EVENT_IDENTIFIER)) {
								eventIdentifier = kvp[i].split(EQUALS_SIGN)[1];
							}
						}
						UmsAgentUtil.postEvent(mContext, eventIdentifier, code, pageLogMap, "4");
					} else if (kvps.contains(EVENT_IDENTIFIER)) {
						eventIdentifier = kvps.split(EQUALS_SIGN)[1];
						UmsAgentUtil.postEvent(mContext, eventIdentifier, null, null, "4");
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 从页面计数URL中取出事件key.
	 *
	 * @param url 页面计数URL
	 * @return 事件key，取不到时返回null
	 */
	private String getEventKey(String url) {
		// Returns the text after the last "=" in the last "^" segment. Example: "x^pageid=home"
		// gives "home". Any exception gives null.
		try {
			if (url != null && url.contains(ANGLE_BRACKETS)) {
				String[] pageCHI = Utils.split(url, ANGLE_BRACKETS);
				if (pageCHI != null && pageCHI.length > 0) {
					String kvps = pageCHI[pageCHI.length - 1];
					if (kvps != null && kvps.contains(EQUALS_SIGN)) {
						String[] kvp = Utils.split(kvps, EQUALS_SIGN);
						return kvp[kvp.length - 1];
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 页面统计 客户端向服务器发送统计计数.
	 * @param countParams 计数参数.
	 */
	private void saveCountToServer(String countParams) {
		if (countParams != null && !"".equals(countParams)) {
			UmsAgentUtil.postEvent(getContext(), countParams);
		}
	}

	/**
	 * 显示js弹框.
	 * @param jsMsg js弹框内容.
	 */
	private void showJSDialog(String jsMsg) {
		// setCancelable(false) means only the OK button closes the dialog.
		new AlertDialog.Builder(getContext())
				.setMessage(jsMsg)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setCancelable(false).create().show();
	}

	/**
	 * 新的页面统计开始.
	 * @param countParams 新的页面开始的计数参数.
	 */
	private void postEventUrlPageStart(String countParams) {
		// The key is stored for postEventUrlPageEnd to pass to onPagePause; a second call
		// overwrites a still-open key without pausing it.
		this.eventPageId = countParams;
		AnalyticsHelper.onPageResume(getContext());
	}
	/**
	 * 新的页面统计开始.
	 */
	public void newPostEventUrlPageStart(){
		if(mPageCountAnalysisInfo!=null){
			// Open time is in whole seconds: 1,234,567 ms gives "1234".
			ActionTracker.setPageOpenTime(String.valueOf(DateFormatUtil.getCurrentTimeMillis() / 1000L));
			postEventByAnalysisDataInfo(mPageCountAnalysisInfo);
		}
	}
	/**
	 * 结束页面统计数据.
	 * @return 页面计数是否开始.
	 */
	public boolean postEventUrlPageEnd() {
		// Returns whether a count was open and clears it, so a second call does nothing.
		if (eventPageId != null) {
			String tempEventPageId = eventPageId;
			postNewPauseInfo(getContext(), tempEventPageId);
			eventPageId = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 上报返回点击事件.
	 */
	public void clickBackPostEvent() {
		if(mPageCountAnalysisInfo!=null){
			// Sends the current page's action name with ".fanhui" added, and only when page-count
			// info exists.
			ActionTracker.postActionEvent( mPageCountAnalysisInfo.getActionName()+".fanhui");

		}
	}
	/**
	 * 获取页面名字.
	 * @return 页面名字
	 */
	public String getPageName() {
		// Set only by page-count URLs whose action type is "0"; otherwise null.
		return mPageName;
	}

	/**
	 * 向服务器发布页面暂停记录.
	 *
	 * @param context   上下文.
	 * @param actionCHI 页面暂停日志编号.
	 */
	public void postNewPauseInfo(Context context, String actionCHI) {
		// Null or empty identifiers are not reported.
		if (actionCHI != null && !"".equals(actionCHI)) {
			AnalyticsHelper.onPagePause(context, actionCHI, null);
		}
	}

	/**
	 * 获取webView.
	 * @return webView.
	 */
	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * 设置停止刷新监听器.
	 * @param listener 新的停止刷新监听器.
	 */
	public void setStopRefreshListener(StopRefreshCallback listener) {
		this.mStopRefreshListener = listener;
	}

	/**
	 * 页面停止刷新接口。
	 */
	public interface StopRefreshCallback {
		/**
		 * 停止刷新。
		 */
		void onStopRefresh();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each time the view is attached, the bridge is told this WebView is showing.
		WebviewJavaScriptBridge.getInstance().onWebviewShow(mWebView);
	}

	@SuppressLint("NewApi")
    @Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 兼容2.3 系统
		if (Build.VERSION.SDK_INT > 11) {
			mWebView.removeJavascriptInterface("jsinterface");
		}
		// The bridge is told this WebView has left the window.
		WebviewJavaScriptBridge.getInstance().onWebviewPageRemove(mWebView);
	}

	/**
	 * webview 重新进入时重新启用js并通知js桥.
	 */
	public void attachJS() {
		// Does the same bridge notification as onAttachedToWindow, after turning JavaScript back
		// on.
		mWebView.getSettings().setJavaScriptEnabled(true);
		WebviewJavaScriptBridge.getInstance().onWebviewShow(mWebView);
	}

	/**
	 * 标题设定回调接口。
	 */
	public interface TitleCallback {
		/**
		 * 设置标题。
		 *
		 * @param title 参数一。
		 */
		void setTitle(String title);

		/**
		 * 设置背景色。
		 *
		 * @param color 参数一。
		 */
		void setTitleBarColor(String color);

		/**
		 * 设置Icon颜色（黑或白）。
		 *
		 * @param shouldSetDarkColor 参数一。
		 */
		void setTextIconColor(boolean shouldSetDarkColor);
	}

	/**
	 * 设置标题回调监听器.
	 * @param listener 回调监听器.
	 */
	public void setTitleCallbackListener(TitleCallback listener) {
		// The listener is read in onPageFinished, setTitleBarBgColors and dealWithUrlColor; while
		// it is null, no title or colour is sent.
		this.mTitleCallbackListener = listener;
	}

	/**
	 * input标签文件选择回调。
	 */
	public interface FileChooserCallback {
		/**
		 * 打开文件。
		 *
		 * @param uploadFile         参数一。
		 * @param filePathCallback   参数二。
		 * @param inputInterface     参数三。
		 */
		void openFileChooser(ValueCallback<Uri> uploadFile,
							 ValueCallback<Uri[]> filePathCallback,
							 InputJavaScriptInterface inputInterface);

	}

	/**
	 * 设置input回调监听器。
	 * @param listener listener。
	 */
	public void setInputTagCallBackListener(FileChooserCallback listener) {
		// Stored only; this class never calls it itself.
		this.mInputTagCallBackListener = listener;
	}

	/**
	 * 获取input回调监听器。
	 * @return FileChooserCallback。
	 */
	public FileChooserCallback getInputTagCallBackListener() {
		// Returns whatever was last set, or null.
		return mInputTagCallBackListener;
	}
}
