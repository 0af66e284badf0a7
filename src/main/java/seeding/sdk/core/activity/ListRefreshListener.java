package seeding.sdk.core.activity;

import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.samoneasyrecyclerview.samonswipe.SamonSwipeRefreshLayout;

/** A pull on the results searches again from page 1. */
public class ListRefreshListener implements SamonSwipeRefreshLayout.OnRefreshListener {
    private final SearchGoodsActivity activity;

    public ListRefreshListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        SearchGoodsActivity.setLoadMore(activity, true);
        SearchGoodsActivity.getAdapter(activity).clear();
        SearchGoodsActivity.getAdapter(activity).resetMore();
        SearchGoodsActivity.requestSearch(activity);
    }
}
