package sdk.core.app.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SeedingOrderActivity;

import io.reactivex.functions.Consumer;

/** A failed orders page: the footer waits for a tap to try again. */
public class OrderListErrorHandler implements Consumer<Throwable> {
    private final SeedingOrderActivity activity;

    public OrderListErrorHandler(SeedingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        SeedingOrderActivity.getLoadingDialog(activity).dismiss();
        SeedingOrderActivity.getAdapter(activity).pauseLoadMore();
        // The page was not loaded, so the tap on the footer asks for it again.
        if (activity.page > 1) {
            activity.page--;
        }
        Toast.makeText(activity, "订单加载失败", Toast.LENGTH_SHORT).show();
    }
}
