/*
 * Hosts a partner H5 page in a WebView and links it to the app's login and location state.
 * onCreate sets up the WebView, installs the page clients and the JsHelper bridge, and picks the
 * start URL from the intent extras and Env.isDev. WebView calls bridge methods on a background
 * thread, so each bridge method that changes state posts a numbered message to handler, which does
 * the work on the main thread: closing the activity, saving or clearing the user, and pushing
 * location back into the page through javascript: URLs. Pages opened with request code 1 report
 * back through onActivityResult.
 */
package movie.coolsoft.com.manmlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.callback.OnPiaoFerLocationNotifyListener;
import movie.coolsoft.com.manmlib.env.Env;
import movie.coolsoft.com.manmlib.models.UserInfo;
import movie.coolsoft.com.manmlib.utils.ChannelUtil;
import movie.coolsoft.com.manmlib.utils.ConstansUtils;
import movie.coolsoft.com.manmlib.utils.ResourceUtils;
import movie.coolsoft.com.manmlib.utils.SafeUtils;
import movie.coolsoft.com.manmlib.utils.TicketSharedUtils;

/**
 * @comment 合作方H5页面<br>
 */
public class BeforePartActivity extends Activity {
	WebView webView;
	//控制H5页面的加载
	private String uid;
	private String partnerId;
	private String url;
	/**
	 * Sent to the page as the first field of setChannel. onCreate sets it to 1 after the first
	 * load has been issued, and message 7 sets it back to 0.
	 */
	int loadState = 0;
	/**
	 * Last URL seen by shouldOverrideUrlLoading. It stays null until the page navigates, so until
	 * then message 8 takes its final else branch.
	 */
	String currentUrl;
	/**
	 * Fallback location that message 9 sends when the listener returns an empty value. Every
	 * message 8 overwrites it.
	 */
	String longtitude = "0";
	String latitude = "0";
	String city = "北京";

	/**
	 * Message codes: 3 refreshes the page, 4 closes the activity, 5 and 7 log a user in, 6 logs
	 * out, 8 pushes a location into the page and 9 asks the location listener for one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 3:
					if (webView != null) {
						webView.loadUrl("javascript:refreshData()");
					}
					break;
				case 4:
					finish();
					break;
				case 5:
					// The -1 limit keeps trailing empty fields. For "123," values[1] is "" instead
					// of an out-of-range index, and the phone check below then skips the account
					// save.
					String[] values = ((String) msg.obj).split(",", -1);
					UserInfo userInfo = new UserInfo();
					userInfo.uid = values[0];
					userInfo.userStatus = "3";
					userInfo.phone = values[1];
					userInfo.token = "";
					userInfo.istmpuser = "0";
					Env.userInfo = userInfo;
					SafeUtils.saveUserToFile(userInfo);
					Config.isLogon();
					if (!TextUtils.isEmpty(userInfo.phone)) {
						TicketSharedUtils.setCurrentAccount(5, userInfo.phone);
					}
					break;
				case 6:
					SafeUtils.clearUserInfo();
					Config.getInstance().getTempUserInfo();
					TicketSharedUtils.clearAccount(5, Env.userInfo.phone);
					Env.isLoggedIn = false;
					break;
				case 7:
					String phone = (String) msg.obj;
					UserInfo userInfo1 = new UserInfo();
					userInfo1.uid = phone;
					// The uid comes from the page, but the phone comes from Config.thirdPhone.
					// Unlike message 5, nothing is written to file.
					userInfo1.phone = Config.getInstance().thirdPhone;
					userInfo1.token = "";
					userInfo1.istmpuser = "0";
					userInfo1.userStatus = "3";
					Env.userInfo = userInfo1;
					Config.isLogon();
					loadState = 0;
					break;
				case 8:
					if (!TextUtils.isEmpty((String) msg.obj)) {
						// Expects longitude,latitude,city. With no limit, trailing empty fields
						// are dropped, so "1,2," gives only two fields and datas[2] throws.
						String[] datas = ((String) msg.obj).split(",");
						String longtitudes = datas[0];
						String latitudes = datas[1];
						String citys = datas[2];
						longtitude = longtitudes;
						latitude = latitudes;
						city = citys;
						// Whichever host currentUrl contains, every branch issues the same
						// thirdGetLoction call with the three values quoted as strings.
						if (Env.isDev) {
							if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains(ConstansUtils.channelHostDev)){
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}else if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains(ConstansUtils.cinemaTabHostDev)){
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}else if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains(ConstansUtils.cinemaMovieHostDev)){
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}else{
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}
						} else {
							if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains(ConstansUtils.channelHostH5)){
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}else if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains(ConstansUtils.cinemaTabHostH5)){
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}else if(!TextUtils.isEmpty(currentUrl) && currentUrl.contains(ConstansUtils.cinemaMovieHostH5)){
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}else{
								webView.loadUrl("javascript:thirdGetLoction('" + longtitudes + "', '" + latitudes
										+ "','" + citys + "')");
							}
						}
					}
					break;
				case 9:
					// With no listener registered, the request is dropped and the page gets no
					// reply.
					if (Config.piaoFerLocationListener != null) {
						Config.piaoFerLocationListener
								.updateLocation(new OnPiaoFerLocationNotifyListener() {
									@Override
									public void setLocationData(String longtitude, String latitude, String city) {
										Config.getInstance().longtitude = longtitude;
										Config.getInstance().latitude = latitude;
										Log.i("PartnerH5", "更新后的longtitude:" + Config.getInstance().longtitude +
												"...更新后的latitude:" + Config.getInstance().latitude);
										// Posting instead of calling loadUrl here keeps the
										// WebView call on the handler's thread, whichever thread
										// the listener calls back on.
										Message message = handler.obtainMessage();
										message.what = 8;
										if (!TextUtils.isEmpty(longtitude) && !TextUtils.isEmpty(latitude) &&
												!TextUtils.isEmpty(city)) {
											message.obj = longtitude + "," + latitude + "," + city;
										} else {
											message.obj = BeforePartActivity.this.longtitude +
													"," + BeforePartActivity.this.latitude + "," +
													BeforePartActivity.this.city;
										}
										handler.sendMessage(message);
									}
								});
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config config = Config.getInstance();
		config.needDeleteActivityList.add(this);
		// API 19 is the first level that has FLAG_TRANSLUCENT_STATUS.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The layout and view ids are looked up by name at runtime through ResourceUtils.
		setContentView(ResourceUtils.getResourceId(BeforePartActivity.this, "activity_before_part_view", "layout"));
		webView = (WebView) findViewById(ResourceUtils.getResourceId(BeforePartActivity.this, "before_part_web_view", "id"));
		//Javascript Enable:
		webView.getSettings().setJavaScriptEnabled(true);
		//webView相关配置
		webView.getSettings().setUseWideViewPort(true);
		// 设置可以支持缩放
		webView.getSettings().setSupportZoom(true);

		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//开启Dom Storage缓存
		webView.getSettings().setDomStorageEnabled(true);
		//开启数据库缓存
		webView.getSettings().setDatabaseEnabled(true);

		//设置数据库路径
		String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// The same private directory is reused below as the geolocation database path.
		webView.getSettings().setDatabasePath(databasePath);
		//缓存开启
		webView.getSettings().setAppCacheEnabled(true);
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		//开启APP缓存
		webView.getSettings().setAppCachePath(appCachePath);
		// 10 * 1024 * 1024 = 10485760 bytes.
		webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
		//打开文件权限
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(databasePath);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//允许js开启新窗口
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// An https page loaded here will not fetch http subresources.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.setWebViewClient(new LoginWebViewClient());
		webView.setWebChromeClient(new LoginWebViewChromeClient());
		// The page reaches JsHelper under the name BeforeActivityHelper.
		webView.addJavascriptInterface(new JsHelper(), "BeforeActivityHelper");
		uid = getIntent().getStringExtra("uid");
		if (TextUtils.isEmpty(uid)) {
			uid = "";
		}
		partnerId = getIntent().getStringExtra("partnerId");
		url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			url = "";
		}
		// Env.partnerId and ChannelUtil.channel change only when the extra is present. With an
		// empty extra, the channel URL below is formatted with whatever Env.partnerId already
		// held.
		if (TextUtils.isEmpty(partnerId)) {
			partnerId = "";
		} else {
			Env.partnerId = partnerId;
			ChannelUtil.channel = partnerId;
		}
		if (webView != null) {
			// An explicit url extra wins. Without one, a missing uid loads the channel page for
			// Env.partnerId, and a present uid loads the login redirect built from uid and
			// partnerId. Env.isDev picks the dev or H5 template in both cases.
			if (TextUtils.isEmpty(url)) {
				if (TextUtils.isEmpty(uid)) {
					if (Env.isDev) {
						String thirdLoginUrl = String.format(ConstansUtils.channelUrlDev, Env.partnerId);
						webView.loadUrl(thirdLoginUrl);
					} else {
						String thirdLoginUrl = String.format(ConstansUtils.channelUrlH5, Env.partnerId);
						webView.loadUrl(thirdLoginUrl);
					}
				} else {
					if (Env.isDev) {
						String thirdLoginUrl = String.format(ConstansUtils.thirdLoginRedirectUrlDev, uid, partnerId);
						webView.loadUrl(thirdLoginUrl);
					} else {
						String thirdLoginUrl = String.format(ConstansUtils.thirdLoginRedirectUrlH5, uid, partnerId);
						webView.loadUrl(thirdLoginUrl);
					}
				}
			} else {
				webView.loadUrl(url);
			}
		}
		loadState = 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 1, result 2 asks the page to run refreshData through the handler, 5
		// closes the activity, and 3 reloads the current page.
		if (requestCode == 1) {
			if (resultCode == 2) {
				Message message = handler.obtainMessage();
				message.what = 3;
				handler.sendMessage(message);
			} else if (resultCode == 5) {
				finish();
			}
		}
		if (requestCode == 1 && resultCode == 3) {
			webView.reload();
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and leaves the activity only when there is none.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	class LoginWebViewClient extends WebViewClient {
		private BeforePartActivity activity;

		LoginWebViewClient() {
			activity = BeforePartActivity.this;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			currentUrl = url;
			try {
				// Order and pay-detail pages open in WebViewActivity with request code 1, so their
				// result reaches onActivityResult. tel: links go to the dialer. Returning false
				// lets this WebView load everything else, including after a caught exception.
				if (url.contains("h5.ticketsite.example/movieapp/daigou") ||
						url.contains("dev.ticketsite.example/movieapp/daigou") ||
						url.contains("dev.ticketsite.example/movieapp/paydetail/?orderid") ||
						url.contains("h5.ticketsite.example/movieapp/paydetail/?orderid")) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("url", url);
					activity.startActivityForResult(intent, 1);
					return true;
				} else if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					activity.startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error replaces the page with the bundled error.html asset.
			view.loadUrl("file:///android_asset/error.html");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of any page with an SSL error.
			handler.cancel();
		}
	}

	class LoginWebViewChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// Grants geolocation to every origin without a prompt. The false argument means the
			// grant is not kept, so later requests come through here again.
			callback.invoke(origin, true, false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}

	class JsHelper {
		@JavascriptInterface
		public void goBackToAPP() {
			Message message = handler.obtainMessage();
			message.what = 4;
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public String setChannel() {
			// Builds loadState,partnerId,thirdUid,thirdPhone,longtitude,latitude. For example,
			// loadState 1, partner abc and coordinates 116.3 and 39.9 give
			// "1,abc,u1,p1,116.3,39.9".
			StringBuffer cookiebuffer = new StringBuffer();
			cookiebuffer.append(loadState).append(",").append(Env.partnerId).append(",").
					append(Config.getInstance().thirdUid).append(",").
					append(Config.getInstance().thirdPhone).append(",").
					append(Config.getInstance().longtitude).append(",").
					append(Config.getInstance().latitude);
			return cookiebuffer.toString();
		}

		@JavascriptInterface
		public void PiaoFerLoginSucess(String uid, String phone) {
			Message message = handler.obtainMessage();
			message.what = 5;
			// Joined with a comma so that message 5 can split it back into uid and phone.
			message.obj = uid + "," + phone;
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public void PiaoFerExit() {
			Message message = handler.obtainMessage();
			message.what = 6;
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public void thirdRelevancyLogin(String uid) {
			Message message = handler.obtainMessage();
			message.what = 7;
			message.obj = uid;
			handler.sendMessage(message);
		}

		@JavascriptInterface
		public String getUidForH5() {
			// The intent uid is handed to the page only when a partnerId came with it as well.
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(partnerId)) {
				return "";
			} else {
				return uid;
			}
		}

		@JavascriptInterface
		public void requestLocation() {
			Message message = handler.obtainMessage();
			// Starts the chain message 9, then the listener, then message 8, which calls
			// thirdGetLoction in the page.
			message.what = 9;
			handler.sendMessage(message);
		}
	}
}
