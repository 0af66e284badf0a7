/*
 * Shows a fund's asset allocation for one reporting period as a pie chart, the asset change across
 * periods as a bar chart, and the top holdings of that period in three lists (stock, bond, QDII
 * stock). onCreateView fires two independent requests with the host activity's fund code, and
 * receive routes each reply by URL to its parser; the failure callbacks are routed the same way.
 * Parsed data lands in fields that onClick later reuses when the user steps between periods with
 * the two arrow images. Every view change made from a network callback is posted to a main-looper
 * Handler, and most of them first check isAdded so a detached fragment is left alone.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.communication.middle.MiddleProxy;
import com.evtanix.android.bank.ifund.activity.PersonalFundActivity;
import com.evtanix.android.bank.util.DpToPXUtil;
import com.evtanix.android.bank.util.JumpOrInstallHexinApp;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.widget.BarChart;
import com.evtanix.android.bank.widget.PieChart;
import com.evtanix.android.fundtrade.view.CustomScrollView;
import com.ryg.dynamicload.proxy.DLFragmentActivityProxy;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DynamicLoadHelper;
import unnamed.RequestListener;

/**
 * Acts as its own click listener for the period arrows and as the RequestListener for both
 * requests, so one receive method handles both replies.
 */
public class PersonalProductZcpzFragment extends BaseFragment implements
        View.OnClickListener, RequestListener {

    /** 资产配置请求地址 */
    private static final String REQUST_ASSEST_URL = "/interface/Net/asset/";

    /** 饼状图颜色 */
    private static final int[] PIE_CHART_COLOR = {0xffe23c67, 0xff3593e2, 0xff27c29c};

    /** 饼状图名字 */
    private static final String[] PIE_CHART_STR = {"股票类", "债券类", "现金类"};

    /** 请求进度框布局 */
    private LinearLayout mProcessLayout = null;

    /** 请求失败的提示语 */
    private TextView mRequestFailText = null;

    /** 日期 */
    private TextView mZcDateText = null;

    /** 之前 */
    private ImageView mBeforeDateText = null;

    /** 之后 */
    private ImageView mAfterDateText = null;

    /** 饼状图布局 */
    private LinearLayout mPieChartLayout = null;

    /** 柱状图布局 */
    private LinearLayout mBarChartLayout = null;

    /** 饼状图 */
    private PieChart mPieChart = null;

    /** 柱状图 */
    private BarChart mBarChart = null;

    /** 资产持仓列表 */
    private ListView mZccgListView = null;

    /** QDII资产持仓列表 */
    private ListView mQdiiZccgListView = null;

    /** 资产债券列表 */
    private ListView mZczqListView = null;

    /** 资产持仓列表容器 */
    private LinearLayout mZccgContainer = null;

    /** QDII资产持仓列表容器 */
    private LinearLayout mQdiiZccgContainer = null;

    /** 资产债券列表容器 */
    private LinearLayout mZczqContainer = null;

    /** 滚动视图 */
    private CustomScrollView mScrollView = null;

    /** 无数据提示语 */
    private TextView mNoDataTextView = null;

    /** 柱状图标题 */
    private TextView mBarGraphTitleTv = null;

    /** 基金Activity */
    private PersonalFundActivity mActivity = null;

    /** 当前位置 */
    private int mCurrentPos = 0;

    /** 股票类资产元素 */
    private List<List<Map<String, String>>> mStockList = null;

    /** 债券类资产元素 */
    private List<List<Map<String, String>>> mBondList = null;

    /** QDII股票类资产元素 */
    private List<List<Map<String, String>>> mQdiiStockList = null;

    /** 基金配置AssetList */
    private List<AssetData> mAssestDataList = null;

    /** 基金配置AssetChangeList */
    private List<AssetChange> mAssetChangeList = null;

    /**
     * Bound to the main looper so every posted Runnable touches views on the UI thread, whatever
     * thread delivered the network callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In plugin mode the hosting activity is a proxy, so the real PersonalFundActivity is
        // fetched through DynamicLoadHelper; either way mActivity must be set before onCreateView,
        // because both requests read mActivity.mFundCode.
        if (getActivity() instanceof DLFragmentActivityProxy) {
            mActivity = (PersonalFundActivity) DynamicLoadHelper
                    .getPluginActivity((DLFragmentActivityProxy) getActivity());
        } else {
            mActivity = (PersonalFundActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ifund_personal_product_zc_layout,
                container, false);
        mPieChartLayout = (LinearLayout) view
                .findViewById(R.id.personal_zc_piechart_layout);
        mBarChartLayout = (LinearLayout) view
                .findViewById(R.id.personal_zc_barchart_layout);

        mZcDateText = (TextView) view.findViewById(R.id.personal_zc_date);
        mBeforeDateText = (ImageView) view.findViewById(R.id.personal_zc_before);
        mAfterDateText = (ImageView) view.findViewById(R.id.personal_zc_after);

        mPieChart = (PieChart) view.findViewById(R.id.personal_zc_piechart);
        mBarChart = (BarChart) view.findViewById(R.id.personal_zc_barchart);

        mZccgListView = (ListView) view.findViewById(R.id.personal_zc_zccg_list);
        mQdiiZccgListView = (ListView) view
                .findViewById(R.id.personal_zc_qdii_zccg_list);
        mZczqListView = (ListView) view.findViewById(R.id.personal_zc_zczq_list);

        mZccgContainer = (LinearLayout) view.findViewById(R.id.personal_zc_zccg);
        mQdiiZccgContainer = (LinearLayout) view
                .findViewById(R.id.personal_zc_qdii_zccg);
        mZczqContainer = (LinearLayout) view.findViewById(R.id.personal_zc_zczq);

        mScrollView = (CustomScrollView) view.findViewById(R.id.personal_zc_scroll);
        mNoDataTextView = (TextView) view.findViewById(R.id.personal_zc_no_date);
        mProcessLayout = (LinearLayout) view
                .findViewById(R.id.personal_request_process);
        mRequestFailText = (TextView) view.findViewById(R.id.personal_request_fail);
        mBarGraphTitleTv = (TextView) view.findViewById(R.id.bar_graph_title);

        // All view fields are bound above before the requests go out, because the posted Runnables
        // from the replies read them.
        mBeforeDateText.setOnClickListener(this);
        mAfterDateText.setOnClickListener(this);
        // Holdings rows only open the stock app prompt outside plugin mode; in plugin mode the
        // stock list has no item listener at all.
        if (!DynamicLoadHelper.isPluginMode()) {
            mZccgListView.setOnItemClickListener(zccgItemClickListener);
        }

        // Must come after setOnClickListener, which makes a view clickable again; the arrows stay
        // inert until refreshBeforeAndAfter sees more than one period.
        mBeforeDateText.setClickable(false);
        mAfterDateText.setClickable(false);

        // Called directly rather than posted, since onCreateView already runs on the UI thread; it
        // hides the scroll view and no-data text until a reply arrives.
        showRequestProcess();
        requestAssest();
        requestZcData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        setPageTag("p_fund_jichanpeizhi");
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The left arrow raises mCurrentPos toward the end of mAssestDataList, and the right arrow
        // lowers it toward 0, the period shown first. With three periods: 0 to 1 keeps both arrows
        // active, 1 to 2 hits size minus 1 and greys the left arrow, and further left clicks stay
        // clamped at 2.
        if (id == R.id.personal_zc_before) {
            postEventMethod("1445");
            mCurrentPos++;

            if (mCurrentPos >= (mAssestDataList.size() - 1)) {
                mCurrentPos = mAssestDataList.size() - 1;
                mBeforeDateText
                        .setImageResource(R.drawable.ifund_personal_zc_left_empty);
                mAfterDateText.setImageResource(R.drawable.ifund_personal_zc_right);
            } else {
                mBeforeDateText.setImageResource(R.drawable.ifund_personal_zc_left);
                mAfterDateText.setImageResource(R.drawable.ifund_personal_zc_right);
            }

            // The bar chart always shows the whole change series, so it is redrawn unchanged; the
            // pie and the holdings lists use the same index, so holdings period i is paired with
            // asset period i.
            refreshAssetPieChartUI(mAssestDataList, mCurrentPos);
            refreshAssetBarChartUI(mAssetChangeList);
            refrehsZcList(mStockList, mBondList, mQdiiStockList, mCurrentPos);

        } else if (id == R.id.personal_zc_after) {
            postEventMethod("1446");
            mCurrentPos--;

            // Clamping at 0 means a right click on the first period redraws it and greys the right
            // arrow instead of reading index -1.
            if (mCurrentPos <= 0) {
                mCurrentPos = 0;
                mBeforeDateText.setImageResource(R.drawable.ifund_personal_zc_left);
                mAfterDateText
                        .setImageResource(R.drawable.ifund_personal_zc_right_empty);
            } else {
                mBeforeDateText.setImageResource(R.drawable.ifund_personal_zc_left);
                mAfterDateText.setImageResource(R.drawable.ifund_personal_zc_right);
            }

            refreshAssetPieChartUI(mAssestDataList, mCurrentPos);
            refreshAssetBarChartUI(mAssetChangeList);
            refrehsZcList(mStockList, mBondList, mQdiiStockList, mCurrentPos);
        }
    }

    /** 请求资产配置 */
    private void requestAssest() {
        // The request path is the hangqing URL for the asset prefix followed by "0_" and the fund
        // code, so code 000001 ends in "/interface/Net/asset/0_000001"; receive and dealWithFail
        // recognise the reply by that prefix.
        MiddleProxy.sendRequest(this, Utils.getIfundHangqingUrl(REQUST_ASSEST_URL)
                + "0" + "_" + mActivity.mFundCode);
    }

    /** 资产持仓数据 */
    private void requestZcData() {
        // The holdings URL is built by Utils.getFundNetUrl from the tenzc base, the fund code and
        // fixed "0" arguments; receive matches it by the "/interface/net/tenzc/" substring, which
        // is lowercase and so never matches the asset prefix, because contains is case-sensitive.
        MiddleProxy.sendRequest(
                this,
                Utils.getFundNetUrl(
                        Utils.getIfundHangqingUrl("/interface/net/tenzc/"), "0",
                        mActivity.mFundCode, "0", "0", "0", "0", "0", "0", "0", "0"));
    }

    /**
     * Left empty, so this override shows no waiting dialog; progress is shown only through
     * mProcessLayout.
     */
    @Override
    public void showWatingDialog() {

    }

    @Override
    public void receive(String url, Object object) {
        // Hides the progress layout on any reply, so the first of the two responses to arrive
        // clears it.
        hideRequestProcess();
        super.receive(url, object);
        String response = null;
        try {
            // The reply body is raw bytes decoded as UTF-8; an empty body for either request shows
            // the no-data text and hides the scroll view.
            byte[] data = (byte[]) object;
            response = new String(data, "utf-8");

            if (response == null || "".equals(response)) {
                refreshAssetException();
                return;
            }

            if (url.contains(REQUST_ASSEST_URL)) {// 资产配置
                dealWithAssetData(response);
            } else if (url.contains("/interface/net/tenzc/")) {// 前十大资产持仓
                parseZcData(response);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyNetworkInavailable(String url) {
        dealWithFail(url);
    }

    @Override
    public void notifyRequestFail(String url) {
        dealWithFail(url);
    }

    @Override
    public void notifyRequestTimeout(String url) {
        dealWithFail(url);
    }

    /** 处理请求失败 */
    private void dealWithFail(String url) {
        // An asset failure replaces the whole page with the failure text, while a holdings failure
        // only hides the three holdings containers and leaves the charts as they are.
        if (url.contains(REQUST_ASSEST_URL)) {
            refreshFail();
        } else {
            refreshZcListException();
        }
    }

    /** 刷新失败 */
    private void refreshFail() {
        // Skipped when the fragment is detached, since its views may no longer be on screen.
        if (isAdded()) {
            showRequestFail();
        }
    }

    /** 显示请求框 */
    private void showRequestProcess() {
        mProcessLayout.setVisibility(View.VISIBLE);
        mRequestFailText.setVisibility(View.GONE);
        mScrollView.setVisibility(View.GONE);
        mNoDataTextView.setVisibility(View.GONE);
    }

    /** 隐藏进度框 */
    private void hideRequestProcess() {
        // Clears both the progress and failure views but leaves the scroll view alone;
        // showScrollView or refreshAssetException decides that once the data is read.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProcessLayout.setVisibility(View.GONE);
                mRequestFailText.setVisibility(View.GONE);
            }
        });
    }

    /** 显示滚动视图 */
    private void showScrollView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 显示请求失败框框 */
    private void showRequestFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProcessLayout.setVisibility(View.GONE);
                mRequestFailText.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.GONE);
                mNoDataTextView.setVisibility(View.GONE);
            }
        });
    }

    /** 处理资产配置数据 */
    private void dealWithAssetData(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            // A missing "data" object is treated as an empty one, so both getters return null and
            // the no-data path runs instead of throwing.
            JSONObject dataObj = jsonObject.optJSONObject("data");
            if (dataObj == null) {
                dataObj = new JSONObject();
            }

            // These locals shadow the fields: mAssetChangeList matches the field name, hence this.
            // below, while the field for asset data is spelled mAssestDataList.
            List<AssetData> mAssetDataList = getAssetData(dataObj);
            List<AssetChange> mAssetChangeList = getAssetChange(dataObj);

            // Only when both series are missing is the page switched to the no-data text; if just
            // one is missing, that chart alone is hidden and the scroll view is still shown.
            if ((mAssetDataList == null || mAssetDataList.size() == 0)
                    && (mAssetChangeList == null || mAssetChangeList.size() == 0)) {
                refreshNoAssetBarData();
                refreshNoAssetPieData();
                refreshAssetException();
                return;
            }

            showScrollView();

            if (mAssetDataList != null && mAssetDataList.size() > 0) {
                // Stored so onClick can move through periods; mAssestDataList stays null when no
                // periods arrive, and the arrows then stay non-clickable.
                mAssestDataList = mAssetDataList;
                refreshBeforeAndAfter(mAssetDataList);
                refreshAssetPieChartUI(mAssetDataList, 0);
            } else {
                refreshNoAssetPieData();
            }

            if (mAssetChangeList != null && mAssetChangeList.size() > 0) {
                this.mAssetChangeList = mAssetChangeList;
                refreshAssetBarChartUI(mAssetChangeList);
            } else {
                refreshNoAssetBarData();
            }

        } catch (JSONException e) {
            e.printStackTrace();

            // A malformed reply is handled like an empty one: both charts hidden and the no-data
            // text shown.
            refreshNoAssetPieData();
            refreshNoAssetBarData();
            refreshAssetException();
        }
    }

    /** 前后按钮设置 */
    private void refreshBeforeAndAfter(final List<AssetData> assetList) {
        if (assetList == null || assetList.size() == 0 || !isAdded()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // With a single period both arrows are greyed and disabled; with more, the left
                // arrow is enabled and shown active, and the right arrow image is not changed here
                // because position 0 is where browsing starts.
                if (assetList.size() == 1) {// 不显示前后按钮
                    mBeforeDateText
                            .setImageResource(R.drawable.ifund_personal_zc_left_empty);
                    mAfterDateText
                            .setImageResource(R.drawable.ifund_personal_zc_right_empty);
                    mBeforeDateText.setClickable(false);
                    mAfterDateText.setClickable(false);
                } else {
                    mBeforeDateText.setImageResource(R.drawable.ifund_personal_zc_left);
                    mBeforeDateText.setClickable(true);
                    mAfterDateText.setClickable(true);
                }
            }
        });
    }

    /** 刷新饼状图 */
    private void refreshAssetPieChartUI(final List<AssetData> assetList, final int postion) {
        if (assetList == null || assetList.size() == 0 || !isAdded()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                mPieChartLayout.setVisibility(View.VISIBLE);
                // postion must already be within range; onClick clamps it and dealWithAssetData
                // passes 0 for a non-empty list.
                AssetData assetData = assetList.get(postion);

                mZcDateText.setText(assetData.endDate);
                // The center label is the float total plus "亿", so totalAsset 12.5 shows as
                // "12.5亿". The three ratios are passed in the same order as PIE_CHART_STR and
                // PIE_CHART_COLOR: stock, bond, then other as the cash slice.
                mPieChart.setData(assetData.totalAsset + "亿", "资产净值",
                        new float[]{assetData.stockRatio, assetData.bondRatio,
                                assetData.otherRatio}, PIE_CHART_STR, PIE_CHART_COLOR);
            }
        });

    }

    /** 刷新柱状图 */
    private void refreshAssetBarChartUI(final List<AssetChange> assetList) {
        if (assetList == null || assetList.size() == 0 || !isAdded()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the Runnable because the fragment can detach between
                // posting and running, and getString needs an attached fragment.
                if (!isAdded()) {
                    return;
                }
                mBarChartLayout.setVisibility(View.VISIBLE);
                // The title takes the ifund_zcbd string and replaces the ifund_widcard text in it
                // with the number of change entries, so four entries put "4" in place of the
                // wildcard.
                mBarGraphTitleTv.setText(getString(R.string.ifund_zcbd).replace(
                        getString(R.string.ifund_widcard), String.valueOf(assetList
                                .size())));
                mBarGraphTitleTv.setVisibility(View.VISIBLE);

                // Splits the change list into two parallel arrays of the same length, value i
                // belonging to date i, as BarChart.setData takes them.
                float[] value = new float[assetList.size()];
                String[] date = new String[assetList.size()];
                for (int i = 0; i < assetList.size(); i++) {
                    value[i] = assetList.get(i).value;
                    date[i] = assetList.get(i).date;
                }
                mBarChart.setData(value, date);
            }
        });

    }

    /** 隐藏饼状图 */
    private void refreshNoAssetPieData() {
        if (isAdded()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPieChartLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /** 隐藏柱状图 */
    private void refreshNoAssetBarData() {
        if (isAdded()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mBarChartLayout.setVisibility(View.GONE);
                    mBarGraphTitleTv.setVisibility(View.GONE);
                }
            });
        }
    }

    /** 刷新资产配置异常 */
    private void refreshAssetException() {
        if (isAdded()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Shows the no-data text in place of the whole scroll view, which hides the
                    // charts and holdings with it.
                    mNoDataTextView.setVisibility(View.VISIBLE);

                    mScrollView.setVisibility(View.GONE);
                }
            });
        }
    }

    /** 刷新资产持仓列表 */
    private void refrehsZcList(final List<List<Map<String, String>>> stockList,
                               final List<List<Map<String, String>>> bondList,
                               final List<List<Map<String, String>>> qdiiStockList, final int postion) {
        if (isAdded()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs the no-data path only when all three period lists exist and are empty;
                    // a null stock list makes the test false, and each section below then hides
                    // its own container.
                    if ((stockList != null && stockList.size() == 0) && bondList.size() == 0 && qdiiStockList.size() == 0) {
                        refreshAssetException();
                        return;
                    }
                    // 股票类
                    showScrollView();
                    // Each category is shown only if it has an entry at postion; with three stock
                    // periods and two bond periods, position 2 shows stocks but hides the bond
                    // container.
                    if (stockList != null && stockList.size() > 0) {
                        if (postion > (stockList.size() - 1)) {
                            mZccgContainer.setVisibility(View.GONE);
                        } else {
                            List<Map<String, String>> zccgList = stockList
                                    .get(postion);
                            mZccgContainer.setVisibility(View.VISIBLE);
                            // Stock rows use the percentage format with colored change values;
                            // bond and QDII rows below pass true and show their second column as
                            // plain text.
                            refreshZcList(mZccgListView, zccgList, false);
                        }
                    } else {
                        mZccgContainer.setVisibility(View.GONE);
                    }

                    // 债券类
                    if (bondList != null && bondList.size() > 0) {

                        if (postion > (bondList.size() - 1)) {
                            mZczqContainer.setVisibility(View.GONE);
                        } else {
                            List<Map<String, String>> zczqList = bondList
                                    .get(postion);
                            refreshZcList(mZczqListView, zczqList, true);
                            mZczqListView.setFocusable(false);
                            mZczqContainer.setVisibility(View.VISIBLE);
                        }

                    } else {
                        mZczqContainer.setVisibility(View.GONE);
                    }

                    // QDII股票类
                    if (qdiiStockList != null && qdiiStockList.size() > 0) {
                        if (postion > (qdiiStockList.size() - 1)) {
                            mQdiiZccgContainer.setVisibility(View.GONE);
                        } else {
                            List<Map<String, String>> qdiiZccgList = qdiiStockList
                                    .get(postion);
                            refreshZcList(mQdiiZccgListView, qdiiZccgList, true);
                            mQdiiZccgListView
                                    .setFocusable(false);
                            mQdiiZccgContainer.setVisibility(View.VISIBLE);
                        }

                    } else {
                        mQdiiZccgContainer.setVisibility(View.GONE);
                    }

                }
            });
        }
    }

    /** 刷新资产持仓列表异常 */
    private void refreshZcListException() {
        if (isAdded()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Hides all three holdings sections but leaves the charts and scroll view
                    // visible.
                    mZccgContainer.setVisibility(View.GONE);
                    mZczqContainer.setVisibility(View.GONE);
                    mQdiiZccgContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /** 刷新单个资产持仓列表 */
    private void refreshZcList(ListView listView,
                               List<Map<String, String>> list, boolean showPlain) {
        if (isAdded()) {
            // Gives the list a fixed height of 50 dp per row, so ten holdings give 500 dp
            // converted to pixels, letting all rows lay out inside the outer scroll view without
            // the list scrolling on its own.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = DpToPXUtil.dipTopx(getActivity(), list.size() * 50);
            listView.setLayoutParams(params);
            listView.setAdapter(new ZcListAdapter(list, showPlain));
        }
    }

    /** 获取资产配置 */
    private List<AssetData> getAssetData(JSONObject dataObj) {
        // Returns null, not an empty list, when the array is missing or empty; dealWithAssetData
        // treats both cases the same.
        JSONArray assetData = dataObj.optJSONArray("assetData");
        if (assetData == null || assetData.length() == 0) {
            return null;
        }

        List<AssetData> dataList = new ArrayList<AssetData>();

        for (int i = 0; i < assetData.length(); i++) {
            AssetData data = new AssetData();
            JSONObject obj = assetData.optJSONObject(i);

            // optString yields "" for a missing key, and stringToFloat turns that into 0, so an
            // entry without a "stock" field draws a zero slice.
            data.stockRatio = stringToFloat(obj.optString("stock"));
            data.bondRatio = stringToFloat(obj.optString("bond"));
            data.otherRatio = stringToFloat(obj.optString("other"));
            data.totalAsset = stringToFloat(obj.optString("asset"));
            data.endDate = obj.optString("enddate");
            dataList.add(data);
        }

        return dataList;
    }

    /** 获取资产变更 */
    private List<AssetChange> getAssetChange(JSONObject dataObj) {
        // The same rules as getAssetData: null for a missing or empty array, and missing numbers
        // read as 0.
        JSONArray assetChange = dataObj.optJSONArray("assetChange");
        if (assetChange == null || assetChange.length() == 0) {
            return null;
        }
        List<AssetChange> changeList = new ArrayList<AssetChange>();
        for (int i = 0; i < assetChange.length(); i++) {
            AssetChange change = new AssetChange();
            JSONObject obj = assetChange.optJSONObject(i);
            // The bar height comes from the "data" key and its label from "enddate".
            change.value = stringToFloat(obj.optString("data"));
            change.date = obj.optString("enddate");
            changeList.add(change);
        }

        return changeList;
    }

    /** 解析资产持仓数据 */
    private void parseZcData(String response) {
        try {
            JSONObject resultJson = new JSONObject(response);
            JSONObject dataJosn = resultJson.optJSONObject("data");

            // 债券类
            List<List<Map<String, String>>> bondList = new ArrayList<List<Map<String, String>>>();
            // The reply is checked as text before the JSON lookup; because "qdiistock" contains
            // "stock", the stock check also passes when only QDII data is present, and
            // optJSONArray then returns null and leaves stockList empty.
            if (response.contains("bond")) {
                JSONArray bondArr = dataJosn.optJSONArray("bond");
                if (bondArr != null && bondArr.length() > 0) {
                    for (int i = 0; i < bondArr.length(); i++) {
                        // Each outer element is one period and each inner element one holding; a
                        // null or empty period still adds an empty list, so list index i always
                        // matches period i.
                        JSONArray item = bondArr.optJSONArray(i);
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        if (item != null && item.length() > 0) {
                            for (int j = 0; j < item.length(); j++) {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject info = item.optJSONObject(j);
                                // Rows are reduced to maps with keys name, data1 (holding ratio)
                                // and data2; bonds put totalPrice in data2, which the adapter
                                // shows unformatted.
                                map.put("name", info.optString("name"));
                                map.put("data1", info.optString("ccRate"));
                                map.put("data2", info.optString("totalPrice"));
                                list.add(map);
                            }
                        }
                        bondList.add(list);
                    }
                }
            }

            // 股票类
            List<List<Map<String, String>>> stockList = new ArrayList<List<Map<String, String>>>();
            if (response.contains("stock")) {
                JSONArray stockArr = dataJosn.optJSONArray("stock");
                if (stockArr != null && stockArr.length() > 0) {
                    for (int i = 0; i < stockArr.length(); i++) {
                        JSONArray item = stockArr.optJSONArray(i);
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        if (item != null && item.length() > 0) {
                            for (int j = 0; j < item.length(); j++) {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject info = item.optJSONObject(j);
                                map.put("name", info.optString("name"));
                                map.put("data1", info.optString("ccRate"));
                                // Stock rows keep rate as data2, which the adapter colors by sign,
                                // and also keep code, which the item click listener needs.
                                map.put("data2", info.optString("rate"));
                                map.put("code", info.optString("code"));
                                list.add(map);
                            }
                        }
                        stockList.add(list);
                    }
                }
            }

            // QDII
            List<List<Map<String, String>>> qdiiStockList = new ArrayList<List<Map<String, String>>>();
            if (response.contains("qdiistock")) {
                JSONArray stockArr = dataJosn.optJSONArray("qdiistock");
                if (stockArr != null && stockArr.length() > 0) {
                    for (int i = 0; i < stockArr.length(); i++) {
                        JSONArray item = stockArr.optJSONArray(i);
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        if (item != null && item.length() > 0) {
                            for (int j = 0; j < item.length(); j++) {
                                Map<String, String> map = new HashMap<String, String>();
                                JSONObject info = item.optJSONObject(j);
                                map.put("name", info.optString("name"));
                                map.put("data1", info.optString("ccRate"));
                                map.put("data2", info.optString("totalPrice"));
                                list.add(map);
                            }
                        }
                        qdiiStockList.add(list);
                    }
                }
            }

            // Saved for onClick before the first draw, which always shows position 0.
            mStockList = stockList;
            mBondList = bondList;
            mQdiiStockList = qdiiStockList;

            refrehsZcList(stockList, bondList, qdiiStockList, 0);
        } catch (JSONException e) {
            e.printStackTrace();
            // 隐藏持仓列表
            refreshZcListException();
        }
    }

    /** String转Float */
    private float stringToFloat(String in) {
        // Any text Float.parseFloat rejects, including the "" that optString returns for a missing
        // key, becomes 0; "35.2" becomes 35.2.
        float result = 0;
        try {
            result = Float.parseFloat(in);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the holdings lists are cleared here; the asset and change lists stay referenced by
        // their fields.
        if (mStockList != null) {
            mStockList.clear();
            mStockList = null;
        }

        if (mBondList != null) {
            mBondList.clear();
            mBondList = null;
        }

        if (mQdiiStockList != null) {
            mQdiiStockList.clear();
            mQdiiStockList = null;
        }
    }

    /** 资产类 */
    class AssetData {

        /** 股票比例 */
        protected float stockRatio;

        /** 债券比例 */
        protected float bondRatio;

        /** 现金比例 */
        protected float otherRatio;

        /** 总资产 */
        protected float totalAsset;

        /** 截止日期 */
        protected String endDate;

    }

    /** 资产变动类 */
    class AssetChange {
        /** 变动日期 */
        protected String date;

        /** 变动净值 */
        protected float value;

    }

    /** 资产持仓列表适配器 */
    class ZcListAdapter extends BaseAdapter {

        /** 资产持仓数据 */
        private List<Map<String, String>> data = null;

        /** 第二列是否按原文显示（非股票类） */
        private boolean showPlain = false;

        public ZcListAdapter(List<Map<String, String>> data, boolean showPlain) {
            this.data = data;
            this.showPlain = showPlain;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty instead of throwing.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one; the three text views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.ifund_personal_normal_zc_list_item, null);
            }

            TextView nameText = (TextView) convertView
                    .findViewById(R.id.personal_zc_name);
            TextView data1Text = (TextView) convertView
                    .findViewById(R.id.personal_zc_data1);
            TextView data2Text = (TextView) convertView
                    .findViewById(R.id.personal_zc_data2);

            Map<String, String> item = data.get(position);
            if (item == null) {
                return null;
            } else {

                nameText.setText(item.get("name"));
                // A missing ratio shows "--"; otherwise "%" is appended, so "5.1" becomes "5.1%".
                data1Text.setText(Utils.isTextNull(item.get("data1")) ? "--" : item
                        .get("data1") + "%");
                // Stock rows get the selector background as the clickable style that goes with the
                // item click listener.
                if (!showPlain) {
                    convertView
                            .setBackgroundResource(R.drawable.ifund_item_selector);
                    if (Utils.isTextNull(item.get("data2"))) {
                        data2Text.setText("--");
                    }else {
                        // A value that starts with "-" is green and any other is red, so "-1.25"
                        // shows as a green "-1.25%" and "3.4" as a red "3.4%".
                        data2Text.setTextColor(item.get("data2").startsWith("-") ? getResources().getColor(R.color.ifund_text_green) : getResources().getColor(R.color.ifund_text_red));
                        data2Text.setText(item.get("data2") + "%");
                    }
                } else {
                    // Plain rows show data2 as given, with only the empty string replaced by "--".
                    data2Text.setText("".equals(item.get("data2")) ? "--" : item
                            .get("data2"));
                }
            }
            return convertView;
        }
    }

    /**
     * Registered only on the stock list and only outside plugin mode; it offers the tapped stock
     * through JumpOrInstallHexinApp.
     */
    private AdapterView.OnItemClickListener zccgItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mZccgListView != null && parent == mZccgListView) {
                ZcListAdapter adapter = (ZcListAdapter) mZccgListView
                        .getAdapter();
                // The position is checked against the adapter's count before reading, since the
                // adapter can be swapped when the user changes period.
                if (adapter != null && position < adapter.getCount()) {
                    Map<String, String> item = (Map<String, String>) adapter.getItem(position);
                    if (item != null) {
                        String stockName = item.get("name");
                        String stockCode = item.get("code");
                        // Stock maps always carry "code" because optString never returns null, so
                        // this passes for every stock row, even when the code is an empty string.
                        if (stockCode != null && stockName != null && getActivity() != null) {
                            postEventMethod("1457");
                            new JumpOrInstallHexinApp(getActivity(), stockCode, stockName).show();
                        }
                    }
                }
            }

        }
    };

}
