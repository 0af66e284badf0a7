/*
 * Shows a pull-to-refresh news list with a header item above it, filled first from a local file
 * cache and then from the server. A refresh resets to page one and starts two requests in
 * parallel: one for the header item and one for a news type. The type's response then triggers the
 * list request for that type and the current page. Pull-up increments the page and runs the same
 * type-then-list chain. A page-one result replaces the adapter rows and the cache, while later
 * pages are appended. The loading and noMorePages flags are shared by the pull callbacks and the
 * response handlers to gate new requests, and a failed request rolls the page number back.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.manager.SynchronizeFundUtil;
import com.evtanix.android.bank.util.FileOperationUtils;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.JumpProtocolUtil;
import com.evtanix.android.bank.util.TokenUtil;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.fundtrade.obj.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageInterface;
import unnamed.WebViewLauncher;
import unnamed.ToastUtil;
import unnamed.ActionTracker;
import unnamed.FundTradeHelper;

/**
 * 今日资讯界面显示
 */
public class TodayInfoView extends LinearLayout implements PageInterface, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String TAG = "TodayInfoView";

    /**
     * 页面控件对象
     */
    private TextView errorView;
    private LinearLayout emptyView;
    private PullToRefreshListView refreshView;
    private ListView listView;
    private NewsTodayInfoHeader header;

    /**
     * Used for inflation and request parameters, and cast to Activity when an item is clicked, so
     * that cast needs this view to be built with an Activity context.
     */
    private Context context;

    /**
     * 资讯类型与页码，资讯列表由 资讯类型 + 页码决定
     */
    private String newsType;
    /**
     * 1-based page to request next. refreshData resets it to 1, loadMore increments it, and
     * showRequestError steps it back when a request fails.
     */
    private int pageNumber = 1;

    /**
     * Set by handleListResponse once the last page has been received and cleared on every
     * pull-down; while it is set, a pull-up only shows the last-page toast.
     */
    private boolean noMorePages = false;
    /**
     * True from refreshData or requestNewsType until hasResponseError or showRequestError runs.
     * Every response goes through hasResponseError, the header's included, so whichever reply
     * arrives first clears it.
     */
    private boolean loading = false;

    /**
     * 适配器
     */
    private NewsAdapter newsAdapter;

    private String pageName;

    @SuppressLint("InflateParams")
    public TodayInfoView(Context context) {
        super(context);
        this.context = context;
        // The header is inflated without a parent before onFinishInflate, so it already exists
        // when onFinishInflate adds it to the list and loadCache fills it.
        header = (NewsTodayInfoHeader) LayoutInflater.from(context).inflate(R.layout.ifund_news_today_information_header,
                null);
    }

    @SuppressLint("InflateParams")
    public TodayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        header = (NewsTodayInfoHeader) LayoutInflater.from(context).inflate(R.layout.ifund_news_today_information_header,
                null);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        errorView = (TextView) findViewById(R.id.notice_load_net_data_error);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        refreshView = (PullToRefreshListView) findViewById(R.id.refresh_view);
        // BOTH turns on pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        newsAdapter = new NewsAdapter();
        listView = refreshView.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require; from here
        // on, list positions count the header first.
        listView.addHeaderView(header);
        listView.setDividerHeight(0);
        listView.setAdapter(newsAdapter);
        // The cache is loaded after the adapter is attached, so cached rows and the cached header
        // show before any network reply.
        loadCache();
        listView.setEmptyView(emptyView);
        refreshView.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);
        errorView.setText(Html.fromHtml("加载失败 <font color='#5ab3ff'>点击重试</font>"));

        bindItemClick();

        // Posted so the refreshing state is set after the view is attached, not during inflation.
        post(new Runnable() {

            @Override public void run() {
                refreshView.setRefreshing();
            }
        });
    }

    /**
     * 将数据缓存到本地文件中
     */
    private void saveToCache(final String key, final Object data) {
        // The write runs on a pool thread. Null data is skipped, so the previous cache file stays;
        // the keys used here must match those read in loadCache.
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override public void run() {
                if (data != null) {
                    FileOperationUtils.saveData(data, key);
                }
            }
        });
    }

    private void bindItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is a ListView position, so it goes through getItemAtPosition, which
                // resolves it past the header, instead of indexing NewsAdapter directly.
                NewsInfo info = (NewsInfo) parent.getItemAtPosition(position);
                Map<String, Object> event = new HashMap<String, Object>();
                event.put("zixunTitle", info.getNewsTitle());
                event.put("risklevel", info.getRisklevel());
                event.put("prolevel", info.getProlevel());
                WebViewLauncher.openWebPage((Activity) context, null, info.getNewsLink(), null, null, TAG, true);
            }
        });
    }

    /**
     * 获取当前的资讯类型
     */
    public void requestNewsType() {
        loading = true;
        // A missing customer or user id is sent as the literal string "null" rather than being
        // left out.
        String custId=TextUtils.isEmpty(FundTradeHelper.getCustId(context)) ? "null" : FundTradeHelper.getCustId(context);
        String userId = SynchronizeFundUtil.getThsUserId(context);
        if (TextUtils.isEmpty(userId)) {
            userId = "null";
        }

        String url = Utils.getIfundHangqingUrl("/getNewsType/?");
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceid", TokenUtil.getToken(context)[0]);
        params.put("custid", custId);
        params.put("operator", Utils.getOperatorId(context));
        params.put("sys", "android");
        params.put("version", Utils.getVersionName());
        params.put("userid", userId);

        VolleyUtils.get().url(url).params(params).build().execute(new StringCallback() {

            @Override public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override public void onError(Exception e) {
                showRequestError();
            }

            // An empty body counts as failure in hasResponseError, which also clears loading, so
            // only a non-empty reply reaches the type handler.
            public void handleResponse(String response) {
                if (!hasResponseError(response)) {
                    handleNewsTypeResponse(response);
                }
            }
        });
    }

    /**
     * 加载今日资讯列表
     */
    public void requestListContent() {
        // newsType is empty before the first type reply, or when that reply had no "type" field,
        // and "A" is used then.
        if (TextUtils.isEmpty(newsType)) {
            newsType = "A";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(newsType).append("/").append(pageNumber);

        String format = Utils.getIfundHangqingUrl("/public/news/%s.txt");
        // For example, newsType "A" and pageNumber 2 give the path "/public/news/A/2.txt".
        String url = String.format(format, builder.toString());
        VolleyUtils.get().url(url).build().execute(new StringCallback() {

            @Override public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override public void onError(Exception e) {
                showRequestError();
            }

            public void handleResponse(String response) {
                if (!hasResponseError(response)) {
                    handleListResponse(response);
                }
            }
        });
    }

    /**
     * 加载头部资讯
     */
    public void requestHeaderContent() {
        // The header item comes from one fixed file, independent of news type and page.
        String url = Utils.getIfundHangqingUrl("/public/news/top_https.txt");
        VolleyUtils.get().url(url).build().execute(new StringCallback() {

            @Override public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override public void onError(Exception e) {
                showRequestError();
            }

            public void handleResponse(String response) {
                if (!hasResponseError(response)) {
                    handleHeaderResponse(response);
                }
            }
        });
    }

    /**
     * 检查对异步请求的响应是否有错误， 如果有错误显示错误提示
     */
    private boolean hasResponseError(String response) {
        boolean hasError = false;
        // Cleared for every response, successful or not, since this check runs first in each
        // callback.
        loading = false;
        // Only a null or empty body counts as an error; that case ends the refresh animation and
        // shows a toast, so callers only need to stop.
        if (TextUtils.isEmpty(response)) {
            Toast.makeText(context, getResources().getString(R.string.ifund_ft_response_error_tip),
                    Toast.LENGTH_SHORT).show();
            refreshView.onRefreshComplete();
            hasError = true;
        }
        return hasError;
    }

    /**
     * 请求数据发生错误
     */
    private void showRequestError() {
        loading = false;
        // The page was not loaded, so the next pull-up asks for it again.
        if (pageNumber > 1) {
            // Page one is never decremented, so the page number never drops below 1.
            pageNumber--;
        }
        post(new Runnable() {

            @Override public void run() {
                refreshView.onRefreshComplete();
                ToastUtil.makeText(getContext(), getResources().getString(R.string.ifund_ft_request_error_tip), 4000, 4).
                        show();
            }
        });
    }

    private void handleHeaderResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);
            // Only the first array element is used; optJSONObject(0) yields null for an empty
            // array or a non-object entry.
            final NewsInfo info = NewsInfo.pareseNewsInfo(array.optJSONObject(0));
            post(new Runnable() {

                @Override public void run() {
                    header.refreshData(info);
                    saveToCache("HeaderContent", info);
                }
            });
        } catch (JSONException e) {
            // A parse failure here only prints the trace; ending the refresh indicator is left to
            // the list request's handlers.
            e.printStackTrace();
        }
    }

    private void handleNewsTypeResponse(String response) {
        try {
            JSONObject newsJson = new JSONObject(response);
            // optString gives "" when "type" is missing, which requestListContent then replaces
            // with "A".
            newsType = newsJson.optString("type");
            // The list request is always chained after the type reply, so every refresh and every
            // loadMore fetches the type again.
            requestListContent();
        } catch (JSONException e) {
            e.printStackTrace();
            showRequestError();
        }
    }

    private void handleListResponse(String response) {
        try {
            JSONObject newsListJson = new JSONObject(response);
            int page = newsListJson.optInt("page");
            int count = newsListJson.optInt("count");
            int totalCount = newsListJson.optInt("totalcount");
            // For example, page 3 with count 20 and totalcount 50 gives 60 > 50, which marks the
            // last page; page 2 with count 25 gives 50, which is not > 50, so one more pull-up is
            // allowed.
            if (page * count > totalCount) {
                noMorePages = true;
            }
            JSONArray dataArray = newsListJson.optJSONArray("data");
            final List<NewsInfo> newsList = NewsInfo.pareseNewsInfos(dataArray);
            post(new Runnable() {

                @Override public void run() {
                    refreshView.onRefreshComplete();
                    // pageNumber is read when the posted runnable runs. Page one replaces the rows
                    // and is the only page written to the cache; other pages are appended.
                    if (pageNumber == 1) {
                        newsAdapter.setNews(newsList);
                        saveToCache("NewsContent", newsList);
                    } else {
                        newsAdapter.addNews(newsList);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            showRequestError();
        }
    }

    /**
     * 根据标签文字设置标签背景
     */
    private void setLabelBackground(String labelText, TextView labelView) {
        // The first label in this order that the text contains wins. An empty label, or one
        // matching none of them, leaves the view's background as it was.
        if (!TextUtils.isEmpty(labelText)) {
            Resources res = getResources();
            if (labelText.contains(res.getString(R.string.ifund_fund_news))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_red);
            } else if (labelText.contains(res.getString(R.string.ifund_fund_course))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_dark_blue);
            } else if (labelText.contains(res.getString(R.string.ifund_fund_strategy))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_light_blue);
            } else if (labelText.contains(res.getString(R.string.ifund_comment))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_light_orange);
            } else if (labelText.contains(res.getString(R.string.ifund_fund_recommend))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_dark_orange);
            } else if (labelText.contains(res.getString(R.string.ifund_fund_situation))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_purple);
            } else if (labelText.contains(res.getString(R.string.ifund_fund_diagnose))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_dark_green);
            } else if (labelText.contains(res.getString(R.string.ifund_fund_notice))) {
                labelView.setBackgroundResource(R.drawable.ifund_news_label_light_green);
            }
        }
    }

    @Override public void requestNews() {
        // do nothing
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Cleared even while a load is running, so a later pull-up may try loading again.
        noMorePages = false;
        if (!loading) {
            refreshData();
        }
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (noMorePages) {
            // onRefreshComplete is posted so it runs after this callback returns, while the toast
            // shows straight away.
            post(new Runnable() {

                @Override public void run() {
                    TodayInfoView.this.refreshView.onRefreshComplete();
                }
            });
            ToastUtil.makeText(getContext(), getResources().getString(R.string.ifund_last_page), 3000,
                    1).show();
        } else {
            if (!loading) {
                loadMore();
            }
        }
    }

    public void refreshData() {
        loading = true;
        // Resetting to page 1 makes the list reply replace the rows rather than append; the header
        // and type requests then run in parallel.
        pageNumber = 1;
        requestHeaderContent();
        requestNewsType();
    }

    public void loadMore() {
        // Incremented before the request is made; showRequestError steps it back if that request
        // fails.
        pageNumber++;
        requestNewsType();
    }

    public void loadCache() {
        // The cache files are read on the calling thread, the UI thread when called from
        // onFinishInflate. Each part is applied only if present, so a missing file leaves the
        // empty list or the header's default.
        List<NewsInfo> cacheNewsList = (ArrayList<NewsInfo>) FileOperationUtils.getData("NewsContent");
        NewsInfo cacheHeader = (NewsInfo) FileOperationUtils.getData("HeaderContent");
        if (cacheHeader != null) {
            header.refreshData(cacheHeader);
        }
        if (cacheNewsList != null) {
            newsAdapter.setNews(cacheNewsList);
        }

    }

    public void setPageUrl(String url, int flag) {

    }

    /**
     * Holds its rows in its own list, which is created here and only cleared or added to, so it is
     * never null; setNews and addNews copy the given elements into it.
     */
    class NewsAdapter extends BaseAdapter {

        private List<NewsInfo> newsList = new ArrayList<NewsInfo>();

        @Override public int getCount() {
            return newsList == null ? 0 : newsList.size();
        }

        @Override public Object getItem(int position) {
            return newsList == null ? null : newsList.get(position);
        }

        @Override public long getItemId(int position) {
            // The row id is the item's hashCode.
            return newsList == null ? 0 : newsList.get(position).hashCode();
        }

        public void setNews(List<NewsInfo> newsList) {
            // A null list is ignored and the current rows are kept.
            if (newsList != null) {
                this.newsList.clear();
                this.newsList.addAll(newsList);
                notifyDataSetChanged();
            }
        }

        public void addNews(List<NewsInfo> newsList) {
            if (newsList != null) {
                this.newsList.addAll(newsList);
                notifyDataSetChanged();
            }
        }

        @SuppressLint("InflateParams")
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Click listeners are attached once, when a row is created; they learn which item was
            // clicked from the position tag that every bind refreshes.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ifund_news_today_information_item, null);
                holder = new ViewHolder();
                holder.newsLabelView = ((TextView) convertView.findViewById(R.id.news_label));
                holder.newsTitleView = ((TextView) convertView.findViewById(R.id.news_title));
                holder.newsContentView = ((TextView) convertView.findViewById(R.id.news_content));
                holder.relevantFundLayout = ((LinearLayout) convertView.findViewById(R.id.relevant_fund));
                holder.relevantFundOneView = ((TextView) convertView.findViewById(R.id.relveant_fund_one));
                holder.relevantFundTwoView = ((TextView) convertView.findViewById(R.id.relveant_fund_two));
                holder.releaseTimeView = ((TextView) convertView.findViewById(R.id.release_time));
                convertView.setTag(holder);
                holder.relevantFundOneView.setOnClickListener(itemClickListener);
                holder.relevantFundTwoView.setOnClickListener(itemClickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NewsInfo news = (NewsInfo) getItem(position);

            // The fund section is hidden when the first fund is missing or has no name. The second
            // fund view is shown only when that fund exists and has a name; otherwise the row
            // shows the first fund alone.
            if (news.getRevelantFundOne() == null) {
                holder.relevantFundLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(news.getRevelantFundOne().getFundName())) {
                // 复用的行可能之前被隐藏过
                holder.relevantFundLayout.setVisibility(View.VISIBLE);
                if (news.getRevelantFundTwo() == null || TextUtils.isEmpty(news.getRevelantFundTwo().getFundName())) {
                    holder.relevantFundOneView.setText(news.getRevelantFundOne().getFundName());
                    holder.relevantFundOneView.setTag(position);
                    holder.relevantFundTwoView.setVisibility(View.GONE);
                } else {
                    holder.relevantFundOneView.setText(news.getRevelantFundOne().getFundName());
                    holder.relevantFundOneView.setTag(position);
                    holder.relevantFundTwoView.setText(news.getRevelantFundTwo().getFundName());
                    holder.relevantFundTwoView.setTag(position);
                    holder.relevantFundTwoView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.relevantFundLayout.setVisibility(View.GONE);
            }
            holder.releaseTimeView.setText(Utils.getTimeGap(getContext(), news.getReleaseTime()));
            holder.newsLabelView.setText(news.getNewsLabel());
            holder.newsTitleView.setText(news.getNewsTitle());
            holder.newsContentView.setText(news.getNewsContent());

            setLabelBackground(news.getNewsLabel(), holder.newsLabelView);

            return convertView;
        }

        OnClickListener itemClickListener = new OnClickListener() {

            @Override public void onClick(View v) {
                // The tag holds the adapter index set in getView, not a ListView position, so it
                // indexes newsList directly.
                int position = (Integer) v.getTag();
                NewsInfo news = newsList.get(position);
                String title = "";
                String fundcode = "";

                if (news != null) {
                    // The view id picks fund one or fund two. The second view is visible, and so
                    // clickable, only when getView found that fund with a name.
                    if (v.getId() == R.id.relveant_fund_one) {
                        fundcode = news.getRevelantFundOne().getFundCode();
                        title = news.getRevelantFundOne().getFullName();
                    } else {
                        fundcode = news.getRevelantFundTwo().getFundCode();
                        title = news.getRevelantFundTwo().getFullName();
                    }
                    // 进行页面跳转
                    if (!TextUtils.isEmpty(title)) {
                        // The jump is made only when the selected fund has a non-empty full name.
                        JumpProtocolUtil.protocolUrl(title, context);
                        Map<String, Object> event = new HashMap<String, Object>();
                        event.put("zixunCode", fundcode);
                    }
                    // Tracking runs whether or not a jump was made. The key joins pageName, ".",
                    // position + 2 and ".fundcode", and pageName stays null until setPageName is
                    // called.
                    ActionTracker.trackEvent(getContext(),
                            Utils.jointStrUnSyc(pageName, ".", String.valueOf(position + 2), ".fundcode"),
                            null, "details_fund_" + fundcode, null, "jj_" + fundcode);
                }
            }
        };

        class ViewHolder {
            private TextView newsLabelView;
            private TextView newsTitleView;
            private TextView newsContentView;
            private LinearLayout relevantFundLayout;
            private TextView relevantFundOneView;
            private TextView relevantFundTwoView;
            private TextView releaseTimeView;
        }
    }

    @Override public void onClick(View v) {
        // A tap on the empty view reruns the header and type requests without resetting pageNumber
        // or setting loading.
        if (v.getId() == R.id.empty_view) {
            requestHeaderContent();
            requestNewsType();
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override public void setCurrentPage(int index) {

    }
}
