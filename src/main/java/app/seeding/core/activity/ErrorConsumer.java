package app.seeding.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.IntegralListActivity;

import io.reactivex.functions.Consumer;

/** A failed points page: the dialog goes, the footer waits for a tap to try again. */
public class ErrorConsumer implements Consumer<Throwable> {
    private final IntegralListActivity activity;

    public ErrorConsumer(IntegralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        IntegralListActivity.getLoadingDialog(activity).dismiss();
        activity.pointsAdapter.pauseMore();
        Toast.makeText(activity, "积分记录加载失败", Toast.LENGTH_SHORT).show();
    }
}
