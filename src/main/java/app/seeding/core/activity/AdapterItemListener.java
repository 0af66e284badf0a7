package app.seeding.core.activity;

import android.content.Intent;

import com.brirera.acsqzc.activity.SearchGoodsActivity;
import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.adapter.AutoScrollViewPager;
import com.brirera.acsqzc.model.SeedingModel;

import app.seeding.core.banner.BannerAdapterHelper;
import app.seeding.core.util.AppConfig;

/**
 * The feed header's events on the main screen: a banner product opens in its app, or an expired
 * coupon is told; the banner is kept for the screen's lifecycle; a search opens the search screen.
 */
public class AdapterItemListener implements BannerAdapterHelper.BannerCallback {
    private final SeedingMainActivity activity;

    public AdapterItemListener(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showCallBack() {
        if (activity.progressDialog != null) {
            activity.progressDialog.show();
        }
    }

    @Override
    public void requestSuccessCallBack(SeedingModel.ProductsBean bean) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (bean.getR() == 1) {
            SeedingMainActivity.startTaoBao(activity, bean);
        } else {
            CouponExpired.show(activity);
        }
    }

    @Override
    public void dissCallBack(AutoScrollViewPager banner) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.viewPager = banner;
    }

    @Override
    public void startSearch(String key) {
        Intent intent = new Intent(activity, SearchGoodsActivity.class);
        intent.putExtra("search_info", key);
        intent.putExtra("title", AppConfig.appName);
        activity.startActivity(intent);
    }
}
