/*
 * Runs the "more" screen. initViews wires eight rows and the title bar's back button to the one
 * onClick dispatcher, which posts an analytics event and then opens a web page, the feedback page,
 * a phone call, the app-market page or an update check. Row and marker visibility comes from
 * plugin mode, FeedBackRequest, the app version and flags in the "recordMoreClicked_new"
 * preference store, and the tips are recomputed on every onResume. An update check shows a spinner
 * held in mDialog until UpdateCallback replaces it with a result dialog. Tapping the icon often
 * enough resolves two hosts on a background thread and posts their addresses, with device and
 * login details, to a debug-log endpoint.
 */
package com.evtanix.android.bank.ifund.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsHelper;
import com.analytics.agent.model.UpdateInfo;
import com.thirdparty.sdk.update.listener.UpdateListener;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.manager.FeedBackRequest;
import com.evtanix.android.bank.util.UmsAgentUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.fund.file.IfundSPConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionTracker;
import unnamed.ActivityInitHelper;
import unnamed.DynamicLoadHelper;
import unnamed.FundTradeHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;
import unnamed.WebViewLauncher;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private static final String KNOW_MORE_URL = "/public/about_mob/index.html";

    /**
     * Prefixes put before each resolved address in the debug report, so trade-host entries can be
     * told apart from quotation-host entries in the joined string.
     */
    private static final String TRADE_IP = "tradeIp:";
    private static final String QUOTATION_IP = "quotationIp:";

    /** 分享应用 */
    private static final String SHARE_APP_URL = "/public/about_mob/share.html";

    /** 基金课堂 */
    public static final String FUND_LESSION_URL = "https://market-data.example/public/help/jjkt.html";

    private TitleBar mTitleBar;

    private RelativeLayout mKnowMoreLayout;
    private RelativeLayout mFeedBackLayout;
    private RelativeLayout mTelLayout;
    private RelativeLayout mUpdateLayout;
    private RelativeLayout mCommentLayout;
    private RelativeLayout mShareAppLayout;

    private LinearLayout mFeedBackPointLayout;

    private ImageView mUpdatePoint;
    private TextView mUpdateText;
    private ImageView mIcon;

    private ProgressDialog mDialog;
    /**
     * Appended to MARKET_URI to build the details link that goMarketPage opens for rating.
     */
    private static final String PACKAGE_NAME = "com.evtanix.android.bank";
    private static final String MARKET_URI = "market://details?id=";

    private RelativeLayout mClassLayout;
    private RelativeLayout mProblemLayout;

    private TextView mFundClassNewTipText;
    private TextView mCommonProblemNewTipText;

    /**
     * Hold the values displayNewTip last read from the preference store; onClick passes them to
     * setClicked, so a flag that is already true is not written again.
     */
    private boolean mFundClassTipFlag;
    private boolean mCommonProblemFlag;

    //显示新手提示的版本---基金课程课程
    private static final String SHOW_VERSION_NAME = "V4.00.01";
    /**
     * Static, so the count carries over between instances of this activity for the life of the
     * process and is never reset; it starts at 1 and grows by one after every icon tap.
     */
    private static long timeCount = 1;
    /**
     * Read once in onCreate. Its dns1 and dns2 fields are ints, so the debug report carries them
     * as plain numbers, not dotted addresses.
     */
    private DhcpInfo mDhcpInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.init(that);
        setContentView(R.layout.ifund_activity_more);
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        mDhcpInfo = wifi.getDhcpInfo();
        initViews();
    }

    private void initViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        mKnowMoreLayout = (RelativeLayout) findViewById(R.id.content0);
        mFeedBackLayout = (RelativeLayout) findViewById(R.id.content1);
        mTelLayout = (RelativeLayout) findViewById(R.id.content2);
        mUpdateLayout = (RelativeLayout) findViewById(R.id.content3);
        mCommentLayout = (RelativeLayout) findViewById(R.id.content4);
        mShareAppLayout = (RelativeLayout) findViewById(R.id.content5);
        mClassLayout = (RelativeLayout) findViewById(R.id.content6);
        mProblemLayout = (RelativeLayout) findViewById(R.id.content7);
        mFundClassNewTipText = (TextView) findViewById(R.id.fund_class_new_tip_text);
        mCommonProblemNewTipText = (TextView) findViewById(R.id.common_problem_new_tip_text);
        mIcon = (ImageView) findViewById(R.id.more_icon);

        mTitleBar.setLeftBtnOnClickListener(this);
        mKnowMoreLayout.setOnClickListener(this);
        mFeedBackLayout.setOnClickListener(this);
        mTelLayout.setOnClickListener(this);
        mUpdateLayout.setOnClickListener(this);
        mCommentLayout.setOnClickListener(this);
        mShareAppLayout.setOnClickListener(this);
        mClassLayout.setOnClickListener(this);
        mProblemLayout.setOnClickListener(this);

        // In plugin mode the update, rating and share rows are hidden, so onClick cannot be
        // reached for content3, content4 or content5.
        if (DynamicLoadHelper.isPluginMode()) {
            mUpdateLayout.setVisibility(View.GONE);
            mCommentLayout.setVisibility(View.GONE);
            mShareAppLayout.setVisibility(View.GONE);
        } else {
            mUpdateLayout.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.VISIBLE);
            mShareAppLayout.setVisibility(View.VISIBLE);
        }

        mFeedBackPointLayout = (LinearLayout) findViewById(R.id.feedback_point_layout);
        // The dot shows while FeedBackRequest reports pending feedback. onClick hides it when the
        // row is tapped, but nothing is stored here, so a new instance asks FeedBackRequest again.
        mFeedBackPointLayout
                .setVisibility(FeedBackRequest.isExistFeedBack() ? View.VISIBLE
                        : View.GONE);

        mUpdatePoint = (ImageView) findViewById(R.id.update_point);
        mUpdateText = (TextView) findViewById(R.id.update_text);
        // A recorded update shows the dot and the "new version" text. Otherwise the row shows the
        // current version name.
        if (FeedBackRequest.isExistUpdate(this)) {
            mUpdatePoint.setVisibility(View.VISIBLE);
            mUpdateText.setText("有新版本");
        } else {
            mUpdatePoint.setVisibility(View.GONE);
            String version = Utils.getVersionName();
            mUpdateText.setText("当前 " + version);
        }

        mIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(MoreActivity.this, "",
                        Toast.LENGTH_SHORT);
                // Trace from timeCount = 1: taps one and two show nothing; tap three shows the
                // hint with 5 - 3 = 2; tap four shows it with 1. Tap five reaches the branch
                // below.
                if (timeCount > 2 && timeCount < 5) {
                    toast.setText(String.format(MoreActivity.this.getString(R.string.ifund_three_step), 5 - timeCount));
                    toast.show();
                }
                if (timeCount >= 5) {
                    toast.setText(MoreActivity.this.getString(R.string.ifund_send_success));
                    toast.show();
                    // Because timeCount is never reset, every tap from the fifth onward shows the
                    // success toast and starts another submission.
                    commitUserInfo();
                }
                timeCount++;
            }
        });

    }

    /**
     * 提交用户所有的IP给服务端
     */
    private void commitUserInfo() {
        // DNS lookups block, and Android does not allow network work on the main thread, so the
        // lookups run on a new thread and the Volley request is queued from there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InetAddress[] tradeAddress;
                InetAddress[] quotationAddress;
                // If either host fails to resolve, control jumps past request(), so nothing is
                // sent; the stack trace is only printed.
                try {
                    tradeAddress = InetAddress
                            .getAllByName("trading.example");
                    quotationAddress = InetAddress
                            .getAllByName("market-data.example");
                    List<String> ips = new ArrayList<String>();
                    for (InetAddress address : tradeAddress) {
                        // Each entry ends with a space, so two trade addresses A and B and one
                        // quotation address C later join as "tradeIp:A tradeIp:B quotationIp:C ".
                        ips.add(TRADE_IP + address.getHostAddress() + " ");
                    }
                    for (InetAddress address : quotationAddress) {
                        ips.add(QUOTATION_IP + address.getHostAddress() + " ");
                    }
                    request(ips);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void request(final List<String> ips) {
        String url = Utils
                .getIfundHangqingUrl("/interface/Userinfo/debugLog");
        // In Volley's Request.Method constants, 1 is POST. Both listeners are empty, so the
        // response and any error are ignored.
        StringRequest request = new StringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError requestError) {
            }
        }) {
            // Volley calls getParams when it builds the POST body at dispatch time, not inside
            // request(). The body is a single form field named "data" that holds the JSON text.
            @Override
            protected Map<String, String> getParams() {
                JSONObject jsonObject = new JSONObject();
                StringBuilder ip = new StringBuilder();
                for (int i = 0; i < ips.size(); i++) {
                    ip.append(ips.get(i));
                }
                String ips = ip.toString();
                // When logged out, custid is the empty string and isLogin below is false; isLogin
                // is simply the negation of isNotLoggedIn.
                String custId = RequestManager2.isNotLoggedIn(getApplicationContext()) ? "" : FundTradeHelper
                        .getCustId(getApplicationContext());
                String systemVersion = android.os.Build.VERSION.RELEASE; // android 系统版本
                String phoneModel = android.os.Build.MODEL; // 手机型号
                boolean isLogin = RequestManager2.isNotLoggedIn(that) ? false : true;
                // If a put throws, the fields added before it are still sent, because the map is
                // built after the catch.
                try {
                    jsonObject.put("custid", custId);
                    jsonObject.put("isLogin", isLogin);
                    jsonObject.put("version", Utils.getVersionName());
                    jsonObject.put("system_version", systemVersion);
                    jsonObject.put("ip", ips);
                    jsonObject.put("phoneModel", phoneModel);
                    jsonObject.put("plat", "android");
                    jsonObject.put("dns", mDhcpInfo.dns1 + ", " + mDhcpInfo.dns2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> map = new HashMap<String, String>();
                map.put("data", jsonObject.toString());

                return map;
            }
        };

        // 请求队列添加请求
        RequestManager2.getRequestQueue().add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.onResume(that);
        displayNewTip();
        ActionTracker.trackPage(that, "per_aboutus", "0", null, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd(that, "p_home_more");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Branches are matched by view id. content0 to content7 are the rows bound in initViews,
        // and left_btn is the title bar's back button.
        if (id == R.id.content0) { // 了解爱基金
            UmsAgentUtil.postEvent(that, "1718");
            WebViewLauncher.openWebPage((Activity) that,
                    getString(R.string.ifund_more_know_about_ijijin_str),
                    Utils
                    .getIfundHangqingUrl("/ifundapp_app/public/help/ifundNewuser/index$ffffff.html?from=ljajj"));
        } else if (id == R.id.content1) { // 意见反馈
            UmsAgentUtil.postEvent(that, "1715");
            // The feedback dot is hidden before the feedback page opens, so it is already gone
            // when the user comes back.
            mFeedBackPointLayout.setVisibility(View.GONE);
            WebViewLauncher.openFeedBack((Activity) that);
        } else if (id == R.id.content2) { // 客户电话
            UmsAgentUtil.postEvent(that, "1701");
            WebViewLauncher.callPhone((Activity) that, "4000-000-000");
        } else if (id == R.id.content3) { // 检测更新
            // On an SDK at or below that threshold, the no-update dialog is shown directly: no
            // check runs and no event is posted.
            if (!Utils.isSDKVersionAboveFourteenth()) {
                showNoUpdateDialog();
            } else{
                UmsAgentUtil.postEvent(that, "1711");
                checkUpdate(that);
            }
        } else if (id == R.id.content4) { // 评分鼓励
            UmsAgentUtil.postEvent(that, "1717");
            goMarketPage(that, PACKAGE_NAME);
        } else if (id == R.id.content5) { // 分享应用
            UmsAgentUtil.postEvent(that, "1716");
            WebViewLauncher.openWebPage((Activity) that,
                    getString(R.string.ifund_app_share),
                    Utils.getIfundHangqingUrl(SHARE_APP_URL));
        } else if (id == R.id.left_btn) {
            UmsAgentUtil.postEvent(that, "1719");
            onBackPressed();
        } else if (id == R.id.content6) {
            //基金课堂
            UmsAgentUtil.postEvent(that, "2755");
            WebViewLauncher.openWebPage((Activity) that, getString(R.string.ifund_more_jijin_class_str), FUND_LESSION_URL);
            // The flag passed in was read at the last resume, so the store is written only on the
            // first tap. The tip disappears on the next onResume, after the web page is left.
            setClicked("clickedFundClass", mFundClassTipFlag);
        } else if (id == R.id.content7) {
            //常见问题
            UmsAgentUtil.postEvent(that, "2756");
            WebViewLauncher.openWebPage((Activity) that, getString(R.string.ifund_more_common_problem_str),
                    "https://market-data.example/public/help/cjwt.html");
            setClicked("clickedCommonProblem", mCommonProblemFlag);
        }
    }

    @Override
    public void onBackPressed() {
        ActionTracker.trackEvent("per_aboutus.fanhui");
        super.onBackPressed();
    }

    /**
     * 跳转应用市场的评分页面
     */
    private boolean goMarketPage(Context context, String packageName) {
        boolean isComment = false;
        // Returns false without starting anything when the package name is null or empty, or when
        // there is no context.
        if (packageName == null || "".equals(packageName) || context == null) {
            return isComment;
        }
        Uri uri = Uri.parse(MARKET_URI + packageName);
        Intent intentt = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from any Context, not only from an
        // Activity.
        intentt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app handles the market URI, startActivity throws. The toast then tells
        // the user no market is installed, and the method returns false.
        try {
            context.startActivity(intentt);
            isComment = true;
        } catch (Exception e) {
            Toast.makeText(context, "未安装软件市场，无法进行评价",
                    Toast.LENGTH_SHORT).show();
        }
        return isComment;
    }

    /**
     * 检测升级
     *
     * @param context
     */
    private void checkUpdate(final Context context) {
        // Steps run in order: the spinner is shown, the stored has_update_canceltime value is
        // cleared, the update agent is prepared, and the check starts. UpdateCallback later
        // dismisses the spinner.
        showUpdateProgress(context);
        IfundSPConfig.removeValue(that, "version_code_sp_name_new", "has_update_canceltime");
        AnalyticsHelper.prepareUpdate(context);
        AnalyticsHelper.checkUpdate(context, new UpdateCallback(this));
    }

    private void showUpdateProgress(final Context context) {
        Resources res = context.getResources();
        // A dialog from an earlier show is reused. hideUpdateProgress sets the field to null, so
        // every finished check makes the next one build a new dialog. Because it is cancelable,
        // the user can close it with back while the check keeps running.
        if (mDialog == null) {
            mDialog = new ProgressDialog(context);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setTitle(res.getString(R.string.ifund_check_update));
            mDialog.setMessage(res.getString(R.string.ifund_net_wait_tips));
            mDialog.setIndeterminate(false);
            mDialog.setCancelable(true);
        }
        mDialog.show();
    }

    private void hideUpdateProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Receives the update agent's outcome. The spinner is dismissed first on every path, before
     * the finishing check. After that, a non-null UpdateInfo opens the update dialog, null opens
     * the no-update dialog, and failure opens the network dialog. Each dialog is skipped once the
     * activity is finishing, since a window cannot be shown for a finishing activity.
     */
    class UpdateCallback implements UpdateListener {

        private BaseActivity activity;

        public UpdateCallback(BaseActivity act) {
            this.activity = act;
        }

        @Override
        public void onUpdateResult(UpdateInfo updateInfo) {
            hideUpdateProgress();
            if (updateInfo != null) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                showUpdateDialog(updateInfo);
            } else {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                showNoUpdateDialog();
            }
        }

        @Override
        public void onUpdateFailed() {
            hideUpdateProgress();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            showNetworkInavailableDialog();

        }

    }

    /**
     * 判断事件点击
     */
    private boolean isClicked(String action) {
        // A null action reads as not clicked; any other action is looked up as a boolean in the
        // "recordMoreClicked_new" store.
        if (action != null) {
            return IfundSPConfig.getBooleanValue("recordMoreClicked_new",
                    action);
        }
        return false;
    }

    private void setClicked(String action, boolean isClicked) {
        // Writes true only when the flag is still false, so repeated taps do not rewrite the
        // store. A null action writes nothing.
        if (action != null && !isClicked) {
            IfundSPConfig.saveValue(that, action, true, "recordMoreClicked_new");
        }
    }

    //显示基金课程和常见问题提示
    private void displayNewTip() {
        //基金课程
        mFundClassTipFlag = isClicked("clickedFundClass");
        String version = Utils.getVersionName();
        // A tip shows only when its row was never tapped and the version name is exactly
        // "V4.00.01"; on "V4.00.02", for example, both tips stay hidden. INVISIBLE keeps the tip's
        // space in the layout.
        if (!mFundClassTipFlag && SHOW_VERSION_NAME.equals(version)) {
            mFundClassNewTipText.setVisibility(View.VISIBLE);
        } else {
            mFundClassNewTipText.setVisibility(View.INVISIBLE);
        }
        //常见问题
        mCommonProblemFlag = isClicked("clickedCommonProblem");
        if (!mCommonProblemFlag && SHOW_VERSION_NAME.equals(version)) {
            mCommonProblemNewTipText.setVisibility(View.VISIBLE);
        } else {
            mCommonProblemNewTipText.setVisibility(View.INVISIBLE);
        }
    }
}
