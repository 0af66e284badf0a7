package sdk.core.app.activity;

import com.brirera.acsqzc.activity.SeedingOrderActivity;

import app.seeding.core.util.AppLog;
import io.reactivex.functions.Consumer;

/** Without counts the tabs keep their plain names. */
public class OrderCountErrorHandler implements Consumer<Throwable> {
    private final SeedingOrderActivity activity;

    public OrderCountErrorHandler(SeedingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        AppLog.log("SeedingOrderActivity", "counts: " + throwable.getMessage() + " " + activity.orderType);
    }
}
