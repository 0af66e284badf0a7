/*
 * Shows a page of hot comments inside a NewsListContainer under a title bar, both configured from
 * the fragment arguments. The root view is built once and reused when the view is re-created, so
 * initView and its first load run only on the first onCreateView. Cached content for the page is
 * loaded before a fresh request for it, and a network reconnect requests that page again. The
 * title bar's left button and back both finish the host activity.
 */
package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.bank.R;
import com.evtanix.android.bank.fund.view.TitleBar;
import com.evtanix.android.bank.ifund.activity.ConnectionChangeReceiver;
import com.evtanix.android.bank.widget.NewsListContainer;

public class HotCommentFragment extends BaseFragment implements View.OnClickListener, ConnectionChangeReceiver.NetWorkConnectListener {

    private NewsListContainer newsContainer;
    private TitleBar mTitleBar;
    private View rootView;
    private String mTitle;
    private int mPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate; missing keys leave the title null and the page
        // 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("hot_comment_title");
            mPage = bundle.getInt("hot_comment_page");
        }

        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view may still be attached to its old container, and a view that has a
        // parent cannot be added elsewhere, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ifund_fragment_hotcomment, container, false);
            newsContainer = (NewsListContainer) rootView.findViewById(R.id.layout);
            initView();
        }
        return rootView;
    }

    private void initView() {
        mTitleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        mTitleBar.setTitleStr(mTitle);
        mTitleBar.setLeftBtnOnClickListener(this);
        // Cached items for the page appear at once, then the page is set and fresh data requested.
        newsContainer.loadCache(mPage);
        newsContainer.setCurrentPage(mPage);
        newsContainer.request();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_btn) {
            onBackPressed();
        }
        super.onClick(v);
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }

    @Override
    public void onNetworkConnected() {
        // Skips the reload when the fragment is not attached or its view was never created.
        if (!isAdded() || newsContainer == null) {
            return;
        }
        newsContainer.setCurrentPage(mPage);
        newsContainer.request();
    }

    @Override
    public void onNetWorkDisConnected() {
    }

    @Override
    public void onDestroy() {
        ConnectionChangeReceiver.getInstance().setNetworkConnectListener(null);
        super.onDestroy();
    }
}
