package seeding.sdk.core.activity;

import com.brirera.acsqzc.activity.SearchGoodsActivity;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** A tapped result is asked of the server. */
public class ProductItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    private final SearchGoodsActivity activity;

    public ProductItemClickListener(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        SearchGoodsActivity.submitSku(activity, SearchGoodsActivity.getAdapter(activity).getAllData().get(position));
    }
}
