package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** The feed's footer came into view: the next page is asked for, or the footer waits. */
public class MoreViewBinder implements BaseRecyclerAdapter.OnLoadMoreListener {
    private final SeedingMainActivity activity;

    public MoreViewBinder(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (activity.canRequest) {
            SeedingMainActivity.loadPage(activity);
        } else {
            activity.adapter.pauseMore();
        }
    }
}
