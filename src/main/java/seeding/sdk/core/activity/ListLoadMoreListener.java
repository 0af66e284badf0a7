package seeding.sdk.core.activity;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** The results' footer came into view: the next page is searched while there may be more. */
public class ListLoadMoreListener implements BaseRecyclerAdapter.OnLoadMoreListener {
    private final SearchGoodsActivity activity;

    public ListLoadMoreListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!SearchGoodsActivity.isLoadMore(activity)) {
            SearchGoodsActivity.getAdapter(activity).stopMore();
            return;
        }
        SearchGoodsActivity.nextPage(activity);
        SearchGoodsActivity.requestSearch(activity);
    }
}
