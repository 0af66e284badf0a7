/*
 * Shows the user's own prophets inside ProphetListActivity. Page requests and detail opens go to
 * the activity's ProphetListContract presenter. An empty-state layout is swapped with the list
 * whenever the item count changes. Tapping an item marks it read before opening its detail. The
 * enable button asks the activity to select tab 1. The presenter calls back showList,
 * handleRefresh and reloadData.
 */
package com.valdavel.prophet.ui.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.valdavel.framework.base.DefaultPresenter;
import com.valdavel.framework.base.FrameworkBaseFragment;
import com.valdavel.framework.utils.refresh.RefreshCallback;
import com.valdavel.framework.utils.refresh.RefreshHelper;
import com.valdavel.framework.utils.refresh.RefreshView;
import com.valdavel.framework.utils.refresh.XRecyclerRefreshView;
import com.valdavel.framework.widgets.LineItemDecoration;
import com.valdavel.mvp.presenter.Presenter;
import com.valdavel.prophet.R;
import com.valdavel.prophet.R2;
import com.valdavel.prophet.data.bean.ForecastSimpleVo;
import com.valdavel.prophet.utils.ProphetViewUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class MyProphetListFragment extends FrameworkBaseFragment implements RefreshCallback {

    @BindView(R2.id.listview)
    XRecyclerView mListView;
    @BindView(R2.id.layout_empty)
    ViewGroup mLayoutEmpty;
    @BindView(R2.id.btn_enable)
    TextView mBtnEnbale;

    /**
     * Created with mode 0, while AllProphetListFragment uses 1.
     */
    private ProphetListAdapter adapter;

    @Nullable
    private RefreshHelper refreshHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.prophet_fragmet_prophet_list;
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }

    @Override
    protected boolean isLazyMode() {
        return true;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ProphetViewUtils.setupListView(mListView);

        // 下拉刷新、上拉加载更多
        refreshHelper = RefreshHelper.create(this);

        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The layout's filter checkbox is never made visible here.
        mListView.setAdapter(adapter = new ProphetListAdapter(getContext(), 0));
        adapter.setOnItemClickListener(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Subtracts the refresh header position, so 1 means the first prophet. markRead
                // runs before opening so the row's background changes, and clicks past the data
                // are ignored.
                int pos = integer - 1;
                if (adapter.getProphets().size() > pos) {
                    // 查看后切换列表的背景色
                    adapter.markRead(pos);

                    // 打开详情
                    long id = adapter.getProphets().get(pos).getInformationId();
                    openDetail(id);
                }
            }
        });

        LineItemDecoration itemDecoration = ProphetViewUtils.createDivider(getContext());
        itemDecoration.setExcludeFilter(new LineItemDecoration.ExcludeFilter() {
            @Override
            public boolean isExcluded(int requestPosition) {
                // Skips the divider at the refresh header, the last item and the footer. With 3
                // items, positions 0, 3 and 4 are excluded.
                return requestPosition == 0
                        || requestPosition == adapter.getItemCount() + 1
                        || requestPosition == adapter.getItemCount();
            }
        });
        mListView.addItemDecoration(itemDecoration);
        // Keeps the empty layout in sync on full changes, inserts and removals. Range-changed and
        // move notifications do not update it.
        mListView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                updateEmptyState(adapter.getProphets().size());
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);

                updateEmptyState(adapter.getProphets().size());
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

                updateEmptyState(adapter.getProphets().size());
            }
        });

        // 加载数据
        requestPage(1);

        // Switches the host to tab 1; it has no effect under any other activity.
        mBtnEnbale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ProphetListActivity) {
                    ((ProphetListActivity) getActivity()).selectTab(1);
                }
            }
        });
    }

    /**
     * autoRefresh goes through onRefresh with the helper's state as the page.
     */
    void reloadData() {
        if (refreshHelper != null) {
            refreshHelper.autoRefresh();
        }
    }

    @Override
    public void onRefresh(int newState) {
        requestPage(newState);
    }

    @Override
    public void onLoadMore(int newState) {
        requestPage(newState);
    }

    @NonNull
    @Override
    public RefreshView createRefreshView() {
        return new XRecyclerRefreshView(mListView);
    }

    @NonNull
    @Override
    public Presenter providePresenter() {
        return new DefaultPresenter<>();
    }

    /**
     * Ends the refresh indicator as a success, then replaces the data. An empty result turns off
     * load-more and shows the empty layout, so no further page is requested.
     */
    void showList(List<ForecastSimpleVo> data) {
        if (refreshHelper != null) {
            refreshHelper.finish(true);
        }
        if (adapter != null) {
            adapter.setData(data);
            mListView.setLoadingMoreEnabled(!data.isEmpty());
            updateEmptyState(data.size());
        }
    }

    /**
     * With refresh true, returns true when a refresh or load-more is already running. With false,
     * it ends the refresh state as unsuccessful and returns false.
     */
    boolean handleRefresh(final boolean refresh) {
        boolean disabled = false;
        if (refresh && refreshHelper != null && (refreshHelper.isRefreshing() || refreshHelper.isLoadingMore())) {
            disabled = true;
        } else if (!refresh && refreshHelper != null) {
            refreshHelper.finish(false);
        }

        return disabled;
    }

    /**
     * Exactly one of the empty layout and the list is visible: count 0 shows the empty layout,
     * anything else shows the list.
     */
    private void updateEmptyState(int size) {
        mLayoutEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        mListView.setVisibility(size != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwarded only when hosted by ProphetListActivity; the page comes from the caller or from
     * refreshHelper's newState.
     */
    private void requestPage(int page) {
        if (getActivity() instanceof ProphetListActivity) {
            ((ProphetListContract.Presenter) ((ProphetListActivity) getActivity()).getPresenter()).loadMyProphets(page);
        }
    }

    private void openDetail(long informationId) {
        if (getActivity() instanceof ProphetListActivity) {
            ((ProphetListContract.Presenter) ((ProphetListActivity) getActivity()).getPresenter()).openInformation(informationId);
        }
    }
}
