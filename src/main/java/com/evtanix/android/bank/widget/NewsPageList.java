/*
 * A pull-to-refresh list of comments for one of two news types, 1 or 2, set through setCurrentPos
 * or loadCache. Pages are fetched over HTTP. Pulling down requests page 1, and pulling up requests
 * the page after currentPage. dealwithData parses each response and posts a DataResultTask, which
 * ends the refresh, notifies listeners, and then either replaces the adapter contents and caches
 * page 1 or appends a later page. The requesting flag blocks overlapping pulls, and noMoreData,
 * set when a response's next value is 0, stops further pull-ups until the next pull-down. Each row
 * also holds a nested NewsReplymentList of replies.
 */
package com.evtanix.android.bank.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.lib2.PullToRefreshBase;
import com.handmark.pulltorefresh.lib2.PullToRefreshListView;
import com.evtanix.android.bank.R;
import com.evtanix.android.bank.util.FileOperationUtils;
import com.evtanix.android.bank.util.HexinThreadPool;
import com.evtanix.android.bank.util.Utils;
import com.evtanix.android.bank.util.network.VolleyUtils;
import com.evtanix.android.bank.util.network.callback.StringCallback;
import com.evtanix.android.fundtrade.obj.NewsListDataInfo;
import com.evtanix.android.fundtrade.obj.NewsListInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.DynamicLoadHelper;
import unnamed.WebViewLauncher;
import unnamed.ToastUtil;
import unnamed.ActionTracker;
import unnamed.DateFormatUtil;
import unnamed.FundTradeHelper;

@SuppressLint("HandlerLeak")
public class NewsPageList extends PullToRefreshListView implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    // 1为观室文，2为基金评论
    private static final String[] CACHE_KEYS = {"ClassComment", "PerFundComment"};

    private NewsListAdapter adapter;
    /**
     * Page number of the last page received. It is taken from the response and reset to 1 on
     * pull-down.
     */
    private int currentPage = 1;
    private ArrayList<RequestStateListener> listeners = new ArrayList<>();
    /**
     * True from request() until its callback runs. Both pull handlers skip their request while it
     * is set.
     */
    private boolean requesting = false;

    private Context context = null;

    /**
     * Counts firstRequest calls so that the automatic refresh starts only once.
     */
    private int firstRequestCount = 0;
	private int newsType;
	private String pageName;
    private boolean noMoreData = false;

    public NewsPageList(Context context) {
        super(context);
        this.context = context;

    }

    public NewsPageList(Context context, int flag) {
        super(context);
        this.context = context;
    }

    public NewsPageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set below.
		setMode(Mode.BOTH);
		adapter = new NewsListAdapter();
		getRefreshableView().setAdapter(adapter);
		getRefreshableView().setDivider(null);
		getRefreshableView().setOnItemClickListener(this);
		setOnRefreshListener(this);
	}

    public void saveCache(final NewsListInfo info) {
        // The file write runs on a pool thread so that the UI thread is not blocked.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                FileOperationUtils.saveData(info, CACHE_KEYS[newsType - 1]);
            }
        });
    }

    private void startRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing();
            }
        });
    }

    public void setCurrentPos(int currentPos) {
        this.newsType = currentPos;
    }

    public void firstRequest() {
        // Post-increment means only the call that sees 0 starts refreshing.
        if (firstRequestCount++ == 0) {
            startRefreshing();
        }
    }

    public void request(int pageNo) {
        requesting = true;
        // The URL depends on the current newsType. Both the success and error paths clear
        // requesting.
        VolleyUtils.get().url(buildPageUrl(pageNo)).build().execute(new StringCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                requesting = false;
                // A null body shows a toast and ends the refresh indicator, leaving the adapter
                // data untouched.
                if (response == null) {
                    Toast.makeText(context,
                            NewsPageList.this.getResources().getString(R.string.ifund_ft_response_error_tip), Toast.LENGTH_SHORT).show();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshComplete();
                        }
                    });
                    return;
                }
                dealwithData(response);
            }

            @Override
            public void onError(Exception e) {
                requesting = false;
                post(new Runnable() {

                    @Override
                    public void run() {
                        showLoadError();
                        // 如果没有缓存数据
                        if (adapter != null && adapter.isEmpty()) {
                            // Error listeners are notified only when the adapter has no rows, so
                            // cached or earlier rows stay visible after a failure.
                            for (RequestStateListener requestStateListener : listeners) {
                                requestStateListener.notifyRequestDataError();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * For example, newsType 2 and page 3 give the path "/public/news/fund/3.txt", which
     * Utils.getIfundHangqingUrl completes. Any other newsType gives null.
     */
    private String buildPageUrl(int pageNum) {
        String url = null;
        if (newsType == 1) {
            url = Utils.getIfundHangqingUrl(String.format(Locale.CHINA, "/public/news/gkk/%d.txt", pageNum));
        } else if (newsType == 2) {
            url = Utils.getIfundHangqingUrl(String.format(Locale.CHINA, "/public/news/fund/%d.txt", pageNum));
        }
        return url;
    }

    public void addNewsListClickListner(RequestStateListener listener) {
        this.listeners.add(listener);
    }

    public void removeNewsListClickListner() {
        this.listeners.clear();
    }

    public void dealwithData(final String response) {

        NewsListInfo newsInfo = new NewsListInfo().parseReceiveJson(response, newsType);
        if (newsInfo != null) {
            // Because currentPage comes from the server, the next pull-up asks for the page after
            // the one the server reported.
            currentPage = newsInfo.getPage();
            // A next value of 0 marks the last page. Only a pull-down clears the flag.
            if (newsInfo.getNext() == 0) {
                noMoreData = true;
            }
            // A parsed page with no items only ends the refresh, so the adapter and listeners are
            // left untouched.
            if (newsInfo.getmNewsList() != null && newsInfo.getmNewsList().size() > 0) {
                post(new DataResultTask(0, newsInfo));
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshComplete();
                    }
                });
            }
        } else {
            // A response that fails to parse posts resultType 1, which shows the load-error toast.
            post(new DataResultTask(1, newsInfo));
        }

    }

    public void loadCache(int newsType) {
        this.newsType = newsType;
        // Cached rows replace the adapter contents only if non-empty. Listeners and currentPage
        // are not changed here.
        NewsListInfo newsInfo = (NewsListInfo) FileOperationUtils.getData(CACHE_KEYS[newsType - 1]);
        if (newsInfo != null && newsInfo.getmNewsList() != null && newsInfo.getmNewsList().size() > 0) {
            adapter.replaceData(newsInfo);
        }
    }

    /**
     * Runs on the view's message queue. resultType 0 delivers data and 1 reports a failure.
     */
    class DataResultTask implements Runnable {
        int resultType;
        NewsListInfo newsInfo;

        public DataResultTask(int type, NewsListInfo newsInfo) {
            this.resultType = type;
            this.newsInfo = newsInfo;
        }

        @Override
        public void run() {
            if (resultType == 1) {
                showLoadError();
            } else if (resultType == 0) {
                onRefreshComplete();
                if (listeners != null) {
                    for (RequestStateListener requestStateListener : listeners) {
                        requestStateListener.notifyRequestDataSuccess();
                    }
                    if (adapter != null) {
                        // currentPage was already set in dealwithData before posting. Page 1
                        // replaces the rows and refreshes the cache, so the cache holds the latest
                        // first page, while other pages are appended.
                        if (currentPage == 1) {
                            adapter.replaceData(newsInfo);
                            saveCache(newsInfo);
                        } else {
                            adapter.appendData(newsInfo);
                        }
                    }
                }
            }
        }
    }

    private void showLoadError() {
        onRefreshComplete();
        ToastUtil.makeText(getContext(), getResources().getString(R.string.ifund_ft_request_error_tip),
                4000, 4).show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // noMoreData is cleared even when a request is still running and the new request is
        // skipped.
        noMoreData = false;
        if (!requesting) {
            currentPage = 1;
            request(currentPage);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!requesting) {
            if (noMoreData) {
                // On the last page the indicator is ended at once and a toast is shown instead of
                // sending a request.
                onFastRefeshComplete();
                ToastUtil.makeText(getContext(), getResources().getString(R.string.ifund_last_page), 3000, 1).show();
            } else {
                // The next page is requested without changing currentPage. dealwithData later sets
                // it to the page number from the response.
                request(currentPage + 1);
            }
        }
    }

    public void destroyViews() {
        if (adapter != null) {
            // Once the adapter is null, DataResultTask and the error callback skip their adapter
            // updates because of their null checks.
            adapter = null;
        }
    }

    class NewsListAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own NewsListInfo and list. replaceData and appendData copy the
         * items in, so the caller's object is not retained.
         */
        NewsListInfo data = new NewsListInfo();

        public NewsListAdapter() {
            data.setmNewsList(new ArrayList<NewsListDataInfo>());
        }

        public NewsListInfo getNewsListInfo() {
            return data;
        }

        public void replaceData(NewsListInfo data) {
            this.data.getmNewsList().clear();
            this.data.getmNewsList().addAll(data.getmNewsList());
            notifyDataSetChanged();
        }

        public void appendData(NewsListInfo data) {
            this.data.getmNewsList().addAll(data.getmNewsList());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data != null && data.getmNewsList() != null ? data.getmNewsList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data == null && data.getmNewsList() == null ? null : data.getmNewsList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsListDataInfo item = data.getmNewsList().get(position);
            ViewHolder holder;
            // 对于不可视的convertView进行重用
            if (convertView == null) {
                // Inflation and setup run only when no recycled view is passed in. The icon and
                // source colour are chosen from newsType at that time.
                convertView = ((LayoutInflater) getContext().getSystemService("layout_inflater"))
                        .inflate(R.layout.ifund_news_class_hotcomment, parent, false);

                holder = new ViewHolder();
                holder.commentView = (TextView) convertView.findViewById(R.id.comment);
                holder.fromIdView = (TextView) convertView.findViewById(R.id.from_id);
                holder.fromIdView.setOnClickListener(new FromIdClickListener());
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.usernameView = (TextView) convertView.findViewById(R.id.new_username);
                holder.replymentViews = (NewsReplymentList) convertView.findViewById(R.id.replyment_views);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
                if (newsType == 1) {
                    imageView.setImageResource(R.drawable.ifund_news_class_hotcomment);
                    holder.fromIdView.setTextColor(getResources().getColor(R.color.ifund_new_classname_textcolor));
                } else if (newsType == 2) {
                    imageView.setImageResource(R.drawable.ifund_news_fund_hotcomment);
                    holder.fromIdView.setTextColor(getResources().getColor(R.color.ifund_new_fundname_textcolor));
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.commentView.setText(item.generateContent());
            try {
                // If the date fails to parse, the time text is cleared.
                holder.timeView.setText(NewsPageList.getRefreshShowTime(getContext(),
                        DateFormatUtil.parseDate(item.getCtime())));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.timeView.setText("");
            }
            holder.usernameView.setText(item.getNickname());
            if (newsType == 1) {
                holder.fromIdView.setText(item.getClassname());
                // The tag has the form newsType + "fromid" + position, for example "2fromid5",
                // which getPosition parses back on click.
                holder.fromIdView.setTag(newsType + "fromid" + position);
            } else if (newsType == 2) {
                holder.fromIdView.setText(item.getName());
                holder.fromIdView.setTag(newsType + "fromid" + position);
            }
            bindReplies(position, holder.replymentViews);
            return convertView;
        }

        private void bindReplies(int position, NewsReplymentList replymentViews) {
            NewsListDataInfo item = data.getmNewsList().get(position);
            if (item.getReplymentsInfo() != null && item.getReplymentsInfo().size() > 0) {
                // The nested adapter is created once per row view and reused. setInfo points it at
                // the current item before refreshData.
                if (replymentViews.getNewsReplymentListAdapter() == null) {
                    NewsReplymentList.NewsReplymentListAdapter adapter = new ReplymentAdapter();
                    replymentViews.setNewsReplymentListAdapter(adapter);
                }
                ReplymentAdapter replymentAdapter = (ReplymentAdapter) replymentViews.getNewsReplymentListAdapter();
                replymentAdapter.setInfo(item);
                replymentViews.refreshData();
            } else {
                replymentViews.recycleReplymentViews();
                replymentViews.removeAllViews();
            }
        }
    }

    class ReplymentAdapter implements NewsReplymentList.NewsReplymentListAdapter {

        private NewsListDataInfo info;

        private ReplymentAdapter() {
        }

        /**
         * String.valueOf turns null into the text "null" before escaping. Escaping keeps names and
         * content from being read as markup by Html.fromHtml.
         */
        private String htmlText(String text) {
            return TextUtils.htmlEncode(String.valueOf(text));
        }

        public void setInfo(NewsListDataInfo info) {
            this.info = info;
        }

        @Override
        public int getCount() {
            return info.getReplymentsInfo().size();
        }

        @Override
        public View getView(int position) {
            // Uses a cell from NewsReplymentList's shared pool when one is available.
            // onDetachedFromWindow clears that pool.
            View view = NewsReplymentList.getReusableCell();
            if (view == null) {
                view = ((LayoutInflater) NewsPageList.this.getContext().getSystemService("layout_inflater"))
                        .inflate(R.layout.ifund_news_hotcomment_replyment, null, false);
            }

            TextView usernameView = (TextView) view.findViewById(R.id.reply_username);
            TextView timeView = (TextView) view.findViewById(R.id.reply_time);
            if (info.getReplymentsInfo() != null && info.getReplymentsInfo().size() > position) {
                NewsListDataInfo.ReplymentInfo replyItem = info.getReplymentsInfo().get(position);

                String usernameText = htmlText(replyItem.getNickname());
                String toNickname = replyItem.getToNickname();
                // The "reply to" part is added only when the target nickname is non-empty and
                // differs from the author of the top-level comment.
                if (toNickname != null && toNickname.length() > 0 && !toNickname.equals(info.getNickname())) {
                    usernameText += "<font color=#666666>回复</font>" + htmlText(replyItem.getToNickname());
                }
                usernameView.setText(Html.fromHtml(usernameText + "<font color=#666666>: " + htmlText(replyItem.getContent()) + "</font>"));

                try {
                    timeView.setText(NewsPageList.getRefreshShowTime(getContext(), DateFormatUtil.parseDate(replyItem.getCtime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return view;
        }
    }

    class ViewHolder {
        private TextView commentView;
        private TextView timeView;
        private TextView usernameView;
        private NewsReplymentList replymentViews;
        private TextView fromIdView;

        private ViewHolder() {
        }
    }

    /**
     * For example, "2fromid12" gives 12. Null or strings of 7 characters or fewer give -1, and
     * longer strings without either prefix give 0. A non-numeric suffix makes Integer.valueOf
     * throw NumberFormatException.
     */
    public int getPosition(String fromIdView) {
        int position = 0;
        if (fromIdView != null && fromIdView.length() > 7) {
            if (fromIdView.substring(0, 7).equals("1fromid")
                    || fromIdView.substring(0, 7).equals("2fromid")) {
                position = Integer.valueOf(fromIdView.substring(7, fromIdView.length()));
            }
        } else {
            position = -1;
        }
        return position;
    }

    public class FromIdClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (tag != null) {
                NewsListDataInfo item = null;
                if (adapter != null && adapter.getNewsListInfo() != null
                        && adapter.getNewsListInfo().getmNewsList() != null) {
                    item = adapter.getNewsListInfo().getmNewsList()
                            .get(getPosition(tag));
                }

                if (v.getId() == R.id.from_id) {
                    // A type-1 tag opens the player page for the item, and a type-2 tag opens the
                    // fund detail page.
                    if (tag.contains("1fromid")) {
                        if (item != null) {
                            gotoFMPlayer(item, R.id.from_id);
                        }
                    } else if (tag.contains("2fromid")) {
                        if (item != null) {
                            String jumpUrl = item.getJumpUrl();
                            if (jumpUrl.contains("action=fund")) {
                                // The fund code is everything after the first "code=". For
                                // example, "...action=fund&code=000001" gives "000001".
                                String fundcode = jumpUrl.substring(
                                        jumpUrl.indexOf("code=") + 5, jumpUrl.length());
                                // The event name is pageName, then the 1-based row, then
                                // "fundcode".
                                ActionTracker.onEventWithTarget(getContext(), getPageName() + "."
                                        + (getPosition(tag) + 1) + ".fundcode", null, "details_fund_"
                                        + fundcode, null, "jj_" + fundcode);
                                WebViewLauncher.openFundDetail(getContext(), fundcode, (String) null);
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NewsReplymentList.clearCache();
    }

    public interface RequestStateListener {
        public void notifyRequestDataSuccess();

        public void notifyRequestDataError();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewsListDataInfo item = (NewsListDataInfo) parent.getItemAtPosition(position);
        if (item != null) {
            if (newsType == 1) {
                gotoFMPlayer(item, R.layout.ifund_news_class_hotcomment);
                ActionTracker.onEvent(context, getPageName() + "." + (position + 1));
            } else if (newsType == 2) {
                ActionTracker.onEvent(context, getPageName() + "." + (position + 1) + ".read");
                FundTradeHelper.gotoFundCommentPage(getContext(), item.getName(), item.getCode());
            }
        }

    }

	public void gotoFMPlayer(NewsListDataInfo info, int layoutId) {
		// When dynamic loading is on, the class name and detail URL are opened as a web page,
		// which needs context to be an Activity. Otherwise the item is opened by its id.
		if (DynamicLoadHelper.isDynamicLoadEnabled()) {
			WebViewLauncher.openPage((Activity)context, info.getClassname(), info.getDetailUrl());
		} else {
			WebViewLauncher.openById(context, info.getId());
		}
	}

    /**
     * Returns true only when content, ctime, nickname, name and classname are all non-empty, since
     * an empty name or an empty classname each give false.
     */
    public boolean isDataProper(NewsListDataInfo item) {
        boolean isFineContent = true;
        // 基金评论容错
        if (TextUtils.isEmpty(item.getContent()) || TextUtils.isEmpty(item.getCtime())
                || TextUtils.isEmpty(item.getNickname())) {
            isFineContent = false;
        }

        if (TextUtils.isEmpty(item.getName())) {
            isFineContent = false;
        } else if (TextUtils.isEmpty(item.getClassname())) {
            isFineContent = false;
        }
        return isFineContent;
    }

    /**
     * Returns a relative time; for example, 90 seconds gives 1 minute, 3000 gives 50 minutes, 7200
     * gives 2 hours, and 3 days gives 3 days. Thirty days or more fall back to toLocaleString. A
     * null date gives an empty string, and a future date counts as under 120 seconds.
     */
    public static String getRefreshShowTime(Context context, Date time) {
        String timmeStr = "";
        if (time != null) {
            // The difference is in whole seconds.
            long timeDiff = (System.currentTimeMillis() - time.getTime()) / 1000;
            if (timeDiff < 120) {
                timmeStr = String.format(
                        context.getResources().getString(R.string.ifund_minute_ago), 1);
            } else if (timeDiff < 3600) {
                timmeStr = String.format(
                        context.getResources().getString(R.string.ifund_minute_ago), (int) timeDiff / 60);
            } else if (timeDiff < 24 * 60 * 60) {
                timmeStr = String.format(
                        context.getResources().getString(R.string.ifund_hour_ago), (int) timeDiff / 3600);
            } else if (timeDiff < 30 * 24 * 60 * 60) {
                timmeStr = String.format(
                        context.getResources().getString(R.string.ifund_day_ago), (int) timeDiff / (60 * 60 * 24));
            } else {
                timmeStr = time.toLocaleString();
            }
        }
        return timmeStr;
    }

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
}
