package seeding.sdk.core.activity;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** A tap on the waiting "more" footer searches the next page. */
public class MoreViewClickListener implements BaseRecyclerAdapter.OnMoreClickListener {
    private final SearchGoodsActivity activity;

    public MoreViewClickListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreClick() {
        SearchGoodsActivity.setLoadMore(activity, true);
        SearchGoodsActivity.getAdapter(activity).resumeMore();
        SearchGoodsActivity.nextPage(activity);
        SearchGoodsActivity.requestSearch(activity);
    }
}
