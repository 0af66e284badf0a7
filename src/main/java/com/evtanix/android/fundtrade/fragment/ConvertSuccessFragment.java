/*
 * Shows the result page after a fund conversion trade. Creating the view sends a request for the
 * conversion trade list, keyed by the application sheet serial number. onData then parses the
 * reply into a ConvertTradeDetail, fills the text views and title bar, and looks up the target
 * fund so it can be added to the watch list if it is not there yet. Once details arrive, a
 * recommendation WebView is shown, and it is hidden again on load or SSL errors. Back navigation
 * depends on the "process" argument, and a network listener, set in onCreate and cleared in
 * onDestroy, resends the trade request on reconnect.
 */
package com.evtanix.android.fundtrade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.manager.AppInitDate;
import com.evtanix.android.bank.manager.FundInfo;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.ConvertTradeDetail;
import com.evtanix.android.fundtrade.obj.LoadApkBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestCallback;
import unnamed.RequestManager2;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;
import unnamed.RequestListener;

public class ConvertSuccessFragment extends TradeSuccessBaseFragment implements View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {
    private Bundle arguments = null;
    /**
     * Read from the arguments in onCreate and stays null without them. It is the query parameter
     * of the trade-list request and is passed on to the detail page.
     */
    private String appSheetSerialNo = null;
    /**
     * Filled only by parseConvertDetails and null until a response with at least one entry parses.
     * Every reader checks it for null first.
     */
    private ConvertTradeDetail tradeDetail = null;
    private TextView firstMsgView = null;
    private TextView firstVolumeView = null;
    private TextView firstDescribeView = null;
    private TextView secondMsgView = null;
    private TextView secondTimeView = null;
    // 基金推荐
    private LinearLayout recommendLayout = null;
    private WebView recommendWebView = null;
    // 加载下载app文件
    private ViewStub bottomViewStub = null;
    /**
     * Set only when the download-guide block is actually shown; onClick reads its URL.
     */
    private LoadApkBean loadApkBean = null;
    // 加载下载app文件布局信息
    private TextView loadApkContentOneView = null;
    private TextView loadApkContentTwoView = null;
    private TextView loadApkTitleView = null;

    /**
     * Picks the back-navigation target in goBack; any value other than the three handled strings
     * falls through to finishing the activity or a single pop.
     */
    private String process = null;

    /**
     * Kept so that initLoadApkViews can find the stub and its inflated children after onCreateView
     * has returned.
     */
    private View rootView;
    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Under dynamic loading getActivity returns the proxy, as the cast shows, so the host
        // activity is resolved before the instanceof test; without it the test would always see
        // the proxy.
        Activity activity = getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
        }
        if (!(activity instanceof FundTradeActivity)) {
            // The trade context is set up only when the host is not a FundTradeActivity.
            FundTradeHelper.initTradeContext(8, activity);
        }
        arguments = getArguments();
        if (arguments != null) {
            appSheetSerialNo = arguments.getString("appsheetserialno");
            process = arguments.getString("process");
        }
        setTradeResultPageName(appSheetSerialNo);
        FundTradeHelper.refreshTradeData();
        // Registers this fragment so onNetworkConnected can resend the request; onDestroy sets the
        // listener back to null.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.ifund_ft_trade_success_layout, viewGroup, false);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setRightTextViewOnClickListener(this);
        rootView.findViewById(R.id.ft_trade_detail_layout).setOnClickListener(this);
        firstMsgView = rootView.findViewById(R.id.ft_trade_detail_frist_msg);
        firstVolumeView = rootView.findViewById(R.id.ft_trade_detail_frist_time);
        firstDescribeView = rootView.findViewById(R.id.ft_trade_detail_frist_describe);
        secondMsgView = rootView.findViewById(R.id.ft_trade_detail_second_msg);
        secondTimeView = rootView.findViewById(R.id.ft_trade_detail_second_time);
        recommendLayout = rootView.findViewById(R.id.ft_trade_success_recommand_layout);
        recommendWebView = rootView.findViewById(R.id.ft_trade_recommand_fund_web);
        // The recommendation block stays hidden until trade details arrive, and the texts below
        // are placeholders with zero values until updateViews replaces them.
        recommendLayout.setVisibility(View.GONE);
        firstMsgView.setText("转换成功，等待基金公司确认");
        firstVolumeView.setText("0份");
        secondMsgView.setText("份额到账时间");
        secondTimeView.setText("0:00");

        // Sent on every view creation, so a view rebuilt when returning from the back stack
        // requests the trade list again.
        requestSwitchTradeList();
        // The download guide is only read in dynamic-load mode; otherwise the ViewStub is never
        // inflated.
        if (DynamicLoadHelper.isDynamicLoad()) {
            loadApkGuideData(getActivity());
        }
        return rootView;
    }

    private void loadApkGuideData(Context context) {
        AppInitDate.readLoadApkGuideData(context, new AppInitDate.onRequestLoadApkListener() {

            @Override
            public void onRequestSuccess(LoadApkBean bean) {
                // The guide data arrives by callback, possibly after the fragment was detached, so
                // isAdded is checked before touching views.
                if (isAdded() && bean != null) {
                    postLoadApkData(getActivity(), bean);
                }
            }
        });
    }


    private void postLoadApkData(final Context context, final LoadApkBean bean) {
        // updateLoadApkView changes views, so it runs directly only on the main looper and is
        // otherwise posted to mUiHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateLoadApkView(context, bean);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateLoadApkView(context, bean);
                }
            });
        }
    }

    private void updateLoadApkView(Context context, LoadApkBean bean) {
        // The block is shown only when isShow is "0" and the bean is valid. Otherwise the stub
        // stays uninflated and loadApkBean stays null. Each content line is hidden when its text
        // is null or empty.
        if (bean != null && isAdded() && "0".equals(bean.getIsShow()) && bean.isBeanValid()) {
            initLoadApkViews();
            loadApkBean = bean;
            loadApkTitleView.setText(bean.getTitle());
            String contentOne = bean.getContentOne();
            String contentTwo = bean.getContentTwo();
            if (contentOne != null && !"".equals(contentOne)) {
                loadApkContentOneView.setText(contentOne);
                loadApkContentOneView.setVisibility(View.VISIBLE);
            } else {
                loadApkContentOneView.setVisibility(View.GONE);
            }
            if (contentTwo != null && !"".equals(contentTwo)) {
                loadApkContentTwoView.setText(contentTwo);
                loadApkContentTwoView.setVisibility(View.VISIBLE);
            } else {
                loadApkContentTwoView.setVisibility(View.GONE);
            }
        }
    }

    private void initLoadApkViews() {
        // ViewStub.inflate may run only once per stub, so this must be called at most once per
        // view; after inflation the stub id no longer resolves.
        bottomViewStub = rootView.findViewById(R.id.success_bottom_layout);
        bottomViewStub.inflate();
        RelativeLayout layout = rootView.findViewById(R.id.load_apk_layout);
        loadApkTitleView = rootView.findViewById(R.id.load_apk_title);
        loadApkContentOneView = rootView.findViewById(R.id.load_apk_content_one);
        loadApkContentTwoView = rootView.findViewById(R.id.load_apk_content_two);
        layout.setOnClickListener(this);
    }


    private void requestSwitchTradeList() {
        // The progress bar shown here is hidden again by both onData and onError.
        displayProgressBarLay();
        RequestParams params = new RequestParams();
        // The customer id is appended to the path, while the serial number goes into the parameter
        // map.
        params.url = Utils.getIfundTradeUrl("/rs/query/switchingtradelist/"
                + FundTradeHelper.getCustId(getActivity()));
        params.method = 0;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appsheetserialno", appSheetSerialNo);
        params.params = paramsMap;
        RequestManager2.sendRequest(params, this, getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_trade_zhuanhuan_success");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, for every view, before the ids below are
        // matched.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.right_text) {
            goBack();
        } else if (id == R.id.ft_trade_detail_layout) {
            gotoConvertDetail(appSheetSerialNo);
        } else if (id == R.id.load_apk_layout) {
            // The event is logged on every tap, even when the bean or its URL is missing and
            // nothing opens.
            postEventMethod("trade_success_download_app_onclick");
            if (loadApkBean != null && loadApkBean.getUrl() != null) {
                Utils.gotoIjijin(loadApkBean.getUrl(), getActivity());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    private void goBack() {
        // Each known process string pops back to a named entry: "singleFundDetail", "syb", or the
        // whole stack. For example, "process_syb_goto_singlefunddetail" pops back to the "syb"
        // entry, and flag 0 keeps that entry.
        if ("process_singlefunddetail_convert".equals(process)) {
            // 如果过程经历了基金详情页面，那么返回到基金详情页面
            getFragmentManager().popBackStack("singleFundDetail", 0);
        } else if ("process_syb_goto_singlefunddetail".equals(process)) {
            // 直接返回到syb页
            getFragmentManager().popBackStack("syb", 0);
        } else if ("process_home_goto_syb_singlefunddetail".equals(process)) {
            // 首页跳转syb，syb打开基金详情
            popAllBackStack();
        } else {
            Activity activity = getActivity();
            // Same host resolution as in onCreate, so the FundTradeActivity test sees the real
            // host rather than the proxy.
            if (DynamicLoadHelper.isDynamicLoad()) {
                activity = (Activity) DynamicLoadHelper.getHostActivity((DLFragmentActivityProxy) activity);
            }
            if (activity instanceof FundTradeActivity) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * 截止到栈底
     */
    private void popAllBackStack() {
        // popBackStack is asynchronous, so the count is read once and one pop is queued per entry.
        // With three entries, three pops are queued and the stack empties.
        for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 进入转换详情页面
     */
    private void gotoConvertDetail(String appSheetSerialno) {
        // A null or empty serial number only logs and does not navigate.
        if (appSheetSerialno == null || "".equals(appSheetSerialno)) {
            Log.e("ConvertSuccessFragment", "appsheetserialno is null");
            return;
        }
        postEventMethod("convert_success_detail_onclick");
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        Bundle bundle = new Bundle();
        // The bundle uses the field, which is the value passed as the parameter at the only call
        // site.
        bundle.putString("appsheetserialno", appSheetSerialNo);
        bundle.putString("process", "process_singleFundDetail");
        TradeConvertDetailFragment fragment = new TradeConvertDetailFragment();
        fragment.setArguments(bundle);
        transaction.replace(R.id.content, fragment);
        // Adding the transaction under "fundTradeSuccess" lets back from the detail page return to
        // this page.
        transaction.addToBackStack("fundTradeSuccess");
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onData(byte[] contentResponse, String url) {
        // The progress bar is hidden first, whatever the outcome.
        hideProgressBarLay();
        // A null body only shows the response-error toast, and only if the fragment is still
        // attached.
        if (contentResponse == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
            return;
        }
        if (contentResponse != null) {
            try {
                // The body is decoded as UTF-8; a decoding failure is only printed.
                String netResponse = new String(contentResponse, "utf-8");
                if (isAdded()) {
                    handleConvertResponse(netResponse);
                    // 根据响应内容设置页面信息
                    if (tradeDetail != null) {
                        updateViews();
                        // 加入自选
                        queryFundInfo(tradeDetail.getVc_codeoftargetfund());
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    private void queryFundInfo(String fundCode) {
        if (isAdded()) {
            String url = Utils.getIfundHangqingUrl("/interface/net/index/");
            String newUrl = Utils.getFundNetUrl(url, "0", fundCode, "0", "0", "0", "0", "0", "0",
                    "0", "0");
            MiddleProxy.sendRequest(new RequestListener() {

                @Override
                public void showWatingDialog() {
                }

                @Override
                public void receive(String tag, Object response) {
                    // The response is cast to byte[] and passed through Utils.decodeUnicode before
                    // JSON parsing.
                    byte[] bs = (byte[]) response;
                    try {
                        String netResponse = new String(bs, "utf-8");
                        netResponse = Utils.decodeUnicode(netResponse);
                        Map<String, String> resMap = parseFundInfo(netResponse);
                        // A null map means the lookup reported an error or failed to parse, so
                        // nothing is added.
                        if (resMap != null) {
                            addToWatchList(resMap.get("code"), resMap.get("name"),
                                    resMap.get("type"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void notifyRequestTimeout(String tag) {
                }

                @Override
                public void notifyRequestSuccess(String tag) {
                }

                @Override
                public void notifyRequestFail(String tag) {
                }
            }, newUrl);
        }
    }

    /**
     * Returns null unless error.id is "0". The map is created before the data fields are read, and
     * all puts follow all gets. So a missing "data" field, or a missing entry in it, returns an
     * empty map, and addToWatchList then sees nulls and returns.
     */
    private Map<String, String> parseFundInfo(String fundInfo) {
        JSONObject root = null;
        Map<String, String> resultMap = null;
        try {
            root = new JSONObject(fundInfo);
            JSONObject error = root.getJSONObject("error");
            String id = error.getString("id");
            if ("0".equals(id)) {
                resultMap = new HashMap<>();
                JSONObject data = root.getJSONObject("data");
                String type = data.getString("type");
                String fundName = data.getString("name");
                String fundCode = data.getString("code");
                resultMap.put("type", type);
                resultMap.put("name", fundName);
                resultMap.put("code", fundCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    private void addToWatchList(String fundCode, String fundName, String type) {
        // Any missing field skips the save.
        if (fundCode == null || fundName == null || type == null) {
            return;
        }
        // A fund already in the user's list is skipped silently, with no toast.
        if (Utils.isMyFund(getContext(), fundCode)) {
            return;
        }
        // Only that one type string maps to fund type "1"; every other type maps to "0".
        String fundType = "货币型".equals(type) ? "1" : "0";
        FundInfo info = new FundInfo();
        info.setFundName(fundName);
        info.setId(fundCode);
        // Net value and rate are stored as "--" placeholders.
        info.setNav("--");
        info.setRate("--");
        info.setFundType(fundType);
        // The fund is saved under the "financing" key with its code. The success toast comes only
        // from the synchronize callback, and failure does nothing.
        MiddleProxy.fundDataBase.saveObjectToDb(getContext(),
                "financing", info, fundCode,
                new SynchronizeFundUtil.SynchronizeFundAddListener() {

                    @Override
                    public void addSynchronizeFundSuccess() {
                        showToast("√已为您添加至自选基金", false);
                    }

                    @Override
                    public void addSynchronizeFundFail() {
                    }
                }, false);
    }

    /**
     * 处理转换请求成功的响应内容
     */
    private void handleConvertResponse(String netResponse) {
        try {
            JSONObject results = new JSONObject(netResponse);
            // Both fields are read with getString, so a missing "message" throws before the code
            // check; the exception is only printed and no toast appears.
            String message = results.getString("message");
            String code = results.getString("code");
            // Any code other than "0000" ends here with a toast. A null or empty message, or one
            // equal to "null" in any letter case (for example "NULL"), is replaced by the generic
            // error tip.
            if (!code.equals("0000")) {
                if ((message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault())))) {
                    message = getString(R.string.ifund_ft_response_error_tip);
                }
                showToast(message, false);
                return;
            }
            // The event is logged only for the success code, just before parsing.
            postEventMethod("trade_ifund_trade_over_onclick");
            parseConvertDetails(results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析转换返回的json，填充明细tradeDetail
     */
    private void parseConvertDetails(JSONObject results) {
        JSONArray jsonArray;
        try {
            // Each array entry creates a new ConvertTradeDetail into the same field, so with three
            // entries the third one's values remain. An empty array leaves tradeDetail as it was.
            // A missing key throws mid-entry and leaves a partly filled object in the field.
            jsonArray = results.getJSONObject("singleData").getJSONArray("ov_cursor");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                tradeDetail = new ConvertTradeDetail();
                tradeDetail.setSeq(jsonObj.getString("seq"));
                tradeDetail.setVc_fundcode(jsonObj.getString("vc_fundcode"));
                tradeDetail.setVc_fundname(jsonObj.getString("vc_fundname"));
                tradeDetail.setNum(jsonObj.getString("num"));
                tradeDetail.setCancelflag(jsonObj.getString("cancelflag"));
                tradeDetail.setVc_accepttime(jsonObj.getString("vc_accepttime"));
                tradeDetail.setVc_transactionaccountid(jsonObj
                        .getString("vc_transactionaccountid"));
                tradeDetail.setVc_transactiondate(jsonObj.getString("vc_transactiondate"));
                tradeDetail.setVc_transactiontime(jsonObj.getString("vc_transactiontime"));
                tradeDetail.setC_sharetype(jsonObj.getString("c_sharetype"));
                tradeDetail.setVc_businesscode(jsonObj.getString("vc_businesscode"));
                tradeDetail.setC_confirmflagname(jsonObj.getString("c_confirmflagname"));
                tradeDetail.setVc_bankaccount(jsonObj.getString("vc_bankaccount"));
                tradeDetail.setVc_bankname(jsonObj.getString("vc_bankname"));
                tradeDetail.setCapitalmethod(jsonObj.getString("capitalmethod"));
                tradeDetail.setCapitalmethodname(jsonObj.getString("capitalmethodname"));
                tradeDetail.setVc_appsheetserialno(jsonObj.getString("vc_appsheetserialno"));
                tradeDetail.setC_confirmflag(jsonObj.getString("c_confirmflag"));
                tradeDetail.setNd_applicationvol(jsonObj.getString("nd_applicationvol"));
                tradeDetail.setVc_codeoftargetfund(jsonObj.getString("vc_codeoftargetfund"));
                tradeDetail.setVc_codeoftargetfundname(jsonObj.getString("vc_codeoftargetfundname"));
                tradeDetail.setC_targetsharetype(jsonObj.getString("c_targetsharetype"));
                tradeDetail.setNd_cfmvoloftargetfund(jsonObj.getString("nd_cfmvoloftargetfund"));
                tradeDetail.setVc_confirmtime(jsonObj.getString("vc_confirmtime"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateViews() {
        // Posted to the UI handler because onData may arrive off the main thread. Because the
        // runnable runs later, isAdded and tradeDetail are checked again inside it.
        mUiHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isAdded() && tradeDetail != null) {
                    firstMsgView.setText("转换成功，等待基金公司确认");
                    firstVolumeView.setText(tradeDetail.getNd_applicationvol() + "份");
                    firstDescribeView.setText("以" + formatTradeDate() + "日净值成交");
                    secondMsgView.setText("份额到账时间");
                    secondTimeView.setText(formatConfirmTime(tradeDetail.getVc_confirmtime()));
                    titleBar.setTopTitleStr(tradeDetail.getVc_fundname());
                    titleBar.setBottomTitleStr(tradeDetail.getVc_fundcode());
                    // The customer id is passed as the third argument, which showRecommendFund
                    // only checks for null.
                    showRecommendFund(tradeDetail.getVc_businesscode(),
                            tradeDetail.getVc_fundcode(),
                            FundTradeHelper.getCustId(getActivity()));
                }
            }
        });
    }

    /**
     * @return MM-dd
     */
    private String formatTradeDate() {
        // Reformats the transaction date from "yyyy.MM.dd" to "MM-dd" through DateFormatUtil; a
        // null or differently shaped input depends on that helper.
        return DateFormatUtil.formatDate(tradeDetail.getVc_transactiondate(),
                "yyyy.MM.dd", "MM-dd");
    }

    /**
     * @param dateTime yyyy.MM.dd HH:mm
     * @return MM月dd日 HH:mm
     */
    private String formatConfirmTime(String dateTime) {
        // Reformats the confirm time from "yyyy.MM.dd HH:mm" to the month-and-day pattern with
        // time, again through DateFormatUtil.
        return DateFormatUtil.formatDate(dateTime,
                "yyyy.MM.dd HH:mm", "MM月dd日 HH:mm");
    }

    /**
     * 显示推荐基金，无论内容是否加载完毕，先把布局显示出出来
     */
    private void showRecommendFund(String businesscode, String vc_fundcode, String blockType) {
        // Returns early if the fragment is detached or any argument is null. The page URL is a
        // fixed path on the market host and does not depend on the arguments.
        if (!isAdded() || businesscode == null || vc_fundcode == null || blockType == null) {
            return;
        }
        // The layout is made visible before the page loads; the error callbacks hide it again.
        recommendLayout.setVisibility(View.VISIBLE);
        String url = "/public/result_mob/buy.html";
        url = Utils.getIfundHangqingUrl(url);
        loadRecommendWeb(recommendWebView, url);
    }

    /**
     * 根据url加载网页
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadRecommendWeb(WebView webview, String url) {
        // Without an attached activity, link handling through JumpProtocolUtil could not work, so
        // nothing is loaded.
        if (getActivity() == null) {
            return;
        }
        if (webview == null || url == null) {
            return;
        }
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);// 启用js
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL returns true, so the WebView never navigates by itself. tel: links are
                // swallowed, other links go to JumpProtocolUtil, and the event is logged only when
                // it reports true.
                if (!url.startsWith("tel:") && JumpProtocolUtil.protocolUrl(url, getActivity())) {
                    postEventMethod("trade_ifund_recommand_convert_onclick");
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Any main-frame or resource error reported here hides the whole recommendation
                // block.
                super.onReceivedError(view, errorCode, description, failingUrl);
                setRecommendVisible(false);
            }

            @SuppressLint("NewApi")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The superclass keeps its default handling, which cancels the load, and the block
                // is then hidden.
                super.onReceivedSslError(view, handler, error);
                setRecommendVisible(false);
            }
        });
        webview.loadUrl(url);
    }

    private void setRecommendVisible(boolean visible) {
        if (visible) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Object error, String url) {
        // The progress bar is hidden even when the fragment is detached, but the toast appears
        // only when it is attached.
        hideProgressBarLay();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            // Resends the trade-list request after the network returns, which shows the progress
            // bar again.
            requestSwitchTradeList();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroy() {
        // Clears the listener before the fragment is destroyed, so reconnects no longer reach it.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }

}
