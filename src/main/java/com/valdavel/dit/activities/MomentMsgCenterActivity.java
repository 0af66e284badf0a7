/*
 * Shows a paged list fetched from the myComments endpoint, with pull-to-refresh and load-more, and
 * tracks the next page in one counter. initView builds the list, registers the loading listener
 * and empty view, and loads page 1. It then zeroes the stored "comment_count" and posts NotifyMsg.
 * Each load gives the adapter a runnable that ends the spinner for the requested page.
 */
package com.valdavel.dit.activities;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.adapters.MomentMsgAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.events.NotifyMsg;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.widegts.RecycleViewDivider;

public class MomentMsgCenterActivity extends BaseActivity {

    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_more)
    LinearLayout llMore;
    private int page = 1;
    private MomentMsgAdapter adapter;
    @Bind(R.id.empty_view)
    View empty_view;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_moment_msg_center);
    }

    /**
     * Does no work; all setup happens in initView.
     */
    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {
        page = 1;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new MomentMsgAdapter(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // setHasFixedSize tells RecyclerView that changes to its content do not change the list's
        // own size, so it can skip a relayout.
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);
        // Adds a transparent 14 dp gap between rows, converted to pixels by ScreenUtils.
        xRecyclerView.addItemDecoration(new RecycleViewDivider(MomentMsgCenterActivity.this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(14), getResources().getColor(R.color.transparent)));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts at page 1 after a 100 delay. Load-more waits 50 and
                        // advances the counter first, so from page 2 it requests page 3.
                        page = 1;
                        loadData(page);
                    }
                }, 100);

            }

            @Override
            public void onLoadMore() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        loadData(page);
                    }
                }, 50);
            }
        });
        // Registers empty_view with the list; the same view is also passed to the adapter in
        // loadData.
        xRecyclerView.setEmptyView(empty_view);
        loadData(page);
        // The stored comment count is set to 0 before NotifyMsg is posted, so any NotifyMsg
        // subscriber that reads this preference sees 0.
        PreferenceUtils.putInt("comment_count", 0);
        RxBus.post(new NotifyMsg(),NotifyMsg.class);
    }

    /** The page of comments on the user's moments (1 replaces the list). */
    private void loadData(final int page) {
        adapter.loadPage(this, "/1.2/essay/myComments", page, empty_view, xRecyclerView, new Runnable() {
            @Override
            public void run() {
                stopRefreshing(page);
            }
        });
    }

    /**
     * The work is posted through ThreadUtils and skipped if xRecyclerView is null. Page 1 ends a
     * refresh and any other page ends a load-more; for example, page 2 calls loadMoreComplete.
     */
    private void stopRefreshing(final int currentPage) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    if (currentPage == 1) {
                        xRecyclerView.refreshComplete();
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }
            }
        });
    }

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @OnClick({R.id.ll_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
