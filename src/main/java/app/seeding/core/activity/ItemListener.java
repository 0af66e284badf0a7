package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.model.SeedingModel;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** A tapped product of the feed (past the three header rows) is asked of the server. */
public class ItemListener implements BaseRecyclerAdapter.OnItemClickListener {
    private final SeedingMainActivity activity;

    public ItemListener(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (position <= 2) {
            return;
        }
        SeedingMainActivity.submitSku(activity, activity.adapter.getAllData().get(position));
    }
}
