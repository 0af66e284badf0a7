package app.seeding.core.adapter;

import android.content.Context;

import com.brirera.acsqzc.model.IntegralModel;

/** The points history: what gave or took the points, how many, and when. */
public class PointsAdapter extends RecordAdapter<IntegralModel.PointsBean> {
    public PointsAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(IntegralModel.PointsBean item) {
        return item.getTitle();
    }

    @Override
    protected String value(IntegralModel.PointsBean item) {
        return item.getPoints();
    }

    @Override
    protected String time(IntegralModel.PointsBean item) {
        return item.getTime();
    }
}
