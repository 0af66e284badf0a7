/*
 * Shows the result page after a recharge or buy order. It fills placeholder text, requests the
 * trade list for the order's serial number, and parses the response into a ShenBuyTradeDetail that
 * fills the views through the UI handler. It then asks for the fund's quote info and adds the fund
 * to the local watch list if it is not already there. The process string from the arguments
 * decides where back navigation and the finish button lead. A network reconnect listener
 * registered in onCreate repeats the trade request, and onDestroy clears it.
 */
package com.evtanix.android.fundtrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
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
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.activity.FundTradeActivity;
import com.evtanix.android.fundtrade.obj.LoadApkBean;
import com.evtanix.android.fundtrade.obj.RequestParams;
import com.evtanix.android.fundtrade.obj.ShenBuyTradeDetail;
import com.evtanix.fund.file.IfundSPConfig;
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

/**
 * The fragment is its own click listener, network listener and request callback, so the trade list
 * response from RequestManager2 arrives in onData or onError below.
 */
public class SybRechargeThirdFragment extends BaseFragment implements View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener, RequestCallback {
    /**
     * Host activity, unwrapped from the proxy in dynamic-load mode; goBack's fallback branch uses
     * it to choose between finishing the activity and popping the back stack.
     */
    private Activity activity;
    private View rootView;

    private TitleBar titleBar;
    //第一条信息
    private TextView firstMsgView = null;
    private TextView firstTimeView = null;
    private TextView firstDescribeView = null;
    //第二条信息
    private TextView secondMsgView = null;
    private TextView secondTimeView = null;

    private LinearLayout recommandLayout = null;
    private RelativeLayout buyAgainLayout = null;
    private RelativeLayout addBankCardLayout = null;
    /**
     * Stays null until a guide bean passes the checks in fillLoadApkView, which is the only place
     * the stub is inflated.
     */
    private ViewStub successBottomStub = null;

    //加载apk内容
    private LoadApkBean loadApkBean = null;
    private TextView loadApkContentOneView = null;
    private TextView loadApkContentTwoView = null;
    private TextView loadApkTitleView = null;

    private WebView recommandWebView = null;
    /**
     * Order serial number from the arguments; it is the query key of the trade request and is
     * passed on to the detail page.
     */
    private String appSheetSerialNo = null;
    /**
     * Null until a successful parse; gotoBuyAgain shows an error toast while it is still null.
     */
    private ShenBuyTradeDetail shenBuyTradeDetail = null;
    /**
     * Route key compared in goBack and forwarded unchanged to the buy-again page.
     */
    private String process = null;
    private boolean isAddBankCard = false;
    private boolean isBuyAgain = false;
    private String bankBuyMoney;
    private int bankCardPosition;
    /**
     * Read from the "code" argument and used only to build pageName.
     */
    private String fundCode = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In dynamic-load mode getActivity() returns a DLFragmentActivityProxy, so the real
        // activity is unwrapped before the instanceof checks here and in goBack.
        activity = getActivity();
        if (DynamicLoadHelper.isDynamicLoad()) {
            activity = (Activity) DynamicLoadHelper.unwrapActivity((DLFragmentActivityProxy) activity);
        }
        // Any host other than FundTradeActivity is reported to FundTradeHelper with a code before
        // prepare() runs; the check uses the unwrapped activity.
        if (!(activity instanceof FundTradeActivity)) {
            FundTradeHelper.sendActivityCode(Integer.valueOf(8), activity);
        }
        FundTradeHelper.prepare();

        // Without arguments, the strings stay null, the flags false and the card position 0; a
        // null serial number then goes into the request, and gotoTradeDetail only logs.
        Bundle bundle = getArguments();
        if (bundle != null) {
            appSheetSerialNo = bundle.getString("appSheetSerialNo");
            process = bundle.getString("process");
            isAddBankCard = bundle.getBoolean("isAddBankCard");
            isBuyAgain = bundle.getBoolean("isBuyAgain");
            bankBuyMoney = bundle.getString("bank_buy_money");
            bankCardPosition = bundle.getInt("bank_card_position");
            fundCode = bundle.getString("code");
        }

        // The receiver is a singleton holding one listener; it is cleared in onDestroy, and
        // onNetworkConnected repeats the trade request.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        // Must run after fundCode is read, because the page name concatenates it; calling it
        // earlier would give "trade_result_chongzhi_null".
        initPageName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views show placeholder text until onData parses a successful response and
        // updateSuccessViews overwrites them.
        rootView = inflater.inflate(R.layout.ifund_ft_trade_success_layout, container, false);
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setRightTextViewOnClickListener(this);
        View detailLayout = rootView.findViewById(R.id.ft_trade_detail_layout);
        detailLayout.setOnClickListener(this);
        firstMsgView = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_msg);
        firstTimeView = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_time);
        firstDescribeView = (TextView) rootView.findViewById(R.id.ft_trade_detail_frist_describe);
        secondMsgView = (TextView) rootView.findViewById(R.id.ft_trade_detail_second_msg);
        secondTimeView = (TextView) rootView.findViewById(R.id.ft_trade_detail_second_time);
        //recommand
        recommandLayout = (LinearLayout) rootView.findViewById(R.id.ft_trade_success_recommand_layout);
        recommandWebView = (WebView) rootView.findViewById(R.id.ft_trade_recommand_fund_web);
        // The recommendation block starts hidden, and nothing in this class makes it visible
        // again.
        recommandLayout.setVisibility(View.GONE);
        buyAgainLayout = (RelativeLayout) rootView.findViewById(R.id.buy_again);
        addBankCardLayout = (RelativeLayout) rootView.findViewById(R.id.add_other_bank_card);
        String nameStr = IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan");
        // The headline depends on a flag in shared preferences: value "0" uses the recharge
        // string, any other value or a missing one uses the buy string plus a fixed suffix.
        // updateSuccessViews repeats the same choice.
        String tradeTip = "0".equals(nameStr) ? getString(R.string.ifund_ft_syb_recharge) : getString(R.string.ifund_ft_buy) + "成功，等待基金公司确认";
        firstMsgView.setText(tradeTip);
        firstTimeView.setText("0元");
        secondMsgView.setText("份额到账时间");
        secondTimeView.setText("0:00");

        buyAgainLayout.setOnClickListener(this);
        addBankCardLayout.setOnClickListener(this);
        // Both updates also post tracking events whenever their row becomes visible, so they fire
        // again each time the view is recreated.
        updateAddBankCardVisibility();
        updateBuyAgainVisibility();
        // Sent on every onCreateView, so coming back to this page from the back stack queries the
        // order again.
        requestShenBuyTradeList();
        //加载apk内容
        if (DynamicLoadHelper.isDynamicLoad()) {
            requestLoadApkGuide(getActivity());
        }
        return rootView;
    }

    private void initPageName() {
        // For example, a fundCode of "000001" gives "trade_result_chongzhi_000001", which prefixes
        // the events posted from onClick.
        pageName = "trade_result_chongzhi_"+fundCode;
    }

    /**
     * 数据请求加载apk UI
     *
     * @param context
     */
    private void requestLoadApkGuide(Context context) {
            // The callback may arrive after the fragment has left its activity, so it passes the
            // bean on only while attached and non-null.
            AppInitDate.readLoadApkGuideData(context, new AppInitDate.onRequestLoadApkListener() {
                @Override
                public void onRequestSuccess(LoadApkBean bean) {
                    if (SybRechargeThirdFragment.this.isAdded() && bean != null) {
                        showLoadApkOnUiThread(getActivity(), bean);
                    }
                }
            });
    }

    /**
     * 在UI线程更新加载Apk文案UI
     *
     * @param context
     * @param bean
     */
    private void showLoadApkOnUiThread(final Context context, final LoadApkBean bean) {
        // Fills the views directly when already on the main looper; otherwise it posts to
        // mUiHandler, because views may only be changed on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fillLoadApkView(context, bean);
        } else {
            mUiHandler.post(new Runnable() {

                @Override
                public void run() {
                    fillLoadApkView(context, bean);
                }
            });
        }
    }

    /**
     * 改变加载apk文案UI
     *
     * @param context
     * @param bean
     */
    private void fillLoadApkView(Context context, LoadApkBean bean) {
        // The guide is shown only when isShow is "0" and the bean reports itself valid; otherwise
        // nothing changes and loadApkBean stays null.
        if (bean != null && isAdded() && "0".equals(bean.getIsShow()) && bean.isBeanValid()) {
            // Must come before the setText calls, because the title and content views exist only
            // after the stub is inflated.
            initLoadApkViews();
            loadApkBean = bean;
            loadApkTitleView.setText(bean.getTitle());
            String contentOne = bean.getContentOne();
            String contentTwo = bean.getContentTwo();

            // A null or empty line is hidden instead of shown blank; the two content lines are
            // handled independently.
            if (contentOne == null || "".equals(contentOne)) {
                loadApkContentOneView.setVisibility(View.GONE);
            } else {
                loadApkContentOneView.setText(contentOne);
                loadApkContentOneView.setVisibility(View.VISIBLE);
            }

            if (contentTwo == null || "".equals(contentTwo)) {
                loadApkContentTwoView.setVisibility(View.GONE);
            } else {
                loadApkContentTwoView.setText(contentTwo);
                loadApkContentTwoView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化添加载apk文案结构
     */
    private void initLoadApkViews() {
        //初始化加载apk文案结构
        successBottomStub = (ViewStub) rootView.findViewById(R.id.success_bottom_layout);
        successBottomStub.inflate();

        // These lookups work only after inflate(), which replaces the stub with the layout
        // containing these ids.
        RelativeLayout loadApkLayout = (RelativeLayout) rootView.findViewById(R.id.load_apk_layout);
        loadApkTitleView = (TextView) rootView.findViewById(R.id.load_apk_title);
        loadApkContentOneView = (TextView) rootView.findViewById(R.id.load_apk_content_one);
        loadApkContentTwoView = (TextView) rootView.findViewById(R.id.load_apk_content_two);
        // Clicks on the guide reach the load_apk_layout branch of onClick, which opens
        // loadApkBean's URL.
        loadApkLayout.setOnClickListener(this);
    }

    private void gotoBuyAgain() {
        // shenBuyTradeDetail is null until onData has parsed a successful response, so buying
        // again before that only shows a toast.
        if (shenBuyTradeDetail == null) {
            showToast(getString(R.string.ifund_ft_error_request_tips), true);
        } else {
            // The new SybRechargeFragment gets the same process, card position and amount this
            // page received, plus the fund name and code from the parsed detail.
            Bundle bundle = new Bundle();
            bundle.putString("name", shenBuyTradeDetail.getVc_fundname());
            bundle.putString("code", shenBuyTradeDetail.getVc_fundcode());
            bundle.putString("process", process);
            bundle.putInt("bank_card_position", bankCardPosition);
            bundle.putString("bank_buy_money", bankBuyMoney);
            bundle.putString("shouyibao_buy", "buy_again");

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            SybRechargeFragment rechargeFragment = new SybRechargeFragment();
            rechargeFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.content, rechargeFragment);
            // Kept on the back stack so that going back returns to this result page.
            fragmentTransaction.addToBackStack("singleFundDetail_add");
            fragmentTransaction.commit();
        }
    }

    private void gotoBankCardManager() {
        // The bank card page opens with no arguments and is pushed onto the back stack under its
        // own name.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        MyAccountBankCardFragment accountBankCardFragment = new MyAccountBankCardFragment();
        fragmentTransaction.replace(R.id.content, accountBankCardFragment);
        fragmentTransaction.addToBackStack("toBankCardManager");
        fragmentTransaction.commit();
    }

    private void requestShenBuyTradeList() {
        // The progress bar stays up until onData or onError hides it.
        displayProgressBarLay();
        RequestParams requestParams = new RequestParams();
        // The account id is appended to the path; for example, id "123" gives
        // "/rs/query/shenbuytradelist/123", and the serial number goes in as the appsheetserialno
        // parameter.
        String urlExtend = "/rs/query/shenbuytradelist/" + FundTradeHelper.getAccountId(getActivity());
        requestParams.url = Utils.getIfundTradeUrl(urlExtend);
        requestParams.method = 0;
        HashMap<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("appsheetserialno", appSheetSerialNo);
        requestParams.params = valuePairs;
        // The response comes back to this fragment's onData or onError.
        RequestManager2.request(requestParams, this, getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        setPageTag("p_trade_buysyb_success");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below act only on ids this page
        // wires up.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.buy_again) {
            postEventMethod("trade_buy_success_rebuy_onclick");
            gotoBuyAgain();
        } else if (id == R.id.add_other_bank_card) {
            postEventMethod("trade_buy_success_bank_onclick");
            gotoBankCardManager();
        } else if (id == R.id.right_text) {
                // The finish text in the title bar leaves the page the same way as the back key.
                goBack();
                postEvent(pageName+".finish");
        } else if (id == R.id.ft_trade_detail_layout) {
            //go trade detail
            postEvent(pageName+".details", "trade_order_details_"+appSheetSerialNo);
            // The serial number from the arguments is used, not the one parsed from the response.
            gotoTradeDetail(appSheetSerialNo);
        } else if (id == R.id.load_apk_layout) {
            // loadApkBean is null unless the guide was shown, so this branch does nothing for a
            // guide that was not shown.
            if (loadApkBean != null && loadApkBean.getUrl() != null) {
                Utils.gotoIjijin(loadApkBean.getUrl(), getActivity());
                postEvent(pageName+".down");
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Every back press is routed through goBack, and the method reports it as handled.
        goBack();
        return true;
    }

    private void goBack() {
        // popBackStack(name, 0) pops down to the named entry and keeps it;
        // POP_BACK_STACK_INCLUSIVE also removes that entry. For example, "process_syb" returns to
        // the page saved as "syb".
        if ("process_singleFundDetail_syb_recharge".equals(process)) {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack("singleFundDetail", 0);
        } else if ("process_syb".equals(process)) {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack("syb", 0);
        } else if ("process_home_goto_syb_singlefunddetail".equals(process)) {
            // Empties the whole back stack instead of stopping at a named entry.
            popAllBackStack();
        } else if ("process_sybfragment_recharge".equals(process) || "process_nologin_sybfragment_recharge".equals(process)) {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack("back_stack_syb_recharge", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if ("process_syb_recharge_fragment_fund_trade_activity".equals(process)) {
            // Finishes only when the current host is FundTradeActivity; otherwise this process
            // does nothing on back.
            if (getActivity() instanceof FundTradeActivity) {
                getActivity().finish();
            }
        } else if ("process_syb_recharge_fragment_syb_activity".equals(process)) {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack("back_stack_syb_recharge", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // The fallback checks the unwrapped activity field, so a proxied FundTradeActivity is
            // finished rather than popped.
            if (activity instanceof FundTradeActivity) {
                getActivity().finish();
            } else {
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
            }
        }
    }

    private void updateBuyAgainVisibility() {
        // Visible only when the arguments asked for it and the app is not in dynamic-load mode;
        // showing it also posts a tip event.
        if (isBuyAgain && !DynamicLoadHelper.isDynamicLoad()) {
            postEventMethod("trade_buy_success_rebuy_tip");
            buyAgainLayout.setVisibility(View.VISIBLE);
        } else {
            buyAgainLayout.setVisibility(View.GONE);
        }
    }

    private void updateAddBankCardVisibility() {
        // Follows the same rule as the buy-again row, using the isAddBankCard flag and its own tip
        // event.
        if (isAddBankCard && !DynamicLoadHelper.isDynamicLoad()) {
            postEventMethod("trade_buy_success_bank_tip");
            addBankCardLayout.setVisibility(View.VISIBLE);
        } else {
            addBankCardLayout.setVisibility(View.GONE);
        }
    }

    private void popAllBackStack() {
        FragmentManager fm = getFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        // The count is read once before the loop, and one pop is queued per entry; three entries
        // give three popBackStack calls.
        for (int i = backStackCount; i > 0; i--) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 委托详情跳转
     */
    private void gotoTradeDetail(String appsheetno) {
        // A null or empty serial number only logs an error and stays on this page.
        if (appsheetno != null && !"".equals(appsheetno)) {
            postEventMethod("shenbuy_success_detail_onclick");
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("appsheetserialno", appSheetSerialNo);
            bundle.putString("process", "process_singleFundDetail");
            bundle.putString("process_isTradeSuccess", "process_fundTradeSuccess");
            TradeShenBuyDetailFragment fragment = new TradeShenBuyDetailFragment();
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.content, fragment);
            // Named entry, so going back from the detail page returns here.
            fragmentTransaction.addToBackStack("sybrechargesuccess");
            fragmentTransaction.commit();
        } else {
            Log.e("SybRechargeThirdFragment", "appsheetserialno is null");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onData(byte[] data, String url) {
        // The progress bar is hidden first, whatever the outcome.
        hideProgressBarLay();
        // An empty response shows the error toast only while attached, because getString needs an
        // attached fragment.
        if (data == null) {
            if (isAdded()) {
                showToast(getString(R.string.ifund_ft_response_error_tip), false);
            }
        } else {
            if (data != null) {
                try {
                    // Decoded as UTF-8 and parsed only while attached, so a response that arrives
                    // after detaching is dropped.
                    String result = new String(data, "utf-8");
                    if (isAdded()) {
                        parseTradeResult(result);
                        // A non-null detail here can also be left over from an earlier response,
                        // because a failed code or bad JSON leaves the field unchanged.
                        if (shenBuyTradeDetail != null) {//success
                            updateSuccessViews();
                            //get fundnet info
                            requestFundNet(shenBuyTradeDetail.getVc_fundcode());
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseTradeResult(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // getString throws JSONException when "message" or "code" is missing; the catch below
            // only logs it, so no toast appears.
            String message = object.getString("message");
            String resultCode = object.getString("code");
            if (!resultCode.equals("0000")) {//error
                // An empty message, or the literal text "null" in any case (for example "NULL"),
                // is replaced by the generic error string.
                showToast((message == null || "".equals(message) || "null".equals(message.toLowerCase(Locale.getDefault()))) ? getString(R.string.ifund_ft_response_error_tip) : message, false);
            } else {//success
                postEventMethod("trade_ifund_trade_over_onclick");
                parseTradeDetail(object);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    private void parseTradeDetail(JSONObject object) {
        // Keeps the earlier value so that a JSON error part way through restores it instead of
        // leaving a half-filled object.
        ShenBuyTradeDetail previous = shenBuyTradeDetail;
        try {
            JSONObject singleData = object.getJSONObject("singleData");
            JSONArray ovCursor = singleData.getJSONArray("ov_cursor");
            int length = ovCursor.length();
            // Each entry creates a new object that replaces the last, so only the last entry in
            // ov_cursor is kept; an empty array leaves the field as it was.
            for (int i = 0; i < length; i++) {
                JSONObject iFundTrade = ovCursor.getJSONObject(i);
                shenBuyTradeDetail = new ShenBuyTradeDetail();
                shenBuyTradeDetail.setSeq(iFundTrade.getString("seq"));
                shenBuyTradeDetail.setVc_fundcode(iFundTrade.getString("vc_fundcode"));
                shenBuyTradeDetail.setVc_fundname(iFundTrade.getString("vc_fundname"));
                shenBuyTradeDetail.setNum(iFundTrade.getString("num"));
                shenBuyTradeDetail.setCancelflag(iFundTrade.getString("cancelflag"));
                shenBuyTradeDetail.setVc_accepttime(iFundTrade.getString("vc_accepttime"));
                shenBuyTradeDetail.setVc_transactionaccountid(iFundTrade.getString("vc_transactionaccountid"));

                shenBuyTradeDetail.setVc_transactiondate(iFundTrade.getString("vc_transactiondate"));
                shenBuyTradeDetail.setVc_transactiontime(iFundTrade.getString("vc_transactiontime"));
                shenBuyTradeDetail.setC_sharetype(iFundTrade.getString("c_sharetype"));
                shenBuyTradeDetail.setVc_businesscode(iFundTrade.getString("vc_businesscode"));
                shenBuyTradeDetail.setNd_applicationamount(iFundTrade.getString("nd_applicationamount"));
                shenBuyTradeDetail.setNd_confirmedvol(iFundTrade.getString("nd_confirmedvol"));
                shenBuyTradeDetail.setNd_nav(iFundTrade.getString("nd_nav"));
                shenBuyTradeDetail.setC_confirmflagname(iFundTrade.getString("c_confirmflagname"));
                shenBuyTradeDetail.setC_checkflag(iFundTrade.getString("c_checkflag"));
                shenBuyTradeDetail.setVc_bankaccount(iFundTrade.getString("vc_bankaccount"));
                shenBuyTradeDetail.setVc_bankname(iFundTrade.getString("vc_bankname"));
                shenBuyTradeDetail.setCapitalmethod(iFundTrade.getString("capitalmethod"));
                shenBuyTradeDetail.setCapitalmethodname(iFundTrade.getString("capitalmethodname"));
                shenBuyTradeDetail.setVc_appsheetserialno(iFundTrade.getString("vc_appsheetserialno"));
                shenBuyTradeDetail.setCheckflagname(iFundTrade.getString("checkflagname"));
                shenBuyTradeDetail.setC_confirmflag(iFundTrade.getString("c_confirmflag"));
                shenBuyTradeDetail.setVc_confirmtime(iFundTrade.getString("vc_confirmtime"));
                shenBuyTradeDetail.setVc_toaccounttime(iFundTrade.getString("vc_toaccounttime"));
            }
        } catch (JSONException jsonException) {
            shenBuyTradeDetail = previous;
            jsonException.printStackTrace();
        }
    }

    private void updateSuccessViews() {
        // Posted to the UI handler so the view changes run on the main thread; isAdded is checked
        // again inside because the fragment may detach before the runnable runs.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && shenBuyTradeDetail != null) {
                    //update trade tips
                    String nameStr = IfundSPConfig.getStringValue("sp_hexin_new", "syb_name_plan");
                    String tradeTip = "0".equals(nameStr) ? getString(R.string.ifund_ft_syb_recharge) : getString(R.string.ifund_ft_buy) + "成功，等待基金公司确认";
                    firstMsgView.setText(tradeTip);
                    // The amount string from the server is shown as received, followed by the
                    // currency unit.
                    firstTimeView.setText(shenBuyTradeDetail.getNd_applicationamount() + "元");
                    firstDescribeView.setText("以" + getFormattedTradeDate() + "日净值成交");
                    secondMsgView.setText("份额到账时间");
                    // Converts the confirm time from "yyyy.MM.dd HH:mm" to the month-day form in
                    // formatConfirmTime.
                    secondTimeView.setText(formatConfirmTime(shenBuyTradeDetail.getVc_confirmtime()));
                    titleBar.setTopTitleStr(shenBuyTradeDetail.getVc_fundname());
                    titleBar.setBottomTitleStr(shenBuyTradeDetail.getVc_fundcode());
                }
            }
        });
    }

    private String getFormattedTradeDate() {
        // The transaction date arrives as yyyyMMdd and is shown as MM-dd inside the trade-date
        // sentence.
        String s = DateFormatUtil.formatDate(shenBuyTradeDetail.getVc_transactiondate(), "yyyyMMdd", "MM-dd");
        return s;
    }

    //自选
    private void requestFundNet(String tradeCode) {
        // Runs only while attached; the quote URL carries the fund code plus fixed "0" arguments.
        if (isAdded()) {
            String baseurl = Utils.getIfundHangqingUrl("/interface/net/index/");
            String queryURL = Utils.getFundNetUrl(baseurl, "0", tradeCode, "0", "0", "0", "0", "0", "0", "0", "0");
            // Only receive does anything; the wait, timeout, success and failure callbacks are
            // empty, so a failed quote request is silent.
            MiddleProxy.sendRequest(new RequestListener() {
                @Override
                public void showWatingDialog() {
                }

                @Override
                public void notifyRequestTimeout(String errorMsg) {
                }

                @Override
                public void notifyRequestSuccess(String resultCode) {
                }

                @Override
                public void receive(String userCode, Object object) {
                    // The payload is cast to a byte array, decoded as UTF-8, and then has its
                    // Unicode escape sequences decoded before JSON parsing.
                    byte[] data = (byte[]) object;
                    try {
                        String result = new String(data, "utf-8");
                        String utf_result = Utils.decodeUnicode(result);
                        Map<String, String> valueMap = parseFundNetInfo(utf_result);
                        // A null map means the quote response reported an error or could not be
                        // parsed, and then no watch-list entry is added.
                        if (valueMap != null) {
                            String tradeCode = valueMap.get("code");
                            String tradeName = valueMap.get("name");
                            String tradeType = valueMap.get("type");
                            addFundToWatchList(tradeCode, tradeName, tradeType);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void notifyRequestFail(String errorMsg) {
                }

            }, queryURL);
        }
    }

    /**
     * 解析基金行情信息
     *
     * @param decodeUnicode
     */
    private Map<String, String> parseFundNetInfo(String decodeUnicode) {
        String type;
        String name;
        String code;
        Map<String, String> valueMap = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(decodeUnicode);
            // A response counts only when error.id is "0"; any other id, or a missing field that
            // makes JSON parsing throw, returns null.
            JSONObject rsltObj = jsonObject.getJSONObject("error");
            String responseId = rsltObj.getString("id");
            if (!"0".equals(responseId)) {
                return null;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            type = data.getString("type");
            name = data.getString("name");
            code = data.getString("code");
            valueMap.put("type", type);
            valueMap.put("name", name);
            valueMap.put("code", code);
            return valueMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加自选
     *
     * @param id
     * @param name
     * @param type
     */
    private void addFundToWatchList(String id, String name, String type) {
        // Any missing field stops the add, and so does a fund already on the watch list, so the
        // same fund is never saved twice from here.
        if (id == null) return;
        if (name == null) return;
        if (type == null) return;
        if (Utils.isMyFund(getContext(), id)) return;
        // A type text equal to "货币型" becomes fund type "1"; any other type becomes "0".
        String ft = "货币型".equals(type) ? "1" : "0";
        FundInfo info = new FundInfo();
        info.setFundName(name);
        info.setId(id);
        // Nav and rate are saved as "--" because the quote response supplies only code, name and
        // type.
        info.setNav("--");
        info.setRate("--");
        info.setFundType(ft);
        // Saved in the "financing" table under the fund id; success shows a toast, and failure is
        // ignored.
        MiddleProxy.fundDataBase.saveObjectToDb(getContext(), "financing", info, id,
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

    @Override
    public void onError(Object object, String url) {
        // Hides the progress bar, then shows a toast only while attached, because getString needs
        // an attached fragment.
        hideProgressBarLay();
        if (isAdded()) {
            showToast(getString(R.string.ifund_ft_request_error_tip), false);
        }
    }

    private String formatConfirmTime(String originTime) {
        // The input must match "yyyy.MM.dd HH:mm"; the output uses the "MM月dd日 HH:mm" pattern.
        String s = DateFormatUtil.formatDate(originTime, "yyyy.MM.dd HH:mm", "MM月dd日 HH:mm");
        return s;
    }

    @Override
    public void onNetworkConnected() {
        if (isAdded()) {
            // Repeats the trade query after the connection comes back, but only while the fragment
            // is attached.
            requestShenBuyTradeList();
        }
    }

    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onDestroy() {
        // Clears the singleton's listener before destruction so the receiver stops calling back
        // into this fragment.
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
