/*
 * Shows a third-party login page in a WebView. When a page's URL starts with the expected redirect
 * prefix, the activity hands off to CookieCheckThread, which stores the session cookies and closes
 * it. The caller passes the login URL, redirect prefix, channel id, title and two optional
 * JavaScript snippets as intent extras. The phone snippet runs on each progress update, and the
 * page can report a number into mobile by calling pp.show. The login snippet runs when the
 * starting URL finishes loading. The WebView stays hidden while a page loads. The handler then
 * injects ad-block script, reveals the page half a second later and performs reloads that the
 * cookie check requests.
 */
package movie.coolsoft.com.manmlib.abc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import movie.coolsoft.com.manmlib.Config;
import movie.coolsoft.com.manmlib.utils.AdBlockManager;
import movie.coolsoft.com.manmlib.utils.ResourceUtils;

public class ThirdLoginActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private RelativeLayout backButton;
	private RelativeLayout refreshButton;

	private TextView titleView;

	private ProgressBar progressBar;

	private String title;
	private String url;
	private String redirectUrl;
	private String getPhoneScript;
	private String loginScript;
	/**
	 * Set by the page through JsHelper.show or by CookieCheckThread; read when cookies are saved.
	 */
	String mobile;
	/**
	 * Stays -1 when the intent has no channel extra.
	 */
	int channel;
	//刷新的次数
	int reloadCount = 0;
	/**
	 * Package-private so TopMarginPreDrawListener can push secondHeader below the status bar.
	 */
	RelativeLayout firstHeader,secondHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 点击窗口外部时不关闭
		setFinishOnTouchOutside(false);

		// Resource ids are resolved by name at run time, so these layout, id and anim names must
		// match the resource files exactly.
		setContentView(getResourceId("activity_third_login", "layout"));

		webView = (WebView) findViewById(getResourceId("wv_third_login", "id"));
		firstHeader = (RelativeLayout) findViewById(getResourceId("first_header_third_login", "id"));
		secondHeader = (RelativeLayout) findViewById(getResourceId("second_header_third_login", "id"));

		progressBar = (ProgressBar) findViewById(getResourceId("progress_third_login", "id"));

		backButton = (RelativeLayout) findViewById(getResourceId(
				"back_third_login", "id"));
		titleView = (TextView) findViewById(getResourceId("title_third_login",
				"id"));
		backButton.setOnClickListener(this);

		refreshButton = (RelativeLayout) findViewById(getResourceId(
				"refresh_third_login", "id"));
		refreshButton.setOnClickListener(this);


		//set padding for 4.4
		if (Build.VERSION.SDK_INT >= 19) {
			// With FLAG_TRANSLUCENT_STATUS the content is drawn under the status bar, so the
			// header is shifted down by its height; pad is 0 when the lookup fails.
			int pad = getStatusBarHeight(Config.getInstance().mContext);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// The margin is applied just before the first draw, once the header has layout params.
			firstHeader.getViewTreeObserver().addOnPreDrawListener(
					new TopMarginPreDrawListener(this, pad));

		}

		// 让WebView能够响应JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String dir = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setDatabasePath(dir);
		webView.getSettings().setAppCacheEnabled(true);
		String appCachePath = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(appCachePath);
		webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(dir);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// 设置JSBridge
		webView.addJavascriptInterface(new JsHelper(), "pp");

		webView.setWebViewClient(new LoginWebViewClient());
		webView.setWebChromeClient(new LoginWebViewChromeClient());

		// The extras are read before loadUrl, so the clients see them from the first page callback
		// onward.
		this.url = getIntent().getStringExtra("url");
		this.redirectUrl = getIntent().getStringExtra("redirect");
		this.channel = getIntent().getIntExtra("channel", -1);
		this.getPhoneScript = getIntent().getStringExtra("getphone");
		this.loginScript = getIntent().getStringExtra("login");
		this.title = getIntent().getStringExtra("title");

		titleView.setText(title);

		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == refreshButton) {
			// The rotation is only visual feedback; the reload does not wait for it.
			RotateAnimation rotateAnimation= (RotateAnimation) AnimationUtils.loadAnimation(ThirdLoginActivity.this,
					getResourceId("animation_rotate","anim"));
			refreshButton.startAnimation(rotateAnimation);
			this.webView.reload();
		}
	}

	class JsHelper {
		@JavascriptInterface
		public void show(String phone) {
			mobile = phone;
		}
	}

	class LoginWebViewChromeClient extends WebChromeClient {
		private ThirdLoginActivity activity;

		LoginWebViewChromeClient() {
			super();

			activity = ThirdLoginActivity.this;
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage cm) {
			return super.onConsoleMessage(cm);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// This fires on every progress change, so the phone script can run several times
			// during one page load.
			if (!TextUtils.isEmpty(activity.getPhoneScript))
				view.loadUrl("javascript:" + getPhoneScript);

			super.onProgressChanged(view, newProgress);
		}
	}

	class LoginWebViewClient extends WebViewClient {
		private ThirdLoginActivity activity;

		LoginWebViewClient() {
			super();

			activity = ThirdLoginActivity.this;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Every finished page, redirects included, schedules the ad-block step one second
			// later, and that step reveals the WebView.
			handler.sendEmptyMessageDelayed(WHAT_OPTIMIZE_AD, 1000);
			// Each finished page whose URL starts with redirectUrl starts its own
			// CookieCheckThread.
			if (url.startsWith(redirectUrl))
				new CookieCheckThread(activity, url).start();
			// 点击登录
			if (url.equals(activity.url)) {
				if (!TextUtils
						.isEmpty(activity.loginScript))
					view.loadUrl("javascript:"
							+ loginScript);
			}

			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			webView.setVisibility(WebView.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The page stays invisible with the spinner showing until the handler's show step, so
			// it is not seen before the ad-block script has run.
			webView.setVisibility(WebView.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Message codes for the handler below; CookieCheckThread sends the literal 9996 to trigger a
	 * reload.
	 */
	private int WHAT_OPTIMIZE_AD = 9999;
	private int WHAT_SHOW_WEB_CONTENT = 9997;
	private int WHAT_RELOAD_WEB=9996;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Ad-block injection is skipped for channel 1, but the page is shown 500 ms later
			// either way, about 1.5 s after onPageFinished.
			if (msg.what == WHAT_OPTIMIZE_AD) {
				if(channel!=1)
				AdBlockManager.getInstance(ThirdLoginActivity.this).injectScript(
						webView);
				handler.sendEmptyMessageDelayed(WHAT_SHOW_WEB_CONTENT, 500);
			} else if (msg.what == WHAT_SHOW_WEB_CONTENT) {
				progressBar.setVisibility(View.GONE);
				webView.setVisibility(WebView.VISIBLE);
			}
			else if(msg.what==WHAT_RELOAD_WEB)
			{
				webView.reload();
				// Incremented on the UI thread; CookieCheckThread reads it and stops asking for
				// reloads at two.
				reloadCount++;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Passing 0, 0 removes the exit animation for every finish, including the back button and
		// the cookie thread.
		overridePendingTransition(0, 0);
	}

	/**
	 * get status bar height
	 */
	private static int getStatusBarHeight(Context context) {
		// Stays 0 if the reflection or the resource lookup fails for any reason.
		int result = 0;
		try {
			// Finds the platform's internal dimen id for the status bar height by reflection, then
			// converts it to pixels with the given context's resources.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			result = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return result;
	}

	private int getResourceId(String name, String type) {
		return ResourceUtils.getResourceId(this, name, type);
	}

}
