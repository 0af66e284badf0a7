package app.seeding.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.R;

/** A list of records shown as a title, a value and a time each (orders, points, wins). */
public abstract class RecordAdapter<T> extends BaseRecyclerAdapter<T> {
    protected RecordAdapter(Context context) {
        super(context);
    }

    protected abstract String title(T item);

    protected abstract String value(T item);

    protected abstract String time(T item);

    @Override
    protected RecyclerView.ViewHolder onCreateDataHolder(ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.seeding_item_record, parent));
    }

    @Override
    protected void onBindData(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_record_title)).setText(title(item));
        ((TextView) view.findViewById(R.id.tv_record_value)).setText(value(item));
        ((TextView) view.findViewById(R.id.tv_record_time)).setText(time(item));
    }
}
