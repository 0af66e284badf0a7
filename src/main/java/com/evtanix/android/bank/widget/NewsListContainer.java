/*
 * Wraps a NewsPageList together with a loading/retry view and switches between the two according
 * to callbacks from the list. onFinishInflate registers this container as the list's
 * RequestStateListener. A failed request with nothing shown brings up the retry view and hides the
 * list, and a later success swaps them back. Tapping the retry view requests page 1 again. The
 * remaining public methods forward the news type, page name, cache loading and teardown to the
 * list, so they rely on onFinishInflate having run.
 */
package com.evtanix.android.bank.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.bank.R;

import unnamed.NewsPage;
import unnamed.ToastUtil;

public class NewsListContainer extends LinearLayout implements NewsPage, View.OnClickListener,
        NewsPageList.RequestStateListener {

    private NewsPageList newsList;
    private LinearLayout loadingView;
    private TextView errorTextView;

    public NewsListContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NewsListContainer(Context context) {
        super(context);
    }

    /**
     * The position becomes the list's news type, which selects the URL path and cache key (1 or
     * 2).
     */
    public void setCurrentPageNum(int currentPage) {
        if (newsList != null) {
            newsList.setVisibility(View.VISIBLE);
            newsList.setCurrentPos(currentPage);
        }
    }

    public void request() {
        // If both views are showing, the list is hidden before the first request so that only the
        // loading view is visible.
        if (newsList.getVisibility() == View.VISIBLE && loadingView.getVisibility() == View.VISIBLE) {
            newsList.setVisibility(View.GONE);
        }
        if (newsList != null) {
            // firstRequest starts a refresh only on its first call, so repeated calls here do
            // nothing more.
            newsList.firstRequest();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        newsList = (NewsPageList) findViewById(R.id.page_news_list);
        newsList.addNewsListClickListner(this);

        loadingView = (LinearLayout) findViewById(R.id.view_data_loading);
        loadingView.setOnClickListener(this);
        errorTextView = (TextView) findViewById(R.id.notice_load_net_data_error);
        // Built as HTML so that the second half of the prompt is coloured.
        errorTextView.setText(Html.fromHtml("加载失败 <font color='#5ab3ff'>点击重试</font>"));
    }

    @Override
    public void onClick(View v) {
        if (v == loadingView) {
            // A retry always requests page 1. On success, notifyRequestDataSuccess swaps the views
            // back.
            newsList.request(1);
        }
    }

    @Override
    public void notifyRequestDataError() {
        if (newsList != null && loadingView != null) {
            ToastUtil.makeText(getContext(), "网络连接失败，请重试！", 4000, 4).show();
            loadingView.setVisibility(View.VISIBLE);
            newsList.setVisibility(View.GONE);
        } else {
            Log.e("NewsListContainer", "notifyRequestDataSuccess page is null");
        }
    }

    @Override
    public void notifyRequestDataSuccess() {
        if (newsList != null && loadingView != null) {
            // Views are toggled only when the list had been hidden, either by an error or by
            // request().
            if (newsList.getVisibility() == View.GONE) {
                loadingView.setVisibility(View.GONE);
                newsList.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e("NewsListContainer", "notifyRequestDataSuccess page is null");
        }
    }

    public void destroyView() {
        if (newsList != null) {
            newsList.destroyViews();
        }
    }

    public void loadCache(int pos) {
        newsList.loadCache(pos);
    }

    @Override
    public void requestNews() {
        request();
    }

    public void setPageUrl(String url, int nextPage) {
    }

    @Override
    public void setCurrentPage(int pos) {
        setCurrentPageNum(pos);
    }

    private String pageName;

    public void setPageName(String pageName) {
        this.pageName = pageName;
        // The list uses the page name as the prefix of its tracking event names.
        newsList.setPageName(pageName);
    }

    public String getPageName() {
        return pageName;
    }

}
