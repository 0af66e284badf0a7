/*
 * Shows a paged list of group history. The adapter performs the fetch through loadPage, and this
 * activity tracks the page number and ends the pull indicators. initData sets up the list and
 * loads page 1. initView adds refresh and load-more listeners that wait 500 ms before changing
 * pageNum and loading. loadHistory passes the adapter a callback that ends the header for page 1
 * and the footer for any other page.
 */
package com.valdavel.dit.activities;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.adapters.GroupHistoryAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.utils.ThreadUtils;

public class GroupHistoryActivity extends BaseActivity {

    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_null_data)
    LinearLayout llCenter;
    private GroupHistoryAdapter adapter;
    private int pageNum=1;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_group_official);
    }

    @Override
    protected boolean initData() {
        pageNum = 1;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new GroupHistoryAdapter(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(3);
        xRecyclerView.setAdapter(adapter);
        loadHistory(pageNum);
        return false;
    }

    @Override
    protected void initView() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Waits 500 ms on the UI thread, then resets to page 1 and loads it.
                ThreadUtils.runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        loadHistory(pageNum);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                ThreadUtils.runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced without any last-page check, so each pull up requests the next
                        // page. For example, after pages 1 and 2, pulling up loads page 3.
                        pageNum++;
                        loadHistory(pageNum);
                    }
                }, 500);

            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    private void loadHistory(final int page) {
        // page is captured as final so the completion callback ends the indicator for the page
        // requested, even if pageNum has changed since.
        adapter.loadPage(this, "/1.1/chat/group/history", page, llCenter, xRecyclerView, new Runnable() {
            @Override
            public void run() {
                completeRefresh(page);
            }
        });
    }

    private void completeRefresh(int page) {
        // Returns once unbind has cleared the view.
        if (xRecyclerView == null) {
            return;
        }
        if (page == 1) {
            xRecyclerView.refreshComplete();
        } else {
            xRecyclerView.loadMoreComplete();
        }
    }

    @OnClick({R.id.ll_back, R.id.tv_group_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and finishes the screen through goBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void goBack() {
        finish();
    }
}
