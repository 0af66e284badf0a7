package app.seeding.core.activity;

import com.brirera.acsqzc.activity.IntegralListActivity;
import com.brirera.acsqzc.model.IntegralModel;

import io.reactivex.functions.Consumer;

/** A page of the points history: shown and the page counted on; an empty or failed one ends paging. */
public class SigninDataConsumer implements Consumer<IntegralModel> {
    private final IntegralListActivity activity;

    public SigninDataConsumer(IntegralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(IntegralModel model) {
        IntegralListActivity.getLoadingDialog(activity).dismiss();
        if (model.getR() != 1 || model.getPoints_list().isEmpty()) {
            IntegralListActivity.setHasMore(activity, false);
            activity.pointsAdapter.stopMore();
            if (model.getR() != 1) {
                return;
            }
        }
        IntegralListActivity.onIntegralDataLoaded(activity, model);
        IntegralListActivity.getAndIncrementPage(activity);
    }
}
