package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;

/** Scrolling to the end of the feed wakes a waiting footer while more pages may come. */
public class LoadMoreListener implements SamonEasyRecyclerView.OnMoreListener {
    private final SeedingMainActivity activity;

    public LoadMoreListener(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreShow() {
        if (activity.canRequest) {
            activity.adapter.resumeMore();
        }
    }
}
