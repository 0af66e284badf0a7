package app.seeding.core.activity;

import android.app.Activity;

import app.seeding.core.util.DialogUtils;

/** The notice that a product's coupon has expired. */
class CouponExpired {
    static void show(Activity activity) {
        DialogUtils.showDialog(activity, "温馨提示：", "万万没想到，这件商品优惠券已经失效了😭", "好的", false,
                new DialogUtils.ConfirmCallback() {
                    @Override
                    public void clickPositive() {
                    }

                    @Override
                    public void clickNegative() {
                    }
                });
    }
}
