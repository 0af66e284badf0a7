/*
 * Shows a paged, pull-to-refresh list of the praises returned by "/1.2/essay/myPraises" through
 * MomentZanAdapter, with a separate view for when the list is empty. initView sets up the list and
 * wires refresh and load-more to loadPage, sharing pageIndex between them. It loads page 1, then
 * resets the stored "praise_count" to 0 and posts a NotifyMsg on RxBus. When the adapter finishes
 * a load, finishLoading ends the matching spinner.
 */
package com.valdavel.dit.activities;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.adapters.MomentZanAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.events.NotifyMsg;
import com.valdavel.dit.prefs.PreferenceUtils;
import com.valdavel.dit.utils.ScreenUtils;
import com.valdavel.dit.utils.ThreadUtils;
import com.valdavel.dit.widegts.RecycleViewDivider;

public class MomentZanCenterActivity extends BaseActivity {

    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_more)
    LinearLayout llMore;
    @Bind(R.id.empty_view)
    View empty_view;

    private MomentZanAdapter adapter;

    /**
     * This is the page shown last, starting at 1; refresh sets it back to 1 and load-more raises
     * it by one before loading.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_moment_zan_center);
    }

    @Override
    protected boolean initData() {
        return false;
    }

    @Override
    protected void initView() {

        this.pageIndex = 1;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.adapter = new MomentZanAdapter(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setHasFixedSize(true);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);
        // Puts a transparent gap of 14dp between items.
        xRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dp2px(14), getResources().getColor(R.color.transparent)));

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {

                // pageIndex is reset inside the delayed runnable, so a refresh reloads from page 1
                // however many pages were already shown.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadPage(pageIndex);
                    }
                }, 100);
            }

            @Override
            public void onLoadMore() {

                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Moves to the next page before loading it; for example, after pages 1 and
                        // 2 this requests page 3.
                        pageIndex = pageIndex + 1;
                        loadPage(pageIndex);
                    }
                }, 50);

            }
        });

        // XRecyclerView gets the empty view so it can switch to it when the list has no items.
        xRecyclerView.setEmptyView(empty_view);

        // The first load passes 1 directly; pageIndex was already set to 1 above.
        loadPage(1);


        // Opening this screen sets the stored praise counter to 0 and broadcasts a NotifyMsg to
        // its RxBus subscribers.
        PreferenceUtils.putInt("praise_count",0);
        RxBus.post(new NotifyMsg(), NotifyMsg.class);

    }

    /** The page of praises of the user's moments (1 replaces the list). */
    private void loadPage(final int page) {
        adapter.loadPage(this, "/1.2/essay/myPraises", page, empty_view, xRecyclerView, new Runnable() {
            @Override
            public void run() {
                // Page 1 maps to type 1 (refresh done) and any other page to type 2 (load-more
                // done); for example, page 3 ends the load-more spinner.
                finishLoading(page == 1 ? 1 : 2);
            }
        });
    }


    /**
     * Runs the completion through ThreadUtils.post; the null check skips it once unbind has
     * cleared xRecyclerView.
     */
    private void finishLoading(final int type) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (xRecyclerView != null) {
                    if (type == 1) {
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

    @OnClick(R.id.ll_back)
    public void OnClick(View v) {
        // Only ll_back is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
