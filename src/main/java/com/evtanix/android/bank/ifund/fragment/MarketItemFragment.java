/*
 * Builds one market tab as a vertical stack of modules, ordered by the entries of a JSON "data"
 * array. Each entry's "type" picks a layout from moduleMap, and the inflated view initializes
 * itself from that entry. On first visibility the disk cache is shown, then the pull-to-refresh
 * view is put into its refreshing state, which leads to a GET request. A response whose digest
 * differs from the held one replaces dataCache, is re-rendered and is written to disk on a
 * background thread. A failed request re-renders the cache, or a bundled asset page plus a
 * data-error module when there is none. setRequestAndCacheInfo must run before the first load
 * because it fills in the URL and file names.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshScrollView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.util.FileOperationUtils;
import com.evtanix.android.bank.util.MD5Util;
import com.evtanix.android.bank.util.TokenUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.fundtrade.obj.AccountInfo;
import com.evtanix.android.fundtrade.view.DataErrorLayout;
import com.evtanix.android.fundtrade.view.MarketBottomInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FundTradeHelper;
import unnamed.DynamicLoadHelper;
import unnamed.InitializableModule;
import unnamed.IntroduceView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.RequestManager2;
import unnamed.ToastUtil;

/**
 * Hears connectivity changes through ConnectionChangeReceiver, and is handed to DataErrorLayout as
 * its click callback in parseModule, so reconnects and retry taps end in requestOperation.
 */
public class MarketItemFragment extends BaseLazyFragment implements IntroduceView, ConnectionChangeReceiver.NetWorkConnectListener {

    /** 基金页面类型 */
    public static final String PAGE_TYPE_FUND = "fund";

    /** 理财页面类型 */
    public static final String PAGE_TYPE_FINANCIAL = "managemoney";

    /**
     * Used as the prefix of mRequestTag, which adds the identity hash so two instances never
     * cancel each other's requests.
     */
    private static final String TAG = MarketItemFragment.class.getSimpleName();

    /** 本实例请求的 tag */
    private final String mRequestTag = TAG + "@" + System.identityHashCode(this);

    /**
     * 模块类型
     *
     * 涉及到模块有两个地方使用到类型 1.此处的资源初始化 2.后台通过 type 字段控制模块展示顺序
     */
    private static final String TYPE_DATA_ERROR = "dataError";

    private static final String TYPE_IMP_FUN_AREA = "impFunArea";

    private static final String TYPE_BANNER = "banner";

    private static final String TYPE_FUND_RANK = "fundRank";

    private static final String TYPE_SERIES_PRODUCT = "seriesProduct";

    private static final String TYPE_HOT_TOPICS = "hotTopics";

    private static final String TYPE_SEC_FUN_AREA = "secFunArea";

    private static final String TYPE_TODAY_RCMD = "todayRcmd";

    private static final String TYPE_SELECTED_SYB = "selectedSyb";

    private static final String TYPE_SELECTED_FIXED = "selectedFixed";

    private static final String TYPE_SELECTED_LCB = "selectedLcb";

    private static final String TYPE_BOTTOM_INFO = "bottomInfo";

    /**
     * Maps a server "type" string to the layout inflated for it; parseModule drops any type with
     * no key here.
     */
    private static final Map<String, Integer> moduleMap = new HashMap<>();

    static {
        moduleMap.put(TYPE_IMP_FUN_AREA, R.layout.ifund_market_main_func_view_layout);
        moduleMap.put(TYPE_BANNER, R.layout.ifund_market_fund_banner);
        moduleMap.put(TYPE_FUND_RANK, R.layout.ifund_market_fund_rank_view_layout);
        moduleMap.put(TYPE_SEC_FUN_AREA, R.layout.ifund_market_sec_func_view_layout);
        moduleMap.put(TYPE_HOT_TOPICS, R.layout.ifund_market_fund_hot_investment_view_layout);
        moduleMap.put(TYPE_SERIES_PRODUCT, R.layout.ifund_market_series_product_view_layout);
        moduleMap.put(TYPE_TODAY_RCMD, R.layout.ifund_market_daily_recommend_view_layout);
        moduleMap.put(TYPE_SELECTED_SYB, R.layout.ifund_market_finance_view_layout);
        // SYB, FIXED and LCB share one layout; the inflated module receives the whole JSON entry,
        // so any difference between them comes from that entry.
        moduleMap.put(TYPE_SELECTED_FIXED, R.layout.ifund_market_finance_view_layout);
        moduleMap.put(TYPE_SELECTED_LCB, R.layout.ifund_market_finance_view_layout);
        moduleMap.put(TYPE_DATA_ERROR, R.layout.ifund_layout_data_error);
        moduleMap.put(TYPE_BOTTOM_INFO, R.layout.ifund_view_market_bottom_info);
    }

    /**
     * 是否给模块添加底部间距：最后一个模块不添加
     */
    private boolean isAddModulePadding = true;

    private PullToRefreshScrollView mPullToRefreshScrollView;

    /**
     * 根布局
     */
    private ViewGroup mRootView;

    /** 显示布局 */
    private LinearLayout mContent;

    /**
     * 是否需要重新加载数据标记：true 需要重新加载
     */
    private boolean isNeedRefresh;

    /**
     * 请求数据返回的 MD5 加密数据
     */
    private String responseDataMd5;

    /**
     * 更新页面 UI 数据 dataCache（为 String 类型）
     */
    private String dataCache = null;

    /**
     * 市场缓存文件名——后缀根据参数动态处理；这边确定前缀
     */
    private String mMarketCacheFileName = "market_cache_";

    /**
     * 默认数据文件名
     */
    private String mMarketDefaultFileName = "fund/origin_market_%s_default_page.txt";

    /**
     * 是否显示默认数据标记：true 为现实默认数据；否则为请求数据
     */
    private boolean isLoadAssetsData = false;

    /**
     * 请求网址
     */
    private String mRequestUrl;

    /**
     * 缓存页面类型
     * <p>根据此值修改原始缓存数据文件、动态加载原始缓存文件</p>
     */
    private String mCurrentPageType;

    /**
     * action 名称的开头部分，由外部设置
     */
    private String mActionNamePrefix = null;

    /**
     * 数据登录账户 id
     */
    private String mLoginTempId = null;

    /**
     * 网络状态监听对象：
     * 用于控制每次网络状态改变一次请求（请求中的不记录在内）
     */
    private ConnectionChangeReceiver mConnectionChangeReceiver;

    /**
     * 标记 {@link #onPause()} 调用了一次；然后在 {@link #onFragmentVisibleChange(boolean)} 中过滤重复调用
     */
    private boolean isCallOnPause = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mConnectionChangeReceiver == null) {
            registerConnectionChangeReceiver();
        }
        // Registration happens only once per fragment; that receiver is unregistered in onDestroy.
        if (!Utils.isRootViewNULL(mRootView)) {
            return mRootView;
        }
        mRootView = (ViewGroup) inflater.inflate(R.layout.ifund_fragment_market_fund_item_fragment_layout, null);
        initView();
        initPullToRefreshScrollView();
        return mRootView;
    }

    /**
     * 初始化 View
     */
    private void initView() {
        mContent = (LinearLayout) mRootView.findViewById(R.id.content);
        mPullToRefreshScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.market_pull_to_refresh);
    }

    /**
     * 设置 mPullToRefreshScrollView 的下拉刷新监听
     */
    private void initPullToRefreshScrollView() {
        // Only pulling from the top is enabled, so onPullUpToRefresh has no work.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // This listener is the only caller of request() here, so requestOperation relies
                // on setRefreshing reaching it; each such pass also posts the ".refresh" event.
                postEvent(Utils.jointActionName(parseActionNamePrefix(mLoginTempId), ".refresh"));
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Nothing to do, Never will call when Mode.PULL_FROM_START .
            }
        });
        /*设置此属性是为了确保内部 ScrollView 将填充整个屏幕，
		 * 防止在下拉刷新过程中结束时在 ScrollView 中仍然显示空白区域*/
        ((ScrollView) mPullToRefreshScrollView.getRefreshableView()).setFillViewport(true);
    }

    /**
     * 注册监听网络状态监听对象 {@link #mConnectionChangeReceiver}
     */
    @Override
    public void registerConnectionChangeReceiver() {
        // Runs from onCreateView, where getContext() is attached; the listener is this fragment,
        // so onNetworkConnected receives the callbacks.
        mConnectionChangeReceiver = ConnectionChangeReceiver.registerConnectionChangeReceiver(getContext());
        mConnectionChangeReceiver.setNetworkConnectListener(this);
    }

    /**
     * 销毁监听网络状态监听对象 {@link #mConnectionChangeReceiver}
     */
    public void unRegisterConnectionChangeReceiver() {
        // Pairs with the single registration in onCreateView and runs from onDestroy.
        mConnectionChangeReceiver.unregisterConnectionChangeReceiver(mConnectionChangeReceiver, getContext());
    }

    /**
     * 从磁盘加载存储数据解析展示
     */
    private void loadCache() {
        // When the file is missing or holds no String, dataCache and responseDataMd5 keep their
        // values (null at first launch), and parseData then returns at once on the empty data.
        Object obj = FileOperationUtils.getData(mMarketCacheFileName);
        if (obj != null && obj instanceof String) {
            // 保存到 dataCache 变量
            dataCache = (String) obj;
            // 获取缓存数据 MD5 加密结果
            responseDataMd5 = MD5Util.getMD5String(dataCache);
        }
        // mLoginTempId is set from the cache before parsing, so parseData finds the same
        // logid_temp and posts no ".renew" event for cached content.
        mLoginTempId = getLogTempId(dataCache);
        parseData(dataCache);
    }

    /**
     * 数据返回调用
     */
    private void onDataReceive() {
        // Volley callbacks can arrive after the fragment is detached; without an activity the
        // asset file cannot be read and the views cannot be rebuilt.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Example: first launch, no cache and a failed request; with pageType "fund" the page
        // comes from "fund/origin_market_fund_default_page.txt", and isLoadAssetsData makes
        // addLocalDataJsonObject append the data-error module.
        if (TextUtils.isEmpty(dataCache)) {
            isLoadAssetsData = true;
            parseData(FileOperationUtils.getStringFromAssets(getActivity(), mMarketDefaultFileName));
        } else {
            isLoadAssetsData = false;
            parseData(dataCache);
        }
    }

    /**
     * 刚开始显示，或者下拉刷新请求后台数据，刷新数据
     */
    private void request() {
        // Method 0 is Volley's GET; the URL is the one built in setRequestAndCacheInfo.
        StringRequest vr = new StringRequest(0, mRequestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The refresh indicator is stopped on both success and error so the pull header
                // never stays open.
                mPullToRefreshScrollView.onRefreshComplete();
                // 设置是否需要重新加载数据标记：true 需要重新加载
                isNeedRefresh = !MD5Util.checkPassword(response, responseDataMd5);
                // An unchanged response leaves the page as rendered and skips both the re-render
                // and the disk write.
                if (isNeedRefresh) {
                    dataCache = response;
                    // 生成 MD5 加密数据
                    responseDataMd5 = MD5Util.getMD5String(dataCache);
                    onDataReceive();
                    // 保存数据到缓存文件
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileOperationUtils.saveData(dataCache, mMarketCacheFileName);
                        }
                    }).start();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshScrollView.onRefreshComplete();
                // After the toast, whatever is held is rendered again, or the asset page if
                // nothing is.
                ToastUtil.showToast(getContext(), getString(R.string.ifund_error_request_tips2));
                // 数据接收
                onDataReceive();
            }
        });
        // The tag lets onDestroyView cancel this request. Each instance has its own tag.
        vr.setTag(mRequestTag);
        RequestManager2.getInstance().addToRequestQueue(vr);
    }

    /**
     * 解析数据
     *
     * @param data 数据
     */
    private void parseData(String data) {
        // Empty input leaves the views already shown untouched.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        JSONObject responseJObj;
        try {
            responseJObj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The page is cleared only after the JSON has parsed and "data" has at least one entry, so
        // bad or empty data keeps the previous modules on screen.
        JSONArray responseJArr = responseJObj.optJSONArray("data");
        if (responseJArr == null || responseJArr.length() == 0) {
            return;
        }
        // 添加本地 Item 类型 JSON 数据
        addLocalDataJsonObject(responseJArr);

        // 内容可以为每次数据都发生变化，因此每次都移除父控件内部所有 Views
        mContent.removeAllViews();
        // logid_temp 发生变化时更新 mLoginTempId 并上报
        String logTempId = responseJObj.optString("logid_temp");
        // optString yields "" for a missing key, and TextUtils.equals is null-safe; with no cache
        // (mLoginTempId null) a response without logid_temp still differs, so ".renew" is posted
        // with the ".mb0" prefix.
        if (!TextUtils.equals(logTempId, mLoginTempId)) {
            mLoginTempId = logTempId;
            postEvent(Utils.jointActionName(parseActionNamePrefix(mLoginTempId), ".renew"));
        }
        // 遍历添加模块 View 到父控件
        for (int i = 0; i < responseJArr.length(); i++) {
            // Example: four server entries plus the appended local one give five; indices 0 to 3
            // get the bottom margin and index 4 does not. Padding follows array position, so a
            // skipped or hidden last entry does not move the margin to an earlier module.
            isAddModulePadding = i != responseJArr.length() - 1;
            JSONObject jsonObject = responseJArr.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            String type = jsonObject.optString("type");
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            parseModule(jsonObject, type);
        }
    }

    /**
     * 获取数据中的 logid_temp
     *
     * @param data 数据
     */
    private String getLogTempId(String data) {
        // Returns null for empty or unparsable data and "" when the key is missing.
        String retStr = null;
        if (!TextUtils.isEmpty(data)) {
            JSONObject responseJObj;
            try {
                responseJObj = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return retStr;
            }
            return responseJObj.optString("logid_temp");
        }
        return retStr;
    }

    /**
     * 添加本地 Item JSONObject 对象：请求数据时添加底部信息模块，默认数据时添加数据错误模块
     */
    private void addLocalDataJsonObject(JSONArray jsonArray) {
        // Exactly one local entry is appended to the array parsed from the response; it never
        // reaches dataCache, so it is not saved to disk.
        JSONObject localJSONObject = null;
        if (!isLoadAssetsData) {
            localJSONObject = new JSONObject();
            try {
                localJSONObject.put("type", TYPE_BOTTOM_INFO);
            } catch (JSONException e) {
                e.printStackTrace();
                localJSONObject = null;
            }
            if (localJSONObject != null) {
                jsonArray.put(localJSONObject);
            }
        } else {
            localJSONObject = new JSONObject();
            try {
                localJSONObject.put("type", TYPE_DATA_ERROR);
            } catch (JSONException e) {
                e.printStackTrace();
                localJSONObject = null;
            }
            if (localJSONObject != null) {
                jsonArray.put(localJSONObject);
            }
        }
    }

    /**
     * 解析模块数据
     *
     * @param jsonObject json {@link JSONObject}
     * @param type       模块类型
     */
    private void parseModule(JSONObject jsonObject, String type) {
        // Types the server sends with no layout in moduleMap are dropped without notice.
        if (!moduleMap.containsKey(type)) {
            return;
        }
        View module = View.inflate(getContext(), moduleMap.get(type), null);
        // Only layouts whose root view implements InitializableModule can take their JSON, so any
        // others are discarded.
        if (!(module instanceof InitializableModule)) {
            return;
        }

        ((InitializableModule) module).initModule(jsonObject, parseActionNamePrefix(mLoginTempId));

        // A module may hide itself in initModule; a hidden one is not added, so it takes no space
        // and gets no margin.
        if (module.getVisibility() == View.GONE) {
            return;
        }

        mContent.addView(module);

        // The margin is set after addView because a view inflated with a null root has no
        // LayoutParams; LinearLayout gives it default ones, which are MarginLayoutParams, when it
        // is added.
        if (isAddModulePadding) {
            // 设置模块间距
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) module.getLayoutParams();
            // getDimension returns pixels as a float; the cast truncates the fraction.
            layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.ifund_market_divider_height));
            module.setLayoutParams(layoutParams);
        }

        // 设置点击事件监听
        if (TYPE_DATA_ERROR.equals(type)) {
            ((DataErrorLayout) module).setDataErrorOnClickInterface(this);
        }

        // The bottom info is chosen by the page type stored in setRequestAndCacheInfo.
        if (TYPE_BOTTOM_INFO.equals(type)) {
            ((MarketBottomInfo) module).setBottomInfo(mCurrentPageType);
        }
    }

    /**
     * 设置请求数据及缓存数据信息
     *
     * @param pageType 页面类型
     * @param context  上下文对象
     */
    public void setRequestAndCacheInfo(String pageType, Context context) {
        // 请求数据地址
        String dynamicRequestUrl = Utils.getIfundHangqingUrl("/interface/rs/markert/%s/deviceid/%s/custid/%s/operator/%s/sys/%s/version/%s/userid/%s");
        // Element 0 of the token array is the device id path segment.
        String deviceid = TokenUtil.getToken(context)[0];
        // An empty account becomes the literal text "null" in the URL path, not an empty segment.
        String custid = TextUtils.isEmpty(FundTradeHelper.getUserAccount(context)) ? "null" : FundTradeHelper.getUserAccount(context);
        String operator = Utils.getOperatorId(context);
        String sys = DynamicLoadHelper.isAndsdkMode() ? "andsdk" : "android";
        String version = Utils.getVersionName();
        AccountInfo accountInfo = FundTradeHelper.getAccountInfo(context);
        String userid = accountInfo == null ? "null" : accountInfo.getCustId();
        // The seven values fill the placeholders in order, e.g.
        // ".../markert/fund/deviceid/<id>/custid/null/operator/<op>/sys/android/version/<name>/userid/null".
        mRequestUrl = String.format(dynamicRequestUrl, pageType, deviceid, custid, operator, sys, version, userid);

        // 缓存数据信息
        mMarketCacheFileName += pageType;
        mCurrentPageType = pageType;
        // 本地实际模拟数据文件名
        mMarketDefaultFileName = String.format(mMarketDefaultFileName, pageType);
    }

    public void setActionNamePrefix(String actionNamePrefix) {
        this.mActionNamePrefix = actionNamePrefix;
    }

    public String getActionNamePrefix() {
        return parseActionNamePrefix(mLoginTempId);
    }

    /**
     * 解析 action 名称
     *
     * @param logTempId 登录的 id
     */
    public String parseActionNamePrefix(String logTempId) {
        // Example: a null or empty id gives ".mb0" and "12" gives ".mb12"; Utils.jointStrUnSyc
        // then joins it to the externally set prefix.
        String mbStr = String.format(".mb%s", TextUtils.isEmpty(logTempId) ? "0" : logTempId);
        return Utils.jointStrUnSyc(mActionNamePrefix, mbStr);
    }

    /**
     * 下拉刷新请求数据
     */
    private void requestOperation() {
        // The null check covers calls before the view exists, and a refresh already running is not
        // started twice, so only one request is in flight from this path.
        if (mPullToRefreshScrollView != null && !mPullToRefreshScrollView.isRefreshing()) {
            // 设置手动刷新效果
            mPullToRefreshScrollView.setRefreshing();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The cache is shown first, so content is on screen while the network request runs.
        loadCache();
        requestOperation();
    }

    @Override
    public void onNetworkConnected() {
        // Connectivity broadcasts can arrive while the fragment is not attached; no request is
        // started then.
        if (!isAdded()) {
            return;
        }
        requestOperation();
    }

    /**
     * Nothing is done on disconnect; the content on screen stays as it is.
     */
    @Override
    public void onNetWorkDisConnected() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Together with onFragmentVisibleChange this posts ".show" once per pause cycle;
        // visibility changes without a pause in between post nothing more.
        isCallOnPause = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RequestManager2.getInstance().cancelAll(mRequestTag);
        // mRootView is kept for reuse, so the refresh indicator is reset in case a cancelled
        // request left it open.
        mPullToRefreshScrollView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        unRegisterConnectionChangeReceiver();
    }

    @Override
    public void onRequestData() {
        // Called from the data-error module: it starts the same refresh path as a pull and then
        // posts the ".retry" event.
        requestOperation();
        postEvent(Utils.jointActionName(parseActionNamePrefix(mLoginTempId), ".retry"));
    }

    @Override
    protected void onFragmentVisibleChange(boolean isFragmentVisible) {
        super.onFragmentVisibleChange(isFragmentVisible);
        if (isFragmentVisible && isCallOnPause) {
            postEvent(Utils.jointActionName(parseActionNamePrefix(mLoginTempId), ".show"));
            isCallOnPause = false;
        }
    }

}
