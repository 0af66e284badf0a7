package sdk.core.app.activity;

import com.brirera.acsqzc.activity.SeedingOrderActivity;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** The orders' footer came into view: the next page is asked for. */
public class LoadMoreListener implements BaseRecyclerAdapter.OnLoadMoreListener {
    private final SeedingOrderActivity activity;

    public LoadMoreListener(SeedingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        SeedingOrderActivity.nextPage(activity);
        SeedingOrderActivity.callRequestOrders(activity);
    }
}
