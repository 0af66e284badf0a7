package app.seeding.core.adapter;

import android.content.Context;

import com.brirera.acsqzc.model.WinRecordModel;

/** The lottery wins: the prize and when it was won. */
public class WinRecordAdapter extends RecordAdapter<WinRecordModel.RecordBean> {
    public WinRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(WinRecordModel.RecordBean item) {
        return item.getPrize();
    }

    @Override
    protected String value(WinRecordModel.RecordBean item) {
        return "";
    }

    @Override
    protected String time(WinRecordModel.RecordBean item) {
        return item.getTime();
    }
}
