package app.seeding.core.activity;

import com.brirera.acsqzc.activity.IntegralListActivity;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** The points footer came into view: the next page is asked for while there may be more. */
public class LoadMoreCallback implements BaseRecyclerAdapter.OnLoadMoreListener {
    private final IntegralListActivity activity;

    public LoadMoreCallback(IntegralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (IntegralListActivity.getHasMore(activity)) {
            IntegralListActivity.loadIntegralList(activity);
        } else {
            activity.pointsAdapter.stopMore();
        }
    }
}
