/*
 * Shows the list of all prophets inside ProphetListActivity, with a filter checkbox that switches
 * between followed-only and all. The fragment does no loading itself: loadList and openDetail
 * forward to the activity's ProphetListContract presenter. The presenter calls back showList,
 * handleRefresh and reloadData. Page 1 loads in initViews and again on each checkbox change, and
 * refresh and load-more pass newState on as the page. Under any other activity, requests are
 * silently dropped.
 */
package com.valdavel.prophet.ui.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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

public final class AllProphetListFragment extends FrameworkBaseFragment implements RefreshCallback {

    @BindView(R2.id.listview)
    XRecyclerView mListView;
    @BindView(R2.id.btn_filter)
    CheckBox mBtnFilter;

    /**
     * Created with mode 1, while MyProphetListFragment uses 0.
     */
    private ProphetListAdapter adapter;

    @Nullable
    private RefreshHelper refreshHelper;

    @Override
    protected int getLayoutId() {
        // The same layout is used by MyProphetListFragment, where the filter stays hidden.
        return R.layout.prophet_fragmet_prophet_list;
    }

    @Override
    @NonNull
    public Presenter providePresenter() {
        return new DefaultPresenter<>();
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

        // The filter is only made visible here. Each toggle reloads page 1 with the new checked
        // state as the followed flag.
        mBtnFilter.setVisibility(View.VISIBLE);
        mBtnFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loadList(isChecked, 1);
            }
        });

        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mListView.setAdapter(adapter = new ProphetListAdapter(getContext(), 1));

        LineItemDecoration itemDecoration = ProphetViewUtils.createDivider(getContext());
        itemDecoration.setExcludeFilter(new LineItemDecoration.ExcludeFilter() {
            @Override
            public boolean isExcluded(int requestPosition) {
                // XRecyclerView adds a refresh header at position 0 and a footer after the items,
                // so the divider is skipped at 0, the last item and the footer. With 3 items,
                // positions 0, 3 and 4 are excluded.
                return requestPosition == 0
                        || requestPosition == adapter.getItemCount() + 1
                        || requestPosition == adapter.getItemCount();
            }
        });
        mListView.addItemDecoration(itemDecoration);

        adapter.setOnItemClickListener(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Click positions include the refresh header, so 1 maps to the first prophet. The
                // size check ignores clicks beyond the loaded data.
                int pos = integer - 1;
                if (adapter.getProphets().size() > pos) {
                    openDetail(adapter.getProphets().get(pos).getInformationId());
                }
            }
        });

        // 加载数据
        loadList(mBtnFilter.isChecked(), 1);
    }

    @Override
    protected boolean shouldPreDraw() {
        boolean result = false;

        // When the list has margin params, its top margin is set to the filter's measured height
        // so the list starts below it, and false is returned. Otherwise the base decision is used.
        if (mListView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mListView.getLayoutParams()).topMargin = mBtnFilter.getMeasuredHeight();
            mListView.setLayoutParams(mListView.getLayoutParams());
        } else {
            result = super.shouldPreDraw();
        }

        return result;
    }

    @Override
    public void onRefresh(int newState) {
        loadList(mBtnFilter.isChecked(), newState);
    }

    @Override
    public void onLoadMore(int newState) {
        loadList(mBtnFilter.isChecked(), newState);
    }

    @NonNull
    @Override
    public RefreshView createRefreshView() {
        return new XRecyclerRefreshView(mListView);
    }

    /**
     * Ends the refresh indicator as a success, then replaces the adapter data.
     */
    void showList(List<ForecastSimpleVo> data) {
        if (refreshHelper != null) {
            refreshHelper.finish(true);
        }
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    /**
     * With refresh true, returns true when a pull-refresh or load-more is already active, meaning
     * an indicator is already showing. With false, it ends the refresh state as unsuccessful and
     * returns false.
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
     * autoRefresh reaches onRefresh, which reloads using the current filter state.
     */
    void reloadData() {
        if (refreshHelper != null) {
            refreshHelper.autoRefresh();
        }
    }

    /**
     * Does nothing unless the host is ProphetListActivity, since the presenter lives there.
     */
    private void loadList(boolean followed, int page) {
        if (getActivity() instanceof ProphetListActivity) {
            ((ProphetListContract.Presenter) ((ProphetListActivity) getActivity()).getPresenter()).loadAllProphets(followed, page);
        }
    }

    private void openDetail(long informationId) {
        if (getActivity() instanceof ProphetListActivity) {
            ((ProphetListContract.Presenter) ((ProphetListActivity) getActivity()).getPresenter()).openInformation(informationId);
        }
    }
}
