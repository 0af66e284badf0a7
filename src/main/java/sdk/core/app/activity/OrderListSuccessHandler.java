package sdk.core.app.activity;

import com.brirera.acsqzc.activity.SeedingOrderActivity;
import com.brirera.acsqzc.model.OrderModel;

import app.seeding.core.adapter.OrderListAdapter;
import io.reactivex.functions.Consumer;

/**
 * A page of orders: the first page after a reset replaces the list, later ones are added; an empty
 * page ends the paging, and an empty first page (or a failed answer) shows the empty notice.
 */
public class OrderListSuccessHandler implements Consumer<OrderModel> {
    private final SeedingOrderActivity activity;

    public OrderListSuccessHandler(SeedingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(OrderModel model) {
        SeedingOrderActivity.getLoadingDialog(activity).dismiss();
        OrderListAdapter adapter = SeedingOrderActivity.getAdapter(activity);
        boolean first = SeedingOrderActivity.getNeedRefresh(activity);
        if (model.getR() != 1 || model.getOrder_list().isEmpty()) {
            adapter.stopLoadMore();
            if (first || model.getR() != 1) {
                SeedingOrderActivity.callSetListVisible(activity, false);
            }
            return;
        }
        if (first) {
            SeedingOrderActivity.setNeedRefresh(activity, false);
            SeedingOrderActivity.showOrders(activity, model);
        } else {
            adapter.addAll(model.getOrder_list());
        }
        SeedingOrderActivity.callSetListVisible(activity, true);
    }
}
