/*
 * Shows a paged list of official groups and keeps the pull-to-refresh and load-more spinners in
 * step with loading. initData builds the list and loads page 1. initView wires the loading
 * listener, which resets or advances the shared page counter, and subscribes to DeleteGroupEvent.
 * Each load gives the adapter a completion runnable that stops the spinner for that page, and
 * onDestroy ends the bus subscription.
 */
package com.valdavel.dit.activities;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.dit.R;
import com.valdavel.dit.rxbus.RxBus;
import com.valdavel.dit.adapters.GroupHistoryAdapter;
import com.valdavel.dit.base.BaseActivity;
import com.valdavel.dit.events.DeleteGroupEvent;
import com.valdavel.dit.utils.ThreadUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupOfficialActivity extends BaseActivity {
    @Bind(R.id.xRecyclerView)
    XRecyclerView xRecyclerView;
    @Bind(R.id.ll_null_data)
    LinearLayout llCenter;
    private GroupHistoryAdapter adapter;
    /**
     * Next page to request. A refresh resets it to 1 and each load-more increments it first, so
     * after two load-more calls it holds 3.
     */
    private int page = 1;
    private Subscription subscription;

    @Override
    protected void onCreateView() {
        setContentView(R.layout.activity_group_official);
    }


    @Override
    protected boolean initData() {
        page = 1;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        adapter = new GroupHistoryAdapter(GroupOfficialActivity.this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setRefreshProgressStyle(22);
        xRecyclerView.setLoadingMoreProgressStyle(23);
        xRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        xRecyclerView.setAdapter(adapter);
        // The adapter is created above before this call, since loadData dereferences it.
        loadData(page);
        return false;
    }

    @Override
    protected void initView() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh restarts at page 1, which later makes stopRefreshing call
                        // refreshComplete.
                        page = 1;
                        loadData(page);
                    }
                }, 500);

            }

            @Override
            public void onLoadMore() {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is incremented before loading, so both the request and the
                        // later loadMoreComplete see the new page.
                        page++;
                        loadData(page);
                    }
                }, 500);
            }
        });
        // Events arrive on the main thread. When GroupVerifyActivity confirms a join, it posts
        // DeleteGroupEvent, and after a 300 delay this list is emptied; clear is skipped when the
        // adapter is null or has no items.
        subscription = RxBus.toObservable(DeleteGroupEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeleteGroupEvent>() {
            @Override
            public void call(DeleteGroupEvent event) {
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            if (adapter.getItemCount() > 0) {
                                adapter.clear();
                            }
                        }

                    }
                },300);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }


    private void loadData(final int page) {
        // The page parameter shadows the field and is final, so the completion runnable stops the
        // spinner for the page that was requested even if the field has changed since.
        adapter.loadPage(this, "/1.1/chat/group/official", page, llCenter, xRecyclerView, new Runnable() {
            @Override
            public void run() {
                stopRefreshing(page);
            }
        });
    }

    /**
     * The work is posted through ThreadUtils and skipped once xRecyclerView is null. Page 1 ends a
     * refresh and any other page ends a load-more; for example, page 3 calls loadMoreComplete.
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


    @OnClick({R.id.ll_back, R.id.tv_group_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                exit();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through exit, the same path as the back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the bus from delivering DeleteGroupEvent to this destroyed activity
        // and from clearing its adapter.
        if (subscription!=null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
