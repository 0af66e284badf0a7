package app.seeding.core.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brirera.acsqzc.model.GoodsCouponModel;

/** Shows the coupon the server found for the user's goods; "领取" opens the coupon's link. */
public class CouponHelper {
    public static AlertDialog showCoupon(final Activity activity, final GoodsCouponModel model) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(model.getTitle())
                .setMessage(model.getCoupon())
                .setNegativeButton("关闭", null);
        if (!TextUtils.isEmpty(model.getLink())) {
            builder.setPositiveButton("领取", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getLink())));
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
