package seeding.sdk.core.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.model.SeedingModel;

import app.seeding.core.adapter.ProductAdapter;
import io.reactivex.functions.Consumer;

/**
 * A page of results. The first answer puts the platform and sort tabs on top of the list. Results
 * are added; an empty or failed page ends the paging, and an empty search shows its notice.
 */
public class SearchSuccessAction implements Consumer<SeedingModel> {
    private final SearchGoodsActivity activity;

    public SearchSuccessAction(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(SeedingModel model) {
        activity.progressDialog.dismiss();
        ProductAdapter adapter = SearchGoodsActivity.getAdapter(activity);
        if (SearchGoodsActivity.getTbTab(activity) == null) {
            addTabs(adapter);
        }
        if (model.getR() == 1 && !model.getProducts().isEmpty()) {
            adapter.setNoMoreView(activity.noMoreView);
            SearchGoodsActivity.refreshProducts(activity, model);
            return;
        }
        SearchGoodsActivity.setLoadMore(activity, false);
        if (adapter.getAllData().isEmpty()) {
            View empty = SearchGoodsActivity.getNoMessageView(activity);
            activity.noItemText.setText("没有找到相关商品");
            activity.noItemText.setVisibility(View.VISIBLE);
            adapter.setNoMoreView(empty);
        }
        adapter.stopMore();
    }

    private void addTabs(ProductAdapter adapter) {
        View tabs = LayoutInflater.from(activity).inflate(R.layout.seeding_search_tabs,
                SearchGoodsActivity.getRecyclerView(activity), false);
        TextView tb = SearchGoodsActivity.setTbTab(activity, (TextView) tabs.findViewById(R.id.tv_head_tb));
        TextView jd = SearchGoodsActivity.setJdTab(activity, (TextView) tabs.findViewById(R.id.tv_head_jd));
        TextView pdd = SearchGoodsActivity.setPddTab(activity, (TextView) tabs.findViewById(R.id.tv_head_pdd));
        TextView coupon = SearchGoodsActivity.setHeadCouponTab(activity, (TextView) tabs.findViewById(R.id.head_coupon));
        TextView buySize = SearchGoodsActivity.setHeadBuySizeTab(activity, (TextView) tabs.findViewById(R.id.tv_head_buy_size));
        TextView price = SearchGoodsActivity.setHeadPriceTab(activity, (TextView) tabs.findViewById(R.id.tv_head_price));
        for (TextView tab : new TextView[]{tb, jd, pdd, coupon, buySize, price}) {
            tab.setOnClickListener(activity);
        }
        adapter.addHeaderView(tabs);
        adapter.notifyDataSetChanged();
    }
}
