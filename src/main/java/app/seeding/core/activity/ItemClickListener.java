package app.seeding.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.IntegralListActivity;
import com.brirera.acsqzc.model.IntegralModel;

import app.seeding.core.adapter.BaseRecyclerAdapter;

/** A tapped points record is told in full. */
public class ItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    private final IntegralListActivity activity;

    public ItemClickListener(IntegralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        IntegralModel.PointsBean bean = activity.pointsAdapter.getAllData().get(position);
        Toast.makeText(activity, bean.getTitle() + " " + bean.getPoints() + " " + bean.getTime(), Toast.LENGTH_SHORT).show();
    }
}
