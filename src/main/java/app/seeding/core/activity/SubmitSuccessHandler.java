package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.model.SeedingModel;

import io.reactivex.functions.Consumer;

/** The server's answer for a tapped product: it opens in its app, or its coupon has expired. */
public class SubmitSuccessHandler implements Consumer<SeedingModel.ProductsBean> {
    private final SeedingMainActivity activity;

    public SubmitSuccessHandler(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(SeedingModel.ProductsBean bean) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (bean.getR() == 1) {
            SeedingMainActivity.startTaoBao(activity, bean);
        } else {
            CouponExpired.show(activity);
        }
    }
}
