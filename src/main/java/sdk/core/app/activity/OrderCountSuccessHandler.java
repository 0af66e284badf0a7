package sdk.core.app.activity;

import com.brirera.acsqzc.activity.SeedingOrderActivity;

import app.seeding.core.api.ApiResult;
import io.reactivex.functions.Consumer;

/** The count of each kind of order on its tab, and the user's points. */
public class OrderCountSuccessHandler implements Consumer<ApiResult> {
    private final SeedingOrderActivity activity;

    public OrderCountSuccessHandler(SeedingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ApiResult result) {
        if (result.getR() != 1) {
            return;
        }
        activity.tvGoodsOrder.setText("商品订单(" + result.getString("goods") + ")");
        activity.tvWmOrder.setText("外卖订单(" + result.getString("takeaway") + ")");
        activity.tvOtherOrder.setText("其他订单(" + result.getString("other") + ")");
        SeedingOrderActivity.getGoodsSizeView(activity).setText(result.getString("points"));
    }
}
