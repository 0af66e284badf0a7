package seeding.sdk.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.model.SeedingModel;

import io.reactivex.functions.Consumer;

/** The server's answer for a tapped result: it is added and opened, or its coupon has expired. */
public class SkuSubmitSuccessAction implements Consumer<SeedingModel.ProductsBean> {
    private final SearchGoodsActivity activity;

    public SkuSubmitSuccessAction(SearchGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(SeedingModel.ProductsBean bean) {
        activity.progressDialog.dismiss();
        if (bean.getR() == 1) {
            SearchGoodsActivity.collectSku(activity, bean);
        } else {
            Toast.makeText(activity, "这件商品优惠券已经失效了", Toast.LENGTH_SHORT).show();
        }
    }
}
